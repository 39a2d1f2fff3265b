/*
 * Reads and writes strings in the app's default SharedPreferences. A key never written reads as
 * the empty string, and apply updates memory at once while it writes to disk in the background.
 */
package photography.video.tool.magicphotolab.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
