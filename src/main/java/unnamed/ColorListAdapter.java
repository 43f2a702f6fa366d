package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cylatec.squareblurinstaartpic.R;

/**
 * A row of colour swatches, one per "#RRGGBB" entry of colors; position i is colors[i].
 */
public class ColorListAdapter extends CellAdapter {
    public String[] colors;

    public ColorListAdapter(Context context, String[] colors) {
        super(context, R.layout.item_color);
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public void bind(View cell, int position) {
        cell.findViewById(R.id.color_view).setBackgroundColor(Color.parseColor(colors[position]));
    }
}
