/*
 * Runs MainActivity under Robolectric and checks its launch buttons, the permission request, the
 * rating and exit dialogs on Back, and the more-apps grid, which is filled from a JSON list cached
 * in shared preferences together with its fetch time. Whether a start fetches is judged from
 * outside: fetched() waits for background threads started during the test and reports whether
 * anything was logged under CallAPI. Every test also fails if any thread dies with an uncaught
 * exception, which is how a crashing fetch worker shows up.
 */
package cylatec.squareblurinstaartpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import cylatec.squareblurinstaartpic.Activity.FixedTempListActivity;
import cylatec.squareblurinstaartpic.Activity.MainActivity;
import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.Activity.MyCreationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The home screen: start, the more-apps grid and its cache, the three ways in, Back's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Two entries, so the grid's count is 2 and position 1 is Crop.
     */
    private static final String LIST = "[{\"app_name\":\"Blur\",\"url\":\"https://apps.example/blur\",\"app_img\":\"https://apps.example/b.png\"},"
            + "{\"app_name\":\"Crop\",\"url\":\"https://apps.example/crop\",\"app_img\":\"https://apps.example/c.png\"}]";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Threads alive when the test instance is built; JUnit builds one instance per test, so
     * fetched() can tell which threads this test started.
     */
    private final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
    private final List<Throwable> uncaught = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    /**
     * Swapped in before each test so a background worker's exception is recorded instead of lost;
     * the old handler is put back afterwards.
     */
    @Before
    public void catchWorkerDeaths() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
    }

    /**
     * Waits for the fetch threads first, so an exception they throw late still lands in uncaught
     * before the handler is restored and the list checked.
     */
    @After
    public void fetchEndsQuietly() throws InterruptedException {
        fetched();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void startShowsButtonsBannerAndAsksForPermissionsOnce() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.gallery).isShown() && home.findViewById(R.id.btn_Freestyle).isShown()
                && home.findViewById(R.id.btn_mycreation).isShown());
        assertTrue(home.findViewById(R.id.adView1) instanceof AdView);
        assertEquals(10, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void freshCacheFillsTheGridWithoutFetchingAndATapOpensTheAppOrToasts() throws InterruptedException {
        // Cached 5 hours ago counts as fresh: the grid fills from the cache and no fetch is made.
        cache(LIST, 5);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.more_app);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Crop", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.app_name)).getText().toString());
        assertFalse(fetched());

        // Position 1 opens the second entry's url with ACTION_VIEW.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/crop", view.getDataString());
        // With activity checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, so the second tap ends in the app's toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleCacheIsFetchedWhenOnlineAndKeptWhenTheFetchFailsOrOffline() throws InterruptedException {
        // Cached 7 hours ago counts as stale: a fetch starts and the grid stays empty, and since
        // the fetch fails under the test, the stored list and time stay as they were.
        String stored = cache(LIST, 7);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(fetched());
        assertNull(((GridView) home.findViewById(R.id.more_app)).getAdapter());
        assertEquals(LIST, prefs().getString("splash1_json", ""));
        assertEquals(stored, prefs().getString("time_of_get_app_splash", ""));
        assertFalse(home.isFinishing());

        // Cleared so fetched() sees only logs from the offline start.
        ShadowLog.clear();
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class);
        // With no active network, the stale cache is shown as it is and nothing is fetched.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(2, ((GridView) offline.setup().get().findViewById(R.id.more_app)).getAdapter().getCount());
        assertFalse(fetched());
    }

    @Test
    public void emptyCacheOrEmptyListIsFetchedAndBadJsonIsCaught() throws InterruptedException {
        // With no cache at all, a fetch runs and the stored list stays empty.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(fetched());
        assertEquals("", prefs().getString("splash1_json", ""));
        assertFalse(home.isFinishing());

        // An empty list cached an hour ago is fetched again; unparsable JSON is caught, leaving
        // the grid without an adapter and making no fetch.
        for (String json : new String[]{"[]", "{not json"}) {
            ShadowLog.clear();
            cache(json, 1);
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull(((GridView) home.findViewById(R.id.more_app)).getAdapter());
            assertEquals(json.equals("[]"), fetched());
        }
    }

    @Test
    public void theThreeButtonsOpenFreestyleTemplatesAndMyCreations() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Freestyle opens the editor with temp_type FREESTYLE; the other two open the template
        // list and the saved creations.
        home.findViewById(R.id.btn_Freestyle).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainCodeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("FREESTYLE", editor.getStringExtra("temp_type"));
        home.findViewById(R.id.gallery).performClick();
        assertEquals(FixedTempListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_mycreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForARatingUntilRatedThenOffersExit() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any rating, Back shows the rating dialog; maybe stores rateus false and falls
        // through to the exit dialog, which btn_no closes.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.maybe).performClick();
        // The default is true, so this passes only if false was written.
        assertFalse(home.getSharedPreferences("rate", 0).getBoolean("rateus", true));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && exit.findViewById(R.id.btn_rate) != null);
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());

        home.onBackPressed();
        // The second Back still asks for a rating; a star tap stores rateus true and opens a
        // feedback dialog whose btn_yes closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.star123).performClick();
        assertTrue(home.getSharedPreferences("rate", 0).getBoolean("rateus", false));
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Thanks For Give FeedBack", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.btn_yes).performClick();
        assertEquals("Thnank For Submit Feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());

        // Once rated, Back goes straight to the exit dialog, recognised by its btn_rate.
        home.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate));
    }

    @Test
    public void rateNowRatesWithFiveStarsAndTheExitDialogRatesOrEnds() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Rate now closes the dialog, stores rateus true and opens the store page through a market
        // uri.
        rating.findViewById(R.id.ratenow).performClick();
        assertFalse(rating.isShowing());
        assertTrue(home.getSharedPreferences("rate", 0).getBoolean("rateus", false));
        assertEquals("market://details?id=cylatec.squareblurinstaartpic", shadowOf(home).getNextStartedActivity().getDataString());

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog's rate button opens the store's web page instead.
        exit.findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=cylatec.squareblurinstaartpic&hl=en",
                shadowOf(home).getNextStartedActivity().getDataString());
        // btn_yes ends the process with System.exit, which would end the test JVM: only its listener is checked.
        assertTrue(exit.isShowing() && exit.findViewById(R.id.btn_yes).hasOnClickListeners());
    }

    private SharedPreferences prefs() {
        // The preferences file is named after the app_name string and opened in private mode (0).
        return app.getSharedPreferences(app.getString(R.string.app_name), 0);
    }

    /** Stores the more-apps list as fetched the given hours ago; returns the stored time. */
    private String cache(String json, int hoursAgo) {
        // Local time minus the given hours, written as day-month-year and hours:minutes:seconds;
        // for example, 7 hours back from 14:00 stores 07:00:00 of the same day.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        String time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(when.getTime());
        prefs().edit().putString("splash1_json", json).putString("time_of_get_app_splash", time).commit();
        return time;
    }

    /** Waits for the fetch threads started since the test began; true if a fetch was made. */
    private boolean fetched() throws InterruptedException {
        // Only threads that are new since the test instance was built and carry the default
        // Thread-N name are joined, each for up to 30 seconds; one still running fails the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(30000);
                assertFalse(t.isAlive());
            }
        }
        // A fetch is detected by any log under the CallAPI tag, which is why callers clear
        // ShadowLog before each round they judge.
        return !ShadowLog.getLogsForTag("CallAPI").isEmpty();
    }
}
