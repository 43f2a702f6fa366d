package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides whether the long-press hint of the creations lists is shown: the first HINT_SHOWS times
 * a list with entries is shown, counted in SharedPreferences.
 */
public class HintPreferences {
    public static final int HINT_SHOWS = 3;

    /**
     * Each call that returns true counts as one showing.
     */
    public static boolean shouldShowHint(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hint", Context.MODE_PRIVATE);
        int shown = prefs.getInt("hint_shown", 0);
        if (shown >= HINT_SHOWS) {
            return false;
        }
        prefs.edit().putInt("hint_shown", shown + 1).apply();
        return true;
    }
}
