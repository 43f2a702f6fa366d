/*
 * A movable, resizable sticker view that wraps an image with a border, a bottom-right scale handle
 * and a top-left delete handle. Touches on the sticker go to a StickerTouchListener, which reports
 * back through the callbacks at the end, and each report is forwarded to the optional
 * StickerActionListener. The sticker's state (size, margins, position, color mode, opacity,
 * rotation, mirror flag and lock state) is kept in public fields. That state is saved with
 * getComponentInfo and restored with setComponentInfo. setTWH then rescales the restored layout by
 * a pair of factors.
 */
package cylatec.squareblurinstaartpic.TextStickerShapeLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.R;

import com.bumptech.glide.Glide;

import unnamed.StickerInfo;
import unnamed.StickerTouchListener;
import unnamed.ScaleTouchListener;
import unnamed.BitmapUtils;

/**
 * Acts as its own touch and action callback, so setTouchEnabled can hand this instance to the
 * StickerTouchListener for both roles.
 */
public class StickerResizableView extends RelativeLayout
        implements StickerTouchListener.TouchCallback, StickerTouchListener.TouchListener {

    /**
     * Played on the inner image: showAnimation when the border appears, zoomOutAnimation after a
     * new image is set, and zoomInAnimation when the sticker is deleted.
     */
    public Animation showAnimation, zoomInAnimation, zoomOutAnimation;

    public ImageView imageView, scaleHandle, deleteHandle, borderView;

    /**
     * Mirrors the visibility last set by setBorderVisibility; it starts false even though the
     * border and handles are visible when the view is first built.
     */
    public boolean borderVisible = false;
    /**
     * Lock mode: 1 keeps a touch listener attached, while setComponentInfo maps 0 and 2 to a
     * detached listener; the value is saved as isUnlocked.
     */
    public int lockState = 1;

    public Context appContext;

    public int stickerWidth;
    public int stickerHeight;
    public String drawableId;
    /**
     * Holds the view rotation read in the constructor or restored by setComponentInfo, which
     * applies it with setRotation; it is not updated when the view is rotated later.
     */
    public float rotation;
    /**
     * Rotation applied to the inner imageView rather than to this whole view; 0 means none.
     */
    public float rotationAngle = 0;
    /**
     * Any nonzero value makes setResDrawbleFile flip the image horizontally; 0 leaves it as is.
     */
    public float mirror = 0;

    //backup var
    public String colorType = "white";
    /**
     * Hue slider value used when colorType is not "white"; see setHueProg for how 0, 100 and the
     * values between are turned into a filter.
     */
    public int hueProgress = 2;

    /**
     * Opacity as a percentage; setRAlpha divides it by 100 to get the view alpha, so 100 is fully
     * opaque.
     */
    public int opacity = 100;
    /**
     * Last plain color passed to setColor; it is applied again on restore only when colorType is
     * "white".
     */
    public int imgColor = 0;
    public int handleSize;
    /**
     * Copies of the RelativeLayout margins, kept so setX/setY can subtract them from a saved
     * position.
     */
    public int marginLeft;
    public int marginTop;

    public Context context;
    public StickerInfo componentInfo;
    /**
     * Bitmap-backed image, if any; when set, getComponentInfo writes it out as a PNG and replaces
     * drawableId with that file's path.
     */
    public Bitmap sourceBitmap;
    /**
     * Receives touch reports and, in deleteWithAnimation, the removal notice; it may be null, and
     * each call checks for that.
     */
    public StickerResizableView.StickerActionListener listener = null;
    public int savedX;
    public int savedY;
    public int savedRotation;
    public int savedOpacity;

    public StickerResizableView(Context context) {
        super(context);
        this.context = context;

        // child views: sticker image, scale handle, border and delete handle
        imageView = new ImageView(this.context);
        scaleHandle = new ImageView(this.context);
        borderView = new ImageView(this.context);
        deleteHandle = new ImageView(this.context);

        // handle and default sticker sizes in dp
        handleSize = BitmapUtils.dpToPx(this.context, 25);
        // Default 200 by 200 dp size; it is applied through the parent layout params below and
        // overwritten by a restore or setTWH.
        stickerWidth = BitmapUtils.dpToPx(this.context, 200);
        stickerHeight = BitmapUtils.dpToPx(this.context, 200);

        scaleHandle.setImageResource(R.drawable.scale);

        //set image with border later making it VISIT or GONE
        borderView.setImageResource(R.drawable.border);

        deleteHandle.setImageResource(R.drawable.delete);

        //main parent calss resizable view layout params setting
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);

        //Image param setting
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //scalHandle params setting
        RelativeLayout.LayoutParams scaleParam = new RelativeLayout.LayoutParams(handleSize, handleSize);
        scaleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // top-right handle params (not applied to any view)
        RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(handleSize, handleSize);
        deleteParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        //deleteHandle params setting
        RelativeLayout.LayoutParams deleteParam2 = new RelativeLayout.LayoutParams(handleSize, handleSize);
        deleteParam2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        //border params setting
        RelativeLayout.LayoutParams borderParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //main layout  setting
        this.setLayoutParams(parentParams);
        // The gray background belongs to the shown state and is cleared again by
        // setBorderVisibility(false).
        this.setBackgroundResource(R.drawable.border_gray);

        //image param setting
        this.addView(imageView);
        this.imageView.setLayoutParams(imageParams);


        //border image  param setting
        this.addView(borderView);
        this.borderView.setLayoutParams(borderParam);
        this.borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The tags let other code find the border and scale handle with findViewWithTag.
        this.borderView.setTag("border_iv");

        //deleteHandle image param setting
        this.addView(deleteHandle);
        this.deleteHandle.setLayoutParams(deleteParam2);
        this.deleteHandle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // will delete with scaling animation
                deleteWithAnimation();
            }
        });

        //scalHandle image param setting
        this.addView(scaleHandle);
        this.scaleHandle.setLayoutParams(scaleParam);
        // Drags on the scale handle are handled by a separate ScaleTouchListener that receives
        // this sticker.
        this.scaleHandle.setOnTouchListener(new ScaleTouchListener(this));
        this.scaleHandle.setTag("scale_iv");

        //resuing var
        rotation = getRotation();

        //animation var init
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_in);


        //for background moving stickers
        setTouchEnabled(true, 1);

        appContext = context;
    }

    /**
     * Removes the sticker from its parent as soon as the zoom-in animation starts, then notifies
     * the listener. Because removal happens in onAnimationStart, the sticker leaves the layout
     * without waiting for the animation to end. The parent is captured before the animation, so
     * the view must already be attached when this is called. A non-null listener must be a
     * MainCodeActivity, since it is cast to that type to call onStickerRemoved.
     */
    public void deleteWithAnimation() {

        final ViewGroup parent = (ViewGroup) getParent();

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                parent.removeView(StickerResizableView.this);
                StickerResizableView.StickerActionListener actionListener = listener;
                if (actionListener != null) ((MainCodeActivity) actionListener).onStickerRemoved();
            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }
        };
        zoomInAnimation.setAnimationListener(animationListener);
        imageView.startAnimation(zoomInAnimation);

        // Hides the border and handles along with the image animation, so only the image takes
        // part in the exit.
        setBorderVisibility(false);
    }

    /**
     * Attaches a new StickerTouchListener when touchEnabled is true, or clears the touch listener
     * otherwise. In both cases lockState is stored as given, and the return value equals
     * touchEnabled. Each enabling call builds a fresh listener, so no drag state carries over from
     * an earlier one.
     */
    public boolean setTouchEnabled(boolean touchEnabled, int lockState) {
        if (touchEnabled) {
            this.lockState = lockState;
            StickerTouchListener touchListener = new StickerTouchListener();
            touchListener.enabled = true;
            touchListener.touchCallback = this;
            touchListener.actionCallback = this;
            this.setOnTouchListener(touchListener);

            return true;
        }

        this.lockState = lockState;
        this.setOnTouchListener(null);

        return false;
    }

    public boolean getBorderVisbilty() {
        return this.borderVisible;
    }

    public String getColorType() {
        return colorType;
    }

    /**
     * Builds a StickerInfo snapshot of the current state. When sourceBitmap is set, this also has
     * a side effect: it writes the bitmap as a full-quality PNG named with the current millisecond
     * time into a hidden ".freeimgs" folder. That folder sits under DCIM in a folder named after
     * the app. drawableId then becomes that file's path, so every call with a bitmap creates a new
     * file. mkdir makes only one level, so each folder is created only if its parent already
     * exists.
     */
    public StickerInfo getComponentInfo() {
        if (sourceBitmap != null) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + "/" + appContext.getString(R.string.app_name));
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            File cacheDir = new File(mediaStorageDir.getAbsolutePath() + "/" + ".freeimgs");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            String directoryPath = cacheDir.getAbsolutePath();
            File file = new File(directoryPath, "/Freeimg_" + System.currentTimeMillis() + ".png");
            // if file doesnt exists, then create it
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Errors from writing the file are printed but not raised, so the snapshot is still
            // returned and drawableId still points to the file path.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawableId = Uri.parse(file.getAbsolutePath()).getPath();
        }

        StickerInfo componentInfo = new StickerInfo();
        componentInfo.posX = this.getX();
        componentInfo.posY = this.getY();
        componentInfo.width = this.stickerWidth;
        componentInfo.height = this.stickerHeight;
        componentInfo.resName = this.drawableId;
        componentInfo.stcColor = this.imgColor;
        componentInfo.opacity = this.opacity;
        // Rotation is read live from the view here, while size, color, opacity and margins come
        // from the cached fields.
        componentInfo.rotation = this.getRotation();
        componentInfo.yRotation1 = this.rotationAngle;
        componentInfo.yRotation = this.mirror;
        componentInfo.isUnlocked = this.lockState;

        //margins
        componentInfo.leftMargin = ((RelativeLayout.LayoutParams) this.getLayoutParams()).leftMargin;
        componentInfo.topMargin = ((RelativeLayout.LayoutParams) this.getLayoutParams()).topMargin;

        //backup var filled
        componentInfo.colorType = colorType;
        componentInfo.hueProgress = hueProgress;


        //add bitmap in component
        componentInfo.bitmap = sourceBitmap;

        return componentInfo;
    }

    public String getDrawableId() {
        return this.drawableId;
    }

    public int getHueProg() {
        return this.hueProgress;
    }

    public int getImgColor() {
        return this.imgColor;
    }

    public int getLockorPLock() {
        return this.lockState;
    }

    public int getOpecitySticker() {
        return this.opacity;
    }

    public void setBitmap(Bitmap bitmap1) {

        try {
            imageView.setImageBitmap(bitmap1);
        } catch (Exception e) {

        }
    }

    /**
     * Hiding always clears the border, both handles and the background. Showing acts only when the
     * border is not already visible, so a repeated show does not replay showAnimation on every
     * touch.
     */
    public void setBorderVisibility(boolean visible) {
        this.borderVisible = visible;
        if (!visible) {
            borderView.setVisibility(View.GONE);
            scaleHandle.setVisibility(View.GONE);
            deleteHandle.setVisibility(View.GONE);
            this.setBackgroundResource(0);

        } else if (borderView.getVisibility() != View.VISIBLE) {
            borderView.setVisibility(View.VISIBLE);
            scaleHandle.setVisibility(View.VISIBLE);
            deleteHandle.setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.border_gray);
            imageView.startAnimation(this.showAnimation);
        }
    }

    /**
     * Stores the color only if setColorFilter does not throw; ImageView.setColorFilter(int) tints
     * the image using SRC_ATOP mode.
     */
    public void setColor(int color) {
        try {
            imageView.setColorFilter(color);
            imgColor = color;
        } catch (Exception e) {

        }

    }

    public void setColorType(String type) {
        colorType = type;
    }

    /**
     * Restores a snapshot from getComponentInfo. It copies every field before using them, because
     * setResDrawbleFile reads mirror and rotationAngle to decide how to draw the image. The info
     * object is kept in componentInfo as the base for later setTWH scaling. Any exception is
     * printed, which can leave the restore half applied.
     */
    public void setComponentInfo(StickerInfo componentInfo) {
        try {
            this.componentInfo = componentInfo;

            //set re use var and modification var
            this.stickerWidth = componentInfo.width;
            this.stickerHeight = componentInfo.height;
            this.drawableId = componentInfo.resName;
            this.rotation = componentInfo.rotation;
            this.rotationAngle = componentInfo.yRotation1;
            this.mirror = componentInfo.yRotation;
            this.imgColor = componentInfo.stcColor;
            this.opacity = componentInfo.opacity;
            this.lockState = componentInfo.isUnlocked;
            this.marginLeft = componentInfo.leftMargin;
            this.marginTop = componentInfo.topMargin;


            //for backup
            this.colorType = componentInfo.colorType;
            this.hueProgress = componentInfo.hueProgress;
            sourceBitmap = componentInfo.bitmap;


            //set res and rotiation and mirror and reative position
            setResDrawbleFile(drawableId, sourceBitmap);
            setRAlpha(this.opacity);
            this.setRotation(this.rotation);

            // change color types(plain color change/gradient change)
            setColorType(colorType);
            // The "white" color type means a plain tint from imgColor; any other type re-applies
            // the hue filter from hueProgress.
            if (colorType.equals("white")) {
                setColor(this.imgColor);
            } else {
                setHueProg(this.hueProgress);
            }

            // set loc unlock
            if (this.lockState == 1) {
                setTouchEnabled(true, 1);
            } else if (this.lockState == 2) {
                setTouchEnabled(false, 2);
            } else if (this.lockState == 0) {
                setTouchEnabled(false,0);
            }

            //(marginLeft,MarginTop,stickerWidth,StickerHight)
            ((RelativeLayout.LayoutParams) this.getLayoutParams()).leftMargin = marginLeft;
            ((RelativeLayout.LayoutParams) this.getLayoutParams()).topMargin = marginTop;
            this.getLayoutParams().width = this.stickerWidth;
            this.getLayoutParams().height = this.stickerHeight;

            //positin setting
            this.setX(componentInfo.posX + (marginLeft * -1));
            this.setY(componentInfo.posY + (marginTop * -1));
        } catch (Exception ev) {
            ev.printStackTrace();
        }
    }

    //Color changing in backgroud
    public void setHueProg(int progress) {
        hueProgress = progress;
        if (progress == 0) {
            imageView.setColorFilter(0xffffffff);

        } else if (progress == 100) {
            imageView.setColorFilter(0xff000000);

        } else {
            ColorMatrix colorMatix = new ColorMatrix();
            float hueRadians = ((float) Math.min(180, Math.max(-180, progress))) / 180.0f * 3.1415927f;
            // hue rotation matrix around the luminance axis
            if (hueRadians != 0.0f) {
                double angle = (double) hueRadians;
                float cosRadius = (float) Math.cos(angle);
                float sinRadius = (float) Math.sin(angle);
                float greenBase = cosRadius * -0.715f + 0.715f;
                float blueBase = -0.072f * cosRadius + 0.072f;
                float redBase = cosRadius * -0.213f + 0.213f;
                colorMatix.postConcat(new ColorMatrix(new float[]{
                        -0.213f * sinRadius + (0.787f * cosRadius + 0.213f), -0.715f * sinRadius + greenBase,
                        sinRadius * 0.928f + blueBase, 0.0f, 0.0f,
                        0.143f * sinRadius + redBase, 0.14f * sinRadius + (0.28500003f * cosRadius + 0.715f),
                        -0.283f * sinRadius + blueBase, 0.0f, 0.0f,
                        -0.787f * sinRadius + redBase, 0.715f * sinRadius + greenBase,
                        sinRadius * 0.072f + (cosRadius * 0.928f + 0.072f), 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
            }
            imageView.setColorFilter(new ColorMatrixColorFilter(colorMatix));
        }
    }

    //Oppecity change
    public void setRAlpha(int progress) {
        try {
            imageView.setAlpha(((float) progress) / 100.0f);
            opacity = progress;
        } catch (Exception e) {

        }

    }

    /**
     * Chooses the image source in order of priority. If resId names a drawable resource in this
     * package, that resource is used. Otherwise, if source is null, resId is read as a file path.
     * Otherwise the given bitmap is used. In each case a nonzero mirror draws a horizontally
     * flipped copy, made with a scale of -1 on x, and a nonzero rotationAngle rotates the inner
     * imageView. drawableId is updated and the zoom-out animation plays only if nothing throws.
     * Errors, including OutOfMemoryError, are printed and swallowed.
     */
    public void setResDrawbleFile(String resId, Bitmap source) {
        try {

            int drawableResId = getResources().getIdentifier(resId, "drawable", context.getPackageName());
            if (drawableResId != 0) {

                Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);

                if (this.mirror == 0.0f && this.rotationAngle == 0.0f) {

                    // With no mirror or rotation, Glide loads the resource scaled to fit 300 by
                    // 300, while the bitmap decoded above is only used for a flip.
                    Glide.with(context).load(drawableResId).override(300, 300).fitCenter().into(imageView);

                }

                if (this.mirror != 0.0f) {
                    Matrix tran = new Matrix();
                    tran.preScale(-1.0f, 1.0f);
                    imageView.setImageBitmap(Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), tran, true));
                }


                if (this.rotationAngle != 0.0f) {
                    // If nothing has been drawn yet because there is no mirror, Glide loads the
                    // plain resource first; the rotation is applied to the view either way.
                    if (imageView.getDrawable() == null) {
                        Log.i("minall","nulllll");
                        Glide.with(context).load(drawableResId).override(300, 300).fitCenter().into(imageView);
                        imageView.setRotation(this.rotationAngle);
                    } else {
                        Log.i("minall","when both at a time use");
                        imageView.setRotation(this.rotationAngle);
                    }
                }

            } else if (source == null) {

                // A path that does not resolve to a drawable is decoded from disk; Glide then
                // loads it at the decoded bitmap's own size.
                Bitmap sourceBitmap = BitmapFactory.decodeFile(resId);

                if (this.mirror == 0.0f && this.rotationAngle == 0.0f) {
                    Uri uri = Uri.fromFile(new File(resId));
                    Glide.with(context).load(uri.toString()).override(sourceBitmap.getWidth(), sourceBitmap.getHeight()).fitCenter().into(imageView);
                } else {
                    if (this.mirror != 0.0f) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        imageView.setImageBitmap(Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true));
                    }
                    if (this.rotationAngle != 0.0f) {
                        if (imageView.getDrawable() != null) {
                            imageView.setRotation(this.rotationAngle);
                        } else {

                            Uri uri = Uri.fromFile(new File(resId));
                            Glide.with(context).load(uri.toString()).override(sourceBitmap.getWidth(), sourceBitmap.getHeight()).fitCenter().into(imageView);
                            imageView.setRotation(this.rotationAngle);
                        }
                    }
                }
            } else {
                // With a bitmap supplied, it is shown directly or as a flipped copy; a
                // rotation-only case shows the bitmap if the view is still empty, then rotates it.
                if (this.mirror == 0.0f && this.rotationAngle == 0.0f) {

                    imageView.setImageBitmap(source);
                } else {
                    if (this.mirror != 0.0f) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        imageView.setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
                    }
                    if (this.rotationAngle != 0.0f) {
                        if (imageView.getDrawable() == null) {

                            imageView.setImageBitmap(source);
                            imageView.setRotation(this.rotationAngle);
                        } else {

                            imageView.setRotation(this.rotationAngle);
                        }
                    }
                }
            }
            this.drawableId = resId;
            imageView.startAnimation(this.zoomOutAnimation);
        } catch (Exception | OutOfMemoryError ev) {

            ev.printStackTrace();

        }
    }

    /**
     * Scales the layout saved in componentInfo by x horizontally and by y vertically. For example,
     * with x at 1.5, a saved leftMargin of 40 becomes 60 and a saved width of 200 becomes 300.
     * Each value is computed from the saved snapshot rather than from the current size, so calling
     * this again replaces the earlier scaling instead of adding to it. componentInfo must be
     * non-null, so setComponentInfo has to run first.
     */
    public void setTWH(float x, float y) {
        // margin
        int horizontalValue = (int) (((float) this.componentInfo.leftMargin) * x);
        ((RelativeLayout.LayoutParams) this.getLayoutParams()).leftMargin = horizontalValue;
        marginLeft = horizontalValue;

        //Top margin
        int verticalValue = (int) (((float) this.componentInfo.topMargin) * y);
        ((RelativeLayout.LayoutParams) this.getLayoutParams()).topMargin = verticalValue;
        marginTop = verticalValue;

        //width
        horizontalValue = (int) (((float) componentInfo.width) * x);
        this.getLayoutParams().width = horizontalValue;
        stickerWidth = horizontalValue;

        //height
        verticalValue = (int) (((float) componentInfo.height) * y);
        this.getLayoutParams().height = verticalValue;
        stickerHeight = verticalValue;

        // set relative position
        this.setX((((float) this.componentInfo.posX) * x) + (((float) this.marginLeft) * -1.0f));
        this.setY((((float) this.componentInfo.posY) * y) + (((float) this.marginTop) * -1.0f));
    }

    /**
     * Only the stored value changes; the touch listener is attached or removed only by
     * setTouchEnabled.
     */
    public void setUnlocked(int lockState) {
        this.lockState = lockState;
    }

    // StickerTouchListener's reports, passed on to the listener

    public void onTouchCallback(View v) {
        if (listener != null) listener.onTouchDown(v);
        // The listener hides every border; the touched sticker then shows its own, as the selected one.
        setBorderVisibility(true);
    }

    /**
     * Forwards drag moves from StickerTouchListener, if a listener is set.
     */
    public void onTouchMoveCallback(View v) {
        if (listener != null) listener.onTouchMove(v);
    }

    public void onTouchUpCallback(View v) {
        if (listener != null) listener.onTouchUp(v);
    }

    public void onTouchClickCallback(View v) {
        if (listener != null) listener.onTouchClick(v);
    }

    /**
     * This class calls only onTouchDown, onTouchMove, onTouchUp and onTouchClick itself; the three
     * scale methods are not invoked in this file.
     */
    public interface StickerActionListener {
        void onScaleDown(View sticker);

        void onScaleMove(View sticker);

        void onScaleUp(View sticker);

        void onTouchClick(View sticker);

        void onTouchDown(View sticker);

        void onTouchMove(View sticker);

        void onTouchUp(View sticker);
    }
}
