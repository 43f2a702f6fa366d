/*
 * Deletes a saved design once the user confirms: its template, component and text rows, its
 * thumbnail file, and the image files linked to its shape components. The design is found by the
 * list index captured when the dialog was built, and on success it is removed from the fragment's
 * list and the adapter refreshed. An exception while deleting the main rows skips all file and
 * list cleanup; an exception on one shape's image only skips that shape.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

import unnamed.MyDesignFragment;
import unnamed.StickerInfo;
import unnamed.TemplateDatabaseHelper;

public class DesignDeleteConfirmedListener implements DialogInterface.OnClickListener {
    public final MyDesignFragment fragment;
    /**
     * Index into fragment.templates taken when the dialog was built; the list must not change
     * before the tap, or a different design is deleted.
     */
    public final int position;

    public DesignDeleteConfirmedListener(MyDesignFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TemplateInfo myCreation = this.fragment.templates.get(this.position);
        boolean isSuccess;
        TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(this.fragment.getActivity());
        // Shape components are fetched before the DELETE statements run, while the template's rows
        // still exist.
        ArrayList<StickerInfo> components = dbHelper.getComponentsByTemplate(myCreation.gett_id(), "SHAPE");
        int templateId = myCreation.gett_id();
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // No transaction wraps these statements, so if a later one throws, earlier deletions
            // remain and isSuccess is false.
            database.execSQL("DELETE FROM TEMPLATES WHERE TEMPLATE_ID='" + templateId + "'");
            database.execSQL("DELETE FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + templateId + "'");
            database.execSQL("DELETE FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'");
            database.close();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        if (isSuccess) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.design_del_success), Toast.LENGTH_LONG).show();
            // The rows are gone, so the linked images and the list entry go too, whether or not
            // the thumbnail file was still there to delete.
            this.fragment.deleteFile(Uri.parse(myCreation.getThumbUri()));
            for (int j = 0; j < components.size(); j++) {
                // Each shape has its own try, so one failing lookup or delete does not stop the
                // remaining shapes.
                try {
                    // The shape's componentId is the template key for its IMAGE rows; only the
                    // first match's file is deleted, then every IMAGE row under that match's
                    // templateId.
                    ArrayList<StickerInfo> locations = dbHelper.getComponentsByTemplate(components.get(j).componentId, "IMAGE");
                    if (locations.size() > 0) {
                        this.fragment.deleteFile(Uri.parse(locations.get(0).resName));
                        int id = locations.get(0).templateId;
                        try {
                            SQLiteDatabase database2 = dbHelper.getWritableDatabase();
                            database2.execSQL("DELETE FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + id + "' AND TYPE = 'IMAGE'");
                            database2.close();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Removed by object rather than by index, then the list is redrawn.
            this.fragment.templates.remove(myCreation);
            this.fragment.adapter.notifyDataSetChanged();
        }
        // Reached on both the success and failure paths.
        dbHelper.close();
    }
}
