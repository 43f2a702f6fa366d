/*
 * Shows a row of color swatches, each parsed from a color string, and highlights the chosen one
 * with an accent-colored card border. A tap goes through the activity reached from the listener:
 * it applies the color there, marks the tapped row, and clears the texture and image lists'
 * selections so only the color list shows a choice.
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

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.BgColorSelectListener;
import cylatec.squareblurinstaartpic.R;


public class MainBgColorAdapter extends RecyclerView.Adapter {


    public Context context;
    public String[] colors;
    /**
     * 500 stands for no selection; it matches no row as long as there are at most 500 colors.
     */
    public int selectedPosition = 500;
    public int padding = 0;
    public ColorClickListener listener;

    public MainBgColorAdapter(Context context, String[] colors){
        this.context = context;
        this.colors = colors;
        // Border width of 2 dp in pixels, for example 6 at density 3.0.
        padding = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int i) {
        ColorViewHolder holder = (ColorViewHolder) vh;
        // Reset first because holders are recycled; only the selected row gets the accent card and
        // padding, which shows as a ring around the swatch.
        holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        holder.cardView.setContentPadding(0,0,0,0);
        if(selectedPosition == i) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.cardView.setContentPadding(padding, padding, padding, padding);
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid color string.
        holder.colorView.setBackgroundColor(Color.parseColor(colors[i]));

    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Empty marker type for the listener field. The click handler casts listener to
     * BgColorSelectListener, so only that implementation works here.
     */
    public interface ColorClickListener{

    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView colorView;
        public CardView cardView;

        public ColorViewHolder(View v) {
            super(v);
            colorView = v.findViewById(R.id.imageView1);
            cardView = v.findViewById(R.id.all_rel);
            v.setTag(v);
            v.setOnClickListener(this);
            colorView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {
                int position = getAdapterPosition();
                BgColorSelectListener colorListener = (BgColorSelectListener) listener;
                MainCodeActivity activity = colorListener.activity;
                // Reads the activity's colorHexValues, not this adapter's colors, so both arrays must be
                // in the same order.
                activity.applyBgColor(Color.parseColor(activity.colorHexValues[position]));
                MainBgColorAdapter adapter = colorListener.activity.bgColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                colorListener.activity.bgColorAdapter.notifyDataSetChanged();
                // 500 clears the highlights in the texture and image lists, leaving the color list
                // as the only one with a selection.
                colorListener.activity.bgTextureAdapter.setSelectedPosition(500);
                colorListener.activity.bgImageAdapter.setSelectedPosition(500);
            }
        }
    }

}
