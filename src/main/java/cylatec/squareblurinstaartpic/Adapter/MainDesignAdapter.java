/*
 * Lists template thumbnails and loads the tapped template into the editing activity. Thumbnails
 * come either from file paths or from raw resources named by each TemplateInfo's thumb string, and
 * the constructor flag picks which. A tap reaches the activity through the listener, resets the
 * activity's background and mode controls, and applies the template. Only after that does the
 * highlight move, and a tap on the row already highlighted does nothing.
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

import java.io.File;
import java.util.List;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.TemplateSelectListener;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;


public class MainDesignAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<TemplateInfo> templates;
    /**
     * 500 means no template is highlighted; it matches no row as long as the list holds at most
     * 500 templates.
     */
    public int selectedPosition = 500;
    public int padding = 0;
    public DesignClickListener listener;

    /**
     * When true, getThumbUri is read as a file path; when false, it is read as the name of a raw
     * resource.
     */
    public boolean useFileThumbs = false;

    public MainDesignAdapter(Context context, List<TemplateInfo> templates, boolean fileThumbs) {
        this.context = context;
        this.templates = templates;
        useFileThumbs = fileThumbs;
        padding = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        int rawID = 0;
        File thumb = null;
        // Only one of thumb and rawID is filled in; getIdentifier gives 0 for an unknown raw name.
        if (useFileThumbs) {
            thumb = new File(templates.get(position).getThumbUri());
        } else {
            rawID = context.getResources().getIdentifier(templates.get(position).getThumbUri(), "raw", context.getPackageName());
        }
        TempViewHolder holder = (TempViewHolder) vh;

         // Recycled holders start from the unselected look, and the selected row then gets the
         // accent border.
         holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        holder.cardView.setContentPadding(0,0,0,0);
        if(selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.cardView.setContentPadding(padding, padding, padding, padding);
        }

        // Glide is given a File or an Integer resource id depending on the flag, decodes it as a
        // bitmap and center-crops it.
        Glide.with(context).asBitmap().load(useFileThumbs ? thumb : rawID).centerCrop().into(holder.imageView);
    }

    /**
     * Empty marker type; the click code casts listener to TemplateSelectListener, so only that
     * implementation works here.
     */
    public interface DesignClickListener {
    }

    public class TempViewHolder extends RecyclerView.ViewHolder  {
        public ImageView imageView;
        public CardView cardView;

        public TempViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView1);
            cardView = v.findViewById(R.id.all_rel);
            // Only the thumbnail image takes taps; the rest of the row has no click handler.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        // A tap on the current selection is ignored, so the same template is not
                        // applied twice in a row.
                        if (getAdapterPosition() != selectedPosition) {
                            TemplateInfo info = templates.get(getAdapterPosition());
                            TemplateSelectListener templateListener = (TemplateSelectListener) listener;
                            MainCodeActivity activity = templateListener.activity;
                            // Set before the try, so freestyle mode stays off even when applying
                            // the template fails.
                            activity.freestyleMode = false;
                            // Puts the editor back to default mode (add button hidden, frame
                            // showing) and clears all three background highlights before loading.
                            // Any exception is only logged.
                            try {
                                activity.templateType = "DEFAULT";
                                activity.freeStyleOpenBtn.setBackgroundResource(R.drawable.layout_btn_solidfree);
                                activity.bgFooterLayout.setEnabled(true);
                                activity.bgFooterLayout.setClickable(true);
                                activity.bgIcon.setAlpha(1.0F);
                                activity.bgLabel.setAlpha(1.0F);
                                activity.refreshLayerFilters("remove");
                                activity.addImg.setVisibility(View.GONE);
                                activity.previewImage.setVisibility(View.VISIBLE);
                                activity.bgImageAdapter.setSelectedPosition(500);
                                activity.bgTextureAdapter.setSelectedPosition(500);
                                activity.bgColorAdapter.setSelectedPosition(500);
                                activity.applyTemplate(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Runs only once the tapped template has loaded, so a load that threw
                            // leaves the selection as it was.
                            selectedPosition = getAdapterPosition();
                            MainDesignAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
