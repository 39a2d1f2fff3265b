/*
 * Holds the JSON keys is_approve and interstitial, both read as strings.
 */
package photography.video.tool.magicphotolab.model;

public class ExitStatusResponse {
    private String is_approve;
    private String interstitial;

    public String getIs_approve() {
        return is_approve;
    }

    public String getInterstitial() {
        return interstitial;
    }
}
