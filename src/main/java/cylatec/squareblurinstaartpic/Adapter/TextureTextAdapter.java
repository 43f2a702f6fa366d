/*
 * Shows texture thumbnails for filling text and applies the tapped one as a shader to text
 * stickers on the main screen's canvas. Binding loads each named drawable with Glide and
 * highlights the row equal to selectedPosition. MyViewHolder.onClick reaches MainCodeActivity
 * through the listener, gives shader and alpha to each TextAutoFitRelView whose getBorderVisbilty
 * is true, and records the texture name and alpha in the activity before the highlight moves. Taps
 * do nothing until listener is set, and it must be a MainCodeActivity.TextureSelectionListener.
 */
package cylatec.squareblurinstaartpic.Adapter;

import android.app.Activity;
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

public class TextureTextAdapter extends RecyclerView.Adapter {
    public String[] imageNames;
    public Context context;
    public SelectionListener listener;

    /**
     * Starts at 1000, so no row is highlighted until a tap or setSelectedPosition, unless there
     * are more than 1000 names.
     */
    public int selectedPosition = 1000;
    public int padding = 0;

    public TextureTextAdapter(Activity activity, String[] imageNames) {
        this.context = activity;
        this.imageNames = imageNames;
        // 2dp as whole pixels for the selected card's padding; the cast truncates, so density
        // 2.625 gives 5 px.
        this.padding = (int) (activity.getResources().getDisplayMetrics().density * 2.0f);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public CardView card;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            card = itemView.findViewById(R.id.all_rel);
            itemView.setTag(itemView);
            // Both the whole item and its image send taps to onClick below.
            itemView.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (TextureTextAdapter.this.listener != null) {
                int pos = getAdapterPosition();
                // Any SelectionListener other than MainCodeActivity.TextureSelectionListener
                // throws ClassCastException here.
                MainCodeActivity.TextureSelectionListener selectionListener = (MainCodeActivity.TextureSelectionListener) TextureTextAdapter.this.listener;
                // Picking a texture turns off the text colour picker's selection, and textColor is
                // cleared to 0 for each changed sticker.
                selectionListener.mainActivity.textColorPicker.setColorSelected(false);
                MainCodeActivity mainCodeActivity = selectionListener.mainActivity;
                // Position 0 gives "txt1", position 9 gives "txt10".
                String drawabletextutre = "txt" + (pos + 1);
                int count = mainCodeActivity.canvasLayer.getChildCount();
                // Apply the chosen texture shader to every selected text sticker
                for (int i = 0; i < count; i++) {
                    View childAt = mainCodeActivity.canvasLayer.getChildAt(i);
                    if (childAt instanceof TextAutoFitRelView) {
                        TextAutoFitRelView textView = (TextAutoFitRelView) childAt;
                        if (textView.getBorderVisbilty()) {
                            // A zero texture alpha is raised to 127 before it is copied into
                            // textAlphaProgress.
                            if (mainCodeActivity.textAlphaSeekBar.getProgress() == 0) {
                                mainCodeActivity.textAlphaSeekBar.setProgress(127);
                            }
                            textView.setTextureShader(drawabletextutre);
                            textView.setTextAlpha(mainCodeActivity.textAlphaSeekBar.getProgress());
                            mainCodeActivity.textColor = 0;
                            // Read back from the sticker, so the activity holds what the view
                            // reports; with several matching stickers, the last one in child order
                            // sets these fields.
                            mainCodeActivity.textureText = textView.getTextureShader();
                            mainCodeActivity.textAlphaProgress = mainCodeActivity.textAlphaSeekBar.getProgress();
                        }
                    }
                }
                TextureTextAdapter adapter = selectionListener.mainActivity.textTextureAdapter;
                // The highlight moves after the stickers change; notifyDataSetChanged rebinds
                // every row so the previous highlight clears.
                adapter.selectedPosition = pos;
                adapter.notifyDataSetChanged();
                selectionListener.mainActivity.textTextureAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface SelectionListener {
    }

    @Override
    public int getItemCount() {
        return this.imageNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Reset first so a rebound row loses a stale highlight; only the selected position gets
        // the accent colour and padding.
        holder.card.setCardBackgroundColor(Color.TRANSPARENT);
        holder.card.setContentPadding(0, 0, 0, 0);
        if (position == this.selectedPosition) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorAccent));
            holder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
        }
        // A 10% thumbnail shows while the full drawable loads; a name with no matching drawable
        // resolves to id 0.
        Glide.with(this.context).load(this.context.getResources().getIdentifier(this.imageNames[position], "drawable", this.context.getPackageName())).thumbnail(0.1f).into(holder.image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textbgtexture, parent, false));
    }

    public void setSelectedPosition(int position) {
        // Rebinds all rows; an index outside the list leaves none highlighted.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps a holder tied to a single position.
        return position;
    }
}
