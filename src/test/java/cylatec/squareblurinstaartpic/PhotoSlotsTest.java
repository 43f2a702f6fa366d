/*
 * Drives the editor through Robolectric to check how photos get into a template's shapes and what
 * can be done to them afterwards. Most tests open the DEFAULT template with TestSupport.editor,
 * then call place, which clicks a shape's placeholder ImageView, chooses the gallery in the latest
 * dialog and feeds back a result through answer. camera covers the capture path the same way: it
 * registers a camera app and writes a blue PNG to the output Uri the editor supplied. Assertions
 * mostly read the editor's exposed fields, such as bitmapCache keyed by shape index, effectPanel,
 * selectedBitmap and filterIndexMap. Native graphics mode gives decoded bitmaps real pixels, which
 * the flip and camera checks read.
 */
package cylatec.squareblurinstaartpic;

import static cylatec.squareblurinstaartpic.TestSupport.tap;
import static cylatec.squareblurinstaartpic.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/** Photos in a template's shapes (template 1 has two), filters, flips, swaps, freestyle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSlotsTest {

    @Test
    public void galleryPhotoFillsTheTappedShape() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // Filling shape 1 rather than 0 checks that the cache entry lands under that shape's
        // index, not under the order in which photos were added.
        ImageView slot = place(editor, 1, TestSupport.photo("p.png"));
        Bitmap photo = editor.bitmapCache.get(1);
        assertSame(photo, ((BitmapDrawable) slot.getDrawable()).getBitmap());
        View shape = editor.backgroundLayer.getChildAt(1);
        // Layout size times scale must cover the shape on both axes, so the photo is scaled to
        // fill the shape rather than to fit inside it.
        assertTrue(slot.getLayoutParams().width * slot.getScaleX() >= shape.getWidth());
        assertTrue(slot.getLayoutParams().height * slot.getScaleY() >= shape.getHeight());
        // Placing a photo also opens the effect panel, which a later test closes and reopens.
        assertEquals(View.VISIBLE, editor.effectPanel.getVisibility());
    }

    @Test
    public void cameraPhotoIsWrittenThroughTheFileProviderAndPlaced() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        slot(editor, 0).performClick();
        // The camera path of a template shape is expected under request code 9003, unlike 9006
        // from the freestyle button below.
        camera(editor, 9003);
        // The bytes written to this file are PNG despite the .jpg name, so the test checks where
        // the photo goes, not its format.
        assertEquals("temp.jpg", editor.tempFile.getName());
        // A strongly blue pixel at (5,5) shows the cached bitmap was decoded from the file the
        // camera wrote.
        assertTrue(Color.blue(editor.bitmapCache.get(0).getPixel(5, 5)) > 200);
        assertSame(editor.bitmapCache.get(0), ((BitmapDrawable) slot(editor, 0).getDrawable()).getBitmap());
    }

    @Test
    public void gifFromTheGalleryIsRefused() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // The gif is answered like any gallery photo; the editor must show gif_warning, store no
        // cache entry and keep the placeholder clickable.
        ImageView slot = place(editor, 0, TestSupport.photo("anim.gif"));
        assertEquals(editor.getString(R.string.gif_warning), ShadowToast.getTextOfLatestToast());
        assertNull(editor.bitmapCache.get(0));
        assertTrue(slot.hasOnClickListeners());
    }

    @Test
    public void placedPhotoMovesScalesAndRotatesUnderTheFingers() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        ImageView slot = place(editor, 0, TestSupport.photo("p.png"));
        // The expected translation depends on the scale the photo was placed at: a 20 px finger
        // move, from x=10 to x=30, should shift translationX by 20 times that scale.
        float scale = slot.getScaleX();
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_MOVE, 30, 10);
        assertEquals(20 * scale, slot.getTranslationX(), 0.5f);
        // A second pointer (index 1) goes down at (50,10), 40 px right of the first. Moving it to
        // (10,90) leaves an 80 px span pointing straight down. The distance doubles from 40 to 80,
        // so the scale should double, and the angle turns from 0° to 90°, so the rotation should
        // read 90.
        touch(slot, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 50, 10);
        touch(slot, MotionEvent.ACTION_MOVE, 10, 10, 10, 90);
        // Lifting the second pointer and then the first ends the gesture; the asserts read the
        // values it leaves behind.
        touch(slot, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 10, 90);
        touch(slot, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(2 * scale, slot.getScaleX(), 0.01f);
        assertEquals(90, slot.getRotation(), 0.5f);
    }

    @Test
    public void tapSelectsAPhotoWithItsFilterAndTheDownArrowClosesThePanel() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        ImageView first = place(editor, 0, TestSupport.photo("a.png"));
        ImageView second = place(editor, 1, TestSupport.photo("b.png"));
        // The second photo, placed last, is the one selected when filter position 5 is applied, so
        // only it records that filter.
        filter(editor, 5);
        // lay_down_shapephoto hides the effect panel; the taps that follow must bring it back.
        editor.findViewById(R.id.lay_down_shapephoto).performClick();
        assertEquals(View.GONE, editor.effectPanel.getVisibility());

        tap(first);
        assertEquals(View.VISIBLE, editor.effectPanel.getVisibility());
        // selectedIndex reports the filter position recorded for the tapped photo: 0 for the
        // unfiltered first one, 5 for the second.
        assertSame(editor.bitmapCache.get(0), editor.selectedBitmap);
        assertEquals(0, editor.selectedIndex);
        tap(second);
        assertSame(editor.bitmapCache.get(1), editor.selectedBitmap);
        assertEquals(5, editor.selectedIndex);
    }

    @Test
    public void filterTapFiltersTheSelectedPhotosSourceAndIsRecorded() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        ImageView slot = place(editor, 1, TestSupport.photo("p.png"));
        // Flipping first makes the cached source differ from the decoded file, so the sameness
        // checks below show the filter worked on the flipped cache entry.
        editor.findViewById(R.id.lay_flipfix).performClick();
        editor.findViewById(R.id.lay_filter).performClick();
        assertEquals(View.VISIBLE, editor.filterPanel.getVisibility());
        // The filter strip is expected to hold 18 entries; position 14 used below falls inside
        // that range.
        assertEquals(18, ((RecyclerView) editor.findViewById(R.id.filter_rec)).getAdapter().getItemCount());

        filter(editor, 14);
        // filterIndexMap is keyed by shape index, here shape 1 mapped to filter 14.
        assertEquals(14, (int) editor.filterIndexMap.get(1));
        // without OpenGL ES the filter gives back its source: the cached, flipped photo
        Bitmap source = editor.bitmapCache.get(1);
        assertSame(source, ((BitmapDrawable) slot.getDrawable()).getBitmap());
        // Calling applyFilter directly with a filter name shows the same passthrough outside the
        // click path.
        assertSame(source, editor.applyFilter("Sepia", source, editor));
    }

    @Test
    public void flipsMirrorTheShownPhotoAndItsSource() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // A 200×200 bitmap, blue with a red top-left 100×100 quarter; each flip moves the red
        // quarter to a known corner, and assertRedAt checks the centre of that quarter.
        Bitmap quarter = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        quarter.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) quarter.setPixel(x, y, Color.RED);
        File file = new File(editor.getCacheDir(), "quarter.png");
        try (OutputStream out = new FileOutputStream(file)) {
            quarter.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView slot = place(editor, 0, Uri.fromFile(file));

        // A horizontal flip moves red from the top-left to the top-right, so (150,50) must be red
        // both in the cache and in the shown drawable.
        editor.findViewById(R.id.lay_flipfix).performClick();
        assertRedAt(editor.bitmapCache.get(0), 150, 50);
        assertRedAt(((BitmapDrawable) slot.getDrawable()).getBitmap(), 150, 50);
        // The vertical flip then moves red from the top-right to the bottom-right at (150,150), so
        // flips stack on the already flipped bitmap.
        editor.findViewById(R.id.lay_flipfix_v).performClick();
        assertRedAt(editor.bitmapCache.get(0), 150, 150);
        assertRedAt(((BitmapDrawable) slot.getDrawable()).getBitmap(), 150, 150);
    }

    @Test
    public void longPressedPhotoDroppedOnAnotherShapeSwapsWithItsPhoto() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        ImageView first = place(editor, 0, TestSupport.photo("a.png"));
        ImageView second = place(editor, 1, TestSupport.photo("b.png"));
        ViewGroup shape0 = (ViewGroup) editor.backgroundLayer.getChildAt(0);
        ViewGroup shape1 = (ViewGroup) editor.backgroundLayer.getChildAt(1);

        // Dropping a photo on its own shape must leave both shapes unchanged.
        dragAndDrop(editor, first, shape0);
        assertSame(first, shape0.getChildAt(0));
        assertSame(second, shape1.getChildAt(0));

        // Dropping on the other shape exchanges the two ImageViews between the shape containers,
        // not just their bitmaps.
        dragAndDrop(editor, first, shape1);
        assertSame(first, shape1.getChildAt(0));
        assertSame(second, shape0.getChildAt(0));
    }

    @Test
    public void anotherTemplateFromTheDesignStripStartsWithEmptyShapes() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        place(editor, 0, TestSupport.photo("p.png"));
        // rel_design_footer opens the template strip; the idle lets its RecyclerView lay out items
        // before one is looked up.
        editor.findViewById(R.id.rel_design_footer).performClick();
        TestSupport.idle();
        RecyclerView strip = editor.findViewById(R.id.design_rec);
        // findViewHolderForAdapterPosition returns null for items that are not laid out, so
        // position 2 must be on screen after the idle.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView1).performClick();
        TestSupport.idle();
        // template 3's one shape has the same order as the filled one, yet shows the add-photo mark
        assertTrue(slot(editor, 0).hasOnClickListeners());
        assertNull(editor.bitmapCache.get(0));
    }

    @Test
    public void freestyleShowsTheCameraPhotoOnTheWholeCanvas() throws Exception {
        MainCodeActivity editor = TestSupport.editor("FREESTYLE", 0).get();
        // FREESTYLE starts with no template shapes and with only the addImg button showing.
        assertEquals(0, editor.backgroundLayer.getChildCount());
        assertEquals(View.VISIBLE, editor.addImg.getVisibility());

        editor.addImg.performClick();
        // The freestyle camera result is expected under request code 9006.
        camera(editor, 9006);
        assertEquals(View.GONE, editor.addImg.getVisibility());
        assertEquals(View.VISIBLE, editor.previewImage.getVisibility());
        // The preview bitmap is as wide as the canvas, and the same bitmap object is held as
        // cachedBitmap and as cache entry 0.
        assertEquals(editor.canvasWidth, ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap().getWidth());
        assertSame(editor.cachedBitmap, editor.bitmapCache.get(0));
    }

    @Test
    public void freestyleOpenedFromATemplateTakesAGalleryPhoto() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // freestyleopen switches an open template to freestyle and empties both the shape layer
        // and the canvas layer.
        editor.findViewById(R.id.freestyleopen).performClick();
        assertEquals(0, editor.backgroundLayer.getChildCount());
        assertEquals(0, editor.canvasLayer.getChildCount());

        editor.addImg.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // The freestyle gallery pick is expected under request code 9005.
        answer(editor, 9005, new Intent().setData(TestSupport.photo("p.png")));
        assertEquals(View.VISIBLE, editor.previewImage.getVisibility());
        assertNotNull(editor.bitmapCache.get(0));
        assertSame(editor.cachedBitmap, editor.bitmapCache.get(0));
    }

    /**
     * Each shape in backgroundLayer is a ViewGroup whose first child is the photo ImageView, and
     * the shape number is its child index in backgroundLayer.
     */
    private static ImageView slot(MainCodeActivity editor, int shape) {
        return (ImageView) ((ViewGroup) editor.backgroundLayer.getChildAt(shape)).getChildAt(0);
    }

    /** Taps the shape's placeholder, picks the gallery and answers with the photo. */
    private static ImageView place(MainCodeActivity editor, int shape, Uri photo) {
        ImageView slot = slot(editor, shape);
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // Template gallery picks must use request code 9001; any other code fails inside answer.
        answer(editor, 9001, new Intent().setData(photo));
        return slot;
    }

    private static void answer(MainCodeActivity editor, int requestCode, Intent data) {
        // getNextStartedActivityForResult removes the pending request, so each answer call matches
        // exactly one started pick.
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, sent.requestCode);
        // The result goes to the editor as RESULT_OK through the shadow, so the editor's own
        // result handling runs as it would on a device.
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, data);
        TestSupport.idle();
    }

    /** Picks the camera in the open dialog, writes a blue photo where it was told to, answers. */
    private static void camera(MainCodeActivity editor, int requestCode) throws Exception {
        TestSupport.deviceStorage();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "Camera";
        // A resolvable activity for ACTION_IMAGE_CAPTURE is registered before the camera button is
        // clicked, so the capture intent has somewhere to go.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // peek leaves the capture request queued so that answer can still remove it and check its
        // code.
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content Uri under the app's FileProvider authority; the test writes
        // through the ContentResolver to it, as a camera app would.
        assertEquals("cylatec.squareblurinstaartpic.provider", output.getAuthority());
        Bitmap blue = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera reply carries no data Intent, so the editor must read the photo from the output
        // Uri it chose.
        answer(editor, requestCode, null);
    }

    private static void filter(MainCodeActivity editor, int position) {
        editor.findViewById(R.id.lay_filter).performClick();
        RecyclerView strip = editor.findViewById(R.id.filter_rec);
        // Scrolling and then idling lays out the target item; otherwise its view holder would be
        // null.
        strip.scrollToPosition(position);
        TestSupport.idle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1).performClick();
    }

    /** Holds the photo past the long-press time, then drops it on the shape as the system would. */
    private static void dragAndDrop(MainCodeActivity editor, View photo, View shape) {
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // Advancing the looper past the long-press timeout lets the long-press fire, and
        // ACTION_CANCEL then closes the touch stream so no tap is registered.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        touch(photo, MotionEvent.ACTION_CANCEL, 10, 10);
        View root = editor.getWindow().getDecorView();
        int[] at = new int[2];
        // The drop point is the shape's centre in window coordinates, because the events are
        // dispatched from the decor view.
        shape.getLocationInWindow(at);
        // The photo view travels as the drag's local state, which is what tells the drop target
        // which photo arrived.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(photo).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(photo)
                .setX(at[0] + shape.getWidth() / 2f).setY(at[1] + shape.getHeight() / 2f).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
    }

    private static void assertRedAt(Bitmap bitmap, int x, int y) {
        // Points are given in the 200×200 source space and scaled to the bitmap's actual size, so
        // the check still holds if the editor resized the photo: on a 100×100 bitmap, (150,50)
        // reads pixel (75,25).
        int px = bitmap.getPixel(x * bitmap.getWidth() / 200, y * bitmap.getHeight() / 200);
        // Red above 200 and blue below 60 allows for scaling blur while still telling the red
        // quarter from the blue background.
        assertTrue(Color.red(px) > 200 && Color.blue(px) < 60);
    }
}
