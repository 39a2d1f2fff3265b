/*
 * On success the listener gets the parsed object and a null error; on failure it gets null and the
 * VolleyError.
 */
package photography.video.tool.magicphotolab.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {
    void onResponse(Object response, String URL, boolean isSuccess, VolleyError e);
}
