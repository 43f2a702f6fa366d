package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

/**
 * Thumbnails of the built-in ("DEFAULT") templates. Their thumb uri is the name of a raw
 * resource, looked up by name as MainDesignAdapter does.
 */
public class TemplateGridAdapter extends CellAdapter {
    public ArrayList<TemplateInfo> templates;

    public TemplateGridAdapter(Context context, ArrayList<TemplateInfo> templates) {
        super(context, R.layout.item_grid_thumb);
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public void bind(View cell, int position) {
        int rawID = context.getResources().getIdentifier(templates.get(position).getThumbUri(), "raw", context.getPackageName());
        Glide.with(context).asBitmap().load(rawID).centerCrop().into((ImageView) cell.findViewById(R.id.thumb_img));
    }
}
