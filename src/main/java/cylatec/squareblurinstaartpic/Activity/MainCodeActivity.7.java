package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.InterstitialHelper;
import unnamed.StringHelper;
import unnamed.ProgressDialogHelper;
import unnamed.ContextColors;
import unnamed.StickerTouchListener;
import unnamed.BitmapUtils;

import uz.shift.colorpicker.LineColorPicker;

/**
 * This is the editor screen. It receives touch, scale, drag and seekbar callbacks for the views in
 * canvasLayer. A view counts as selected when its border is visible.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener, StickerResizableView.StickerActionListener, StickerTouchListener.ScaleListener, StickerTouchListener.TouchListener {
    public RelativeLayout effectPanel;
    public LinearLayout colorPanel;
    public Bitmap cachedBitmap;
    public int shapeSelectionIndex;
    public RelativeLayout shapeLayout;
    public RecyclerView recyclerView;
    public RelativeLayout colorLayout;
    public RelativeLayout bottomBar;
    public Bitmap blurredBitmap;
    public RelativeLayout blackColorLayout;
    public ImageView previewImage;
    public Bitmap shapeBitmap;
    public InterstitialHelper interstitialAd;
    public Bitmap selectedBitmap;
    public Uri cameraImageUri;
    public BlurTask blurTask;
    public TextTextureBgAdapter textTextureBgAdapter;
    public FilterAdapter filterAdapter;
    public View dropView;
    public ImageView controlsImage;
    public ImageView backgroundImage2;
    public SaveImageTask saveImageTask;
    public LinearLayout optionsLayout;
    public int canvasWidth;
    public int canvasHeight;
    public RelativeLayout canvasLayer;
    public ImageButton closeButton;
    public LinearLayout toolsLayout;
    public LineColorPicker textColorPicker;
    public Animation showAnimation;
    public RelativeLayout containerLayout;
    public ImageView imageView;
    public LineColorPicker textShadowColorPicker;
    public LinearLayout layeringPanel;
    public RelativeLayout imageOptionsLayout;
    public SeekBar spacingSeekBar;
    public SeekBar shadowSeekBar;
    public LinearLayout layeringLayout;
    public List<TemplateInfo> templates = new ArrayList<>();
    public String[] filterNames = {"Normal", "Amaro", "Rise", "Hudson", "Xproii", "Sierra", "Lomo", "Earlybird", "Sutro", "Toaster", "Brannan", "Inkwell", "Walden", "Hefe", "Valencia", "Nashville", "I_1977", "Lordkelvin"};
    public HashMap<Integer, Integer> bitmapIndexMap = new HashMap<>();
    public int selectedIndex = 0;
    public View selectedView = null;
    /**
     * This is 0xFF000000, which is opaque black.
     */
    public int shadowColor = -16777216;
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    public View anchorView = null;
    public int blurProgress = 0;
    public boolean freestyleMode = false;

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
            BitmapUtils.placeholderBitmap.recycle();
            BitmapUtils.placeholderBitmap = null;
        }

        // Cancel any ongoing AsyncTask
        if (blurTask != null) {
            blurTask.cancel(true);
        }
        if (saveImageTask != null) {
            saveImageTask.cancel(true);
        }

        // Finish and remove the task in API 21+
        if (Build.VERSION.SDK_INT >= 21) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onDrag(View dragView, DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            if (anchorView != null) {

                ViewGroup containerView = (ViewGroup) anchorView.getParent();
                MaskableFrameLayout parentView = (MaskableFrameLayout) dragView;
                // A drop onto the frame that already holds anchorView changes nothing.
                if (containerView != parentView) {

                    // anchorView must leave its old parent before it is added to parentView, or
                    // addView throws because the view still has a parent.
                    containerView.removeView(anchorView);

                    // Only child 0 is taken as the target's content. removeAllViews below detaches
                    // it so it can be re-added to containerView.
                    View filterView = parentView.getChildAt(0);

                    // Both rotations are read before the views are detached and reset, since they
                    // are needed for the swap.
                    float ancorviewRotat = anchorView.getRotation();

                    float filterviewRotat = filterView.getRotation();
                    parentView.removeAllViews();

                    // Scale and translation are reset so that neither view keeps the other slot's
                    // pan or zoom.
                    anchorView.setScaleX(1);
                    anchorView.setScaleY(1);

                    filterView.setScaleX(1);
                    filterView.setScaleY(1);

                    anchorView.setTranslationX(0f);
                    anchorView.setTranslationY(0f);

                    filterView.setTranslationX(0f);
                    filterView.setTranslationY(0f);


                    // Swap the rotations
                    anchorView.setRotation(filterviewRotat);
                    filterView.setRotation(ancorviewRotat);

                    FrameLayout.LayoutParams filterviewLP = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    filterviewLP.gravity = Gravity.CENTER;

                    FrameLayout.LayoutParams anchorviewLP = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    anchorviewLP.gravity = Gravity.CENTER;
                    // Both params are WRAP_CONTENT and centred, so the crossed assignment gives
                    // each view the same layout.
                    anchorView.setLayoutParams(filterviewLP);
                    filterView.setLayoutParams(anchorviewLP);

                    parentView.addView(anchorView);
                    containerView.addView(filterView);

                }
            }
        }

        return true;
    }

    @Override
    public void onScaleDown(View v) {
        applyViewSelection(v, "viewboder");
    }

    @Override
    public void onScaleMove(View v) {
        updateViewControls(v);
    }

    @Override
    public void onScaleUp(View v) {
        touch_up(v);
    }


    @Override
    public void onTouchUpCallback(View v) {


    }

    @Override
    public void onTouchDown(View v) {

        applyViewSelection(v, "hideboder");

    }

    @Override
    public void onTouchMove(View v) {

        updateViewControls(v);

    }

    @Override
    public void onTouchUp(View v) {

        touch_up(v);

    }

    @Override
    public void onTouchCallback(View v) {
        // v must be an ImageView, or the cast throws.
        backgroundImage2 = (ImageView) v;


    }

    @Override
    public void onTouchClick(View v) {
        touch_click(v);
    }

    @Override
    public void onTouchClickCallback(View v) {

        if (v instanceof ImageView) {

            backgroundImage2 = (ImageView) v;

            // The tag must be an Integer key. A null tag fails on unboxing. cachedBitmap and
            // selectedBitmap end up as the same cached Bitmap object, so recycling one in
            // onDestroy recycles the cache entry too.
            cachedBitmap = bitmapCache.get((int) backgroundImage2.getTag());
            selectedBitmap = null;
            selectedBitmap = bitmapCache.get((int) backgroundImage2.getTag());
            if (bitmapIndexMap != null) {
                // Unboxing throws if the tag has no entry in bitmapIndexMap.
                selectedIndex = bitmapIndexMap.get((int) backgroundImage2.getTag());
                filterAdapter.notifyDataSetChanged();
            }
            Log.i("minallllll", StringHelper.builderOf("touchdownnn").append(String.valueOf(selectedIndex)).toString());

            if (imageOptionsLayout.getVisibility() == View.GONE) {

                imageOptionsLayout.setVisibility(View.VISIBLE);
                imageOptionsLayout.startAnimation(showAnimation);
            }
        }
    }

    /**
     * Tap on a sticker or text view shows its panels and hides the bottom bar, colour panel and
     * controls image. Panels animate only when they go from GONE to VISIBLE, so repeated taps do
     * not restart the animation.
     */
    public void touch_click(View view) {
        if (selectedView != dropView) {
            layeringLayout.setVisibility(View.VISIBLE);
            layeringPanel.setVisibility(View.VISIBLE);
        }


        if (view instanceof StickerResizableView) {

            StickerResizableView stickerResizableView = (StickerResizableView) view;
            // Stickers whose colour type is "white" get colorLayout, and all others get
            // blackColorLayout.
            if (stickerResizableView.getColorType().equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                blackColorLayout.setVisibility(View.GONE);

            } else {
                colorLayout.setVisibility(View.GONE);
                blackColorLayout.setVisibility(View.VISIBLE);
            }

            if (shapeLayout.getVisibility() == View.GONE) {
                shapeLayout.setVisibility(View.VISIBLE);

                shapeLayout.startAnimation(showAnimation);
            }


        }
        if (view instanceof TextAutoFitRelView) {

            if (effectPanel.getVisibility() == View.GONE) {
                effectPanel.setVisibility(View.VISIBLE);
                effectPanel.startAnimation(showAnimation);
            }

            // A stored value of 0 is skipped, so the seekbar keeps its current progress.
            if (shapeSelectionIndex != 0) {
                this.spacingSeekBar.setProgress(shapeSelectionIndex);
            }


        }
        bottomBar.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        if (controlsImage.getVisibility() == View.VISIBLE) {

            controlsImage.setVisibility(View.GONE);

        }
        showPanel("");


    }

    /**
     * Same as touch_click, except it does not open the shape or effect panels. A drag or scale
     * that ends therefore keeps the current panel state.
     */
    public void touch_up(View view) {
        if (controlsImage.getVisibility() == View.VISIBLE) {

            controlsImage.setVisibility(View.GONE);

        }
        // The layering controls stay hidden while the selected view is the drop view.
        if (selectedView != dropView) {
            layeringLayout.setVisibility(View.VISIBLE);
            layeringPanel.setVisibility(View.VISIBLE);
        }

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

            if (shapeSelectionIndex != 0) {
                this.spacingSeekBar.setProgress(shapeSelectionIndex);
            }

        }
        bottomBar.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        if (controlsImage.getVisibility() == View.VISIBLE) {

            controlsImage.setVisibility(View.GONE);

        }
        showPanel("");

    }

    public void onRotateUp(View v) {
    }

    public void onRotateMove(View v) {

    }

    public void onRotateDown(View v) {
        applyViewSelection(v, "viewboder");

    }


    /**
     * Only text views with a visible border count as selected. The picker and shadowColor follow
     * the last such view.
     */
    public void applyTextShadowColor(int _selectedColor) {
        int count = canvasLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = canvasLayer.getChildAt(i);
            if (view instanceof TextAutoFitRelView) {
                TextAutoFitRelView textView = (TextAutoFitRelView) view;
                if (textView.getBorderVisbilty()) {
                    // A shadow strength of 0 would hide the new colour, so it is raised to 5
                    // first.
                    if (shadowSeekBar.getProgress() == 0) {
                        shadowSeekBar.setProgress(5);
                    }
                    textView.setTextShadowColor(_selectedColor);

                    shadowColor = _selectedColor;
                    textShadowColorPicker.setSelectedColor(shadowColor);
                }
            }
        }
    }

    /**
     * Moves each bordered sticker or text view by 1 pixel. Only "incrX", "decX", "incrY" and
     * "decY" have an effect, and any other string does nothing.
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


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // This also runs for programmatic setProgress calls, where fromUser is false, so restoring
        // a seekbar value re-applies it to the selected views.
        int viewId = seekBar.getId();

        switch (viewId) {
            // A new blurred bitmap is built on every progress step. Freestyle mode blurs
            // cachedBitmap, and the other mode blurs shapeBitmap. If the source is null, the
            // preview is left unchanged.
            case R.id.seek_blur:
                blurProgress = progress;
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
                int c = canvasLayer.getChildCount();
                for (int i = 0; i < c; i++) {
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
                shapeSelectionIndex = progress;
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
                int mCount = canvasLayer.getChildCount();
                for (int i = 0; i < mCount; i++) {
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
                int kount = canvasLayer.getChildCount();
                for (int i = 0; i < kount; i++) {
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


    @Override
    public void onStartTrackingTouch(SeekBar p1) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar p1) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        public File ImgFile = null;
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
            // Returns early if the task was cancelled before it started, so no file is created.
            if (isCancelled()) return null;
            // Yaha par image ko local storage me save karo
            File imageDir = BitmapUtils.getAppPictureDir(getApplicationContext());
            String filePath = imageDir.getAbsolutePath();
            String imageName = StringHelper.joinBuilder("/", "Image_").append(System.currentTimeMillis()).append(".png").toString();
            ImgFile = new File(filePath, imageName);
            // A failure to create the file is only logged. The write below then fails into the
            // catch, and the scan broadcast and path return still happen.
            if (!ImgFile.exists()) {
                try {
                    ImgFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // A mutable ARGB_8888 copy is required because a Canvas can only draw into a
                // mutable bitmap. A null blurredBitmap ends in the catch below.
                Bitmap newImage = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newImage);
                int colorToFill = ContextColors.getColor(MainCodeActivity.this, R.color.bg_color);
                // The background colour is painted first and the blurred image is drawn over it,
                // so transparent pixels come out as bg_color.
                canvas.drawColor(colorToFill);

                canvas.drawBitmap(blurredBitmap, 0f, 0f, null);
                FileOutputStream fos = new FileOutputStream(ImgFile);
                // PNG is lossless, so the quality value 100 has no effect.
                newImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Let the media scanner pick up the new file
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(ImgFile)));
            return ImgFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressDialogHelper.dismiss();
            // Opens the result screen and then shows the interstitial, in that order, only for a
            // task that was not cancelled.
            if (!isCancelled()) {
                Toast.makeText(getApplicationContext(), getString(R.string.image_save_success), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
                intent.putExtra("path", ImgFile.getAbsolutePath());
                startActivity(intent);

                if (interstitialAd != null) {
                    interstitialAd.show(MainCodeActivity.this);
                }
            }

        }
        @Override
        protected void onCancelled() {
            // When the task is cancelled, onPostExecute is not called, so the progress dialog is
            // dismissed here instead.
            super.onCancelled();
            ProgressDialogHelper.dismiss();
        }
    }

}
