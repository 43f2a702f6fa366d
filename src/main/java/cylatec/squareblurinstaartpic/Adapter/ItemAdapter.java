/*
 * Backs a drag-and-drop list whose entries each pair a Long id with an existing view, either a
 * StickerResizableView or a TextAutoFitRelView. Binding a row draws that view into bitmaps for the
 * row's two thumbnails and sets the row's lock button from the view's lock value. Tapping the lock
 * button flips that value on the view itself, so the row and the view share the lock state, and
 * the row's icon is changed in place without a rebind.
 */
package cylatec.squareblurinstaartpic.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

import unnamed.BitmapUtils;

public class ItemAdapter extends DragItemAdapter<Pair<Long, View>, ItemAdapter.ItemViewHolder> {

    /**
     * grabHandleId and dragOnLongPress are passed unchanged to each ItemViewHolder's base
     * constructor, which uses them to decide how a drag begins.
     */
    public int grabHandleId;
    public int layoutRes;
    public boolean dragOnLongPress;
    public Activity activity;
    public FrameLayout container;

    public ItemAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutRes, int grabHandleId, boolean dragOnLongPress, FrameLayout container, LinearLayout layeringOpenButton) {
        this.layoutRes = layoutRes;
        this.grabHandleId = grabHandleId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;
        this.container = container;
        setItemList(list);
    }

    @Override
    public long getUniqueItemId(int position) {
        // Returns the Long half of the pair as the row id that DragItemAdapter asks for, so each
        // entry needs its own distinct Long.
        return mItemList.get(position).first;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Lets DragItemAdapter do its own per-row binding before the thumbnails and lock button
        // are set.
        super.onBindViewHolder(holder, position);
        View v = mItemList.get(position).second;
        // Any exception while building thumbnails is printed and the row keeps what it last
        // showed. One example is createBitmap refusing a view whose width or height is still 0
        // because it has not been laid out. The lock button is still set below.
        try {
            if (v instanceof StickerResizableView) {
                // The sticker's first child is drawn at its laid-out size and is cast to ImageView
                // below, so it must be one.
                View innerView = ((StickerResizableView) v).getChildAt(0);


                final Bitmap img = Bitmap.createBitmap(innerView.getWidth(), innerView.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas holderCanvas = new Canvas(img);
                innerView.draw(holderCanvas);

                // The image matrix's scale entries tell how far the drawable was scaled to fit
                // inside the child.
                float[] values = new float[9];
                ((ImageView) innerView).getImageMatrix().getValues(values);

                float scalex = values[Matrix.MSCALE_X];
                float scaley = values[Matrix.MSCALE_Y];

                // Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
                final Drawable d = ((ImageView) innerView).getDrawable();
                final int origW = d.getIntrinsicWidth();
                final int origH = d.getIntrinsicHeight();

                // Calculate the actual dimensions
                final int actW = Math.round(origW * scalex);
                final int actH = Math.round(origH * scaley);
                // Crops the middle of the snapshot to the scaled drawable, which assumes the image
                // sits centered in the child. Example: a 300x300 child showing a 200x100 drawable
                // at scale 1.5 gives actW 300 and actH 150. The crop then starts at x 0, y 75 and
                // is 300x150, dropping the empty bands above and below.
                holder.mainImage.setImageBitmap(Bitmap.createBitmap(img, (img.getWidth() - actW) / 2, (img.getHeight() - actH) / 2, actW, actH));
                holder.mainImage.setRotationY(innerView.getRotationY());
                holder.mainImage.setTag(mItemList.get(position));
                // Full alpha and an empty text image undo whatever a text row may have left in
                // this recycled holder.
                holder.mainImage.setAlpha(1f);
                holder.textImage.setImageBitmap(null);
            }
            if (v instanceof TextAutoFitRelView) {
                // A row that last showed a flipped sticker is turned back.
                holder.mainImage.setRotationY(0);
                // A bgColor of 0 means no solid color. Otherwise a 150x150 swatch is filled with
                // it and faded by bgAlpha; for example, bgAlpha 128 gives alpha 128/255, about
                // 0.5.
                if (((TextAutoFitRelView) v).getTextInfo().bgColor != 0) {
                    final int color = ((TextAutoFitRelView) v).getTextInfo().bgColor;
                    Bitmap bm = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas canvascolor = new Canvas(bm);
                    canvascolor.drawColor(color);
                    holder.mainImage.setImageBitmap(bm);
                    holder.mainImage.setAlpha(((float) ((TextAutoFitRelView) v).getTextInfo().bgAlpha / 255));
                } else if (!((TextAutoFitRelView) v).getTextInfo().bgDrawable.equals("0")) {
                    // Otherwise a bgDrawable other than the string "0" names a drawable resource,
                    // which is looked up by name and tiled into a 150x150 pattern with the same
                    // alpha.
                    holder.mainImage.setImageBitmap(BitmapUtils.createRepeatedPattern(activity, activity.getResources().getIdentifier(((TextAutoFitRelView) v).getTextInfo().bgDrawable,
                            "drawable", activity.getPackageName()), 150, 150));
                    holder.mainImage.setAlpha(((float) ((TextAutoFitRelView) v).getTextInfo().bgAlpha / 255));
                } else {
                    // Alpha is reset here because an earlier binding of this holder may have faded
                    // it.
                    holder.mainImage.setAlpha(1f);
                    holder.mainImage.setImageResource(R.drawable.trans);
                }



                // The text view's third child is drawn as the text thumbnail, so the view needs at
                // least three children and the third must already have a size.
                View vt = ((TextAutoFitRelView) v).getChildAt(2);
                final Bitmap img = Bitmap.createBitmap(vt.getWidth(), vt.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas holderCanvas = new Canvas(img);
                vt.draw(holderCanvas);
                holder.textImage.setImageBitmap(img);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (v instanceof StickerResizableView) {
            StickerResizableView resizableView = (StickerResizableView) v;

            // Lock value 1 shows the unlock icon dimmed to 0.25, 0 shows the lock icon at full
            // alpha, and 2 shows the permanent-lock icon with the button disabled. Each of these
            // three cases tints the icon white.
            if (resizableView.getLockorPLock() == 1) {
                holder.lockButton.setImageResource(R.drawable.ic_unlock);
                holder.lockButton.setEnabled(true);
                holder.lockButton.setClickable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.lockButton.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                else
                    holder.lockButton.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.lockButton.setAlpha(0.25f);
            }

            if (resizableView.getLockorPLock() == 0) {
                holder.lockButton.setImageResource(R.drawable.ic_lock);
                holder.lockButton.setEnabled(true);
                holder.lockButton.setClickable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.lockButton.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                else
                    holder.lockButton.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.lockButton.setAlpha(1f);
            }

            if (resizableView.getLockorPLock() == 2) {
                holder.lockButton.setImageResource(R.drawable.ic_permanent_lock);
                // A disabled button performs no clicks, so a permanent lock cannot be toggled from
                // the list.
                holder.lockButton.setEnabled(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.lockButton.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                else
                    holder.lockButton.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.lockButton.setAlpha(1f);
            }
        }

        if (v instanceof TextAutoFitRelView) {
            TextAutoFitRelView textAutoFitRelView = (TextAutoFitRelView) v;

            // Text views use their unlocked field, 1 or 0, with the same icons and alphas as
            // stickers; there is no permanent-lock case for them.
            if (textAutoFitRelView.unlocked == 1) {
                holder.lockButton.setImageResource(R.drawable.ic_unlock);
                holder.lockButton.setEnabled(true);
                holder.lockButton.setClickable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.lockButton.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                else
                    holder.lockButton.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.lockButton.setAlpha(0.25f);
            }

            if (textAutoFitRelView.unlocked == 0) {
                holder.lockButton.setImageResource(R.drawable.ic_lock);
                holder.lockButton.setEnabled(true);
                holder.lockButton.setClickable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.lockButton.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                else
                    holder.lockButton.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.lockButton.setAlpha(1f);
            }
        }

        // A new listener is attached on each bind and captures this binding's view, so a recycled
        // holder always toggles the view it currently shows.
        holder.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (v instanceof StickerResizableView) {

                    StickerResizableView resizableView = (StickerResizableView) v;
                    // Value 1 turns touch off with lock value 0, and any other value turns it back
                    // on with 1; the icon and alpha are then swapped directly.
                    if (resizableView.getLockorPLock() == 1) {
                        resizableView.setTouchEnabled(false, 0);
                        resizableView.getLockorPLock();
                        holder.lockButton.setImageResource(R.drawable.ic_lock);
                        holder.lockButton.setAlpha(1f);
                    } else {
                        resizableView.setTouchEnabled(true, 1);
                        resizableView.getLockorPLock();
                        holder.lockButton.setImageResource(R.drawable.ic_unlock);
                        holder.lockButton.setAlpha(0.25f);
                    }

                }

                if (v instanceof TextAutoFitRelView) {

                    if (v instanceof TextAutoFitRelView) {

                        TextAutoFitRelView textAutoFitRelView = (TextAutoFitRelView) v;
                        // The next tap and the next bind read unlocked again, so this toggle works
                        // only as long as setTouchEnabled keeps that field in step.
                        if (textAutoFitRelView.unlocked == 1) {
                            textAutoFitRelView.setTouchEnabled(false);
                            holder.lockButton.setImageResource(R.drawable.ic_lock);
                            holder.lockButton.setAlpha(1f);
                        } else {
                            textAutoFitRelView.setTouchEnabled(true);
                            holder.lockButton.setImageResource(R.drawable.ic_unlock);
                            holder.lockButton.setAlpha(0.25f);
                        }

                    }


                }
            }
        });

    }

    /**
     * Holds the row's background thumbnail, text thumbnail and lock button, found by id in the
     * inflated layoutRes. It is an inner class because its constructor reads the adapter's drag
     * settings.
     */
    public class ItemViewHolder extends DragItemAdapter.ViewHolder {
        public ImageView mainImage;
        public ImageView textImage;
        public ImageView lockButton;

        public ItemViewHolder(View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            mainImage = itemView.findViewById(R.id.image1);
            textImage = itemView.findViewById(R.id.text_img);
            lockButton = itemView.findViewById(R.id.img_lock);
        }

        @Override
        public void onItemClicked(View view) {

        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long click, while the empty onItemClicked makes a plain
            // tap on the row do nothing.
            return true;

        }

    }
}
