package cylatec.squareblurinstaartpic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

/**
 * Asks for every permission in the list. It relaunches previousIntent once all are granted, asks
 * again after a refusal the user may still change, and otherwise closes.
 */
public class RequestPermissionsActivity extends Activity
{
    public Intent previousIntent;
    public static String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE","android.permission.ACCESS_WIFI_STATE", "android.permission.INTERNET"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must carry an Intent under "previous_intent".
        previousIntent = (Intent) getIntent().getExtras().get("previous_intent");
        Trace.beginSection("requestPermissions");
        requestPermissions(permissions,1);
        Trace.endSection();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        int length = grantResults.length;
        boolean allGranted = true;
        for (int i = 0;i < length;i++)
        {
            // The first refusal ends the check. An empty result array
            // counts as all granted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Together with overridePendingTransition(0, 0),
            // neither the opening nor the closing screen animates.
            previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(previousIntent);
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        // A refusal the system gave at once (don't ask again, or a permission this system never
        // grants) ends the screen; any other refusal asks for the whole list again.
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(requestedPermissions[i])) {
                finish();
                return;
            }
        }
        Trace.beginSection("requestPermissions");
        requestPermissions(permissions, 1);
        Trace.endSection();
    }
}
