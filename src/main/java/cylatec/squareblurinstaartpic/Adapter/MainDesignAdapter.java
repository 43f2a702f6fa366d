package cylatec.squareblurinstaartpic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.MainCodeActivity$TemplateSelectListener;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

import unnamed.ContextColors;
import unnamed.ImageLoader;
import unnamed.StringHelper;

/**
 * getThumbUri is a file path when useFileThumbs is set, and a raw resource name otherwise.
 */
public class MainDesignAdapter extends RecyclerView.e {

    public Context context;
    public List<TemplateInfo> templates;
    public int selectedPosition = 500;
    public int padding = 0;
    public DesignClickListener listener;

    public boolean useFileThumbs = false;

    public MainDesignAdapter(Context context, List<TemplateInfo> templates, boolean userhumbs) {
        this.context = context;
        this.templates = templates;
        useFileThumbs = userhumbs;
        padding = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int a() {
        return templates.size();
    }

    @Override
    public RecyclerView.z f(ViewGroup parent, int viewType) {
        return new TempViewHolder(StringHelper.inflate(parent, R.layout.item_design, parent, false));
    }

    @Override
    public void e(RecyclerView.z vh, int position) {

        int rawID = 0;
        File thumb = null;
        // Only one of thumb and rawID gets filled. rawID stays 0 in file mode, and also when no
        // raw resource has that name.
        if (useFileThumbs) {
            thumb = new File(templates.get(position).getThumbUri());
        } else {
            rawID = context.getResources().getIdentifier(templates.get(position).getThumbUri(), "raw", context.getPackageName());
        }
        TempViewHolder holder = (TempViewHolder) vh;

         // Reset before applying the highlight, because holders are reused.
         holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        holder.cardView.setContentPadding(0,0,0,0);
        if(selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(ContextColors.getColor(context, R.color.colorAccent));
            holder.cardView.setContentPadding(padding, padding, padding, padding);
        }

        ImageLoader.with(context).asBitmap().load(useFileThumbs ? thumb : rawID).centerCrop().into(holder.imageView);
    }

    public interface DesignClickListener {
    }

    public class TempViewHolder extends RecyclerView.z  {
        public ImageView imageView;
        public CardView cardView;

        public TempViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
            cardView = (CardView)v.findViewById(R.id.all_rel);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        // Tapping the template that is already selected does nothing.
                        if (l() != selectedPosition) {
                            TemplateInfo info = templates.get(l());
                            // The listener must be the activity's TemplateSelectListener, or the
                            // cast throws ClassCastException.
                            MainCodeActivity$TemplateSelectListener templateListener = (MainCodeActivity$TemplateSelectListener) listener;
                            MainCodeActivity activity = templateListener.this$0;
                            activity.designEdited = false;
                            // Puts the editor back to default mode with the design panel showing
                            // and clears all three background highlights before loading. Any
                            // exception is only logged.
                            try {
                                activity.selectedMode = "DEFAULT";
                                activity.modeButton.setBackgroundResource(R.drawable.layout_btn_solidfree);
                                activity.actionContainer.setEnabled(true);
                                activity.actionContainer.setClickable(true);
                                activity.actionIcon.setAlpha(1.0F);
                                activity.actionText.setAlpha(1.0F);
                                activity.applyAction("remove");
                                activity.editPanel.setVisibility(View.GONE);
                                activity.designPanel.setVisibility(View.VISIBLE);
                                activity.bgPatternAdapter.setSelectedPosition(500);
                                activity.bgTextureAdapter.setSelectedPosition(500);
                                activity.bgColorAdapter.setSelectedPosition(500);
                                activity.loadTemplate(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the load attempt even if it threw, so the tapped template
                            // is marked selected either way.
                            selectedPosition = l();
                            MainDesignAdapter.this.a.b();
                        }
                    }
                }
            });
        }
    }
}
