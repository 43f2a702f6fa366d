/*
 * Opens the saved-picture screen on a real PNG in the picture folder and checks its display,
 * navigation and sharing. open writes an 80×60 magenta file into PictureStorage's folder when it
 * is missing, then starts the screen with that file's path. install registers apps with
 * ACTION_SEND intent filters in the shadow package manager. assertShare checks that a button's
 * send intent targets the right package and streams the same bytes through the FileProvider.
 * TestSupport.deviceStorage is called before each test.
 */
package cylatec.squareblurinstaartpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import cylatec.squareblurinstaartpic.Activity.MainActivity;
import cylatec.squareblurinstaartpic.Activity.MyCreationActivity;
import cylatec.squareblurinstaartpic.Activity.SaveImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import unnamed.PictureStorage;

/** The saved picture screen: the picture, full screen, the shares and the way to My creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * All tests use this one file, created only when it is missing, so its bytes stay the same
     * across repeated opens.
     */
    private final File file = new File(PictureStorage.getPictureDir(app), "Image_1000.png");

    @Before
    public void deviceStorage() throws Exception {
        TestSupport.deviceStorage();
    }

    @Test
    public void showsThePictureFullScreenAndLeaves() throws Exception {
        SaveImageActivity activity = open();
        ImageView shown = activity.findViewById(R.id.save_img_view);
        // A width of 80 matches the file, so the screen shows the picture decoded at full size.
        assertEquals(80, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        shown.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        // Tapping the picture opens a dialog that shows the same 80-pixel-wide picture.
        assertEquals(80, ((ImageView) full.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());

        activity.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // My creations and home both finish the screen, so the home check needs a second instance.
        SaveImageActivity other = open();
        other.findViewById(R.id.btn_back_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void sharesTheFileToEachApp() throws Exception {
        install("com.instagram.android", "com.instagram.share.ShareActivity");
        install("com.whatsapp", "com.whatsapp.ContactPicker");
        install("com.example.gallery", "com.example.gallery.Send");
        // A chooser activity is registered so that the Facebook button's ACTION_CHOOSER intent can
        // resolve.
        install("android", "com.android.internal.app.ChooserActivity", new IntentFilter(Intent.ACTION_CHOOSER));
        SaveImageActivity activity = open();

        activity.findViewById(R.id.btn_instagram).performClick();
        assertShare(shadowOf(activity).getNextStartedActivity(), "com.instagram.android");
        activity.findViewById(R.id.btn_whatsapp).performClick();
        assertShare(shadowOf(activity).getNextStartedActivity(), "com.whatsapp");
        activity.findViewById(R.id.btn_more).performClick();
        // btn_more sends without a package, leaving the choice of app to the system.
        assertShare(shadowOf(activity).getNextStartedActivity(), null);

        // No "face" app: the last match; with one installed: that one.
        activity.findViewById(R.id.btn_facebook).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The expected package is the last ACTION_SEND image/jpeg match, which depends on the
        // order in which the shadow package manager lists matches.
        List<ResolveInfo> apps = app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), 0);
        assertShare(chooser.getParcelableExtra(Intent.EXTRA_INTENT), apps.get(apps.size() - 1).activityInfo.packageName);
        // Once com.facebook.katana is installed, the chooser wraps a send aimed at that package
        // instead.
        install("com.facebook.katana", "com.facebook.composer.ShareActivity");
        activity.findViewById(R.id.btn_facebook).performClick();
        assertShare(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT), "com.facebook.katana");
    }

    @Test
    public void toastWhenInstagramOrWhatsappIsMissing() throws Exception {
        // With checkActivities on and no sharing apps installed, the Instagram and WhatsApp
        // intents have nothing to resolve to, so the screen must toast and start nothing.
        shadowOf(app).checkActivities(true);
        SaveImageActivity activity = open();
        activity.findViewById(R.id.btn_instagram).performClick();
        assertEquals(app.getString(R.string.no_instagram_app), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_whatsapp).performClick();
        assertEquals(app.getString(R.string.no_whatsapp_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the screen as the editor's picture save and My Picture do, on a PNG in the picture folder. */
    private SaveImageActivity open() throws Exception {
        if (!file.exists()) {
            // 80×60 is the size the display asserts expect.
            TestSupport.photo(file, 80, 60, Color.MAGENTA);
        }
        Intent intent = new Intent(app, SaveImageActivity.class).putExtra("path", file.getAbsolutePath());
        // visible() attaches the window so that clicks and dialogs behave as they do on screen.
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().visible().get();
        TestSupport.idle();
        return activity;
    }

    /** An installed app with an activity that takes ACTION_SEND of images. */
    private void install(String pkg, String cls) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        install(pkg, cls, filter);
    }

    private void install(String pkg, String cls, IntentFilter filter) {
        // Once checkActivities is on, only registered components can be started, so each installed
        // app must also be added as an activity.
        shadowOf(app).checkActivities(true);
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** A send of the picture to pkg (any app if null) as a FileProvider content Uri that reads back the file. */
    private void assertShare(Intent intent, String pkg) throws Exception {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content scheme and the provider authority show that the file is shared through
        // FileProvider rather than as a file Uri.
        assertEquals("content", uri.getScheme());
        assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reading the Uri back through the ContentResolver and comparing it byte for byte
            // shows that it points at the saved file itself.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
