/*
 * Stand-in for the RichUtils library (not served by any registry): the app's default
 * SharedPreferences.
 */
package pyxis.uzuki.live.richutilskt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RPreference {
    private final SharedPreferences preferences;

    private RPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static RPreference getInstance(Context context) {
        return new RPreference(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
