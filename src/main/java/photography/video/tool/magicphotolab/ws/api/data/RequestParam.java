/*
 * Form field names for requests to the backend, such as app id and device token.
 */
package photography.video.tool.magicphotolab.ws.api.data;

public class RequestParam {
    public static final String APP_ID = "app_id";
    public static final String DEVICE_TOKEN = "device_token";
}
