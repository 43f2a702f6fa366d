/*
 * Feeds a CellAdapter grid from a list of file paths: getCount and getItem read straight from
 * imagePaths, and bind loads each path's file with Glide as a center-cropped bitmap into the
 * cell's thumb_img.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

/**
 * The saved pictures, one cell per PNG path. The list is shared with PictureListFragment, which
 * removes deleted entries.
 */
public class PictureGridAdapter extends CellAdapter {
    /**
     * Held by reference, so entries removed from the same list by its owner change what getCount
     * and getItem return.
     */
    public ArrayList<String> imagePaths;

    public PictureGridAdapter(Context context, ArrayList<String> imagePaths) {
        super(context, R.layout.item_grid_thumb);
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
    public void bind(View cell, int position) {
        Glide.with(context).asBitmap().load(new File(imagePaths.get(position))).centerCrop().into((ImageView) cell.findViewById(R.id.thumb_img));
    }
}
