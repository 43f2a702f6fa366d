/*
 * Exercises stickers in the editor: the picker screen and its result, and photo stickers cut
 * through the mask screen. It also covers the sticker panel's touch, colour, opacity, hue, flip,
 * rotate, nudge, duplicate, lock and delete controls. Most tests call pick, which answers the
 * picker result directly with a name and colour type and then takes the newest child of
 * canvasLayer as the sticker. Before each test, AsyncTask work is made to run on the calling
 * thread. drag and tap send touch events straight to a view.
 */
package cylatec.squareblurinstaartpic;

import static cylatec.squareblurinstaartpic.TestSupport.find;
import static cylatec.squareblurinstaartpic.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.ColorPickActivity;
import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.MaskCropActivity;
import cylatec.squareblurinstaartpic.Activity.StickerActivity;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.BitmapUtils;
import unnamed.StickerFragment;

/** The sticker picker, photo stickers through the mask screen, and the sticker panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    @Before
    public void runTasksInline() {
        // Running the executor as Runnable::run makes AsyncTask background work finish inside the
        // call that starts it, so results are ready when a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void pickerShowsATabPerSetAndATapAddsTheStickerCentredAndSelected() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        a.findViewById(R.id.rel_sticker_footer).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        // The sticker footer opens the picker under request code 54.
        assertEquals(54, open.requestCode);

        StickerActivity s = Robolectric.buildActivity(StickerActivity.class, open.intent).setup().visible().get();
        // There are 15 tabs, one for each of the 14 sets a_ to n_ plus the Color set z_, which
        // sits last at index 14.
        assertEquals(15, s.tabLayout.getTabCount());
        assertEquals("Color", s.tabLayout.getTabAt(14).getText());
        s.tabLayout.getTabAt(14).select();
        TestSupport.idle();
        assertEquals(14, s.viewPager.getCurrentItem());
        // The page is found by its stickernm argument, not by its position in the pager.
        StickerFragment page = page(s, "z_");
        GridView grid = page.grid;
        assertEquals(page.colorGroup_ids.length, grid.getAdapter().getCount());
        // Item 1 of the Color set should return t1_st1 with colour type colored and finish the
        // picker.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(s.isFinishing());

        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        TestSupport.idle();
        StickerResizableView sticker = last(a);
        assertEquals("t1_st1", sticker.getDrawableId());
        assertEquals("colored", sticker.getColorType());
        assertEquals(BitmapUtils.dpToPx(a, 200), sticker.getLayoutParams().width);
        // A picker sticker is 200 dp wide and centred across the canvas: its x plus half its width
        // equals half the canvas width, within 1 px.
        assertEquals(a.canvasContainer.getWidth() / 2f, sticker.getX() + sticker.getLayoutParams().width / 2f, 1);
        assertTrue(sticker.getBorderVisbilty());
        assertEquals(View.VISIBLE, a.stickerMainPanel.getVisibility());
        // A colored sticker shows blackColorLayout, while the white sticker in a later test shows
        // colorLayout instead.
        assertEquals(View.VISIBLE, a.blackColorLayout.getVisibility());
    }

    @Test
    public void backAndBack1CloseThePickerWithoutASticker() {
        // Built without an intent, the picker still sets up; both back1 and the system back finish
        // it.
        StickerActivity s = Robolectric.buildActivity(StickerActivity.class).setup().get();
        s.findViewById(R.id.back1).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        StickerActivity s2 = Robolectric.buildActivity(StickerActivity.class).setup().get();
        s2.onBackPressed();
        assertTrue(s2.isFinishing());
    }

    @Test
    public void unknownStickerSetOrName() {
        // A page only knows the sets a_ to n_ and z_: any other set leaves it no stickers to list.
        StickerActivity s = Robolectric.buildActivity(StickerActivity.class).setup().get();
        StickerFragment unknown = new StickerFragment();
        Bundle args = new Bundle();
        args.putString("stickernm", "q_");
        unknown.setArguments(args);
        // commitNow attaches the fragment at once, so the exception is thrown inside the lambda
        // that assertThrows watches.
        assertThrows(NullPointerException.class, () ->
                s.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unknown).commitNow());

        // a sticker name with no drawable (nor file) gives a sticker without a picture, not a crash
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        StickerResizableView sticker = pick(a, "q_1", "white");
        assertNull(sticker.imageView.getDrawable());
    }

    @Test
    public void photoStickerIsMaskedTrimmedAndAddedAsAColouredSticker() throws Exception {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        ShadowActivity.IntentForResult mask = maskScreen(a);
        MaskCropActivity m = Robolectric.buildActivity(MaskCropActivity.class, mask.intent).setup().visible().get();
        TestSupport.idle();
        // Selecting shape item 3 sets the adapter's selectedPosition and loads shapeIds[3] into
        // the mask view, which sameAs compares pixel by pixel.
        item(m.shapeList, 3).performClick();
        assertEquals(3, m.shapeAdapter.selectedPosition);
        Bitmap shape3 = BitmapFactory.decodeResource(m.getResources(), m.shapeIds[3]);
        assertTrue(shape3.sameAs(((BitmapDrawable) m.maskImageView.getDrawable()).getBitmap()));
        drag(m.maskImageView, 30, 20);
        // A (30,20) drag moves the mask's translation by exactly 30 and 20, so mask offsets are in
        // screen pixels.
        assertEquals(30f, m.maskImageView.getTranslationX(), 0.5f);
        assertEquals(20f, m.maskImageView.getTranslationY(), 0.5f);
        m.findViewById(R.id.btn_done).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

        // the cut is trimmed to exactly the visible part of the mask layer
        Bitmap layer = BitmapFactory.decodeFile(new File(m.getDir("Images", 0), "temp.jpg").getPath());
        // The box edges are inclusive, so width is right − left + 1: a box from x=10 to x=59 is 50
        // px wide.
        int[] box = visibleBox(layer);
        // The cut is read from the static BitmapUtils.placeholderBitmap, and the editor uses this
        // same object as the new sticker's picture.
        Bitmap cut = BitmapUtils.placeholderBitmap;
        assertEquals(box[2] - box[0] + 1, cut.getWidth());
        assertEquals(box[3] - box[1] + 1, cut.getHeight());

        int before = a.canvasLayer.getChildCount();
        shadowOf(a).receiveResult(mask.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        TestSupport.idle();
        assertEquals(before + 1, a.canvasLayer.getChildCount());
        StickerResizableView sticker = last(a);
        assertEquals("colored", sticker.getColorType());
        assertSame(cut, ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap());
        assertEquals(BitmapUtils.dpToPx(a, 150), sticker.getLayoutParams().width);
        // A photo sticker is 150 dp wide and its x sits 100 dp left of the canvas centre, which
        // differs from the centred 200 dp picker sticker.
        assertEquals(a.canvasContainer.getWidth() / 2f - BitmapUtils.dpToPx(a, 100), sticker.getX(), 1);
        assertTrue(sticker.getBorderVisbilty());
        assertEquals(View.VISIBLE, a.stickerMainPanel.getVisibility());
    }

    @Test
    public void cancelledOrEmptyMaskCropAddsNoSticker() throws Exception {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        int before = a.canvasLayer.getChildCount();
        ShadowActivity.IntentForResult mask = maskScreen(a);
        // rebuilt for a configuration change, the screen does not finish (it would end the task)
        ActivityController<MaskCropActivity> rebuilt = Robolectric.buildActivity(MaskCropActivity.class, mask.intent).setup();
        MaskCropActivity old = rebuilt.get();
        rebuilt.recreate();
        assertFalse(old.isFinishing());
        // a photo that cannot be read is told, and the screen closes without a result
        File broken = new File(a.getCacheDir(), "broken.png");
        // Three arbitrary bytes give a file that cannot be decoded as an image.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        Intent unreadable = new Intent(a, MaskCropActivity.class).putExtra("formaskcrop", Uri.fromFile(broken).toString());
        // Only create() runs, so the screen must finish during onCreate itself.
        MaskCropActivity m = Robolectric.buildActivity(MaskCropActivity.class, unreadable).create().get();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
        assertEquals(a.getString(R.string.error_img), ShadowToast.getTextOfLatestToast());

        m = Robolectric.buildActivity(MaskCropActivity.class, mask.intent).setup().visible().get();
        m.findViewById(R.id.btn_bck).performClick();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
        // The editor receives the cancel as it would on a device, before the next mask run begins.
        shadowOf(a).receiveResult(mask.intent, Activity.RESULT_CANCELED, null);

        // the mask dragged wholly off the photo leaves nothing to cut
        mask = maskScreen(a);
        m = Robolectric.buildActivity(MaskCropActivity.class, mask.intent).setup().visible().get();
        TestSupport.idle();
        // A 5000 px move pushes the mask far off the photo, so no pixels overlap.
        drag(m.maskImageView, 5000, 0);
        m.findViewById(R.id.btn_done).performClick();
        TestSupport.idle();
        // With nothing cut, placeholderBitmap is null, and the RESULT_OK delivered below must
        // still add no child.
        assertNull(BitmapUtils.placeholderBitmap);
        shadowOf(a).receiveResult(mask.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        TestSupport.idle();
        assertEquals(before, a.canvasLayer.getChildCount());
    }

    @Test
    public void touchSelectsDragsAndTheHandleScalesATapOpensThePanel() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        StickerResizableView sticker = pick(a, "a_1", "white");
        // lay_down_sticker deselects the sticker, hiding its border and the panel.
        a.findViewById(R.id.lay_down_sticker).performClick();
        assertFalse(sticker.getBorderVisbilty());
        assertEquals(View.GONE, a.stickerMainPanel.getVisibility());

        tap(sticker);
        assertTrue(sticker.getBorderVisbilty());
        assertEquals(View.VISIBLE, a.stickerMainPanel.getVisibility());
        assertEquals(View.VISIBLE, a.colorLayout.getVisibility());
        // A white sticker shows colorLayout and hides blackColorLayout, the reverse of the colored
        // case.
        assertEquals(View.GONE, a.blackColorLayout.getVisibility());
        float x = sticker.getX(), y = sticker.getY();
        drag(sticker, 40, 25);
        // Moves follow the finger one to one: a (40,25) drag moves x and y by exactly 40 and 25.
        assertEquals(x + 40, sticker.getX(), 0.5f);
        assertEquals(y + 25, sticker.getY(), 0.5f);
        int width = sticker.getLayoutParams().width;
        drag(sticker.scaleHandle, 30, 30);
        // Dragging the scale handle 30 px on each axis widens the layout by 30 px.
        assertEquals(width + 30, sticker.getLayoutParams().width);

        a.findViewById(R.id.rel_stickerColorOpacity).performClick();
        assertEquals(View.VISIBLE, a.stickerColorOpacityLayout.getVisibility());
        // The two sub-tabs switch between the colour and opacity layout and the control layout,
        // showing one and hiding the other.
        assertEquals(View.GONE, a.stickerControlLayout.getVisibility());
        a.findViewById(R.id.rel_stickerControl).performClick();
        assertEquals(View.VISIBLE, a.stickerControlLayout.getVisibility());
    }

    @Test
    public void aLockedStickerIgnoresTouches() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        StickerResizableView sticker = pick(a, "a_1", "white");
        a.findViewById(R.id.btn_layeringlin).performClick();
        TestSupport.idle();
        // The layer rows come from the layer fragment's drag list RecyclerView.
        RecyclerView rows = a.layerListFragment.dragListView.getRecyclerView();
        // the top layer is listed first
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_lock).performClick();
        a.closeSubPanels();
        float x = sticker.getX();
        drag(sticker, 40, 0);
        // While locked, x stays exactly the same and the touch does not select the sticker.
        assertEquals(x, sticker.getX(), 0f);
        assertFalse(sticker.getBorderVisbilty());
    }

    @Test
    public void colourRowDialogAndPictureColourTheSelectedSticker() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        // The template already has a sticker before pick adds a_1 on top of it, so the colour
        // checks show that the selected sticker is coloured, not the topmost one.
        StickerResizableView below = sticker(a, 0);
        pick(a, "a_1", "white");
        tap(below);
        a.findViewById(R.id.rel_stickerColorOpacity).performClick();

        View line = a.stickerColorPicker;
        // The tap lands at the right end of the colour line, and whatever colour the line then
        // reports must be the one the sticker gets.
        tap(line, line.getWidth() - 1, line.getHeight() / 2f);
        int fromLine = a.stickerColorPicker.getColor();
        assertEquals(fromLine, below.getImgColor());

        a.findViewById(R.id.btn_sticker_colordia).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.idle();
        // The saturation square from the ambilwarna library is found by its class, and a tap near
        // its top-right corner picks a colour unlike the line's.
        View square = find(dialog.getWindow().getDecorView(), yuku.ambilwarna.AmbilWarnaSquare.class);
        tap(square, square.getWidth() - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNotEquals(fromLine, below.getImgColor());

        // the picture colour goes to the selected sticker, not to the topmost child
        a.findViewById(R.id.btn_sticker_picColor).performClick();
        ShadowActivity.IntentForResult pickColor = shadowOf(a).getNextStartedActivityForResult();
        // Picture colour uses request code 611, and its uricolor extra is a path to a snapshot
        // that the test decodes to learn the expected pixel.
        assertEquals(611, pickColor.requestCode);
        ColorPickActivity p = Robolectric.buildActivity(ColorPickActivity.class, pickColor.intent).setup().visible().get();
        Bitmap snapshot = BitmapFactory.decodeFile(pickColor.intent.getStringExtra("uricolor"));
        // The tap point and the expected pixel use the same numbers, so the check relies on
        // imgBase mapping touches directly to snapshot pixels.
        tap(p.imgBase, snapshot.getWidth() / 2f, 2);
        p.findViewById(R.id.btn_done).performClick();
        shadowOf(a).receiveResult(pickColor.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        TestSupport.idle();
        assertEquals(snapshot.getPixel(snapshot.getWidth() / 2, 2), below.getImgColor());
        assertTrue(below.getBorderVisbilty());
        // The newer a_1 sticker keeps colour 0, so the picked colour did not go to the top child.
        assertEquals(0, last(a).getImgColor());
    }

    @Test
    public void opacityAndHueSlidersChangeTheSelectedSticker() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        StickerResizableView sticker = pick(a, "t1_st1", "colored");
        a.stickerOpacitySeekBar.setProgress(40);
        // Opacity progress 40 gives alpha 0.4, that is progress / 100.
        assertEquals(0.4f, sticker.imageView.getAlpha(), 0.001f);
        a.hueSeekBar.setProgress(50);
        assertEquals(50, sticker.getHueProg());
        // The hue change is applied as a ColorMatrixColorFilter on the sticker's image, and the
        // progress is stored on the sticker.
        assertTrue(sticker.imageView.getColorFilter() instanceof ColorMatrixColorFilter);
    }

    @Test
    public void flipRotateDuplicateNudgeAndDelete() {
        MainCodeActivity a = TestSupport.editor("DEFAULT", 0).get();
        StickerResizableView sticker = pick(a, "a_1", "white");
        TestSupport.idle();
        Bitmap shown = ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap();
        a.findViewById(R.id.rel_Sticker_flip).performClick();
        Bitmap flipped = ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap();
        // One flip sets mirror to 1.
        assertEquals(1f, sticker.mirror, 0f);
        // The leftmost pixel of a middle row before the flip matches the rightmost pixel after it,
        // so the drawable's bitmap itself is mirrored.
        assertEquals(shown.getPixel(0, shown.getHeight() / 2), flipped.getPixel(flipped.getWidth() - 1, shown.getHeight() / 2));

        a.findViewById(R.id.rel_Sticker_rotate).performClick();
        // The looper is advanced one second before the rotation is read; one press should turn the
        // image to 90°.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90f, sticker.imageView.getRotation(), 0.01f);

        float x = sticker.getX();
        View right = a.findViewById(R.id.btn_right_sticker);
        right.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        // Held for 350 ms: one step on press, one at 200 ms and one at 300 ms, so three 1 px
        // steps. The 500 ms idle after release confirms that no more follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        right.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // pressed, then after 200 ms and every 100 ms while held
        assertEquals(x + 3, sticker.getX(), 0f);

        int count = a.canvasLayer.getChildCount();
        a.findViewById(R.id.duplicate_stickerlay).performClick();
        TestSupport.idle();
        // Duplicating adds one child, the copy keeps the drawable name, and the selection moves
        // from the original to the copy.
        assertEquals(count + 1, a.canvasLayer.getChildCount());
        StickerResizableView copy = last(a);
        assertEquals("a_1", copy.getDrawableId());
        assertTrue(copy.getBorderVisbilty());
        assertFalse(sticker.getBorderVisbilty());

        copy.deleteHandle.performClick();
        TestSupport.idle();
        assertEquals(count, a.canvasLayer.getChildCount());
        // Deleting with the handle removes the copy and hides the panel.
        assertEquals(View.GONE, a.stickerMainPanel.getVisibility());
        tap(sticker);
        a.findViewById(R.id.rel_Sticker_delete).performClick();
        TestSupport.idle();
        // The panel's delete button removes the original too, so indexOfChild returns -1.
        assertEquals(-1, a.canvasLayer.indexOfChild(sticker));
    }

    /** Answers the picker as StickerActivity does and returns the added sticker. */
    private static StickerResizableView pick(MainCodeActivity a, String name, String colorType) {
        a.findViewById(R.id.rel_sticker_footer).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK,
                new Intent().putExtra("emojipath", name).putExtra("colortype", colorType));
        TestSupport.idle();
        return last(a);
    }

    /** rel_photo_footer, a photo from the gallery, and the mask screen it starts. */
    private static ShadowActivity.IntentForResult maskScreen(MainCodeActivity a) throws Exception {
        a.findViewById(R.id.rel_photo_footer).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // The photo footer starts the gallery pick under code 61, and answering it starts the mask
        // screen under code 62 with no idle in between.
        assertEquals(61, gallery.requestCode);
        Uri photo = TestSupport.photo("sticker.png");
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult mask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(62, mask.requestCode);
        return mask;
    }

    private static StickerFragment page(StickerActivity s, String set) {
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by the stickernm argument each one was created with.
            if (f instanceof StickerFragment && set.equals(f.getArguments().getString("stickernm"))) {
                return (StickerFragment) f;
            }
        }
        throw new AssertionError(set);
    }

    private static StickerResizableView last(MainCodeActivity a) {
        return (StickerResizableView) a.canvasLayer.getChildAt(a.canvasLayer.getChildCount() - 1);
    }

    private static StickerResizableView sticker(MainCodeActivity a, int n) {
        for (int i = 0; i < a.canvasLayer.getChildCount(); i++) {
            // n-- == 0 counts down only over sticker children, so n=0 returns the first sticker
            // and skips children of other kinds.
            if (a.canvasLayer.getChildAt(i) instanceof StickerResizableView && n-- == 0) {
                return (StickerResizableView) a.canvasLayer.getChildAt(i);
            }
        }
        throw new AssertionError(n);
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** left, top, right, bottom of the pixels that are not fully clear. */
    private static int[] visibleBox(Bitmap b) {
        // Left and top start at the bitmap size and right and bottom at -1, so a bitmap with no
        // visible pixel yields an inverted box.
        int[] box = {b.getWidth(), b.getHeight(), -1, -1};
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, giving a single-pointer event with meta state 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Drags from the middle of the view. */
    private static void drag(View v, float dx, float dy) {
        // Starting at the view's centre keeps the down inside its bounds, and the whole offset is
        // covered in a single move before the up.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y + dy));
        TestSupport.idle();
    }
}
