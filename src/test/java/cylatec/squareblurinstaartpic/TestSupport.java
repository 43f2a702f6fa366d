package cylatec.squareblurinstaartpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shared steps of the tests: open the editor as the app does, run what it posts, make photos. */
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
}
