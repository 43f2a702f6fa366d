package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextureTextAdapter;
import cylatec.squareblurinstaartpic.Fragment.ListFragment;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.ContextColors;
import unnamed.FontSelector;
import unnamed.InterstitialAdManager;
import unnamed.StickerInfo;
import unnamed.StickerTouchListener;
import unnamed.TemplateDatabaseHelper;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Main editor activity: backgrounds, shapes, stickers and text on a template.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener,
        StickerResizableView.StickerActionListener, StickerTouchListener.OnMoveListener,
        StickerTouchListener.OnTouchListener {
    public RelativeLayout mainLayout;
    public TextView titleText;
    public RelativeLayout textControlPanel;
    public RelativeLayout bgTexturePanel;
    public ImageView stickerColorOpacityIcon;
    public FrameLayout editorFrame;
    public ImageView bgTextureIcon;
    public RecyclerView designRecycler;
    public LinearLayout filterPanel;
    public ImageButton textDoneButton;
    public RelativeLayout stickerControlPanel;
    public RelativeLayout bgColorPanel;
    public ImageView stickerFlipIcon;
    public RelativeLayout stickerColorPanel;
    public RelativeLayout textColorsPanel;
    public ImageView bgResIcon;
    public RecyclerView stickerRecycler;
    public LinearLayout stickerToolbar;
    public Bitmap maskedBitmap;
    public RelativeLayout stickerFlipPanel;
    public int stickerColor;
    public String textContent;
    public ImageView stickerShadowIcon;
    public RelativeLayout stickerShadowPanel;
    public int textColor;
    public RelativeLayout bgBlurPanel;
    public RecyclerView textureRecycler;
    public LinearLayout textToolbar;
    public int textShadowColor;
    public ImageView bgBlurIcon;
    public RelativeLayout stickerLayerPanel;
    public TextView fontSizeLabel;
    public RelativeLayout textShadowPanel;
    public ImageView stickerLayerIcon;
    public int stickerOpacity;
    public Bitmap sourceBitmap;
    public int blurRadius;
    public RecyclerView textTextureRecycler;
    public RelativeLayout textFontsPanel;
    public String fontName;
    public RelativeLayout bgResPanel;
    public RelativeLayout shapeContainer;
    public LinearLayout designToolbar;
    public ImageView bgGradientIcon;
    public ImageView overlayImage;
    public RelativeLayout textBgPanel;
    public RecyclerView textBgRecycler;
    public int stickerShadowColor;
    public Bitmap backgroundBitmap;
    public RelativeLayout bgCropPanel;
    public ImageView backgroundImage;
    public int stickerShadowRadius;
    public ImageView textControlIcon;
    public MainDesignAdapter designAdapter;
    public RelativeLayout filterContainer;
    public int textBgColor;
    public ImageView frameImage;
    public LinearLayout bgToolbar;
    public RelativeLayout textBgColorPanel;
    public ImageView textFontsIcon;
    public MainBgColorAdapter mainBgColorAdapter;
    public ImageButton stickerDoneButton;
    public Bitmap blurredBitmap;
    public ImageView photoAdjustIcon;
    public RelativeLayout photoPanel;
    public String textureName;
    public InterstitialAdManager interstitialAd;
    public MainBgTextureAdapter bgTextureAdapter;
    public LinearLayout photoToolbar;
    public int textBgAlpha;
    public ImageView photoCropIcon;
    public ImageButton designDoneButton;
    public RelativeLayout textTexturePanel;
    public MainBgTextureAdapter bgTextureAdapter2;
    public Bitmap textureBitmap;
    public ImageView photoRotateIcon;
    public RelativeLayout footerLayout;
    public ListFragment fontListFragment;
    public FontSelector fontSelector;
    public LinearLayout bgColorToolbar;
    public int textTextureIndex;
    public RelativeLayout photoLayout;
    public ImageButton bgDoneButton;
    public ImageView photoFlipIcon;
    public Uri cameraImageUri;
    public RelativeLayout saveLayout;
    public TextureTextAdapter textTextureAdapter;
    public ImageView saveIcon;
    public RelativeLayout filterLayout;
    public ScrollView mainScroll;
    public ImageView filterIcon;
    public BlurTask blurTask;
    public TextTextureBgAdapter textTextureBgAdapter;
    public FilterAdapter filterAdapter;
    public RelativeLayout backLayout;
    public RelativeLayout cropLayout;
    public View dragView;
    public ImageView backIcon;
    public ImageView rotateImage;
    public RelativeLayout textFontSizePanel;
    public SaveImageTask saveAsyncTask;
    public RelativeLayout adjustLayout;
    public LinearLayout textShadowToolbar;
    public RelativeLayout headerLayout;
    public ImageView adjustImage;
    public ImageButton textCancelButton;
    public ImageView bgCropIcon;
    public File tempFile;
    public int canvasWidth;
    public GPUImage gpuImage;
    public int canvasHeight;
    public RelativeLayout textOpacityPanel;
    public Animation showAnimation;
    public LinearLayout layeringLayout;
    public LinearLayout textColorsToolbar;
    public View dividerView;
    public ArrayList<String> fontNames;
    public ImageButton stickerCancelButton;
    public SeekBar blurSeekBar;
    public ImageView textColorsIcon;
    public LinearLayout stickerPanelLayout;
    public float textShadowRadius;
    public Animation fadeInAnim;
    public LineColorPicker stickerColorPicker;
    public int textOpacity;
    public Animation fadeOutAnim;
    public ImageView textShadowIcon;
    public LinearLayout stickerShadowLayout;
    public SeekBar textSizeSeekBar;
    public SeekBar textBgAlphaSeekBar;
    public ImageView stickerPreview;
    public RelativeLayout textPanel;
    public RelativeLayout bgPanel;
    public ImageView textBgIcon;
    public LineColorPicker stickerShadowColorPicker;
    public LinearLayout textFontsToolbar;
    public ImageView bgColorIcon;
    public RecyclerView fontRecycler;
    public LinearLayout stickerOpacityLayout;
    public ImageButton addTextButton;
    public ImageView textTextureIcon;
    public LineColorPicker textColorPicker;
    public float textSpacing;
    public RecyclerView bgColorRecycler;
    public LinearLayout textColorLayout;
    public RelativeLayout textSizePanel;
    public SeekBar stickerOpacitySeekBar;
    public RelativeLayout stickerLayout;
    public TextView stickerOpacityLabel;
    public LinearLayout textBgLayout;
    public SeekBar stickerShadowSeekBar;
    public ImageView stickerControlIcon;
    public LineColorPicker textShadowColorPicker;
    public ImageButton addStickerButton;
    public SeekBar textShadowSeekBar;
    public RecyclerView bgTextureRecycler;
    public LinearLayout textShadowLayout;
    public int blurProgress;
    public boolean isDirty = false;
    public boolean hasChanges = false;
    public List<TemplateInfo> allTemplates = new ArrayList<>();
    public List<TemplateInfo> templates = new ArrayList<>();
    /**
     * -1 means no template is selected.
     */
    public int selectedTemplateIndex = -1;
    public int spacing = 4;
    /**
     * Opacity on a 0 to 100 scale, starting fully opaque.
     */
    public int colorOpacity = 100;
    public TemplateInfo currentTemplate = null;
    /**
     * This array is index-aligned with filterDrawableNames: entry i names the filter whose preview
     * drawable is entry i there. Both hold 18 entries, and they must change together.
     */
    public String[] filterNames = {"Normal", "Amaro", "Rise", "Hudson", "Xproii", "Sierra", "Lomo", "Earlybird", "Sutro",
            "Toaster", "Brannan", "Inkwell", "Walden", "Hefe", "Valencia", "Nashville", "I_1977", "Lordkelvin"};
    public HashMap<Integer, Integer> shapeResMap = new HashMap<>();
    public int selectedShapeIndex = 0;
    public View selectedView = null;
    /**
     * -16777216 is 0xFF000000, opaque black.
     */
    public int strokeColor = -16777216;
    public float widthScale = 1.0F;
    public int selectedFontIndex = 0;
    public String selectedColorHex = "";
    /** Bitmaps placed in the shape masks, keyed by the tag of the mask's image view. */
    public HashMap<Integer, Bitmap> shapeBitmaps = new HashMap<>();
    public String[] colorHexValues = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#e1aa24", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32",
            "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999",
            "#ff6666", "#ff3333", "#ff0033", "#cc0033", "#0084bd", "#1094cc", "#21a8d9", "#4ecbde"};
    public String[] S_DRAWABLE_NAMES = {"bt_1", "bt_2", "bt_3", "bt_4", "bt_5", "bt_6", "bt_7", "bt_8", "bt_9", "bt_10", "bt_11",
            "bt_12", "bt_13", "bt_14", "bt_15", "bt_16", "bt_17", "bt_18", "bt_19", "bt_20", "bt_21", "bt_22", "bt_23",
            "bt_24", "bt_25", "bt_26", "bt_27", "bt_28", "bt_29", "bt_30", "bt_31", "bt_32", "bt_33", "bt_34", "bt_35"};
    public String[] filterDrawableNames = {"f_normal", "f_amaro", "f_rise", "f_hudson", "f_xproii", "f_sierra", "f_lomo", "f_earlybird",
            "f_sutro", "f_toaster", "f_brannan", "f_inkwell", "f_walden", "f_hefe", "f_valencia", "f_nashville",
            "f_i_1977", "f_lordkelvin"};
    public String[] B_DRAWABLE_NAMES = {"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13", "b14",
            "b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23", "b24", "b25", "b26", "b27", "b28", "b29",
            "b30"};
    public float heightScale = 1.0F;
    public String[] textTextureNames = {"tt1", "tt2", "tt3", "tt4", "tt5", "tt6", "tt7", "tt8", "tt9", "tt10", "tt11", "tt12", "tt13",
            "tt14", "tt15", "tt16", "tt17"};
    public String[] textStyleNames = {"txt1", "txt2", "txt3", "txt4", "txt5", "txt6", "txt7", "txt8", "txt9", "txt10", "txt11",
            "txt12", "txt13", "txt14", "txt15"};
    public View currentTextView = null;
    public int stickerCount = 0;
    public boolean isStickerMoving = false;
    public boolean isTextMoving = false;
    public boolean isBackgroundDragging = false;

    /**
     * Makes the content of every shape mask visible again; unless {@code showAll} is set,
     * image views without an assigned bitmap stay hidden.
     */
    public static void resetMaskVisibility(MainCodeActivity activity, boolean showAll) {
        int childCount = activity.shapeContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            // Every child of shapeContainer is cast to MaskableFrameLayout, and only its first
            // child is considered.
            View childAt = ((MaskableFrameLayout) activity.shapeContainer.getChildAt(index)).getChildAt(0);
            if (childAt instanceof ImageView && !showAll) {
                // A null or non-Integer tag throws here. Each image view in a mask must carry its
                // Integer key into shapeBitmaps.
                if (activity.shapeBitmaps.get(((Integer) childAt.getTag()).intValue()) == null) {
                    // 8 is View.GONE and 0 is View.VISIBLE. A slot with no bitmap takes no space,
                    // and only in this branch.
                    childAt.setVisibility(8);
                } else {
                    childAt.setVisibility(0);
                }
            } else {
                childAt.setVisibility(0);
            }
        }
        // This drops the cached masked result so that it is rebuilt from the current visibility.
        activity.maskedBitmap = null;
    }

    /**
     * Returns a copy of the bitmap with the template's shapes punched out of it.
     */
    public final Bitmap cutShapesFromBitmap(Bitmap bitmap, int templateId) {
        try {
            Context applicationContext = getApplicationContext();
            TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(applicationContext);
            ArrayList<StickerInfo> shapes = dbHelper.getComponentList(templateId, "SHAPE");
            // The helper is closed once the list has been read, before any drawing, so the drawing
            // loop holds no database connection.
            dbHelper.close();
            float height = bitmap.getHeight();
            // This casts to float before dividing so the fraction is kept. A 1080 px wide bitmap
            // on a 540 wide template gives 2.0. The two scales are stored in fields and are not
            // used by drawShapeCutout.
            widthScale = (float) bitmap.getWidth() / currentTemplate.getTempWidth();
            heightScale = height / currentTemplate.getTempHeight();
            // The copy has the source's size and config. The original is drawn in full first and
            // the shapes are then erased from the copy, so the argument is left unchanged.
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            // Shape i from the database is paired with child i of shapeContainer, so the database
            // order and the child order must match. If the container has fewer children than there
            // are shapes, the result is an exception, and the method returns null.
            for (int index = 0; index < shapes.size(); index++) {
                drawShapeCutout(canvas, shapes.get(index), index);
            }
            return result;
        } catch (Error | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Erases the shape's drawable from the canvas at the position and rotation of its mask view.
     */
    public final void drawShapeCutout(Canvas canvas, StickerInfo shape, int index) {
        View childAt = shapeContainer.getChildAt(index);
        // Position and size are in the container's pixels and are drawn onto the canvas unchanged.
        // They line up with the bitmap only when the bitmap has the container's size.
        float x = childAt.getX();
        float y = childAt.getY();
        int width = childAt.getWidth();
        int height = childAt.getHeight();
        float rotation = shape.rotation;
        // If no drawable has this name, getIdentifier returns 0, decoding gives null and scaling
        // then throws. A view that has not been laid out has size 0, which also makes
        // createScaledBitmap throw.
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                getApplicationContext().getResources()
                .getIdentifier(shape.drawableName, "drawable", getApplicationContext().getPackageName())), width, height, true);
        Paint paint = new Paint(1);
        // DST_OUT keeps the destination only where the source is transparent. Opaque pixels of the
        // shape erase the picture and leave transparent holes, and semi-transparent edges erase it
        // partly.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Matrix matrix = new Matrix();
        // The order matters: rotate about the bitmap's centre first, then move it to the view's
        // position, so it turns about its own middle. With a 200x100 view at (40, 60) rotated 30
        // degrees, the bitmap turns about (100, 50) and is then shifted by (40, 60). The pivot
        // uses integer halves, so a width of 201 gives a pivot x of 100.
        matrix.preRotate(rotation, width / 2, height / 2);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
        paint.setXfermode(null);
        // The scaled copy is used only for this one draw, so it is recycled at once to free its
        // pixels.
        bitmap.recycle();
    }

    /**
     * Shows the dialog to take a photo with the camera or pick one from the gallery.
     */
    public void showCameraGalleryDialog(int c) {
        Dialog d = new Dialog(this);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        d.getWindow().requestFeature(1);
        // A fully transparent background, so only the layout's own shape shows.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d.setContentView(cylatec.squareblurinstaartpic.R.layout.shape_cameragallerydia);
        ((ImageView) d.findViewById(cylatec.squareblurinstaartpic.R.id.camera))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainCodeActivity activity = MainCodeActivity.this;
                // The type is captured from the method argument. The gallery path passes the same
                // value, so both sources report under one type.
                int requestType = c;
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // If no app can take pictures, nothing is started and no message is shown.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        File file = null;
                        try {
                            file = activity.createImageFile();
                        } catch (Exception e) {
                            Toast.makeText(activity, "Error occurred while creating the File, try again", 0).show();
                        }
                        // A null file, after a failed creation, and a file that does not exist
                        // both end in the same toast, and the camera is not opened.
                        if (file != null && file.exists()) {
                            // "output" is the capture extra that tells the camera app where to
                            // write the full-size photo. The URI is kept in cameraImageUri so the
                            // result handler can read the file. The authority string must match
                            // the provider declared for this package.
                            intent.putExtra("output",
                                    activity.cameraImageUri = FileProvider.getUriForFile(activity,
                                    "cylatec.squareblurinstaartpic.provider", file));
                            // On these older versions the URI is also put into the clip data.
                            // Flags 3 are the read and write URI grants (1 | 2), so the camera app
                            // may write through the content URI.
                            if (Build.VERSION.SDK_INT <= 21) {
                                intent.setClipData(ClipData.newRawUri("", activity.cameraImageUri));
                                intent.addFlags(3);
                            }
                            // Each request type maps to its own result code: 1 to 9003, 2 to 9006
                            // and 3 to 9004. Any other value starts nothing, but the dialog is
                            // still dismissed.
                            if (requestType == 1) {
                                activity.startActivityForResult(intent, 9003);
                            } else if (requestType == 2) {
                                activity.startActivityForResult(intent, 9006);
                            } else if (requestType == 3) {
                                activity.startActivityForResult(intent, 9004);
                            }
                        } else {
                            Toast.makeText(activity, "Error occurred while creating the File, try again", 0).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed whether or not the camera was launched.
                d.dismiss();
            }
        });
        ((ImageView) d.findViewById(cylatec.squareblurinstaartpic.R.id.gallery))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainCodeActivity.this.openGallery(c);
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Tints all background tool icons white and the one of the selected tool with the accent color.
     */
    public void highlightBackgroundTool(int viewId) {
        // mutate() gives this icon its own drawable state. Without it, tinting would also change
        // other views that share the same resource drawable. MULTIPLY with white leaves the icon's
        // colours as they are.
        bgCropIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgColorIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgTextureIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgResIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgBlurIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgGradientIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // Every icon is reset to white first, so only the matching tool ends up in the accent
        // colour. Ids without a case, such as crop or gradient, leave all icons white.
        switch (viewId) {
            case cylatec.squareblurinstaartpic.R.id.rel_bgres:
                bgResIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_blur:
                bgBlurIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_colorbg:
                bgColorIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_texturesbg:
                bgTextureIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            default:
                return;
        }
    }

    /**
     * Tints all design tool icons white; only the filter tool gets the accent color when selected.
     */
    public void highlightDesignTool(int viewId) {
        filterIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoAdjustIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoCropIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoRotateIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoFlipIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // Only the filter id is highlighted. Adjust, crop, rotate and flip stay white even when
        // they are the one selected.
        if (viewId == cylatec.squareblurinstaartpic.R.id.lay_filter) {
            filterIcon.getDrawable().mutate()
                    .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Tints all sticker tool icons white and the one of the selected tool with the accent color.
     */
    public void highlightStickerTool(int viewId) {
        stickerControlIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerColorOpacityIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerFlipIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerShadowIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerLayerIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // Only the colour/opacity and control tools get a highlight. The flip, shadow and layer
        // ids leave every icon white.
        switch (viewId) {
            case cylatec.squareblurinstaartpic.R.id.rel_stickerColorOpacity:
                stickerColorOpacityIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_stickerControl:
                stickerControlIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            default:
                return;
        }
    }

    /**
     * Tints all text tool icons white and the one of the selected tool with the accent color.
     */
    public void highlightTextTool(int viewId) {
        textControlIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textFontsIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textColorsIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textShadowIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textBgIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textTextureIcon.getDrawable().mutate()
                .setColorFilter(ContextColors.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // The texture tool has no case, so selecting it leaves all text icons white.
        switch (viewId) {
            case cylatec.squareblurinstaartpic.R.id.rel_text_bg:
                textBgIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_colors:
                textColorsIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_control:
                textControlIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_fonts:
                textFontsIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_shadow:
                textShadowIcon.getDrawable().mutate()
                        .setColorFilter(ContextColors.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            default:
                return;
        }
    }
}
