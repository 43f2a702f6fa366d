/*
 * Shows the built-in templates in a grid and opens the editor on the one tapped. onCreate starts
 * the Mobile Ads SDK, posts the building of an adaptive banner to the container view, loads
 * templates of type "DEFAULT" from the database, and binds them to the grid. A tap records the
 * cell's window position and size and passes them, with its index, to MainCodeActivity. The banner
 * is paused, resumed and destroyed with the activity, and back returns to MainActivity.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.R;

import unnamed.TemplateGridAdapter;
import unnamed.TemplateDatabaseHelper;

public class FixedTempListActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int NO_POSITION = 0;

    /**
     * Null until the posted runnable in onCreate has run, which is why each lifecycle hook checks
     * it.
     */
    public AdView adView;
    /**
     * Default cell size and origin; they are overwritten with the tapped cell's real bounds before
     * each launch.
     */
    public int itemHeight;
    public int selectedIndex;

    public GridView gridView;
    public int itemLeft;
    public int itemTop;
    public int itemWidth;

    public ArrayList<TemplateInfo> templates;

    public FrameLayout adContainer;

    {
        // The instance initializer runs before the constructor body, so before any tap the
        // defaults are 300x300 at (0, 0).
        itemHeight = 300;
        selectedIndex = 0;
        itemWidth = 300;
    }

    public FixedTempListActivity() {
        itemLeft = 0;
        itemTop = 0;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, instead of returning to whatever
        // was beneath it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back1) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_design);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers building the banner until the container's message queue runs it, after
        // onCreate has returned.
        adContainer.post(new Runnable() {
            public void run() {
                adView = new AdView(FixedTempListActivity.this);
                adView.setAdUnitId(getString(R.string.Admob_banner));
                // Clears anything already in the container so that only this one banner is shown.
                adContainer.removeAllViews();
                adContainer.addView(adView);

                Display display = FixedTempListActivity.this.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // The adaptive size takes the width in dp: for example, 1080 px at density 2.75
                // gives 392 dp after truncation.
                int adWidth = (int) (widthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FixedTempListActivity.this, adWidth);

                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest(new AdRequest.Builder());

                adView.loadAd(adRequest);
            }
        });
        gridView = findViewById(R.id.gridview);
        findViewById(R.id.back1).setOnClickListener(this);

        Context context = getApplicationContext();

        TemplateDatabaseHelper db = new TemplateDatabaseHelper(context);

        // Templates of the "DEFAULT" type, in the order the helper returns them. A grid position
        // maps to the same index in this list and is sent as "index".
        templates = db.getTemplatesAscending("DEFAULT");

        TemplateGridAdapter adapter = new TemplateGridAdapter(FixedTempListActivity.this, templates);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FixedTempListActivity.this.selectedIndex = position;
                int[] screenPos = new int[2];
                // getLocationInWindow fills [x, y] with the cell's top-left corner within the
                // window, not the screen.
                view.getLocationInWindow(screenPos);
                itemLeft = screenPos[0];
                itemTop = screenPos[1];
                itemWidth = view.getWidth();
                itemHeight = view.getHeight();

                Intent intent = new Intent(getApplicationContext(), MainCodeActivity.class);
                // If a MainCodeActivity is already in the task, CLEAR_TOP removes the screens
                // above it and SINGLE_TOP hands it this intent through onNewIntent instead of
                // creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("left", itemLeft).putExtra("top", itemTop).putExtra("width", itemWidth).putExtra("height", itemHeight).putExtra("loadUserFrame", false).putExtra("index", selectedIndex).putExtra("isAnim_open", true);
                intent.putExtra("temp_type", "DEFAULT");

                startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity is still alive.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Only the task's root screen, when it closes, ends its task: a screen rebuilt for a
        // configuration change, or one with the caller or the home screen under it, leaves the task.
        if (isFinishing() && isTaskRoot()) {
            if (Build.VERSION.SDK_INT >= 21) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
