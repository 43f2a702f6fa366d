package cylatec.squareblurinstaartpic.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import cylatec.squareblurinstaartpic.R;

import unnamed.PictureListFragment;

public class PictureDeleteConfirmedListener implements DialogInterface.OnClickListener {
    public final PictureListFragment fragment;
    public final String path;

    public PictureDeleteConfirmedListener(PictureListFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The toast and media scan happen only if the file existed. The list entry for path is
        // removed either way.
        File file = new File(this.path);
        if (file.exists()) {
            file.delete();
            // Let the media scanner drop the removed file from the gallery
            this.fragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.creation_del_success), Toast.LENGTH_LONG).show();
        }
        this.fragment.imagePaths.remove(this.path);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
