/*
 * Robolectric tests check that MyApplication's onCreate empties the app's Images directory and
 * that its low-memory and trim-memory callbacks recycle the bitmaps held in Glide's bitmap pool.
 */
package cylatec.squareblurinstaartpic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The application: clears the Images dir the editor and the mask crop leave, passes memory pressure to Glide. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startDeletesTheFilesLeftInImages() throws Exception {
        // Two files are left in Images, then onCreate is called again by hand to run the start-up
        // cleanup.
        File snap = new File(app.getDir("Images", 0), "snap_1.png");
        File crop = new File(app.getDir("Images", 0), "temp.jpg");
        assertTrue(snap.createNewFile() && crop.createNewFile());
        app.onCreate();
        assertFalse(snap.exists() || crop.exists());
    }

    @Test
    public void lowMemoryAndTrimMemoryEmptyGlidesPool() {
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap low = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap trim = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Putting a bitmap in the pool does not recycle it. Each memory callback that empties the
        // pool recycles the bitmap it holds.
        pool.put(low);
        assertFalse(low.isRecycled());
        app.onLowMemory();
        assertTrue(low.isRecycled());
        pool.put(trim);
        assertFalse(trim.isRecycled());
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertTrue(trim.isRecycled());
    }
}
