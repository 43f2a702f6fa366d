/*
 * Shows the user's saved designs, the templates of type "USER" in descending order, in a grid, or
 * a "none" text when there are none. A tap opens MainCodeActivity with the tapped cell's window
 * position and size. A long press opens an open/delete/cancel dialog, and delete goes through a
 * yes/no confirmation. Templates are reloaded in onCreateView when there is no saved state and
 * again on every onResume. The instance is retained across configuration changes, so these fields
 * outlive the views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Fragment.DesignDeleteConfirmedListener;
import cylatec.squareblurinstaartpic.Fragment.DesignDeleteCancelledListener;
import cylatec.squareblurinstaartpic.Fragment.DesignOpenOptionListener;
import cylatec.squareblurinstaartpic.Fragment.DesignDeleteOptionListener;
import cylatec.squareblurinstaartpic.Fragment.DesignCancelOptionListener;
import cylatec.squareblurinstaartpic.MyApplication;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

public class MyDesignFragment extends Fragment {
    /**
     * Replaced by a new adapter on each load that finds templates.
     */
    public DesignGridAdapter adapter;
    public TextView emptyView;
    public GridView gridView;
    public TemplateDatabaseHelper dbHelper;
    /**
     * Set on every load; it can be null or empty when the query finds nothing.
     */
    public ArrayList<TemplateInfo> templates;

    /**
     * Each visibility change detaches and reattaches this fragment so its view is rebuilt. This is
     * skipped while it has no fragment manager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }

    /**
     * Returns false with no broadcast when the file at the uri's path is missing. Otherwise the
     * media-scan broadcast is sent whether or not the delete worked, and the delete result is
     * returned. Needs an attached activity.
     */
    public boolean deleteFile(Uri uri) {
        File file = new File(uri.getPath());
        if (!file.exists()) {
            return false;
        }
        boolean deleted = file.delete();
        getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return deleted;
    }

    /**
     * Needs gridView and emptyView from onCreateView and an attached activity. The database helper
     * is opened and closed on each call.
     */
    public void loadTemplates() {
        FragmentActivity activity = getActivity();

        dbHelper = new TemplateDatabaseHelper(activity);
        templates = dbHelper.getTemplatesDescending("USER");
        dbHelper.close();
        // A null or empty result shows the empty text, hides the grid and returns before any
        // adapter or listener is set.
        if (templates == null || templates.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            return;
        }
        // The hint snackbar can appear only when there are templates to press.
        if (HintPreferences.shouldShowHint(MyApplication.getContext())) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.press), Snackbar.LENGTH_LONG).show();
        }
        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        DesignGridAdapter gridAdapter = new DesignGridAdapter(getActivity(), this.templates);
        this.adapter = gridAdapter;
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The grid position i becomes the "index" extra of the opened activity.
                openTemplate(view, i);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Returning true consumes the long press, so the item click does not fire as well.
                showOptionsDialog(i);
                return true;
            }
        });
    }

    public void showDeleteConfirm(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        String message = getResources().getString(R.string.dlg_delete_msg);
        builder.setMessage(message);
        // The yes listener gets the position so it knows which template to delete.
        builder.setPositiveButton(getResources().getString(R.string.yes), new DesignDeleteConfirmedListener(this, position));
        builder.setNegativeButton(getResources().getString(R.string.no), new DesignDeleteCancelledListener(this));
        builder.create().show();
    }

    public void openTemplate(View view, int i) {
        // Window coordinates of the cell. For example, a 200×200 cell at window point (40, 120)
        // sends left=40, top=120, width=200 and height=200.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        startActivity(new Intent(getContext(), MainCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("left", location[0]).putExtra("top", location[1]).putExtra("width", view.getWidth()).putExtra("height", view.getHeight()).putExtra("loadUserFrame", true).putExtra("index", i).putExtra("isAnim_open", true).putExtra("temp_type", "USER").putExtra("style", "design"));
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this instance, and so templates and adapter, when the activity is recreated.
        setRetainInstance(true);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Templates are re-queried on every onResume call, not only when the view is created.
        loadTemplates();
    }

    public void showOptionsDialog(final int i) {
        final Dialog dialog = new Dialog(getActivity());
        // It must be requested before setContentView, or the call throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_dialog);
        // Each option listener gets this dialog, and the open and delete listeners also get the
        // position.
        dialog.findViewById(R.id.open).setOnClickListener(new DesignOpenOptionListener(this, dialog, i));
        dialog.findViewById(R.id.delete).setOnClickListener(new DesignDeleteOptionListener(this, i, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(new DesignCancelOptionListener(this, dialog));
        dialog.show();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.frag_mydesign, viewGroup, false);
        this.gridView = view.findViewById(R.id.gridview);
        this.emptyView = view.findViewById(R.id.txt_no);
        // Loads only when there is no saved bundle. With saved state, loading is left to onResume.
        if (bundle == null) {
            loadTemplates();
        }
        return view;
    }
}
