package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cylatec.squareblurinstaartpic.R;

/**
 * A row of colour swatches, one per "#RRGGBB" entry of colors; position i is colors[i].
 */
public class ColorListAdapter extends BaseAdapter {
    public Context context;
    public String[] colors;

    public ColorListAdapter(Context context, String[] colors) {
        this.context = context;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        }
        view.findViewById(R.id.color_view).setBackgroundColor(Color.parseColor(colors[position]));
        return view;
    }
}
