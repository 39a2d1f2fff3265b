/*
 * Reacts to Firebase messaging token refreshes by reading the current token, logging it, and
 * posting it with the app id to the backend's token-storage endpoint through VolleyService. The
 * same service acts as the response listener for that request.
 */
package photography.video.tool.magicphotolab.application;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

import photography.video.tool.magicphotolab.constants.WebConstants;
import photography.video.tool.magicphotolab.ws.VolleyService;
import photography.video.tool.magicphotolab.ws.api.data.RequestParam;
import photography.video.tool.magicphotolab.ws.interfaces.VolleyResponseListener;
import photography.video.tool.magicphotolab.ws.models.Response;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService implements VolleyResponseListener {
    @Override
    public void onTokenRefresh() {
        // Called whenever the token refreshes: grab the new token and log it.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("ContentValues", "Refreshed token: " + refreshedToken);
        // getToken can return null before a token exists, so the upload happens only once one is
        // available.
        if (refreshedToken != null) {
            //IF TOKEN IS FOUND THEN STORE IT TO SERVER
            callWSToStoreToken(refreshedToken);
        }
    }

    public void callWSToStoreToken(String token) {
        // Form fields keyed by RequestParam names: the app id from WebConstants and the refreshed
        // device token.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(RequestParam.APP_ID, WebConstants.APP_ID);
        hashMap.put(RequestParam.DEVICE_TOKEN, token);

        VolleyService.PostMethod(WebConstants.BASE_URL + WebConstants.STORE_FCM_TOKEN, Response.class, hashMap, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        // The url is compared to the STORE_FCM_TOKEN path, and a match takes no further action.
        switch (url) {
            case WebConstants.STORE_FCM_TOKEN:
                break;
        }
    }
}
