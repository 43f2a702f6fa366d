package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextureTextAdapter;
import cylatec.squareblurinstaartpic.Fragment.ListFragment;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

import unnamed.AdHelper;
import unnamed.AdLoadCallback;
import unnamed.AdRequest;
import unnamed.BitmapUtils;
import unnamed.ContextColors;
import unnamed.FontSelector;
import unnamed.FragmentTransactionHelper;
import unnamed.InterstitialAdCallback;
import unnamed.InterstitialLoader;
import unnamed.IntCallback;
import unnamed.ItemSpacingDecoration;
import unnamed.LoadAdError;
import unnamed.RepeatTouchListener;
import unnamed.StickerTouchListener;
import unnamed.TemplateDatabaseHelper;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen that builds a picture from a background frame, text views and stickers. It acts as
 * the listener for clicks, seek bars, drags and the text and sticker touch callbacks, so every
 * view wired with "this" reports back here.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener, StickerResizableView.StickerActionListener, StickerTouchListener.DragListener, StickerTouchListener.TapListener {

    public RelativeLayout doneFooterColorLay8;
    public TextView selectedImgTextView;
    public RelativeLayout txtRulerRel;
    public RelativeLayout bgMainContainer;
    public ImageView colorLabelImg;
    public FrameLayout slidePanel;
    public ImageView texturesImgView;
    public RecyclerView quickTxtRecV;
    public LinearLayout filterBgImgLay;
    public ImageButton down_stickerImg;
    public RelativeLayout doneFooterColorLay6;
    public RelativeLayout stickerMainContainer;
    public ImageView flipLayLabel;
    public RelativeLayout backBtn;
    public RelativeLayout textColorLayout;
    public ImageView bgResImg;
    public RecyclerView stickerCategoryBgLay;
    public LinearLayout currentContainerLay;
    public RelativeLayout doneFooterColorLay7;
    public ImageView imgDelectLabel;
    public RelativeLayout doneBtn;
    public RelativeLayout stickerMainContainer_back;
    public RecyclerView fontPrevRec;
    public LinearLayout fonts_container;
    /**
     * Set from the "left" intent extra and left at 0 when the intent carries no extras; the same
     * holds for the other initialFrame fields.
     */
    public int initialFrameLeft;
    public ImageView blurImg;
    public RelativeLayout doneFooterColorLay9;
    public TextView bgRelTxtView;
    public RelativeLayout stickerLayoutRel;
    public ImageView imgAlignLabel;
    public int initialFrameWidth;
    public RecyclerView bgColorRec;
    public RelativeLayout designFooterLayoutRel;
    public String currentPath;
    public RelativeLayout colourPickerBgRelLay;
    public RelativeLayout transparentMask;
    public LinearLayout control_container;
    public ImageView bgRelLayBottom;
    public ImageView colorPickerBgImg;
    public RelativeLayout footerContainerLay;
    public RecyclerView textureStickerRec;
    public RelativeLayout hueLay;
    public ImageView hueSeekBarBgImg;
    public ImageView txtcontrolLabel;
    public MainDesignAdapter main_adapter;
    public RelativeLayout stickerFooterLayout;
    public int textColor;
    public ImageView frame_lay;
    public LinearLayout sticker_control_container;
    public RelativeLayout bg_color_container;
    public ImageView fontLablesetDynamic;
    public MainBgColorAdapter adapter;
    public ImageButton cancelImg;
    public Bitmap bgBitmap;
    public ImageView flipFixVerticalImg;
    public RelativeLayout quoteTextFooterLayout;
    public MainBgTextureAdapter texture_adapter;
    public LinearLayout color_Image_container;
    public int stickerColor;
    public ImageView flipFixImg;
    public ImageButton redoImg;
    public RelativeLayout bg_texture_container;
    public MainBgTextureAdapter bg_adapter;
    public ImageView addPhotoImg;
    public RelativeLayout bgFooterLayout;
    public ListFragment fontListFragment;
    public FontSelector fontListAdapter;
    public LinearLayout layering_lay;
    public RelativeLayout doneFooterColorLay2;
    public ImageButton textUpImg;
    public ImageView shapePhotoDownImg;
    public RelativeLayout bgRes_container;
    public TextureTextAdapter designadapter;
    public ImageView addImg;
    public RelativeLayout doneFooterColorLay3;
    public ScrollView mainScroll;
    public ImageView filterImg;
    public TextTextureBgAdapter textTextureBgAdapter;
    public FilterAdapter filterAdapter;
    public RelativeLayout bg_seekbar_container;
    public RelativeLayout doneFooterColorLay4;
    public ImageView controlsImg;
    public RelativeLayout photoLayoutRel;
    public RelativeLayout doneFooterColorLay10;
    public LinearLayout adjustLayout;
    public RelativeLayout cornerLeftRel;
    public ImageView designSelectImg;
    public ImageButton textDownImg;
    public ImageView callImgView;
    /**
     * Stays 0 until the posted txtRulerRel runnable in onCreate measures the laid-out view, so
     * anything sized from it before then gets a height of 0.
     */
    public int canvasHeight;
    public int screenWidth;
    public RelativeLayout stickerImgLay;
    public Animation addFragmentAnim;
    public LinearLayout mainLayBottomLay;
    public LinearLayout cornerLayout;
    public View scrollchildLayChild;
    public ArrayList<String> fontList;
    public ImageButton addImg_sticker;
    public SeekBar blurSeekBar;
    public ImageView colorlabeldyn;
    public LinearLayout doneFooterColorLay;
    public Animation hideAnimation;
    public LineColorPicker textColorPicker;
    public int initialFrameHeight;
    public Animation showAnimation;
    public ImageView shadowLabel;
    public LinearLayout layeringOpenBtn;
    public SeekBar Hue_Seekbar;
    public SeekBar TextShadowSeekBar;
    public ImageView bgRelImgView;
    public RelativeLayout canvaRel;
    public RelativeLayout backgroundlay;
    public ImageView bgLabelsdyn;
    public LineColorPicker stickerColorPicker;
    public LinearLayout textDuplicateLay;
    public ImageView colorImgView;
    public RecyclerView allD;
    public LinearLayout textEditLay;
    public ImageButton stickerRightBtn;
    public ImageView txtSpacingLabel;
    public LineColorPicker textShadowColorPicker;
    public RecyclerView filterBgLay;
    public LinearLayout layeringContainer;
    public RelativeLayout centerRel;
    public SeekBar stickerAlphaSeekBar;
    public RelativeLayout doneFooterColorLay5;
    public TextView freeStyleOpenBtn;
    public LinearLayout duplicate_stickerlay;
    public SeekBar TextColorAlphaSeekBar;
    public ImageView controlLabel;
    public LineColorPicker textBgColorPicker;
    public ImageButton flipImg;
    public SeekBar textBgAlphaSeekBar;
    public RecyclerView texturesBgRec;
    public LinearLayout stickerContainerLay;
    public int initialFrameTop;
    /**
     * Copied from the "isAnim_open" intent extra and false when that extra is absent.
     */
    public boolean isChanged = false;
    public boolean isModified = false;
    public List<TemplateInfo> defaultTemplates = new ArrayList<>();
    public List<TemplateInfo> userTemplates = new ArrayList<>();
    /**
     * Records which background source is active: 4 after a drawable from bgDrawableNames is
     * picked, 3 after a texture is picked. The default is the drawable type.
     */
    public int bgType = 4;
    /**
     * Null until a template is loaded. Both background pickers read its shape and texture
     * settings, so they assume a template has been loaded first.
     */
    public TemplateInfo selectedTemplate = null;
    public HashMap<Integer, Integer> bitmapRotationAngles = new HashMap<>();
    /**
     * Opaque black in ARGB, with the alpha byte set to ff.
     */
    public int shadowColor = 0xff000000;
    /**
     * Name of the last chosen background resource. It is updated before the resource is looked up,
     * so it changes even when the name has no matching drawable.
     */
    public String bgLoadedValue = "";
    /**
     * Resolved to drawable ids by name at click time through getIdentifier. A name with no
     * matching drawable resolves to 0.
     */
    public String[] bgDrawableNames = {"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13", "b14",
            "b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23", "b24", "b25", "b26", "b27", "b28", "b29",
            "b30"};
    public String[] textureDrawableNames = {"tt1", "tt2", "tt3", "tt4", "tt5", "tt6", "tt7", "tt8", "tt9", "tt10", "tt11", "tt12", "tt13",
            "tt14", "tt15", "tt16", "tt17"};
    /**
     * Reset to 0 every time a new background is picked, so a fresh background always starts
     * unblurred.
     */
    public int blurSeekBarProgress = 0;
    /**
     * Set to true only on the FREESTYLE launch path.
     */
    public boolean isFreestyle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_code);
        getApplicationContext().getSharedPreferences("app.baby", Context.MODE_PRIVATE).edit();

        getWindow().setFlags(1024, 1024);

        // Ad initialisation failures are ignored; the editor carries on without them.
        AdHelper.initialize(this, new AdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        InterstitialLoader.load(this, getString(R.string.Admob_interstitial), adRequest, new InterstitialAdCallback(this));

        this.showAnimation = AnimationUtils.loadAnimation(MainCodeActivity.this, R.anim.slide_up);
        this.hideAnimation = AnimationUtils.loadAnimation(MainCodeActivity.this, R.anim.slide_down);
        this.addFragmentAnim = AnimationUtils.loadAnimation(MainCodeActivity.this, R.anim.scale_anim1);

        new BitmapFactory.Options().inScaled = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.initialFrameTop = bundle.getInt("top");
            this.initialFrameLeft = bundle.getInt("left");
            this.initialFrameWidth = bundle.getInt("width");
            this.initialFrameHeight = bundle.getInt("height");
        }
        // The launching intent is expected to supply "temp_type". The posted layout runnable calls
        // equals on this value, and only "DEFAULT", "USER" and "FREESTYLE" load anything.
        this.currentPath = getIntent().getStringExtra("temp_type");
        this.isChanged = getIntent().getBooleanExtra("isAnim_open", false);

        doneBtn = findViewById(R.id.btn_done);
        backBtn = findViewById(R.id.btn_bck);
        addImg = findViewById(R.id.img_add);
        controlsImg = findViewById(R.id.drawlines);
        slidePanel = findViewById(R.id.frame_layering_container);
        layeringOpenBtn = findViewById(R.id.btn_layeringlin);
        scrollchildLayChild = findViewById(R.id.scrollchild_view);
        centerRel = findViewById(R.id.center_rel);
        txtRulerRel = findViewById(R.id.rel_touch);
        canvaRel = findViewById(R.id.rel_main_lay);
        stickerImgLay = findViewById(R.id.rel_text_sticker);
        designFooterLayoutRel = findViewById(R.id.rel_design_footer);
        stickerFooterLayout = findViewById(R.id.rel_sticker_footer);
        quoteTextFooterLayout = findViewById(R.id.rel_text_footer);
        bgFooterLayout = findViewById(R.id.rel_bg_footer);
        photoLayoutRel = findViewById(R.id.rel_photo_footer);
        textColorLayout = findViewById(R.id.rel_textMain_container);
        stickerLayoutRel = findViewById(R.id.rel_stickerMain_container);
        currentContainerLay = findViewById(R.id.bg_container);
        footerContainerLay = findViewById(R.id.design_container);
        layeringContainer = findViewById(R.id.lin_textinner_lay);
        stickerContainerLay = findViewById(R.id.rel_sticker_innerlay);
        transparentMask = findViewById(R.id.rel_shape_lay);
        textEditLay = findViewById(R.id.text_edit_lay);
        textDuplicateLay = findViewById(R.id.text_duplicate_lay);
        duplicate_stickerlay = findViewById(R.id.duplicate_stickerlay);
        freeStyleOpenBtn = findViewById(R.id.freestyleopen);
        frame_lay = findViewById(R.id.frame);

        textColorPicker = findViewById(R.id.text_color_linepicker);
        stickerColorPicker = findViewById(R.id.sticker_linepicker);
        textShadowColorPicker = findViewById(R.id.text_shadow_linepicker);
        textBgColorPicker = findViewById(R.id.text_bg_linepicker);

        fonts_container = findViewById(R.id.text_fonts_container);
        control_container = findViewById(R.id.text_color_container);
        sticker_control_container = findViewById(R.id.text_shadow_container);
        color_Image_container = findViewById(R.id.text_bg_container);
        layering_lay = findViewById(R.id.text_control_container);

        RelativeLayout textControlRel = findViewById(R.id.rel_text_control);
        RelativeLayout textFontsRel = findViewById(R.id.rel_text_fonts);
        RelativeLayout textColorsRel = findViewById(R.id.rel_text_colors);
        RelativeLayout textShadowRel = findViewById(R.id.rel_text_shadow);
        RelativeLayout textBgRel = findViewById(R.id.rel_text_bg);
        bgMainContainer = findViewById(R.id.rel_Sticker_flip);
        stickerMainContainer = findViewById(R.id.rel_Sticker_rotate);
        stickerMainContainer_back = findViewById(R.id.rel_Sticker_delete);
        backgroundlay = findViewById(R.id.rel_stickerColorOpacity);
        cornerLeftRel = findViewById(R.id.rel_stickerControl);
        adjustLayout = findViewById(R.id.sticker_color_container);
        cornerLayout = findViewById(R.id.sticker_control_container);

        colourPickerBgRelLay = findViewById(R.id.lay_color);
        hueLay = findViewById(R.id.lay_hue);
        colorPickerBgImg = findViewById(R.id.btn_bg_color_picker);
        hueSeekBarBgImg = findViewById(R.id.btn_bg_colorpic);
        mainLayBottomLay = findViewById(R.id.footer);
        doneFooterColorLay = findViewById(R.id.lay_down_design);
        doneFooterColorLay2 = findViewById(R.id.lay_down_bg);
        doneFooterColorLay3 = findViewById(R.id.lay_down_text);
        doneFooterColorLay4 = findViewById(R.id.lay_down_sticker);
        doneFooterColorLay5 = findViewById(R.id.lay_fixedphoto);
        doneFooterColorLay6 = findViewById(R.id.lay_flipfix);
        doneFooterColorLay7 = findViewById(R.id.lay_flipfix_v);
        doneFooterColorLay8 = findViewById(R.id.lay_filter);
        doneFooterColorLay9 = findViewById(R.id.lay_addphoto);
        doneFooterColorLay10 = findViewById(R.id.lay_down_shapephoto);
        filterBgImgLay = findViewById(R.id.laycontain_filter);
        fontPrevRec = findViewById(R.id.font_rec);
        bgColorRec = findViewById(R.id.text_bgrec);
        textureStickerRec = findViewById(R.id.rectexturefor_text);
        filterBgLay = findViewById(R.id.filter_rec);
        texturesBgRec = findViewById(R.id.color_bgrec);
        quickTxtRecV = findViewById(R.id.texture_rec);
        stickerCategoryBgLay = findViewById(R.id.bg_rec);
        allD = findViewById(R.id.design_rec);
        flipFixVerticalImg = findViewById(R.id.img_flipfix_v);
        flipFixImg = findViewById(R.id.img_flipfix);
        filterImg = findViewById(R.id.img_filter);
        addPhotoImg = findViewById(R.id.img_addphoto);
        shapePhotoDownImg = findViewById(R.id.img_down_shapephoto);
        designSelectImg = findViewById(R.id.select_img_design);
        selectedImgTextView = findViewById(R.id.select_txt_design);
        ImageView addStickerImg = findViewById(R.id.select_img_addsticker);
        TextView addStickerLabel = findViewById(R.id.select_txt_addsticker);
        ImageView addTextImg = findViewById(R.id.select_img_addtext);
        TextView addTextLabel = findViewById(R.id.select_txt_addtext);
        bgRelImgView = findViewById(R.id.select_img_bg);
        bgRelTxtView = findViewById(R.id.select_txt_bg);
        ImageView photoImg = findViewById(R.id.select_img_photo);
        TextView photoLabel = findViewById(R.id.select_txt_photor);
        callImgView = findViewById(R.id.img_camgal);
        colorImgView = findViewById(R.id.img_colors);
        texturesImgView = findViewById(R.id.img_textures);
        bgResImg = findViewById(R.id.img_bg);
        blurImg = findViewById(R.id.img_blur);
        bgRelLayBottom = findViewById(R.id.img_down_bg);
        txtcontrolLabel = findViewById(R.id.txt_controls);
        colorlabeldyn = findViewById(R.id.txt_colors);
        fontLablesetDynamic = findViewById(R.id.txt_fonts);
        shadowLabel = findViewById(R.id.txt_shadow);
        bgLabelsdyn = findViewById(R.id.txt_bg);
        txtSpacingLabel = findViewById(R.id.txt_downimg);
        controlLabel = findViewById(R.id.img_control);
        colorLabelImg = findViewById(R.id.img_color);
        flipLayLabel = findViewById(R.id.img_flip);
        imgDelectLabel = findViewById(R.id.img_delete_sticker);
        imgAlignLabel = findViewById(R.id.img_down_sticker);
        RelativeLayout camGalBgRel = findViewById(R.id.rel_camgalbg);
        RelativeLayout colorBgRel = findViewById(R.id.rel_colorbg);
        RelativeLayout texturesBgRel = findViewById(R.id.rel_texturesbg);
        RelativeLayout bgResRel = findViewById(R.id.rel_bgres);
        RelativeLayout blurRel = findViewById(R.id.rel_blur);
        bg_color_container = findViewById(R.id.bg_colors_container);
        bg_texture_container = findViewById(R.id.bg_texture_container);
        bgRes_container = findViewById(R.id.bg_resource_container);
        bg_seekbar_container = findViewById(R.id.bg_blur_container);

        TextShadowSeekBar = findViewById(R.id.sticker_alpha_seekbar);
        stickerAlphaSeekBar = findViewById(R.id.text_bgAlpha_seekbar);
        textBgAlphaSeekBar = findViewById(R.id.text_shodowAlpha_seekbar);
        TextColorAlphaSeekBar = findViewById(R.id.text_colorAlpha_seekbar);
        Hue_Seekbar = findViewById(R.id.hue_seekBar);
        blurSeekBar = findViewById(R.id.seek_blur);

        // Listeners are attached before the initial progress values below are set. Any value that
        // differs from a bar's current progress therefore reaches onSeekBarChanged here with
        // fromUser false.
        this.TextShadowSeekBar.setOnSeekBarChangeListener(this);
        this.stickerAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.textBgAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.TextColorAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.Hue_Seekbar.setOnSeekBarChangeListener(this);
        this.blurSeekBar.setOnSeekBarChangeListener(this);

        this.Hue_Seekbar.setProgress(2);
        this.blurSeekBar.setMax(100);

        this.textBgAlphaSeekBar.setProgress(0);

        this.stickerAlphaSeekBar.setProgress(0);

        // Applies blurSeekBarProgress as set up above, which starts at 0.
        this.blurSeekBar.setProgress(blurSeekBarProgress);

        this.addImg.setOnClickListener(this);
        this.doneBtn.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        this.layeringOpenBtn.setOnClickListener(this);
        this.freeStyleOpenBtn.setOnClickListener(this);
        this.txtRulerRel.setOnClickListener(this);
        this.centerRel.setOnClickListener(this);
        this.textDuplicateLay.setOnClickListener(this);
        this.duplicate_stickerlay.setOnClickListener(this);
        this.textEditLay.setOnClickListener(this);
        this.backgroundlay.setOnClickListener(this);
        this.cornerLeftRel.setOnClickListener(this);
        this.bgMainContainer.setOnClickListener(this);
        this.stickerMainContainer.setOnClickListener(this);
        this.stickerMainContainer_back.setOnClickListener(this);
        this.mainLayBottomLay.setOnClickListener(this);
        this.doneFooterColorLay4.setOnClickListener(this);
        this.doneFooterColorLay3.setOnClickListener(this);
        this.doneFooterColorLay.setOnClickListener(this);
        this.doneFooterColorLay2.setOnClickListener(this);
        this.colorPickerBgImg.setOnClickListener(this);
        this.hueSeekBarBgImg.setOnClickListener(this);
        this.designFooterLayoutRel.setOnClickListener(this);
        this.stickerFooterLayout.setOnClickListener(this);
        this.quoteTextFooterLayout.setOnClickListener(this);
        this.bgFooterLayout.setOnClickListener(this);
        this.photoLayoutRel.setOnClickListener(this);
        this.doneFooterColorLay5.setOnClickListener(this);
        this.doneFooterColorLay8.setOnClickListener(this);
        this.doneFooterColorLay6.setOnClickListener(this);
        this.doneFooterColorLay7.setOnClickListener(this);
        this.doneFooterColorLay9.setOnClickListener(this);
        this.doneFooterColorLay10.setOnClickListener(this);

        mainScroll = findViewById(R.id.main_scroll_lay);
        // The main scroll view is locked against user scrolling
        mainScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the user from scrolling the view; its position
                // changes only through code.
                return true;
            }
        });
        // Replaces whatever size the layout file gave the scroll view: full parent width and
        // wrap-content height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_START);
        mainScroll.setLayoutParams(lp);
        mainScroll.postInvalidate();
        mainScroll.requestLayout();

        // Each tab group starts with its first tab shown as selected.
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
            // Only the root of the assets folder is scanned, not subfolders. If listing throws
            // IOException, the font list stays empty and the font grid shows nothing.
            for (String fileName : appContext.getAssets().list("")) {
                // The match is case-sensitive, so a file ending in ".TTF" is not offered.
                if (fileName.endsWith(".ttf")) {
                    fonts.add(fileName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.fontList = fonts;

        this.fontListAdapter = new FontSelector(getApplicationContext(), this.fontList);
        // The font previews are laid out three per row.
        this.fontPrevRec.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.fontPrevRec.setAdapter(this.fontListAdapter);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(getApplicationContext(), new ItemSpacingDecoration.SpacingListener() {
        });
        fontPrevRec.addOnItemTouchListener(decoration);

        textTextureBgAdapter = new TextTextureBgAdapter(this, textureDrawableNames);
        this.bgColorRec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.bgColorRec.setHasFixedSize(true);
        this.bgColorRec.setAdapter(textTextureBgAdapter);
        textTextureBgAdapter.selectionListener = new TextTextureBgAdapter.SelectionListener() {
        };

        designadapter = new TextureTextAdapter(this, textStyleNames);
        this.textureStickerRec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.textureStickerRec.setHasFixedSize(true);
        this.textureStickerRec.setAdapter(designadapter);
        designadapter.selectionListener = new TextureTextAdapter.SelectionListener() {
        };

        this.texturesBgRec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.texturesBgRec.setHasFixedSize(true);
        adapter = new MainBgColorAdapter(this, colorHexValues);
        this.texturesBgRec.setAdapter(adapter);
        adapter.selectionListener = new MainBgColorAdapter.SelectionListener() {
        };

        this.quickTxtRecV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.quickTxtRecV.setHasFixedSize(true);
        texture_adapter = new MainBgTextureAdapter(this, bgTextureNames);
        this.quickTxtRecV.setAdapter(texture_adapter);
        texture_adapter.selectionListener = new MainBgTextureAdapter.SelectionListener() {
            // Texture background picked. The texture is loaded as a square screenWidth by
            // screenWidth and then cut to the selected template's shape.
            @Override
            public void onItemClick(View view, int position) {
                MainCodeActivity activity = MainCodeActivity.this;
                // bgLoadedValue and bgType change even when the name has no drawable and the
                // bitmap is left as it was.
                activity.bgLoadedValue = activity.bgTextureNames[position];
                activity.bgType = 3;
                Resources resources = activity.getApplicationContext().getResources();
                int identifier = resources.getIdentifier(activity.bgTextureNames[position], "drawable", activity.getPackageName());
                if (identifier != 0) {
                    int width = activity.screenWidth;
                    activity.bgBitmap = BitmapUtils.loadTextureBitmap(activity.getApplicationContext(), identifier, width,
                            width, activity.selectedTemplate.getTexture_prog());
                    activity.bgBitmap = activity.applyTemplateShape(activity.bgBitmap, activity.selectedTemplate.gett_id());
                    // A null result from shaping closes the editor. Unlike the drawable picker,
                    // this path shows no message first.
                    if (activity.bgBitmap == null) {
                        activity.finish();
                    } else {
                        activity.blurSeekBarProgress = 0;
                        // The listener is detached while the bar is reset to 0, so the reset does
                        // not re-enter onProgressChanged and blur again. It is reattached right
                        // after.
                        activity.blurSeekBar.setOnSeekBarChangeListener(null);
                        activity.blurSeekBar.setProgress(activity.blurSeekBarProgress);
                        activity.blurSeekBar.setOnSeekBarChangeListener(activity);
                        activity.frame_lay.setImageBitmap(BitmapUtils.blurBitmap(activity, activity.bgBitmap, activity.blurSeekBarProgress));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvaRel.getLayoutParams();
                        // The canvas takes the exact pixel size of the shaped bitmap.
                        layoutParams.width = activity.bgBitmap.getWidth();
                        layoutParams.height = activity.bgBitmap.getHeight();
                        activity.canvaRel.setLayoutParams(layoutParams);
                        // Colour 0 is fully transparent, which clears any solid colour left from
                        // an earlier pick.
                        activity.canvaRel.setBackgroundColor(0);
                    }
                }
                MainBgTextureAdapter textureAdapter = MainCodeActivity.this.texture_adapter;
                textureAdapter.selectedPosition = position;
                textureAdapter.notifyDataSetChanged();
                MainCodeActivity.this.texture_adapter.notifyDataSetChanged();
                // The other two background pickers are moved to position 500. That is beyond the
                // 30 entries of bgDrawableNames, so no real item sits at that position in
                // bg_adapter.
                MainCodeActivity.this.adapter.setSelection(500);
                MainCodeActivity.this.bg_adapter.setSelection(500);
            }
        };

        this.stickerCategoryBgLay.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.stickerCategoryBgLay.setHasFixedSize(true);
        bg_adapter = new MainBgTextureAdapter(this, bgDrawableNames);
        this.stickerCategoryBgLay.setAdapter(bg_adapter);
        // Drawable background picked. Unlike the texture path, the target is screen width by
        // canvas height rather than a square.
        bg_adapter.selectionListener = new MainBgTextureAdapter.SelectionListener() {
            @Override
            public void onItemClick(View view, int position) {
                MainCodeActivity activity = MainCodeActivity.this;
                activity.bgLoadedValue = activity.bgDrawableNames[position];
                activity.bgType = 4;
                Resources resources = activity.getApplicationContext().getResources();
                int identifier = resources.getIdentifier(activity.bgDrawableNames[position], "drawable", activity.getPackageName());
                // The drawable is decoded down-sampled to about the target size, then scaled to
                // exactly screenWidth by canvasHeight, then shaped to the template. canvasHeight
                // must already be measured for the size to be non-zero.
                activity.bgBitmap = activity.applyTemplateShape(BitmapUtils.scaleBitmap(BitmapUtils.prepareBitmap(
                        BitmapUtils.decodeSampledResource(activity.getApplicationContext().getResources(), identifier,
                                activity.screenWidth, activity.canvasHeight)), activity.screenWidth, activity.canvasHeight),
                        activity.selectedTemplate.gett_id());
                // Shaping failed: the user sees the shape error message and the editor closes.
                if (activity.bgBitmap == null) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getApplicationContext().getResources().getString(R.string.error_shape),
                            Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    activity.blurSeekBarProgress = 0;
                    // The blur bar is reset without firing the listener, as in the texture picker.
                    activity.blurSeekBar.setOnSeekBarChangeListener(null);
                    activity.blurSeekBar.setProgress(activity.blurSeekBarProgress);
                    activity.blurSeekBar.setOnSeekBarChangeListener(activity);
                    activity.frame_lay.setImageBitmap(BitmapUtils.blurBitmap(activity, activity.bgBitmap, activity.blurSeekBarProgress));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvaRel.getLayoutParams();
                    layoutParams.width = activity.bgBitmap.getWidth();
                    layoutParams.height = activity.bgBitmap.getHeight();
                    activity.canvaRel.setLayoutParams(layoutParams);
                }
                MainBgTextureAdapter bgAdapter = MainCodeActivity.this.bg_adapter;
                bgAdapter.selectedPosition = position;
                bgAdapter.notifyDataSetChanged();
                MainCodeActivity.this.bg_adapter.notifyDataSetChanged();
                MainCodeActivity.this.adapter.setSelection(500);
                MainCodeActivity.this.texture_adapter.setSelection(500);
            }
        };

        // Posting defers attaching the touch listener until after the first layout pass of the
        // frame.
        this.frame_lay.post(new Runnable() {
            @Override
            public void run() {
                MainCodeActivity.this.frame_lay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // A new touch first hides the text and sticker controls, before the event
                        // is passed on.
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
                        // The result is inverted. When handleFrameTouch reports true, the frame
                        // leaves the event unconsumed; when it reports false or throws, the frame
                        // consumes it.
                        return !handled;
                    }
                });
            }
        });

        TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(getApplicationContext());
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // Logs the template count per type
        Cursor cursor = readableDatabase.rawQuery("SELECT TYPE, COUNT(TYPE) FROM TEMPLATES GROUP BY TYPE", null);
        // The database is closed on both branches, whether or not the grouped query returned rows.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            readableDatabase.close();
        } else {
            do {
                // This logs the cursor object's string form, not the TYPE or count columns.
                Log.i("cursor", "" + cursor);
            } while (cursor.moveToNext());
            readableDatabase.close();
        }
        // The "DEFAULT" and "USER" lists correspond to the temp_type values checked later, and the
        // "index" intent extra indexes into one of them.
        defaultTemplates = dbHelper.getTemplates("DEFAULT");
        userTemplates = dbHelper.getUserTemplates("USER");
        dbHelper.close();

        this.allD.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        main_adapter = new MainDesignAdapter(this, defaultTemplates, false);
        this.allD.setHasFixedSize(true);
        this.allD.setAdapter(main_adapter);
        main_adapter.selectionListener = new MainDesignAdapter.SelectionListener() {
        };

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getApplicationContext());
        filterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.filterBgLay.setLayoutManager(filterLayoutManager);
        this.filterAdapter = new FilterAdapter(getApplicationContext());
        this.filterBgLay.setAdapter(this.filterAdapter);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The posted runnables and picker click handlers read screenWidth. All of them run after
        // onCreate returns, so it is set before they need it.
        screenWidth = metrics.widthPixels;

        // Posting waits for layout, so txtRulerRel reports its real height here; before this,
        // canvasHeight is 0.
        this.txtRulerRel.post(new Runnable() {
            @Override
            public void run() {
                MainCodeActivity activity = MainCodeActivity.this;
                activity.canvasHeight = activity.txtRulerRel.getHeight();
                // Defaults to 0 when the intent has no "index". get throws if that position is not
                // in the chosen template list, including when the list is empty.
                final int index = MainCodeActivity.this.getIntent().getIntExtra("index", 0);
                if (MainCodeActivity.this.currentPath.equals("DEFAULT")) {
                    // A second post onto centerRel defers loading the template by another message
                    // on the UI queue, after canvasHeight has been stored.
                    MainCodeActivity.this.centerRel.post(new Runnable() {
                        @Override
                        public void run() {
                            MainCodeActivity.this.addImg.setVisibility(View.GONE);
                            MainCodeActivity.this.freeStyleOpenBtn.setBackgroundResource(R.drawable.layout_btn_solidfree);
                            MainCodeActivity.this.loadTemplate(MainCodeActivity.this.defaultTemplates.get(index));
                            MainDesignAdapter designAdapter = MainCodeActivity.this.main_adapter;
                            // Marks the loaded template as selected in the design strip.
                            designAdapter.selectedPosition = index;
                            designAdapter.notifyDataSetChanged();
                            MainCodeActivity.this.allD.p0(index);
                        }
                    });
                } else if (MainCodeActivity.this.currentPath.equals("USER")) {
                    MainCodeActivity.this.centerRel.post(new Runnable() {
                        @Override
                        public void run() {
                            MainCodeActivity.this.addImg.setVisibility(View.GONE);
                            MainCodeActivity.this.loadTemplate(MainCodeActivity.this.userTemplates.get(index));
                        }
                    });
                } else if (MainCodeActivity.this.currentPath.equals("FREESTYLE")) {
                    // Freestyle has no template. The background tab is disabled and dimmed to half
                    // opacity, the frame is hidden, and the canvas becomes a square of screenWidth
                    // on each side.
                    MainCodeActivity.this.centerRel.post(new Runnable() {
                        @Override
                        public void run() {
                            MainCodeActivity.this.freeStyleOpenBtn.setBackgroundResource(R.drawable.layout_btn_solidfree2);
                            MainCodeActivity.this.bgFooterLayout.setEnabled(false);
                            MainCodeActivity.this.bgRelImgView.setAlpha(0.5F);
                            MainCodeActivity.this.bgRelTxtView.setAlpha(0.5F);
                            MainCodeActivity.this.isFreestyle = true;
                            MainCodeActivity.this.addImg.setVisibility(View.VISIBLE);
                            MainCodeActivity.this.frame_lay.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = MainCodeActivity.this.canvaRel.getLayoutParams();
                            layoutParams.height = MainCodeActivity.this.screenWidth;
                            MainCodeActivity.this.canvaRel.getLayoutParams().width = MainCodeActivity.this.screenWidth;
                            MainCodeActivity.this.canvaRel.postInvalidate();
                            MainCodeActivity.this.canvaRel.requestLayout();
                            // The scroll child is given the measured height of txtRulerRel.
                            MainCodeActivity.this.scrollchildLayChild.getLayoutParams().height = MainCodeActivity.this.txtRulerRel.getHeight();
                            MainCodeActivity.this.scrollchildLayChild.requestLayout();
                            MainCodeActivity.this.scrollchildLayChild.postInvalidate();
                        }
                    });
                }
            }
        });

        int sdkVersion = Build.VERSION.SDK_INT;
        // From Android M on, the colour comes through ContextColors; older versions fall back to
        // Resources.getColor without a theme.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            this.textColor = ContextColors.getColor(getApplicationContext(), R.color.white);
        } else {
            this.textColor = getApplicationContext().getResources().getColor(R.color.white);
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            this.stickerColor = ContextColors.getColor(getApplicationContext(), R.color.white);
        } else {
            this.stickerColor = getApplicationContext().getResources().getColor(R.color.white);
        }

        // Color.parseColor throws IllegalArgumentException on any malformed entry. The picker
        // setup below also reads entry 5, so at least six colours are needed.
        int[] index_value = new int[colorHexValues.length];
        for (int n = 0; n < index_value.length; n++) {
            index_value[n] = Color.parseColor(colorHexValues[n]);
        }

        this.textColorPicker.setColors(index_value);
        this.stickerColorPicker.setColors(index_value);
        this.textShadowColorPicker.setColors(index_value);
        this.textBgColorPicker.setColors(index_value);

        this.textColorPicker.setSelectedColor(this.textColor);
        this.stickerColorPicker.setSelectedColor(this.stickerColor);
        // The shadow and text background pickers both start on the sixth colour of the palette.
        this.textShadowColorPicker.setSelectedColor(index_value[5]);
        this.textBgColorPicker.setSelectedColor(index_value[5]);

        // The colours actually applied are read back from the pickers rather than reusing the
        // values just requested.
        int textColor = this.textColorPicker.getColor();
        int stickerColor = this.stickerColorPicker.getColor();
        int textShadowColor = this.textShadowColorPicker.getColor();
        int textBgColor = this.textBgColorPicker.getColor();
        // Text and sticker colours both go through applyColorToItems, and the sticker colour is
        // applied last.
        applyColorToItems(textColor);
        applyColorToItems(stickerColor);
        applyTextShadowColor(textShadowColor);
        applyBgColorToTexts(textBgColor);

        this.textColorPicker.setOnColorChangedListener(new IntCallback() {
            @Override
            public void onValueChanged(int value) {
                MainCodeActivity.this.applyColorToItems(value);
            }
        });

        this.stickerColorPicker.setOnColorChangedListener(new IntCallback() {
            @Override
            public void onValueChanged(int value) {
                MainCodeActivity.this.applyColorToItems(value);
            }
        });

        this.textShadowColorPicker.setOnColorChangedListener(new IntCallback() {
            @Override
            public void onValueChanged(int value) {
                MainCodeActivity.this.applyTextShadowColor(value);
            }
        });

        this.textBgColorPicker.setOnColorChangedListener(new IntCallback() {
            @Override
            public void onValueChanged(int value) {
                MainCodeActivity.this.applyBgColorToTexts(value);
            }
        });

        cancelImg = findViewById(R.id.btn_text_right);
        redoImg = findViewById(R.id.btn_text_left);
        textUpImg = findViewById(R.id.btn_text_up);
        textDownImg = findViewById(R.id.btn_text_down);
        addImg_sticker = findViewById(R.id.btn_left_sticker);
        stickerRightBtn = findViewById(R.id.btn_right_sticker);
        flipImg = findViewById(R.id.btn_up_sticker);
        down_stickerImg = findViewById(R.id.btn_down_sticker);

        // The field names do not match the buttons: redoImg is the left text arrow and nudges by
        // decX, and cancelImg is the right one and nudges by incrX. Holding a button repeats the
        // nudge.
        redoImg.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decX");
            }
        }));

        cancelImg.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrX");
            }
        }));

        textUpImg.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decY");
            }
        }));

        textDownImg.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrY");
            }
        }));

        // The sticker arrows issue the same four nudge commands as the text arrows, so one
        // nudgeSelectedView call handles both.
        addImg_sticker.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decX");
            }
        }));

        stickerRightBtn.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrX");
            }
        }));

        flipImg.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("decY");
            }
        }));

        down_stickerImg.setOnTouchListener(new RepeatTouchListener(200, 100, controlsImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCodeActivity.this.nudgeSelectedView("incrY");
            }
        }));

        this.centerRel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The controls image is hidden for every touch on this view, not only for the
                // first one.
                MainCodeActivity.this.controlsImg.setVisibility(View.GONE);
                // Action 0 is MotionEvent.ACTION_DOWN, so controls are hidden only when a touch
                // starts.
                if (event.getAction() != 0) {
                    return false;
                }
                MainCodeActivity.this.hideControls();
                // Returning false leaves the event unconsumed, so the click listener set on
                // centerRel earlier still runs.
                return false;
            }
        });

        // The layering list fragment is given the sticker layout, the slide panel and the open
        // button before it is added, so these references are in place when it is committed.
        ListFragment fragment = new ListFragment();
        fontListFragment = fragment;
        fragment.stickerLayout = this.stickerImgLay;
        fragment.layeringContainer = this.slidePanel;
        fragment.layeringButton = this.layeringOpenBtn;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransactionHelper transaction = new FragmentTransactionHelper(fragmentManager);
        // The fragment goes into the layering panel container under the tag "fragment".
        transaction.addOperation(R.id.frame_layering_container, fragment, "fragment", 2);
        transaction.commit();
    }
}
