/*
 * Adds no fields; it only gives the result_c list its own type.
 */
package photography.video.tool.magicphotolab.model;

public class Result_C extends Result_A {
}
