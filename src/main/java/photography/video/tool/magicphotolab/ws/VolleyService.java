/*
 * Sends a GET or POST through the shared Volley queue and turns the response body into an object
 * of the caller's class with Gson. It reports either outcome to one VolleyResponseListener,
 * together with the URL that was requested. Network errors and bodies that Gson cannot parse both
 * take the error path, with isSuccess false and a null object.
 */
package photography.video.tool.magicphotolab.ws;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import photography.video.tool.magicphotolab.application.MyApplication;
import photography.video.tool.magicphotolab.ws.interfaces.VolleyResponseListener;

public class VolleyService {

    public static void GetMethod(String url, Class<?> type, HashMap<String, String> params, VolleyResponseListener listener) {
        send(Request.Method.GET, url, type, params, listener);
    }

    public static void PostMethod(String url, Class<?> type, HashMap<String, String> params, VolleyResponseListener listener) {
        send(Request.Method.POST, url, type, params, listener);
    }

    // The JSON answer becomes an object of the given type; the listener hears the URL it asked.
    private static void send(int method, final String url, final Class<?> type, final HashMap<String, String> params, final VolleyResponseListener listener) {
        MyApplication.getInstance().getRequestQueue().add(new Request<Object>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null, url, false, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded body, which only POST carries, so a GET
                // request's parameters have to be in its URL already.
                return params;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, and is UTF-8 when the header
                    // names none.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    // parseCacheHeaders lets Volley cache the answer by the server's headers. Any
                    // exception here becomes a ParseError, which Volley hands to the error
                    // listener above.
                    return Response.success(new Gson().fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response, url, true, null);
            }
        });
    }
}
