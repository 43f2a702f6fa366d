package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * What the app's grid and list adapters share: one cell per item, inflated from one layout and
 * filled by the subclass.
 */
public abstract class CellAdapter extends BaseAdapter {
    public Context context;
    public final int layoutId;

    public CellAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** Fills the cell with the item at position. */
    public abstract void bind(View cell, int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        bind(view, position);
        return view;
    }
}
