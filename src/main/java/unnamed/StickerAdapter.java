package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

/**
 * A sticker set's grid: each cell shows the drawable named by its item's path.
 */
public class StickerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<StickerItem> items;

    public StickerAdapter(Context context, ArrayList<StickerItem> items) {
        this.context = context;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        }
        ImageView sticker = (ImageView) view.findViewById(R.id.sticker_img);
        int resId = context.getResources().getIdentifier(items.get(position).path, "drawable", context.getPackageName());
        Glide.with(context).load(resId).into(sticker);
        return view;
    }
}
