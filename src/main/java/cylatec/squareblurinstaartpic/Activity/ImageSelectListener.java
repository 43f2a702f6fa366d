package cylatec.squareblurinstaartpic.Activity;

import android.view.View;
import android.widget.ImageView;

public class ImageSelectListener implements ImageView.OnClickListener {

    public final MainCodeActivity activity;


    public ImageSelectListener(MainCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Records the tapped view as the current one before the editor is refreshed and option 1
        // opens.
        activity.selectedImageView=(ImageView)v;
        activity.onImageSelected();
        activity.refreshEditor();
        activity.optionsPanel.setVisibility(View.VISIBLE);
        activity.showOption(1);
    }
}
