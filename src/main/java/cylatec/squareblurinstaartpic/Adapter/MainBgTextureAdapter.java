package cylatec.squareblurinstaartpic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.R;

import unnamed.ContextColors;
import unnamed.ImageLoader;
import unnamed.StringHelper;

/**
 * Each entry is a drawable resource name that is resolved by name each time a row binds.
 */
public class MainBgTextureAdapter extends RecyclerView.e {

    public Context context;
    public String[] textures;
    /**
     * 500 stands for "nothing selected", which holds only while there are 500 or fewer textures.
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
    public int a() {
        return textures.length;
    }

    @Override
    public RecyclerView.z f(ViewGroup parent, int position) {
        return new BGTextureViewHolder(StringHelper.inflate(parent, R.layout.item_main, parent, false));
    }


    @Override
    public void e(RecyclerView.z vh, int position) {
        BGTextureViewHolder holder = (BGTextureViewHolder) vh;
        // Reset before applying the highlight, because holders are reused.
        holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        holder.cardView.setContentPadding(0,0,0,0);
        if(selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(ContextColors.getColor(context, R.color.colorAccent));
            holder.cardView.setContentPadding(padding, padding, padding, padding);
        }

        // getIdentifier returns 0 when no drawable has the given name, so the names must match
        // resources exactly.
        ImageLoader.with(context).load(context.getResources().getIdentifier(textures[position],"drawable", context.getPackageName())).thumbnail(0.01f).resize(150, 150).centerCrop().into(holder.imageView);

    }

    /**
     * The first matching name wins. If no name matches, the previous selection is kept rather than
     * cleared. A null texture throws.
     */
    public void setSelectedTexture(String texture) {
        for (int i = 0; i < textures.length; i++) {
            if(texture.equals(textures[i])) {
                selectedPosition = i;
                break;
            }
        }
        a.b();
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        a.b();
    }

    public interface TextureClickListener{
         void onItemClick(View view, int i);
    }

    public class BGTextureViewHolder extends RecyclerView.z implements View.OnClickListener {

        public ImageView imageView;
        public CardView cardView;

        public BGTextureViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
            cardView = (CardView) v.findViewById(R.id.all_rel);
            v.setTag(v);
            v.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, k());
        }

    }
}
