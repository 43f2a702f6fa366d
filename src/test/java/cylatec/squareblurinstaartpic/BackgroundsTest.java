/*
 * Drives MainCodeActivity on the DEFAULT template at index 0 through real clicks, then hands each
 * started activity's result back by hand with receiveResult, so every flow runs editor, child
 * screen, editor in the order a device would. The crop and colour-pick screens are built from the
 * very intents the editor started. Checks read the editor's public fields and sample pixels of the
 * shaped background, where a point at 27% of each side lies inside a shape and must be
 * transparent, while the top-centre pixel must carry the background.
 */
package cylatec.squareblurinstaartpic;

import static cylatec.squareblurinstaartpic.TestSupport.find;
import static cylatec.squareblurinstaartpic.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.ColorPickActivity;
import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.StartCropActivity;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The editor's background panel, the crop screen and the colour-pick screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsTest {

    /**
     * AsyncTasks run on the calling thread, so bitmap work started by a click has finished before
     * the next assertion reads its result.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void footerOpensThePanelEachTabShowsItsOwnAndDownCloses() {
        // Each of the four tabs must show only its own panel and tint only its own icon with the
        // accent colour; the down arrow then hides the whole container.
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_bg_footer).performClick();
        assertEquals(View.VISIBLE, a.bgContainer.getVisibility());
        int accent = ContextCompat.getColor(a, R.color.colorAccent);
        View[] panels = {a.bgResLayout, a.textureBgLayout, a.colorBgLayout, a.blurLayout};
        int[] tabs = {R.id.rel_bgres, R.id.rel_texturesbg, R.id.rel_colorbg, R.id.rel_blur};
        android.widget.ImageView[] icons = {a.bgResIcon, a.bgTextureIcon, a.bgColorIcon, a.bgBlurIcon};
        for (int t = 0; t < tabs.length; t++) {
            a.findViewById(tabs[t]).performClick();
            for (int p = 0; p < panels.length; p++) {
                assertEquals(p == t ? View.VISIBLE : View.GONE, panels[p].getVisibility());
            }
            // PorterDuffColorFilter equality compares colour and mode, so this holds only if the
            // icon was tinted with the accent in MULTIPLY mode.
            assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.MULTIPLY), icons[t].getDrawable().getColorFilter());
        }
        a.findViewById(R.id.lay_down_bg).performClick();
        assertEquals(View.GONE, a.bgContainer.getVisibility());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void ownPhotoFromTheGalleryIsTurnedCroppedAndCutByTheShapes() throws Exception {
        // Gallery path: the chooser dialog's gallery button must start a pick with request 9002,
        // and the uri it returns must start the crop screen with request 911.
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_camgalbg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9002, pick.requestCode);
        // left half red, right half blue: turned a quarter, the square crop is red above blue
        Uri photo = halves(new File(a.getCacheDir(), "own.png"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(911, crop.requestCode);
        // The crop screen runs on the intent the editor started, so it reads the same picture;
        // rotating before saving is what turns the halves from side by side into top and bottom.
        StartCropActivity c = Robolectric.buildActivity(StartCropActivity.class, crop.intent).setup().get();
        c.findViewById(R.id.rel_rotate).performClick();
        c.findViewById(R.id.rel_save).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Intent result = shadowOf(c).getResultIntent();
        // The saved crop comes back as a file path in the croppedImagePath extra; the samples sit
        // two pixels in from the top and bottom edges.
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("croppedImagePath"));
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(Color.RED, near(cropped.getPixel(cropped.getWidth() / 2, 2)));
        assertEquals(Color.BLUE, near(cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 3)));

        // Returning the crop switches the editor to background mode 1 and puts the shaped bitmap
        // itself in the preview, with the photo's red at the top and a hole where the first shape
        // lies.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, result);
        assertEquals(1, a.bgMode);
        Bitmap shaped = a.shapeBitmap;
        assertSame(shaped, ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap());
        assertEquals(Color.RED, near(shaped.getPixel(shaped.getWidth() / 2, 2)));
        // shape_0 sits at 60..480 of the 1000 wide template
        assertEquals(0, Color.alpha(shaped.getPixel(shaped.getWidth() * 27 / 100, shaped.getHeight() * 27 / 100)));
        // A photo background moves the preset swatch selection to 500.
        assertEquals(500, a.bgColorAdapter.selectedPosition);
    }

    @Test
    public void cameraPhotoGoesToTheCropScreenWhoseExitCancels() throws Exception {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        // Camera path: a resolvable IMAGE_CAPTURE activity is registered so the camera button has
        // a target, and the photo is written to the editor's tempFile before the result arrives
        // with no data, so the crop screen can only get its picture from that file.
        TestSupport.deviceStorage();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        a.findViewById(R.id.rel_camgalbg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9004, shot.requestCode);
        TestSupport.photo(a.tempFile, 120, 90, Color.GREEN);
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(911, crop.requestCode);

        // rebuilt for a configuration change, the crop screen does not finish (it would end the task)
        ActivityController<StartCropActivity> rebuilt = Robolectric.buildActivity(StartCropActivity.class, crop.intent).setup();
        StartCropActivity old = rebuilt.get();
        rebuilt.recreate();
        assertFalse(old.isFinishing());
        StartCropActivity c = rebuilt.get();
        assertNotNull(c.cropImageView.getDrawable());
        // Exit must end the screen with RESULT_CANCELED, and handing that cancel back must leave
        // the editor's shaped bitmap as the same instance.
        c.findViewById(R.id.exit).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        Bitmap before = a.shapeBitmap;
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, a.shapeBitmap);
    }

    @Test
    public void aGifFromTheGalleryIsRefused() throws Exception {
        // A file named .gif picked from the gallery must start no crop and only show the
        // gif_warning toast.
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_camgalbg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Uri gif = TestSupport.photo(new File(a.getCacheDir(), "moving.gif"), 20, 20, Color.RED);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gif));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(a.getString(R.string.gif_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presetSwatchesAndTheColourDialogFillTheBackground() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        // the COLOR template's #339999 is swatch 20
        assertEquals(20, a.bgColorAdapter.selectedPosition);
        a.findViewById(R.id.rel_bg_footer).performClick();
        a.findViewById(R.id.rel_colorbg).performClick();
        TestSupport.idle();
        // Swatch 2 must switch to mode 2 and fill the background with opaque 0xFF999999, still cut
        // by the shapes.
        item(a, R.id.color_bgrec, 2).performClick();
        assertEquals(2, a.bgMode);
        assertEquals(2, a.bgColorAdapter.selectedPosition);
        assertEquals(0xFF999999, a.shapeBitmap.getPixel(a.shapeBitmap.getWidth() / 2, 2));
        assertEquals(0, Color.alpha(a.shapeBitmap.getPixel(a.shapeBitmap.getWidth() * 27 / 100, a.shapeBitmap.getHeight() * 27 / 100)));

        a.findViewById(R.id.btn_bg_color_picker).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.idle();
        View square = find(dialog.getWindow().getDecorView(), yuku.ambilwarna.AmbilWarnaSquare.class);
        // A tap near the square's top-right corner picks a colour away from the grey of swatch 2,
        // which the assertNotEquals below relies on.
        tap(square, square.getWidth() - 1, 1);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // A colour from the dialog moves the swatch selection to 500 and paints the top-centre
        // pixel with exactly bgColor.
        assertEquals(500, a.bgColorAdapter.selectedPosition);
        assertNotEquals(0xFF999999, a.bgColor);
        assertEquals(a.bgColor, a.shapeBitmap.getPixel(a.shapeBitmap.getWidth() / 2, 2));
    }

    @Test
    public void colourTakenFromThePictureBecomesTheBackground() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_bg_footer).performClick();
        a.findViewById(R.id.rel_colorbg).performClick();
        a.findViewById(R.id.btn_bg_colorpic).performClick();
        // Request 511 carries way=framebg and the picture snapshot's file path in uricolor; the
        // picker must echo way back unchanged.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(511, pick.requestCode);
        assertEquals("framebg", pick.intent.getStringExtra("way"));

        // visible() attaches the window, so imgBase is laid out and can take the tap.
        ColorPickActivity p = Robolectric.buildActivity(ColorPickActivity.class, pick.intent).setup().visible().get();
        Bitmap snapshot = BitmapFactory.decodeFile(pick.intent.getStringExtra("uricolor"));
        int x = snapshot.getWidth() / 2, y = snapshot.getHeight() - 2;
        // shown unscaled from the top-left, so the finger's point is the bitmap's pixel
        assertTrue(p.imgBase.getImageMatrix().isIdentity());
        tap(p.imgBase, x, y);
        assertEquals(snapshot.getPixel(x, y), p.pickedColor);
        p.findViewById(R.id.btn_done).performClick();
        Intent result = shadowOf(p).getResultIntent();
        assertEquals("framebg", result.getStringExtra("way"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // The editor takes the picked colour as bgColor and switches to mode 2, the same mode a
        // preset swatch sets.
        assertEquals(snapshot.getPixel(x, y), a.bgColor);
        assertEquals(2, a.bgMode);
    }

    @Test
    public void aColourSampleOfNothingClosesThePanelsAndColoursNothing() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        StickerResizableView sticker = null;
        // The loop keeps the last StickerResizableView among the canvas children; the DEFAULT
        // template must hold one for getImgColor to be reached.
        for (int i = 0; i < a.canvasLayer.getChildCount(); i++) {
            if (a.canvasLayer.getChildAt(i) instanceof StickerResizableView) {
                sticker = (StickerResizableView) a.canvasLayer.getChildAt(i);
            }
        }
        int colour = sticker.getImgColor();
        // A tap at its centre selects the sticker and opens its panel, where the picker button is.
        tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        TestSupport.idle();
        a.findViewById(R.id.btn_sticker_picColor).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        ColorPickActivity p = Robolectric.buildActivity(ColorPickActivity.class, pick.intent).setup().visible().get();
        // pressed on the picture, then slid off its edge
        long now = SystemClock.uptimeMillis();
        p.imgBase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        p.imgBase.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, -5, -5, 0));
        // Sliding off leaves pickedColor at 0, and that 0 is what Done then returns.
        assertEquals(0, p.pickedColor);
        p.findViewById(R.id.btn_done).performClick();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        // A result of colour 0 must close the sticker panel and leave the sticker's colour as it
        // was.
        TestSupport.idle();
        assertEquals(View.GONE, a.stickerMainPanel.getVisibility());
        assertEquals(colour, sticker.getImgColor());
    }

    @Test
    public void texturesAndImagesReplaceTheBackgroundCutByTheShapes() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_bg_footer).performClick();
        a.findViewById(R.id.rel_texturesbg).performClick();
        TestSupport.idle();
        // Texture position 1 maps to resource bt_2 with mode 3, and image position 2 maps to b3
        // with mode 4, so the names count from 1.
        item(a, R.id.texture_rec, 1).performClick();
        assertEquals(3, a.bgMode);
        assertEquals("bt_2", a.bgResAddress);
        assertShaped(a, a.shapeBitmap);

        a.findViewById(R.id.rel_bgres).performClick();
        TestSupport.idle();
        item(a, R.id.bg_rec, 2).performClick();
        assertEquals(4, a.bgMode);
        assertEquals("b3", a.bgResAddress);
        assertShaped(a, a.shapeBitmap);
        // Choosing an image moves the texture list's selection to 500.
        assertEquals(500, a.bgTextureAdapter.selectedPosition);
    }

    @Test
    public void blurBlursTheShapedBackgroundIntoThePreview() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_bg_footer).performClick();
        a.findViewById(R.id.rel_blur).performClick();
        // Progress 20 must be kept as blurProgress and show a separate bitmap of shapeBitmap's
        // size, not shapeBitmap itself.
        a.blurSeekBar.setProgress(20);
        assertEquals(20, a.blurProgress);
        Bitmap shown = ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
        assertNotSame(a.shapeBitmap, shown);
        assertEquals(a.shapeBitmap.getWidth(), shown.getWidth());
        assertEquals(a.shapeBitmap.getHeight(), shown.getHeight());
    }

    /**
     * Holds when the preview shows this very bitmap, the top-centre pixel is fully opaque and the
     * point at 27% of width and height, inside the first shape, is fully transparent.
     */
    private static void assertShaped(MainCodeActivity a, Bitmap shaped) {
        assertSame(shaped, ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap());
        assertEquals(255, Color.alpha(shaped.getPixel(shaped.getWidth() / 2, 2)));
        assertEquals(0, Color.alpha(shaped.getPixel(shaped.getWidth() * 27 / 100, shaped.getHeight() * 27 / 100)));
    }

    private static View item(Activity a, int list, int position) {
        // findViewHolderForAdapterPosition gives null until the list has laid that row out, hence
        // the idle() calls before item().
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** The pure colour a lossy (JPEG) pixel stands for. */
    private static int near(int pixel) {
        // Rounds each channel to 0 or 255 at the 127 mark and keeps alpha: a JPEG red of (250, 8,
        // 3) becomes 0xFFFF0000.
        return Color.argb(Color.alpha(pixel), Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }

    private static Uri halves(File file) throws Exception {
        // 200 by 100, with x 0 to 99 red and x 100 to 199 blue, saved as PNG so no colour is lost,
        // and returned as a file uri like a gallery pick.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
