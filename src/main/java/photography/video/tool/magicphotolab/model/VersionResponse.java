/*
 * Holds only a status string, so a true or false answer is kept as text.
 */
package photography.video.tool.magicphotolab.model;

public class VersionResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
