package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cylatec.squareblurinstaartpic.R;

/**
 * A row of texture thumbnails, one per drawable id; position i shows drawableIds[i].
 */
public class TextureListAdapter extends BaseAdapter {
    public Context context;
    public int[] drawableIds;

    public TextureListAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_texture, parent, false);
        }
        ImageView texture = (ImageView) view.findViewById(R.id.texture_img);
        Glide.with(context).load(drawableIds[position]).centerCrop().into(texture);
        return view;
    }
}
