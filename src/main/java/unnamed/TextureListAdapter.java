/*
 * Feeds CellAdapter from a bare int array of drawable ids: the count is the array length, the item
 * is the boxed id, and each bound cell gets its drawable loaded by Glide, centre-cropped, into
 * texture_img.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cylatec.squareblurinstaartpic.R;

/**
 * A row of texture thumbnails, one per drawable id; position i shows drawableIds[i].
 */
public class TextureListAdapter extends CellAdapter {
    public int[] drawableIds;

    public TextureListAdapter(Context context, int[] drawableIds) {
        super(context, R.layout.item_texture);
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returned boxed as an Integer; a position outside 0 to length minus 1 throws.
        return drawableIds[position];
    }

    @Override
    public void bind(View cell, int position) {
        Glide.with(context).load(drawableIds[position]).centerCrop().into((ImageView) cell.findViewById(R.id.texture_img));
    }
}
