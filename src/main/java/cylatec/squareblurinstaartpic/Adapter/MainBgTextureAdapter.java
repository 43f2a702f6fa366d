/*
 * Shows texture thumbnails from drawable resources named in textures and highlights the selected
 * one with an accent card border. Taps go to the TextureClickListener together with the row's
 * position. The selection changes only through setSelectedTexture or setSelectedPosition, and each
 * of these redraws every row.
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

import cylatec.squareblurinstaartpic.R;


public class MainBgTextureAdapter extends RecyclerView.Adapter {

    public Context context;
    public String[] textures;
    /**
     * 500 means nothing is selected; it matches no row as long as there are at most 500 textures.
     */
    public int selectedPosition = 500;
    public int padding = 0;
    public TextureClickListener listener;

    public MainBgTextureAdapter(Context context, String[] textures){
        this.context = context;
        this.textures = textures;
        padding = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return textures.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new BGTextureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        BGTextureViewHolder holder = (BGTextureViewHolder) vh;
        // Reset before highlighting, since holders are recycled.
        holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        holder.cardView.setContentPadding(0,0,0,0);
        if(selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.cardView.setContentPadding(padding, padding, padding, padding);
        }

        // Resolves the name to a drawable id, which is 0 if no such drawable exists. Glide shows a
        // 1% thumbnail first, then the image cut to 150x150 with center crop.
        Glide.with(context).load(context.getResources().getIdentifier(textures[position],"drawable", context.getPackageName())).thumbnail(0.01f).override(150, 150).centerCrop().into(holder.imageView);

    }

    /**
     * Selects the first entry equal to texture and leaves the old selection in place if none
     * matches. texture must not be null.
     */
    public void setSelectedTexture(String texture) {
        for (int i = 0; i < textures.length; i++) {
            if(texture.equals(textures[i])) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface TextureClickListener{
         void onItemClick(View view, int i);
    }

    public class BGTextureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public CardView cardView;

        public BGTextureViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView1);
            cardView = v.findViewById(R.id.all_rel);
            v.setTag(v);
            v.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 (NO_POSITION) while the row has no adapter position, and
            // that value is passed on as it is.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }

    }
}
