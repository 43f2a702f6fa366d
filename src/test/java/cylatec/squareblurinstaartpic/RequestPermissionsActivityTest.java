/*
 * Checks the permission screen, which is started with a previous_intent extra. On creation it asks
 * for all of RequestPermissionsActivity.permissions under request code 1, and the system's reply
 * decides what follows. After a grant it relaunches the wrapped intent and finishes. A denial with
 * a rationale due makes it ask again, and a denial without one makes it finish with nothing
 * started. The answer helper plays the system's part: it takes the ACTION_REQUEST_PERMISSIONS
 * intent that Robolectric recorded and returns the names and results.
 */
package cylatec.squareblurinstaartpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cylatec.squareblurinstaartpic.Activity.RequestPermissionsActivity;
import cylatec.squareblurinstaartpic.Activity.SaveImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Asks for the app's permissions and, once all are granted, starts the screen it was handed. */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsActivityTest {

    @Test
    public void grantsRelaunchThePreviousIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent previous = new Intent(app, SaveImageActivity.class).putExtra("path", "/x/Image_1.png");
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class,
                new Intent(app, RequestPermissionsActivity.class).putExtra("previous_intent", previous)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 and the whole permission array show that everything is asked for in a
        // single request.
        assertEquals(1, request.requestCode);
        assertArrayEquals(RequestPermissionsActivity.permissions, request.requestedPermissions);

        // A refusal the user may still change asks again and starts nothing else.
        int[] results = new int[request.requestedPermissions.length];
        // A new int[] is all zeros, which equals PERMISSION_GRANTED, so only index 1 is refused.
        results[1] = PackageManager.PERMISSION_DENIED;
        // A rationale is due for just that permission, so its refusal counts as one the user can
        // still reverse.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[1], true);
        answer(activity, results);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).peekNextStartedActivity().getAction());

        // The shadow application now reports every requested permission as granted, and the
        // all-zero reply that follows takes the grant path.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        answer(activity, new int[request.requestedPermissions.length]);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/x/Image_1.png", started.getStringExtra("path"));
        // The relaunch carries FLAG_ACTIVITY_NO_ANIMATION as its only flag, and the wrapped
        // intent's path extra is kept.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusalTheSystemGivesAtOnceClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class,
                new Intent(app, RequestPermissionsActivity.class).putExtra("previous_intent", new Intent(app, SaveImageActivity.class))).setup().get();
        // don't ask again: the system refuses without asking, and no rationale is due
        int[] results = new int[RequestPermissionsActivity.permissions.length];
        // Index 2 is refused with no rationale set for it.
        results[2] = PackageManager.PERMISSION_DENIED;
        answer(activity, results);
        assertTrue(activity.isFinishing());
        // No started activity means the screen neither asked again nor relaunched anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The system's answer to the pending permission request. */
    private void answer(RequestPermissionsActivity activity, int[] results) {
        // Robolectric records the request both as started-for-result and as plain started; both
        // queues are drained, so later getNextStartedActivity calls see only what the screen
        // starts afterwards.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(request, shadowOf(activity).getNextStartedActivity());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, RequestPermissionsActivity.permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The results are sent back under the names of the full permission array, in the same
        // order as the results.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }
}
