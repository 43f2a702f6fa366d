package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

/**
 * Thumbnails of the saved ("USER") designs. Their thumb uri is the path of the PNG written when
 * the design was saved. The list is shared with MyDesignFragment, which removes deleted entries.
 */
public class DesignGridAdapter extends TemplateGridAdapter {

    public DesignGridAdapter(Context context, ArrayList<TemplateInfo> templates) {
        super(context, templates);
    }

    @Override
    public void bind(View cell, int position) {
        Glide.with(context).asBitmap().load(new File(templates.get(position).getThumbUri())).centerCrop().into((ImageView) cell.findViewById(R.id.thumb_img));
    }
}
