package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.AmaroFilter;
import unnamed.BitmapUtils;
import unnamed.BrannanFilter;
import unnamed.ChainInitializer;
import unnamed.ComponentInfo;
import unnamed.EarlybirdFilter;
import unnamed.FilterChain;
import unnamed.FontSelector;
import unnamed.GPUFilter;
import unnamed.HefeFilter;
import unnamed.HudsonFilter;
import unnamed.I1977Filter;
import unnamed.InkwellFilter;
import unnamed.LomoFilter;
import unnamed.LordkelvinFilter;
import unnamed.NashvilleFilter;
import unnamed.NormalFilter;
import unnamed.RiseFilter;
import unnamed.SierraFilter;
import unnamed.StickerTouchListener;
import unnamed.StringHelper;
import unnamed.SutroFilter;
import unnamed.TextStickerInfo;
import unnamed.ToasterFilter;
import unnamed.ValenciaFilter;
import unnamed.WaldenFilter;
import unnamed.XproIIFilter;

/**
 * Main editor activity: shaped canvas with background, blur, sticker and text editing.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchEventListener,
        StickerResizableView.TouchEventListener, StickerTouchListener.TouchCallback,
        StickerTouchListener.GestureCallback {
    public RecyclerView designRecyclerView;
    public ImageView overlayImage;
    public Bitmap filteredBitmap;
    public LinearLayout textFontsLayout;
    public RelativeLayout toolbarLayout;
    public RelativeLayout stickerPanel;
    public ImageView frameImage;
    public RecyclerView bgColorRecyclerView;
    public RelativeLayout bottomLayout;
    public LinearLayout textColorsLayout;
    public RecyclerView textureRecyclerView;
    public ImageView shapeImage;
    public MainDesignAdapter designAdapter;
    public ImageView blurImageView;
    public LinearLayout textShadowLayout;
    public RelativeLayout colorBgLayout;
    public MainBgColorAdapter bgColorAdapter;
    public Bitmap shapeBitmap;
    public ImageView textureImage;
    public String textureText;
    public MainBgTextureAdapter textureAdapter;
    public LinearLayout textBgLayout;
    public ImageView colorImage;
    public RelativeLayout textureBgLayout;
    public MainBgTextureAdapter bgResAdapter;
    public Bitmap currentBitmap;
    public ImageView stickerImage;
    public FontSelector fontSelector;
    public LinearLayout textControlLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout bgResLayout;
    public ScrollView scrollView;
    public FilterAdapter filterAdapter;
    public RelativeLayout blurLayout;
    public ImageView backgroundImage;
    public LinearLayout stickerColorOpacityLayout;
    public RelativeLayout adjustLayout;
    public ImageView designImage;
    public File tempFile;
    public int canvasHeight;
    public GPUImage gpuImage;
    public int canvasWidth;
    public RelativeLayout canvasLayer;
    public LinearLayout textOptionsLayout;
    public LinearLayout stickerControlLayout;
    public SeekBar blurSeekBar;
    public ImageView backImage;
    public Animation showAnimation;
    public SeekBar stickerHueSeekBar;
    public SeekBar stickerOpacitySeekBar;
    public RelativeLayout canvasContainer;
    public RelativeLayout backgroundPanel;
    public boolean isEdited = false;
    /**
     * -1 is 0xFFFFFFFF, opaque white.
     */
    public int bgColor = -1;
    public int bgType = 4;
    public TemplateInfo templateInfo = null;
    /**
     * Maps a background view tag to its selected filter index.
     */
    public HashMap<Integer, Integer> filterPositions = new HashMap<>();
    public int filterPosition = 0;
    /**
     * -16777216 is 0xFF000000, opaque black.
     */
    public int selectedColor = -16777216;
    public float displayScale = 1.0F;
    public String bgColorHex = "";
    /**
     * Maps a background view tag to its unfiltered bitmap.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    public float aspectRatio = 1.0F;
    public int blurProgress = 0;
    /**
     * Set when the current gesture began on a transparent shape pixel.
     */
    public boolean transparentTouch = false;
    public boolean editingText = false;

    /**
     * Shows only the background panel that belongs to the given tab id.
     */
    public void showBgPanel(int id) {
        // Every panel is hidden first, so at most one is visible. An unknown id leaves all of them
        // hidden.
        bgResLayout.setVisibility(View.GONE);
        textureBgLayout.setVisibility(View.GONE);
        colorBgLayout.setVisibility(View.GONE);
        blurLayout.setVisibility(View.GONE);
        switch (id) {
            case cylatec.squareblurinstaartpic.R.id.rel_bgres:
                bgResLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_blur:
                blurLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_colorbg:
                colorBgLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_texturesbg:
                textureBgLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Shows only the sticker panel that belongs to the given tab id.
     */
    public void showStickerPanel(int id) {
        // Both panels are hidden first. An unknown id leaves both hidden.
        stickerColorOpacityLayout.setVisibility(View.GONE);
        stickerControlLayout.setVisibility(View.GONE);
        switch (id) {
            case cylatec.squareblurinstaartpic.R.id.rel_stickerColorOpacity:
                stickerColorOpacityLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_stickerControl:
                stickerControlLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Shows only the text panel that belongs to the given tab id.
     */
    public void showTextPanel(int id) {
        // All text panels are hidden first, so only the matching one ends up visible.
        textFontsLayout.setVisibility(View.GONE);
        textColorsLayout.setVisibility(View.GONE);
        textShadowLayout.setVisibility(View.GONE);
        textBgLayout.setVisibility(View.GONE);
        textControlLayout.setVisibility(View.GONE);
        switch (id) {
            case cylatec.squareblurinstaartpic.R.id.rel_text_bg:
                textBgLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_colors:
                textColorsLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_control:
                textControlLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_fonts:
                textFontsLayout.setVisibility(View.VISIBLE);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_shadow:
                textShadowLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Opens the image picker; the request code depends on the caller.
     */
    public void openGallery(int source) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Each source maps to its own request code: 1 to 9001, 2 to 9005, 3 to 9002, and 4 to 61.
        // Any other value starts nothing.
        if (source == 1) {
            startActivityForResult(intent, 9001);
        } else if (source == 2) {
            startActivityForResult(intent, 9005);
        } else if (source == 3) {
            startActivityForResult(intent, 9002);
        } else if (source == 4) {
            startActivityForResult(intent, 61);
        }
    }

    /**
     * Adds a new sticker near the centre of the canvas and selects it.
     */
    public void addSticker(Bitmap bitmap, String stickerPath) {
        textOptionsLayout.setVisibility(View.GONE);
        stickerOpacitySeekBar.setProgress(100);
        stickerHueSeekBar.setProgress(2);
        ComponentInfo info = new ComponentInfo();
        // The offset is 100dp but the size is 150dp, so the sticker sits slightly right of and
        // below the centre. At 3 px per dp in a 1080-wide container, x = 540 - 300 = 240 and the
        // sticker spans 240 to 690.
        info.posX = canvasContainer.getWidth() / 2 - BitmapUtils.dpToPx(this, 100);
        info.posY = canvasContainer.getHeight() / 2 - BitmapUtils.dpToPx(this, 100);
        info.width = BitmapUtils.dpToPx(this, 150);
        info.height = BitmapUtils.dpToPx(this, 150);
        info.rotation = 0.0F;
        info.resName = "";
        info.bitmap = bitmap;
        info.color = 0;
        info.opacity = 100;
        info.type = "STICKER";
        info.stickerPath = stickerPath;
        info.hue = stickerHueSeekBar.getProgress();
        StickerResizableView sticker = new StickerResizableView(this);
        sticker.setComponentInfo(info);
        canvasLayer.addView(sticker);
        sticker.touchEventListener = this;
        sticker.setBorderVisibility(true);
        // The post runs after the current UI pass, once the sticker has been added to the layer,
        // so touch_up receives an attached view.
        sticker.post(new Runnable() {
            @Override
            public void run() {
                if (MainCodeActivity.this.stickerPanel.getVisibility() == View.GONE) {
                    MainCodeActivity.this.stickerPanel.setVisibility(View.VISIBLE);
                    MainCodeActivity activity = MainCodeActivity.this;
                    activity.stickerPanel.startAnimation(activity.showAnimation);
                }
                MainCodeActivity.this.touch_up(sticker);
            }
        });
    }

    /**
     * Uses a plain colour as background and rebuilds the shape bitmap from it.
     */
    public void applyBgColor(int color) {
        // The mask drops the alpha byte. For example, 0xFF3366CC gives "#3366CC".
        bgColorHex = String.format("#%06X", Integer.valueOf(0xffffff & color));
        bgType = 2;
        bgColor = color;
        Bitmap original = BitmapUtils.originalBitmap;
        // canvasWidth and canvasHeight must both be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        // default and square templates use a square-cropped background
        shapeBitmap = createShapeBitmap("DEFAULT".equals(templateInfo.getTemp_Type()) || templateInfo.getis_Square() == 1
                ? BitmapUtils.cropToSquare(bitmap) : bitmap, templateInfo.gett_id());
        // Without a shape bitmap the editor cannot continue, so the activity closes.
        if (shapeBitmap == null) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(cylatec.squareblurinstaartpic.R.string.error_shape),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        blurProgress = 0;
        // The listener is detached while resetting progress so the reset does not reach
        // onProgressChanged. It is re-attached afterwards.
        blurSeekBar.setOnSeekBarChangeListener(null);
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(this);
        blurImageView.setImageBitmap(BitmapUtils.blurBitmap(this, shapeBitmap, blurProgress));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canvasContainer.getLayoutParams();
        // The canvas container takes the pixel size of the shape bitmap.
        layoutParams.width = shapeBitmap.getWidth();
        layoutParams.height = shapeBitmap.getHeight();
        canvasContainer.setLayoutParams(layoutParams);
        canvasContainer.setBackgroundColor(0);
    }

    /**
     * Sets a new background image, resets its filter and scales it to fill its parent.
     */
    public void applyBackgroundImage(Bitmap bitmap) {
        // The view tag must be an Integer. It keys both the bitmap cache and the filter index, and
        // a new image resets its filter index to 0.
        bitmapCache.put((Integer) backgroundImage.getTag(), bitmap);
        filterPositions.put((Integer) backgroundImage.getTag(), 0);
        filteredBitmap = null;
        currentBitmap = null;
        currentBitmap = bitmapCache.get(((Integer) backgroundImage.getTag()).intValue());
        filterPosition = filterPositions.get(((Integer) backgroundImage.getTag()).intValue()).intValue();
        // refresh the filter list
        filterAdapter.a.b();
        Log.i("filterposss", String.valueOf(filterPosition));
        backgroundImage.setImageBitmap(bitmap);
        // The click listener is cleared so that the touch listener handles move, scale and rotate
        // gestures.
        backgroundImage.setOnClickListener(null);
        StickerTouchListener touchListener = new StickerTouchListener();
        touchListener.rotateEnabled = true;
        touchListener.scaleEnabled = true;
        touchListener.touchCallback = this;
        touchListener.gestureCallback = this;
        backgroundImage.setOnTouchListener(touchListener);
        // These params only hold the bitmap size until the fit size below replaces width and
        // height.
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        FrameLayout parent = (FrameLayout) backgroundImage.getParent();
        // The parent must already be laid out. A zero size gives a scale of 0.
        int width = parent.getWidth();
        int height = parent.getHeight();
        int[] size = BitmapUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
        backgroundImage.getLayoutParams().width = size[0];
        backgroundImage.getLayoutParams().height = size[1];
        float parentWidth = width;
        float parentHeight = height;
        // scale so the image covers the whole parent
        float scale;
        // The larger of the two ratios makes the scaled image cover the parent in both directions.
        // For a 1000x800 parent and a 500x500 fit size, the ratios are 2.0 and 1.6, scale is 2.0,
        // and the 1000x1000 result overflows vertically.
        if (parentWidth / size[0] > parentHeight / size[1]) {
            scale = parentWidth / size[0];
        } else {
            scale = parentHeight / size[1];
        }
        // Integer halves centre the unscaled view. For example, 1000/2 - 500/2 = 250. The pivot at
        // its centre keeps it centred after scaling.
        backgroundImage.setX(width / 2 - size[0] / 2);
        backgroundImage.setY(height / 2 - size[1] / 2);
        backgroundImage.setPivotX(size[0] / 2);
        backgroundImage.setPivotY(size[1] / 2);
        backgroundImage.setScaleX(scale);
        backgroundImage.setScaleY(scale);
        if (backgroundPanel.getVisibility() == View.GONE) {
            backgroundPanel.setVisibility(View.VISIBLE);
            backgroundPanel.startAnimation(showAnimation);
        }
    }

    /**
     * Applies a named GPU filter to the source bitmap and returns the result.
     * Releases the GPU resources after filtering.
     *
     * @param filterName filter name constant (e.g. {@code "Amaro"})
     * @param src        source bitmap
     * @param getContext context passed to the filters
     * @return filtered bitmap, or src if the filter is unrecognised or filtering fails
     */
    public Bitmap applyFilter(String filterName, Bitmap src, Context getContext) {
        // A new GPUImage is created on every call and replaces the previous field value.
        this.gpuImage = new GPUImage(getApplicationContext());
        try {
            GPUFilter f;
            // Names are matched exactly and case-sensitively. A null name throws inside the try
            // and also returns src.
            switch (filterName) {
                case "Normal": {
                    f = new NormalFilter();
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Amaro": {
                    f = new AmaroFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Rise": {
                    f = new RiseFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Hudson": {
                    f = new HudsonFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Xproii": {
                    f = new XproIIFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Sierra": {
                    f = new SierraFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Lomo": {
                    f = new LomoFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Earlybird": {
                    f = new EarlybirdFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Sutro": {
                    f = new SutroFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Toaster": {
                    f = new ToasterFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Brannan": {
                    f = new BrannanFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Inkwell": {
                    f = new InkwellFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Walden": {
                    f = new WaldenFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Hefe": {
                    f = new HefeFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "valencia": {
                    f = new ValenciaFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Nashville": {
                    f = new NashvilleFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "I_1977": {
                    f = new I1977Filter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                case "Lordkelvin": {
                    f = new LordkelvinFilter(getContext);
                    this.gpuImage.c = f;
                    FilterChain chain = this.gpuImage.e;
                    chain.runOnDraw(new ChainInitializer(chain));
                    this.gpuImage.c();
                    break;
                }
                default:
                    // An unknown name leaves f null. The destroy call below then throws, and the
                    // catch returns src.
                    f = null;
                    break;
            }
            this.gpuImage.c();
            Bitmap out = this.gpuImage.b(src);
            f.destroy();
            this.gpuImage.a();
            System.gc();
            return out;
        } catch (Exception | OutOfMemoryError e) {
            // fall back to the unfiltered bitmap
            return src;
        }
    }

    /**
     * Recreates the temporary image file in the DCIM directory.
     */
    public final File createTempFile() {
        // One fixed file, temp.jpg in public DCIM, is deleted and recreated on each call. If
        // createNewFile fails, the error is only printed and the File is still returned.
        if ((tempFile = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath()), "temp.jpg")).exists()) {
            tempFile.delete();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        tempFile.getAbsolutePath();
        return tempFile;
    }

    /**
     * Cuts the sticker's drawable out of the canvas at its scaled position.
     *
     * @param canvas output Canvas
     * @param c      component info
     */
    public final void drawSticker(Canvas canvas, ComponentInfo c) {
        float xForCanvas = c.posX;
        float yForCanvas = c.posY;

        float stickerWidth = c.width;
        float stickerHeight = c.height;
        // keep the sticker square, centred on its longer side
        if (stickerWidth > stickerHeight) {
            xForCanvas = StringHelper.offsetByHalfDifference(stickerWidth, stickerHeight, 2.0F, xForCanvas);
            stickerWidth = stickerHeight;
        } else if (stickerWidth < stickerHeight) {
            yForCanvas = StringHelper.offsetByHalfDifference(stickerHeight, stickerWidth, 2.0F, yForCanvas);
            stickerHeight = stickerWidth;
        }

        // X values use displayScale and Y values use aspectRatio. With width 300, displayScale 2
        // and aspectRatio 1.5, the scaled bitmap is 600x450, so it can be non-square even after
        // the squaring above.
        xForCanvas = xForCanvas * displayScale;
        yForCanvas = yForCanvas * aspectRatio;

        int scaledWidth = (int) (stickerWidth * displayScale);
        int scaledHeight = (int) (stickerHeight * aspectRatio);
        float degrees = c.rotation;

        // resName must name a drawable in this app's package.
        Bitmap pngStickerBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                getApplicationContext().getResources()
                        .getIdentifier(
                                c.resName,
                                "drawable",
                                getApplicationContext().getPackageName()));
        // Both scaled sizes must be at least 1, or createScaledBitmap throws. The int cast
        // truncates, for example 0.6 becomes 0.
        pngStickerBitmap = Bitmap.createScaledBitmap(pngStickerBitmap,
                scaledWidth,
                scaledHeight,
                true);

        Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps the canvas only where the sticker is transparent, so the sticker's opaque
        // pixels cut a hole in its shape rather than being painted.
        mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Matrix resize = new Matrix();
        // Rotation is about the centre of the scaled bitmap and is applied before the translation,
        // so the sticker spins in place and is then moved to its position. Swapping the two calls
        // would rotate the offset too.
        resize.preRotate(degrees, scaledWidth / 2, scaledHeight / 2);
        resize.postTranslate(xForCanvas, yForCanvas);

        canvas.drawBitmap(pngStickerBitmap, resize, mBitmapPaint);

        mBitmapPaint.setXfermode(null);
        // The scaled bitmap is local to this call, so it is recycled once drawn.
        pngStickerBitmap.recycle();
    }

    /**
     * Populates {@link TextActivity} with the current text sticker's state and
     * launches it for result.
     */
    public final void openTextEditor() {
        try {
            editingText = true;
            // The text sticker is assumed to be the last child. An empty layer or a non-text child
            // throws, and the catch resets the editor.
            TextAutoFitRelView tv = (TextAutoFitRelView) canvasLayer.getChildAt(this.canvasLayer.getChildCount() - 1);

            TextStickerInfo textInfo = tv.getTextInfo();

            Intent getIntent = new Intent(MainCodeActivity.this, TextActivity.class);
            getIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle b = new Bundle();
            // These keys must match the ones TextActivity reads.
            b.putFloat("X", textInfo.x);
            b.putFloat("Y", textInfo.y);
            b.putInt("wi", textInfo.width);
            b.putInt("he", textInfo.height);
            b.putString("text", textInfo.text);
            b.putString("fontName", textInfo.fontName);
            b.putString("tColor", textInfo.textColor);
            b.putInt("tAlpha", textInfo.textAlpha);
            b.putString("shadowColor", textInfo.shadowColor);
            b.putInt("shadowProg", textInfo.shadowProg);

            b.putString("bgDrawable", textInfo.bgDrawable);
            b.putInt("bgColor", textInfo.bgColor);
            b.putInt("bgAlpha", textInfo.bgAlpha);
            b.putFloat("rotation", textInfo.rotation);
            b.putString("texturetext", textureText);
            getIntent.putExtras(b);

            // Request code 711 identifies the text editor result.
            startActivityForResult(getIntent, 711);
        } catch (Exception e) {
            e.printStackTrace();
            resetEditor();
        }
    }

    /**
     * Decides whether a touch on the shape falls on a transparent pixel, so it can be
     * ignored until the gesture ends.
     */
    public boolean isTransparentTouch(View view, MotionEvent event) {
        try {
            int action = event.getAction();
            boolean transparent = true;
            // Once a gesture starts on a transparent pixel, its MOVE events report transparent
            // too, and UP reports it once more and clears the flag.
            if (action == MotionEvent.ACTION_MOVE && transparentTouch) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && transparentTouch) {
                transparentTouch = false;
                return true;
            }
            float rotation = view.getRotation();
            Matrix matrix = new Matrix();
            // The point is rotated by the negative view rotation about the origin, not the view
            // pivot. The coordinates are cut to whole pixels before mapping.
            matrix.postRotate(-rotation);
            float[] point = {(int) event.getX(), (int) event.getY()};
            matrix.mapPoints(point);
            int x = (int) point[0];
            int y = (int) point[1];
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                transparentTouch = false;
            }
            if (x >= 0 && y >= 0 && x <= shapeBitmap.getWidth() && y <= shapeBitmap.getHeight()) {
                // Only a pixel that is exactly 0 counts as transparent. A pixel with alpha 0 but
                // non-zero colour bits counts as a hit.
                if (shapeBitmap.getPixel(x, y) != 0) {
                    transparent = false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    transparentTouch = transparent;
                }
                return transparent;
            }
        } catch (Exception e) {
        }
        // Touches outside the bitmap, and any exception, report not transparent.
        return false;
    }

    /**
     * Draws the given view into a new bitmap of its size.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap bitmap;
        try {
            // The view must have a non-zero size, or createBitmap throws. The drawing cache is
            // released even when drawing fails.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } finally {
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Returns the canvas child index that is currently selected.
     *
     * @return selected child index, or 0 if none found
     */
    public int getSelectedChildIndex() {
        // The first child with a visible border wins. A result of 0 means either no selection or
        // child 0 selected.
        int count = canvasLayer.getChildCount();
        int prevSelected = 0;
        for (int i = 0; i < count; i++) {
            View view = canvasLayer.getChildAt(i);
            if (view instanceof StickerResizableView) {
                StickerResizableView sticker = (StickerResizableView) view;
                if (sticker.getBorderVisbilty()) {
                    prevSelected = i;
                    break;
                }
            } else if (view instanceof TextAutoFitRelView) {
                final TextAutoFitRelView tv = (TextAutoFitRelView) view;
                if (tv.getBorderVisbilty()) {
                    prevSelected = i;
                    break;
                }
            }
        }
        return prevSelected;
    }

    /**
     * Hides borders on all stickers and text components in the canvas.
     */
    public void clearBorders() {
        // Stickers and text views both lose their selection border, so nothing stays selected.
        int count = canvasLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = canvasLayer.getChildAt(i);
            if (view instanceof StickerResizableView) {
                StickerResizableView sticker = (StickerResizableView) view;
                sticker.setBorderVisibility(false);
            }
            if (view instanceof TextAutoFitRelView) {
                final TextAutoFitRelView tv = (TextAutoFitRelView) view;
                tv.setBorderVisibility(false);
            }
        }
    }

    public final void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }
}
