/*
 * Backend endpoint settings: base URLs, plus relative paths joined onto BASE_URL, several of which
 * embed APP_ID.
 */
package photography.video.tool.magicphotolab.constants;

public class WebConstants {
    public static final String BASE_APP_ICON_URL = "http://backend.example/admin/images/";
    public static final String BASE_URL = "http://backend.example/admin/service/";
    public static final String APP_ID = "16";
    /**
     * These paths are built by concatenation at class load, so changing APP_ID changes each path
     * that embeds it.
     */
    public static final String EXIT_URL = "app_link/1/" + APP_ID;
    public static final String STORE_FCM_TOKEN = "storeGCM";
    public static final String EXIT_STATUS_URL = "exit_status/" + APP_ID;
    public static final String VERSION_URL = "version/" + APP_ID + "/";

}
