/*
 * A draggable text sticker: a RelativeLayout stacking a background image, a border image, an
 * AutoResizeTextView, a top-left delete handle and a bottom-right scale handle. Style and geometry
 * live in public fields that each setter writes and then mirrors onto the child views. getTextInfo
 * copies that state into a TextStickerInfo, and setTextInfo restores one by assigning the fields
 * first and then replaying the setters from them. setTwh rescales from the TextStickerInfo kept by
 * setTextInfo, so setTextInfo must have run first. Touches go to a TextTouchHandler built around
 * the shared gesture detector, and the delete handle animates the sticker out, removes it from its
 * parent and then notifies the listener.
 */
package cylatec.squareblurinstaartpic.TextStickerShapeLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.MyApplication;
import cylatec.squareblurinstaartpic.R;

import unnamed.BitmapUtils;
import unnamed.GestureListener;
import unnamed.ScaleTouchListener;
import unnamed.TextStickerInfo;
import unnamed.TextTouchHandler;

public class TextAutoFitRelView extends RelativeLayout implements TextTouchHandler.TouchEventListener {

    public Animation scaleAnim;
    public Animation zoomInAnim;
    public Animation zoomOutAnim;
    public AutoResizeTextView textView;
    public ImageView scaleView;
    public ImageView borderView;
    public ImageView backgroundView;
    public ImageView deleteView;
    public int width;
    public int height;
    public String text;
    public String textFont;
    public int textColor;
    public int textAlpha;
    public int textShadowColor;
    public int textShadowProgress;
    public int bgAlpha;
    public int bgColor;
    public String bgDrawable;
    public float rotation;
    /**
     * 1 means touch handling is on and 0 means it is off; setTextInfo treats any value other than
     * 1 as locked.
     */
    public int unlocked;
    public String textureShader;
    /**
     * Snapshot passed to the last setTextInfo call; setTwh scales from its position and size, not
     * from the current ones.
     */
    public TextStickerInfo textInfo;
    public float layoutWidth;
    public float layoutHeight;
    /**
     * Side length in pixels of the square delete and scale handles, converted from 30dp in the
     * constructor.
     */
    public int handleSize;
    public Context context;
    public GestureDetector gestureDetector;
    public boolean borderVisible;
    public int lastX;
    public int lastY;
    public int downX;
    public int downY;
    public TouchActionListener listener;
    public int startWidth;
    public int startHeight;

