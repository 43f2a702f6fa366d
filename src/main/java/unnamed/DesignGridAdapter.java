package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

/**
 * Thumbnails of the saved ("USER") designs. Their thumb uri is the path of the PNG written when
 * the design was saved. The list is shared with MyDesignFragment, which removes deleted entries.
 */
public class DesignGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<TemplateInfo> templates;

    public DesignGridAdapter(Context context, ArrayList<TemplateInfo> templates) {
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
        Glide.with(context).asBitmap().load(new File(templates.get(position).getThumbUri())).centerCrop().into(thumb);
        return view;
    }
}
