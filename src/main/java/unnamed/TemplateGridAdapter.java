package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

/**
 * Thumbnails of the built-in ("DEFAULT") templates. Their thumb uri is the name of a raw
 * resource, looked up by name as MainDesignAdapter does.
 */
public class TemplateGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<TemplateInfo> templates;

    public TemplateGridAdapter(Context context, ArrayList<TemplateInfo> templates) {
        this.context = context;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_thumb, parent, false);
        }
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb_img);
        int rawID = context.getResources().getIdentifier(templates.get(position).getThumbUri(), "raw", context.getPackageName());
        Glide.with(context).asBitmap().load(rawID).centerCrop().into(thumb);
        return view;
    }
}
