package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small shared helpers for building strings, centring and inflating rows.
 */
public class StringHelper {

    public static StringBuilder concat(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }

    /**
     * x moved by half of (a - b) when divisor is 2: re-centres a length a over a length b.
     */
    public static float offsetByHalfDifference(float a, float b, float divisor, float x) {
        return x + (a - b) / divisor;
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }
}
