/*
 * Robolectric tests drive the editor, opened on the first DEFAULT template, through its layer
 * panel, both saves in the save dialog, reopening a saved design, and the back button. The checks
 * rely on that template giving two shapes in backgroundLayer and, in canvasLayer, a text at index
 * 0 and a sticker at index 1. placePhoto fills a shape by tapping its mark and handing
 * pickFromGallery a gallery result. saveDialog opens the save dialog through btn_done, and
 * lastStarted reads the screen the editor launched. Clicks that start work are followed by
 * TestSupport.idle so that posted results land before the asserts.
 */
package cylatec.squareblurinstaartpic;

import static cylatec.squareblurinstaartpic.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.SaveImageActivity;
import cylatec.squareblurinstaartpic.Fragment.ListFragment;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unnamed.TemplateDatabaseHelper;

/** The editor's layer panel, save as picture, save as design, and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersAndSaveTest {

    /**
     * Runs before each test, so a save's file or database work is done by the time the click
     * returns, but its toast or next screen appears only after TestSupport.idle.
     */
    @Before
    public void tasksRunWhenStarted() {
        // the save tasks' background step runs at once; their result waits for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Opening the layer panel hides its open button; the rows run from the top layer down; the
     * lock icons toggle; a drag reorders the canvas; lay_frame and btn_done close the panel.
     */
    @Test
    public void layersListTopFirstLockAndDragReorder() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        StickerResizableView sticker = (StickerResizableView) editor.canvasLayer.getChildAt(1);
        View open = editor.findViewById(R.id.btn_layeringlin);
        open.performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, editor.slidePanel.getVisibility());
        assertEquals(View.GONE, open.getVisibility());
        ListFragment layers = editor.layerListFragment;
        // Rows run from the top of the canvas down, so the sticker, the last child, takes row 0
        // and the text takes row 1.
        List<Pair<Long, View>> rows = layers.layerRows;
        assertSame(sticker, rows.get(0).second);
        assertSame(text, rows.get(1).second);
        RecyclerView list = layers.dragListView.getRecyclerView();
        // A sticker row shows its preview in image1 and a text row shows its preview in text_img.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.image1)).getDrawable());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.text_img)).getDrawable());

        View stickerLock = list.getChildAt(0).findViewById(R.id.img_lock);
        stickerLock.performClick();
        // The lock toggles: the first click on an unlocked sticker gives 0 and the second click
        // restores 1.
        assertEquals(0, sticker.getLockorPLock());
        stickerLock.performClick();
        assertEquals(1, sticker.getLockorPLock());
        list.getChildAt(1).findViewById(R.id.img_lock).performClick();
        assertEquals(0, text.unlocked);

        // the sticker's row is dragged below the text's: the text comes to the top of the canvas
        View handle = list.getChildAt(0).findViewById(R.id.touch_rel);
        // The finger starts 10 px inside the drag handle, halfway down the first row's handle
        // height.
        float x = handle.getLeft() + 10;
        float y = handle.getHeight() / 2f;
        // step is the distance between rows, so y + step moves the finger down exactly one row.
        float step = list.getChildAt(1).getTop() - list.getChildAt(0).getTop();
        touch(layers.dragListView, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each carry the finger 1.5 rows down, past the middle of row
        // 1. Idling after each move lets the drag list handle every move in turn.
        for (int i = 1; i <= 6; i++) {
            touch(layers.dragListView, MotionEvent.ACTION_MOVE, x, y + step * i / 4);
            TestSupport.idle();
        }
        touch(layers.dragListView, MotionEvent.ACTION_UP, x, y + step * 6 / 4);
        TestSupport.idle();
        // After the drop the canvas order follows the new list, so the sticker becomes child 0, at
        // the bottom.
        assertSame(sticker, editor.canvasLayer.getChildAt(0));
        assertSame(text, editor.canvasLayer.getChildAt(1));

        // A tap on lay_frame closes the panel and shows its open button again.
        layers.getView().findViewById(R.id.lay_frame).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, editor.slidePanel.getVisibility());
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        TestSupport.idle();
        // While the panel is open, btn_done closes it rather than opening the save dialog.
        editor.findViewById(R.id.btn_done).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, editor.slidePanel.getVisibility());
    }

    /**
     * With both shapes of the template filled, Save picture writes a PNG to DCIM/<app name>,
     * broadcasts its Uri and opens SaveImageActivity with the file's path.
     */
    @Test
    public void savePictureWithEveryShapeFilled() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        placePhoto(editor, 0);
        placePhoto(editor, 1);
        // In a template editor, Save design is offered next to Save picture.
        Dialog dialog = saveDialog(editor);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.save_design).getVisibility());
        dialog.findViewById(R.id.save_pic).performClick();
        TestSupport.idle();

        Intent shown = lastStarted(editor);
        assertEquals(SaveImageActivity.class.getName(), shown.getComponent().getClassName());
        File picture = new File(shown.getStringExtra("path"));
        assertTrue(picture.isFile());
        assertEquals(editor.getString(R.string.app_name), picture.getParentFile().getName());
        assertEquals("DCIM", picture.getParentFile().getParentFile().getName());
        // The file name is Image_ followed by digits.
        assertTrue(picture.getName().matches("Image_\\d+\\.png"));
        List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
        // The last broadcast carries the saved file's Uri.
        assertEquals(Uri.fromFile(picture), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void savePictureWarnsWithoutEnoughPhotos() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // With no photo placed, the toast is img_warning1. With only one of the two shapes filled,
        // it is the other warning, img_warning.
        saveDialog(editor).findViewById(R.id.save_pic).performClick();
        TestSupport.idle();
        assertEquals(editor.getString(R.string.img_warning1), ShadowToast.getTextOfLatestToast());
        placePhoto(editor, 1);
        saveDialog(editor).findViewById(R.id.save_pic).performClick();
        TestSupport.idle();
        assertEquals(editor.getString(R.string.img_warning), ShadowToast.getTextOfLatestToast());
        // The latest launch is still the gallery pick, which has no component, so no save screen
        // was opened.
        assertNull(lastStarted(editor).getComponent());
    }

    @Test
    public void savesThatCannotWriteTheirFilesSaySoAndStoreNothing() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        placePhoto(editor, 0);
        placePhoto(editor, 1);
        // a file stands where the app's folder under DCIM would be, so nothing can be written
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), editor.getString(R.string.app_name));
        // DCIM is created first so that the plain file can take the app folder's place.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        saveDialog(editor).findViewById(R.id.save_pic).performClick();
        TestSupport.idle();
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted(editor).getComponent());
        saveDialog(editor).findViewById(R.id.save_design).performClick();
        TestSupport.idle();
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // A failed design save leaves no USER template in the database.
        assertEquals(0, new TemplateDatabaseHelper(editor).getTemplatesDescending("USER").size());
    }

    @Test
    public void freestyleSavesItsOnePhotoAndHidesSaveDesign() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // In freestyle the only photo is added through img_add, which opens the same gallery
        // chooser dialog.
        editor.findViewById(R.id.freestyleopen).performClick();
        editor.findViewById(R.id.img_add).performClick();
        pickFromGallery(editor, "free.png");
        Dialog dialog = saveDialog(editor);
        // Freestyle hides Save design, and its one photo is enough for Save picture.
        assertEquals(View.GONE, dialog.findViewById(R.id.save_design).getVisibility());
        dialog.findViewById(R.id.save_pic).performClick();
        TestSupport.idle();
        assertEquals(SaveImageActivity.class.getName(), lastStarted(editor).getComponent().getClassName());
    }

    @Test
    public void savedDesignReopensFromMyDesign() throws Exception {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        placePhoto(editor, 0);
        placePhoto(editor, 1);
        // the second photo gets the fourth filter
        editor.findViewById(R.id.lay_filter).performClick();
        TestSupport.idle();
        RecyclerView filters = editor.findViewById(R.id.filter_rec);
        View filter = filters.getChildAt(3);
        touch(filters, MotionEvent.ACTION_DOWN, (filter.getLeft() + filter.getRight()) / 2f, filter.getTop() + 30);
        touch(filters, MotionEvent.ACTION_UP, (filter.getLeft() + filter.getRight()) / 2f, filter.getTop() + 30);
        TestSupport.idle();
        // The text and the sticker's resource name are kept so they can be compared with the
        // reopened design.
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        String sticker = ((StickerResizableView) editor.canvasLayer.getChildAt(1)).getComponentInfo().resName;
        saveDialog(editor).findViewById(R.id.save_design).performClick();
        TestSupport.idle();
        assertEquals(editor.getString(R.string.design_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new TemplateDatabaseHelper(editor).getTemplatesDescending("USER").size());

        // Index 0 of the USER templates is the only one saved, so the editor reopens it.
        MainCodeActivity reopened = TestSupport.editor("USER", 0).get();
        assertEquals(2, reopened.backgroundLayer.getChildCount());
        assertEquals(2, reopened.bitmapCache.size());
        // filterIndexMap maps a shape index to a filter index: shape 1 kept filter 3, the tapped
        // item, and shape 0 kept 0.
        assertEquals(Integer.valueOf(3), reopened.filterIndexMap.get(1));
        assertEquals(Integer.valueOf(0), reopened.filterIndexMap.get(0));
        for (int i = 0; i < 2; i++) {
            ImageView photo = (ImageView) ((ViewGroup) reopened.backgroundLayer.getChildAt(i)).getChildAt(0);
            assertNotNull(photo.getDrawable());
            // Each reloaded photo has the width of the bitmap the first editor held for that
            // shape.
            assertEquals(editor.bitmapCache.get(i).getWidth(), reopened.bitmapCache.get(i).getWidth());
        }
        assertEquals(2, reopened.canvasLayer.getChildCount());
        TextAutoFitRelView reloaded = (TextAutoFitRelView) reopened.canvasLayer.getChildAt(0);
        assertEquals(text.getText(), reloaded.getText());
        // The text's position is compared to within 1 px.
        assertEquals(text.getX(), reloaded.getX(), 1f);
        assertEquals(sticker, ((StickerResizableView) reopened.canvasLayer.getChildAt(1)).getComponentInfo().resName);
    }

    /**
     * Back is handled in layers. It first closes an open panel, then the layer panel, and only
     * after that asks before leaving.
     */
    @Test
    public void backClosesAPanelThenTheLayersThenAsksToDiscard() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        // A tap on the text opens its edit panel, and btn_bck closes only that panel.
        touch(text, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text, MotionEvent.ACTION_UP, 20, 20);
        TestSupport.idle();
        assertEquals(View.VISIBLE, editor.textMainPanel.getVisibility());
        editor.findViewById(R.id.btn_bck).performClick();
        assertEquals(View.GONE, editor.textMainPanel.getVisibility());

        editor.findViewById(R.id.btn_layeringlin).performClick();
        TestSupport.idle();
        // With the layer panel open, back closes the panel and shows no dialog.
        editor.onBackPressed();
        TestSupport.idle();
        assertEquals(View.GONE, editor.slidePanel.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // With nothing open, btn_bck asks whether to discard. Its negative button keeps the
        // editor, and onBackPressed shows the same question again.
        editor.findViewById(R.id.btn_bck).performClick();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        discard = (AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(editor.isFinishing());
    }

    /** Taps the shape's add-photo mark, chooses the gallery and picks a photo. */
    private static void placePhoto(MainCodeActivity editor, int shape) throws Exception {
        ((ViewGroup) editor.backgroundLayer.getChildAt(shape)).getChildAt(0).performClick();
        // Each shape gets its own file name, shape0.png or shape1.png, so the two photos are
        // separate files.
        pickFromGallery(editor, "shape" + shape + ".png");
    }

    private static void pickFromGallery(MainCodeActivity editor, String name) throws Exception {
        // The chooser dialog opened by the caller's tap must be the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // The pick is taken from the queue of results the editor asked for, and it is answered
        // with RESULT_OK and a photo Uri.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestSupport.photo(name)));
        // Idling lets the editor load the returned photo before the caller goes on.
        TestSupport.idle();
    }

    /** The screen the editor started last (the gallery's pick has no component). */
    private static Intent lastStarted(MainCodeActivity editor) {
        // Peeking leaves the intent in place, so repeated calls return the same intent.
        return shadowOf(editor).peekNextStartedActivity();
    }

    private static Dialog saveDialog(MainCodeActivity editor) {
        // With no panel open, btn_done opens the save dialog, which is then the latest dialog.
        editor.findViewById(R.id.btn_done).performClick();
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }
}
