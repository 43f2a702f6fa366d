/*
 * Shows a grid of background texture thumbnails and applies the tapped one to text stickers on the
 * main screen's canvas. onBindViewHolder resolves each name in imageNames to a drawable resource,
 * loads it with Glide and highlights the row equal to selectedPosition. A tap on the item view or
 * its image goes through TextBGHolder.onClick, which reaches MainCodeActivity through the
 * listener, sets the texture and alpha on each TextAutoFitRelView whose getBorderVisbilty is true,
 * then moves the highlight. Taps do nothing until listener is set, and it must be a
 * MainCodeActivity.TextBgSelectionListener.
 */
package cylatec.squareblurinstaartpic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

public class TextTextureBgAdapter extends RecyclerView.Adapter {

    public String[] imageNames;
    public Context context;
    public SelectionListener listener;
    /**
     * Starts at 500, so no row is highlighted until a tap or setSelectedPosition sets it, unless
     * the list holds more than 500 names.
     */
    public int selectedPosition = 500;
    public int padding = 0;

    public class TextBGHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public CardView card;

        public TextBGHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            card = itemView.findViewById(R.id.all_rel);
            // Both the whole item and its image send taps to onClick below, so either one applies
            // the texture.
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (TextTextureBgAdapter.this.listener != null) {
                int pos = getAdapterPosition();
                // A tap between a data refresh and the next layout has no position, and no texture.
                if (pos == RecyclerView.NO_POSITION) return;
                // The cast needs listener to be a MainCodeActivity.TextBgSelectionListener; since
                // SelectionListener declares nothing, any other implementation throws
                // ClassCastException here.
                MainCodeActivity.TextBgSelectionListener selectionListener = (MainCodeActivity.TextBgSelectionListener) TextTextureBgAdapter.this.listener;
                // Choosing a texture deselects the background colour picker, and textBgColor is reset
                // to 0 for each sticker changed below.
                selectionListener.mainActivity.textBgColorPicker.setColorSelected(false);
                MainCodeActivity mainCodeActivity = selectionListener.mainActivity;
                // Texture names follow the adapter position from 1: position 0 gives "tt1",
                // position 4 gives "tt5".
                String drwabletexture = "tt" + (pos + 1);
                int count = mainCodeActivity.canvasLayer.getChildCount();
                // Apply the chosen background texture to every selected text sticker
                for (int i = 0; i < count; i++) {
                    View childAt = mainCodeActivity.canvasLayer.getChildAt(i);
                    if (childAt instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) childAt;
                        if (textView.getBorderVisbilty()) {
                            // A zero alpha is raised to 127 before use, so the sticker never takes
                            // the texture with the seek bar at 0.
                            if (mainCodeActivity.textBgAlphaSeekBar.getProgress() == 0) {
                                mainCodeActivity.textBgAlphaSeekBar.setProgress(127);
                            }
                            textView.setBgDrawable(drwabletexture);
                            textView.setBgAlpha(mainCodeActivity.textBgAlphaSeekBar.getProgress());
                            mainCodeActivity.textBgColor = 0;
                            textView.getBgDrawable();
                            mainCodeActivity.textBgAlphaSeekBar.getProgress();
                        }
                    }
                }
                TextTextureBgAdapter adapter = selectionListener.mainActivity.textTextureBgAdapter;
                // The highlight moves only after the stickers are updated; notifyDataSetChanged
                // rebinds every row so the old highlight clears.
                adapter.selectedPosition = pos;
                adapter.notifyDataSetChanged();
                selectionListener.mainActivity.textTextureBgAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface SelectionListener {
    }

    public TextTextureBgAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
        // The (int) cast truncates: density 1.5 gives 3 px, density 2.625 gives 5.25, stored as 5
        // px.
        this.padding = (int) (context.getResources().getDisplayMetrics().density * 2.0f);
    }

    @Override
    public int getItemCount() {
        return this.imageNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TextBGHolder holder = (TextBGHolder) viewHolder;
        // Every row is first reset to transparent and unpadded, so a rebound row drops a highlight
        // it no longer has; only the selected row then gets the accent colour and padding.
        holder.card.setCardBackgroundColor(Color.TRANSPARENT);
        holder.card.setContentPadding(0, 0, 0, 0);
        if (this.selectedPosition == position) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorAccent));
            holder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
        }
        // getIdentifier turns the name into a drawable id, returning 0 when no such drawable
        // exists; Glide shows a 1% thumbnail first, then the image scaled and centre-cropped to
        // 150x150 px.
        Glide.with(this.context).load(this.context.getResources().getIdentifier(this.imageNames[position], "drawable", this.context.getPackageName())).thumbnail(0.01f).override(150, 150).centerCrop().into(holder.image);
        // Tapping the card only moves the highlight: notifyItemChanged on the old and then the new
        // position rebinds just those two rows, and no sticker changes.
        holder.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                notifyItemChanged(selectedPosition);
                TextTextureBgAdapter.this.selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new TextBGHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textbgtexture, parent, false));
    }

    /**
     * Rebinds every row so the highlight follows position; an index outside the list leaves no row
     * highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never rebinds a holder made for one
        // position to another.
        return position;
    }
}
