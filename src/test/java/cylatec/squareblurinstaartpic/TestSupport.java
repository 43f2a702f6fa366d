package cylatec.squareblurinstaartpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Shared steps of the tests: open the editor as the app does, run what it posts, make photos, touch. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs everything the main looper has queued, delayed tasks included. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    /** Starts the editor with the extras the template list, My Design and the home screen send. */
    public static ActivityController<MainCodeActivity> editor(String tempType, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCodeActivity.class)
                .putExtra("temp_type", tempType).putExtra("index", index);
        ActivityController<MainCodeActivity> controller =
                Robolectric.buildActivity(MainCodeActivity.class, intent).setup().visible();
        idle();
        return controller;
    }

    /** Writes a solid-colour PNG photo and returns its file Uri, as a gallery or camera would hand one. */
    public static Uri photo(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A red photo in the app's cache dir. */
    public static Uri photo(String name) throws IOException {
        return photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 200, 150, Color.RED);
    }

    /**
     * As on a device, DCIM lies inside the external storage the FileProvider shares; the roots the
     * provider keeps per process are dropped, as each test has storage of its own.
     */
    public static void deviceStorage() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** One touch event on the view, with one finger or two (x0, y0, x1, y1) in its own coordinates. */
    public static void touch(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger down and up at (x, y) in the view, then what that posts. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A tap in the middle of the view. */
    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** The first view of the type in the tree under root, root included. */
    public static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
