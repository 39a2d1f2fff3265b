/*
 * Adds no fields; it only gives the result_b list its own type.
 */
package photography.video.tool.magicphotolab.model;

public class Result_B extends Result_A {
}
