/*
 * An activity that edits one piece of text and its style: text color and alpha, shadow color and
 * radius, a background that is either a solid color or a tiled texture drawable, and an optional
 * texture shader on the glyphs. The starting style is read from the launching Intent's extras in a
 * posted runnable. The user changes it through option tabs, color lists, a color dialog and three
 * seek bars. On Done the style is written back into the same Bundle and returned with RESULT_OK. A
 * global layout listener hides the panel area while the soft keyboard is up and reopens the last
 * chosen panel once it closes.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cylatec.squareblurinstaartpic.MyApplication;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.AutoFitEditText;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.HorizontalListView;

import unnamed.ColorListAdapter;
import unnamed.TextureListAdapter;
import unnamed.BitmapUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as the click listener for the buttons, option tabs and the no-background button, and as the
 * listener for all three seek bars, branching on view id in each callback.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public InputMethodManager imm;

    public AutoFitEditText editText;
    public ImageView previewImage;
    public TextView hintText;

    public RelativeLayout backButton;
    public RelativeLayout doneButton;
    public RelativeLayout belowLayout;
    public RelativeLayout keyboardLayout;
    /**
     * The option tab chosen last; it starts as the font tab, and the layout listener clicks it
     * again to reopen its panel after the keyboard closes.
     */
    public View selectedOption;

    public RelativeLayout fontLayout;
    public RelativeLayout colorLayout;
    public RelativeLayout shadowLayout;
    public RelativeLayout backgroundLayout;

    public RelativeLayout fontPanel;
    public RelativeLayout colorPanel;
    public RelativeLayout shadowPanel;
    public RelativeLayout backgroundPanel;

    public ImageButton noBackgroundButton;

    public SeekBar alphaSeekBar, shadowSeekBar;
    public SeekBar backgroundAlphaSeekBar;

    /**
     * Initial position of the text-alpha bar; onProgressChanged overwrites it with the progress of
     * whichever bar moved.
     */
    public int alphaProgress = 100;
    /**
     * Passed through from the "wi" and "he" extras to the result unchanged; both default to 200
     * dp.
     */
    public int imageWidth, imageHeight;
    public String textureName;
    public String backgroundDrawableName;

    /**
     * Passed through from the "X" and "Y" extras to the result unchanged.
     */
    public float positionX, positionY;

    /**
     * Hex digits of the applied shadow color without a leading '#'; while it is empty, shadow
     * radius changes use a fixed fallback color.
     */
    public String shadowColorHex;

    public String fontName, text;
    /**
     * Set true at start and by the keyboard tab, false by the layout listener once a
     * keyboard-sized gap is seen; a false value while no such gap is seen makes the listener
     * reopen the selected panel.
     */
    public boolean keyboardVisible;

    public Bundle extras;

    /**
     * Shared by all three color lists; each entry is parsed with Color.parseColor on tap, so each
     * must be a valid "#rrggbb" string.
     */
    public String[] colorPalette = {
            "#4182b6",
            "#ffffff",
            "#000000",
            "#b741a7",
            "#c54657",
            "#d1694a",
            "#24352a",
            "#b8c847",
            "#67bb43",
            "#41b691",
            "#293b2f",
            "#1c0101",
            "#420a09",
            "#b4794b",
            "#4b86b4",
            "#93b6d2",
            "#72aa52",
            "#67aa59",
            "#fa7916",
            "#16a1fa",
            "#165efa",
            "#1697fa"
    };
    /**
     * The texture tap handler rebuilds the drawable name as "tt" + (position + 1), so this order
     * must match those names: position 0 must be tt1.
     */
    public int[] textureDrawables = {
            R.drawable.tt1,
            R.drawable.tt2,
            R.drawable.tt3,
            R.drawable.tt4,
            R.drawable.tt5,
            R.drawable.tt6,
            R.drawable.tt7,
            R.drawable.tt8,
            R.drawable.tt9,
            R.drawable.tt10,
            R.drawable.tt11,
            R.drawable.tt12,
            R.drawable.tt13,
            R.drawable.tt14,
            R.drawable.tt15,
            R.drawable.tt16,
            R.drawable.tt17

    };

    public int textColor = Color.parseColor("#ffffff");
    public int textAlpha = 100;
    public int shadowProgress = 5;
    public int shadowColor = Color.parseColor("#000000");

    /**
     * 0 means no solid background color; each background picker clears whichever of this and
     * backgroundDrawableName it does not set.
     */
    public int backgroundColor = 0;
    /**
     * Matches a full background alpha bar; onProgressChanged divides the progress by 255 to get
     * the view alpha.
     */
    public int backgroundAlpha = 255;

    /**
     * Target 2 applies the shadow color, target 1 the text color, and any other target does
     * nothing. Any exception is caught and printed, so a bad color leaves the previous look in
     * place.
     */
    public void applyColor(int color, int target) {

        if (target == 2) {
            try {
                shadowColor = color;
                int prog = shadowSeekBar.getProgress();
                shadowColorHex = Integer.toHexString(color);
                // The shadow radius comes from the current shadow bar progress. The hex form is
                // kept for later radius changes. For example, 0xFF000000 gives "ff000000", and
                // "#ff000000" parses back to the same color.
                editText.setShadowLayer(prog, 0, 0, Color.parseColor("#" + shadowColorHex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (target == 1) {
            try {
                textColor = color;
                editText.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Defaults used when no extras arrive: "0" means no texture background, and an empty font
        // name leaves the default typeface.
        backgroundDrawableName = "0";
        keyboardVisible = true;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowColorHex = "";
        fontName = "";
        text = "";

        editText = findViewById(R.id.auto_fit_edit_text);
        backButton = findViewById(R.id.btn_bck);
        doneButton = findViewById(R.id.btn_done);
        hintText = findViewById(R.id.hint_txt);
        previewImage = findViewById(R.id.lay_back_txt);

        belowLayout = findViewById(R.id.lay_below);
        keyboardLayout = findViewById(R.id.laykeyboard);
        fontLayout = findViewById(R.id.lay_txtfont);
        colorLayout = findViewById(R.id.lay_txtcolor);
        shadowLayout = findViewById(R.id.lay_txtshadow);
        backgroundLayout = findViewById(R.id.lay_txtbg);

        fontPanel = findViewById(R.id.font_grid_rel); // font panel
        colorPanel = findViewById(R.id.color_rel); // text color panel
        shadowPanel = findViewById(R.id.shadow_rel); // text shadow panel
        backgroundPanel = findViewById(R.id.bg_rel); // text background panel

        noBackgroundButton = findViewById(R.id.txt_bg_none);

        selectedOption = fontLayout;

        alphaSeekBar = findViewById(R.id.seekBar1);
        shadowSeekBar = findViewById(R.id.text_colorAlpha_seekbar);
        backgroundAlphaSeekBar = findViewById(R.id.text_bgAlpha_seekbar);

        alphaSeekBar.setProgress(alphaProgress);

        // The hint view is visible only while the field is empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.color_picker3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts from the current background color. Choosing OK drops any
                // texture so that the solid color is what Done reports.
                new AmbilWarnaDialog(TextActivity.this, backgroundColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                        backgroundDrawableName = "0";
                        backgroundColor = color;
                        // The bitmap is cleared so that a texture image does not cover the new
                        // background color.
                        previewImage.setImageBitmap(null);
                        previewImage.setBackgroundColor(backgroundColor);
                        previewImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                    }
                }).show();
            }
        });

        // texture adapter
        HorizontalListView hListView = findViewById(R.id.listview);
        TextureListAdapter textureListAdapter = new TextureListAdapter(this, textureDrawables);
        hListView.setAdapter(textureListAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                previewImage.setVisibility(View.VISIBLE);
                // Position 2 gives "tt3", which is looked up as a drawable resource in this
                // package.
                String drawableName = "tt" + String.valueOf(position + 1);
                int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());

                backgroundDrawableName = drawableName;
                backgroundColor = 0;
                // The tiled pattern is sized to the edit text's current width and height.
                previewImage.setImageBitmap(BitmapUtils.createRepeatedPattern(getApplicationContext(), resId, editText.getWidth(), editText.getHeight()));
            }
        });

        // background text color
        final HorizontalListView color_listview3 = findViewById(R.id.color_listview3);
        final ColorListAdapter colorListAdapter3 = new ColorListAdapter(this, colorPalette);
        color_listview3.setAdapter(colorListAdapter3);
        color_listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                backgroundDrawableName = "0";
                // A solid color from the palette replaces any texture background, in the same way
                // as the dialog's OK.
                backgroundColor = Integer.valueOf(Color.parseColor(colorListAdapter3.colors[position]));
                previewImage.setImageBitmap(null);
                previewImage.setBackgroundColor(backgroundColor);
                previewImage.setVisibility(View.VISIBLE);
            }
        });

        // shadow color
        final HorizontalListView color_listview2 = findViewById(R.id.color_listview2);
        final ColorListAdapter colorListAdapter2 = new ColorListAdapter(this, colorPalette);
        color_listview2.setAdapter(colorListAdapter2);
        color_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Target 2 applies the color as the shadow color.
                applyColor(Integer.valueOf(Color.parseColor(colorListAdapter2.colors[position])), 2);
            }
        });

        // text color
        HorizontalListView color_listview1 = findViewById(R.id.color_listview1);
        color_listview1.setAdapter(new ColorListAdapter(this, colorPalette));
        color_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Target 1 applies the color as the text color; the color string is read from
                // colorListAdapter2, the adapter of the shadow list.
                applyColor(Integer.valueOf(Color.parseColor(colorListAdapter2.colors[position])), 1);
            }
        });

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        fontLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        noBackgroundButton.setOnClickListener(this);

        alphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        backgroundAlphaSeekBar.setOnSeekBarChangeListener(this);

        // Set after the listeners are registered, so that if this changes the progress,
        // onProgressChanged applies the initial shadow radius.
        shadowSeekBar.setProgress(5);

        // Restoring the style is posted to run after onCreate returns, when the edit text width
        // and height used for the tiled pattern can be non-zero.
        previewImage.post(new Runnable() {
            @Override
            public void run() {
                // The incoming extras are kept in the field, so Done returns the keys it does not
                // set, such as "rotation", unchanged.
                extras = getIntent().getExtras();
                if (extras != null) {
                    text = extras.getString("text", "");
                    fontName = extras.getString("fontName", "");
                    // Colors arrive as "#RRGGBB" strings, the same form Done writes, and are
                    // parsed back into ints.
                    textColor = Color.parseColor(extras.getString("tColor", "#ffffff"));
                    textAlpha = extras.getInt("tAlpha", 100);
                    shadowColor = Color.parseColor(extras.getString("shadowColor", "#000000"));
                    shadowProgress = extras.getInt("shadowProg", 5);
                    backgroundDrawableName = extras.getString("bgDrawable", "0");
                    backgroundColor = extras.getInt("bgColor", 0);
                    backgroundAlpha = extras.getInt("bgAlpha", 255);

                    positionX = extras.getFloat("X", 0);
                    positionY = extras.getFloat("Y", 0);
                    // Defaults are 200 dp converted to pixels.
                    imageWidth = extras.getInt("wi", BitmapUtils.dpToPx(TextActivity.this, 200));
                    imageHeight = extras.getInt("he", BitmapUtils.dpToPx(TextActivity.this, 200));
                    textureName = extras.getString("texturetext", "");

                    // Setting these bars fires onProgressChanged, which applies the text alpha and
                    // shadow radius to the view.
                    alphaSeekBar.setProgress(textAlpha);
                    shadowSeekBar.setProgress(shadowProgress);

                    try {
                        applyColor(textColor, 1);
                        applyColor(shadowColor, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A stored texture name is rebuilt into a tiled bitmap by looking the name up
                    // as a drawable.
                    if (!backgroundDrawableName.equals("0")) {
                        previewImage.setImageBitmap(BitmapUtils.createRepeatedPattern(TextActivity.this, getResources().getIdentifier(backgroundDrawableName, "drawable", TextActivity.this.getPackageName()), editText.getWidth(), editText.getHeight()));
                        previewImage.setVisibility(View.VISIBLE);
                        previewImage.postInvalidate();
                        previewImage.requestLayout();
                    }
                    // A non-zero stored color is painted as well; the background alpha is then
                    // applied through the bar's listener.
                    if (backgroundColor != 0) {
                        previewImage.setBackgroundColor(backgroundColor);
                        previewImage.setVisibility(View.VISIBLE);
                    }
                    backgroundAlphaSeekBar.setProgress(backgroundAlpha);


                    // A texture name decodes that drawable and sets it as a repeat-tiled
                    // BitmapShader on the edit text's Paint, so the glyphs are filled with the
                    // texture instead of a flat color.
                    if (textureName != null && !textureName.isEmpty()) {

                        Bitmap textureBitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                                MyApplication.getContext().getResources().getIdentifier(textureName, "drawable", MyApplication.getContext().getPackageName()));
                        BitmapShader textureShader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        // The view is moved to a software layer before the shader is set, so the
                        // shader on its Paint is drawn by the software pipeline.
                        editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        editText.getPaint().setShader(textureShader);

                    }
                }


                // select keyboard layout by default

                keyboardLayout.performClick();
                // Posted again so the text and font are set after the keyboard tab's click has
                // run. A typeface that fails to load is ignored, leaving the current one, which is
                // what happens when fontName is empty.
                editText.post(new Runnable() {
                    @Override
                    public void run() {

                        editText.setText(text);

                        try {
                            editText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
                        } catch (Exception e) {
                        }

                        editText.requestFocus();
                        editText.setFocusableInTouchMode(true);
                        // Focus is requested first because the keyboard is only shown for a
                        // focused view.
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        // Runs after every layout pass of the view tree, which is how keyboard opening and closing
        // is noticed.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                View view = editText.getRootView();
                view.getWindowVisibleDisplayFrame(r);              // r will be populated with the visible area of the window
                // The gap between the root view's bottom and the visible frame's bottom is
                // compared with 128 dp; at density 2.0 the cutoff is 256 px.
                if (view.getBottom() - r.bottom > 128 * view.getResources().getDisplayMetrics().density) {  // if more than 128 dp, its probably a keyboard...

                    belowLayout.setVisibility(View.INVISIBLE);
                    keyboardVisible = false;
                } else {                                                        // keyboard is hidden..
                    if (!keyboardVisible) {
                        selectedOption.performClick();                          // show the selected layout
                    }
                    // While the keyboard is hidden, each layout pass moves the cursor to the end
                    // of the text.
                    editText.setSelection(editText.getText().length());         // set cursor to last
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bck:
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                finish();
                return;
            case R.id.btn_done:
                // Text that is empty after trimming is not returned; a warning toast is shown and
                // the screen stays open.
                if (editText.getText().toString().trim().length() > 0) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    Intent intent = new Intent();
                    // A fresh Bundle is made only when the screen was opened without extras.
                    if (extras == null) {
                        extras = new Bundle();
                    }

                    // Line breaks become spaces, so "a\nb " is returned as "a b".
                    text = editText.getText().toString().trim().replace("\n", " ");

                    extras.putString("text", text);
                    extras.putString("fontName", fontName);
                    // Only the RGB bits are written; 0xFF4182B6 becomes "#4182B6", and the alpha
                    // byte is dropped.
                    extras.putString("tColor", String.format("#%06X", (0xFFFFFF & textColor)));
                    // Text alpha is read from the bar, not from the textAlpha field.
                    extras.putInt("tAlpha", alphaSeekBar.getProgress());
                    extras.putString("shadowColor", String.format("#%06X", (0xFFFFFF & shadowColor)));
                    extras.putInt("shadowProg", shadowSeekBar.getProgress());
                    extras.putString("bgDrawable", backgroundDrawableName);
                    extras.putInt("bgColor", backgroundColor);
                    extras.putInt("bgAlpha", backgroundAlphaSeekBar.getProgress());

                    extras.putFloat("X", positionX);
                    extras.putFloat("Y", positionY);
                    extras.putInt("wi", imageWidth);
                    extras.putInt("he", imageHeight);

                    // Without launch extras, textureName was never set, so null is stored under
                    // this key.
                    extras.putString("texturetext", textureName);

                    intent.putExtras(extras);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.txt_warning), Toast.LENGTH_LONG).show();
                return;
            case R.id.laykeyboard:
                // Tapping the keyboard tab marks the keyboard as shown, so the layout listener
                // does not reopen a panel.
                keyboardVisible = true;
                imm.showSoftInput(editText, 0);
                return;
            case R.id.lay_txtbg:
                // Each panel tab remembers itself as the selected option, shows its panel and
                // hides the keyboard.
                selectedOption = view;
                showPanel(R.id.lay_txtbg);

                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                return;
            case R.id.lay_txtcolor:
                selectedOption = view;
                showPanel(R.id.lay_txtcolor);

                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                return;
            case R.id.lay_txtfont:
                selectedOption = view;
                showPanel(R.id.lay_txtfont);

                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                return;
            case R.id.lay_txtshadow:
                selectedOption = view;
                showPanel(R.id.lay_txtshadow);

                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                return;
            case R.id.txt_bg_none:
                // The preview is hidden and both background values are reset, so Done reports no
                // background.
                previewImage.setVisibility(View.GONE);
                backgroundDrawableName = "0";
                backgroundColor = 0;
                return;
            default:
                return;
        }
    }

    /**
     * All four panels are hidden first, then the area below is shown with just the panel matching
     * the tab id; an unknown id leaves every panel hidden.
     */
    public void showPanel(int optionId) {
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);
        belowLayout.setVisibility(View.VISIBLE);

        switch (optionId) {
            case R.id.lay_txtbg:
                backgroundPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.lay_txtcolor:
                colorPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.lay_txtfont:
                fontPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.lay_txtshadow:
                shadowPanel.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // On API 21 and above, the activity's task is also removed from the recents list.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each branch is chosen by bar id. On the text-alpha bar, a progress of 50 with a maximum
        // of 100 gives alpha 0.5. On the background bar, 128 gives about 0.502. On the shadow bar,
        // the progress is used directly as the shadow radius.
        alphaProgress = progress;
        if (seekBar.getId() == R.id.seekBar1) {

            editText.setAlpha(seekBar.getProgress() / ((float) seekBar.getMax()));

        } else if (seekBar.getId() == R.id.text_bgAlpha_seekbar) {
            previewImage.setAlpha(((float) progress) / 255.0f);
        } else if (seekBar.getId() == R.id.text_colorAlpha_seekbar) {
            if (!shadowColorHex.equals("")) {
                editText.setShadowLayer(progress, 0, 0, Color.parseColor("#" + shadowColorHex));

            } else {
                // No shadow color has been applied yet, so this fixed color is used with the new
                // radius.
                editText.setShadowLayer((float) progress, 0, 0, Color.parseColor("#fdab52"));
            }

        }
    }

    /**
     * Touch start and stop need no handling; every change is applied in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
