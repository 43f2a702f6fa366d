package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

/**
 * The "more apps" grid on the home screen. The three lists are parallel: entry i is one app, its
 * icon is loaded from imageUrls with Glide and its name shown under it.
 */
public class MoreAppsAdapter extends CellAdapter {
    public ArrayList<String> appUrls;
    public ArrayList<String> imageUrls;
    public ArrayList<String> appNames;

    public MoreAppsAdapter(Context context, ArrayList<String> appUrls, ArrayList<String> imageUrls, ArrayList<String> appNames) {
        super(context, R.layout.item_more_app);
        this.appUrls = appUrls;
        this.imageUrls = imageUrls;
        this.appNames = appNames;
    }

    @Override
    public int getCount() {
        return appUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return appUrls.get(position);
    }

    @Override
    public void bind(View cell, int position) {
        Glide.with(context).load(imageUrls.get(position)).into((ImageView) cell.findViewById(R.id.app_img));
        ((TextView) cell.findViewById(R.id.app_name)).setText(appNames.get(position));
    }
}
