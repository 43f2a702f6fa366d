package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.HashMap;

import cylatec.squareblurinstaartpic.Adapter.ItemAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainBgTextureAdapter;
import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextTextureBgAdapter;
import cylatec.squareblurinstaartpic.Adapter.TextureTextAdapter;
import cylatec.squareblurinstaartpic.Fragment.ListFragment;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.BitmapUtils;
import unnamed.ContextColors;
import unnamed.FontSelector;
import unnamed.StickerTouchListener;
import unnamed.TextStickerInfo;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor screen: one onClick dispatches every toolbar, panel and action button by view id.
 * Stickers and texts live as children of canvasLayer, and a child counts as selected while its
 * border is visible. The "WrongConstant" suppression covers the raw visibility ints used
 * throughout: 0 is VISIBLE and 8 is GONE.
 */
@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, TextAutoFitRelView.TouchActionListener, StickerResizableView.StickerActionListener, StickerTouchListener.OnTouchCallback, StickerTouchListener.OnMoveCallback {
    public RecyclerView bgColorRecycler;
    public ImageView saturationIcon;
    public ImageView bgImage2;
    public TextView designLabel;
    public ImageView bgIcon;
    public TextView bgLabel;
    public MainBgTextureAdapter bgShapeAdapter;
    public ImageView placeholderImage;
    public ImageView filterIcon;
    public MainBgTextureAdapter bgTextureAdapter;
    public String textureText;
    public RelativeLayout effectPanel;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, so the background color starts as opaque white.
     */
    public int bgColor = -1;
    public TextView freestyleButton;
    public int stickerColor;
    public int selectedIndex = 0;
    public View selectedView = null;
    public ImageView backgroundImage2;
    public ArrayList<String> fontNames;
    public FontSelector fontAdapter;
    public MainBgColorAdapter bgColorAdapter;
    public LinearLayout layeringLayout;
    public RelativeLayout cornerLayout;
    public RelativeLayout borderLayout;
    public RelativeLayout rotateLayout;
    public RelativeLayout highlightLayout;
    public TextureTextAdapter textTextureAdapter;
    public RelativeLayout bgOptionLayout;
    public RelativeLayout addPhotoLayout;
    public ImageView bgOptionIcon;
    public RelativeLayout bgFooterLayout;
    public ListFragment fontListFragment;
    public ImageView addPhotoIcon;
    public RelativeLayout backgroundLayer;
    public ImageView shapeImage;
    public ImageView backgroundImage;
    public RelativeLayout canvasLayer;
    public MainDesignAdapter designAdapter;
    public LinearLayout layeringPanel;
    public LinearLayout colorPanel;
    public String currentPath;
    public ImageView controlsImage;
    public LinearLayout bottomToolsLayout;
    public LinearLayout adjustLayout2;
    public RelativeLayout canvasContainer;
    public LinearLayout bgContainer;
    public SeekBar textBgAlphaSeekBar;
    public ImageView blurImage;
    public ImageView addImage;
    public Bitmap cachedBitmap;
    public RelativeLayout bgDownLayout;
    public LinearLayout adjustLayout;
    public RelativeLayout bottomBar;
    public LinearLayout toolbarLayout;
    public Bitmap canvasBitmap;
    public RecyclerView colorRecyclerView;
    public LineColorPicker textColorPicker;
    public int textColor;
    public ImageView addPhotoImage;
    public View dropView;
    public RecyclerView bgRecycler;
    public TextTextureBgAdapter textTextureBgAdapter;
    public FrameLayout slidePanel;
    public Animation fadeOutAnim;
    public Animation showAnimation;
    public int shadowColor = Color.BLACK;
    /**
     * Zero is fully transparent, which is also the value the "none" text background button writes
     * back.
     */
    public int bgColor2 = 0;
    public boolean freestyleMode = false;
    /**
     * Keyed by the Integer tag on backgroundImage2. The flip buttons read and replace the entry
     * under that tag, and freestyle mode falls back to key 0.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Each case ends in break, except that the layering case can return early. Nothing runs after
     * the switch, so the two behave the same.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                closeSubPanels();
                clearPanelState();
                toolbarLayout.setVisibility(0);
                showImageSourceDialog(2);
                break;

            case R.id.duplicate_stickerlay:
                // The count is read once, before any copy is added. addView appends at the end, so
                // the loop never reaches the copies it creates in this pass.
                int childCount = canvasLayer.getChildCount();
                // The cast keeps only the low 32 bits of the time, so the value can be negative.
                // Each copy gets this base plus its source's index, so copies made in one pass get
                // different ids.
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
                            // Borders are cleared before the copy's border is turned on, so the
                            // copy's own border survives the clear.
                            clearBorders();
                            newSticker.listener = this;
                            newSticker.setBorderVisibility(true);
                            // Posted rather than called directly, so touch_up runs on a later
                            // main-thread turn, after the view just added has had a chance to be
                            // laid out.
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
                int textChildCount = canvasLayer.getChildCount();
                final int startId2 = (int) System.currentTimeMillis();
                for (int index = 0; index < textChildCount; index++) {
                    View child = canvasLayer.getChildAt(index);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        if (textView.getBorderVisbilty()) {
                            final TextAutoFitRelView copyTextView = new TextAutoFitRelView(this);
                            // Here the copy is attached before its text info and size are set. The
                            // sticker copy above gets its info before addView.
                            canvasLayer.addView(copyTextView);
                            clearBorders();
                            copyTextView.setTextInfo(textView.getTextInfo(), false);
                            // The copy is sized against the whole canvas container, not against
                            // the source view.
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
                showImageSourceDialog(1);
                break;

            case R.id.lay_flipfix:
                // Precondition: backgroundImage2's tag holds an Integer, and bitmapCache has an
                // entry for it. A missing tag or entry fails on unboxing or on getWidth below.
                Bitmap originalBitmap = bitmapCache.get(((Integer) backgroundImage2.getTag()).intValue());
                // Both the shown bitmap and the cached bitmap are mirrored, so they stay in the
                // same orientation. Pressing the button twice brings both back.
                backgroundImage2.invalidate();
                Bitmap currentBitmap = ((BitmapDrawable) backgroundImage2.getDrawable()).getBitmap();
                Matrix flipMatrix = new Matrix();
                // A scale of -1 on x mirrors left to right. createBitmap with a matrix places the
                // result in a new bitmap of the same width and height, and true turns on
                // filtering.
                flipMatrix.preScale(-1.0f, 1.0f); 
                backgroundImage2.setImageBitmap(Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), flipMatrix, true));
                Matrix flipMatrix2 = new Matrix();
                flipMatrix2.preScale(-1.0f, 1.0f);
                // The cache entry is replaced by a new mirrored bitmap built from the old entry.
                // The old bitmap object is no longer referenced from the map.
                bitmapCache.put(((Integer) backgroundImage2.getTag()).intValue(), Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), flipMatrix2, true));
                break;

            case R.id.lay_flipfix_v:
                Bitmap originalBitmap2 = bitmapCache.get(((Integer) backgroundImage2.getTag()).intValue());
                backgroundImage2.invalidate();
                Bitmap currentBitmap2 = ((BitmapDrawable) backgroundImage2.getDrawable()).getBitmap();
                Matrix flipMatrix3 = new Matrix();
                // A scale of -1 on y mirrors top to bottom. Otherwise this is the same steps as
                // the horizontal flip.
                flipMatrix3.preScale(1.0f, -1.0f); 
                backgroundImage2.setImageBitmap(Bitmap.createBitmap(currentBitmap2, 0, 0, currentBitmap2.getWidth(), currentBitmap2.getHeight(), flipMatrix3, true));
                Matrix flipMatrix4 = new Matrix();
                flipMatrix4.preScale(1.0f, -1.0f); 
                bitmapCache.put(((Integer) backgroundImage2.getTag()).intValue(), Bitmap.createBitmap(originalBitmap2, 0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight(), flipMatrix4, true));
                break;

            case R.id.lay_filter:
                updateFilterTabIcons(R.id.lay_filter);
                colorPanel.setVisibility(0);
                break;

            case R.id.lay_down_bg:
                toolbarLayout.setVisibility(0);
                clearPanelState();
                // mutate() keeps the MULTIPLY tint on this icon only. Drawables loaded from the
                // same resource share state, and without it every other user of that icon would be
                // tinted too.
                bgIcon.getDrawable().mutate().setColorFilter(ContextColors.getColor(this, R.color.t_color), PorterDuff.Mode.MULTIPLY);
                // Both branches set the same color. On API 23 and later it goes through
                // ContextColors, and below that through the Resources.getColor(int) overload.
                if (Build.VERSION.SDK_INT >= 23) {
                    bgLabel.setTextColor(ContextColors.getColor(getApplicationContext(), R.color.t_color));
                    break;
                } else {
                    bgLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.t_color));
                    break;
                }

            case R.id.lay_down_sticker:
                toolbarLayout.setVisibility(0);
                selectedView = dropView;
                scrollToTop();
                closeSubPanels();
                break;

            case R.id.lay_down_text:
                toolbarLayout.setVisibility(0);
                selectedView = dropView;
                scrollToTop();
                closeSubPanels();
                break;

            case R.id.lay_down_shapephoto:
                effectPanel.setVisibility(8);
                effectPanel.startAnimation(fadeOutAnim);
                nudgeSelectedView("remove");
                break;

            case R.id.lay_down_design:
                toolbarLayout.setVisibility(0);
                clearPanelState();
                bgImage2.getDrawable().mutate().setColorFilter(ContextColors.getColor(this, R.color.t_color), PorterDuff.Mode.MULTIPLY);
                if (Build.VERSION.SDK_INT >= 23) {
                    designLabel.setTextColor(ContextColors.getColor(getApplicationContext(), R.color.t_color));
                    break;
                } else {
                    designLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.t_color));
                    break;
                }

            case R.id.rel_bg_footer:
                closeSubPanels();
                clearPanelState();
                toolbarLayout.setVisibility(8);
                bgContainer.setVisibility(0);
                bgContainer.startAnimation(showAnimation);
                break;

            case R.id.rel_design_footer:
                closeSubPanels();
                clearPanelState();
                toolbarLayout.setVisibility(8);
                bottomBar.startAnimation(showAnimation);
                bottomBar.setVisibility(0);
                break;

            case R.id.text_edit_lay:
                openTextEditor();
                break;

            case R.id.btn_bck:
                onBackPressed();
                break;

            case R.id.freestyleopen:
                currentPath = "FREESTYLE";
                // Set to 500, the same value the background color dialog gives the other adapters,
                // before the list is redrawn.
                designAdapter.selectedPosition = 500;
                designAdapter.notifyDataSetChanged();
                freestyleButton.setBackgroundResource(R.drawable.layout_btn_solidfree2);
                bgFooterLayout.setEnabled(false);
                bgIcon.setAlpha(0.5f);
                bgLabel.setAlpha(0.5f);
                freestyleMode = true;
                // Entering freestyle removes every sticker, text and background layer. Nothing on
                // the canvas is kept.
                canvasLayer.removeAllViews();
                backgroundLayer.removeAllViews();
                if (cachedBitmap != null) {
                    setFilteredImage(cachedBitmap);
                } else {
                    // Falls back to cache entry 0. cachedBitmap takes that value even when it is
                    // null, so the next freestyle click checks the cache again.
                    Bitmap cacheBitmap0 = bitmapCache.get(0);
                    cachedBitmap = cacheBitmap0;
                    if (cacheBitmap0 != null) {
                        setFilteredImage(cacheBitmap0);
                    } else {
                        // With no bitmap in memory or in the cache, the add-image control is shown
                        // instead of a picture.
                        addImage.setVisibility(0);
                        placeholderImage.setVisibility(8);
                    }
                }
                break;

            case R.id.btn_done:
                // The panel slides out for 200 ms. It is hidden only after a delay of the same
                // length, so it stays visible while it moves.
                if (slidePanel.getVisibility() == 0) {
                    slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slidePanel.setVisibility(8);
                            bottomToolsLayout.setVisibility(0);
                        }
                    }, 200);
                }
                toolbarLayout.setVisibility(0);
                controlsImage.setVisibility(8);
                clearPanelState();
                closeSubPanels();
                nudgeSelectedView("remove");
                final Dialog dialog = new Dialog(this);
                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                // setContentView, or the platform throws.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.save_dialog);
                // A transparent window background lets only the layout's own shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(true);
                Button saveAction = (Button) dialog.findViewById(R.id.save_pic);
                Button saveDesign = (Button) dialog.findViewById(R.id.save_design);
                // The || stops early in freestyle mode. Otherwise currentPath must be set at this
                // point, because equals is called on it.
                if (freestyleMode || currentPath.equals("FREESTYLE")) {
                    saveDesign.setVisibility(8);
                }

                saveAction.setOnClickListener(new View.OnClickListener() { 
                  @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.msg).setVisibility(8);
                        dialog.findViewById(R.id.save_pic).setVisibility(8);
                        dialog.findViewById(R.id.save_design).setVisibility(8);
                        // The capture and save run on the main thread. The 500 ms delay lets the
                        // progress view and hidden buttons draw first. The dialog is its own
                        // window, so it does not appear in the capture of canvasContainer.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canvasBitmap = captureView(canvasContainer);
                                Uri imageUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                                Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                // 603979776 is 0x24000000, which is FLAG_ACTIVITY_SINGLE_TOP
                                // (0x20000000) plus FLAG_ACTIVITY_CLEAR_TOP (0x04000000). Every
                                // intent started from this screen uses the same pair.
                                intent.setFlags(603979776);
                                // The extra is the file path of the returned Uri, not the Uri
                                // string.
                                intent.putExtra("uri", imageUri.getPath());
                                intent.putExtra("way", "camerapath");
                                startActivity(intent);
                            }
                        }, 500);
                    }
                });

                saveDesign.setOnClickListener(new View.OnClickListener() { 
                   @Override
                    public void onClick(View v) {

                        dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.msg).setVisibility(8);
                        dialog.findViewById(R.id.save_pic).setVisibility(8);
                        dialog.findViewById(R.id.save_design).setVisibility(8);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canvasBitmap = captureView(canvasContainer);
                                Uri imageUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                                Intent intent = new Intent(getApplicationContext(), SaveDesignActivity.class);
                                intent.setFlags(603979776);
                                intent.putExtra("uri", imageUri.getPath());
                                intent.putExtra("way", "camerapath");
                                // Unlike a picture save, a design save also passes currentPath so
                                // the next screen knows the layout it came from.
                                intent.putExtra("typo", currentPath);
                                startActivity(intent);
                            }
                        }, 500);

                    }
                });
                dialog.show();
                break;

            case R.id.btn_layeringlin:
                layeringLayout.setVisibility(0);
                layeringPanel.setVisibility(0);
                scrollToTop();
                // GONE means the layering panel is closed, so this branch opens it. The else path
                // below closes it.
                if (slidePanel.getVisibility() == 8) {
                    bottomToolsLayout.setVisibility(8);
                    // Both lists are emptied before being refilled, so opening the panel again
                    // does not list any layer twice.
                    fontListFragment.views.clear();
                    fontListFragment.timedViews.clear();
                    if (fontListFragment.optionsLayout.getChildCount() != 0) {
                        fontListFragment.textLayout.setVisibility(8);
                        // Walks children from last to first. The last child is drawn on top, so
                        // the topmost layer comes first in the list, and each row's key is that
                        // child's index as a Long.
                        for (int i2 = fontListFragment.optionsLayout.getChildCount() - 1; i2 >= 0; i2--) {
                            fontListFragment.timedViews.add(new Pair<>(Long.valueOf(i2), fontListFragment.optionsLayout.getChildAt(i2)));
                            fontListFragment.views.add(fontListFragment.optionsLayout.getChildAt(i2));
                        }
                    } else {
                        fontListFragment.textLayout.setVisibility(0);
                    }
                    fontListFragment.dragListView.setLayoutManager(new LinearLayoutManager(fontListFragment.j()));
                    fontListFragment.dragListView.setAdapter(new ItemAdapter(fontListFragment.g(), fontListFragment.timedViews, R.layout.list_item, R.id.touch_rel, false, fontListFragment.slidePanel, fontListFragment.swipeRefreshLayout), true);
                    fontListFragment.dragListView.setCanDragHorizontally(false);
                    fontListFragment.dragListView.setCustomDragItem(new ListFragment.BlurBackgroundAdapter(fontListFragment.j(), R.layout.list_item));
                    slidePanel.setVisibility(0);
                    bottomToolsLayout.setVisibility(8);
                    // Slides the panel in to its layout position. It was already made visible
                    // above, so the whole motion is seen.
                    slidePanel.animate().translationX(slidePanel.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                slidePanel.setVisibility(0);
                // Closing mirrors the done button. The panel slides left by its right edge, then
                // after the same 200 ms it is hidden and the bottom tools return.
                slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidePanel.setVisibility(8);
                        bottomToolsLayout.setVisibility(0);
                    }
                }, 200);
                break;

            case R.id.btn_bg_color_picker:
                new AmbilWarnaDialog(this, bgColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog2, int color) {
                        MainCodeActivity.this.applyBgColor(color);
                        // A custom color replaces any preset, so the texture, shape and color
                        // lists all get the same position value together.
                        bgTextureAdapter.setSelectedPosition(500);
                        bgShapeAdapter.setSelectedPosition(500);
                        bgColorAdapter.setSelectedPosition(500);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog2) {
                    }
                }).dialog.show();
                break;

            case R.id.btn_bg_colorpic:
                clearPanelState();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(0);
                canvasBitmap = captureView(canvasContainer);
                Uri uri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent colorPicIntent = new Intent(this, ColorPickActivity.class);
                colorPicIntent.setFlags(603979776);
                colorPicIntent.putExtra("uricolor", uri.getPath());
                colorPicIntent.putExtra("way", "framebg");
                colorPicIntent.putExtra("visiPosition", 0);
                colorPicIntent.putExtra("color", bgColor);
                // Request 511 is used only for the frame background. The sticker, text color, text
                // background and shadow pickers all share 611, and only the "way" extra differs
                // among them.
                startActivityForResult(colorPicIntent, 511);
                break;

            case R.id.btn_sticker_colordia:
                new AmbilWarnaDialog(this, stickerColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog2, int color) {
                        applyColorToItems(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog2) {
                    }
                }).dialog.show();
                break;

            case R.id.btn_sticker_picColor:
                // The selected child's index is read before the panels close and the selection is
                // changed by the next calls.
                int stickerChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(0);
                // The canvas is captured after those calls, so the picked-from image already shows
                // the canvas in that state.
                canvasBitmap = captureView(canvasContainer);
                Uri stickerPicUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent stickerPicIntent = new Intent(this, ColorPickActivity.class);
                stickerPicIntent.setFlags(603979776);
                stickerPicIntent.putExtra("uricolor", stickerPicUri.getPath());
                stickerPicIntent.putExtra("way", "stkr");
                stickerPicIntent.putExtra("visiPosition", stickerChildIndex);
                stickerPicIntent.putExtra("color", stickerColor);
                startActivityForResult(stickerPicIntent, 611);
                break;

            case R.id.btn_textColor_dia:
                new AmbilWarnaDialog(this, textColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog2, int color) {
                        applyColorToItems(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog2) {
                    }
                }).dialog.show();
                break;

            case R.id.btn_textpic_color:
                int textColorChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(0);
                canvasBitmap = captureView(canvasContainer);
                Uri textColorUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent textColorIntent = new Intent(this, ColorPickActivity.class);
                textColorIntent.setFlags(603979776);
                textColorIntent.putExtra("uricolor", textColorUri.getPath());
                textColorIntent.putExtra("way", "txtColor");
                textColorIntent.putExtra("visiPosition", textColorChildIndex);
                textColorIntent.putExtra("color", textColor);
                startActivityForResult(textColorIntent, 611);
                break;

            case R.id.btn_textbgColor_dia:
                new AmbilWarnaDialog(this, bgColor2, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog2, int color) {
                        applyBgColorToTexts(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog2) {
                    }
                }).dialog.show();
                break;

            case R.id.btn_textpic_bgcolor:
                int textBgChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(0);
                canvasBitmap = captureView(canvasContainer);
                Uri textBgUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent textBgIntent = new Intent(this, ColorPickActivity.class);
                textBgIntent.setFlags(603979776);
                textBgIntent.putExtra("uricolor", textBgUri.getPath());
                textBgIntent.putExtra("way", "txtBg");
                textBgIntent.putExtra("visiPosition", textBgChildIndex);
                textBgIntent.putExtra("color", bgColor2);
                startActivityForResult(textBgIntent, 611);
                break;

            case R.id.btn_textshadowColor_dia:
                new AmbilWarnaDialog(this, shadowColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog2, int color) {
                        applyTextShadowColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog2) {
                    }
                }).dialog.show();
                break;

            case R.id.btn_textpic_shadowcolor:
                int shadowChildIndex = getSelectedChildIndex();
                closeSubPanels();
                nudgeSelectedView("remove");
                toolbarLayout.setVisibility(0);
                canvasBitmap = captureView(canvasContainer);
                Uri shadowUri = BitmapUtils.saveTempBitmap(getApplicationContext(), canvasBitmap);
                Intent shadowIntent = new Intent(this, ColorPickActivity.class);
                shadowIntent.setFlags(603979776);
                shadowIntent.putExtra("uricolor", shadowUri.getPath());
                shadowIntent.putExtra("way", "txtShadow");
                shadowIntent.putExtra("visiPosition", shadowChildIndex);
                shadowIntent.putExtra("color", shadowColor);
                startActivityForResult(shadowIntent, 611);
                break;

            // Clears the texture shader on the selected text views. textureText is reset only when
            // a selected text is found.
            case R.id.ll_nonetexttexture:
                textColorPicker.setSelected(false);
                // The text texture list uses 1000 here, while other lists in this class are given
                // 500.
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
                Intent stickerIntent = new Intent(this, StickerActivity.class);
                stickerIntent.setFlags(603979776);
                startActivityForResult(stickerIntent, 54);
                // The intent is started first. The selection and panel reset below still run in
                // this activity before it is left.
                nudgeSelectedView("");
                closeSubPanels();
                clearPanelState();
                break;

            case R.id.rel_text_footer:
                nudgeSelectedView("");
                closeSubPanels();
                clearPanelState();
                Intent textIntent = new Intent(this, TextActivity.class);
                textIntent.setFlags(603979776);
                Bundle textBundle = new Bundle();
                TextStickerInfo textInfo = null;
                // The loop keeps overwriting textInfo, so the new text copies the style of the
                // last text child, which is the topmost one. With no text on the canvas, the fixed
                // defaults below are used.
                int textChildCount2 = canvasLayer.getChildCount();
                for (int i = 0; i < textChildCount2; i++) {
                    View child = canvasLayer.getChildAt(i);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        textInfo = textView.getTextInfo();
                    }
                }
                // The 200 dp box is centered on the canvas. For example, with a 1080 px wide
                // container at density 3, 100 dp is 300 px, so X = 540 - 300 = 240. The width is
                // halved in integer math first.
                textBundle.putFloat("X", (canvasContainer.getWidth() / 2) - BitmapUtils.dpToPx(this, 100));
                textBundle.putFloat("Y", (canvasContainer.getHeight() / 2) - BitmapUtils.dpToPx(this, 100));
                textBundle.putInt("wi", BitmapUtils.dpToPx(this, 200));
                textBundle.putInt("he", BitmapUtils.dpToPx(this, 200));
                textBundle.putString("text", "");
                if (textInfo == null) {
                    textBundle.putString("fontName", "");
                    textBundle.putInt("tColor", Color.WHITE);
                    // The first text gets white at alpha 100, a black shadow at progress 5, no
                    // background drawable or color, and background alpha 255.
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
                    // In this branch, tColor, shadowColor and bgDrawable are stored as Strings,
                    // while the default branch stores ints under the same keys. The reader has to
                    // accept either type.
                    textBundle.putString("tColor", textInfo.textColor);
                    textBundle.putInt("tAlpha", textInfo.textAlpha);
                    textBundle.putString("shadowColor", textInfo.shadowColor);
                    textBundle.putInt("shadowProg", textInfo.shadowProgress);
                    textBundle.putString("bgDrawable", textInfo.bgDrawable);
                    textBundle.putInt("bgColor", textInfo.bgColor);
                    textBundle.putInt("bgAlpha", textInfo.bgAlpha);
                    // Rotation is always 0 and text always empty, so only the style carries over,
                    // not the content or angle.
                    textBundle.putFloat("rotation", 0.0f);
                    textBundle.putString("texturetext", textureText);
                }
                textIntent.putExtras(textBundle);
                startActivityForResult(textIntent, 711);
                break;

            case R.id.rel_touch:
                controlsImage.setVisibility(8);
                hideShapeControls();
                break;

            case R.id.rel_Sticker_delete:
                int deleteChildCount = canvasLayer.getChildCount();
                for (int i2 = 0; i2 < deleteChildCount; i2++) {
                    View child = canvasLayer.getChildAt(i2);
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
                for (int i4 = 0; i4 < stickerFlipCount; i4++) {
                    View child = canvasLayer.getChildAt(i4);
                    if (child instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) child;
                        if (stickerView.getBorderVisbilty()) {
                            // mirror toggles between 0 and 1, and any other value is left as it
                            // is. The bitmap itself is mirrored again each time, so two presses
                            // bring back the first orientation.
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
                for (int i5 = 0; i5 < stickerRotateCount; i5++) {
                    View child = canvasLayer.getChildAt(i5);
                    if (child instanceof StickerResizableView) {
                        StickerResizableView stickerView = (StickerResizableView) child;
                        if (stickerView.getBorderVisbilty()) {
                            // Adds 90 degrees to the view's current rotation. The animator starts
                            // on its own without start(), and rotationAngle stores the target
                            // angle, not the angle mid-animation.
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
                pickImage(4);
                break;

            case R.id.rel_camgalbg:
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
                // Removing the text background also sets the alpha bar to 0 and bgColor2 back to
                // transparent, so the next color dialog opens on 0.
                textBgAlphaSeekBar.setProgress(0);
                textTextureBgAdapter.setSelectedPosition(500);
                int textBgChildCount = canvasLayer.getChildCount();
                for (int i6 = 0; i6 < textBgChildCount; i6++) {
                    View child = canvasLayer.getChildAt(i6);
                    if (child instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) child;
                        if (textView.getBorderVisbilty()) {
                            textView.setBgColor(0);
                            bgColor2 = 0;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