    public TextAutoFitRelView(Context context) {
        super(context);
        layoutWidth = 0;
        layoutHeight = 0;
        // Stored as an asset path, but not applied to the typeface until setTextFont loads it.
        textFont = "Air Planet.ttf";
        gestureDetector = null;
        borderVisible = false;
        unlocked = 1;
        listener = null;
        textShadowColor = Color.WHITE;
        textShadowProgress = 0;
        textAlpha = 100;
        textColor = Color.BLACK;
        bgAlpha = 255;
        // bgColor 0 and bgDrawable "0" both mean none; setTextInfo checks these exact values to
        // decide what to restore.
        bgColor = 0;
        bgDrawable = "0";
        text = "";
        this.context = context;
        textView = new AutoResizeTextView(this.context);
        scaleView = new ImageView(this.context);
        borderView = new ImageView(this.context);
        backgroundView = new ImageView(this.context);
        deleteView = new ImageView(this.context);

        handleSize = BitmapUtils.dpToPx(this.context, 30);
        width = BitmapUtils.dpToPx(this.context, 200);
        height = BitmapUtils.dpToPx(this.context, 200);
        scaleView.setImageResource(R.drawable.scale);
        borderView.setImageResource(R.drawable.border);
        backgroundView.setImageResource(0);
        deleteView.setImageResource(R.drawable.delete);

        LayoutParams rParam = new LayoutParams(width, height);
        LayoutParams iParam = new LayoutParams(handleSize, handleSize);
        iParam.addRule(ALIGN_PARENT_BOTTOM);
        iParam.addRule(ALIGN_PARENT_RIGHT);
        iParam.setMargins(0, 0, 0, 0);
        LayoutParams iParam2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iParam2.setMargins(0, 0, 0, 0);
        iParam2.addRule(END_OF);
        LayoutParams iParam3 = new LayoutParams(handleSize, handleSize);
        iParam3.addRule(ALIGN_PARENT_TOP);
        iParam3.addRule(ALIGN_PARENT_LEFT);
        iParam3.setMargins(5, 5, 5, 5);
        LayoutParams param4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams param3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setLayoutParams(rParam);
        // Child order sets drawing order: the background sits at the bottom, then border and text,
        // with the two handles added last so they are drawn on top.
        addView(backgroundView);
        backgroundView.setLayoutParams(param3);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(borderView);
        borderView.setLayoutParams(param4);
        borderView.setTag("border_iv");
        addView(textView);
        textView.setText(this.text);
        // Starts from a size of 1000; setMinTextSize(10) below sets the lower bound for
        // AutoResizeTextView.
        textView.setTextSize(1000);
        textView.setLayoutParams(iParam2);
        textView.setGravity(Gravity.CENTER);
        textView.setMinTextSize(10);
        textView.setIncludeFontPadding(false);
        addView(deleteView);
        deleteView.setLayoutParams(iParam3);
        deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The parent is captured at click time, so the removal after the animation targets
                // the group the sticker was in when clicked.
                final ViewGroup viewGroup = (ViewGroup) getParent();
                // The shared zoomInAnim gets a fresh listener on every click, replacing any
                // earlier one; the same Animation runs on text and background, and removal waits
                // for its end.
                zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        viewGroup.removeView(TextAutoFitRelView.this);
                        // A non-null listener must be a MainCodeActivity, since it is cast to one
                        // here.
                        if (TextAutoFitRelView.this.listener != null) {
                            ((MainCodeActivity) TextAutoFitRelView.this.listener).onTextStickerDeleted();
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                textView.startAnimation(zoomInAnim);
                backgroundView.startAnimation(zoomInAnim);
                // Border and handles disappear at once while the content animates out.
                setBorderVisibility(false);
            }
        });
        addView(scaleView);
        scaleView.setLayoutParams(iParam);
        scaleView.setTag("scale_iv");
        scaleView.setOnTouchListener(new ScaleTouchListener(this));
        rotation = getRotation();
        scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        zoomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_in);
        // Must be created before setTouchEnabled(true) below, because the touch handler copies
        // this reference.
        gestureDetector = new GestureDetector(TextAutoFitRelView.this.context, new GestureListener(this));
        setTouchEnabled(true);
    }

    /**
     * Returns the state it set. Enabling builds a new TextTouchHandler on each call; disabling
     * drops only this view's own touch listener, while the scale and delete handles keep theirs.
     */
    public boolean setTouchEnabled(boolean enabled) {
        if (enabled) {
            unlocked = 1;
            TextTouchHandler touchHandler = new TextTouchHandler();
            touchHandler.touchEnabled = true;
            touchHandler.view = this;
            touchHandler.gestureDetector = gestureDetector;
            setOnTouchListener(touchHandler);
            return true;
        }
        unlocked = 0;
        setOnTouchListener(null);
        return false;
    }


    public String getBgDrawable() {
        return bgDrawable;
    }

    public boolean getBorderVisbilty() {
        return this.borderVisible;
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    public String getTextColor() {
        // Masks off the alpha byte, e.g. 0x80112233 gives "#112233"; opacity is held separately in
        // textAlpha.
        String colorHex = String.format("#%06X", (0xFFFFFF & this.textColor));
        return colorHex;
    }

    public TextStickerInfo getTextInfo() {
        TextStickerInfo info = new TextStickerInfo();
        // Position comes from the view itself, size from the width and height fields.
        info.x = getX();
        info.y = getY();
        info.width = width;
        info.height = height;
        info.text = text;
        info.fontName = textFont;

        String colorHex = String.format("#%06X", (0xFFFFFF & this.textColor));
        info.textColor = colorHex;

        info.textAlpha = this.textAlpha;

        // With the default white shadow color this stores "#FFFFFF".
        colorHex = String.format("#%06X", (0xFFFFFF & this.textShadowColor));
        info.shadowColor = colorHex;

        info.shadowProg = this.textShadowProgress;
        info.bgColor = bgColor;
        info.bgDrawable = bgDrawable;
        info.bgAlpha = bgAlpha;
        // Read from the view rather than the rotation field, so it reflects any rotation applied
        // since the last restore.
        info.rotation = getRotation();
        info.unlocked = unlocked;
        info.textureText = textureShader;
        return info;
    }

    public String getTextureShader() {
        return this.textureShader;
    }


    /**
     * i runs from 0 to 255, so 128 gives a view alpha of about 0.5.
     */
    public void setBgAlpha(int i) {
        backgroundView.setAlpha(i / 255.0f);
        bgAlpha = i;
    }

    /**
     * Color and pattern are exclusive: this clears the pattern bitmap and resets bgDrawable to the
     * "0" sentinel.
     */
    public void setBgColor(int i) {
        bgDrawable = "0";
        bgColor = i;
        backgroundView.setImageBitmap(null);
        backgroundView.setBackgroundColor(i);
    }

    public void setBgDrawable(String str) {

        bgDrawable = str;
        bgColor = 0;
        // The pattern resource is looked up by name and tiled to the current width and height; a
        // later resize does not rebuild it.
        backgroundView.setImageBitmap(BitmapUtils.createRepeatedPattern(context, getResources().getIdentifier(str, "drawable", context.getPackageName()), width, height));
        // bgColor is 0 here, so the view background becomes fully transparent behind the pattern.
        backgroundView.setBackgroundColor(bgColor);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        // When showing, scaleAnim plays only if the border was hidden, so repeated calls do not
        // restart it.
        if (borderVisible) {
            setBackgroundResource(R.drawable.border_gray);
            if (borderView.getVisibility() != VISIBLE) {
                borderView.setVisibility(VISIBLE);
                scaleView.setVisibility(VISIBLE);
                deleteView.setVisibility(VISIBLE);
                textView.startAnimation(scaleAnim);
                return;
            }
            return;
        }
        borderView.setVisibility(GONE);
        scaleView.setVisibility(GONE);
        deleteView.setVisibility(GONE);
        setBackgroundResource(0);
    }


    public void setLayoutWH(float containerWidth, float containerHeight) {
        layoutWidth = containerWidth;
        layoutHeight = containerHeight;
    }

    public void setShadernull(){
        // An empty name is what getTextInfo then saves, and setTextureShader returns early on it
        // during a restore.
        textureShader = "";
        textView.getPaint().setShader(null);
        textView.invalidate();
    }

    public void setText(String str) {
        textView.setText(str);
        text = str;
        // Plays on every call, including the one setTextInfo makes while restoring.
        textView.startAnimation(zoomOutAnim);
    }

    public void setTextAlpha(int i) {
        // textAlpha runs from 0 to 100, e.g. 50 gives a view alpha of 0.5.
        textView.setAlpha(i / 100.0f);
        textAlpha = i;
    }

    public void setTextColor(int i) {
        textColor = i;
        textView.setTextColor(i);
    }

    public void setTextFont(String str) {
        // Empty names are ignored; if the asset fails to load, the exception is dropped and both
        // the typeface and textFont stay as they were.
        if (!str.equals("")) {
            try {
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), str));
                textFont = str;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fields are assigned before any setter runs, and the setters then replay from them;
     * Color.parseColor throws IllegalArgumentException on a malformed color string.
     */
    public void setTextInfo(TextStickerInfo info, boolean resize) {
        textInfo = info;
        width = info.width;
        height = info.height;
        text = info.text;
        textFont = info.fontName;
        textColor = Color.parseColor(info.textColor);
        textAlpha = info.textAlpha;
        textShadowColor = (Color.parseColor(info.shadowColor));
        textShadowProgress = info.shadowProg;
        bgColor = info.bgColor;
        bgDrawable = info.bgDrawable;
        bgAlpha = info.bgAlpha;
        rotation = info.rotation;
        unlocked = info.unlocked;
        textureShader = info.textureText;
        setX(info.x);
        setY(info.y);
        setText(text);
        setTextFont(textFont);
        setTextColor(textColor);
        setTextAlpha(textAlpha);
        setTextShadowColor(textShadowColor);
        setTextShadowProg(textShadowProgress);
        if (bgColor != 0) {
            setBgColor(bgColor);
        } else {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Runs after the color branch and setBgDrawable resets bgColor to 0, so a pattern wins if
        // a snapshot holds both.
        if (!bgDrawable.equals("0")) {
            setBgDrawable(bgDrawable);
        } else {
            backgroundView.setImageBitmap(null);
        }


        setBgAlpha(bgAlpha);

        setRotation(rotation);
        setTextureShader(info.textureText);
        // With resize true, the layout params keep their current size.
        if (!resize) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            postInvalidate();
        }
        if (unlocked == 1) {
            setTouchEnabled(true);
        } else {
            setTouchEnabled(false);
        }
    }

    public void setTextShadowColor(int i) {
        textShadowColor = i;
        // Progress is used directly as the shadow radius with zero offset, so it draws a glow
        // around the text; a radius of 0 removes the shadow layer.
        textView.setShadowLayer(textShadowProgress, 0, 0, i);
    }

    public void setTextShadowProg(int i) {
        textShadowProgress = i;
        textView.setShadowLayer(i, 0, 0, textShadowColor);
    }

    public void setTextureShader(String str) {
        textureShader = str;
        // A null or empty name only updates the field; any shader already on the paint stays.
        if (str==null||str.isEmpty()){
            return;
        }
        Log.i("texturetext",str);
        Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), MyApplication.getContext().getResources().getIdentifier(str, "drawable", MyApplication.getContext().getPackageName()));//位图
        // REPEAT in both directions tiles the bitmap across the glyphs.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//Hardware ——》Software
        textView.getPaint().setShader(bitmapShader);
    }

    /**
     * Scales from the saved snapshot, so repeated calls do not compound: x 100 and width 200 with
     * scaleW 1.5 give x 150 and width 300. The int cast truncates, e.g. 201 × 1.5 = 301.5 becomes
     * 301. textInfo is null until setTextInfo has run.
     */
    public void setTwh(float scaleW, float scaleH) {

        setX(textInfo.x * scaleW);
        setY(textInfo.y * scaleH);
        int newWidth = (int) (textInfo.width * scaleW);
        // The layout params are changed in place, and the width and height fields are kept in step
        // for getTextInfo and setBgDrawable.
        getLayoutParams().width = newWidth;
        width = newWidth;
        int newHeight = (int) (textInfo.height * scaleH);
        getLayoutParams().height = newHeight;
        height = newHeight;
    }

    public void setUnlocked(int i) {
        unlocked = i;
    }

    /**
     * The listener field holds this type, but deletion casts it to MainCodeActivity.
     */
    public interface TouchActionListener {
        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchClick(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }

}
