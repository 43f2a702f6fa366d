/*
 * Fills a CellAdapter grid from StickerItem entries: getItem returns the item itself, and bind
 * looks up the item's path as a drawable name at runtime and has Glide load it into the cell's
 * sticker_img.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

/**
 * A sticker set's grid: each cell shows the drawable named by its item's path.
 */
public class StickerAdapter extends CellAdapter {
    public ArrayList<StickerItem> items;

    public StickerAdapter(Context context, ArrayList<StickerItem> items) {
        super(context, R.layout.item_sticker);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void bind(View cell, int position) {
        // getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(items.get(position).path, "drawable", context.getPackageName());
        Glide.with(context).load(resId).into((ImageView) cell.findViewById(R.id.sticker_img));
    }
}
