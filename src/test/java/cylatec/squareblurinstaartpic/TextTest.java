/*
 * Robolectric tests of adding, styling, editing, duplicating, moving and deleting text layers in
 * the editor. Adding and editing go through TextActivity. The editor's click is read back as a
 * started-for-result intent, and a TextActivity is built from that same intent and driven through
 * its lists and seek bars. Its result intent is then handed to the editor with receiveResult,
 * since Robolectric does not pass results between activities on its own. The panel tests select a
 * text with a tap, drive the editor's tabs, pickers, seek bars and RecyclerView rows directly, and
 * check the selected text's TextStickerInfo after each step.
 */
package cylatec.squareblurinstaartpic;

import static cylatec.squareblurinstaartpic.TestSupport.tap;
import static cylatec.squareblurinstaartpic.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.TextActivity;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TextStickerInfo;

/** The editor's text jobs, through the editor and the text screen (TextActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    @Test
    public void addTextStyledOnTheTextScreen() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        editor.findViewById(R.id.rel_text_footer).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor's request is matched by code 711; the same started intent is reused below for
        // receiveResult.
        assertEquals(711, started.requestCode);
        // the template's text lends its style
        assertEquals("Air Planet.ttf", started.intent.getStringExtra("fontName"));
        TextActivity screen = textScreen(started.intent);
        View hint = screen.findViewById(R.id.hint_txt);
        assertEquals(View.VISIBLE, hint.getVisibility());
        type(screen, "Hello");
        // Setting the text through type() fires the field's watchers, and those hide the hint.
        assertEquals(View.GONE, hint.getVisibility());
        // Row 3 of the first colour list becomes textColor #B741A7, and row 4 of the second list
        // becomes shadowColor #C54657 (checked below).
        pick(screen, R.id.color_listview1, 3);
        pick(screen, R.id.color_listview2, 4);
        ((SeekBar) screen.findViewById(R.id.text_colorAlpha_seekbar)).setProgress(9);
        // Row 0 of the background list is checked as bgDrawable "tt1"; the seek bars set just
        // before and after are checked as shadowProg 9, textAlpha 60 and bgAlpha 128.
        pick(screen, R.id.listview, 0);
        ((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(60);
        ((SeekBar) screen.findViewById(R.id.text_bgAlpha_seekbar)).setProgress(128);
        screen.findViewById(R.id.btn_done).performClick();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestSupport.idle();

        // The template's text and sticker plus the new text make 3, and the new text sits on top
        // at index 2.
        assertEquals(3, editor.canvasLayer.getChildCount());
        TextAutoFitRelView added = (TextAutoFitRelView) editor.canvasLayer.getChildAt(2);
        TextStickerInfo info = added.getTextInfo();
        assertEquals("Hello", info.text);
        assertEquals("#B741A7", info.textColor);
        assertEquals("#C54657", info.shadowColor);
        assertEquals(9, info.shadowProg);
        assertEquals("tt1", info.bgDrawable);
        assertEquals(60, info.textAlpha);
        assertEquals(128, info.bgAlpha);
        // The added text comes back selected, with its border shown and the text panel open.
        assertTrue(added.getBorderVisbilty());
        assertEquals(View.VISIBLE, editor.textMainPanel.getVisibility());
        // the new text takes touches: a drag moves it
        float x = added.getX();
        touch(added, MotionEvent.ACTION_DOWN, 40, 40);
        touch(added, MotionEvent.ACTION_MOVE, 60, 40);
        touch(added, MotionEvent.ACTION_UP, 60, 40);
        // A 20-pixel drag, from x 40 to 60 in the view's own coordinates, moves the view by the
        // same 20 pixels, with a 0.5 tolerance.
        assertEquals(x + 20, added.getX(), 0.5f);
    }

    @Test
    public void textScreenDefaultsBackgroundColourNoneEmptyAndCancel() {
        // a template without text: the text screen starts on the default style
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 3).get();
        // Template index 3 has no text or sticker, so nothing lends a style.
        assertEquals(0, editor.canvasLayer.getChildCount());
        editor.findViewById(R.id.rel_text_footer).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        TextActivity screen = textScreen(started.intent);
        assertEquals(Color.WHITE, ((EditText) screen.findViewById(R.id.auto_fit_edit_text)).getCurrentTextColor());
        assertEquals(Color.BLACK, screen.shadowColor);
        // The background drawable name "0" stands for none, the same value ll_nonetextbg sets in
        // the editor.
        assertEquals("0", screen.backgroundDrawableName);
        View preview = screen.findViewById(R.id.lay_back_txt);

        // Choosing row 6 of the background colour list both shows the preview and sets its colour.
        pick(screen, R.id.color_listview3, 6);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(Color.parseColor("#24352a"), screen.backgroundColor);
        screen.findViewById(R.id.color_picker3).performClick();
        AlertDialog colourDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(colourDialog.isShowing());
        colourDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Accepting the dialog with its initial choice still leaves a non-zero colour.
        assertTrue(screen.backgroundColor != 0);
        screen.findViewById(R.id.txt_bg_none).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(0, screen.backgroundColor);

        // Text made only of spaces counts as empty.
        type(screen, "   ");
        screen.findViewById(R.id.btn_done).performClick();
        assertEquals(screen.getString(R.string.txt_warning), ShadowToast.getTextOfLatestToast());
        // The warning toast is shown and the screen stays open for another try.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btn_bck).performClick();
        assertTrue(screen.isFinishing());
        // A cancel result with no data must leave the canvas unchanged.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertEquals(0, editor.canvasLayer.getChildCount());
    }

    @Test
    public void editReplacesTheSelectedTextKeepingItsRotationAndTexture() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        // the template's text lies under its sticker
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        tap(text);
        // a second text, given a texture of its own
        editor.findViewById(R.id.text_duplicate_lay).performClick();
        // The duplicate goes on top at index 2 and takes the selection, so the texture below
        // applies to it alone.
        TextAutoFitRelView textured = (TextAutoFitRelView) editor.canvasLayer.getChildAt(2);
        editor.findViewById(R.id.rel_text_colors).performClick();
        tapRow(editor, R.id.rectexturefor_text, 3);
        assertEquals("txt4", textured.getTextureShader());

        // The rotation is set directly, so the edit must carry it over to the replacement text.
        text.setRotation(30f);
        tap(text);
        edit(editor, text, "Edited");
        assertEquals("Edited", text.getText());
        assertEquals(30f, text.getRotation(), 0.01f);
        // The original had no texture, so it still has none after the edit.
        assertEquals("", text.getTextureShader());
        assertFalse(editor.textEditMode);
        // The count stays 3: the edit replaces the text and adds nothing.
        assertEquals(3, editor.canvasLayer.getChildCount());

        tap(textured);
        edit(editor, textured, "Again");
        assertEquals("Again", textured.getText());
        // The copy's texture "txt4" survives its own edit.
        assertEquals("txt4", textured.getTextureShader());
    }

    /** Edit on the selected text, its words replaced on the text screen, then Done. */
    private static void edit(MainCodeActivity editor, TextAutoFitRelView text, String words) {
        editor.findViewById(R.id.text_edit_lay).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // A null here means the edit button did not start the text screen.
        assertNotNull(started);
        TextActivity screen = textScreen(started.intent);
        // The text screen opens filled with the selected text's current words.
        assertEquals(text.getText(), ((EditText) screen.findViewById(R.id.auto_fit_edit_text)).getText().toString());
        type(screen, words);
        screen.findViewById(R.id.btn_done).performClick();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestSupport.idle();
    }

    @Test
    public void tabsAndFontApplyToTheSelectedTextOnly() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        tap(text);
        assertTrue(text.getBorderVisbilty());
        assertEquals(View.VISIBLE, editor.textMainPanel.getVisibility());
        int[] tabs = {R.id.rel_text_colors, R.id.rel_text_shadow, R.id.rel_text_bg, R.id.rel_text_control, R.id.rel_text_fonts};
        int[] panels = {R.id.text_color_container, R.id.text_shadow_container, R.id.text_bg_container,
                R.id.text_control_container, R.id.text_fonts_container};
        for (int i = 0; i < tabs.length; i++) {
            editor.findViewById(tabs[i]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(panels[i]).getVisibility());
            // The index (i + 1) % 5 wraps around, so the last tab, fonts, checks that the first
            // panel, colours, is hidden.
            assertEquals(View.GONE, editor.findViewById(panels[(i + 1) % panels.length]).getVisibility());
        }
        TestSupport.idle();

        // a copy is selected in place of the original; the font goes to the copy alone
        editor.findViewById(R.id.text_duplicate_lay).performClick();
        TextAutoFitRelView copy = (TextAutoFitRelView) editor.canvasLayer.getChildAt(2);
        // The row is looked up by name, so the test does not depend on the font list's order.
        int row = editor.fontList.indexOf("DejaVuSansMono.ttf");
        tapRow(editor, R.id.font_rec, row);
        assertEquals(row, editor.fontAdapter.selectedPosition);
        assertEquals("DejaVuSansMono.ttf", copy.getTextInfo().fontName);
        // The original keeps the template's font.
        assertEquals("Air Planet.ttf", text.getTextInfo().fontName);

        editor.findViewById(R.id.lay_down_text).performClick();
        assertEquals(View.GONE, editor.textMainPanel.getVisibility());
        // Closing the panel also takes the selection off the copy.
        assertFalse(copy.getBorderVisbilty());
    }

    @Test
    public void colourOpacityShadowAndBackground() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        tap(text);
        editor.findViewById(R.id.rel_text_colors).performClick();
        TestSupport.idle();
        View colours = editor.findViewById(R.id.text_color_linepicker);
        // Lifting a finger at (1, 1) on the line picker sets its colour on the selected text.
        touch(colours, MotionEvent.ACTION_UP, 1, 1);
        // The picker's int colour is masked to RGB and formatted upper-case, for example
        // 0xFF12AB34 becomes "#12AB34".
        assertEquals(String.format("#%06X", 0xFFFFFF & editor.textColorPicker.getColor()), text.getTextInfo().textColor);
        ((SeekBar) editor.findViewById(R.id.text_colorAlpha_seekbar)).setProgress(40);
        assertEquals(40, text.getTextInfo().textAlpha);

        editor.findViewById(R.id.rel_text_shadow).performClick();
        TestSupport.idle();
        touch(editor.findViewById(R.id.text_shadow_linepicker), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(String.format("#%06X", 0xFFFFFF & editor.textShadowColorPicker.getColor()), text.getTextInfo().shadowColor);
        ((SeekBar) editor.findViewById(R.id.text_shodowAlpha_seekbar)).setProgress(12);
        assertEquals(12, text.getTextInfo().shadowProg);

        editor.findViewById(R.id.rel_text_bg).performClick();
        TestSupport.idle();
        touch(editor.findViewById(R.id.text_bg_linepicker), MotionEvent.ACTION_UP, 1, 1);
        // The background colour is stored as an int, unlike the text and shadow colours, which are
        // stored as strings.
        assertEquals(editor.textBgColorPicker.getColor(), text.getTextInfo().bgColor);
        ((SeekBar) editor.findViewById(R.id.text_bgAlpha_seekbar)).setProgress(51);
        // A progress of 51 out of 255 gives an alpha of 51 / 255 = 0.2 on the background view.
        assertEquals(0.2f, text.backgroundView.getAlpha(), 0.01f);
        tapRow(editor, R.id.text_bgrec, 1);
        assertEquals("tt2", text.getTextInfo().bgDrawable);
        // Choosing a drawable clears the editor's background colour to 0.
        assertEquals(0, editor.textBgColor);
        editor.findViewById(R.id.ll_nonetextbg).performClick();
        assertEquals("0", text.getTextInfo().bgDrawable);
        // None resets both the drawable name and its alpha.
        assertEquals(0, text.getTextInfo().bgAlpha);

        // the colour from the picture (ColorPickActivity, 611) recolours the text, nothing else
        int bgAlpha = ((SeekBar) editor.findViewById(R.id.text_bgAlpha_seekbar)).getProgress();
        editor.findViewById(R.id.btn_textpic_color).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("txtColor", pick.intent.getStringExtra("way"));
        // The reply is built by hand: the colour, the same "way", and the position taken from the
        // request's "visiPosition" extra.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("color", Color.rgb(0x12, 0x34, 0x56))
                .putExtra("way", "txtColor").putExtra("position", pick.intent.getIntExtra("visiPosition", -1)));
        TestSupport.idle();
        // The rgb value 0x12, 0x34, 0x56 reaches the text as "#123456".
        assertEquals("#123456", text.getTextInfo().textColor);
        // The background alpha seek bar keeps the value read before the pick.
        assertEquals(bgAlpha, ((SeekBar) editor.findViewById(R.id.text_bgAlpha_seekbar)).getProgress());
        assertTrue(text.getBorderVisbilty());
    }

    @Test
    public void textureFillLeavesTheBackgroundAndIsRemoved() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        editor.findViewById(R.id.rel_text_footer).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        TextActivity screen = textScreen(started.intent);
        type(screen, "Fill");
        // Row 2 of the background list gives the new text the drawable "tt3", checked below.
        pick(screen, R.id.listview, 2);
        screen.findViewById(R.id.btn_done).performClick();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestSupport.idle();
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(2);

        editor.findViewById(R.id.rel_text_colors).performClick();
        tapRow(editor, R.id.rectexturefor_text, 0);
        assertEquals("txt1", text.getTextureShader());
        // The texture is applied as a shader on the text paint.
        assertNotNull(text.textView.getPaint().getShader());
        assertEquals("tt3", text.getTextInfo().bgDrawable);
        // Applying the texture leaves the background drawable and its full alpha of 255 as they
        // were.
        assertEquals(255, text.getTextInfo().bgAlpha);
        editor.findViewById(R.id.ll_nonetexttexture).performClick();
        assertEquals("", text.getTextureShader());
        // Removing the texture clears both the name and the paint shader.
        assertNull(text.textView.getPaint().getShader());
    }

    @Test
    public void nudgeDuplicateAndDelete() {
        MainCodeActivity editor = TestSupport.editor("DEFAULT", 0).get();
        TextAutoFitRelView text = (TextAutoFitRelView) editor.canvasLayer.getChildAt(0);
        tap(text);
        float x = text.getX();
        float y = text.getY();
        View right = editor.findViewById(R.id.btn_text_right);
        touch(right, MotionEvent.ACTION_DOWN, 1, 1);
        // A down and an up on an arrow button move the selected text by 1 pixel, as the two checks
        // below show.
        touch(right, MotionEvent.ACTION_UP, 1, 1);
        View down = editor.findViewById(R.id.btn_text_down);
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        touch(down, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(x + 1, text.getX(), 0.01f);
        assertEquals(y + 1, text.getY(), 0.01f);

        editor.findViewById(R.id.text_duplicate_lay).performClick();
        assertEquals(3, editor.canvasLayer.getChildCount());
        TextAutoFitRelView copy = (TextAutoFitRelView) editor.canvasLayer.getChildAt(2);
        assertEquals(text.getText(), copy.getText());
        assertTrue(copy.getBorderVisbilty());
        // After duplicating, the copy is selected and the original is not.
        assertFalse(text.getBorderVisbilty());

        copy.deleteView.performClick();
        TestSupport.idle();
        assertEquals(2, editor.canvasLayer.getChildCount());
        // Deleting the only selected text closes the text panel.
        assertEquals(View.GONE, editor.textMainPanel.getVisibility());
    }

    private static TextActivity textScreen(Intent intent) {
        // Built from the editor's own intent, so the screen sees the extras the editor put in,
        // such as the font name.
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, intent).setup().visible().get();
        TestSupport.idle();
        return screen;
    }

    private static void type(TextActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.auto_fit_edit_text)).setText(text);
    }

    private static void pick(TextActivity screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        // No row view is passed, and the position is used as the id too.
        list.performItemClick(null, position, position);
    }

    /** Taps row {@code index} of an editor list, after the frame that lays the list out. */
    private static void tapRow(MainCodeActivity editor, int listId, int index) {
        // Idling first lets the list lay out its rows; getChildAt counts attached rows, which
        // match adapter positions only while the list is at its start.
        TestSupport.idle();
        RecyclerView list = editor.findViewById(listId);
        View row = list.getChildAt(index);
        // The row's centre, in the list's coordinates, since the touch is dispatched to the list
        // itself.
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Idling after the touch runs what the row's handler posts.
        TestSupport.idle();
    }
}
