/*
 * Shows mask shapes from drawable ids and highlights one of them with a framed background. A tap
 * marks the row in the activity's shape adapter. It also decodes the matching mask into the
 * activity's originalBitmap and shows it in the activity's mask view, so the list and the mask
 * stay in step.
 */
package cylatec.squareblurinstaartpic.Adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cylatec.squareblurinstaartpic.Activity.MaskCropActivity;
import cylatec.squareblurinstaartpic.Activity.ShapeSelectListener;
import cylatec.squareblurinstaartpic.R;


public class ShapeAdapter extends RecyclerView.Adapter {

    public int shapes[];
    public int padding = 0;
    /**
     * Starts at 0, so the first shape is highlighted before any tap.
     */
    public int selectedPosition = 0;
    public ShapeClickListener listener;


    public ShapeAdapter(Activity activity, int[] shapes) {
        this.shapes = shapes;
        padding = (int) (2 * activity.getResources().getDisplayMetrics().density);

    }

    @Override
    public int getItemCount() {
        return shapes.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands a holder bound at one
        // position to another position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mask, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MyViewHolder holder = (MyViewHolder) vh;

        // Clears the frame first. The selected row then gets layout_btn as its background plus 2
        // dp of padding, for example 6 px at density 3.0.
        holder.cardView.setBackgroundResource(0);
        holder.cardView.setContentPadding(0, 0, 0, 0);
        if (position == selectedPosition) {
            holder.cardView.setBackgroundResource(R.drawable.layout_btn);
            holder.cardView.setContentPadding(padding, padding, padding, padding);
        }
        // shapes holds drawable resource ids, which are shown directly as the row images.
        holder.imageView.setImageResource(shapes[position]);
    }

    /**
     * Redraws every row so the old highlight is cleared as well.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public CardView cardView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView1);
            cardView = itemView.findViewById(R.id.all_rel);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // The cast requires listener to be a ShapeSelectListener; the empty
                // ShapeClickListener type only declares the field.
                ShapeSelectListener shapeListener = (ShapeSelectListener) listener;
                // NO_POSITION is skipped so it never reaches the array lookups below.
                if (position != RecyclerView.NO_POSITION) {
                    // Updates the activity's shapeAdapter rather than this instance, so the
                    // highlight here moves only when the two are the same adapter.
                    ShapeAdapter adapter = shapeListener.activity.shapeAdapter;
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    MaskCropActivity activity = shapeListener.activity;
                    // Decodes from the activity's shapeIds, not this adapter's shapes, so both
                    // arrays must list shapes in the same order. The mask bitmap is decoded again
                    // on every tap.
                    activity.originalBitmap = BitmapFactory.decodeResource(activity.getResources(), shapeListener.activity.shapeIds[position]);
                    // The view now shows the newly decoded mask, which replaces the bitmap
                    // originalBitmap held before.
                    activity.maskImageView.setImageBitmap(activity.originalBitmap);
                    shapeListener.activity.shapeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public interface ShapeClickListener {
    }
}
