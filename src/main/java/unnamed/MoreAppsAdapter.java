package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

/**
 * The "more apps" grid on the home screen. The three lists are parallel: entry i is one app, its
 * icon is loaded from imageUrls with Glide and its name shown under it.
 */
public class MoreAppsAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> appUrls;
    public ArrayList<String> imageUrls;
    public ArrayList<String> appNames;

    public MoreAppsAdapter(Context context, ArrayList<String> appUrls, ArrayList<String> imageUrls, ArrayList<String> appNames) {
        this.context = context;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false);
        }
        ImageView appImage = (ImageView) view.findViewById(R.id.app_img);
        TextView appName = (TextView) view.findViewById(R.id.app_name);
        Glide.with(context).load(imageUrls.get(position)).into(appImage);
        appName.setText(appNames.get(position));
        return view;
    }
}
