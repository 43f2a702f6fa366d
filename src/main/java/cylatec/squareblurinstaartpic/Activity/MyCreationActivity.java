/*
 * Shows saved work in two tabs, a picture list and a design list, under an adaptive banner ad.
 * Back, from the button or the system, starts MainActivity and closes this screen. The ad view is
 * paused, resumed and destroyed along with the screen.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import cylatec.squareblurinstaartpic.R;

import unnamed.TabPagerAdapter;
import unnamed.MyDesignFragment;
import unnamed.PictureListFragment;

public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int START_INDEX = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onBackPressed() {
        // Opens a fresh MainActivity instead of returning through the back stack.
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back1) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // The callback is empty, and the ad below is requested without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }

        });


        adContainer = findViewById(R.id.ad_view_container);
        // Posting delays ad setup until the container is attached and the message queue runs it;
        // the width is still taken from the whole display, not the container.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(MyCreationActivity.this);
                adView.setAdUnitId(getString(R.string.Admob_banner));
                // Clearing first leaves the new ad view as the container's only child.
                adContainer.removeAllViews();
                adContainer.addView(adView);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // The ad width is the display width in dp: 1080 pixels at density 2.625 gives
                // 411.4, truncated to 411.
                int adWidth = (int) (widthPixels / density);

                // The SDK picks a banner height that fits that width in the current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MyCreationActivity.this, adWidth);
                adView.setAdSize(adSize);

                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);


                adView.loadAd(adRequest);

            }
        });

        findViewById(R.id.back1).setOnClickListener(this);
        tabLayout = findViewById(R.id.tabHost);

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // fragments and titles are filled in matching order: index 0 is the picture tab and index
        // 1 the design tab, so each add must stay paired.
        pagerAdapter.fragments.add(new PictureListFragment());
        pagerAdapter.titles.add("My Picture");
        pagerAdapter.fragments.add(new MyDesignFragment());
        pagerAdapter.titles.add("My Design");
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the pager's pages and keeps tab selection in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy; adView is null if the posted setup never
        // ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Only the task's root screen, when it closes, ends its task: a screen rebuilt for a
        // configuration change, or one with the caller or the home screen under it, leaves the task.
        if (isFinishing() && isTaskRoot()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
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
