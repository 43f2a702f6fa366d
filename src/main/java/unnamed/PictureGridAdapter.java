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

import cylatec.squareblurinstaartpic.R;

/**
 * The saved pictures, one cell per PNG path. The list is shared with PictureListFragment, which
 * removes deleted entries.
 */
public class PictureGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> imagePaths;

    public PictureGridAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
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
        Glide.with(context).asBitmap().load(new File(imagePaths.get(position))).centerCrop().into(thumb);
        return view;
    }
}
