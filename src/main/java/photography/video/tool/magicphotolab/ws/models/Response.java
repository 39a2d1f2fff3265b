/*
 * Declares one private status string and no methods.
 */
package photography.video.tool.magicphotolab.ws.models;

public class Response {
    private String status;
}
