package unnamed;

import android.content.Context;

/**
 * Reads the "more apps" cache. MainActivity sets context and prefsName (the app_name string)
 * before the first read; values live in the SharedPreferences file of that name.
 */
public class SplashPreferences {
    public static Context context;
    public static String prefsName;
    public static SplashPreferences instance;

    /**
     * Returns "" for a key that was never stored.
     */
    public String getString(String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }
}
