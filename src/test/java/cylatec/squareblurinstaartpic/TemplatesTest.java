/*
 * Robolectric tests, run with native graphics so the shape bitmap has real pixels, that follow the
 * four DEFAULT templates end to end. They check what the database helper copies in on its first
 * open and how it recovers after a failed fill. They check the grid list's cells, the intent a tap
 * sends and its two ways home. They check each template's background mode, blur, masked shapes and
 * canvas layers in the editor, and the design strip swapping templates. Each test builds its own
 * activities and calls TestSupport.idle after any step that posts work.
 */
package cylatec.squareblurinstaartpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.SQLException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.FixedTempListActivity;
import cylatec.squareblurinstaartpic.Activity.MainActivity;
import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.TemplateDatabaseHelper;

/** The built-in templates, from the asset database through the list into the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    @Test
    public void databaseIsFilledFromTheAssetOnFirstOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test has its own storage, so this is the helper's first open, and the query below
        // triggers the fill from the asset.
        TemplateDatabaseHelper db = new TemplateDatabaseHelper(app);
        List<String> bgTypes = new ArrayList<>();
        for (TemplateInfo t : db.getTemplatesAscending("DEFAULT")) {
            // Ids and background types are joined so that one list comparison checks both, for
            // example "1:COLOR".
            bgTypes.add(t.gett_id() + ":" + t.get_bgType());
        }
        // Four DEFAULT templates come back in ascending id order; the editor's index i opens id i
        // + 1.
        assertEquals(List.of("1:COLOR", "2:TEXTURE", "3:BG_IMAGE", "4:COLOR"), bgTypes);
        // Template id 2 has four shapes, the same count the editor test expects at index 1.
        assertEquals(4, db.getComponentsByTemplate(2, "SHAPE").size());
        assertEquals("t1_st1", db.getComponentsByTemplate(3, "STICKER").get(0).resName);
        // Two rows in total: the texts of template ids 1 and 3, "Your Text Here" and "Love".
        assertEquals(2, db.getReadableDatabase().rawQuery("SELECT * FROM TEXT_INFO", null).getCount());
        // The intermediate Temp.db copy must be deleted once the fill is done.
        assertFalse(app.getDatabasePath("Temp.db").exists());
    }

    @Test
    public void aFillThatFailsIsNotRecordedSoTheNextOpenFillsTheTables() {
        Application app = RuntimeEnvironment.getApplication();
        // the asset's copy cannot be written
        Context noCopy = new ContextWrapper(app) {
            @Override
            public File getDatabasePath(String name) {
                // The "missing" directory is never created, so opening Temp.db there fails; every
                // other database name keeps its normal path.
                return name.equals("Temp.db") ? new File(app.getCacheDir(), "missing/Temp.db") : super.getDatabasePath(name);
            }
        };
        assertThrows(SQLException.class, () -> new TemplateDatabaseHelper(noCopy).getReadableDatabase());
        // A helper on the plain application still fills the tables, which shows the failed attempt
        // left nothing marking the fill as done.
        assertEquals(4, new TemplateDatabaseHelper(app).getTemplatesAscending("DEFAULT").size());
    }

    @Test
    public void listShowsEachDefaultTemplateAndATapOpensItInTheEditor() {
        FixedTempListActivity list = Robolectric.buildActivity(FixedTempListActivity.class).setup().visible().get();
        TestSupport.idle();
        GridView grid = list.findViewById(R.id.gridview);
        assertEquals(4, grid.getCount());
        assertEquals(4, grid.getChildCount());

        // Both position and id are 2, so the third cell is tapped.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(MainCodeActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("DEFAULT", sent.getStringExtra("temp_type"));
        assertEquals(2, sent.getIntExtra("index", -1));
        assertTrue(sent.getBooleanExtra("isAnim_open", false));
        // The tapped cell's own width is passed on as the "width" extra.
        assertEquals(grid.getChildAt(2).getWidth(), sent.getIntExtra("width", 0));

        // The editor is built from the exact intent the list sent, so the extras above are what it
        // reads.
        MainCodeActivity editor = Robolectric.buildActivity(MainCodeActivity.class, sent).setup().visible().get();
        TestSupport.idle();
        assertEquals(3, editor.selectedTemplate.gett_id());
        // Template id 3 has one shape, and two canvas layers: the text "Love" and the sticker
        // t1_st1.
        assertEquals(1, editor.backgroundLayer.getChildCount());
        assertEquals(2, editor.canvasLayer.getChildCount());
    }

    @Test
    public void back1AndBackReturnHome() {
        FixedTempListActivity list = Robolectric.buildActivity(FixedTempListActivity.class).setup().get();
        list.findViewById(R.id.back1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        list = Robolectric.buildActivity(FixedTempListActivity.class).setup().get();
        // The system back is checked only for the start of MainActivity, not for finishing.
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorOpensEachTemplateWithItsBackgroundShapesTextsAndStickers() {
        // Per-index expectations for the DEFAULT templates: shapes counts the masks on the
        // background layer.
        int[] shapes = {2, 4, 1, 3};
        int[] bgModes = {2, 3, 4, 2};
        // Only the BG_IMAGE template starts with its blur seek bar at 40.
        int[] blur = {0, 0, 40, 0};
        // The canvas layers, joined bottom first by layers(); "" means an empty canvas.
        String[] content = {"Your Text Here|a_5", "", "Love|t1_st1", ""};
        for (int i = 0; i < 4; i++) {
            MainCodeActivity editor = TestSupport.editor("DEFAULT", i).get();
            assertEquals(bgModes[i], editor.bgMode);
            assertEquals(blur[i], editor.blurSeekBar.getProgress());
            assertEquals(shapes[i], editor.backgroundLayer.getChildCount());
            for (int s = 0; s < shapes[i]; s++) {
                MaskableFrameLayout mask = (MaskableFrameLayout) editor.backgroundLayer.getChildAt(s);
                View placeholder = mask.getChildAt(0);
                assertTrue(placeholder.hasOnClickListeners());
                // the shape is cut out of the background where its mask sits
                int x = (int) (mask.getX() + mask.getWidth() / 2), y = (int) (mask.getY() + mask.getHeight() / 2);
                // The unsigned shift keeps only the alpha byte, for example 0x00FFFFFF >>> 24 = 0,
                // so the pixel is fully transparent.
                assertEquals(0, editor.shapeBitmap.getPixel(x, y) >>> 24);
            }
            assertEquals(content[i], layers(editor.canvasLayer));
        }
    }

    @Test
    public void designStripTapLoadsTheTappedTemplate() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // Idling after the footer click lets the strip lay out its rows;
        // findViewHolderForAdapterPosition finds only rows that have been laid out.
        editor.findViewById(R.id.rel_design_footer).performClick();
        TestSupport.idle();
        RecyclerView strip = editor.findViewById(R.id.design_rec);
        assertEquals(4, strip.getAdapter().getItemCount());

        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView1).performClick();
        TestSupport.idle();
        assertEquals(3, editor.selectedTemplate.gett_id());
        assertEquals(1, editor.backgroundLayer.getChildCount());
        assertEquals("Love|t1_st1", layers(editor.canvasLayer));
        // The adapter's selected position follows the tapped row.
        assertEquals(2, editor.designAdapter.selectedPosition);
    }

    /** The canvas's texts and stickers, bottom first: text, or the sticker's drawable name. */
    private static String layers(ViewGroup canvas) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            View v = canvas.getChildAt(i);
            // Any child that is not a TextAutoFitRelView is cast to StickerResizableView, so
            // another view type here throws ClassCastException.
            names.add(v instanceof TextAutoFitRelView ? ((TextAutoFitRelView) v).getTextInfo().text
                    : ((StickerResizableView) v).getComponentInfo().resName);
        }
        // Template index 0 gives "Your Text Here|a_5"; an empty canvas gives "".
        return String.join("|", names);
    }
}
