package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextureTextAdapter;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.AlertDialogHelper;
import unnamed.BitmapUtils;
import unnamed.FontSelector;
import unnamed.StickerAddRunnable;
import unnamed.StickerColorRunnable;
import unnamed.StickerInfo;
import unnamed.StickerTouchListener;
import unnamed.TextBgRunnable;
import unnamed.TextColorRunnable;
import unnamed.TextShadowRunnable;
import unnamed.TextStickerInfo;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen that hosts the sticker and text views on canvasLayer. Many results and color
 * changes act on the last child of canvasLayer, so the view being edited is expected to be the
 * topmost one.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener, StickerResizableView.StickerActionListener, StickerTouchListener.TouchCallback, StickerTouchListener.TouchListener {
    /**
     * Request code for the text editor. If that editor is cancelled, textEditMode is cleared so
     * the next result adds a new text view instead of overwriting one.
     */
    private static final int REQUEST_TEXTEDITOR = 711;

    public FrameLayout slidePanel;
    public RecyclerView designRecycler;
    public ImageView leftImage;
    public RelativeLayout colorPanelLayout;
    public LinearLayout bgContainer;
    public Bitmap cachedBitmap;
    public String colorType;
    public RelativeLayout shapeLayout;
    public String currentPath;
    public RelativeLayout colorLayout;
    public RelativeLayout backgroundLayer;
    public RelativeLayout bottomBar;
    public RecyclerView blurList;
    public ImageView rightImage;
    public MainDesignAdapter designAdapter;
    public int textColor;
    public ImageView previewImage;
    public MainBgColorAdapter bgColorAdapter;
    public Bitmap shapeBitmap;
    public String textureText;
    public MainBgTextureAdapter bgTextureAdapter;
    public int stickerColor;
    public MainBgTextureAdapter bgShapeAdapter;
    public FontSelector fontAdapter;
    public RelativeLayout highlightLayout;
    public TextureTextAdapter textTextureAdapter;
    public ImageView addPhotoIcon;
    public TextTextureBgAdapter textTextureBgAdapter;
    public ToolAdapter toolAdapter;
    public RelativeLayout bgDownLayout;
    public View dropView;
    public ImageView controlsImage;
    public ImageView addImage;
    public RelativeLayout cornerLayout;
    public LinearLayout adjustLayout;
    public RelativeLayout borderLayout;
    public File tempFile;
    public int canvasHeight;
    public int canvasWidth;
    public RelativeLayout canvasLayer;
    public LinearLayout toolbarLayout;
    public ArrayList<String> fontNames;
    public SeekBar blurSeekBar;
    public ImageView controlsImage2;
    public float rotationAngle;
    public Animation fadeOutAnim;
    public LineColorPicker textColorPicker;
    public Animation showAnimation;
    public ImageView iconImage;
    public LinearLayout bottomToolsLayout;
    public SeekBar hueSeekBar;
    public SeekBar fontSizeSeekBar;
    public RelativeLayout canvasContainer;
    public LineColorPicker stickerColorPicker;
    public LineColorPicker textShadowColorPicker;
    public SeekBar textBgAlphaSeekBar;
    public RelativeLayout effectPanel;
    public SeekBar spacingSeekBar;
    public LineColorPicker textBgColorPicker;
    public SeekBar shadowSeekBar;
    public RecyclerView colorListView;
    public boolean hasChanges = false;
    public List<TemplateInfo> allTemplates = new ArrayList<>();
    public int bgMode = 4;
    public TemplateInfo selectedTemplate = null;
    public HashMap<Integer, Integer> bitmapIndexMap = new HashMap<>();
    public int selectedIndex = 0;
    public View selectedView = null;
    public int shadowColor = Color.BLACK;
    public int bgColor2 = 0;
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    public int blurProgress = 0;
    public boolean hasNormalImage = false;
    // set while an existing text sticker is being edited in the text editor
    public boolean textEditMode = false;

    /**
     * Discard hides both layers, clears currentPath and closes the activity. Cancel only brings
     * the toolbar back.
     */
    public final void showDiscardDialog() {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        String discardMsg = getString(R.string.discard_msg);
        builder.params.message = discardMsg;
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.discard_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backgroundLayer.setVisibility(View.INVISIBLE);
                        canvasLayer.setVisibility(View.INVISIBLE);
                        currentPath = "";
                        finish();
                    }
                });

        builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                });

        builder.create().show();
    }

    /**
     * Syncs the panel controls to the item that was just selected. A stickerId of "hideboder"
     * hides every border first; other ids leave borders as they are.
     */
    public final void applyViewSelection(View item, String stickerId) {
        this.dropView = item;

        if (stickerId.equals("hideboder")) {
            hideAllBorders();
        }

        if (item instanceof StickerResizableView) {
            this.colorPanelLayout.setVisibility(View.GONE);
            StickerResizableView stickerItem = (StickerResizableView) item;
            stickerColor = stickerItem.getImgColor();
            stickerColorPicker.setSelectedColor(stickerItem.getImgColor());
            fontSizeSeekBar.setProgress(stickerItem.getOpecitySticker());
            hueSeekBar.setProgress(stickerItem.getHueProg());
        }

        if (item instanceof TextAutoFitRelView) {
            TextAutoFitRelView textItem = (TextAutoFitRelView) item;
            TextStickerInfo textInfo = textItem.getTextInfo();
            shapeLayout.setVisibility(View.GONE);
            textShadowColorPicker.setSelectedColor(Color.parseColor(textInfo.shadowColor));
            // A bgDrawable of "0" means a plain color background; any other value is a texture
            // name. If the name is not found in imageNames, the previous selectedPosition is kept.
            if (!textInfo.bgDrawable.equals("0")) {
                // Set bg texture
                TextTextureBgAdapter adapter = textTextureBgAdapter;
                String drawableName = textInfo.bgDrawable;
                for (int q = 0; q < adapter.imageNames.length; q++) {
                    if (drawableName.equals(adapter.imageNames[q])) {
                        adapter.selectedPosition = q;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // With a texture background the color picker shows transparent, so no color looks
                // chosen.
                textBgColorPicker.setSelectedColor(Color.TRANSPARENT);
            } else {
                // 500 is the position used here when no background texture is chosen.
                textTextureBgAdapter.setSelectedPosition(500);
                textBgColorPicker.setSelectedColor(textInfo.bgColor);
            }

            spacingSeekBar.setProgress(textInfo.textAlpha);
            shadowSeekBar.setProgress(textInfo.shadowProg);
            textBgAlphaSeekBar.setProgress(textInfo.bgAlpha);
            textColor = Color.parseColor(textItem.getTextColor());
            fontAdapter.setSelectedFont(textInfo.fontName);

            // A non-empty texture takes precedence over the text color. The return skips the
            // plain-color picker update below, while null or empty falls through to it.
            if (textInfo.textureText != null && !textInfo.textureText.isEmpty()) {
                // Set text texture
                TextureTextAdapter textAdapter = textTextureAdapter;
                String textureName = textInfo.textureText;
                for (int q = 0; q < textAdapter.imageNames.length; q++) {
                    if (textureName.equals(textAdapter.imageNames[q])) {
                        textAdapter.selectedPosition = q;
                        break;
                    }
                }
                textAdapter.notifyDataSetChanged();
                textColorPicker.setSelectedColor(Color.TRANSPARENT);
                return;
            }
            // 1000 is the position used here when no text texture is chosen.
            textTextureAdapter.setSelectedPosition(1000);
            textColorPicker.setSelectedColor(textColor);
        }
    }

    public final void updateViewControls(View item) {
        if (this.controlsImage.getVisibility() == View.GONE) {
            this.controlsImage.setVisibility(View.VISIBLE);
        }

        if (item instanceof StickerResizableView) {
            StickerResizableView stickerItem = (StickerResizableView) item;
            fontSizeSeekBar.setProgress(stickerItem.getOpecitySticker());
            hueSeekBar.setProgress(stickerItem.getHueProg());
        }
    }

    /**
     * Only text views with a visible border are recolored, which marks them as the current
     * selection. A background alpha of 0 is raised to 127 (about half of 255) so the new color is
     * actually seen.
     */
    public void applyBgColorToTexts(int color) {
        int childCount = canvasLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayer.getChildAt(i);
            if (child instanceof TextAutoFitRelView) {
                TextAutoFitRelView textView = (TextAutoFitRelView) child;
                if (!textView.getBorderVisbilty()) {
                    continue;
                }
                if (textBgAlphaSeekBar.getProgress() == 0) {
                    textBgAlphaSeekBar.setProgress(127);
                }
                textView.setBgAlpha(textBgAlphaSeekBar.getProgress());
                textView.setBgColor(color);
                bgColor2 = color;
                textTextureBgAdapter.setSelectedPosition(500);
                textBgColorPicker.setSelectedColor(color);
            }
        }
    }

    /**
     * Recolors every bordered item. For text, choosing a plain color also clears the texture name
     * and the shader so the color is what gets drawn.
     */
    public void applyColorToItems(int color) {
        int childCount = canvasLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayer.getChildAt(i);
            if (child instanceof StickerResizableView) {
                StickerResizableView stickerView = (StickerResizableView) child;
                if (!stickerView.getBorderVisbilty()) {
                    continue;
                }
                stickerView.setColor(color);
                stickerColor = color;
                stickerColorPicker.setSelectedColor(color);
            } else if (child instanceof TextAutoFitRelView) {
                TextAutoFitRelView textView = (TextAutoFitRelView) child;
                if (!textView.getBorderVisbilty()) {
                    continue;
                }
                textView.setTextColor(color);
                textColor = color;
                textColorPicker.setSelectedColor(color);
                textTextureAdapter.setSelectedPosition(1000);
                textureText = "";
                textView.setShadernull();
            }
        }
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. Each request code has its own independent if block, and
     * only the block whose code matches does anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Normal images are always stored under key 0, so a new one replaces the previous entry in
        // both maps.
        Integer key = 0;
        if (resultCode == -1) {
            // Sticker picked. It is placed as a 200dp square centered in the container. For
            // example, with a 1080 px wide container at density 3, 100dp is 300 px, so posX = 540
            // - 300 = 240 and the width is 600 px.
            if (requestCode == 54) {
                String g = data.getStringExtra("emojipath");
                String colorType = data.getStringExtra("colortype");
                this.colorType = colorType;
                this.toolbarLayout.setVisibility(View.GONE);
                // The sliders are reset before stickerInfo is built, because hueProgress below
                // reads hueSeekBar and so receives 2.
                fontSizeSeekBar.setProgress(100);
                hueSeekBar.setProgress(2);

                StickerInfo stickerInfo = new StickerInfo();
                stickerInfo.posX = this.canvasContainer.getWidth() / 2 - BitmapUtils.dpToPx(this, 100);
                stickerInfo.posY = this.canvasContainer.getHeight() / 2 - BitmapUtils.dpToPx(this, 100);
                stickerInfo.width = BitmapUtils.dpToPx(this, 200);
                stickerInfo.height = BitmapUtils.dpToPx(this, 200);
                stickerInfo.rotation = 0.0f;
                stickerInfo.imagePath = g;
                stickerInfo.color = 0;
                stickerInfo.opacity = 100;
                stickerInfo.type = "STICKER";
                stickerInfo.colorType = colorType;
                stickerInfo.hueProgress = hueSeekBar.getProgress();

                StickerResizableView stickerView = new StickerResizableView(this);
                stickerView.setComponentInfo(stickerInfo);
                canvasLayer.addView(stickerView);
                // The listener and border are set after addView. The posted runnable runs only
                // once the view is in the hierarchy.
                stickerView.listener = this;
                stickerView.setBorderVisibility(true);
                stickerView.post(new StickerAddRunnable(this, stickerView));
            }

            // Text editor result. Any missing extra falls back to the default shown: a 200dp box,
            // white text, black shadow, no background drawable ("0") and full background alpha.
            if (requestCode == REQUEST_TEXTEDITOR) {
                this.toolbarLayout.setVisibility(View.GONE);
                Bundle extras = data.getExtras();

                TextStickerInfo textStickerInfo = new TextStickerInfo();
                textStickerInfo.x = extras.getFloat("X", 0.0f);
                textStickerInfo.y = extras.getFloat("Y", 0.0f);
                textStickerInfo.width = extras.getInt("wi", BitmapUtils.dpToPx(this, 200));
                textStickerInfo.height = extras.getInt("he", BitmapUtils.dpToPx(this, 200));
                textStickerInfo.text = extras.getString("text", "");
                textStickerInfo.fontName = extras.getString("fontName", "");
                textStickerInfo.textColor = extras.getString("tColor", "#ffffff");
                textStickerInfo.textAlpha = extras.getInt("tAlpha", 100);
                textStickerInfo.shadowColor = extras.getString("shadowColor", "#000000");
                textStickerInfo.shadowProg = extras.getInt("shadowProg", 5);
                textStickerInfo.bgColor = extras.getInt("bgColor", Color.TRANSPARENT);
                textStickerInfo.bgDrawable = extras.getString("bgDrawable", "0");
                textStickerInfo.bgAlpha = extras.getInt("bgAlpha", 255);
                textStickerInfo.rotation = extras.getFloat("rotation", 0.0f);
                textStickerInfo.textureText = extras.getString("texturetext", "");
                fontAdapter.setSelectedFont(extras.getString("fontName", ""));
                fontAdapter.notifyDataSetChanged();

                // Edit mode rewrites the last child in place. That child must be the text view
                // that was opened for editing, since it is cast without a check.
                if (this.textEditMode) {
                    RelativeLayout relativeLayout6 = this.canvasLayer;
                    View childAt = relativeLayout6.getChildAt(relativeLayout6.getChildCount() - 1);
                    ((TextAutoFitRelView) childAt).setTextInfo(textStickerInfo, true);
                    this.textEditMode = false;
                } else {
                    TextAutoFitRelView textAutoFitRelView = new TextAutoFitRelView(this);
                    this.canvasLayer.addView(textAutoFitRelView);
                    textAutoFitRelView.setTextInfo(textStickerInfo, false);
                    textAutoFitRelView.setLayoutWH(this.canvasContainer.getWidth(), this.canvasContainer.getHeight());
                    textAutoFitRelView.listener = this;
                    textAutoFitRelView.setBorderVisibility(true);
                    refreshSelection("");
                    colorLayout.setVisibility(View.VISIBLE);

                    // After this loop the slider holds the alpha of the last child. That is the
                    // text view just added, so its textAlpha wins.
                    int childCount = this.canvasLayer.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = this.canvasLayer.getChildAt(j);
                        if (child instanceof StickerResizableView) {
                            spacingSeekBar.setProgress(((StickerResizableView) child).getComponentInfo().opacity);
                        } else if (child instanceof TextAutoFitRelView) {
                            spacingSeekBar.setProgress(((TextAutoFitRelView) child).getTextInfo().textAlpha);
                        }
                    }

                    // Deferred with post so the color panel and touch_up run after the new view
                    // has been added and its layout is queued.
                    textAutoFitRelView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (colorPanelLayout.getVisibility() == View.GONE) {
                                colorPanelLayout.setVisibility(View.VISIBLE);
                                colorPanelLayout.startAnimation(showAnimation);
                            }
                            touch_up(textAutoFitRelView);
                        }
                    });
                }
            }

            // Gallery pick for a masked sticker. GIF files are rejected with a toast; other images
            // go to MaskCropActivity, which returns under 62.
            if (requestCode == 61) {
                if (resultCode != -1) {
                    return;
                }
                try {
                    String filePath = BitmapUtils.getFilePathFromUri(data.getData(), getApplicationContext());
                    if (filePath.endsWith(".gif")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gif_warning), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Uri imageUri = data.getData();
                    Intent cropIntent = new Intent(getApplicationContext(), MaskCropActivity.class);
                    cropIntent.putExtra("formaskcrop", imageUri.toString());
                    startActivityForResult(cropIntent, 62);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // The cropped bitmap is read from BitmapUtils.placeholderBitmap, not from the intent.
            // Nothing is added when it is null.
            if (requestCode == 62) {
                try {
                    this.colorType = "colored";
                    Bitmap bitmap = BitmapUtils.placeholderBitmap;
                    if (bitmap != null) {
                        addStickerView(bitmap, "colored");
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }

            // Gallery image for the filter path. A GIF is refused, and any failure while loading
            // shows the image error toast.
            if (requestCode == 9001) {
                if (resultCode != -1) {
                    return;
                }
                try {
                    String filePath = BitmapUtils.getFilePathFromUri(data.getData(), getApplicationContext());
                    if (filePath.endsWith(".gif")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gif_warning), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap bitmap = BitmapUtils.loadScaledBitmapFromDescriptor(data.getData(), this);
                    setFilteredImage(bitmap);
                } catch (Exception exception3) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_img), Toast.LENGTH_LONG).show();
                    exception3.printStackTrace();
                }
            }

            // Camera capture lands in temp.jpg under DCIM. If that file does not exist, nothing
            // happens and no toast is shown.
            if (requestCode == 9003) {
                try {
                    if (this.tempFile == null) {
                        this.tempFile = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toString()), "temp.jpg");
                    }
                    File file = this.tempFile;
                    if (file != null && file.exists()) {
                        Uri imageUri = Uri.fromFile(this.tempFile);
                        Bitmap bitmap = BitmapUtils.loadScaledBitmapFromDescriptor(imageUri, this);
                        setFilteredImage(bitmap);
                    }
                } catch (Exception exception4) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                    exception4.printStackTrace();
                }
            }

            // Gallery image shown as the normal (unshaped) picture. It is cached under key 0 and
            // sets hasNormalImage.
            if (requestCode == 9005) {
                if (resultCode != -1) {
                    return;
                }
                try {
                    String filePath = BitmapUtils.getFilePathFromUri(data.getData(), getApplicationContext());
                    if (filePath.endsWith(".gif")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gif_warning), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap bitmap = BitmapUtils.loadScaledBitmapFromDescriptor(data.getData(), this);
                    cachedBitmap = bitmap;
                    addPhotoIcon.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    hasNormalImage = true;
                    setNormalImage(bitmap);
                    bitmapCache.put(key, bitmap);
                    bitmapIndexMap.put(key, key);
                } catch (Exception exception7) {
                    exception7.printStackTrace();
                }
            }

            // Camera counterpart of 9005. It reads the same temp.jpg and stores the result under
            // the same key 0.
            if (requestCode == 9006) {
                try {
                    if (this.tempFile == null) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toString());
                        this.tempFile = new File(dir, "temp.jpg");
                    }
                    File file = this.tempFile;
                    if (file != null && file.exists()) {
                        Uri imageUri = Uri.fromFile(tempFile);
                        Bitmap bitmap = BitmapUtils.loadScaledBitmapFromDescriptor(imageUri, this);
                        cachedBitmap = bitmap;
                        addPhotoIcon.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        hasNormalImage = true;
                        setNormalImage(bitmap);
                        bitmapCache.put(key, bitmap);
                        bitmapIndexMap.put(key, key);
                    }
                } catch (Exception exception8) {
                    exception8.printStackTrace();
                }
            }

            // Gallery image for the shape path. cachedBitmap is cleared before cropping, and the
            // crop result returns under 911.
            if (requestCode == 9002) {
                if (resultCode != -1) {
                    return;
                }
                try {
                    String filePath = BitmapUtils.getFilePathFromUri(data.getData(), getApplicationContext());
                    if (filePath.endsWith(".gif")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gif_warning), Toast.LENGTH_LONG).show();
                        return;
                    }
                    cachedBitmap = null;
                    Intent cropIntent = new Intent(this, StartCropActivity.class);
                    cropIntent.putExtra("picture", data.getData().toString());
                    startActivityForResult(cropIntent, 911);
                } catch (Exception exception5) {
                    exception5.printStackTrace();
                }
            }

            // Camera counterpart of 9002. The crop is only started when temp.jpg exists.
            if (requestCode == 9004) {
                try {
                    cachedBitmap = null;
                    if (this.tempFile == null) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toString());
                        this.tempFile = new File(dir, "temp.jpg");
                    }
                    File file = this.tempFile;
                    if (file != null && file.exists()) {
                        Intent cropIntent = new Intent(this, StartCropActivity.class);
                        cropIntent.putExtra("picture", Uri.fromFile(tempFile));
                        startActivityForResult(cropIntent, 911);
                    }
                } catch (Exception exception6) {
                    exception6.printStackTrace();
                }
            }

            // The cropped file is scaled to the canvas size and cut to the selected template's
            // shape. selectedTemplate must be set by this point. A null shape ends the activity
            // after showing a toast.
            if (requestCode == 911) { // apply crop and shape
                cachedBitmap = BitmapFactory.decodeFile(data.getStringExtra("croppedImagePath"));
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(cachedBitmap, canvasWidth, canvasHeight);
                shapeBitmap = applyShapes(scaledBitmap, selectedTemplate.gett_id());
                if (shapeBitmap == null) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_shape), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    blurProgress = 0;
                    // The listener is detached while the progress is reset, so the reset does not
                    // trigger onProgressChanged. It is reattached right after.
                    blurSeekBar.setOnSeekBarChangeListener(null);
                    blurSeekBar.setProgress(blurProgress);
                    blurSeekBar.setOnSeekBarChangeListener(this);
                    previewImage.setImageBitmap(BitmapUtils.blurBitmap(this, shapeBitmap, blurProgress));
                    // The container takes the shaped bitmap's exact size so that overlay positions
                    // line up with the image.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canvasContainer.getLayoutParams();
                    layoutParams.width = shapeBitmap.getWidth();
                    layoutParams.height = shapeBitmap.getHeight();
                    canvasContainer.setLayoutParams(layoutParams);
                    canvasContainer.setBackgroundColor(Color.TRANSPARENT);
                    // Mode 1 marks the image as the background. Position 500 on all three
                    // background adapters leaves none of them highlighted.
                    bgMode = 1;
                    bgColorAdapter.setSelectedPosition(500);
                    bgTextureAdapter.setSelectedPosition(500);
                    bgShapeAdapter.setSelectedPosition(500);
                    // The decoded bitmap is released once the shaped copy exists; only shapeBitmap
                    // is kept.
                    cachedBitmap = null;
                }
            }

            // Color chooser result. A missing color extra defaults to -1, which as an ARGB int is
            // opaque white. A color of 0 (Color.TRANSPARENT) closes the panels instead of applying
            // anything.
            if (requestCode == 611) {
                int selectedColor = data.getIntExtra("color", -1);
                String way = data.getStringExtra("way");
                int colorIn = data.getIntExtra("position", 0);

                if (selectedColor == 0) {
                    scrollToTop();
                    if (colorPanelLayout.getVisibility() == View.VISIBLE) {
                        colorPanelLayout.startAnimation(fadeOutAnim);
                        colorPanelLayout.setVisibility(View.GONE);
                    }
                    if (shapeLayout.getVisibility() == View.VISIBLE) {
                        shapeLayout.startAnimation(fadeOutAnim);
                        shapeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Each branch recolors the last child, and only when it is the matching type.
                    // The child at the returned position gets its border shown again.
                    if (way.equals("txtShadow")) { // shadow color
                        View child = this.canvasLayer.getChildAt(this.canvasLayer.getChildCount() - 1);
                        if (child instanceof TextAutoFitRelView) {
                            ((TextAutoFitRelView) this.canvasLayer.getChildAt(colorIn)).setBorderVisibility(true);
                            // A shadow progress of 0 would hide the new shadow color, so it is
                            // raised to 5.
                            if (shadowSeekBar.getProgress() == 0) {
                                shadowSeekBar.setProgress(5);
                            }
                            shadowColor = selectedColor;
                            ((TextAutoFitRelView) child).setTextShadowColor(selectedColor);
                            textShadowColorPicker.setColorSelected(false);
                            child.post(new TextShadowRunnable(this, child));
                        }
                    } else if (way.equals("txtBg")) { // background color
                        View child = this.canvasLayer.getChildAt(this.canvasLayer.getChildCount() - 1);
                        if (child instanceof TextAutoFitRelView) {
                            ((TextAutoFitRelView) this.canvasLayer.getChildAt(colorIn)).setBorderVisibility(true);
                            // A background alpha of 0 would hide the new color, so it is raised to
                            // 127.
                            if (textBgAlphaSeekBar.getProgress() == 0) {
                                textBgAlphaSeekBar.setProgress(127);
                            }
                            bgColor2 = selectedColor;
                            TextAutoFitRelView textAutoFitRelView = (TextAutoFitRelView) child;
                            textAutoFitRelView.setBgColor(selectedColor);
                            textAutoFitRelView.setBgAlpha(textBgAlphaSeekBar.getProgress());
                            textTextureBgAdapter.setSelectedPosition(500);
                            textBgColorPicker.setColorSelected(false);
                            child.post(new TextBgRunnable(this, child));
                        }
                    } else if (way.equals("txtColor")) { // text color
                        View child = this.canvasLayer.getChildAt(this.canvasLayer.getChildCount() - 1);
                        if (child instanceof TextAutoFitRelView) {
                            ((TextAutoFitRelView) this.canvasLayer.getChildAt(colorIn)).setBorderVisibility(true);
                            if (textBgAlphaSeekBar.getProgress() == 0) {
                                textBgAlphaSeekBar.setProgress(127);
                            }
                            bgColor2 = selectedColor;
                            TextAutoFitRelView textAutoFitRelView = (TextAutoFitRelView) child;
                            textAutoFitRelView.setTextColor(selectedColor);
                            textColorPicker.setColorSelected(false);
                            // Choosing a plain text color drops any texture, both in the adapter
                            // and in the view's shader.
                            textTextureAdapter.setSelectedPosition(1000);
                            textureText = "";
                            textAutoFitRelView.setShadernull();
                            child.post(new TextColorRunnable(this, child));
                        }
                    } else if (way.equals("stkr")) { // sticker color
                        View child = this.canvasLayer.getChildAt(this.canvasLayer.getChildCount() - 1);
                        if (child instanceof StickerResizableView) {
                            ((StickerResizableView) this.canvasLayer.getChildAt(colorIn)).setBorderVisibility(true);
                            stickerColor = selectedColor;
                            ((StickerResizableView) child).setColor(selectedColor);
                            stickerColorPicker.setColorSelected(false);
                            child.post(new StickerColorRunnable(this, child));
                        }
                    }
                }
            }

            // Background color result. All three background adapters are moved to 500 so no
            // texture, shape or preset swatch stays highlighted.
            if (requestCode == 511) { // background color
                applyBgColor(data.getIntExtra("color", -1));
                bgTextureAdapter.setSelectedPosition(500);
                bgShapeAdapter.setSelectedPosition(500);
                bgColorAdapter.setSelectedPosition(500);
            }

        } else if (requestCode == REQUEST_TEXTEDITOR) {
            // A cancelled or failed text editor result ends edit mode, so the next text is added
            // as a new view.
            this.textEditMode = false;
        }
    }

    /**
     * Back closes things in order: any open panel first, then the slide panel, and only when
     * nothing is open does it ask whether to discard.
     */
    @Override
    public void onBackPressed() {
        cachedBitmap = null;
        selectedIndex = 0;
        toolbarLayout.setVisibility(View.VISIBLE);
        // If any of these panels is visible, one press hides them all and clears the selection,
        // without leaving the screen.
        if (shapeLayout.getVisibility() == View.VISIBLE || colorPanelLayout.getVisibility() == View.VISIBLE || effectPanel.getVisibility() == View.VISIBLE || bottomBar.getVisibility() == View.VISIBLE || bgContainer.getVisibility() == View.VISIBLE) {
            hidePanels();
            resetPanels();
            refreshSelection("");
            return;
        }
        if (slidePanel.getVisibility() == View.VISIBLE) {
            slidePanel.animate()
                    .translationX(-slidePanel.getRight())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // 200 ms matches the slide animation's duration, so the panel is hidden only after it
            // has moved off screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidePanel.setVisibility(View.GONE);
                    bottomToolsLayout.setVisibility(View.VISIBLE);
                }
            }, 200);
            return;
        }
        if (hasChanges) {
            showDiscardDialog();
        } else {
            showDiscardDialog();
        }
    }

}
