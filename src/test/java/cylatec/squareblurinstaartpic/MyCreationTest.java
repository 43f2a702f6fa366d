/*
 * Robolectric tests cover MyCreationActivity. pagerAdapter.fragments gives the PictureListFragment
 * at index 0 and the MyDesignFragment at index 1. picture writes PNGs into the picture save folder
 * and sets their modification times, which order the list. design inserts the database rows and
 * thumbnail and tile files of a saved design, and rows counts what of them is left after a delete.
 * tap, longPress and confirm drive the grids, the options dialog and the delete question. onScreen
 * searches the whole view tree for the one-time hint text, whose display count is kept in the
 * "hint" preferences.
 */
package cylatec.squareblurinstaartpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cylatec.squareblurinstaartpic.Activity.MainActivity;
import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.MyCreationActivity;
import cylatec.squareblurinstaartpic.Activity.SaveImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.HintPreferences;
import unnamed.MyDesignFragment;
import unnamed.PictureListFragment;
import unnamed.PictureStorage;
import unnamed.StickerInfo;
import unnamed.TemplateDatabaseHelper;

/** My creations: the two tabs, the saved pictures and the saved designs, open and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsAndBackHome() {
        // rebuilt for a configuration change, the screen does not finish (it would end the task)
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        MyCreationActivity rebuilt = controller.get();
        // Recreating the activity replaces it, and the old instance must not be finishing.
        controller.recreate();
        assertFalse(rebuilt.isFinishing());

        MyCreationActivity activity = open();
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("My Picture", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("My Design", activity.tabLayout.getTabAt(1).getText().toString());
        // back1 opens MainActivity and finishes this screen.
        activity.findViewById(R.id.back1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListsShowTheNoText() {
        MyCreationActivity activity = open();
        for (int tab = 0; tab < 2; tab++) {
            // On both tabs an empty list shows txt_no and hides the grid.
            View root = activity.pagerAdapter.fragments.get(tab).getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.txt_no).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.gridview).getVisibility());
        }
    }

    @Test
    public void picturesNewestFirstOpenAndDelete() throws Exception {
        // Modification times of 1,000,000 ms and 2,000,000 ms put the newer file first, at
        // position 0, and the older one at position 1.
        File older = picture("Image_1000.png", 1000000L);
        File newer = picture("Image_2000.png", 2000000L);
        MyCreationActivity activity = open();
        // On a first visit the picture tab's hint, press2, is on screen.
        assertTrue(onScreen(activity, app.getString(R.string.press2)));
        PictureListFragment fragment = (PictureListFragment) activity.pagerAdapter.fragments.get(0);
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), fragment.imagePaths);
        assertEquals(View.GONE, fragment.emptyText.getVisibility());

        // A tap and the long-press Open option both open SaveImageActivity with the tapped file's
        // path.
        tap(fragment.gridView, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), started.getStringExtra("path"));

        longPress(fragment.gridView, 1).findViewById(R.id.open).performClick();
        assertEquals(older.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

        // A confirmed delete removes the file, drops it from imagePaths and the adapter, and
        // broadcasts a media scan for its Uri.
        longPress(fragment.gridView, 1).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(Arrays.asList(newer.getAbsolutePath()), fragment.imagePaths);
        assertEquals(1, fragment.gridView.getAdapter().getCount());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(older), scan.getData());
    }

    @Test
    public void designsNewestFirstOpenAndDelete() throws Exception {
        TemplateDatabaseHelper db = new TemplateDatabaseHelper(app);
        long[] older = design(db, "older");
        long[] newer = design(db, "newer");
        MyCreationActivity activity = open();
        // On a first visit the design tab's hint, press, is on screen.
        assertTrue(onScreen(activity, app.getString(R.string.press)));
        MyDesignFragment fragment = (MyDesignFragment) activity.pagerAdapter.fragments.get(1);
        assertEquals(2, fragment.templates.size());
        assertEquals(newer[0], fragment.templates.get(0).gett_id());

        tap(fragment.gridView, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("USER", started.getStringExtra("temp_type"));
        // The index extra points into the USER templates, newest first, so position 1 opens the
        // older design.
        assertEquals(older[0], db.getTemplatesDescending("USER").get(started.getIntExtra("index", -1)).gett_id());

        longPress(fragment.gridView, 1).findViewById(R.id.open).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));

        longPress(fragment.gridView, 1).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Deleting the older design removes all four of its row counts and both of its files, and
        // leaves the newer design's 1, 2, 1, 1 unchanged.
        assertEquals(Arrays.asList(0, 0, 0, 0), rows(db, older));
        assertEquals(Arrays.asList(1, 2, 1, 1), rows(db, newer));
        assertFalse(thumb("older").exists());
        assertFalse(tile("older").exists());
        assertTrue(thumb("newer").exists() && tile("newer").exists());
        assertEquals(1, fragment.templates.size());
        assertEquals(newer[0], fragment.templates.get(0).gett_id());
        assertEquals(1, fragment.gridView.getAdapter().getCount());

        // a design whose thumbnail file is already gone still leaves the list, with its photo
        assertTrue(thumb("newer").delete());
        longPress(fragment.gridView, 0).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(0, 0, 0, 0), rows(db, newer));
        assertFalse(tile("newer").exists());
        assertEquals(0, fragment.templates.size());
    }

    @Test
    public void cancelKeepsEverythingAndNoHintOnceShown() throws Exception {
        // A count of HINT_SHOWS marks the hint as already shown, so neither tab shows it.
        app.getSharedPreferences("hint", 0).edit().putInt("hint_shown", HintPreferences.HINT_SHOWS).commit();
        File file = picture("Image_1000.png", 1000000L);
        TemplateDatabaseHelper db = new TemplateDatabaseHelper(app);
        long[] ids = design(db, "kept");
        MyCreationActivity activity = open();
        assertFalse(onScreen(activity, app.getString(R.string.press)));
        assertFalse(onScreen(activity, app.getString(R.string.press2)));
        PictureListFragment pictures = (PictureListFragment) activity.pagerAdapter.fragments.get(0);
        MyDesignFragment designs = (MyDesignFragment) activity.pagerAdapter.fragments.get(1);

        // Choosing the negative button on each delete question, and Cancel in the options dialog,
        // must keep every file and row and start no screen.
        longPress(pictures.gridView, 0).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        longPress(designs.gridView, 0).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        Dialog options = longPress(designs.gridView, 0);
        options.findViewById(R.id.cancel).performClick();
        assertFalse(options.isShowing());

        assertTrue(file.exists());
        assertEquals(1, pictures.imagePaths.size());
        assertEquals(Arrays.asList(1, 2, 1, 1), rows(db, ids));
        assertTrue(thumb("kept").exists());
        assertEquals(1, designs.templates.size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private MyCreationActivity open() {
        // visible() attaches the window, so onScreen can search a shown decor view.
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().visible().get();
        // Not TestSupport.idle(): its delayed tasks would already time the hint Snackbar out.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A PNG named and placed as the editor's picture save writes it. */
    private File picture(String name, long modified) throws Exception {
        // The file is written into PictureStorage's picture folder, where the picture tab lists
        // files.
        File file = new File(PictureStorage.getPictureDir(app), name);
        TestSupport.photo(file, 60, 60, Color.BLUE);
        // The set modification time decides the file's place in the newest-first list.
        file.setLastModified(modified);
        return file;
    }

    private File thumb(String name) {
        // Thumbnail and tile names carry the design's name, so each design's files can be checked
        // on their own.
        return new File(BitmapUtils.getAppDataDir(app), "raw1_thumb_" + name + ".png");
    }

    private File tile(String name) {
        return new File(BitmapUtils.getAppDataDir(app), "raw1_tile_" + name + ".png");
    }

    /**
     * A saved design in the rows SaveDesignTask writes: the TEMPLATES row, one SHAPE layer with its
     * IMAGE row (linked to the layer's COMP_ID), one STICKER and one TEXT_INFO row. Returns
     * {template id, shape component id}.
     */
    private long[] design(TemplateDatabaseHelper db, String name) throws Exception {
        // Both files are real PNGs, 30 by 30, so a deletion check can tell that they once existed.
        TestSupport.photo(thumb(name), 30, 30, Color.GREEN);
        TestSupport.photo(tile(name), 30, 30, Color.RED);
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", thumb(name).getAbsolutePath());
        values.put("FRAME_URI", "");
        values.put("TYPE", "USER");
        values.put("RES_ADDRESS", "#ffffff");
        values.put("BG_TYPE", "COLOR");
        values.put("WIDHT", 1080);
        values.put("HEIGHT", 1080);
        values.put("TEXTURE_PROGRESS", 0);
        values.put("IS_SQUARE", 1);
        values.put("BLUR_PROGRESS", 10);
        // The TEMPLATES row is inserted directly, and the handle is closed again as soon as the
        // insert is done.
        SQLiteDatabase w = db.getWritableDatabase();
        long id = w.insert("TEMPLATES", null, values);
        w.close();
        // The SHAPE component belongs to the template. The IMAGE row's templateId is the shape's
        // component id, which links the photo to that layer.
        long shapeId = db.insertComponent(component((int) id, "SHAPE", "shape_0"));
        db.insertComponent(component((int) shapeId, "IMAGE", tile(name).getAbsolutePath()));
        db.insertComponent(component((int) id, "STICKER", "a_5"));
        ContentValues text = new ContentValues();
        text.put("TEMPLATE_ID", (int) id);
        text.put("TEXT", name);
        text.put("TYPE", "text");
        // A new handle is opened because the one before was closed.
        w = db.getWritableDatabase();
        w.insert("TEXT_INFO", null, text);
        w.close();
        return new long[]{id, shapeId};
    }

    /**
     * The component is built with opacity 100 and unlocked set to 1. Only its template, type and
     * resource name differ between calls.
     */
    private StickerInfo component(int templateId, String type, String resName) {
        StickerInfo info = new StickerInfo();
        info.templateId = templateId;
        info.type = type;
        info.resName = resName;
        info.opacity = 100;
        info.isUnlocked = 1;
        return info;
    }

    /** Rows left of a design: TEMPLATES, its COMPONENT_INFO (shape + sticker), IMAGE, TEXT_INFO. */
    private List<Integer> rows(TemplateDatabaseHelper db, long[] ids) {
        SQLiteDatabase r = db.getReadableDatabase();
        String t = String.valueOf(ids[0]);
        // The counts are, in order: the template row; the components with that template id; the
        // IMAGE rows under the shape id in ids[1]; and the text rows.
        List<Integer> counts = Arrays.asList(
                count(r, "SELECT COUNT(*) FROM TEMPLATES WHERE TEMPLATE_ID=?", t),
                count(r, "SELECT COUNT(*) FROM COMPONENT_INFO WHERE TEMPLATE_ID=?", t),
                count(r, "SELECT COUNT(*) FROM COMPONENT_INFO WHERE TEMPLATE_ID=? AND TYPE='IMAGE'", String.valueOf(ids[1])),
                count(r, "SELECT COUNT(*) FROM TEXT_INFO WHERE TEMPLATE_ID=?", t));
        r.close();
        return counts;
    }

    private int count(SQLiteDatabase r, String sql, String arg) {
        // COUNT(*) returns one row, read from its first column. try-with-resources closes the
        // cursor even if the read fails.
        try (Cursor c = r.rawQuery(sql, new String[]{arg})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private View cell(GridView grid, int position) {
        View child = grid.getChildAt(position);
        // If the grid has not laid out a child at that position, the adapter builds the cell so a
        // view can still be passed.
        return child != null ? child : grid.getAdapter().getView(position, null, grid);
    }

    private void tap(GridView grid, int position) {
        // The position also serves as the item id.
        grid.performItemClick(cell(grid, position), position, position);
        TestSupport.idle();
    }

    private Dialog longPress(GridView grid, int position) {
        // The long-click listener is called directly, and the options dialog it shows is returned.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, position), position, position);
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private void confirm(int button) {
        // Idling first lets the delete question appear. Its message must be dlg_delete_msg before
        // the chosen button is pressed.
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dlg_delete_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    private boolean onScreen(MyCreationActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private boolean find(View view, String text) {
        // The search is depth first and stops at the first TextView whose whole text equals the
        // given string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
