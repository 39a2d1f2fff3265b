/*
 * Public, mutable string keys for a device token, an ad id and an exit status code.
 */
package photography.video.tool.magicphotolab.constants;

public class AppConstants {

    public static String DEVICE_TOKEN = "token";
    public static String NEW_AD_ID = "ad_id";
    public static String EXIT_STATUS_CODE = "exit_status_code";
}
