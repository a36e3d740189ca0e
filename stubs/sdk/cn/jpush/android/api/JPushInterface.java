// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (not served by any
// registry). There is no push server here: it records the push state, tags and alias in the app's
// "jpush" preferences, as the SDK keeps them on the device.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /** Starts push for this app. */
    public static void init(Context context) {
        prefs(context).edit().putBoolean("initialised", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    /** Replaces the tags; empty names are dropped, so a set holding only "" clears them. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(tags);
        kept.remove("");
        prefs(context).edit().putStringSet("tags", kept).apply();
    }

    /** Replaces the alias; "" clears it. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void onResume(Context context) {
        prefs(context).edit().putBoolean("resumed", true).apply();
    }

    public static void onPause(Context context) {
        prefs(context).edit().putBoolean("resumed", false).apply();
    }
}
