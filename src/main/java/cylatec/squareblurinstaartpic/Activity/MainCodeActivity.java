/*
 * Turns a stored template into an editable picture and saves it back as a flat image or a new
 * template. Opening runs in a fixed order: onCreate records canvasWidth, then a runnable posted on
 * workArea measures canvasHeight and calls applyTemplate. applyTemplate builds shapeBitmap and the
 * blurred preview and then hands over to loadTemplateContent for the layer views. The gallery,
 * camera, crop, sticker, text and colour screens all report back through onActivityResult, keyed
 * by request code. bitmapCache and filterIndexMap, keyed by each photo view's Integer tag, carry
 * slot photos and their filter choice through loading, filtering, flipping, dragging and saving.
 * SaveImageTask writes a flattened PNG, and SaveDesignTask inserts a USER template with its
 * shapes, photos, stickers and texts.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import cylatec.squareblurinstaartpic.Adapter.ItemAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextureTextAdapter;
import cylatec.squareblurinstaartpic.Fragment.ListFragment;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

import unnamed.AmaroFilter;
import unnamed.AnimationEndCallback;
import unnamed.BitmapUtils;
import unnamed.BrannanFilter;
import unnamed.DelayedViewRunnable;
import unnamed.EarlybirdFilter;
import unnamed.FontSelector;
import unnamed.HefeFilter;
import unnamed.HudsonFilter;
import unnamed.I1977Filter;
import unnamed.InkwellFilter;
import unnamed.InterstitialLoadListener;
import unnamed.LomoFilter;
import unnamed.LordkelvinFilter;
import unnamed.NashvilleFilter;
import unnamed.NormalFilter;
import unnamed.PreDrawCallback;
import unnamed.ProgressDialogHelper;
import unnamed.RecyclerItemClickListener;
import unnamed.RepeatTouchListener;
import unnamed.RiseFilter;
import unnamed.SierraFilter;
import unnamed.StickerAddRunnable;
import unnamed.StickerColorRunnable;
import unnamed.StickerInfo;
import unnamed.StickerTouchListener;
import unnamed.SutroFilter;
import unnamed.TemplateDatabaseHelper;
import unnamed.TextBgRunnable;
import unnamed.TextColorRunnable;
import unnamed.TextShadowRunnable;
import unnamed.TextStickerInfo;
import unnamed.ToasterFilter;
import unnamed.ValenciaFilter;
import unnamed.WaldenFilter;
import unnamed.XproIIFilter;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Main editor activity: backgrounds, shapes, stickers and text on a template.
 * It rebuilds a saved template: a background bitmap with its shapes drawn in, a
 * blurred preview, then text, sticker and masked photo layers on top.
 * One onClick dispatches every toolbar, panel and action button by view id.
 * Stickers and texts live as children of canvasLayer, and a child counts as selected while its
 * border is visible. The activity acts as the listener for clicks, seek bars, drags and the text
 * and sticker touch callbacks, so every view wired with "this" reports back here.
 */
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener,
        StickerResizableView.StickerActionListener, StickerTouchListener.TouchCallback,
        StickerTouchListener.TouchListener {
    public RelativeLayout mainLayout;
    public TextView titleText;
    public RelativeLayout textControlPanel;
    public RelativeLayout textureBgLayout;
    public ImageView stickerColorOpacityIcon;
    public FrameLayout editorFrame;
    public ImageView bgTextureIcon;
    public RecyclerView designRecycler;
    public LinearLayout filterPanel;
    public ImageButton textDoneButton;
    public RelativeLayout stickerControlPanel;
    public RelativeLayout colorBgLayout;
    public ImageView stickerFlipIcon;
    public RelativeLayout stickerColorPanel;
    public RelativeLayout textColorsPanel;
    public ImageView bgResIcon;
    public RecyclerView stickerRecycler;
    public LinearLayout stickerToolbar;
    public Bitmap maskedBitmap;
    public RelativeLayout stickerFlipPanel;
    /**
     * Last sticker colour. It is the starting colour of the sticker AmbilWarna dialog and is sent
     * to ColorPickActivity as "color". onCreate sets it to R.color.white, and applyColorToItems
     * and the 611 result replace it whenever a bordered sticker is recoloured.
     */
    public int stickerColor;
    public String textContent;
    public ImageView stickerDeleteIcon;
    public RelativeLayout stickerShadowPanel;
    /**
     * Last text colour, kept like stickerColor. applyViewSelection parses it from the touched
     * text, applyColorToItems and the 611 result replace it, and the text colour dialog and
     * ColorPickActivity start from it.
     */
    public int textColor;
    public RelativeLayout blurLayout;
    public RecyclerView bgTextureRecycler;
    public LinearLayout textToolbar;
    public ImageView bgBlurIcon;
    public RelativeLayout stickerLayerPanel;
    public TextView fontSizeLabel;
    public RelativeLayout textShadowPanel;
    public ImageView stickerCloseIcon;
    public int stickerOpacity;
    public int blurRadius;
    public RecyclerView textTextureRecycler;
    public RelativeLayout textFontsPanel;
    public String fontName;
    public RelativeLayout bgResLayout;
    public RelativeLayout backgroundLayer;
    public LinearLayout designToolbar;
    public ImageView bgCloseIcon;
    public ImageView overlayImage;
    public RelativeLayout textBgPanel;
    public RecyclerView textBgRecycler;
    public int stickerShadowColor;
    public Bitmap backgroundBitmap;
    public RelativeLayout bgCropPanel;
    /**
     * Photo slot the user last touched inside a shape mask. Its Integer tag is the shape order
     * that keys bitmapCache and filterIndexMap, so the flip buttons, applyBackgroundImage and the
     * filter strip all work on that slot's entries.
     */
    public ImageView selectedPhotoView;
    public int stickerShadowRadius;
    public ImageView textControlIcon;
    public MainDesignAdapter designAdapter;
    public RelativeLayout filterContainer;
    public ImageView previewImage;
    public LinearLayout bgToolbar;
    public RelativeLayout textBgColorPanel;
    public ImageView textFontsIcon;
    public MainBgColorAdapter bgColorAdapter;
    public ImageButton stickerDoneButton;
    /**
     * Flattened picture that SaveImageTask copies and writes on its background thread. It must be
     * assigned before that task runs, because a null value lands in the task's catch and the save
     * is reported as failed.
     */
    public Bitmap capturedBitmap;
    public ImageView photoReplaceIcon;
    public RelativeLayout photoPanel;
    /**
     * Interstitial that SaveImageTask shows after a successful save, and only when this field is
     * non-null at that moment.
     */
    public InterstitialAd interstitialAd;
    public MainBgTextureAdapter bgTextureAdapter;
    public LinearLayout photoToolbar;
    public int textBgAlpha;
    public ImageView photoCloseIcon;
    public ImageButton designDoneButton;
    public RelativeLayout textTexturePanel;
    public MainBgTextureAdapter bgImageAdapter;
    public Bitmap textureBitmap;
    public ImageView photoFlipVerticalIcon;
    public RelativeLayout footerLayout;
    /**
     * Layer list shown inside slidePanel. onCreate gives it canvasLayer, slidePanel and
     * layeringOpenButton before committing it, and the layering button rebuilds its rows from
     * canvasLayer each time the panel opens.
     */
    public ListFragment layerListFragment;
    /**
     * Font grid adapter. applyViewSelection and the text editor result call setSelectedFont with
     * the font file name, so the grid highlights the font of the text being edited.
     */
    public FontSelector fontAdapter;
    public LinearLayout bgColorToolbar;
    public int textTextureIndex;
    public RelativeLayout photoLayout;
    public ImageButton bgDoneButton;
    public ImageView photoFlipIcon;
    /**
     * FileProvider content URI for tempFile, handed to the camera as its output target. The result
     * handlers read the picture back through tempFile with Uri.fromFile, not through this URI.
     */
    public Uri cameraImageUri;
    public RelativeLayout saveLayout;
    public TextureTextAdapter textTextureAdapter;
    public ImageView saveIcon;
    public RelativeLayout filterLayout;
    public ScrollView mainScroll;
    public ImageView filterIcon;
    /**
     * Design save in progress, if any. onDestroy cancels it when it is non-null.
     */
    public SaveDesignTask saveDesignTask;
    public TextTextureBgAdapter textTextureBgAdapter;
    /**
     * Adapter for the filter strip. Its highlight follows selectedIndex, so code that changes
     * selectedIndex calls notifyDataSetChanged on it afterwards.
     */
    public FilterAdapter filterAdapter;
    public RelativeLayout backLayout;
    public RelativeLayout workArea;
    public View dragView;
    public ImageView backIcon;
    public ImageView rotateImage;
    public RelativeLayout textFontSizePanel;
    /**
     * Image save in progress, if any. onDestroy cancels it when it is non-null.
     */
    public SaveImageTask saveImageTask;
    public LinearLayout textShadowToolbar;
    public RelativeLayout headerLayout;
    public ImageView adjustImage;
    public ImageButton textCancelButton;
    public ImageView bgPhotoIcon;
    /**
     * DCIM/temp.jpg, the camera's target file. createTempFile deletes and recreates it before each
     * capture. The 9003, 9004 and 9006 results rebuild the same path when this field is null, for
     * example after the activity was recreated while the camera was open.
     */
    public File tempFile;
    /**
     * Display width in pixels. Colour, texture, bundled-image and cropped backgrounds are all
     * built from it, and freestyle uses it for both sides of its square canvas.
     */
    public int canvasWidth;
    /**
     * Last GPUImage made by applyFilter. Each filter call replaces it with a new instance and
     * releases that instance's image before returning.
     */
    public GPUImage gpuImage;
    /**
     * Stays 0 until the posted workArea runnable in onCreate measures the laid-out view, so
     * anything sized from it before then gets a height of 0.
     */
    public int canvasHeight;
    public RelativeLayout textOpacityPanel;
    /**
     * Loaded from R.anim.slide_up. It is played when a panel goes from GONE to VISIBLE.
     */
    public Animation showAnimation;
    public LinearLayout textInnerLayout;
    public LinearLayout textColorsToolbar;
    public View scrollChild;
    public ImageButton stickerCancelButton;
    public SeekBar blurSeekBar;
    public ImageView textColorsIcon;
    public LinearLayout stickerPanelLayout;
    public float textShadowRadius;
    /**
     * Loaded from R.anim.scale_anim1 and started on previewImage by applyTemplate. applyTemplate
     * sets a new listener on it before each start, so only the latest template id is carried to
     * the end of the animation.
     */
    public Animation fadeInAnim;
    public LineColorPicker stickerColorPicker;
    public int textOpacity;
    /**
     * Loaded from R.anim.slide_down and played when panels are hidden.
     */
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
    public ImageView textCloseIcon;
    public LineColorPicker textColorPicker;
    public float textSpacing;
    public RecyclerView bgColorRecycler;
    public RelativeLayout textSizePanel;
    public SeekBar stickerOpacitySeekBar;
    public TextView stickerOpacityLabel;
    public LinearLayout textBgLayout;
    public SeekBar stickerShadowSeekBar;
    public ImageView stickerControlIcon;
    public LineColorPicker textShadowColorPicker;
    public ImageButton addStickerButton;
    public SeekBar shadowSeekBar;
    public LinearLayout textShadowLayout;
    /**
     * Blur amount applied to the preview. applyTemplate takes it from the template, each
     * background change resets it to 0, the blur bar updates it, and SaveDesignTask writes it to
     * BLUR_PROGRESS.
     */
    public int blurProgress = 0;
    /**
     * Read in applyTemplate, where a true value forces the branch that clears both layers and
     * reloads after the fade-in, even on the first opening. onBackPressed also reads it.
     */
    public boolean isDirty = false;

    public List<TemplateInfo> allTemplates = new ArrayList<>();
    public List<TemplateInfo> templates = new ArrayList<>();
    public int selectedTemplateIndex = -1;
    public int spacing = 4;
    public int colorOpacity = 100;
    /**
     * Template on screen. cutShapesFromBitmap, applyBgColor and the texture and image pickers all
     * dereference it, so it must be set by applyTemplate before any background change is made.
     */
    public TemplateInfo selectedTemplate = null;
    /**
     * Filter names in strip order. filterIndexMap values are indexes into this array, applyFilter
     * switches on these exact strings, and filterDrawableNames holds the thumbnail for the same
     * index. The two arrays have 18 entries each and must stay aligned.
     */
    public String[] filterNames = {"Normal", "Amaro", "Rise", "Hudson", "Xproii", "Sierra", "Lomo", "Earlybird", "Sutro",
            "Toaster", "Brannan", "Inkwell", "Walden", "Hefe", "Valencia", "Nashville", "I_1977", "Lordkelvin"};
    public HashMap<Integer, Integer> shapeResMap = new HashMap<>();
    public int selectedShapeIndex = 0;
    /**
     * View remembered when a sticker or text panel's down button was pressed. touch_click and
     * touch_up compare it with dropView to decide whether to show the inner text and sticker
     * layouts again.
     */
    public View selectedView = null;
    public int strokeColor = -16777216;
    /**
     * Ratio of background bitmap pixels to template units along x, set by applyTemplate and
     * cutShapesFromBitmap. drawSticker, loadTemplateContent and the sticker and text views use it
     * to place stored positions. For example, a 1080 px wide bitmap for a 540 wide template gives
     * 2.0, so a shape stored at x 100 lands at 200.
     */
    public float templateScaleX = 1.0F;
    public int selectedFontIndex = 0;
    /**
     * Name of the last chosen background resource. It is updated before the resource is looked up,
     * so it changes even when the name has no matching drawable.
     * A colour background stores its "#RRGGBB" value here instead.
     */
    public String bgResAddress = "";
    /**
     * Keyed by the Integer tag on selectedPhotoView. The flip buttons read and replace the entry
     * under that tag, and freestyle mode falls back to key 0.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Palette of 34 hex colours. The background colour strip lists them, onCreate parses them for
     * all four line pickers, and applyTemplate matches a COLOR template's address against the
     * adapter's copy of them, ignoring case.
     */
    public String[] colorHexValues = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#e1aa24", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32",
            "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999",
            "#ff6666", "#ff3333", "#ff0033", "#cc0033", "#0084bd", "#1094cc", "#21a8d9", "#4ecbde"};
    /**
     * Drawable names of the repeated background textures, 35 entries. The picker resolves each
     * name with getIdentifier, and the chosen name is stored in bgResAddress for saving.
     */
    public String[] bgTextureNames = {"bt_1", "bt_2", "bt_3", "bt_4", "bt_5", "bt_6", "bt_7", "bt_8", "bt_9", "bt_10", "bt_11",
            "bt_12", "bt_13", "bt_14", "bt_15", "bt_16", "bt_17", "bt_18", "bt_19", "bt_20", "bt_21", "bt_22", "bt_23",
            "bt_24", "bt_25", "bt_26", "bt_27", "bt_28", "bt_29", "bt_30", "bt_31", "bt_32", "bt_33", "bt_34", "bt_35"};
    /**
     * Thumbnail drawable names for the filter strip. FilterAdapter reads them at the same index as
     * filterNames.
     */
    public String[] filterDrawableNames = {"f_normal", "f_amaro", "f_rise", "f_hudson", "f_xproii", "f_sierra", "f_lomo", "f_earlybird",
            "f_sutro", "f_toaster", "f_brannan", "f_inkwell", "f_walden", "f_hefe", "f_valencia", "f_nashville",
            "f_i_1977", "f_lordkelvin"};
    /**
     * Drawable names of the full background images. The picker decodes the chosen one and stores
     * its name in bgResAddress.
     */
    public String[] bgImageNames = {"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13", "b14",
            "b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23", "b24", "b25", "b26", "b27", "b28", "b29",
            "b30"};
    public float templateScaleY = 1.0F;
    /**
     * Text background textures given to TextTextureBgAdapter. applyViewSelection looks for a
     * text's bgDrawable among the adapter's names to highlight it.
     */
    public String[] textBgTextureNames = {"tt1", "tt2", "tt3", "tt4", "tt5", "tt6", "tt7", "tt8", "tt9", "tt10", "tt11", "tt12", "tt13",
            "tt14", "tt15", "tt16", "tt17"};
    /**
     * Letter texture fills given to TextureTextAdapter. applyViewSelection matches a text's
     * textureText against these names.
     */
    public String[] textFillTextureNames = {"txt1", "txt2", "txt3", "txt4", "txt5", "txt6", "txt7", "txt8", "txt9", "txt10", "txt11",
            "txt12", "txt13", "txt14", "txt15"};
    public View currentTextView = null;
    public int stickerCount = 0;
    public boolean isStickerMoving = false;
    public boolean isTextMoving = false;
    public boolean isBackgroundDragging = false;
    /**
     * Reset to null by applyBackgroundImage whenever a new photo replaces the slot.
     */
    public Bitmap filteredBitmap;
    public LinearLayout textFontsLayout;
    public LinearLayout toolbarLayout;
    public RelativeLayout stickerMainPanel;
    public RelativeLayout bottomBar;
    public LinearLayout textColorsLayout;
    public ImageView shapeImage;
    /**
     * Background with the template's shapes cut or drawn in. Every blurred preview in template
     * mode is made from it, handleFrameTouch reads its pixel values to let touches pass through,
     * and SaveDesignTask stores it as the photo of a USER_IMAGE background.
     */
    public Bitmap shapeBitmap;
    public ImageView textureImage;
    /**
     * Name of the last letter texture chosen. It is emptied when a plain colour replaces the fill,
     * and the text footer button copies it into a new text.
     */
    public String textureText;
    public ImageView colorImage;
    /**
     * Unfiltered bitmap of the selected photo slot, read from bitmapCache on each selection.
     * onDestroy recycles it.
     */
    public Bitmap selectedBitmap;
    public ImageView stickerImage;
    public LinearLayout textControlLayout;
    public RelativeLayout contentLayout;
    public LinearLayout stickerColorOpacityLayout;
    public ImageView designImage;
    /**
     * Holds the sticker and text views in drawing order, with the first child lowest.
     * SaveDesignTask writes each child's index as its order, and loadTemplateContent adds the
     * views back sorted by that order.
     */
    public RelativeLayout canvasLayer;
    public LinearLayout stickerControlLayout;
    public ImageView backImage;
    public SeekBar hueSeekBar;
    /**
     * Frame that wraps the preview and both layers. Its size is set to the composed bitmap's size,
     * and captureView draws it when a colour is picked from the picture.
     */
    public RelativeLayout canvasContainer;
    /**
     * Tools panel for the selected photo slot: filter, both flips, replace and close. It opens
     * when a photo is tapped or replaced.
     */
    public RelativeLayout effectPanel;
    /**
     * Current background colour. It is the starting colour of the AmbilWarna dialog and of the
     * ColorPickActivity request.
     */
    public int bgColor = -1;
    public int bgMode = 4;  // 1=user image, 2=color, 3=texture, 4=background image
    /**
     * Texture repeat setting, taken from the template in applyTemplate and written back to
     * TEXTURE_PROGRESS when a design is saved.
     */
    public int textureMaxSeek = 100;
    /**
     * Filter index per photo slot, keyed like bitmapCache. A new photo resets its entry to 0, the
     * Normal filter, and loadTemplateContent restores the saved filterPos.
     */
    public HashMap<Integer, Integer> filterIndexMap = new HashMap<>();
    /**
     * Filter strip position to highlight. It is copied from filterIndexMap when a slot is selected
     * and reset to 0 on back.
     */
    public int selectedIndex = 0;
    public int selectedColor = -16777216;
    /**
     * True while a gesture that began on a transparent pixel of shapeBitmap is in progress.
     * handleFrameTouch sets it on ACTION_DOWN and clears it on ACTION_UP.
     */
    public boolean transparentTouch = false;
    // set while an existing text sticker is being edited in the text editor
    public boolean textEditMode = false;
    public RelativeLayout textMainPanel;
    public LinearLayout bgContainer;
    /**
     * Source photo kept between steps. It holds the freestyle photo that the blur bar reads in
     * freestyle mode, the decoded crop during the 911 result, and the tapped slot's original after
     * onTouchClickCallback. hideControls drops it outside freestyle through
     * refreshLayerFilters("remove").
     */
    public Bitmap cachedBitmap;
    /**
     * Height and width of shapeBitmap, recorded by applyTemplate and used as the container's
     * layout size.
     */
    public int composedHeight;
    public int composedWidth;
    public ImageView backdropIcon;
    /**
     * Number of shapes in the loaded template. Freestyle sets it to 0.
     */
    public int shapeCount;
    public ImageView adjustIcon;
    public RelativeLayout highlightLayout;
    public RelativeLayout borderLayout;
    /**
     * Last view passed to applyViewSelection, which is the sticker or text being touched or
     * scaled.
     */
    public View dropView;
    /**
     * Alignment grid drawn over the canvas. It is rebuilt after each size change, shown while a
     * sticker or text moves or scales, and hidden by taps and touch ends.
     */
    public ImageView gridImage;
    public ImageView shapeIcon;
    public RelativeLayout bgDownLayout;
    public LinearLayout toolsBar;
    public RelativeLayout textureLayout;
    public ImageView stickersIcon;
    public ImageButton actionButton;
    public LinearLayout stickerInnerLayout;
    /**
     * Taken from the isAnim_open extra. On API 21 and later, while it is true and isDirty is
     * false, applyTemplate keeps the current layers and hands the template id to PreDrawCallback
     * instead of clearing and fading in.
     */
    public boolean playOpenAnimation = false;
    /**
     * Set to true only on the FREESTYLE launch path.
     * The freestyle button counts as that path: it sets templateType to "FREESTYLE" too. A
     * template tapped in the design strip clears it.
     */
    public boolean freestyleMode = false;
    /**
     * Request code for TextActivity, used both for new texts and for editing an existing one.
     * textEditMode tells the two apart when the result comes back.
     */
    private static final int REQUEST_TEXTEDITOR = 711;
    /**
     * Layer list container. It slides in by animating translationX to 0 and slides out to minus
     * its right edge, and it becomes GONE 200 ms later so the slide can finish first.
     */
    public FrameLayout slidePanel;
    public ImageView leftImage;
    /**
     * Colour type of the last sticker. It comes from StickerActivity's result, is set to "colored"
     * for cropped photo stickers, and is stored with saved photo components.
     */
    public String colorType;
    /**
     * Launch type from the temp_type extra. DEFAULT and USER open the template at the index extra
     * from the matching list, and FREESTYLE opens the square photo canvas. The posted start-up
     * runnable calls equals on it, so the extra has to be present.
     */
    public String templateType;
    public RelativeLayout colorLayout;
    public RecyclerView blurList;
    public ImageView rightImage;
    public ImageView addImg;
    public ImageView controlsImage2;
    public float rotationAngle;
    public ImageView iconImage;
    public LinearLayout layeringOpenButton;
    public SeekBar textAlphaSeekBar;
    public LineColorPicker textBgColorPicker;
    public RecyclerView colorListView;
    /**
     * Last text shadow colour. It is the starting colour of the shadow dialog and of
     * ColorPickActivity.
     */
    public int shadowColor = 0xff000000;
    /**
     * Last text background colour. It is the starting colour of its dialog and picker, and
     * ll_nonetextbg resets it to 0.
     */
    public int textBgColor = 0;
    /**
     * Set once a freestyle photo has been loaded from the gallery or the camera.
     */
    public boolean hasNormalImage = false;
    public ImageView saturationIcon;
    public ImageView designSelectImg;
    public TextView designLabel;
    public ImageView bgIcon;
    public TextView bgLabel;
    public TextView freeStyleOpenBtn;
    public RelativeLayout rotateLayout;
    public RelativeLayout bgOptionLayout;
    public RelativeLayout addPhotoLayout;
    public ImageView bgOptionIcon;
    public RelativeLayout bgFooterLayout;
    public LinearLayout adjustLayout2;
    public ImageView blurImage;
    /**
     * Snapshot of canvasContainer taken just before ColorPickActivity opens. It is saved to a
     * temporary file, and that file's path is passed as "uricolor".
     */
    public Bitmap canvasBitmap;
    public RecyclerView colorRecyclerView;
    public ImageView addPhotoImage;
    public RecyclerView bgRecycler;
    public RelativeLayout filterLay;
    public RelativeLayout stickerFlipRel;
    public ImageButton stickerDownButton;
    public RelativeLayout flipLay;
    public RelativeLayout stickerRotateRel;
    public RelativeLayout backBtn;
    public RelativeLayout flipVerticalLay;
    public RelativeLayout doneBtn;
    public RelativeLayout stickerDeleteRel;
    /**
     * Frame position and size from the top, left, width and height extras. They are read only when
     * the intent carries extras.
     */
    public int initialFrameLeft;
    public RelativeLayout addPhotoLay;
    public int initialFrameWidth;
    public RelativeLayout designFooterLayoutRel;
    public ImageView bgColorDialogImg;
    public RelativeLayout blackColorLayout;
    public ImageView bgColorPickImg;
    public RelativeLayout stickerFooterLayout;
    public ImageButton textRightButton;
    public RelativeLayout textFooterLayout;
    public ImageButton textLeftButton;
    public RelativeLayout bgDownLay;
    public ImageButton textUpButton;
    public RelativeLayout textDownLay;
    public RelativeLayout stickerDownLay;
    public RelativeLayout photoFooterLayout;
    public RelativeLayout shapePhotoDownLay;
    public RelativeLayout stickerControlRel;
    public ImageButton textDownButton;
    /**
     * File names of every .ttf file in the assets root, in the order AssetManager lists them. The
     * font grid shows them, and a tap applies fontList.get(position) to the bordered texts.
     */
    public ArrayList<String> fontList;
    public ImageButton stickerLeftButton;
    public LinearLayout designDownLay;
    public int initialFrameHeight;
    public RelativeLayout stickerColorOpacityRel;
    public LinearLayout textDuplicateLay;
    public LinearLayout textEditLay;
    public ImageButton stickerRightButton;
    public RecyclerView filterRecycler;
    public RelativeLayout centerRel;
    public RelativeLayout fixedPhotoLay;
    public LinearLayout duplicate_stickerlay;
    public ImageButton stickerUpButton;
    public int initialFrameTop;
    /**
     * Template lists loaded in onCreate, default ones ascending and user ones descending. The
     * index extra selects from one of them.
     */
    public List<TemplateInfo> defaultTemplates = new ArrayList<>();
    public List<TemplateInfo> userTemplates = new ArrayList<>();
    public HashMap<Integer, Integer> bitmapRotationAngles = new HashMap<>();
    /**
     * Last progress of the text alpha bar. touch_click and touch_up put it back on the bar for a
     * text when it is not 0, which reapplies it through onProgressChanged to bordered texts.
     */
    public int textAlphaProgress;
    public RecyclerView recyclerView;
    public LinearLayout optionsLayout;
    public ImageButton closeButton;
    public LinearLayout toolsLayout;
    public RelativeLayout containerLayout;
    public ImageView imageView;
    /**
     * Photo view lifted by a long press. onDrag moves it into the mask it is dropped on.
     */
    public View anchorView = null;
    public RelativeLayout centerLayout;
    public ImageView logoImage;
    public RecyclerView colorList;
    public RelativeLayout canvasLayer2;
    public RecyclerView colorBgList;

    /**
     * Makes the content of every shape mask visible again; unless {@code showAll} is set,
     * image views without an assigned bitmap stay hidden.
     */
    public static void resetMaskVisibility(MainCodeActivity activity, boolean showAll) {
        // When showAll is true, every mask's first child is shown. When it is false, only photo
        // slots with a bitmap in bitmapCache are shown. A first child that is not an ImageView is
        // shown in both cases.
        int childCount = activity.backgroundLayer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            // Every child of backgroundLayer is cast to MaskableFrameLayout, and only its first
            // child is considered.
            View childAt = ((MaskableFrameLayout) activity.backgroundLayer.getChildAt(index)).getChildAt(0);
            if (childAt instanceof ImageView && !showAll) {
                // A null or non-Integer tag throws here. Each image view in a mask must carry its
                // Integer key into bitmapCache.
                if (activity.bitmapCache.get(((Integer) childAt.getTag()).intValue()) == null) {
                    // A slot with no bitmap takes no space, and only in this branch.
                    childAt.setVisibility(View.GONE);
                } else {
                    childAt.setVisibility(View.VISIBLE);
                }
            } else {
                childAt.setVisibility(View.VISIBLE);
            }
        }
        // maskedBitmap is dropped on every call, whatever showAll is.
        activity.maskedBitmap = null;
    }

    /**
     * Returns a copy of the bitmap with the template's shapes punched out of it.
     */
    public final Bitmap cutShapesFromBitmap(Bitmap bitmap, int templateId) {
        try {
            // The SHAPE rows are read fresh on each call, and the helper is closed right after the
            // read, before any drawing starts.
            Context applicationContext = getApplicationContext();
            TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(applicationContext);
            ArrayList<StickerInfo> shapes = dbHelper.getComponentsByTemplate(templateId, "SHAPE");
            dbHelper.close();
            float height = bitmap.getHeight();
            // Recomputes templateScaleX and templateScaleY from the bitmap passed in, so later
            // sticker and text placement follows the new background size. A 1080x1350 bitmap on a
            // 540x675 template gives 2.0 on both axes.
            templateScaleX = (float) bitmap.getWidth() / selectedTemplate.getTempWidth();
            templateScaleY = height / selectedTemplate.getTempHeight();
            // A new bitmap with the same size and config receives a copy of the input, so the
            // caller's bitmap stays unchanged and the cutouts affect only the result.
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            // Shape i from the database is paired with child i of backgroundLayer, so the database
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
        // Position and size come from the mask view already laid out in backgroundLayer. The
        // cutout therefore matches the shape on screen in view pixels and needs no templateScale
        // factor. A mask that has not been laid out has width 0, createScaledBitmap rejects that
        // size, and cutShapesFromBitmap returns null.
        View childAt = backgroundLayer.getChildAt(index);
        float x = childAt.getX();
        float y = childAt.getY();
        int width = childAt.getWidth();
        int height = childAt.getHeight();
        float rotation = shape.rotation;
        // The drawable is looked up by its stored name on every call and scaled to the mask view's
        // size.
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                getApplicationContext().getResources()
                .getIdentifier(shape.resName, "drawable", getApplicationContext().getPackageName())), width, height, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps the destination only where the drawable is transparent. An opaque shape
        // pixel clears the background to alpha 0, and a half-transparent edge pixel leaves half
        // the alpha, so the hole has soft edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Matrix matrix = new Matrix();
        // The bitmap is first rotated about its own centre and then moved to the view's top-left
        // corner, which matches how the view rotates about its centre. The halves use integer
        // division, so a 151 px width pivots at 75.
        matrix.preRotate(rotation, width / 2, height / 2);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The mode is cleared and the temporary bitmap is recycled at once, because a new scaled
        // copy is made for each shape.
        paint.setXfermode(null);
        bitmap.recycle();
    }

    /**
     * Shows the dialog to take a photo with the camera or pick one from the gallery.
     */
    public void showImageSourceDialog(int requestType) {
        // requestType selects the pair of result codes. 1 gives camera 9003 or gallery 9001 for
        // the touched photo slot, 2 gives 9006 or 9005 for the freestyle photo, and 3 gives 9004
        // or 9002 for a background that goes through cropping. With any other value the camera
        // branch starts nothing.
        Dialog dialog = new Dialog(this);
        // No title bar. It must be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.shape_cameragallerydia);
        dialog.findViewById(R.id.camera)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Camera path. It runs only when some app can handle the capture intent;
                    // without one, the tap just closes the dialog.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File file = null;
                        try {
                            // A fresh, empty DCIM/temp.jpg becomes the camera's output target.
                            file = createTempFile();
                        } catch (Exception e) {
                            Toast.makeText(MainCodeActivity.this, "Error occurred while creating the File, try again", Toast.LENGTH_SHORT).show();
                        }
                        if (file != null && file.exists()) {
                            // The authority must match this app's declared FileProvider, or
                            // getUriForFile throws and the outer catch only logs.
                            intent.putExtra("output",
                                    cameraImageUri = FileProvider.getUriForFile(MainCodeActivity.this,
                                    "cylatec.squareblurinstaartpic.provider", file));
                            // On these older versions the URI is also put into the clip data.
                            // The read and write grants let the camera app write through the URI.
                            if (Build.VERSION.SDK_INT <= 21) {
                                intent.setClipData(ClipData.newRawUri("", cameraImageUri));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                            if (requestType == 1) {
                                startActivityForResult(intent, 9003);
                            } else if (requestType == 2) {
                                startActivityForResult(intent, 9006);
                            } else if (requestType == 3) {
                                startActivityForResult(intent, 9004);
                            }
                        } else {
                            Toast.makeText(MainCodeActivity.this, "Error occurred while creating the File, try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes whether or not the camera was started.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.gallery)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery path. openGallery uses the same numbering and maps 1, 2 and 3 to 9001,
                // 9005 and 9002.
                openGallery(requestType);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tints all background tool icons white and the one of the selected tool with the accent color.
     */
    public void updateBackgroundTabIcons(int viewId) {
        // mutate gives each icon its own drawable state, so this tint does not reach other views
        // that share the resource. MULTIPLY with white leaves the icon as drawn, and the accent
        // tint below replaces it for the chosen tab.
        bgPhotoIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgColorIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgTextureIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgResIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgBlurIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        bgCloseIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // Every icon is reset to white first, so only the matching tool ends up in the accent
        // colour. Ids without a case, such as photo or close, leave all icons white.
        switch (viewId) {
            case cylatec.squareblurinstaartpic.R.id.rel_bgres:
                bgResIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_blur:
                bgBlurIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_colorbg:
                bgColorIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_texturesbg:
                bgTextureIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            default:
                return;
        }
    }

    /**
     * Tints all design tool icons white; only the filter tool gets the accent color when selected.
     */
    public void updateFilterTabIcons(int viewId) {
        // Same white reset as the other tab methods, applied to the five photo-slot tools.
        filterIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoReplaceIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoCloseIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoFlipVerticalIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        photoFlipIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // Only the filter id is highlighted. Replace, close and both flips stay white even when
        // they are the one selected.
        if (viewId == cylatec.squareblurinstaartpic.R.id.lay_filter) {
            filterIcon.getDrawable().mutate()
                    .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Tints all sticker tool icons white and the one of the selected tool with the accent color.
     */
    public void updateStickerTabIcons(int viewId) {
        // Resets the five sticker tool icons. The rotate tool has no icon among them.
        stickerControlIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerColorOpacityIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerFlipIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerDeleteIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        stickerCloseIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // Only the colour/opacity and control tools get a highlight. The flip, delete and close
        // ids leave every icon white.
        switch (viewId) {
            case cylatec.squareblurinstaartpic.R.id.rel_stickerColorOpacity:
                stickerColorOpacityIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_stickerControl:
                stickerControlIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            default:
                return;
        }
    }

    /**
     * Tints all text tool icons white and the one of the selected tool with the accent color.
     */
    public void updateTextTabIcons(int viewId) {
        // Resets all six text tool icons before one is highlighted.
        textControlIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textFontsIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textColorsIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textShadowIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textBgIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        textCloseIcon.getDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), cylatec.squareblurinstaartpic.R.color.white),
                PorterDuff.Mode.MULTIPLY);
        // The close tool has no case, so selecting it leaves all text icons white.
        switch (viewId) {
            case cylatec.squareblurinstaartpic.R.id.rel_text_bg:
                textBgIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_colors:
                textColorsIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_control:
                textControlIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_fonts:
                textFontsIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            case cylatec.squareblurinstaartpic.R.id.rel_text_shadow:
                textShadowIcon.getDrawable().mutate()
                        .setColorFilter(ContextCompat.getColor(getApplicationContext(),
                        cylatec.squareblurinstaartpic.R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                return;
            default:
                return;
        }
    }

    /**
     * Shows only the background panel that belongs to the given tab id.
     */
    public void showBgPanel(int id) {
        // All four panels are hidden first, so at most one is visible. An id without a case, such
        // as the photo or close tab, leaves all four hidden.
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
        // Both sticker panels are hidden first. Ids other than the two tabs leave both hidden.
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
        // All five text panels are hidden first. The close tab has no case, so it leaves all five
        // hidden.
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
    public void addSticker(Bitmap bitmap, String colorType) {
        // The main toolbar hides while the new sticker is edited. The bars are reset to opacity
        // 100 and hue 2, so they do not carry over the previous sticker's values.
        toolbarLayout.setVisibility(View.GONE);
        stickerOpacitySeekBar.setProgress(100);
        hueSeekBar.setProgress(2);
        StickerInfo info = new StickerInfo();
        // The top-left corner sits 100 dp left of and above the container centre, and the box is
        // 150 dp, so the sticker's centre lands 25 dp up and left of the canvas centre. On a 1080
        // px wide container at density 3, posX is 540 - 300 = 240.
        info.posX = canvasContainer.getWidth() / 2 - BitmapUtils.dpToPx(this, 100);
        info.posY = canvasContainer.getHeight() / 2 - BitmapUtils.dpToPx(this, 100);
        info.width = BitmapUtils.dpToPx(this, 150);
        info.height = BitmapUtils.dpToPx(this, 150);
        info.rotation = 0.0F;
        // resName stays empty, and the picture travels in info.bitmap instead.
        info.resName = "";
        info.bitmap = bitmap;
        info.stcColor = 0;
        info.opacity = 100;
        info.type = "STICKER";
        info.colorType = colorType;
        info.hueProgress = hueSeekBar.getProgress();
        StickerResizableView sticker = new StickerResizableView(this);
        sticker.setComponentInfo(info);
        // The view is added on top of all others and bordered, so it becomes the selected child
        // for the colour, opacity and nudge tools.
        canvasLayer.addView(sticker);
        sticker.listener = this;
        sticker.setBorderVisibility(true);
        // Runs after the new view is attached. The sticker panel slides in only if it was hidden,
        // and touch_up then syncs the surrounding panels.
        sticker.post(new Runnable() {
            @Override
            public void run() {
                if (MainCodeActivity.this.stickerMainPanel.getVisibility() == View.GONE) {
                    MainCodeActivity.this.stickerMainPanel.setVisibility(View.VISIBLE);
                    MainCodeActivity activity = MainCodeActivity.this;
                    activity.stickerMainPanel.startAnimation(activity.showAnimation);
                }
                MainCodeActivity.this.touch_up(sticker);
            }
        });
    }

    /**
     * Uses a plain colour as background and rebuilds the shape bitmap from it.
     */
    public void applyBgColor(int color) {
        // Stores the colour as RGB hex without alpha, so 0xFF336699 becomes "#336699".
        // SaveDesignTask saves this as the COLOR template's address, and applyTemplate parses it
        // back.
        bgResAddress = String.format("#%06X", Integer.valueOf(0xffffff & color));
        bgMode = 2;
        bgColor = color;
        Bitmap original = BitmapUtils.placeholderBitmap;
        // A full-canvas bitmap filled with the colour. canvasHeight must already be measured,
        // because createBitmap rejects a height of 0.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        // default and square templates use a square-cropped background
        shapeBitmap = cutShapesFromBitmap("DEFAULT".equals(selectedTemplate.getTemp_Type()) || selectedTemplate.getis_Square() == 1
                ? BitmapUtils.cropToSquare(bitmap) : bitmap, selectedTemplate.gett_id());
        // A null result means cutShapesFromBitmap caught an error. The activity shows the shape
        // error and closes rather than keep a half-built canvas.
        if (shapeBitmap == null) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.error_shape),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        blurProgress = 0;
        // The listener is detached while the bar is reset, so setProgress does not blur again
        // through onProgressChanged. The blur is applied once below, and then the listener is
        // reattached.
        blurSeekBar.setOnSeekBarChangeListener(null);
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(this);
        previewImage.setImageBitmap(BitmapUtils.blurBitmap(this, shapeBitmap, blurProgress));
        // The container takes shapeBitmap's exact size, so the preview, the hit test in
        // handleFrameTouch and both layers share one pixel grid.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canvasContainer.getLayoutParams();
        layoutParams.width = shapeBitmap.getWidth();
        layoutParams.height = shapeBitmap.getHeight();
        canvasContainer.setLayoutParams(layoutParams);
        canvasContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sets a new background image, resets its filter and scales it to fill its parent.
     */
    public void applyBackgroundImage(Bitmap bitmap) {
        // The new photo replaces the slot's cached original, and its filter resets to 0, the
        // Normal entry, so after notifyDataSetChanged the strip highlights Normal.
        bitmapCache.put((Integer) selectedPhotoView.getTag(), bitmap);
        filterIndexMap.put((Integer) selectedPhotoView.getTag(), 0);
        filteredBitmap = null;
        selectedBitmap = null;
        selectedBitmap = bitmapCache.get(((Integer) selectedPhotoView.getTag()).intValue());
        selectedIndex = filterIndexMap.get(((Integer) selectedPhotoView.getTag()).intValue()).intValue();
        // refresh the filter list
        filterAdapter.notifyDataSetChanged();
        Log.i("filterposss", String.valueOf(selectedIndex));
        // The unfiltered photo is shown in the slot.
        selectedPhotoView.setImageBitmap(bitmap);
        // The add-photo click handler is removed. A touch listener that allows rotation and
        // scaling takes its place and reports back through this activity's callbacks.
        selectedPhotoView.setOnClickListener(null);
        StickerTouchListener touchListener = new StickerTouchListener();
        touchListener.rotateEnabled = true;
        touchListener.scaleEnabled = true;
        touchListener.touchCallback = this;
        touchListener.actionCallback = this;
        selectedPhotoView.setOnTouchListener(touchListener);
        // The view first takes the bitmap's own size, and then its layout size is replaced by the
        // computeFitSize result for the parent mask.
        selectedPhotoView.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        FrameLayout parent = (FrameLayout) selectedPhotoView.getParent();
        int width = parent.getWidth();
        int height = parent.getHeight();
        int[] size = BitmapUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
        selectedPhotoView.getLayoutParams().width = size[0];
        selectedPhotoView.getLayoutParams().height = size[1];
        float parentWidth = width;
        float parentHeight = height;
        // scale so the image covers the whole parent
        float scale;
        // The larger of the two ratios is used so the photo covers the whole mask. A 400x400 mask
        // with a 400x300 fitted view gives ratios 1.0 and 1.333, so both axes scale by 1.333 and
        // the 300 px side reaches 400.
        if (parentWidth / size[0] > parentHeight / size[1]) {
            scale = parentWidth / size[0];
        } else {
            scale = parentHeight / size[1];
        }
        // The view is centred in the mask and pivots at its own centre, so the scale grows evenly
        // on every side. The halves use integer division, so odd sizes round down by half a pixel.
        selectedPhotoView.setX(width / 2 - size[0] / 2);
        selectedPhotoView.setY(height / 2 - size[1] / 2);
        selectedPhotoView.setPivotX(size[0] / 2);
        selectedPhotoView.setPivotY(size[1] / 2);
        selectedPhotoView.setScaleX(scale);
        selectedPhotoView.setScaleY(scale);
        // The photo tools panel slides in only if it was hidden.
        if (effectPanel.getVisibility() == View.GONE) {
            effectPanel.setVisibility(View.VISIBLE);
            effectPanel.startAnimation(showAnimation);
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
        try {
            // A new GPUImage is created on every call and replaces the previous field value.
            // It throws where the device reports no OpenGL ES 2.0, which also returns src.
            this.gpuImage = new GPUImage(getApplicationContext());
            GPUImageFilter f;
            // The case strings must match filterNames exactly, including case, because
            // filterIndexMap values are turned into names through that array.
            switch (filterName) {
                case "Normal": {
                    f = new NormalFilter();
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Amaro": {
                    f = new AmaroFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Rise": {
                    f = new RiseFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Hudson": {
                    f = new HudsonFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Xproii": {
                    f = new XproIIFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Sierra": {
                    f = new SierraFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Lomo": {
                    f = new LomoFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Earlybird": {
                    f = new EarlybirdFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Sutro": {
                    f = new SutroFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Toaster": {
                    f = new ToasterFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Brannan": {
                    f = new BrannanFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Inkwell": {
                    f = new InkwellFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Walden": {
                    f = new WaldenFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Hefe": {
                    f = new HefeFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Valencia": {
                    f = new ValenciaFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Nashville": {
                    f = new NashvilleFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "I_1977": {
                    f = new I1977Filter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                case "Lordkelvin": {
                    f = new LordkelvinFilter(getContext);
                    this.gpuImage.setFilter(f);
                    break;
                }
                default:
                    f = null;
                    break;
            }
            // The filtered copy is read back first. Then the filter and the GPU image are released
            // and a collection is requested, because every call allocates fresh GPU resources.
            this.gpuImage.requestRender();
            Bitmap out = this.gpuImage.getBitmapWithFilterApplied(src);
            f.destroy();
            this.gpuImage.deleteImage();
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
        // Any earlier temp.jpg is deleted first, so each capture starts from an empty file and the
        // result handlers can treat an existing file as the new picture. A failed create is only
        // logged, and the File is returned anyway.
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
    public final void drawSticker(Canvas canvas, StickerInfo c) {
        // applyTemplate calls this for each SHAPE component while it composes the background.
        // Unlike drawShapeCutout, it works from the stored StickerInfo in template units and
        // scales those values, because no mask views exist yet at that point.
        float xForCanvas = c.posX;
        float yForCanvas = c.posY;

        // Example of the squaring below: width 200 and height 120 move x right by 40 and use 120
        // for both sides, so the cutout stays centred in the stored box.
        float stickerWidth = c.width;
        float stickerHeight = c.height;
        // keep the sticker square, centred on its longer side
        if (stickerWidth > stickerHeight) {
            xForCanvas += (stickerWidth - stickerHeight) / 2.0F;
            stickerWidth = stickerHeight;
        } else if (stickerWidth < stickerHeight) {
            yForCanvas += (stickerHeight - stickerWidth) / 2.0F;
            stickerHeight = stickerWidth;
        }

        // X values use templateScaleX and Y values use templateScaleY. With width 300, templateScaleX 2
        // and templateScaleY 1.5, the scaled bitmap is 600x450, so it can be non-square even after
        // the squaring above.
        xForCanvas = xForCanvas * templateScaleX;
        yForCanvas = yForCanvas * templateScaleY;

        int scaledWidth = (int) (stickerWidth * templateScaleX);
        int scaledHeight = (int) (stickerHeight * templateScaleY);
        float degrees = c.rotation;

        // The drawable is looked up by name on every call and then scaled to the target size.
        Bitmap pngStickerBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                getApplicationContext().getResources()
                        .getIdentifier(
                                c.resName,
                                "drawable",
                                getApplicationContext().getPackageName()));
        pngStickerBitmap = Bitmap.createScaledBitmap(pngStickerBitmap,
                scaledWidth,
                scaledHeight,
                true);

        Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases the background where the shape drawable is opaque, so the shape becomes a
        // transparent hole in the composed bitmap.
        mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Matrix resize = new Matrix();
        // Rotation about the scaled centre followed by translation to the scaled position matches
        // drawShapeCutout, so both methods cut the same area.
        resize.preRotate(degrees, scaledWidth / 2, scaledHeight / 2);
        resize.postTranslate(xForCanvas, yForCanvas);

        canvas.drawBitmap(pngStickerBitmap, resize, mBitmapPaint);

        mBitmapPaint.setXfermode(null);
        pngStickerBitmap.recycle();
    }

    /**
     * Populates {@link TextActivity} with the current text sticker's state and
     * launches it for result.
     */
    public final void openTextEditor() {
        try {
            // The selected text sticker is edited. An empty layer or a non-text child
            // throws, and the catch resets the editor.
            TextAutoFitRelView tv = (TextAutoFitRelView) canvasLayer.getChildAt(getSelectedChildIndex());

            TextStickerInfo textInfo = tv.getTextInfo();

            // If a TextActivity is already in the task, CLEAR_TOP together with SINGLE_TOP brings
            // that instance forward instead of starting a second one.
            Intent editorIntent = new Intent(MainCodeActivity.this, TextActivity.class);
            editorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // onActivityResult reads back these same keys for REQUEST_TEXTEDITOR, so a key renamed
            // here must be renamed there too.
            Bundle b = new Bundle();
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
            b.putString("texturetext", textInfo.textureText);
            editorIntent.putExtras(b);

            // Set before launching, so the result rewrites the selected text in place instead of
            // adding a new one. A cancelled result clears it again in onActivityResult.
            textEditMode = true;
            startActivityForResult(editorIntent, REQUEST_TEXTEDITOR);
        } catch (Exception e) {
            e.printStackTrace();
            hideControls();
        }
    }

    /**
     * Decides whether a touch on the shape falls on a transparent pixel, so it can be
     * ignored until the gesture ends.
     */
    public boolean handleFrameTouch(View view, MotionEvent event) {
        // Returns true when the touch belongs to a transparent pixel of shapeBitmap. The preview's
        // listener returns the opposite, so transparent touches are left to other views and opaque
        // ones are consumed by the preview.
        try {
            int action = event.getAction();
            boolean transparent = true;
            // Once a gesture starts on a transparent pixel, its moves and its final up count as
            // transparent too. The whole gesture passes through even if the finger slides onto
            // opaque pixels.
            if (action == MotionEvent.ACTION_MOVE && transparentTouch) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && transparentTouch) {
                transparentTouch = false;
                return true;
            }
            // The point is rotated by minus the view's rotation about the origin, which turns view
            // coordinates back into bitmap coordinates. At rotation 0 the point is unchanged.
            float rotation = view.getRotation();
            Matrix matrix = new Matrix();
            matrix.postRotate(-rotation);
            float[] point = {(int) event.getX(), (int) event.getY()};
            matrix.mapPoints(point);
            int x = (int) point[0];
            int y = (int) point[1];
            // A new gesture starts with the flag cleared. It is set again below only when the down
            // lands inside the bitmap.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                transparentTouch = false;
            }
            // Only points inside the bitmap are tested. A pixel value of 0 counts as transparent
            // and any other value as opaque, so even a barely visible edge pixel blocks the
            // pass-through.
            if (x >= 0 && y >= 0 && x < shapeBitmap.getWidth() && y < shapeBitmap.getHeight()) {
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
        // Points outside the bitmap and any exception both end here and count as opaque, so the
        // preview consumes them.
        return false;
    }

    /**
     * Draws the given view into a new bitmap of its size.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap;
        try {
            // The view is drawn at its current size into a new ARGB_8888 bitmap. A view with zero
            // width or height makes createBitmap throw, and the finally block still runs.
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
        // The first bordered child from the bottom wins. When nothing is bordered the result is
        // also 0, so the caller cannot tell "no selection" from "bottom child selected" and must
        // check the type of the child it gets.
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
        // After this, the colour, alpha and nudge tools affect nothing until some view is bordered
        // again.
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

    /**
     * The main scroll view consumes every user touch, so programmatic scrolls like this one are
     * the only way it moves. It returns smoothly to the top before panels change.
     */
    public final void scrollToTop() {
        mainScroll.smoothScrollTo(0, 0);
    }

    /**
     * Shows a template. It picks the background mode from the template's bgType, composes
     * shapeBitmap, sizes the container and then starts the layer load. It is called from posted
     * runnables, so canvasWidth and canvasHeight are already measured.
     */
    public void applyTemplate(TemplateInfo template) {
        // Stored first, because drawSticker and the scale computation below read selectedTemplate.
        this.selectedTemplate = template;
        int tempId = template.gett_id();
        Bitmap bgBitmap = null;

        // Background type: USER_IMAGE
        if (template.get_bgType().equals("USER_IMAGE")) {
            try {
                Uri fileUri = Uri.parse(template.getRes_Address());
                // The photo is decoded at about the larger canvas side, then scaled to the
                // template's stored size.
                int targetSize = canvasWidth > canvasHeight ? canvasWidth : canvasHeight;
                Bitmap decoded = BitmapUtils.decodeSampledUri(fileUri, this, targetSize);
                // The result is scaled to the template's own size, so templateScaleX and templateScaleY
                // both come out as 1.0 below.
                bgBitmap = Bitmap.createScaledBitmap(decoded, template.getTempWidth(), template.getTempHeight(), true);
                // bgMode 1 makes a later design save write shapeBitmap to disk as the template's
                // background photo.
                bgMode = 1;
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable photo stops the method here and leaves the previous canvas on
                // screen.
                return;
            }
        }

        // Background type: COLOR
        if (template.get_bgType().equals("COLOR")) {
            bgMode = 2;
            bgResAddress = template.getRes_Address();
            // Finds the palette entry with the same hex text, ignoring case, so the colour strip
            // highlights it. A colour that is not in the palette keeps the adapter's previous
            // selectedPosition.
            for (int i = 0; i < bgColorAdapter.colors.length; i++) {
                if (bgResAddress.equalsIgnoreCase(bgColorAdapter.colors[i])) {
                    bgColorAdapter.selectedPosition = i;
                    break;
                }
            }
            bgColorAdapter.notifyDataSetChanged();
            // With these two set to 500, only the colour strip shows a selection.
            bgTextureAdapter.setSelectedPosition(500);
            bgImageAdapter.setSelectedPosition(500);

            // The colour is parsed from the stored address, which is the "#RRGGBB" text that
            // applyBgColor saved.
            int color = Color.parseColor(template.getRes_Address());
            Bitmap sharedBitmap = BitmapUtils.placeholderBitmap;
            bgBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            new Canvas(bgBitmap).drawColor(color);
            // Only square templates are cropped here; applyBgColor also crops for DEFAULT ones.
            if (template.getis_Square() == 1) {
                bgBitmap = BitmapUtils.cropToSquare(bgBitmap);
            }
        }

        // Background type: TEXTURE
        if (template.get_bgType().equals("TEXTURE")) {
            bgMode = 3;
            bgResAddress = template.getRes_Address();
            // The texture strip highlights the stored name, and textureMaxSeek keeps the
            // template's repeat setting for the next save.
            bgTextureAdapter.setSelectedTexture(bgResAddress);
            bgColorAdapter.setSelectedPosition(500);
            bgImageAdapter.setSelectedPosition(500);

            int resId = getResources().getIdentifier(template.getRes_Address(), "drawable", getPackageName());
            textureMaxSeek = template.getTexture_prog();
            Log.i("textureprogresss", String.valueOf(textureMaxSeek));
            // Width is passed for both sides, so the texture is square. A 1080x1350 canvas gives
            // 1080x1080, and templateScaleY below becomes 1080 / tempHeight.
            bgBitmap = BitmapUtils.createScaledRepeatedPattern(this, resId, canvasWidth, canvasWidth, template.getTexture_prog());
        }

        // Background type: BG_IMAGE
        if (template.get_bgType().equals("BG_IMAGE")) {
            bgMode = 4;
            bgResAddress = template.getRes_Address();
            bgImageAdapter.setSelectedTexture(bgResAddress);
            bgColorAdapter.setSelectedPosition(500);
            bgTextureAdapter.setSelectedPosition(500);

            int resId = getResources().getIdentifier(template.getRes_Address(), "drawable", getPackageName());
            // The image is decoded down-sampled toward the canvas size, cropped square for square
            // templates, and then scaled to exactly canvasWidth by canvasHeight.
            Bitmap bmp = BitmapUtils.decodeSampledResource(getResources(), resId, canvasWidth, canvasHeight);
            if (template.getis_Square() == 1) {
                bmp = BitmapUtils.cropToSquare(bmp);
            }
            bgBitmap = BitmapUtils.scaleBitmap(bmp, canvasWidth, canvasHeight);
        }

        // Draw overlay shapes on top of background
        Bitmap composed;
        try {
            // The SHAPE rows are loaded here to draw them into the background. loadTemplateContent
            // loads them again later to build the mask views.
            TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(getApplicationContext());
            ArrayList<StickerInfo> shapes = dbHelper.getComponentsByTemplate(tempId, "SHAPE");
            dbHelper.close();

            float bgH = bgBitmap.getHeight();
            // Maps template coordinates to bitmap pixels: x through templateScaleX, y through
            // templateScaleY. A 1080 px bitmap for a 720 wide template gives 1.5.
            templateScaleX = (float) bgBitmap.getWidth() / selectedTemplate.getTempWidth();
            templateScaleY = bgH / selectedTemplate.getTempHeight();

            // Composes onto a new bitmap with bgBitmap's size and config. Any Error or Exception,
            // running out of memory included, leaves composed null.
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
        // The uncomposed background is not needed any more and is released at once.
        bgBitmap.recycle();

        // If composition failed, the editor closes.
        if (shapeBitmap == null) {
            finish();
            return;
        }

        // The template's stored blur is set with the listener detached, so onProgressChanged does
        // not blur a second time.
        blurProgress = template.getBlur_prog();
        blurSeekBar.setOnSeekBarChangeListener(null);
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(this);

        Bitmap blurred = BitmapUtils.blurBitmap(this, shapeBitmap, blurProgress);
        previewImage.setImageBitmap(blurred);

        // composedWidth and composedHeight become the container's layout size, so everything
        // placed on the container later uses shapeBitmap's pixel size.
        composedWidth = shapeBitmap.getWidth();
        composedHeight = shapeBitmap.getHeight();

        canvasContainer.getLayoutParams().width = composedWidth;
        canvasContainer.getLayoutParams().height = composedHeight;
        canvasContainer.postInvalidate();
        canvasContainer.requestLayout();

        // Draw grid after layout
        canvasContainer.post(new Runnable() {
            public void run() {
                // The two nested posts wait for the new layout. Then the grid is drawn at the
                // container's real size and the scroll child is stretched to workArea's height.
                mainScroll.post(new Runnable() {
                    public void run() {
                        gridImage.setImageBitmap(BitmapUtils.createGridBitmap(MainCodeActivity.this, canvasContainer.getWidth(), canvasContainer.getHeight()));
                        scrollChild.getLayoutParams().height = workArea.getHeight();
                        scrollChild.requestLayout();
                        scrollChild.postInvalidate();
                    }
                });
            }
        });

        // Load stickers component list
        if (Build.VERSION.SDK_INT >= 21) {
            // Unless this is the animated first opening of an unchanged design, both layers are
            // emptied and the fade-in's AnimationEndCallback receives the template id. The flag is
            // then cleared.
            if (!playOpenAnimation || isDirty) {
                playOpenAnimation = false;
                canvasLayer.removeAllViews();
                backgroundLayer.removeAllViews();
                fadeInAnim.setAnimationListener(new AnimationEndCallback(this, tempId));
                previewImage.startAnimation(fadeInAnim);
            } else {
                // First-opening path: the current layers are kept, and PreDrawCallback, registered
                // as a pre-draw listener on previewImage, receives the template id.
                previewImage.getViewTreeObserver().addOnPreDrawListener(new PreDrawCallback(this, tempId));
            }
        } else {
            // Below API 21 the same steps use an inline listener that calls loadTemplateContent
            // when the animation ends.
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
     * Builds both layers for a template id. Texts and stickers go into canvasLayer sorted by
     * order, and each shape becomes a MaskableFrameLayout in backgroundLayer holding either its
     * saved photo or an add-photo icon. It reads templateScaleX, templateScaleY and shapeBitmap,
     * so applyTemplate must have run for the same template first.
     */
    public void loadTemplateContent(int templateId) {
        Context ctx = getApplicationContext();
        TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(ctx);

        ArrayList<TextStickerInfo> textItems = new ArrayList<TextStickerInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // templateId is an int, so the concatenated query text holds only digits.
        Cursor c = db.rawQuery("SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'", null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                // Columns are read by position, so the TEXT_INFO column order must match indexes 0
                // to 19. Column 0, the row id, is not kept.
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
                t.x = c.getFloat(11);
                t.y = c.getFloat(12);
                t.width = c.getInt(13);
                t.height = c.getInt(14);
                t.rotation = c.getFloat(15);
                t.type = c.getString(16);
                t.order = c.getInt(17);
                t.unlocked = c.getInt(18);
                t.textureText = c.getString(19);
                textItems.add(t);
            } while (c.moveToNext());
            // The database is closed on both branches, and the cursor just after.
            db.close();
        } else {
            db.close();
        }
        if (c != null) c.close();

        ArrayList<StickerInfo> shapeItems = dbHelper.getComponentsByTemplate(templateId, "SHAPE");
        ArrayList<StickerInfo> stickerItems = dbHelper.getComponentsByTemplate(templateId, "STICKER");
        dbHelper.close();

        // shapeCount is set to the number of shapes in this template.
        shapeCount = shapeItems.size();

        // Texts and stickers share one order space keyed by their order value. A sticker with the
        // same order as a text replaces that text in the map, so only one of the two is shown.
        HashMap<Integer, Object> zOrderMap = new HashMap<Integer, Object>();
        for (TextStickerInfo t : textItems) {
            zOrderMap.put(t.order, t);
        }
        for (StickerInfo s : stickerItems) {
            zOrderMap.put(s.order, s);
        }

        // Sorting ascending adds the lowest order first, which puts it at the bottom of
        // canvasLayer. SaveDesignTask stores child indexes as orders, so a saved stack comes back
        // in the same sequence.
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
                // Stickers receive both scale factors, so their stored template-unit geometry maps
                // to pixels.
                sticker.setTWH(templateScaleX, templateScaleY);
                sticker.listener = this;
                sticker.setBorderVisibility(false);
            } else {
                TextAutoFitRelView textView = new TextAutoFitRelView(this);
                canvasLayer.addView(textView);
                // Texts also receive the container's current size, then the scale factors.
                textView.setTextInfo((TextStickerInfo) item, false);
                textView.setLayoutWH(canvasContainer.getWidth(), canvasContainer.getHeight());
                textView.setTwh(templateScaleX, templateScaleY);
                textView.listener = this;
                textView.setBorderVisibility(false);
            }
        }

        backgroundLayer.removeAllViews();
        // Photos are keyed by shape order, so those of the template shown before are dropped.
        bitmapCache.clear();
        for (int i = 0; i < shapeItems.size(); i++) {
            StickerInfo shape = shapeItems.get(i);
            int shapeTemplateId = shape.templateId;
            // Shape geometry is stored in template units. It is squared, then scaled to pixels,
            // and the StickerInfo is overwritten with the pixel values, so from here on the mask
            // carries pixel geometry.
            float x = shape.posX;
            float y = shape.posY;
            float w = shape.width;
            float h = shape.height;

            // Keep shapes square, centering along the longer side
            if (w > h) {
                x += (w - h) / 2.0f;
                w = h;
            } else if (h > w) {
                y += (h - w) / 2.0f;
                h = w;
            }

            // Width and height are truncated to whole pixels. For example, w = 101 with
            // templateScaleX 1.5 gives 151.0, not 151.5.
            float scaledX = x * templateScaleX;
            float scaledY = y * templateScaleY;
            float scaledW = (int) (w * templateScaleX);
            float scaledH = (int) (h * templateScaleY);

            // These writes change the shape's StickerInfo itself. setmComponentInfo attaches that
            // object to the mask, and SaveDesignTask inserts it on the next save.
            shape.posX = scaledX;
            shape.posY = scaledY;
            shape.width = Math.round(scaledW);
            shape.height = Math.round(scaledH);

            int bmpW = shapeBitmap.getWidth();
            int bmpH = shapeBitmap.getHeight();
            // The clip box is the part of the shape that lies inside shapeBitmap. With scaledX -30
            // and scaledW 200, clampX is 0, clipOffsetX is 30 and clipW is 170. On a 1080 px
            // bitmap, a shape at 1000 with width 200 is cut to clipW 80.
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

            // A shape wider or taller than backgroundLayer gets a negative margin equal to the
            // overflow, and setX and setY below add the same amount back. bgW 1080 with scaledW
            // 1200 gives marginLeft -120 and a final x of scaledX + 120.
            if (scaledW > bgW) {
                marginLeft = bgW - scaledW;
                layoutParams.leftMargin = (int) marginLeft;
            }
            if (scaledH > bgH) {
                marginTop = bgH - scaledH;
                layoutParams.topMargin = (int) marginTop;
            }

            maskedShape.setLayoutParams(layoutParams);
            // The drawable id serves both as the mask and as the mask view's tag. The drag
            // listener lets photos be dropped onto this shape.
            maskedShape.setMask(maskResId);
            maskedShape.setTag(maskResId);
            maskedShape.setOnDragListener(this);
            maskedShape.setmComponentInfo(shape);

            int photoIconSize = BitmapUtils.dpToPx(this, 50);

            ImageView fillImage = new ImageView(this);
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-2, -2);
            fillImage.setLayoutParams(fillParams);

            // Saved photos are IMAGE components whose template id is this shape's componentId, as
            // SaveDesignTask writes them. Only the first one is used.
            ArrayList<StickerInfo> linkedStickers = dbHelper.getComponentsByTemplate(shape.componentId, "IMAGE");
            if (linkedStickers.size() > 0) {
                try {
                    // An IMAGE component's resName is the file path that SaveDesignTask saved.
                    Uri stickerUri = Uri.parse(new File(linkedStickers.get(0).resName).getPath());
                    Bitmap loaded = BitmapUtils.loadScaledBitmap(stickerUri, this);
                    // The cache and the filter index are keyed by the shape's order, which also
                    // becomes the photo view's tag below.
                    bitmapCache.put(shape.order, loaded);
                    filterIndexMap.put(shape.order, linkedStickers.get(0).filterPos);
                } catch (IOException | OutOfMemoryError ex) {
                    // fall through to the add-photo placeholder below
                }
            }

            // The mask is attached before it is positioned. setX and setY place its top-left in
            // backgroundLayer pixels, and setRotation turns it about its centre.
            backgroundLayer.addView(maskedShape);
            maskedShape.addView(fillImage);
            maskedShape.setX(marginLeft * -1.0f + scaledX);
            maskedShape.setY(marginTop * -1.0f + scaledY);
            maskedShape.setRotation(rotation);
            maskedShape.requestLayout();
            maskedShape.postInvalidate();

            if (bitmapCache.containsKey(shape.order)) {
                fillImage.setTag(shape.order);
                Log.i("filterrr", String.valueOf(filterIndexMap.get(shape.order).intValue()));
                // The stored filter is applied to a copy for display, while bitmapCache keeps the
                // unfiltered original.
                Bitmap filtered = applyFilter(filterNames[filterIndexMap.get(shape.order).intValue()], bitmapCache.get(shape.order), getApplicationContext());
                fillImage.setImageBitmap(filtered);
                fillImage.setOnClickListener(null);

                StickerTouchListener touchListener = new StickerTouchListener();
                touchListener.rotateEnabled = true;
                touchListener.scaleEnabled = true;
                touchListener.touchCallback = this;
                touchListener.actionCallback = this;
                fillImage.setOnTouchListener(touchListener);
                fillImage.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));

                int sw = (int) scaledW;
                int sh = (int) scaledH;
                int[] fitSize = BitmapUtils.computeFitSize(
                        bitmapCache.get(shape.order).getWidth(),
                        bitmapCache.get(shape.order).getHeight(), sw, sh);
                fillImage.getLayoutParams().width = fitSize[0];
                fillImage.getLayoutParams().height = fitSize[1];

                // Same cover scale as applyBackgroundImage: the larger of the mask-to-photo ratios
                // makes the photo fill the whole shape.
                float scaleFactor = ((float) sw / fitSize[0] > (float) sh / fitSize[1]) ? (float) sw / fitSize[0] : (float) sh / fitSize[1];
                fillImage.setX(sw / 2 - fitSize[0] / 2);
                fillImage.setY(sh / 2 - fitSize[1] / 2);
                fillImage.setPivotX(fitSize[0] / 2);
                fillImage.setPivotY(fitSize[1] / 2);
                fillImage.setScaleX(scaleFactor);
                fillImage.setScaleY(scaleFactor);
            } else {
                // Empty slot: an add-photo icon, counter-rotated by the shape's angle so it stays
                // upright on screen. It is centred on the visible clip box and opens
                // ImageSelectListener on tap.
                fillImage.getLayoutParams().width = -2;
                fillImage.getLayoutParams().height = -2;
                fillImage.setImageResource(R.drawable.add_img);
                fillImage.setTag(shape.order);
                fillImage.setRotation(-rotation);
                // photoIconSize is 50 dp in pixels, and half of it is subtracted so the icon's
                // centre, not its corner, sits on the clip box centre. At density 3 that offset is
                // 75 px.
                float iconOffset = photoIconSize / 2;
                fillImage.setX(clipOffsetX + clipW / 2.0f - iconOffset);
                fillImage.setY(clipOffsetY + clipH / 2.0f - iconOffset);
                fillImage.setOnClickListener(new ImageSelectListener(this));
            }

            // Half a second later, DelayedViewRunnable receives the shape rotation and this view.
            fillImage.postDelayed(new DelayedViewRunnable(this, rotation, fillImage), 500L);
        }
    }

    /**
     * Returns to the bare canvas: both inner layouts visible, scroll at the top, sticker and text
     * panels slid away if open, grid hidden and main toolbar back.
     */
    public void showDefaultPanels() {
        textInnerLayout.setVisibility(View.VISIBLE);
        stickerInnerLayout.setVisibility(View.VISIBLE);
        scrollToTop();

        if (stickerMainPanel.getVisibility() == View.VISIBLE) {
            stickerMainPanel.startAnimation(fadeOutAnim);
            stickerMainPanel.setVisibility(View.GONE);
        }

        if (textMainPanel.getVisibility() == View.VISIBLE) {
            textMainPanel.startAnimation(fadeOutAnim);
            textMainPanel.setVisibility(View.GONE);
        }

        gridImage.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With "remove" the cached source photo is dropped; any other mode keeps it. hideControls
     * passes "remove" only outside freestyle, because in freestyle cachedBitmap is the photo the
     * blur bar reads.
     */
    public void refreshLayerFilters(String mode) {
        if (mode.equals("remove")) {
            cachedBitmap = null;
        }

        int childCount = backgroundLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = ((MaskableFrameLayout) backgroundLayer.getChildAt(i)).getChildAt(0);
            if (child instanceof ImageView) {
                bitmapCache.get(((Integer) child.getTag()).intValue());
            }
        }
    }

    /**
     * Closes the design strip and the background container if they are open, each with the
     * slide-down animation.
     */
    public void clearPanelState() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(fadeOutAnim);
        }

        if (bgContainer.getVisibility() == View.VISIBLE) {
            bgContainer.setVisibility(View.GONE);
            bgContainer.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Deselects every sticker and text and closes the sticker, text and photo panels. Unlike
     * showDefaultPanels, it leaves the toolbar and the inner layouts alone.
     */
    public void closeSubPanels() {
        gridImage.setVisibility(View.GONE);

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

        if (stickerMainPanel.getVisibility() == View.VISIBLE) {
            stickerMainPanel.setVisibility(View.GONE);
            stickerMainPanel.startAnimation(fadeOutAnim);
        }

        if (textMainPanel.getVisibility() == View.VISIBLE) {
            textMainPanel.setVisibility(View.GONE);
            textMainPanel.startAnimation(fadeOutAnim);
        }

        if (effectPanel.getVisibility() == View.VISIBLE) {
            effectPanel.setVisibility(View.GONE);
            effectPanel.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Freestyle display. The photo is scaled to the canvas and shown directly, with no shapes or
     * blur, and the container takes the scaled size. canvasHeight must be measured by then.
     */
    public void setNormalImage(Bitmap bitmap) {
        try {
            final Bitmap bmp = BitmapUtils.scaleBitmap(bitmap, canvasWidth, canvasHeight);
            canvasContainer.getLayoutParams().height = bmp.getHeight();
            canvasContainer.getLayoutParams().width = bmp.getWidth();
            canvasContainer.postInvalidate();
            canvasContainer.requestLayout();
            previewImage.setImageBitmap(bmp);

            // Same deferred grid and scroll-child update as applyTemplate, run after the new size
            // has been laid out.
            canvasContainer.post(new Runnable() {
                public void run() {
                    mainScroll.post(new Runnable() {
                        public void run() {
                            gridImage.setImageBitmap(BitmapUtils.createGridBitmap(MainCodeActivity.this, canvasContainer.getWidth(), canvasContainer.getHeight()));
                            scrollChild.getLayoutParams().height = workArea.getHeight();
                            scrollChild.requestLayout();
                            scrollChild.postInvalidate();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a touch starts on the preview or the centre area, and when opening the text editor
     * fails. Toolbars come back, everything is deselected and panels close. In freestyle the
     * cached photo is kept.
     */
    public void hideControls() {
        toolbarLayout.setVisibility(View.VISIBLE);
        textInnerLayout.setVisibility(View.VISIBLE);
        stickerInnerLayout.setVisibility(View.VISIBLE);
        scrollToTop();
        closeSubPanels();
        clearPanelState();
        if (!freestyleMode) {
            refreshLayerFilters("remove");
        } else {
            refreshLayerFilters("");
        }
    }

    /**
     * Writes a PNG into the app data directory, named raw1_ with the current time in milliseconds,
     * and returns its absolute path. SaveDesignTask uses it for the thumbnail and for each tile.
     */
    public String saveTempBitmap(Bitmap bitmap) {
        String dirPath = BitmapUtils.getAppDataDir(getApplicationContext()).getAbsolutePath();
        File imgFile = new File(dirPath, "/raw1_" + System.currentTimeMillis() + ".png");
        if (!imgFile.exists()) {
            try {
                imgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failed create or write is logged and gives null instead of the path.
        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imgFile.getAbsolutePath();
    }

    /**
     * Discard hides both layers, clears templateType and closes the activity. Cancel only brings
     * the toolbar back.
     */
    public final void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String discardMsg = getString(R.string.discard_msg);
        builder.setMessage(discardMsg);
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.discard_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backgroundLayer.setVisibility(View.INVISIBLE);
                        canvasLayer.setVisibility(View.INVISIBLE);
                        templateType = "";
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
     * Makes the touched sticker or text the current item and copies its values into the matching
     * controls. "hideboder", sent on touch down, clears every border first; "viewboder", from the
     * scale and rotate handles, keeps the other borders.
     */
    public final void applyViewSelection(View item, String stickerId) {
        this.dropView = item;

        if (stickerId.equals("hideboder")) {
            clearBorders();
        }

        // For a sticker, the text panel hides and the colour picker, opacity bar and hue bar show
        // the sticker's values. Setting the bars fires onProgressChanged, which applies the values
        // to whichever stickers are bordered at that moment.
        if (item instanceof StickerResizableView) {
            this.textMainPanel.setVisibility(View.GONE);
            StickerResizableView stickerItem = (StickerResizableView) item;
            stickerColor = stickerItem.getImgColor();
            stickerColorPicker.setSelectedColor(stickerItem.getImgColor());
            stickerOpacitySeekBar.setProgress(stickerItem.getOpecitySticker());
            hueSeekBar.setProgress(stickerItem.getHueProg());
        }

        if (item instanceof TextAutoFitRelView) {
            TextAutoFitRelView textItem = (TextAutoFitRelView) item;
            TextStickerInfo textInfo = textItem.getTextInfo();
            stickerMainPanel.setVisibility(View.GONE);
            // The text's stored shadow colour string is parsed here, so it must be a valid colour
            // string.
            textShadowColorPicker.setSelectedColor(Color.parseColor(textInfo.shadowColor));
            // A bgDrawable of "0" means no background texture. Otherwise the texture strip moves
            // to the matching name and the colour picker shows transparent.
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
                textBgColorPicker.setSelectedColor(Color.TRANSPARENT);
            } else {
                // Position 500 clears the texture strip's highlight, and the picker shows the
                // stored background colour.
                textTextureBgAdapter.setSelectedPosition(500);
                textBgColorPicker.setSelectedColor(textInfo.bgColor);
            }

            // The alpha, shadow and background alpha bars take the text's stored values, and
            // onProgressChanged applies them to bordered texts.
            textAlphaSeekBar.setProgress(textInfo.textAlpha);
            shadowSeekBar.setProgress(textInfo.shadowProg);
            textBgAlphaSeekBar.setProgress(textInfo.bgAlpha);
            textColor = Color.parseColor(textItem.getTextColor());
            fontAdapter.setSelectedFont(textInfo.fontName);

            // A texture fill takes precedence over the plain colour. The texture strip is
            // highlighted, the colour picker shows transparent, and the method returns before the
            // colour branch.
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
            // Position 1000 clears the texture strip's highlight, and the picker shows the text
            // colour.
            textTextureAdapter.setSelectedPosition(1000);
            textColorPicker.setSelectedColor(textColor);
        }
    }

    /**
     * During a move or scale the grid is shown, and for stickers the opacity and hue bars follow
     * the view.
     */
    public final void updateViewControls(View item) {
        if (this.gridImage.getVisibility() == View.GONE) {
            this.gridImage.setVisibility(View.VISIBLE);
        }

        if (item instanceof StickerResizableView) {
            StickerResizableView stickerItem = (StickerResizableView) item;
            stickerOpacitySeekBar.setProgress(stickerItem.getOpecitySticker());
            hueSeekBar.setProgress(stickerItem.getHueProg());
        }
    }

    /**
     * Paints the background of every bordered text with one colour. A bar at 0 is first raised to
     * the halfway value 127, so a colour picked while the background is invisible shows
     * half-transparent rather than not at all.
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
                textBgColor = color;
                // The texture highlight is cleared, because the plain colour replaces any texture.
                textTextureBgAdapter.setSelectedPosition(500);
                textBgColorPicker.setSelectedColor(color);
            }
        }
    }

    /**
     * Recolours every bordered sticker and text. The text and sticker line pickers and their
     * dialogs all call it, so a colour chosen in either one reaches any bordered item of either
     * type.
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
                // A text colour replaces any texture fill: the strip highlight moves to 1000,
                // textureText is emptied and the view's shader is removed.
                textTextureAdapter.setSelectedPosition(1000);
                textureText = "";
                textView.setShadernull();
            }
        }
    }

    /**
     * Each request code has its own independent if block, and
     * only the block whose code matches does anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Key 0 is the bitmapCache and filterIndexMap slot used for the freestyle photo.
        Integer key = 0;
        if (resultCode == RESULT_OK) {
            // 54: StickerActivity returned a sticker path and colour type. The path becomes
            // resName, and StickerAddRunnable runs once the new view is attached.
            if (requestCode == 54) {
                String emojiPath = data.getStringExtra("emojipath");
                String colorType = data.getStringExtra("colortype");
                this.colorType = colorType;
                this.toolbarLayout.setVisibility(View.GONE);
                stickerOpacitySeekBar.setProgress(100);
                hueSeekBar.setProgress(2);

                StickerInfo stickerInfo = new StickerInfo();
                // Same 100 dp offset as addSticker but with a 200 dp box, so this sticker is
                // centred exactly on the container.
                stickerInfo.posX = this.canvasContainer.getWidth() / 2 - BitmapUtils.dpToPx(this, 100);
                stickerInfo.posY = this.canvasContainer.getHeight() / 2 - BitmapUtils.dpToPx(this, 100);
                stickerInfo.width = BitmapUtils.dpToPx(this, 200);
                stickerInfo.height = BitmapUtils.dpToPx(this, 200);
                stickerInfo.rotation = 0.0f;
                stickerInfo.resName = emojiPath;
                stickerInfo.stcColor = 0;
                stickerInfo.opacity = 100;
                stickerInfo.type = "STICKER";
                stickerInfo.colorType = colorType;
                stickerInfo.hueProgress = hueSeekBar.getProgress();

                StickerResizableView stickerView = new StickerResizableView(this);
                stickerView.setComponentInfo(stickerInfo);
                canvasLayer.addView(stickerView);
                stickerView.listener = this;
                stickerView.setBorderVisibility(true);
                stickerView.post(new StickerAddRunnable(this, stickerView));
            }

            // 711: the text editor returned. The defaults used for missing keys are the values a
            // brand new text starts with.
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
                // The font grid highlights the returned font.
                fontAdapter.setSelectedFont(extras.getString("fontName", ""));
                fontAdapter.notifyDataSetChanged();

                // Edit mode rewrites the selected child in place. That child must be the text view
                // that was opened for editing, since it is cast without a check.
                if (this.textEditMode) {
                    View child = this.canvasLayer.getChildAt(getSelectedChildIndex());
                    ((TextAutoFitRelView) child).setTextInfo(textStickerInfo, true);
                    this.textEditMode = false;
                } else {
                    // A new text is added on top and bordered, and it receives the container size
                    // for its layout.
                    TextAutoFitRelView textAutoFitRelView = new TextAutoFitRelView(this);
                    this.canvasLayer.addView(textAutoFitRelView);
                    textAutoFitRelView.setTextInfo(textStickerInfo, false);
                    textAutoFitRelView.setLayoutWH(this.canvasContainer.getWidth(), this.canvasContainer.getHeight());
                    textAutoFitRelView.listener = this;
                    textAutoFitRelView.setBorderVisibility(true);
                    refreshLayerFilters("");
                    // The colour controls are shown for the new text.
                    colorLayout.setVisibility(View.VISIBLE);

                    // Setting the bar for each child fires onProgressChanged each time. The last
                    // child is the new text, so its own alpha is the value left on the bar.
                    int childCount = this.canvasLayer.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = this.canvasLayer.getChildAt(j);
                        if (child instanceof StickerResizableView) {
                            textAlphaSeekBar.setProgress(((StickerResizableView) child).getComponentInfo().opacity);
                        } else if (child instanceof TextAutoFitRelView) {
                            textAlphaSeekBar.setProgress(((TextAutoFitRelView) child).getTextInfo().textAlpha);
                        }
                    }

                    // Deferred with post so the text panel and touch_up run after the new view
                    // has been added and its layout is queued.
                    textAutoFitRelView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textMainPanel.getVisibility() == View.GONE) {
                                textMainPanel.setVisibility(View.VISIBLE);
                                textMainPanel.startAnimation(showAnimation);
                            }
                            touch_up(textAutoFitRelView);
                        }
                    });
                }
            }

            // 61: a gallery photo meant as a sticker goes to MaskCropActivity first. GIF files are
            // refused with a warning, and the crop reports back as 62.
            if (requestCode == 61) {
                if (resultCode != RESULT_OK) {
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

            // 62: the crop result is taken from BitmapUtils.placeholderBitmap, a static shared
            // bitmap, and added as a "colored" sticker. Nothing is added when it is null.
            if (requestCode == 62) {
                try {
                    this.colorType = "colored";
                    Bitmap bitmap = BitmapUtils.placeholderBitmap;
                    if (bitmap != null) {
                        addSticker(bitmap, "colored");
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            // 9001: a gallery photo for the touched photo slot. GIF files are refused; the photo
            // is decoded scaled and placed by applyBackgroundImage.
            if (requestCode == 9001) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                try {
                    String filePath = BitmapUtils.getFilePathFromUri(data.getData(), getApplicationContext());
                    if (filePath.endsWith(".gif")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gif_warning), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap bitmap = BitmapUtils.loadScaledBitmapFromDescriptor(data.getData(), this);
                    applyBackgroundImage(bitmap);
                } catch (Exception err) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_img), Toast.LENGTH_LONG).show();
                    err.printStackTrace();
                }
            }

            // 9003: the camera wrote the photo for the touched slot into tempFile. It is used only
            // if the file exists.
            if (requestCode == 9003) {
                try {
                    if (this.tempFile == null) {
                        this.tempFile = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toString()), "temp.jpg");
                    }
                    File file = this.tempFile;
                    if (file != null && file.exists()) {
                        Uri imageUri = Uri.fromFile(this.tempFile);
                        Bitmap bitmap = BitmapUtils.loadScaledBitmapFromDescriptor(imageUri, this);
                        applyBackgroundImage(bitmap);
                    }
                } catch (Exception err) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                    err.printStackTrace();
                }
            }

            // 9005: a gallery photo for freestyle. It becomes cachedBitmap, the add icon hides,
            // the preview shows it unblurred, and it is cached under key 0 with filter index 0.
            if (requestCode == 9005) {
                if (resultCode != RESULT_OK) {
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
                    addImg.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    hasNormalImage = true;
                    setNormalImage(bitmap);
                    bitmapCache.put(key, bitmap);
                    filterIndexMap.put(key, key);
                } catch (Exception err) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_img), Toast.LENGTH_LONG).show();
                    err.printStackTrace();
                }
            }

            // 9006: the camera counterpart of 9005, read from tempFile.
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
                        addImg.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        hasNormalImage = true;
                        setNormalImage(bitmap);
                        bitmapCache.put(key, bitmap);
                        filterIndexMap.put(key, key);
                    }
                } catch (Exception err) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                    err.printStackTrace();
                }
            }

            // 9002: a gallery background goes to StartCropActivity. cachedBitmap is dropped first,
            // and the crop reports back as 911.
            if (requestCode == 9002) {
                if (resultCode != RESULT_OK) {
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
                } catch (Exception err) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_img), Toast.LENGTH_LONG).show();
                    err.printStackTrace();
                }
            }

            // 9004: the camera counterpart of 9002. tempFile's URI is passed to the crop screen.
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
                        cropIntent.putExtra("picture", Uri.fromFile(tempFile).toString());
                        startActivityForResult(cropIntent, 911);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            if (requestCode == 911) { // apply crop and shape
                // 911: the cropped file is decoded, scaled to the canvas and cut by the template's
                // shapes. It is then treated as a USER_IMAGE background with blur reset and no
                // strip highlighted; cachedBitmap holds the decoded crop only until the success
                // branch clears it.
                cachedBitmap = BitmapFactory.decodeFile(data.getStringExtra("croppedImagePath"));
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(cachedBitmap, canvasWidth, canvasHeight);
                shapeBitmap = cutShapesFromBitmap(scaledBitmap, selectedTemplate.gett_id());
                if (shapeBitmap == null) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.error_shape), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    blurProgress = 0;
                    blurSeekBar.setOnSeekBarChangeListener(null);
                    blurSeekBar.setProgress(blurProgress);
                    blurSeekBar.setOnSeekBarChangeListener(this);
                    previewImage.setImageBitmap(BitmapUtils.blurBitmap(this, shapeBitmap, blurProgress));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canvasContainer.getLayoutParams();
                    layoutParams.width = shapeBitmap.getWidth();
                    layoutParams.height = shapeBitmap.getHeight();
                    canvasContainer.setLayoutParams(layoutParams);
                    canvasContainer.setBackgroundColor(Color.TRANSPARENT);
                    bgMode = 1;
                    bgColorAdapter.setSelectedPosition(500);
                    bgTextureAdapter.setSelectedPosition(500);
                    bgImageAdapter.setSelectedPosition(500);
                    cachedBitmap = null;
                }
            }

            if (requestCode == 611) {
                // 611: ColorPickActivity returned. A colour of exactly 0 closes the text and
                // sticker panels instead of applying anything.
                int selectedColor = data.getIntExtra("color", -1);
                String way = data.getStringExtra("way");
                int childIndex = data.getIntExtra("position", 0);

                if (selectedColor == 0) {
                    scrollToTop();
                    if (textMainPanel.getVisibility() == View.VISIBLE) {
                        textMainPanel.startAnimation(fadeOutAnim);
                        textMainPanel.setVisibility(View.GONE);
                    }
                    if (stickerMainPanel.getVisibility() == View.VISIBLE) {
                        stickerMainPanel.startAnimation(fadeOutAnim);
                        stickerMainPanel.setVisibility(View.GONE);
                    }
                } else {
                    // Each branch recolors the child that was selected when the picker opened (its
                    // index comes back as "position"), and only when it is the matching type.
                    // The child at the returned position gets its border shown again.
                    if (way.equals("txtShadow")) { // shadow color
                        View child = this.canvasLayer.getChildAt(childIndex);
                        if (child instanceof TextAutoFitRelView) {
                            ((TextAutoFitRelView) this.canvasLayer.getChildAt(childIndex)).setBorderVisibility(true);
                            if (shadowSeekBar.getProgress() == 0) {
                                shadowSeekBar.setProgress(5);
                            }
                            shadowColor = selectedColor;
                            ((TextAutoFitRelView) child).setTextShadowColor(selectedColor);
                            textShadowColorPicker.setColorSelected(false);
                            child.post(new TextShadowRunnable(this, child));
                        }
                    } else if (way.equals("txtBg")) { // background color
                        View child = this.canvasLayer.getChildAt(childIndex);
                        if (child instanceof TextAutoFitRelView) {
                            ((TextAutoFitRelView) this.canvasLayer.getChildAt(childIndex)).setBorderVisibility(true);
                            if (textBgAlphaSeekBar.getProgress() == 0) {
                                textBgAlphaSeekBar.setProgress(127);
                            }
                            textBgColor = selectedColor;
                            TextAutoFitRelView textAutoFitRelView = (TextAutoFitRelView) child;
                            textAutoFitRelView.setBgColor(selectedColor);
                            textAutoFitRelView.setBgAlpha(textBgAlphaSeekBar.getProgress());
                            textTextureBgAdapter.setSelectedPosition(500);
                            textBgColorPicker.setColorSelected(false);
                            child.post(new TextBgRunnable(this, child));
                        }
                    } else if (way.equals("txtColor")) { // text color
                        View child = this.canvasLayer.getChildAt(childIndex);
                        if (child instanceof TextAutoFitRelView) {
                            ((TextAutoFitRelView) this.canvasLayer.getChildAt(childIndex)).setBorderVisibility(true);
                            textColor = selectedColor;
                            TextAutoFitRelView textAutoFitRelView = (TextAutoFitRelView) child;
                            textAutoFitRelView.setTextColor(selectedColor);
                            textColorPicker.setColorSelected(false);
                            textTextureAdapter.setSelectedPosition(1000);
                            textureText = "";
                            textAutoFitRelView.setShadernull();
                            child.post(new TextColorRunnable(this, child));
                        }
                    } else if (way.equals("stkr")) { // sticker color
                        View child = this.canvasLayer.getChildAt(childIndex);
                        if (child instanceof StickerResizableView) {
                            ((StickerResizableView) this.canvasLayer.getChildAt(childIndex)).setBorderVisibility(true);
                            stickerColor = selectedColor;
                            ((StickerResizableView) child).setColor(selectedColor);
                            stickerColorPicker.setColorSelected(false);
                            child.post(new StickerColorRunnable(this, child));
                        }
                    }
                }
            }

            if (requestCode == 511) { // background color
                // 511: the colour picked from the picture becomes the background, and all three
                // background strips lose their highlight.
                applyBgColor(data.getIntExtra("color", -1));
                bgTextureAdapter.setSelectedPosition(500);
                bgImageAdapter.setSelectedPosition(500);
                bgColorAdapter.setSelectedPosition(500);
            }

        } else if (requestCode == REQUEST_TEXTEDITOR) {
            // A cancelled or failed edit must not leave edit mode on, or the next new text would
            // overwrite the selected child.
            this.textEditMode = false;
        }
    }

    /**
     * Each back press closes one layer of UI: first any open panel, then the layer list. Only when
     * nothing is open does it ask whether to discard the design.
     */
    @Override
    public void onBackPressed() {
        // Every press drops the cached photo and resets the filter highlight to 0 before deciding
        // what to close.
        cachedBitmap = null;
        selectedIndex = 0;
        toolbarLayout.setVisibility(View.VISIBLE);
        if (stickerMainPanel.getVisibility() == View.VISIBLE || textMainPanel.getVisibility() == View.VISIBLE || effectPanel.getVisibility() == View.VISIBLE || bottomBar.getVisibility() == View.VISIBLE || bgContainer.getVisibility() == View.VISIBLE) {
            closeSubPanels();
            clearPanelState();
            refreshLayerFilters("");
            return;
        }
        if (slidePanel.getVisibility() == View.VISIBLE) {
            // Slides the layer list out by its right edge and hides it after the 200 ms animation.
            slidePanel.animate()
                    .translationX(-slidePanel.getRight())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidePanel.setVisibility(View.GONE);
                    layeringOpenButton.setVisibility(View.VISIBLE);
                }
            }, 200);
            return;
        }
        if (isDirty) {
            showDiscardDialog();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Single dispatcher for every button wired with this activity. Each case is self-contained,
     * and ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Freestyle add button. Panels close and the camera-or-gallery choice uses source 2,
            // which leads to the 9006 or 9005 result.
            case R.id.img_add:
                closeSubPanels();
                clearPanelState();
                toolbarLayout.setVisibility(View.VISIBLE);
                showImageSourceDialog(2);
                break;

            case R.id.duplicate_stickerlay:
                int childCount = canvasLayer.getChildCount();
                // New ids come from the current time plus the child index. The child count was
                // read before the loop, so copies added inside it are not visited again.
                final int startId = (int) System.currentTimeMillis();
                for (int index = 0; index < childCount; index++) {
                    View child = canvasLayer.getChildAt(index);
                    if (child instanceof StickerResizableView) {
                        StickerResizableView sticker = (StickerResizableView) child;
                        if (sticker.getBorderVisbilty()) {
                            final StickerResizableView newSticker = new StickerResizableView(this);
                            newSticker.setComponentInfo(sticker.getComponentInfo());
                            newSticker.setId(startId + index);
                            canvasLayer.addView(newSticker);
                            // clearBorders also removes the original's border, so at most the
                            // first bordered sticker is copied, and the copy becomes the only
                            // selection.
                            clearBorders();
                            newSticker.listener = this;
                            newSticker.setBorderVisibility(true);
                            newSticker.post(new Runnable() {
                                @Override
                                public void run() {
                                    touch_up(newSticker);
                                }
                            });
                        }
                    }
                }
                break;

            case R.id.text_duplicate_lay:
                // Works like the sticker copy: the new text gets the original's TextStickerInfo
                // and becomes the only bordered text.
                int textChildCount = canvasLayer.getChildCount();
                final int startId2 = (int) System.currentTimeMillis();
                for (int index = 0; index < textChildCount; index++) {
                    View child = canvasLayer.getChildAt(index);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        if (textView.getBorderVisbilty()) {
                            final TextAutoFitRelView copyTextView = new TextAutoFitRelView(this);
                            canvasLayer.addView(copyTextView);
                            clearBorders();
                            copyTextView.setTextInfo(textView.getTextInfo(), false);
                            copyTextView.setLayoutWH(canvasContainer.getWidth(), canvasContainer.getHeight());
                            copyTextView.setId(startId2 + index);
                            copyTextView.listener = this;
                            copyTextView.setBorderVisibility(true);
                            copyTextView.post(new Runnable() {
                                @Override
                                public void run() {
                                    touch_up(copyTextView);
                                }
                            });
                        }
                    }
                }
                break;

            case R.id.lay_addphoto:
                // Replace-photo tool. Source 1 leads to 9003 or 9001 and then to
                // applyBackgroundImage for selectedPhotoView.
                showImageSourceDialog(1);
                break;

            case R.id.lay_flipfix:
                // Precondition: selectedPhotoView's tag holds an Integer, and bitmapCache has an
                // entry for it. A missing tag or entry fails on unboxing or on getWidth below.
                Bitmap originalBitmap = bitmapCache.get(((Integer) selectedPhotoView.getTag()).intValue());
                selectedPhotoView.invalidate();
                // The displayed bitmap, which may carry a filter, is mirrored for the view. The
                // cached original is mirrored separately, so later filter changes and saves keep
                // the flip.
                Bitmap currentBitmap = ((BitmapDrawable) selectedPhotoView.getDrawable()).getBitmap();
                Matrix flipMatrix = new Matrix();
                flipMatrix.preScale(-1.0f, 1.0f); 
                selectedPhotoView.setImageBitmap(Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), flipMatrix, true));
                Matrix flipMatrix2 = new Matrix();
                flipMatrix2.preScale(-1.0f, 1.0f);
                bitmapCache.put(((Integer) selectedPhotoView.getTag()).intValue(), Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), flipMatrix2, true));
                break;

            case R.id.lay_flipfix_v:
                // Vertical flip: the same two copies, mirrored top to bottom.
                Bitmap originalBitmap2 = bitmapCache.get(((Integer) selectedPhotoView.getTag()).intValue());
                selectedPhotoView.invalidate();
                Bitmap currentBitmap2 = ((BitmapDrawable) selectedPhotoView.getDrawable()).getBitmap();
                Matrix flipMatrix3 = new Matrix();
                flipMatrix3.preScale(1.0f, -1.0f); 
                selectedPhotoView.setImageBitmap(Bitmap.createBitmap(currentBitmap2, 0, 0, currentBitmap2.getWidth(), currentBitmap2.getHeight(), flipMatrix3, true));
                Matrix flipMatrix4 = new Matrix();
                flipMatrix4.preScale(1.0f, -1.0f); 
                bitmapCache.put(((Integer) selectedPhotoView.getTag()).intValue(), Bitmap.createBitmap(originalBitmap2, 0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight(), flipMatrix4, true));
                break;

            case R.id.lay_filter:
                // Of the photo tools, only the filter tab has its own panel.
                updateFilterTabIcons(R.id.lay_filter);
                filterPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lay_down_bg:
                toolbarLayout.setVisibility(View.VISIBLE);
                clearPanelState();
                // The background footer icon and label are tinted with t_color as the background
                // container closes.
                bgIcon.getDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.t_color), PorterDuff.Mode.MULTIPLY);
                // Both branches set the same color. On API 23 and later it goes through
                // ContextCompat, and below that through the Resources.getColor(int) overload.
                if (Build.VERSION.SDK_INT >= 23) {
                    bgLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.t_color));
                    break;
                } else {
                    bgLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.t_color));
                    break;
                }

            case R.id.lay_down_sticker:
                toolbarLayout.setVisibility(View.VISIBLE);
                // The current drop view is remembered, so touch_click and touch_up leave the inner
                // layouts as they are for that view.
                selectedView = dropView;
                scrollToTop();
                closeSubPanels();
                break;

            case R.id.lay_down_text:
                toolbarLayout.setVisibility(View.VISIBLE);
                selectedView = dropView;
                scrollToTop();
                closeSubPanels();
                break;

            case R.id.lay_down_shapephoto:
                // Closes the photo tools panel.
                effectPanel.setVisibility(View.GONE);
                effectPanel.startAnimation(fadeOutAnim);
                nudgeSelectedView("remove");
                break;

            case R.id.lay_down_design:
                toolbarLayout.setVisibility(View.VISIBLE);
                clearPanelState();
                // Same as the background close, for the design footer icon and label.
                designSelectImg.getDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.t_color), PorterDuff.Mode.MULTIPLY);
                if (Build.VERSION.SDK_INT >= 23) {
                    designLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.t_color));
                    break;
                } else {
                    designLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.t_color));
                    break;
                }

            case R.id.rel_bg_footer:
                // Opens the background container with the slide-up animation after other panels
                // close. The main toolbar stays hidden meanwhile.
                closeSubPanels();
                clearPanelState();
                toolbarLayout.setVisibility(View.GONE);
                bgContainer.setVisibility(View.VISIBLE);
                bgContainer.startAnimation(showAnimation);
                break;

            case R.id.rel_design_footer:
                // Opens the design strip in the same way.
                closeSubPanels();
                clearPanelState();
                toolbarLayout.setVisibility(View.GONE);
                bottomBar.startAnimation(showAnimation);
                bottomBar.setVisibility(View.VISIBLE);
                break;

            case R.id.text_edit_lay:
                openTextEditor();
                break;

            case R.id.btn_bck:
                onBackPressed();
                break;

            case R.id.freestyleopen:
                // Switching to freestyle. The design strip loses its highlight, the background tab
                // is disabled and dimmed, and both layers are emptied.
                templateType = "FREESTYLE";
                designAdapter.selectedPosition = 500;
                designAdapter.notifyDataSetChanged();
                freeStyleOpenBtn.setBackgroundResource(R.drawable.layout_btn_solidfree2);
                bgFooterLayout.setEnabled(false);
                bgIcon.setAlpha(0.5f);
                bgLabel.setAlpha(0.5f);
                freestyleMode = true;
                canvasLayer.removeAllViews();
                backgroundLayer.removeAllViews();
                // No shape is left, so the one freestyle photo is enough to save.
                shapeCount = 0;
                // The freestyle photo is restored from cachedBitmap or, failing that, from cache
                // key 0. With neither, the add-photo button is shown in place of the preview.
                if (cachedBitmap != null) {
                    setNormalImage(cachedBitmap);
                } else {
                    Bitmap cacheBitmap0 = bitmapCache.get(0);
                    cachedBitmap = cacheBitmap0;
                    if (cacheBitmap0 != null) {
                        setNormalImage(cacheBitmap0);
                    } else {
                        addImg.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.btn_done:
                // Done first slides the layer list away if it is open, then closes panels and
                // deselects, so the save dialog opens over a clean canvas.
                if (slidePanel.getVisibility() == View.VISIBLE) {
                    slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slidePanel.setVisibility(View.GONE);
                            layeringOpenButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                toolbarLayout.setVisibility(View.VISIBLE);
                gridImage.setVisibility(View.GONE);
                clearPanelState();
                closeSubPanels();
                nudgeSelectedView("remove");
                final Dialog dialog = new Dialog(this);
                // No title bar. It has to be requested before
                // setContentView, or the platform throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.save_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                // save_pic writes a flattened image, and save_design stores an editable USER
                // template.
                Button saveAction = dialog.findViewById(R.id.save_pic);
                Button saveDesign = dialog.findViewById(R.id.save_design);
                // The || stops early in freestyle mode. Otherwise templateType must be set at this
                // point, because equals is called on it.
                if (freestyleMode || templateType.equals("FREESTYLE")) {
                    saveDesign.setVisibility(View.GONE);
                }

                saveAction.setOnClickListener(new View.OnClickListener() {
                  @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.msg).setVisibility(View.GONE);
                        dialog.findViewById(R.id.save_pic).setVisibility(View.GONE);
                        dialog.findViewById(R.id.save_design).setVisibility(View.GONE);
                        // The capture runs on the main thread, the save in a task. The 500 ms delay lets the
                        // progress view and hidden buttons draw first. The dialog is its own
                        // window, so it does not appear in the capture of canvasContainer.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ConfirmProcessListener(MainCodeActivity.this, dialog).onClick(v);
                            }
                        }, 500);
                    }
                });

                saveDesign.setOnClickListener(new View.OnClickListener() {
                   @Override
                    public void onClick(View v) {

                        dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.msg).setVisibility(View.GONE);
                        dialog.findViewById(R.id.save_pic).setVisibility(View.GONE);
                        dialog.findViewById(R.id.save_design).setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ConfirmSaveListener(MainCodeActivity.this, dialog).onClick(v);
                            }
                        }, 500);

                    }
                });
                dialog.show();
                break;

            // Toggles the layer list. Opening rebuilds its rows from canvasLayer from the top
            // child down, so the list shows the topmost layer first, with each row keyed by its
            // child index.
            case R.id.btn_layeringlin:
                textInnerLayout.setVisibility(View.VISIBLE);
                stickerInnerLayout.setVisibility(View.VISIBLE);
                scrollToTop();
                if (slidePanel.getVisibility() == View.GONE) {
                    layeringOpenButton.setVisibility(View.GONE);
                    layerListFragment.views.clear();
                    layerListFragment.layerRows.clear();
                    if (layerListFragment.canvasLayer.getChildCount() != 0) {
                        layerListFragment.textLayout.setVisibility(View.GONE);
                        for (int i = layerListFragment.canvasLayer.getChildCount() - 1; i >= 0; i--) {
                            layerListFragment.layerRows.add(new Pair<>(Long.valueOf(i), layerListFragment.canvasLayer.getChildAt(i)));
                            layerListFragment.views.add(layerListFragment.canvasLayer.getChildAt(i));
                        }
                    } else {
                        layerListFragment.textLayout.setVisibility(View.VISIBLE);
                    }
                    // A new ItemAdapter and drag item are set each time the list opens. Horizontal
                    // dragging is off, so rows only reorder vertically.
                    layerListFragment.dragListView.setLayoutManager(new LinearLayoutManager(layerListFragment.requireContext()));
                    layerListFragment.dragListView.setAdapter(new ItemAdapter(layerListFragment.getActivity(), layerListFragment.layerRows, R.layout.list_item, R.id.touch_rel, false, layerListFragment.slidePanel, layerListFragment.layeringOpenButton), true);
                    layerListFragment.dragListView.setCanDragHorizontally(false);
                    layerListFragment.dragListView.setCustomDragItem(new ListFragment.LayerDragItem(layerListFragment.requireContext(), R.layout.list_item));
                    slidePanel.setVisibility(View.VISIBLE);
                    layeringOpenButton.setVisibility(View.GONE);
                    slidePanel.animate().translationX(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                // Closing slides the list out and brings the layering button back 200 ms later.
                slidePanel.setVisibility(View.VISIBLE);
                slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidePanel.setVisibility(View.GONE);
                        layeringOpenButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
                break;

            case R.id.btn_bg_color_picker:
                // The AmbilWarna dialog starts at bgColor with no alpha slider. OK applies the
                // colour through applyBgColor and clears all three strip highlights.
                new AmbilWarnaDialog(this, bgColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorDialog, int color) {
                        MainCodeActivity.this.applyBgColor(color);
                        bgTextureAdapter.setSelectedPosition(500);
                        bgImageAdapter.setSelectedPosition(500);
                        bgColorAdapter.setSelectedPosition(500);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorDialog) {
                    }
                }).show();
                break;

            case R.id.btn_bg_colorpic:
                // Picking a background colour from the picture. Panels close, then the canvas is
                // captured and saved so ColorPickActivity can sample it; the result returns as
                // 511.
                clearPanelState();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(View.VISIBLE);
                canvasBitmap = captureView(canvasContainer);
                Uri uri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent colorPicIntent = new Intent(this, ColorPickActivity.class);
                colorPicIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                colorPicIntent.putExtra("uricolor", uri.getPath());
                colorPicIntent.putExtra("way", "framebg");
                colorPicIntent.putExtra("visiPosition", 0);
                colorPicIntent.putExtra("color", bgColor);
                startActivityForResult(colorPicIntent, 511);
                break;

            case R.id.btn_sticker_colordia:
                // The sticker colour dialog starts at stickerColor and applies the choice to every
                // bordered sticker and text.
                new AmbilWarnaDialog(this, stickerColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorDialog, int color) {
                        applyColorToItems(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorDialog) {
                    }
                }).show();
                break;

            case R.id.btn_sticker_picColor:
                // The selected index is read before closeSubPanels clears the borders. It travels
                // as visiPosition, so the 611 result can find the same child again.
                int stickerChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(View.VISIBLE);
                canvasBitmap = captureView(canvasContainer);
                Uri stickerPicUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent stickerPicIntent = new Intent(this, ColorPickActivity.class);
                stickerPicIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                stickerPicIntent.putExtra("uricolor", stickerPicUri.getPath());
                stickerPicIntent.putExtra("way", "stkr");
                stickerPicIntent.putExtra("visiPosition", stickerChildIndex);
                stickerPicIntent.putExtra("color", stickerColor);
                startActivityForResult(stickerPicIntent, 611);
                break;

            case R.id.btn_textColor_dia:
                // The text colour dialog starts at textColor and goes through the same
                // applyColorToItems as the sticker dialog.
                new AmbilWarnaDialog(this, textColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorDialog, int color) {
                        applyColorToItems(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorDialog) {
                    }
                }).show();
                break;

            case R.id.btn_textpic_color:
                // Same capture-and-pick flow as the sticker button, with way "txtColor".
                int textColorChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(View.VISIBLE);
                canvasBitmap = captureView(canvasContainer);
                Uri textColorUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent textColorIntent = new Intent(this, ColorPickActivity.class);
                textColorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                textColorIntent.putExtra("uricolor", textColorUri.getPath());
                textColorIntent.putExtra("way", "txtColor");
                textColorIntent.putExtra("visiPosition", textColorChildIndex);
                textColorIntent.putExtra("color", textColor);
                startActivityForResult(textColorIntent, 611);
                break;

            case R.id.btn_textbgColor_dia:
                // The text background dialog starts at textBgColor and hands the choice to
                // applyBgColorToTexts.
                new AmbilWarnaDialog(this, textBgColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorDialog, int color) {
                        applyBgColorToTexts(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorDialog) {
                    }
                }).show();
                break;

            case R.id.btn_textpic_bgcolor:
                // Same capture-and-pick flow, with way "txtBg" for the text background.
                int textBgChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(View.VISIBLE);
                canvasBitmap = captureView(canvasContainer);
                Uri textBgUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent textBgIntent = new Intent(this, ColorPickActivity.class);
                textBgIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                textBgIntent.putExtra("uricolor", textBgUri.getPath());
                textBgIntent.putExtra("way", "txtBg");
                textBgIntent.putExtra("visiPosition", textBgChildIndex);
                textBgIntent.putExtra("color", textBgColor);
                startActivityForResult(textBgIntent, 611);
                break;

            case R.id.btn_textshadowColor_dia:
                // The shadow dialog starts at shadowColor and hands the choice to
                // applyTextShadowColor.
                new AmbilWarnaDialog(this, shadowColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorDialog, int color) {
                        applyTextShadowColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorDialog) {
                    }
                }).show();
                break;

            case R.id.btn_textpic_shadowcolor:
                // Same capture-and-pick flow, with way "txtShadow".
                int shadowChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(View.VISIBLE);
                canvasBitmap = captureView(canvasContainer);
                Uri shadowUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent shadowIntent = new Intent(this, ColorPickActivity.class);
                shadowIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shadowIntent.putExtra("uricolor", shadowUri.getPath());
                shadowIntent.putExtra("way", "txtShadow");
                shadowIntent.putExtra("visiPosition", shadowChildIndex);
                shadowIntent.putExtra("color", shadowColor);
                startActivityForResult(shadowIntent, 611);
                break;

            case R.id.ll_nonetexttexture:
                // Removes the texture fill: the strip highlight is cleared, and every bordered
                // text drops its shader and keeps its plain colour.
                textColorPicker.setSelected(false);
                textTextureAdapter.setSelectedPosition(1000);
                int shaderChildCount = canvasLayer.getChildCount();
                for (int shaderIndex = 0; shaderIndex < shaderChildCount; shaderIndex++) {
                    View child = canvasLayer.getChildAt(shaderIndex);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        if (textView.getBorderVisbilty()) {
                            textView.setShadernull();
                            textureText = "";
                        }
                    }
                }
                break;

            case R.id.rel_texturesbg:
                updateBackgroundTabIcons(R.id.rel_texturesbg);
                showBgPanel(R.id.rel_texturesbg);
                break;

            case R.id.rel_blur:
                updateBackgroundTabIcons(R.id.rel_blur);
                showBgPanel(R.id.rel_blur);
                break;

            case R.id.rel_sticker_footer:
                // StickerActivity opens with request 54, and panels close behind it.
                Intent stickerIntent = new Intent(this, StickerActivity.class);
                stickerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(stickerIntent, 54);
                nudgeSelectedView("");
                closeSubPanels();
                clearPanelState();
                break;

            case R.id.rel_text_footer:
                // New text: panels close and TextActivity opens with the new text's starting
                // values.
                nudgeSelectedView("");
                closeSubPanels();
                clearPanelState();
                Intent textIntent = new Intent(this, TextActivity.class);
                textIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle textBundle = new Bundle();
                TextStickerInfo textInfo = null;
                int textChildCount2 = canvasLayer.getChildCount();
                // The loop ends on the last text child, the topmost one, so a new text inherits
                // that text's style. With no text on the canvas, the defaults below are used.
                for (int i = 0; i < textChildCount2; i++) {
                    View child = canvasLayer.getChildAt(i);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        textInfo = textView.getTextInfo();
                    }
                }
                // The new text's box is 200 dp square and centred on the container.
                textBundle.putFloat("X", (canvasContainer.getWidth() / 2) - BitmapUtils.dpToPx(this, 100));
                textBundle.putFloat("Y", (canvasContainer.getHeight() / 2) - BitmapUtils.dpToPx(this, 100));
                textBundle.putInt("wi", BitmapUtils.dpToPx(this, 200));
                textBundle.putInt("he", BitmapUtils.dpToPx(this, 200));
                textBundle.putString("text", "");
                if (textInfo == null) {
                    textBundle.putString("fontName", "");
                    textBundle.putInt("tColor", Color.WHITE);
                    textBundle.putInt("tAlpha", 100);
                    textBundle.putInt("shadowColor", Color.BLACK);
                    textBundle.putInt("shadowProg", 5);
                    textBundle.putInt("bgDrawable", 0);
                    textBundle.putInt("bgColor", 0);
                    textBundle.putInt("bgAlpha", 255);
                    textBundle.putFloat("rotation", 0.0f);
                    textBundle.putString("texturetext", "");
                } else {
                    textBundle.putString("fontName", textInfo.fontName);
                    textBundle.putString("tColor", textInfo.textColor);
                    textBundle.putInt("tAlpha", textInfo.textAlpha);
                    textBundle.putString("shadowColor", textInfo.shadowColor);
                    textBundle.putInt("shadowProg", textInfo.shadowProg);
                    textBundle.putString("bgDrawable", textInfo.bgDrawable);
                    textBundle.putInt("bgColor", textInfo.bgColor);
                    textBundle.putInt("bgAlpha", textInfo.bgAlpha);
                    textBundle.putFloat("rotation", 0.0f);
                    // The texture fill comes from textureText, the last texture chosen, not from
                    // the inherited text.
                    textBundle.putString("texturetext", textureText);
                }
                textIntent.putExtras(textBundle);
                startActivityForResult(textIntent, REQUEST_TEXTEDITOR);
                break;

            case R.id.rel_touch:
                // A tap on the empty work area hides the grid and returns to the bare canvas.
                gridImage.setVisibility(View.GONE);
                showDefaultPanels();
                break;

            case R.id.rel_Sticker_delete:
                // Each bordered sticker runs its delete animation.
                int deleteChildCount = canvasLayer.getChildCount();
                for (int i = 0; i < deleteChildCount; i++) {
                    View child = canvasLayer.getChildAt(i);
                    if (child instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) child;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.deleteWithAnimation();
                        }
                    }
                }
                break;

            case R.id.rel_Sticker_flip:
                int stickerFlipCount = canvasLayer.getChildCount();
                for (int j = 0; j < stickerFlipCount; j++) {
                    View child = canvasLayer.getChildAt(j);
                    if (child instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) child;
                        if (stickerView.getBorderVisbilty()) {
                            // mirror toggles between 0 and 1 with each flip, and the displayed
                            // bitmap is mirrored left to right, so the view and the flag stay in
                            // step.
                            if (stickerView.mirror == 0.0f) {
                                stickerView.mirror = 1.0f;
                            } else if (stickerView.mirror == 1.0f) {
                                stickerView.mirror = 0.0f;
                            }
                            stickerView.imageView.invalidate();
                            Bitmap flipBitmap = ((BitmapDrawable) stickerView.imageView.getDrawable()).getBitmap();
                            Matrix stickerMatrix = new Matrix();
                            stickerMatrix.preScale(-1.0f, 1.0f); // x, y
                            stickerView.imageView.setImageBitmap(Bitmap.createBitmap(flipBitmap, 0, 0, flipBitmap.getWidth(), flipBitmap.getHeight(), stickerMatrix, true));
                        }
                    }
                }
                break;

            case R.id.rel_Sticker_rotate:
                int stickerRotateCount = canvasLayer.getChildCount();
                for (int j = 0; j < stickerRotateCount; j++) {
                    View child = canvasLayer.getChildAt(j);
                    if (child instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) child;
                        if (stickerView.getBorderVisbilty()) {
                            // Each tap adds 90 degrees to the image rotation, animated, and
                            // records the new angle. Values keep growing past 360: 270 becomes
                            // 360, then 450.
                            float rotation = stickerView.imageView.getRotation() + 90.0f;
                            stickerView.imageView.animate().rotation(rotation).setInterpolator(new AccelerateDecelerateInterpolator());
                            stickerView.rotationAngle = rotation;
                        }
                    }
                }
                break;

            case R.id.rel_bgres:
                updateBackgroundTabIcons(R.id.rel_bgres);
                showBgPanel(R.id.rel_bgres);
                break;

            case R.id.rel_photo_footer:
                closeSubPanels();
                clearPanelState();
                // Photo sticker footer. Source 4 opens the gallery with request 61, which leads
                // through the mask crop to a new sticker.
                openGallery(4);
                break;

            case R.id.rel_camgalbg:
                // Background photo. Source 3 leads to 9004 or 9002 and then to cropping.
                showImageSourceDialog(3);
                break;

            case R.id.rel_stickerControl:
                updateStickerTabIcons(R.id.rel_stickerControl);
                showStickerPanel(R.id.rel_stickerControl);
                break;

            case R.id.rel_colorbg:
                updateBackgroundTabIcons(R.id.rel_colorbg);
                showBgPanel(R.id.rel_colorbg);
                break;

            case R.id.rel_stickerColorOpacity:
                updateStickerTabIcons(R.id.rel_stickerColorOpacity);
                showStickerPanel(R.id.rel_stickerColorOpacity);
                break;

            case R.id.rel_text_control:
                updateTextTabIcons(R.id.rel_text_control);
                showTextPanel(R.id.rel_text_control);
                break;

            case R.id.rel_text_bg:
                updateTextTabIcons(R.id.rel_text_bg);
                showTextPanel(R.id.rel_text_bg);
                break;

            case R.id.rel_text_colors:
                updateTextTabIcons(R.id.rel_text_colors);
                showTextPanel(R.id.rel_text_colors);
                break;

            case R.id.rel_text_shadow:
                updateTextTabIcons(R.id.rel_text_shadow);
                showTextPanel(R.id.rel_text_shadow);
                break;

            case R.id.rel_text_fonts:
                updateTextTabIcons(R.id.rel_text_fonts);
                showTextPanel(R.id.rel_text_fonts);
                break;

            case R.id.ll_nonetextbg:
                // Removing the text background also sets the alpha bar to 0 and textBgColor back to
                // transparent, so the next color dialog opens on 0.
                textBgAlphaSeekBar.setProgress(0);
                textTextureBgAdapter.setSelectedPosition(500);
                int textBgChildCount = canvasLayer.getChildCount();
                for (int j = 0; j < textBgChildCount; j++) {
                    View child = canvasLayer.getChildAt(j);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        if (textView.getBorderVisbilty()) {
                            textView.setBgColor(0);
                            textBgColor = 0;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the editor: loads ads and animations, reads the launch extras, finds and wires every
     * view, and sets up the pickers and strips. It then reads the template lists and posts the
     * runnable that measures canvasHeight and opens the template, so the template opens only after
     * the first layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_code);
        getApplicationContext().getSharedPreferences("app.baby", Context.MODE_PRIVATE).edit();

        // Runs the window full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Ads are initialised and an interstitial is requested at once. InterstitialLoadListener
        // receives the load result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        InterstitialAd.load(this, getString(R.string.Admob_interstitial), adRequest, new InterstitialLoadListener(this));

        this.showAnimation = AnimationUtils.loadAnimation(MainCodeActivity.this, R.anim.slide_up);
        this.fadeOutAnim = AnimationUtils.loadAnimation(MainCodeActivity.this, R.anim.slide_down);
        this.fadeInAnim = AnimationUtils.loadAnimation(MainCodeActivity.this, R.anim.scale_anim1);

        new BitmapFactory.Options().inScaled = false;

        // Frame extras are read only when the intent carries extras; temp_type and isAnim_open are
        // read either way.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.initialFrameTop = bundle.getInt("top");
            this.initialFrameLeft = bundle.getInt("left");
            this.initialFrameWidth = bundle.getInt("width");
            this.initialFrameHeight = bundle.getInt("height");
        }
        // temp_type decides which branch of the posted start-up runnable opens the canvas.
        this.templateType = getIntent().getStringExtra("temp_type");
        this.playOpenAnimation = getIntent().getBooleanExtra("isAnim_open", false);

        // View lookups. Each id must exist in activity_main_code, or the listener calls below
        // fail.
        doneBtn = findViewById(R.id.btn_done);
        backBtn = findViewById(R.id.btn_bck);
        addImg = findViewById(R.id.img_add);
        gridImage = findViewById(R.id.drawlines);
        slidePanel = findViewById(R.id.frame_layering_container);
        layeringOpenButton = findViewById(R.id.btn_layeringlin);
        scrollChild = findViewById(R.id.scrollchild_view);
        centerRel = findViewById(R.id.center_rel);
        workArea = findViewById(R.id.rel_touch);
        canvasContainer = findViewById(R.id.rel_main_lay);
        canvasLayer = findViewById(R.id.rel_text_sticker);
        backgroundLayer = findViewById(R.id.rel_mask_lay);
        designFooterLayoutRel = findViewById(R.id.rel_design_footer);
        stickerFooterLayout = findViewById(R.id.rel_sticker_footer);
        textFooterLayout = findViewById(R.id.rel_text_footer);
        bgFooterLayout = findViewById(R.id.rel_bg_footer);
        photoFooterLayout = findViewById(R.id.rel_photo_footer);
        textMainPanel = findViewById(R.id.rel_textMain_container);
        stickerMainPanel = findViewById(R.id.rel_stickerMain_container);
        bgContainer = findViewById(R.id.bg_container);
        bottomBar = findViewById(R.id.design_container);
        textInnerLayout = findViewById(R.id.lin_textinner_lay);
        stickerInnerLayout = findViewById(R.id.rel_sticker_innerlay);
        effectPanel = findViewById(R.id.rel_shape_lay);
        textEditLay = findViewById(R.id.text_edit_lay);
        textDuplicateLay = findViewById(R.id.text_duplicate_lay);
        duplicate_stickerlay = findViewById(R.id.duplicate_stickerlay);
        freeStyleOpenBtn = findViewById(R.id.freestyleopen);
        previewImage = findViewById(R.id.frame);

        textColorPicker = findViewById(R.id.text_color_linepicker);
        stickerColorPicker = findViewById(R.id.sticker_linepicker);
        textShadowColorPicker = findViewById(R.id.text_shadow_linepicker);
        textBgColorPicker = findViewById(R.id.text_bg_linepicker);

        textFontsLayout = findViewById(R.id.text_fonts_container);
        textColorsLayout = findViewById(R.id.text_color_container);
        textShadowLayout = findViewById(R.id.text_shadow_container);
        textBgLayout = findViewById(R.id.text_bg_container);
        textControlLayout = findViewById(R.id.text_control_container);

        RelativeLayout textControlRel = findViewById(R.id.rel_text_control);
        RelativeLayout textFontsRel = findViewById(R.id.rel_text_fonts);
        RelativeLayout textColorsRel = findViewById(R.id.rel_text_colors);
        RelativeLayout textShadowRel = findViewById(R.id.rel_text_shadow);
        RelativeLayout textBgRel = findViewById(R.id.rel_text_bg);
        stickerFlipRel = findViewById(R.id.rel_Sticker_flip);
        stickerRotateRel = findViewById(R.id.rel_Sticker_rotate);
        stickerDeleteRel = findViewById(R.id.rel_Sticker_delete);
        stickerColorOpacityRel = findViewById(R.id.rel_stickerColorOpacity);
        stickerControlRel = findViewById(R.id.rel_stickerControl);
        stickerColorOpacityLayout = findViewById(R.id.sticker_color_container);
        stickerControlLayout = findViewById(R.id.sticker_control_container);

        colorLayout = findViewById(R.id.lay_color);
        blackColorLayout = findViewById(R.id.lay_hue);
        bgColorDialogImg = findViewById(R.id.btn_bg_color_picker);
        bgColorPickImg = findViewById(R.id.btn_bg_colorpic);
        toolbarLayout = findViewById(R.id.footer);
        designDownLay = findViewById(R.id.lay_down_design);
        bgDownLay = findViewById(R.id.lay_down_bg);
        textDownLay = findViewById(R.id.lay_down_text);
        stickerDownLay = findViewById(R.id.lay_down_sticker);
        fixedPhotoLay = findViewById(R.id.lay_fixedphoto);
        flipLay = findViewById(R.id.lay_flipfix);
        flipVerticalLay = findViewById(R.id.lay_flipfix_v);
        filterLay = findViewById(R.id.lay_filter);
        addPhotoLay = findViewById(R.id.lay_addphoto);
        shapePhotoDownLay = findViewById(R.id.lay_down_shapephoto);
        filterPanel = findViewById(R.id.laycontain_filter);
        fontRecycler = findViewById(R.id.font_rec);
        textBgRecycler = findViewById(R.id.text_bgrec);
        textTextureRecycler = findViewById(R.id.rectexturefor_text);
        filterRecycler = findViewById(R.id.filter_rec);
        bgColorRecycler = findViewById(R.id.color_bgrec);
        bgTextureRecycler = findViewById(R.id.texture_rec);
        bgRecycler = findViewById(R.id.bg_rec);
        designRecycler = findViewById(R.id.design_rec);
        photoFlipVerticalIcon = findViewById(R.id.img_flipfix_v);
        photoFlipIcon = findViewById(R.id.img_flipfix);
        filterIcon = findViewById(R.id.img_filter);
        photoReplaceIcon = findViewById(R.id.img_addphoto);
        photoCloseIcon = findViewById(R.id.img_down_shapephoto);
        designSelectImg = findViewById(R.id.select_img_design);
        designLabel = findViewById(R.id.select_txt_design);
        ImageView addStickerImg = findViewById(R.id.select_img_addsticker);
        TextView addStickerLabel = findViewById(R.id.select_txt_addsticker);
        ImageView addTextImg = findViewById(R.id.select_img_addtext);
        TextView addTextLabel = findViewById(R.id.select_txt_addtext);
        bgIcon = findViewById(R.id.select_img_bg);
        bgLabel = findViewById(R.id.select_txt_bg);
        ImageView photoImg = findViewById(R.id.select_img_photo);
        TextView photoLabel = findViewById(R.id.select_txt_photor);
        bgPhotoIcon = findViewById(R.id.img_camgal);
        bgColorIcon = findViewById(R.id.img_colors);
        bgTextureIcon = findViewById(R.id.img_textures);
        bgResIcon = findViewById(R.id.img_bg);
        bgBlurIcon = findViewById(R.id.img_blur);
        bgCloseIcon = findViewById(R.id.img_down_bg);
        textControlIcon = findViewById(R.id.txt_controls);
        textColorsIcon = findViewById(R.id.txt_colors);
        textFontsIcon = findViewById(R.id.txt_fonts);
        textShadowIcon = findViewById(R.id.txt_shadow);
        textBgIcon = findViewById(R.id.txt_bg);
        textCloseIcon = findViewById(R.id.txt_downimg);
        stickerControlIcon = findViewById(R.id.img_control);
        stickerColorOpacityIcon = findViewById(R.id.img_color);
        stickerFlipIcon = findViewById(R.id.img_flip);
        stickerDeleteIcon = findViewById(R.id.img_delete_sticker);
        stickerCloseIcon = findViewById(R.id.img_down_sticker);
        RelativeLayout camGalBgRel = findViewById(R.id.rel_camgalbg);
        RelativeLayout colorBgRel = findViewById(R.id.rel_colorbg);
        RelativeLayout texturesBgRel = findViewById(R.id.rel_texturesbg);
        RelativeLayout bgResRel = findViewById(R.id.rel_bgres);
        RelativeLayout blurRel = findViewById(R.id.rel_blur);
        colorBgLayout = findViewById(R.id.bg_colors_container);
        textureBgLayout = findViewById(R.id.bg_texture_container);
        bgResLayout = findViewById(R.id.bg_resource_container);
        blurLayout = findViewById(R.id.bg_blur_container);

        stickerOpacitySeekBar = findViewById(R.id.sticker_alpha_seekbar);
        textBgAlphaSeekBar = findViewById(R.id.text_bgAlpha_seekbar);
        shadowSeekBar = findViewById(R.id.text_shodowAlpha_seekbar);
        textAlphaSeekBar = findViewById(R.id.text_colorAlpha_seekbar);
        hueSeekBar = findViewById(R.id.hue_seekBar);
        blurSeekBar = findViewById(R.id.seek_blur);

        // The activity listens to all six bars, and onProgressChanged tells them apart by id.
        this.stickerOpacitySeekBar.setOnSeekBarChangeListener(this);
        this.textBgAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.shadowSeekBar.setOnSeekBarChangeListener(this);
        this.textAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.hueSeekBar.setOnSeekBarChangeListener(this);
        this.blurSeekBar.setOnSeekBarChangeListener(this);

        // Hue starts at 2, the same value new stickers use. The blur bar runs from 0 to 100.
        this.hueSeekBar.setProgress(2);
        this.blurSeekBar.setMax(100);

        this.shadowSeekBar.setProgress(0);

        this.textBgAlphaSeekBar.setProgress(0);

        // Applies blurProgress as set up above, which starts at 0.
        this.blurSeekBar.setProgress(blurProgress);

        // Every one of these views routes its click to onClick.
        this.addImg.setOnClickListener(this);
        this.doneBtn.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        this.layeringOpenButton.setOnClickListener(this);
        this.freeStyleOpenBtn.setOnClickListener(this);
        this.workArea.setOnClickListener(this);
        this.centerRel.setOnClickListener(this);
        this.textDuplicateLay.setOnClickListener(this);
        this.duplicate_stickerlay.setOnClickListener(this);
        this.textEditLay.setOnClickListener(this);
        this.stickerColorOpacityRel.setOnClickListener(this);
        this.stickerControlRel.setOnClickListener(this);
        this.stickerFlipRel.setOnClickListener(this);
        this.stickerRotateRel.setOnClickListener(this);
        this.stickerDeleteRel.setOnClickListener(this);
        this.toolbarLayout.setOnClickListener(this);
        this.stickerDownLay.setOnClickListener(this);
        this.textDownLay.setOnClickListener(this);
        this.designDownLay.setOnClickListener(this);
        this.bgDownLay.setOnClickListener(this);
        this.bgColorDialogImg.setOnClickListener(this);
        this.bgColorPickImg.setOnClickListener(this);
        this.designFooterLayoutRel.setOnClickListener(this);
        this.stickerFooterLayout.setOnClickListener(this);
        this.textFooterLayout.setOnClickListener(this);
        this.bgFooterLayout.setOnClickListener(this);
        this.photoFooterLayout.setOnClickListener(this);
        this.fixedPhotoLay.setOnClickListener(this);
        this.filterLay.setOnClickListener(this);
        this.flipLay.setOnClickListener(this);
        this.flipVerticalLay.setOnClickListener(this);
        this.addPhotoLay.setOnClickListener(this);
        this.shapePhotoDownLay.setOnClickListener(this);
        textControlRel.setOnClickListener(this);
        textFontsRel.setOnClickListener(this);
        textColorsRel.setOnClickListener(this);
        textShadowRel.setOnClickListener(this);
        textBgRel.setOnClickListener(this);
        camGalBgRel.setOnClickListener(this);
        colorBgRel.setOnClickListener(this);
        texturesBgRel.setOnClickListener(this);
        bgResRel.setOnClickListener(this);
        blurRel.setOnClickListener(this);
        findViewById(R.id.btn_sticker_colordia).setOnClickListener(this);
        findViewById(R.id.btn_sticker_picColor).setOnClickListener(this);
        findViewById(R.id.btn_textColor_dia).setOnClickListener(this);
        findViewById(R.id.btn_textpic_color).setOnClickListener(this);
        findViewById(R.id.btn_textbgColor_dia).setOnClickListener(this);
        findViewById(R.id.btn_textpic_bgcolor).setOnClickListener(this);
        findViewById(R.id.btn_textshadowColor_dia).setOnClickListener(this);
        findViewById(R.id.btn_textpic_shadowcolor).setOnClickListener(this);
        findViewById(R.id.ll_nonetexttexture).setOnClickListener(this);
        findViewById(R.id.ll_nonetextbg).setOnClickListener(this);

        mainScroll = findViewById(R.id.main_scroll_lay);
        // The main scroll view is locked against user scrolling
        mainScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The scroll view is stretched to the parent's width and wraps its content height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_START);
        mainScroll.setLayoutParams(lp);
        mainScroll.postInvalidate();
        mainScroll.requestLayout();

        // Starting tab tints: text control, sticker control, filter and the background resource
        // tab are highlighted.
        updateTextTabIcons(R.id.rel_text_control);
        updateStickerTabIcons(R.id.rel_stickerControl);
        updateFilterTabIcons(R.id.lay_filter);
        updateBackgroundTabIcons(R.id.rel_bgres);

        this.fontList = new ArrayList<>();
        Context appContext = getApplicationContext();
        Bitmap placeholder = BitmapUtils.placeholderBitmap;
        // Every .ttf file in the assets root is offered as a font
        ArrayList<String> fonts = new ArrayList<>();
        try {
            for (String fileName : appContext.getAssets().list("")) {
                if (fileName.endsWith(".ttf")) {
                    fonts.add(fileName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.fontList = fonts;

        // Fonts are shown three to a row.
        this.fontAdapter = new FontSelector(getApplicationContext(), this.fontList);
        this.fontRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.fontRecycler.setAdapter(this.fontAdapter);
        RecyclerItemClickListener decoration = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped font goes to every selected text, as the other text pickers do.
                for (int i = 0; i < canvasLayer.getChildCount(); i++) {
                    View child = canvasLayer.getChildAt(i);
                    if (child instanceof TextAutoFitRelView && ((TextAutoFitRelView) child).getBorderVisbilty()) {
                        ((TextAutoFitRelView) child).setTextFont(fontList.get(position));
                    }
                }
            }
        });
        fontRecycler.addOnItemTouchListener(decoration);

        // Text background texture strip. TextBgSelectionListener keeps a reference back to this
        // activity.
        textTextureBgAdapter = new TextTextureBgAdapter(this, textBgTextureNames);
        this.textBgRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.textBgRecycler.setHasFixedSize(true);
        this.textBgRecycler.setAdapter(textTextureBgAdapter);
        textTextureBgAdapter.listener = new TextBgSelectionListener(this);

        // Letter texture strip, wired the same way.
        textTextureAdapter = new TextureTextAdapter(this, textFillTextureNames);
        this.textTextureRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.textTextureRecycler.setHasFixedSize(true);
        this.textTextureRecycler.setAdapter(textTextureAdapter);
        textTextureAdapter.listener = new TextureSelectionListener(this);

        // Background colour strip over colorHexValues. BgColorSelectListener handles the taps.
        this.bgColorRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.bgColorRecycler.setHasFixedSize(true);
        bgColorAdapter = new MainBgColorAdapter(this, colorHexValues);
        this.bgColorRecycler.setAdapter(bgColorAdapter);
        bgColorAdapter.listener = new BgColorSelectListener(this);

        // Texture strip over bgTextureNames.
        this.bgTextureRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.bgTextureRecycler.setHasFixedSize(true);
        bgTextureAdapter = new MainBgTextureAdapter(this, bgTextureNames);
        this.bgTextureRecycler.setAdapter(bgTextureAdapter);
        bgTextureAdapter.listener = new MainBgTextureAdapter.TextureClickListener() {
            // Texture background picked. The texture is loaded as a square canvasWidth by
            // canvasWidth and then cut to the selected template's shape.
            @Override
            public void onItemClick(View view, int position) {
                MainCodeActivity activity = MainCodeActivity.this;
                // bgResAddress and bgMode change even when the name has no drawable and the
                // bitmap is left as it was.
                activity.bgResAddress = activity.bgTextureNames[position];
                activity.bgMode = 3;
                Resources resources = activity.getApplicationContext().getResources();
                int identifier = resources.getIdentifier(activity.bgTextureNames[position], "drawable", activity.getPackageName());
                if (identifier != 0) {
                    int width = activity.canvasWidth;
                    // The repeat value comes from the selected template's getTexture_prog, and
                    // textureMaxSeek is not changed here.
                    activity.shapeBitmap = BitmapUtils.createScaledRepeatedPattern(activity.getApplicationContext(), identifier, width,
                            width, activity.selectedTemplate.getTexture_prog());
                    activity.shapeBitmap = activity.cutShapesFromBitmap(activity.shapeBitmap, activity.selectedTemplate.gett_id());
                    // On failure the editor closes; this path shows no toast.
                    if (activity.shapeBitmap == null) {
                        activity.finish();
                    } else {
                        activity.blurProgress = 0;
                        activity.blurSeekBar.setOnSeekBarChangeListener(null);
                        activity.blurSeekBar.setProgress(activity.blurProgress);
                        // Blur is reset without firing onProgressChanged, as in applyBgColor.
                        activity.blurSeekBar.setOnSeekBarChangeListener(activity);
                        activity.previewImage.setImageBitmap(BitmapUtils.blurBitmap(activity, activity.shapeBitmap, activity.blurProgress));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvasContainer.getLayoutParams();
                        layoutParams.width = activity.shapeBitmap.getWidth();
                        layoutParams.height = activity.shapeBitmap.getHeight();
                        activity.canvasContainer.setLayoutParams(layoutParams);
                        // A transparent background clears any solid colour left from
                        // an earlier pick.
                        activity.canvasContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                MainBgTextureAdapter textureAdapter = MainCodeActivity.this.bgTextureAdapter;
                // The tapped item gets the highlight, and the other two strips lose theirs.
                textureAdapter.selectedPosition = position;
                textureAdapter.notifyDataSetChanged();
                MainCodeActivity.this.bgTextureAdapter.notifyDataSetChanged();
                // The other two background pickers are moved to position 500. That is beyond the
                // 30 entries of bgImageNames, so no real item sits at that position in
                // bgImageAdapter.
                MainCodeActivity.this.bgColorAdapter.setSelectedPosition(500);
                MainCodeActivity.this.bgImageAdapter.setSelectedPosition(500);
            }
        };

        // Strip of bundled background images over bgImageNames.
        this.bgRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.bgRecycler.setHasFixedSize(true);
        bgImageAdapter = new MainBgTextureAdapter(this, bgImageNames);
        this.bgRecycler.setAdapter(bgImageAdapter);
        bgImageAdapter.listener = new MainBgTextureAdapter.TextureClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MainCodeActivity activity = MainCodeActivity.this;
                // The name and mode 4 are stored before the image is decoded.
                activity.bgResAddress = activity.bgImageNames[position];
                activity.bgMode = 4;
                Resources resources = activity.getApplicationContext().getResources();
                int identifier = resources.getIdentifier(activity.bgImageNames[position], "drawable", activity.getPackageName());
                // The drawable is decoded down-sampled to about the target size, then scaled to
                // exactly canvasWidth by canvasHeight, then shaped to the template. canvasHeight
                // must already be measured for the size to be non-zero.
                activity.shapeBitmap = activity.cutShapesFromBitmap(BitmapUtils.scaleBitmap(BitmapUtils.cropToSquare(
                        BitmapUtils.decodeSampledResource(activity.getApplicationContext().getResources(), identifier,
                                activity.canvasWidth, activity.canvasHeight)), activity.canvasWidth, activity.canvasHeight),
                        activity.selectedTemplate.gett_id());
                if (activity.shapeBitmap == null) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getApplicationContext().getResources().getString(R.string.error_shape),
                            Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    activity.blurProgress = 0;
                    activity.blurSeekBar.setOnSeekBarChangeListener(null);
                    activity.blurSeekBar.setProgress(activity.blurProgress);
                    activity.blurSeekBar.setOnSeekBarChangeListener(activity);
                    activity.previewImage.setImageBitmap(BitmapUtils.blurBitmap(activity, activity.shapeBitmap, activity.blurProgress));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvasContainer.getLayoutParams();
                    layoutParams.width = activity.shapeBitmap.getWidth();
                    layoutParams.height = activity.shapeBitmap.getHeight();
                    activity.canvasContainer.setLayoutParams(layoutParams);
                }
                MainBgTextureAdapter bgAdapter = MainCodeActivity.this.bgImageAdapter;
                bgAdapter.selectedPosition = position;
                bgAdapter.notifyDataSetChanged();
                MainCodeActivity.this.bgImageAdapter.notifyDataSetChanged();
                MainCodeActivity.this.bgColorAdapter.setSelectedPosition(500);
                MainCodeActivity.this.bgTextureAdapter.setSelectedPosition(500);
            }
        };

        // The preview's touch listener is installed after its first layout.
        this.previewImage.post(new Runnable() {
            @Override
            public void run() {
                MainCodeActivity.this.previewImage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Any touch that starts on the preview deselects and closes panels before
                        // the hit test runs.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            MainCodeActivity.this.hideControls();
                        }
                        boolean handled;
                        try {
                            handled = MainCodeActivity.this.handleFrameTouch(view, event);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handled = false;
                        }
                        // Returning !handled lets transparent touches fall through to other views
                        // and consumes opaque ones. An exception from the hit test counts as
                        // opaque.
                        return !handled;
                    }
                });
            }
        });

        TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(getApplicationContext());
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // Logs the template count per type
        Cursor cursor = readableDatabase.rawQuery("SELECT TYPE, COUNT(TYPE) FROM TEMPLATES GROUP BY TYPE", null);
        // Both branches close the database.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            readableDatabase.close();
        } else {
            do {
                Log.i("cursor", "" + cursor);
            } while (cursor.moveToNext());
            readableDatabase.close();
        }
        // These are the two lists that the index extra selects from.
        defaultTemplates = dbHelper.getTemplatesAscending("DEFAULT");
        userTemplates = dbHelper.getTemplatesDescending("USER");
        dbHelper.close();

        this.designRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The design strip shows the default templates, and TemplateSelectListener handles the
        // taps.
        designAdapter = new MainDesignAdapter(this, defaultTemplates, false);
        this.designRecycler.setHasFixedSize(true);
        this.designRecycler.setAdapter(designAdapter);
        designAdapter.listener = new TemplateSelectListener(this);

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getApplicationContext());
        filterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.filterRecycler.setLayoutManager(filterLayoutManager);
        // Horizontal filter strip driven by filterNames.
        this.filterAdapter = new FilterAdapter(getApplicationContext());
        this.filterRecycler.setAdapter(this.filterAdapter);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The posted runnables and picker click handlers read canvasWidth. All of them run after
        // onCreate returns, so it is set before they need it.
        canvasWidth = metrics.widthPixels;

        // Posting waits for layout, so workArea reports its real height here; before this,
        // canvasHeight is 0.
        this.workArea.post(new Runnable() {
            @Override
            public void run() {
                MainCodeActivity activity = MainCodeActivity.this;
                // canvasHeight becomes workArea's laid-out height. Then temp_type and the index
                // extra decide what opens.
                activity.canvasHeight = activity.workArea.getHeight();
                final int index = MainCodeActivity.this.getIntent().getIntExtra("index", 0);
                if (MainCodeActivity.this.templateType.equals("DEFAULT")) {
                    // Another post on centerRel runs after the current layout pass.
                    MainCodeActivity.this.centerRel.post(new Runnable() {
                        @Override
                        public void run() {
                            MainCodeActivity.this.addImg.setVisibility(View.GONE);
                            MainCodeActivity.this.freeStyleOpenBtn.setBackgroundResource(R.drawable.layout_btn_solidfree);
                            // applyTemplate runs with canvasWidth and canvasHeight both set, and
                            // the design strip highlights and scrolls to the same index.
                            MainCodeActivity.this.applyTemplate(MainCodeActivity.this.defaultTemplates.get(index));
                            MainDesignAdapter designAdapter = MainCodeActivity.this.designAdapter;
                            designAdapter.selectedPosition = index;
                            designAdapter.notifyDataSetChanged();
                            MainCodeActivity.this.designRecycler.scrollToPosition(index);
                        }
                    });
                } else if (MainCodeActivity.this.templateType.equals("USER")) {
                    MainCodeActivity.this.centerRel.post(new Runnable() {
                        @Override
                        public void run() {
                            MainCodeActivity.this.addImg.setVisibility(View.GONE);
                            // USER templates open the same way, but the design strip is left
                            // untouched.
                            MainCodeActivity.this.applyTemplate(MainCodeActivity.this.userTemplates.get(index));
                        }
                    });
                } else if (MainCodeActivity.this.templateType.equals("FREESTYLE")) {
                    // Freestyle has no template. The background tab is disabled and dimmed to half
                    // opacity, the frame is hidden, and the canvas becomes a square of canvasWidth
                    // on each side.
                    MainCodeActivity.this.centerRel.post(new Runnable() {
                        @Override
                        public void run() {
                            MainCodeActivity.this.freeStyleOpenBtn.setBackgroundResource(R.drawable.layout_btn_solidfree2);
                            MainCodeActivity.this.bgFooterLayout.setEnabled(false);
                            MainCodeActivity.this.bgIcon.setAlpha(0.5F);
                            MainCodeActivity.this.bgLabel.setAlpha(0.5F);
                            MainCodeActivity.this.freestyleMode = true;
                            MainCodeActivity.this.addImg.setVisibility(View.VISIBLE);
                            MainCodeActivity.this.previewImage.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = MainCodeActivity.this.canvasContainer.getLayoutParams();
                            layoutParams.height = MainCodeActivity.this.canvasWidth;
                            MainCodeActivity.this.canvasContainer.getLayoutParams().width = MainCodeActivity.this.canvasWidth;
                            MainCodeActivity.this.canvasContainer.postInvalidate();
                            MainCodeActivity.this.canvasContainer.requestLayout();
                            // The scroll child is given the measured height of workArea.
                            MainCodeActivity.this.scrollChild.getLayoutParams().height = MainCodeActivity.this.workArea.getHeight();
                            MainCodeActivity.this.scrollChild.requestLayout();
                            MainCodeActivity.this.scrollChild.postInvalidate();
                        }
                    });
                }
            }
        });

        // The starting text and sticker colours are both white.
        int sdkVersion = Build.VERSION.SDK_INT;
        // From Android M on, the colour comes through ContextCompat; older versions fall back to
        // Resources.getColor without a theme.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            this.textColor = ContextCompat.getColor(getApplicationContext(), R.color.white);
        } else {
            this.textColor = getApplicationContext().getResources().getColor(R.color.white);
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            this.stickerColor = ContextCompat.getColor(getApplicationContext(), R.color.white);
        } else {
            this.stickerColor = getApplicationContext().getResources().getColor(R.color.white);
        }

        // The palette is parsed once and shared by all four line pickers.
        int[] paletteColors = new int[colorHexValues.length];
        for (int n = 0; n < paletteColors.length; n++) {
            paletteColors[n] = Color.parseColor(colorHexValues[n]);
        }

        this.textColorPicker.setColors(paletteColors);
        this.stickerColorPicker.setColors(paletteColors);
        this.textShadowColorPicker.setColors(paletteColors);
        this.textBgColorPicker.setColors(paletteColors);

        this.textColorPicker.setSelectedColor(this.textColor);
        this.stickerColorPicker.setSelectedColor(this.stickerColor);
        // Index 5 of colorHexValues is "#000000", so the shadow and text-background pickers start
        // on black.
        this.textShadowColorPicker.setSelectedColor(paletteColors[5]);
        this.textBgColorPicker.setSelectedColor(paletteColors[5]);

        int textColor = this.textColorPicker.getColor();
        int stickerColor = this.stickerColorPicker.getColor();
        int textShadowColor = this.textShadowColorPicker.getColor();
        int textBgColor = this.textBgColorPicker.getColor();
        // The starting colours go through the same methods the pickers use.
        applyColorToItems(textColor);
        applyColorToItems(stickerColor);
        applyTextShadowColor(textShadowColor);
        applyBgColorToTexts(textBgColor);

        // Each line picker applies its colour to the bordered items as soon as the colour changes.
        this.textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int value) {
                MainCodeActivity.this.applyColorToItems(value);
            }
        });

        this.stickerColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int value) {
                MainCodeActivity.this.applyColorToItems(value);
            }
        });

        this.textShadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int value) {
                MainCodeActivity.this.applyTextShadowColor(value);
            }
        });

        this.textBgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int value) {
                MainCodeActivity.this.applyBgColorToTexts(value);
            }
        });

        textRightButton = findViewById(R.id.btn_text_right);
        textLeftButton = findViewById(R.id.btn_text_left);
        textUpButton = findViewById(R.id.btn_text_up);
        textDownButton = findViewById(R.id.btn_text_down);
        stickerLeftButton = findViewById(R.id.btn_left_sticker);
        stickerRightButton = findViewById(R.id.btn_right_sticker);
        stickerUpButton = findViewById(R.id.btn_up_sticker);
        stickerDownButton = findViewById(R.id.btn_down_sticker);

        // Each arrow button nudges the selected views one pixel its way. Holding a button repeats the
        // nudge.
        textLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decX");
            }
        }));

        textRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrX");
            }
        }));

        textUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decY");
            }
        }));

        textDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrY");
            }
        }));

        stickerLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decX");
            }
        }));

        stickerRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrX");
            }
        }));

        stickerUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decY");
            }
        }));

        stickerDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, gridImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrY");
            }
        }));

        // This listener returns false in every case, so the touch still reaches centerRel's own
        // click handling.
        this.centerRel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The grid image is hidden for every touch on this view, not only for the
                // first one.
                MainCodeActivity.this.gridImage.setVisibility(View.GONE);
                // Controls are hidden only when a touch starts.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                MainCodeActivity.this.hideControls();
                return false;
            }
        });

        // The layer list fragment shares this activity's canvasLayer, slidePanel and layering
        // button. They are assigned before the transaction, so the fragment already has them when
        // it is created.
        ListFragment fragment = new ListFragment();
        layerListFragment = fragment;
        fragment.canvasLayer = this.canvasLayer;
        fragment.slidePanel = this.slidePanel;
        fragment.layeringOpenButton = this.layeringOpenButton;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment replaces whatever the layering container holds, under the tag "fragment".
        transaction.replace(R.id.frame_layering_container, fragment, "fragment");
        transaction.commit();
    }

    /**
     * Releases the large bitmaps, the static placeholder and any running save task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clear cached bitmap
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        // Recycle the selectedBitmap to free up memory
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }

        // Release placeholder bitmap
        if (BitmapUtils.placeholderBitmap != null) {
            // The placeholder lives in a static field, so it is recycled and cleared here instead
            // of surviving into the next instance.
            BitmapUtils.placeholderBitmap.recycle();
            BitmapUtils.placeholderBitmap = null;
        }

        // Cancel any ongoing AsyncTask
        if (saveDesignTask != null) {
            // cancel(true) may interrupt the task. Both tasks check isCancelled at the start of
            // doInBackground and skip their success steps after the work.
            saveDesignTask.cancel(true);
        }
        if (saveImageTask != null) {
            saveImageTask.cancel(true);
        }

        // Finish and remove the task in API 21+
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later the task is also removed from the recent apps list.
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    /**
     * Drop handler on every shape mask. When a lifted photo is dropped on a different mask, the
     * two photo views trade masks. Returning true for every event keeps drag events coming to the
     * masks.
     */
    @Override
    public boolean onDrag(View dragView, DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            if (anchorView != null) {

                ViewGroup containerView = (ViewGroup) anchorView.getParent();
                // dragView is the mask that received the drop, and its first child is the photo
                // already there.
                MaskableFrameLayout parentView = (MaskableFrameLayout) dragView;
                if (containerView != parentView) {

                    containerView.removeView(anchorView);

                    View targetView = parentView.getChildAt(0);

                    float anchorRotation = anchorView.getRotation();

                    float targetRotation = targetView.getRotation();
                    // Both photos lose their scale and translation and swap rotations, so each
                    // starts centred and unscaled in its new mask. Their tags move with them, so
                    // each photo keeps its own bitmapCache entry.
                    parentView.removeAllViews();

                    anchorView.setScaleX(1);
                    anchorView.setScaleY(1);

                    targetView.setScaleX(1);
                    targetView.setScaleY(1);

                    anchorView.setTranslationX(0f);
                    anchorView.setTranslationY(0f);

                    targetView.setTranslationX(0f);
                    targetView.setTranslationY(0f);


                    // Swap the rotations
                    anchorView.setRotation(targetRotation);
                    targetView.setRotation(anchorRotation);

                    FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    targetParams.gravity = Gravity.CENTER;

                    FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    anchorParams.gravity = Gravity.CENTER;
                    anchorView.setLayoutParams(targetParams);
                    targetView.setLayoutParams(anchorParams);

                    // The dragged photo goes into the target mask, and the target's photo goes
                    // into the mask the dragged one left.
                    parentView.addView(anchorView);
                    containerView.addView(targetView);

                }
            }
        }

        return true;
    }

    /**
     * Scale handle pressed. The view becomes the current item, and other borders stay.
     */
    @Override
    public void onScaleDown(View v) {
        applyViewSelection(v, "viewboder");
    }

    /**
     * Scaling in progress: the grid is shown and the sticker bars stay in sync.
     */
    @Override
    public void onScaleMove(View v) {
        updateViewControls(v);
    }

    /**
     * Scaling finished: panels are synced without reopening them.
     */
    @Override
    public void onScaleUp(View v) {
        touch_up(v);
    }


    @Override
    public void onTouchUpCallback(View v) {


    }

    /**
     * Touch down on a sticker or text. All other borders are cleared, and its values fill the
     * controls.
     */
    @Override
    public void onTouchDown(View v) {

        applyViewSelection(v, "hideboder");

    }

    /**
     * Dragging in progress: grid shown and sticker bars synced.
     */
    @Override
    public void onTouchMove(View v) {

        updateViewControls(v);

    }

    /**
     * Drag finished: same panel sync as the end of a scale.
     */
    @Override
    public void onTouchUp(View v) {

        touch_up(v);

    }

    /**
     * A touched photo view becomes selectedPhotoView and gains a long press that starts a drag.
     */
    @Override
    public void onTouchCallback(View v) {
        selectedPhotoView = (ImageView) v;
        // A long press lifts the photo; dropped on another shape, onDrag swaps the two.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                anchorView = view;
                // The view is passed as local state and kept in anchorView, so onDrag can find it.
                return view.startDrag(null, new View.DragShadowBuilder(view), view, 0);
            }
        });


    }

    /**
     * A tap on a sticker or text opens its panel through touch_click.
     */
    @Override
    public void onTouchClick(View v) {
        touch_click(v);
    }

    /**
     * Tap on a photo slot. The slot becomes selected, its original and filter index are loaded
     * from the maps, and the photo tools panel opens.
     */
    @Override
    public void onTouchClickCallback(View v) {

        if (v instanceof ImageView) {

            selectedPhotoView = (ImageView) v;

            // The (int) cast on the Object tag casts to Integer and unboxes it, so the tag must be
            // an Integer.
            cachedBitmap = bitmapCache.get((int) selectedPhotoView.getTag());
            selectedBitmap = null;
            selectedBitmap = bitmapCache.get((int) selectedPhotoView.getTag());
            if (filterIndexMap != null) {
                // Unboxing throws if the tag has no entry in filterIndexMap.
                selectedIndex = filterIndexMap.get((int) selectedPhotoView.getTag());
                filterAdapter.notifyDataSetChanged();
            }
            Log.i("minallllll", "touchdownnn" + selectedIndex);

            if (effectPanel.getVisibility() == View.GONE) {

                effectPanel.setVisibility(View.VISIBLE);
                effectPanel.startAnimation(showAnimation);
            }
        }
    }

    /**
     * Tap on a sticker or text view shows its panels and hides the bottom bar, filter panel and
     * grid image. Panels animate only when they go from GONE to VISIBLE, so repeated taps do
     * not restart the animation.
     */
    public void touch_click(View view) {
        // The inner text and sticker layouts are shown again unless the tapped view is the one
        // remembered by a down button.
        if (selectedView != dropView) {
            textInnerLayout.setVisibility(View.VISIBLE);
            stickerInnerLayout.setVisibility(View.VISIBLE);
        }


        if (view instanceof StickerResizableView) {

            StickerResizableView stickerResizableView = (StickerResizableView) view;
            // A sticker whose colour type is "white" gets the colour controls; any other type gets
            // the hue controls.
            if (stickerResizableView.getColorType().equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                blackColorLayout.setVisibility(View.GONE);

            } else {
                colorLayout.setVisibility(View.GONE);
                blackColorLayout.setVisibility(View.VISIBLE);
            }

            if (stickerMainPanel.getVisibility() == View.GONE) {
                stickerMainPanel.setVisibility(View.VISIBLE);

                stickerMainPanel.startAnimation(showAnimation);
            }


        }
        if (view instanceof TextAutoFitRelView) {

            if (textMainPanel.getVisibility() == View.GONE) {
                textMainPanel.setVisibility(View.VISIBLE);
                textMainPanel.startAnimation(showAnimation);
            }

            // A stored text alpha of 0 counts as unset and is not pushed to the bar.
            if (textAlphaProgress != 0) {
                this.textAlphaSeekBar.setProgress(textAlphaProgress);
            }


        }
        // The design strip, filter panel and grid close.
        bottomBar.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        if (gridImage.getVisibility() == View.VISIBLE) {

            gridImage.setVisibility(View.GONE);

        }
        refreshLayerFilters("");


    }

    /**
     * Same as touch_click, except it does not open the sticker or text panels. A drag or scale
     * that ends therefore keeps the current panel state.
     */
    public void touch_up(View view) {
        if (gridImage.getVisibility() == View.VISIBLE) {

            gridImage.setVisibility(View.GONE);

        }
        // The inner text and sticker layouts stay hidden while the selected view is the drop view.
        if (selectedView != dropView) {
            textInnerLayout.setVisibility(View.VISIBLE);
            stickerInnerLayout.setVisibility(View.VISIBLE);
        }

        // Same choice between colour and hue controls as in touch_click.
        if (view instanceof StickerResizableView) {

            StickerResizableView stickerResizableView = (StickerResizableView) view;
            if (stickerResizableView.getColorType().equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                blackColorLayout.setVisibility(View.GONE);

            } else {
                colorLayout.setVisibility(View.GONE);
                blackColorLayout.setVisibility(View.VISIBLE);
            }
        }
        if (view instanceof TextAutoFitRelView) {

            if (textAlphaProgress != 0) {
                this.textAlphaSeekBar.setProgress(textAlphaProgress);
            }

        }
        bottomBar.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        if (gridImage.getVisibility() == View.VISIBLE) {

            gridImage.setVisibility(View.GONE);

        }
        refreshLayerFilters("");

    }

    /**
     * Rotation end needs no action here.
     */
    public void onRotateUp(View v) {
    }

    public void onRotateMove(View v) {

    }

    /**
     * Rotation start selects the view without clearing other borders.
     */
    public void onRotateDown(View v) {
        applyViewSelection(v, "viewboder");

    }

    /**
     * Called by a sticker's delete handle once it has left the canvas: the sticker panel closes.
     */
    public void onStickerRemoved() {
        toolbarLayout.setVisibility(View.VISIBLE);
        closeSubPanels();
    }

    /**
     * Called by a text's delete handle once it has left the canvas: the text panel closes.
     */
    public void onTextStickerDeleted() {
        onStickerRemoved();
    }


    /**
     * Sets the shadow colour on every bordered text. A shadow bar at 0 is first raised to 5 so the
     * new colour is visible; that fires onProgressChanged, which applies 5 to those texts.
     */
    public void applyTextShadowColor(int color) {
        int count = canvasLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = canvasLayer.getChildAt(i);
            if (view instanceof TextAutoFitRelView) {
                TextAutoFitRelView textView = (TextAutoFitRelView) view;
                if (textView.getBorderVisbilty()) {
                    if (shadowSeekBar.getProgress() == 0) {
                        shadowSeekBar.setProgress(5);
                    }
                    textView.setTextShadowColor(color);

                    shadowColor = color;
                    textShadowColorPicker.setSelectedColor(shadowColor);
                }
            }
        }
    }

    /**
     * Moves every bordered sticker and text by one pixel for "incrX", "decX", "incrY" or "decY".
     * Any other value, such as the "remove" and empty strings several buttons pass, moves nothing.
     */
    public void nudgeSelectedView(String actionType) {
        int count = canvasLayer.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = canvasLayer.getChildAt(i);
            if (view instanceof StickerResizableView) {
                StickerResizableView stickerView = (StickerResizableView) view;
                if (stickerView.getBorderVisbilty()) {
                    if (actionType.equals("incrX")) {
                        stickerView.setX(stickerView.getX() + 1.0f);
                    }
                    if (actionType.equals("decX")) {
                        stickerView.setX(stickerView.getX() - 1.0f);
                    }
                    if (actionType.equals("incrY")) {
                        stickerView.setY(stickerView.getY() + 1.0f);
                    }
                    if (actionType.equals("decY")) {
                        stickerView.setY(stickerView.getY() - 1.0f);
                    }
                }
            } else if (view instanceof TextAutoFitRelView) {
                TextAutoFitRelView textView = (TextAutoFitRelView) view;
                if (textView.getBorderVisbilty()) {
                    if (actionType.equals("incrX")) {
                        textView.setX(textView.getX() + 1.0f);
                    }
                    if (actionType.equals("decX")) {
                        textView.setX(textView.getX() - 1.0f);
                    }
                    if (actionType.equals("incrY")) {
                        textView.setY(textView.getY() + 1.0f);
                    }
                    if (actionType.equals("decY")) {
                        textView.setY(textView.getY() - 1.0f);
                    }
                }
            }
        }
    }


    /**
     * One handler for all six bars, told apart by id. Each alpha, shadow, hue or opacity value
     * goes to every bordered view of the matching type. fromUser is ignored, so values set in code
     * are applied in the same way.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        int viewId = seekBar.getId();

        switch (viewId) {
            case R.id.seek_blur:
                blurProgress = progress;
                // Freestyle blurs the cached photo and template mode blurs shapeBitmap. Each
                // change makes a new blurred bitmap that replaces the preview's image.
                if (freestyleMode) {
                    if (cachedBitmap != null) {
                        Bitmap blurredBt = BitmapUtils.blurBitmap(this, cachedBitmap, progress);
                        previewImage.setImageBitmap(blurredBt);
                    }
                }
                else {
                    if (shapeBitmap != null) {
                        Bitmap blurredBt = BitmapUtils.blurBitmap(this, shapeBitmap, progress);
                        previewImage.setImageBitmap(blurredBt);
                    }
                }
                break;
            case R.id.text_bgAlpha_seekbar:
                // Text background alpha
                int bgAlphaChildCount = canvasLayer.getChildCount();
                for (int i = 0; i < bgAlphaChildCount; i++) {
                    View view = canvasLayer.getChildAt(i);
                    if (view instanceof TextAutoFitRelView) {
                        TextAutoFitRelView mTextFitView = (TextAutoFitRelView) view;
                        if (mTextFitView.getBorderVisbilty()) {
                            mTextFitView.setBgAlpha(progress);
                        }
                    }
                }

                break;
            case R.id.text_colorAlpha_seekbar:
                // Text alpha
                textAlphaProgress = progress;
                // The value was remembered above, so touch_click and touch_up can restore it for
                // the next text they show.
                int count = canvasLayer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = canvasLayer.getChildAt(i);
                    if (view instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) view;
                        if (textView.getBorderVisbilty()) {

                            textView.setTextAlpha(progress);
                        }
                    }
                }

                break;
            case R.id.text_shodowAlpha_seekbar:
                // Text shadow alpha
                int shadowChildCount = canvasLayer.getChildCount();
                for (int i = 0; i < shadowChildCount; i++) {
                    View view = canvasLayer.getChildAt(i);
                    if (view instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) view;
                        if (textView.getBorderVisbilty()) {
                            textView.setTextShadowProg(progress);
                        }
                    }
                }

                break;
            case R.id.hue_seekBar:
                int hueChildCount = canvasLayer.getChildCount();
                for (int i = 0; i < hueChildCount; i++) {
                    View view = canvasLayer.getChildAt(i);
                    if (view instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) view;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setHueProg(progress);
                        }
                    }
                }
                break;
            case R.id.sticker_alpha_seekbar:
                int stickerCount = canvasLayer.getChildCount();
                for (int i = 0; i < stickerCount; i++) {
                    View view = canvasLayer.getChildAt(i);
                    if (view instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) view;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setRAlpha(progress);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Start and stop of tracking need no action, since changes are applied in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Writes capturedBitmap as a PNG on a background thread, then opens SaveImageActivity with the
     * file's path. A progress dialog covers the work and is dismissed on success, on failure and
     * on cancel.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        /**
         * Set in doInBackground and read in onPostExecute to build the intent.
         */
        public File imageFile = null;
        public Context context;
        public SaveImageTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A task cancelled before it started writes nothing.
            if (isCancelled()) return null;
            // Yaha par image ko local storage me save karo
            File imageDir = BitmapUtils.getAppPictureDir(getApplicationContext());
            // The file is named Image_ plus the current time in milliseconds, inside the app
            // picture directory.
            String filePath = imageDir.getAbsolutePath();
            String imageName = "/Image_" + System.currentTimeMillis() + ".png";
            imageFile = new File(filePath, imageName);
            // A failure to create the file is only logged. The write below then fails into the
            // catch, which returns null: no scan broadcast, and no success is shown.
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // A mutable ARGB_8888 copy is required because a Canvas can only draw into a
                // mutable bitmap. A null capturedBitmap ends in the catch below.
                Bitmap newImage = capturedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newImage);
                int colorToFill = ContextCompat.getColor(MainCodeActivity.this, R.color.bg_color);
                // The background colour is painted first and the captured image is drawn over it,
                // so transparent pixels come out as bg_color.
                canvas.drawColor(colorToFill);

                canvas.drawBitmap(capturedBitmap, 0f, 0f, null);
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    newImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Let the media scanner pick up the new file
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            return imageFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog closes first, and a null result shows the failure toast.
            ProgressDialogHelper.dismiss();
            if (!isCancelled()) {
                if (result == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.image_save_success), Toast.LENGTH_LONG).show();
                // The saved path goes to SaveImageActivity, and the interstitial is shown when
                // interstitialAd is non-null.
                Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
                intent.putExtra("path", imageFile.getAbsolutePath());
                startActivity(intent);

                if (interstitialAd != null) {
                    interstitialAd.show(MainCodeActivity.this);
                }
            }

        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            ProgressDialogHelper.dismiss();
        }
    }

    /**
     * Saves the design as a new USER template. doInBackground writes the thumbnail, the background
     * photo for USER_IMAGE backgrounds and one PNG per tile. onPostExecute, on the main thread,
     * inserts the template row, then a component per shape mask, per photo and per sticker, and a
     * TEXT_INFO row per text.
     */
    public class SaveDesignTask extends AsyncTask {
        public String thumbPath;
        public String savedPhotoPath;
        /**
         * Paths of the saved tiles, keyed like tileBitmaps by 0-based index.
         */
        public HashMap<Integer, String> tileUris = new HashMap<Integer, String>();
        /**
         * Tile bitmaps supplied by the caller. Keys must run 0, 1, 2 and so on, because they are
         * read by index up to the map's size and matched to backgroundLayer children by that same
         * index.
         */
        public HashMap<Integer, Bitmap> tileBitmaps = new HashMap<Integer, Bitmap>();
        public Bitmap sourceBitmap;
        public Context context;

        public SaveDesignTask(Context ctx, Bitmap src, HashMap<Integer, Bitmap> hashMap) {
            this.sourceBitmap = src;
            this.tileBitmaps = hashMap;
            this.context = ctx;
        }

        @Override
        public void onPreExecute() {
            ProgressDialogHelper.show(this.context);
        }

        @Override
        public Object doInBackground(Object[] v) {
            if (this.isCancelled())
                return null;
            MainCodeActivity activity = MainCodeActivity.this;
            Bitmap src = this.sourceBitmap;
            Bitmap lastBitmap = BitmapUtils.placeholderBitmap;
            // A mutable copy is taken and the source recycled, so the caller must not use the
            // bitmap it passed in once the task starts.
            Bitmap bm = src.copy(src.getConfig(), true);
            src.recycle();
            int width = bm.getWidth();
            int height = bm.getHeight();
            // Square-cropped 300x300 thumbnail of the design
            this.thumbPath = activity.saveTempBitmap(Bitmap.createScaledBitmap(height > width ? BitmapUtils.cropCenter(bm, width, width) : BitmapUtils.cropCenter(bm, height, height), 300, 300, true));
            if (this.thumbPath != null) {
                // A user photo background has no resource name, so shapeBitmap is written as
                // Photo_<time>.png and its path becomes the template's address.
                if (activity.bgMode == 1) {
                    Bitmap background = activity.shapeBitmap;
                    String absolutePath = BitmapUtils.getAppDataDir(activity.getApplicationContext()).getAbsolutePath();
                    File file = new File(absolutePath, "/Photo_" + System.currentTimeMillis() + ".png");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try (FileOutputStream stream = new FileOutputStream(file)) {
                        background.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    // The media scanner is told about the new file.
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    this.savedPhotoPath = file.getAbsolutePath();
                }
            }
            int i = 0;
            // Tiles are written in key order 0, 1, 2 and so on, and the loop stops at the first
            // path that comes back null.
            while (i < this.tileBitmaps.size()) {
                String path = MainCodeActivity.this.saveTempBitmap(this.tileBitmaps.get(i));
                if (path == null) return null;
                this.tileUris.put(i, path);
                ++i;
            }
            // The result is "success" once every file is written, and null otherwise.
            return "success";
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            ProgressDialogHelper.dismiss();
        }

        @Override
        public void onPostExecute(Object result) {
            // The result is checked only for null.
            String msg = (String) result;
            ProgressDialogHelper.dismiss();
            if (this.isCancelled()) {
                return;
            }
            // Nothing is stored unless every file was written, a template is selected and the
            // thumbnail was written. Otherwise the user is told that the save failed.
            if (msg != null && MainCodeActivity.this.selectedTemplate != null && thumbPath != null) {
                TemplateInfo info = new TemplateInfo();
                info.setFrameUri("");
                info.setThumbUri(thumbPath);
                info.setTemp_Type("USER");
                info.setis_Square(MainCodeActivity.this.selectedTemplate.getis_Square());
                // Width and height are stored as the container's pixel size. applyTemplate later
                // divides the background size by them to get templateScaleX and templateScaleY.
                info.setTempWidth(canvasContainer.getWidth());
                info.setTempHeight(canvasContainer.getHeight());
                info.setTexture_prog(MainCodeActivity.this.textureMaxSeek);
                // The address is the name or colour text held in bgResAddress. For bgMode 1 it is
                // replaced below by the saved photo path.
                info.setRes_Address(MainCodeActivity.this.bgResAddress);
                info.setBlur_prog(MainCodeActivity.this.blurProgress);
                // bgMode maps back to the bgType strings that applyTemplate reads: 1 USER_IMAGE, 2
                // COLOR, 3 TEXTURE, 4 BG_IMAGE.
                if (MainCodeActivity.this.bgMode == 1) {
                    info.setRes_Address(this.savedPhotoPath);
                    info.set_bgType("USER_IMAGE");
                }
                if (MainCodeActivity.this.bgMode == 2) {
                    info.set_bgType("COLOR");
                }
                if (MainCodeActivity.this.bgMode == 3) {
                    info.set_bgType("TEXTURE");
                }
                if (MainCodeActivity.this.bgMode == 4) {
                    info.set_bgType("BG_IMAGE");
                }
                Context applicationContext = MainCodeActivity.this.getApplicationContext();
                TemplateDatabaseHelper db = new TemplateDatabaseHelper(applicationContext);
                SQLiteDatabase writableDatabase = db.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("THUMB_URI", info.getThumbUri());
                values.put("FRAME_URI", info.getFrameUri());
                values.put("TYPE", info.getTemp_Type());
                values.put("RES_ADDRESS", info.getRes_Address());
                values.put("BG_TYPE", info.get_bgType());
                values.put("WIDHT", info.getTempWidth());
                values.put("HEIGHT", info.getTempHeight());
                values.put("TEXTURE_PROGRESS", info.getTexture_prog());
                values.put("IS_SQUARE", info.getis_Square());
                values.put("BLUR_PROGRESS", info.getBlur_prog());
                // The new row id links every component inserted below to this template.
                long insert = writableDatabase.insert("TEMPLATES", null, values);
                writableDatabase.close();
                MainCodeActivity activity = MainCodeActivity.this;
                HashMap<Integer, String> savedTileUris = this.tileUris;
                HashMap<Integer, Bitmap> strokeTextures = this.tileBitmaps;
                int count = activity.backgroundLayer.getChildCount();
                // Each shape mask's StickerInfo, already in pixel units, is inserted under the new
                // template. When a tile exists for the same index, its photo is inserted with the
                // shape's component id as template id, which is how loadTemplateContent finds it.
                for (int i = 0; i < count; ++i) {
                    MaskableFrameLayout layer = (MaskableFrameLayout) activity.backgroundLayer.getChildAt(i);
                    StickerInfo si = layer.getmComponentInfo();
                    si.templateId = (int) insert;
                    long componentId = db.insertComponent(si);
                    ImageView image = (ImageView) layer.getChildAt(0);
                    Bitmap tileBitmap = strokeTextures.get(i);
                    String tileUri = savedTileUris.get(i);
                    if (tileBitmap != null) {
                        // The image tag must be an Integer key present in filterIndexMap, or the
                        // unboxing throws.
                        int index = activity.filterIndexMap.get((Integer) image.getTag()).intValue();
                        StickerInfo photoInfo = new StickerInfo();
                        photoInfo.templateId = (int) componentId;
                        photoInfo.posX = image.getX();
                        photoInfo.posY = image.getY();
                        // Width and height include the view's scale, so the stored size is the
                        // photo's size on screen.
                        photoInfo.width = (int) (image.getWidth() * image.getScaleX());
                        photoInfo.height = (int) (image.getHeight() * image.getScaleY());
                        photoInfo.resName = tileUri;
                        photoInfo.type = "IMAGE";
                        photoInfo.stcColor = 0;
                        photoInfo.opacity = 100;
                        photoInfo.rotation = image.getRotation();
                        photoInfo.yRotation = image.getRotationY();
                        photoInfo.isUnlocked = 1;
                        photoInfo.leftMargin = ((FrameLayout.LayoutParams) image.getLayoutParams()).leftMargin;
                        photoInfo.topMargin = ((FrameLayout.LayoutParams) image.getLayoutParams()).topMargin;
                        photoInfo.colorType = activity.colorType;
                        photoInfo.hueProgress = 2;
                        photoInfo.filterPos = index;
                        db.insertComponent(photoInfo);
                    }
                }
                int childCount = activity.canvasLayer.getChildCount();
                // Texts and stickers store their child index as order, so loadTemplateContent
                // stacks them the same way.
                for (int i = 0; i < childCount; ++i) {
                    View child = activity.canvasLayer.getChildAt(i);
                    if (child instanceof TextAutoFitRelView) {
                        TextStickerInfo ti = ((TextAutoFitRelView) child).getTextInfo();
                        ti.templateId = (int) insert;
                        ti.order = i;
                        ti.type = "text";
                        SQLiteDatabase db2 = db.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("TEMPLATE_ID", ti.templateId);
                        cv.put("TEXT", ti.text);
                        cv.put("FONT_NAME", ti.fontName);
                        cv.put("TEXT_COLOR", ti.textColor);
                        cv.put("TEXT_ALPHA", ti.textAlpha);
                        cv.put("SHADOW_COLOR", ti.shadowColor);
                        cv.put("SHADOW_PROG", ti.shadowProg);
                        cv.put("BG_DRAWABLE", ti.bgDrawable);
                        cv.put("BG_COLOR", ti.bgColor);
                        cv.put("BG_ALPHA", ti.bgAlpha);
                        cv.put("POS_X", ti.x);
                        cv.put("POS_Y", ti.y);
                        cv.put("WIDHT", ti.width);
                        cv.put("HEIGHT", ti.height);
                        cv.put("ROTATION", ti.rotation);
                        cv.put("TYPE", ti.type);
                        cv.put("ORDER_", ti.order);
                        cv.put("IS_UNLOCKED", ti.unlocked);
                        cv.put("TEXTURETEXT", ti.textureText);
                        db2.insert("TEXT_INFO", null, cv);
                        db2.close();
                    } else {
                        // Any child that is not a text is cast to a sticker, so canvasLayer must
                        // hold only these two view types.
                        StickerInfo sticker = ((StickerResizableView) activity.canvasLayer.getChildAt(i)).getComponentInfo();
                        sticker.templateId = (int) insert;
                        sticker.type = "STICKER";
                        sticker.order = i;
                        db.insertComponent(sticker);
                    }
                }
                // The helper is closed after all rows are written.
                db.close();
            } else {
                Toast.makeText(MainCodeActivity.this.getApplicationContext(), MainCodeActivity.this.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(MainCodeActivity.this.getApplicationContext(), MainCodeActivity.this.getString(R.string.design_save_success), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Filter strip adapter. It shows one card per filterNames entry with the thumbnail from
     * filterDrawableNames and highlights selectedIndex.
     */
    public class FilterAdapter extends RecyclerView.Adapter {
        public MainCodeActivity owner = MainCodeActivity.this;
        public int thumbPadding = 0;
        public Context context;

        public FilterAdapter(Context context) {
            this.context = context;
            // Padding of 3 dp in pixels, truncated: density 2.75 gives 8.25, which becomes 8 px.
            this.thumbPadding = (int) (MainCodeActivity.this.getApplicationContext().getResources().getDisplayMetrics().density * 3.0f);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int thumbDrawableId;
            FilterViewHolder filterHolder = (FilterViewHolder) holder;
            // Each bind first resets the card to transparent with no padding, because a recycled
            // holder may still carry the highlight.
            filterHolder.filterCard.setCardBackgroundColor(Color.TRANSPARENT);
            filterHolder.filterCard.setContentPadding(0, 0, 0, 0);
            if (position == MainCodeActivity.this.selectedIndex) {
                filterHolder.filterCard.setCardBackgroundColor(ContextCompat.getColor(MainCodeActivity.this.getApplicationContext(), R.color.colorAccent));
                CardView card = filterHolder.filterCard;
                int p = this.thumbPadding;
                card.setContentPadding(p, p, p, p);
            }
            thumbDrawableId = MainCodeActivity.this.getApplicationContext().getResources().getIdentifier(MainCodeActivity.this.filterDrawableNames[position], "drawable", MainCodeActivity.this.getApplicationContext().getPackageName());
            // Glide loads the drawable id as a 150x150 centre-cropped image, with a 1 percent size
            // thumbnail shown first.
            Glide.with(MainCodeActivity.this.getApplicationContext()).load(thumbDrawableId).thumbnail(0.01f).override(150, 150).centerCrop().into(filterHolder.filterImage);
            filterHolder.filterLabel.setText(MainCodeActivity.this.filterNames[position]);
            // Taps go to AdapterItemClickListener with this adapter and the position.
            filterHolder.filterImage.setOnClickListener(new AdapterItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // One item per filter name, so filterDrawableNames must have at least as many entries.
            return MainCodeActivity.this.filterNames.length;
        }

        /**
         * Holds the thumbnail, its card and its label from item_filter.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView filterImage;
            public CardView filterCard;
            public TextView filterLabel;

            public FilterViewHolder(View v) {
                super(v);
                this.filterImage = v.findViewById(R.id.imageView1);
                this.filterCard = v.findViewById(R.id.filter_rel);
                this.filterLabel = v.findViewById(R.id.txt_effect);
            }
        }
    }

    /**
     * Stored in the text background texture adapter's listener; the adapter reaches the editor
     * through mainActivity.
     */
    public static class TextBgSelectionListener implements TextTextureBgAdapter.SelectionListener {
        public MainCodeActivity mainActivity;

        public TextBgSelectionListener(MainCodeActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

    /**
     * Stored in the text texture adapter's listener; the adapter reaches the editor through
     * mainActivity.
     */
    public static class TextureSelectionListener implements TextureTextAdapter.SelectionListener {
        public MainCodeActivity mainActivity;

        public TextureSelectionListener(MainCodeActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }
}
