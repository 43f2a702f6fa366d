package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.AnimationEndCallback;
import unnamed.BitmapUtils;
import unnamed.DelayedViewRunnable;
import unnamed.PreDrawCallback;
import unnamed.StickerInfo;
import unnamed.StickerTouchListener;
import unnamed.StringHelper;
import unnamed.TemplateDatabaseHelper;
import unnamed.TextStickerInfo;

/**
 * Editor screen that rebuilds a saved template: a background bitmap with its shapes drawn in, a
 * blurred preview, then text, sticker and masked photo layers on top.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener, StickerResizableView.StickerActionListener, StickerTouchListener.TouchCallback, StickerTouchListener.ActionCallback {

    // UI field declarations
    public RelativeLayout cropLayout;
    public RelativeLayout colorPanelLayout;
    public LinearLayout bgContainer;
    public Bitmap cachedBitmap;
    public RelativeLayout shapeLayout;
    public RelativeLayout backgroundLayer;
    public RelativeLayout bottomBar;
    public int fontIndex;
    public int textSizeIndex;
    public ImageView previewImage;
    // Adapters
    public MainBgColorAdapter bgColorAdapter;
    public Bitmap shapeBitmap;
    public ImageView backdropIcon;
    public MainBgTextureAdapter bgTextureAdapter;
    public MainBgTextureAdapter bgShapeAdapter;
    public int overlayIndex;
    public RelativeLayout bgBlurContainer;
    public ImageView adjustIcon;
    public RelativeLayout highlightLayout;
    public ScrollView mainScroll;
    public ImageView filterIcon;
    public TextTextureBgAdapter textTextureBgAdapter;
    public FilterAdapter filterAdapter;
    public RelativeLayout borderLayout;
    public RelativeLayout cornerLayout;
    public View dropView;
    public ImageView controlsImage;
    public ImageView shapeIcon;
    public RelativeLayout bgDownLayout;
    public LinearLayout toolsBar;
    public RelativeLayout textureLayout;
    public ImageView stickersIcon;
    public int canvasHeight;
    public GPUImage gpuImage;
    public int canvasWidth;
    public RelativeLayout canvasLayer;
    public Animation fadeInAnim;
    public LinearLayout toolbarLayout;
    public View divider;
    public ImageButton actionButton;
    public SeekBar blurSeekBar;
    public Animation fadeOutAnim;
    public RelativeLayout canvasContainer;
    public LinearLayout layeringPanel;
    public RelativeLayout effectPanel;
    public LinearLayout layeringLayout;
    public boolean hasUnsavedChanges = false;
    public boolean isDirty = false;

    // Templates
    public List<TemplateInfo> templates = new ArrayList<>();
    public int bgMode = 4;  // 1=user image, 2=color, 3=texture, 4=background image
    public int textureMaxSeek = 100;
    public TemplateInfo selectedTemplate = null;
    public String[] filterNames = {"Normal", "Amaro", "Rise", "Hudson", "Xproii", "Sierra", "Lomo", "Earlybird", "Sutro", "Toaster", "Brannan", "Inkwell", "Walden", "Hefe", "Valencia", "Nashville", "I_1977", "Lordkelvin"};
    public HashMap<Integer, Integer> filterIndexMap = new HashMap<Integer, Integer>();
    public float displayScale = 1.0f;
    public String bgHexColor = "";
    public HashMap<Integer, Bitmap> layerBitmapMap = new HashMap<Integer, Bitmap>();
    public String[] filterLabels = {"f_normal", "f_amaro", "f_rise", "f_hudson", "f_xproii", "f_sierra", "f_lomo", "f_earlybird", "f_sutro", "f_toaster", "f_brannan", "f_inkwell", "f_walden", "f_hefe", "f_valencia", "f_nashville", "f_i_1977", "f_lordkelvin"};
    public float imgScale = 1.0f;
    public int blurProgId = 0;
    public boolean freestyleMode = false;

    // ============================================================
    // APPLY TEMPLATE
    // ============================================================

    public void applyTemplate(TemplateInfo template) {
        // The four background checks are separate ifs, so only the branch whose type string
        // matches sets bgBitmap and bgMode.
        this.selectedTemplate = template;
        int tempId = template.gett_id();
        Bitmap bgBitmap = null;

        // Background type: USER_IMAGE
        if (template.get_bgType().equals("USER_IMAGE")) {
            try {
                Uri fileUri = Uri.parse(template.getRes_Address());
                // Decodes to the longer canvas side, e.g. a 1080x1350 canvas gives 1350.
                int targetSize = canvasWidth > canvasHeight ? canvasWidth : canvasHeight;
                Bitmap decoded = BitmapUtils.decodeSampledUri(fileUri, this, targetSize);
                // The result is scaled to the template's own size, so displayScale and imgScale
                // both come out as 1.0 below.
                bgBitmap = Bitmap.createScaledBitmap(decoded, template.getTempWidth(), template.getTempHeight(), true);
                bgMode = 1;
            } catch (IOException e) {
                e.printStackTrace();
                // A failed decode leaves the current preview and layers as they are.
                return;
            }
        }

        // Background type: COLOR
        if (template.get_bgType().equals("COLOR")) {
            bgMode = 2;
            bgHexColor = template.getRes_Address();
            for (int i = 0; i < bgColorAdapter.colors.length; i++) {
                if (bgHexColor == bgColorAdapter.colors[i]) {
                    bgColorAdapter.selectedPosition = i;
                    break;
                }
            }
            bgColorAdapter.notifyDataSetChanged();
            bgTextureAdapter.setSelectedPosition(500);
            bgShapeAdapter.setSelectedPosition(500);

            int color = Color.parseColor(template.getRes_Address());
            Bitmap sharedBitmap = BitmapUtils.sharedBitmap;
            bgBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            new Canvas(bgBitmap).drawColor(color);
            if (template.getis_Square() == 1) {
                bgBitmap = BitmapUtils.cropToSquare(bgBitmap);
            }
        }

        // Background type: TEXTURE
        if (template.get_bgType().equals("TEXTURE")) {
            bgMode = 3;
            bgHexColor = template.getRes_Address();
            bgTextureAdapter.setSelectedTexture(bgHexColor);
            bgColorAdapter.setSelectedPosition(500);
            bgShapeAdapter.setSelectedPosition(500);

            int resId = getResources().getIdentifier(template.getRes_Address(), "drawable", getPackageName());
            textureMaxSeek = template.getTexture_prog();
            Log.i("textureprogresss", String.valueOf(textureMaxSeek));
            // Width is passed for both sides, so the texture is square. A 1080x1350 canvas gives
            // 1080x1080, and imgScale below becomes 1080 / tempHeight.
            bgBitmap = BitmapUtils.createScaledRepeatedPattern(this, resId, canvasWidth, canvasWidth, template.getTexture_prog());
        }

        // Background type: BG_IMAGE
        if (template.get_bgType().equals("BG_IMAGE")) {
            bgMode = 4;
            bgHexColor = template.getRes_Address();
            bgShapeAdapter.setSelectedTexture(bgHexColor);
            bgColorAdapter.setSelectedPosition(500);
            bgTextureAdapter.setSelectedPosition(500);

            int resId = getResources().getIdentifier(template.getRes_Address(), "drawable", getPackageName());
            Bitmap bmp = BitmapUtils.decodeSampledResource(getResources(), resId, canvasWidth, canvasHeight);
            if (template.getis_Square() == 1) {
                bmp = BitmapUtils.cropToSquare(bmp);
            }
            // Cropping happens before scaling, so a square template is cut from the decoded image
            // and then fitted to the canvas.
            bgBitmap = BitmapUtils.scaleBitmap(bmp, canvasWidth, canvasHeight);
        }

        // Draw overlay shapes on top of background
        Bitmap composed;
        // Error is caught as well as Exception, so an OutOfMemoryError while composing also ends
        // in composed being null and the activity finishing.
        try {
            TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(getApplicationContext());
            ArrayList<StickerInfo> shapes = dbHelper.getComponentsByTemplate(tempId, "SHAPE");
            dbHelper.close();

            float bgH = bgBitmap.getHeight();
            // Maps template coordinates to bitmap pixels: x through displayScale, y through
            // imgScale. A 1080 px bitmap for a 720 wide template gives 1.5.
            displayScale = (float) bgBitmap.getWidth() / selectedTemplate.getTempWidth();
            imgScale = bgH / selectedTemplate.getTempHeight();

            // Shapes are drawn into a separate copy so bgBitmap can be recycled right after. It
            // must not be recycled before this drawing finishes.
            composed = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), bgBitmap.getConfig());
            Canvas canvas = new Canvas(composed);
            canvas.drawBitmap(bgBitmap, 0, 0, null);
            for (int i = 0; i < shapes.size(); i++) {
                drawSticker(canvas, shapes.get(i));
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
            composed = null;
        }
        shapeBitmap = composed;
        bgBitmap.recycle();

        if (shapeBitmap == null) {
            finish();
            return;
        }

        blurProgId = template.getBlur_prog();
        // Detaching the listener keeps setProgress from calling onProgressChanged while the saved
        // blur value is restored. It is attached again right after.
        blurSeekBar.setOnSeekBarChangeListener(null);
        blurSeekBar.setProgress(blurProgId);
        blurSeekBar.setOnSeekBarChangeListener(this);

        Bitmap blurred = BitmapUtils.blurBitmap(this, shapeBitmap, blurProgId);
        previewImage.setImageBitmap(blurred);

        // These two fields hold the composed bitmap's width and height, which then size the canvas
        // container.
        textSizeIndex = shapeBitmap.getWidth();
        fontIndex = shapeBitmap.getHeight();

        canvasContainer.getLayoutParams().width = textSizeIndex;
        canvasContainer.getLayoutParams().height = fontIndex;
        canvasContainer.postInvalidate();
        canvasContainer.requestLayout();

        // Draw grid after layout
        canvasContainer.post(new Runnable() {
            public void run() {
                mainScroll.post(new Runnable() {
                    public void run() {
                        controlsImage.setImageBitmap(BitmapUtils.createGridBitmap(MainCodeActivity.this, canvasContainer.getWidth(), canvasContainer.getHeight()));
                        divider.getLayoutParams().height = cropLayout.getHeight();
                        divider.requestLayout();
                        divider.postInvalidate();
                    }
                });
            }
        });

        // Load stickers component list
        if (Build.VERSION.SDK_INT >= 21) {
            // Layers are cleared and reloaded after the fade-in only when nothing is pending or
            // the state is marked dirty. Otherwise existing views are kept and a pre-draw callback
            // gets the template id.
            if (!hasUnsavedChanges || isDirty) {
                hasUnsavedChanges = false;
                canvasLayer.removeAllViews();
                backgroundLayer.removeAllViews();
                fadeInAnim.setAnimationListener(new AnimationEndCallback(this, tempId));
                previewImage.startAnimation(fadeInAnim);
            } else {
                previewImage.getViewTreeObserver().addOnPreDrawListener(new PreDrawCallback(this, tempId));
            }
        } else {
            // Below API 21 the layers are always cleared and reloaded once the fade-in ends.
            canvasLayer.removeAllViews();
            backgroundLayer.removeAllViews();
            fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {}
                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationEnd(Animation animation) {
                    loadTemplateContent(tempId);
                }
            });
            previewImage.startAnimation(fadeInAnim);
        }
    }

    /**
     * Builds the editable layers for a template. Text and stickers go into canvasLayer by their
     * order value, and each shape becomes a masked frame in backgroundLayer holding its photo or
     * an add-photo placeholder.
     */
    public void loadTemplateContent(int templateId) {
        Context ctx = getApplicationContext();
        TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(ctx);

        ArrayList<TextStickerInfo> textItems = new ArrayList<TextStickerInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are read by position 0 to 19, so this depends on the TEXT_INFO column order.
        // Column 0 is read but not used.
        Cursor c = db.rawQuery("SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'", null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                TextStickerInfo t = new TextStickerInfo();
                @SuppressWarnings("unused") int id = c.getInt(0);
                t.templateId = c.getInt(1);
                t.text = c.getString(2);
                t.fontName = c.getString(3);
                t.textColor = c.getString(4);
                t.textAlpha = c.getInt(5);
                t.shadowColor = c.getString(6);
                t.shadowProg = c.getInt(7);
                t.bgDrawable = c.getString(8);
                t.bgColor = c.getInt(9);
                t.bgAlpha = c.getInt(10);
                t.posX = c.getFloat(11);
                t.posY = c.getFloat(12);
                t.width = c.getInt(13);
                t.height = c.getInt(14);
                t.rotation = c.getFloat(15);
                t.type = c.getString(16);
                t.order = c.getInt(17);
                t.effectProg = c.getInt(18);
                t.extraData = c.getString(19);
                textItems.add(t);
            } while (c.moveToNext());
            db.close();
        } else {
            db.close();
        }

        ArrayList<StickerInfo> shapeItems = dbHelper.getComponentsByTemplate(templateId, "SHAPE");
        ArrayList<StickerInfo> stickerItems = dbHelper.getComponentsByTemplate(templateId, "STICKER");
        dbHelper.close();

        // overlayIndex is set to the number of shapes in this template.
        overlayIndex = shapeItems.size();

        // Text and stickers share one order key space. When two items have the same order, the one
        // put last wins, so a sticker replaces a text item with the same order.
        HashMap<Integer, Object> zOrderMap = new HashMap<Integer, Object>();
        for (TextStickerInfo t : textItems) {
            zOrderMap.put(t.order, t);
        }
        for (StickerInfo s : stickerItems) {
            zOrderMap.put(s.order, s);
        }

        // Ascending keys mean lower order values are added first and end up below higher ones.
        ArrayList<Integer> zKeys = new ArrayList<Integer>(zOrderMap.keySet());
        Collections.sort(zKeys);
        int totalItems = zKeys.size();

        canvasLayer.removeAllViews();
        for (int i = 0; i < totalItems; i++) {
            Object item = zOrderMap.get(zKeys.get(i));
            if (item instanceof StickerInfo) {
                StickerResizableView sticker = new StickerResizableView(this);
                canvasLayer.addView(sticker);
                sticker.setComponentInfo((StickerInfo) item);
                sticker.setTWH(displayScale, imgScale);
                sticker.listener = this;
                sticker.setBorderVisibility(false);
            } else {
                TextAutoFitRelView textView = new TextAutoFitRelView(this);
                canvasLayer.addView(textView);
                textView.setTextInfo((TextStickerInfo) item, false);
                textView.setLayoutWH(canvasContainer.getWidth(), canvasContainer.getHeight());
                textView.setTwh(displayScale, imgScale);
                textView.listener = this;
                textView.setBorderVisibility(false);
            }
        }

        backgroundLayer.removeAllViews();
        for (int i = 0; i < shapeItems.size(); i++) {
            StickerInfo shape = shapeItems.get(i);
            int shapeTemplateId = shape.templateId;
            float x = shape.posX;
            float y = shape.posY;
            float w = shape.width;
            float h = shape.height;

            // Keep shapes square, centering along the longer side
            if (w > h) {
                x = StringHelper.adjustOffset(w, h, 2.0f, x);
                w = h;
            } else if (h > w) {
                y = StringHelper.adjustOffset(h, w, 2.0f, y);
                h = w;
            }

            // Width and height are truncated to whole pixels. For example, w = 101 with
            // displayScale 1.5 gives 151.0, not 151.5.
            float scaledX = x * displayScale;
            float scaledY = y * imgScale;
            float scaledW = (int) (w * displayScale);
            float scaledH = (int) (h * imgScale);

            // The shape object now holds canvas pixels, and this same object is handed to the
            // masked frame below.
            shape.posX = scaledX;
            shape.posY = scaledY;
            shape.width = Math.round(scaledW);
            shape.height = Math.round(scaledH);

            int bmpW = shapeBitmap.getWidth();
            int bmpH = shapeBitmap.getHeight();
            // Computes the part of the shape that lies inside the bitmap. It is used only to
            // centre the placeholder icon. For example, scaledX = -30 and scaledW = 150 give
            // clampX 0, clipOffsetX 30 and clipW 120.
            float clampX = (scaledX < 0.0f) ? 0.0f : scaledX;
            float clampY = (scaledY < 0.0f) ? 0.0f : scaledY;
            float clipOffsetX = clampX - scaledX;
            float clipW = (int) (scaledW - clipOffsetX);
            float clipOffsetY = clampY - scaledY;
            float clipH = (int) (scaledH - clipOffsetY);
            if (clipW + clampX > bmpW) clipW = (int) (bmpW - clampX);
            if (clipH + clampY > bmpH) clipH = (int) (bmpH - clampY);

            float rotation = shape.rotation;
            int maskResId = getApplicationContext().getResources().getIdentifier(shape.resName, "drawable", getPackageName());

            MaskableFrameLayout maskedShape = new MaskableFrameLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(scaledW), Math.round(scaledH));

            int bgW = backgroundLayer.getWidth();
            int bgH = backgroundLayer.getHeight();
            float marginLeft = 0.0f;
            float marginTop = 0.0f;

            // A shape larger than the layer gets a negative margin, e.g. bgW 1000 and scaledW 1200
            // give -200. setX/setY below add the same amount back, so the shape still ends up at
            // scaledX/scaledY.
            if (scaledW > bgW) {
                marginLeft = bgW - scaledW;
                layoutParams.leftMargin = (int) marginLeft;
            }
            if (scaledH > bgH) {
                marginTop = bgH - scaledH;
                layoutParams.topMargin = (int) marginTop;
            }

            maskedShape.setLayoutParams(layoutParams);
            maskedShape.setMask(maskResId);
            maskedShape.setTag(maskResId);
            maskedShape.setOnDragListener(this);
            maskedShape.setmComponentInfo(shape);

            // The placeholder is centred as if it were 50dp square.
            int photoIconSize = BitmapUtils.dpToPx(this, 50);

            ImageView fillImage = new ImageView(this);
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-2, -2);
            fillImage.setLayoutParams(fillParams);

            // A shape's photo is looked up by the shape's componentId, not the template id. Only
            // the first match is used.
            ArrayList<StickerInfo> linkedStickers = dbHelper.getComponentsByTemplate(shape.componentId, "IMAGE");
            if (linkedStickers.size() > 0) {
                try {
                    Uri stickerUri = Uri.parse(new File(linkedStickers.get(0).resName).getPath());
                    Bitmap loaded = BitmapUtils.loadScaledBitmap(stickerUri, this);
                    // Both maps are keyed by shape order. The stored filter index must be a valid
                    // position in filterNames (0 to 17).
                    layerBitmapMap.put(shape.order, loaded);
                    filterIndexMap.put(shape.order, linkedStickers.get(0).filterIndex);
                } catch (IOException | OutOfMemoryError ex) {
                    // fall through to the add-photo placeholder below
                }
            }

            backgroundLayer.addView(maskedShape);
            maskedShape.addView(fillImage);
            maskedShape.setX(marginLeft * -1.0f + scaledX);
            maskedShape.setY(marginTop * -1.0f + scaledY);
            maskedShape.setRotation(rotation);
            maskedShape.requestLayout();
            maskedShape.postInvalidate();

            if (layerBitmapMap.containsKey(shape.order)) {
                fillImage.setTag(shape.order);
                Log.i("filterrr", String.valueOf(filterIndexMap.get(shape.order).intValue()));
                Bitmap filtered = applyFilter(filterNames[filterIndexMap.get(shape.order).intValue()], layerBitmapMap.get(shape.order), getApplicationContext());
                fillImage.setImageBitmap(filtered);
                fillImage.setOnClickListener(null);

                StickerTouchListener touchListener = new StickerTouchListener();
                touchListener.isRotateEnabled = true;
                touchListener.isScaleEnabled = true;
                touchListener.touchCallback = this;
                touchListener.actionCallback = this;
                fillImage.setOnTouchListener(touchListener);
                fillImage.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));

                int sw = (int) scaledW;
                int sh = (int) scaledH;
                int[] fitSize = BitmapUtils.computeFitSize(
                        layerBitmapMap.get(shape.order).getWidth(),
                        layerBitmapMap.get(shape.order).getHeight(), sw, sh);
                fillImage.getLayoutParams().width = fitSize[0];
                fillImage.getLayoutParams().height = fitSize[1];

                // The larger of the two ratios is used, so the scaled image fully covers the
                // shape. For example, a 300x300 shape with a 300x200 fit gives 1.5, so the image
                // becomes 450x300 around its centre pivot.
                float scaleFactor = ((float) sw / fitSize[0] > (float) sh / fitSize[1]) ? (float) sw / fitSize[0] : (float) sh / fitSize[1];
                fillImage.setX(sw / 2 - fitSize[0] / 2);
                fillImage.setY(sh / 2 - fitSize[1] / 2);
                fillImage.setPivotX(fitSize[0] / 2);
                fillImage.setPivotY(fitSize[1] / 2);
                fillImage.setScaleX(scaleFactor);
                fillImage.setScaleY(scaleFactor);
            } else {
                fillImage.getLayoutParams().width = -2;
                fillImage.getLayoutParams().height = -2;
                fillImage.setImageResource(cylatec.squareblurinstaartpic.R.drawable.add_img);
                fillImage.setTag(shape.order);
                // Counter-rotation keeps the add-photo icon upright inside a rotated frame.
                fillImage.setRotation(-rotation);
                float iconOffset = photoIconSize / 2;
                fillImage.setX(clipOffsetX + clipW / 2.0f - iconOffset);
                fillImage.setY(clipOffsetY + clipH / 2.0f - iconOffset);
                fillImage.setOnClickListener(new AddPhotoClickListener(this));
            }

            fillImage.postDelayed(new DelayedViewRunnable(this, rotation, fillImage), 500L);
        }
    }

    // ============================================================
    // UI STATE HELPERS
    // ============================================================

    public void showDefaultPanels() {
        layeringLayout.setVisibility(View.VISIBLE);
        layeringPanel.setVisibility(View.VISIBLE);
        scrollToTop();

        if (shapeLayout.getVisibility() == View.VISIBLE) {
            shapeLayout.startAnimation(fadeOutAnim);
            shapeLayout.setVisibility(View.GONE);
        }

        if (colorPanelLayout.getVisibility() == View.VISIBLE) {
            colorPanelLayout.startAnimation(fadeOutAnim);
            colorPanelLayout.setVisibility(View.GONE);
        }

        controlsImage.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every child of backgroundLayer is cast to MaskableFrameLayout, and its first child's tag to
     * Integer. Both hold as long as loadTemplateContent is the only code adding them.
     */
    public void refreshLayerFilters(String mode) {
        // Only the exact mode "remove" clears cachedBitmap. Any other value leaves it as it is.
        if (mode.equals("remove")) {
            cachedBitmap = null;
        }

        int childCount = backgroundLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = ((MaskableFrameLayout) backgroundLayer.getChildAt(i)).getChildAt(0);
            if (child instanceof ImageView) {
                layerBitmapMap.get(((Integer) child.getTag()).intValue());
            }
        }
    }

    public void hideBottomPanels() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(fadeOutAnim);
        }

        if (bgContainer.getVisibility() == View.VISIBLE) {
            bgContainer.setVisibility(View.GONE);
            bgContainer.startAnimation(fadeOutAnim);
        }
    }

    public void hideEditPanels() {
        controlsImage.setVisibility(View.GONE);

        int childCount = canvasLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayer.getChildAt(i);
            if (child instanceof StickerResizableView) {
                ((StickerResizableView) child).setBorderVisibility(false);
            }
            if (child instanceof TextAutoFitRelView) {
                ((TextAutoFitRelView) child).setBorderVisibility(false);
            }
        }
        scrollToTop();

        if (shapeLayout.getVisibility() == View.VISIBLE) {
            shapeLayout.setVisibility(View.GONE);
            shapeLayout.startAnimation(fadeOutAnim);
        }

        if (colorPanelLayout.getVisibility() == View.VISIBLE) {
            colorPanelLayout.setVisibility(View.GONE);
            colorPanelLayout.startAnimation(fadeOutAnim);
        }

        if (effectPanel.getVisibility() == View.VISIBLE) {
            effectPanel.setVisibility(View.GONE);
            effectPanel.startAnimation(fadeOutAnim);
        }
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        try {
            // The container is resized to the scaled bitmap, and the grid is rebuilt after layout
            // in the same way as in applyTemplate. Any exception leaves the previous preview.
            final Bitmap bmp = BitmapUtils.scaleBitmap(bitmap, canvasWidth, canvasHeight);
            canvasContainer.getLayoutParams().height = bmp.getHeight();
            canvasContainer.getLayoutParams().width = bmp.getWidth();
            canvasContainer.postInvalidate();
            canvasContainer.requestLayout();
            previewImage.setImageBitmap(bmp);

            canvasContainer.post(new Runnable() {
                public void run() {
                    mainScroll.post(new Runnable() {
                        public void run() {
                            controlsImage.setImageBitmap(BitmapUtils.createGridBitmap(MainCodeActivity.this, canvasContainer.getWidth(), canvasContainer.getHeight()));
                            divider.getLayoutParams().height = cropLayout.getHeight();
                            divider.requestLayout();
                            divider.postInvalidate();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetBackground() {
        toolbarLayout.setVisibility(View.VISIBLE);
        layeringLayout.setVisibility(View.VISIBLE);
        layeringPanel.setVisibility(View.VISIBLE);
        scrollToTop();
        hideEditPanels();
        hideBottomPanels();
        // Outside freestyle mode the cached bitmap is dropped.
        if (!freestyleMode) {
            refreshLayerFilters("remove");
        } else {
            refreshLayerFilters("");
        }
    }

    // ============================================================
    // SAVE HELPER
    // ============================================================

    public String saveTempBitmap(Bitmap bitmap) {
        String dirPath = BitmapUtils.getAppDataDir(getApplicationContext()).getAbsolutePath();
        // The name is "raw1_" plus the current milliseconds, so two saves within the same
        // millisecond write to the same file.
        File imgFile = new File(dirPath, StringHelper.buildPath("/", "raw1_").append(System.currentTimeMillis()).append(".png").toString());
        if (!imgFile.exists()) {
            try {
                imgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failed create or write is only logged. The path is returned either way, so callers
        // cannot assume the file exists or is complete.
        try {
            FileOutputStream fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgFile.getAbsolutePath();
    }

}
