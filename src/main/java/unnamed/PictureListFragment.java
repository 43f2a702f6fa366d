/*
 * Shows the saved PNG pictures from the app's picture directory in a grid, newest first, or shows
 * an empty-state text when there are none. Each view creation rescans the directory and rebuilds
 * the path list and adapter. A change in the user-visible hint detaches and reattaches the
 * fragment to force that rescan. A tap opens the picture in SaveImageActivity. A long press opens
 * an options dialog whose open, delete and cancel buttons pass the fragment, path, position and
 * dialog to separate listener classes. confirmDelete shows a yes/no prompt wired to its own
 * listeners.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import cylatec.squareblurinstaartpic.Activity.SaveImageActivity;
import cylatec.squareblurinstaartpic.Fragment.PictureDeleteConfirmedListener;
import cylatec.squareblurinstaartpic.Fragment.PictureDeleteCancelledListener;
import cylatec.squareblurinstaartpic.Fragment.PictureOpenOptionListener;
import cylatec.squareblurinstaartpic.Fragment.PictureDeleteOptionListener;
import cylatec.squareblurinstaartpic.Fragment.PictureCancelOptionListener;
import cylatec.squareblurinstaartpic.MyApplication;
import cylatec.squareblurinstaartpic.R;

public class PictureListFragment extends Fragment {
    /**
     * Holds the files from the last scan, sorted newest first when non-empty, or null if the
     * listing failed.
     */
    public File[] pictureFiles;
    public GridView gridView;
    /**
     * Absolute paths in the same order as the grid, so a click position indexes straight into this
     * list.
     */
    public ArrayList<String> imagePaths;
    public TextView emptyText;
    /**
     * Created only when at least one picture exists.
     */
    public PictureGridAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The hint can be set before the fragment is attached; then there is no manager, and only
        // the hint is stored.
        if (getFragmentManager() != null) {
            // Detach and re-attach to refresh the fragment's views
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            // commit schedules the transaction, so the views are rebuilt when it runs, not here.
            transaction.commit();
        }
    }

    /**
     * Both buttons get listener objects built with this fragment, and the yes listener also
     * receives the path to delete.
     */
    public void confirmDelete(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setMessage(getResources().getString(R.string.dlg_delete_msg));
        builder.setPositiveButton(getResources().getString(R.string.yes), new PictureDeleteConfirmedListener(this, path));
        builder.setNegativeButton(getResources().getString(R.string.no), new PictureDeleteCancelledListener(this));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this instance across configuration changes, so the fields survive while the views
        // are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    @SuppressLint({"ResourceType"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.frag_mypicture, viewGroup, false);
        gridView = view.findViewById(R.id.gridview);
        emptyText = view.findViewById(R.id.txt_no);
        // A new list on every view creation, so a rebuilt adapter never sees paths from an earlier
        // scan.
        imagePaths = new ArrayList<>();
        // listFiles returns null when the directory cannot be read, and the next check treats that
        // the same as an empty folder.
        this.pictureFiles = PictureStorage.getPictureDir(getContext()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches ".png" anywhere in the name, so a name like a.png.bak also passes.
                return name.contains(".png");
            }
        });
        if (pictureFiles == null || pictureFiles.length <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.GONE);
        } else {
            // The snackbar hint can only appear when at least one picture exists and the
            // preference check allows it.
            if (HintPreferences.shouldShowHint(MyApplication.getContext())) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.press2), Snackbar.LENGTH_LONG).show();
            }
            gridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // Newest pictures first
            Arrays.sort(this.pictureFiles, new Comparator<File>() {
                public int compare(File file, File file2) {
                    // The arguments are swapped to sort in descending order: a file modified at
                    // 2000 ms comes before one modified at 1000 ms.
                    return Long.valueOf(file2.lastModified()).compareTo(Long.valueOf(file.lastModified()));
                }
            });
            this.imagePaths.clear();
            int i = 0;
            while (true) {
                // Copies the paths in sorted order, so imagePaths index i matches grid position i.
                if (i >= pictureFiles.length) {
                    break;
                }
                imagePaths.add(pictureFiles[i].getAbsolutePath());
                i++;
            }
            adapter = new PictureGridAdapter(getActivity(), imagePaths);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    Intent intent = new Intent(getContext(), SaveImageActivity.class);
                    // The picture's absolute path is passed under the "path" extra.
                    intent.putExtra("path", imagePaths.get(i));
                    startActivity(intent);
                }
            });
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                    PictureListFragment fragment = PictureListFragment.this;
                    String path = fragment.imagePaths.get(i);
                    Dialog dialog = new Dialog(fragment.getActivity());
                    // It must be requested before setContentView, otherwise the window throws.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.options_dialog);
                    dialog.findViewById(R.id.open).setOnClickListener(new PictureOpenOptionListener(fragment, dialog, path));
                    // The delete listener gets the grid position as well as the path.
                    dialog.findViewById(R.id.delete).setOnClickListener(new PictureDeleteOptionListener(fragment, path, i, dialog));
                    dialog.findViewById(R.id.cancel).setOnClickListener(new PictureCancelOptionListener(fragment, dialog));
                    dialog.show();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        // Returned in both the empty and the populated state.
        return view;
    }
}
