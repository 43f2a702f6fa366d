/*
 * Makes the clicked ImageView the selected photo, closes sub-panels, clears panel state, shows the
 * effect panel and opens the image source dialog with argument 1.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.view.View;
import android.widget.ImageView;

public class ImageSelectListener implements View.OnClickListener {

    public final MainCodeActivity activity;


    public ImageSelectListener(MainCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPhotoView=(ImageView)v;
        activity.closeSubPanels();
        activity.clearPanelState();
        activity.effectPanel.setVisibility(View.VISIBLE);
        activity.showImageSourceDialog(1);
    }
}
