/*
 * Shows sticker categories as pages of a ViewPager with matching tabs in a TabLayout and keeps the
 * two in step both ways. StickerPagerAdapter supplies the pages and the titles that set how many
 * tabs are built, one per title in adapter order, so a tab's index equals its page index.
 * Scrolling the pager moves the tab indicator, and picking a tab moves the pager. Back and the
 * back1 button close the screen, and onDestroy clears Glide's memory cache on the main thread and
 * its disk cache on a new thread, then removes the task.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.android.material.tabs.TabLayout;

import cylatec.squareblurinstaartpic.R;

import unnamed.StickerPagerAdapter;

public class StickerActivity extends AppCompatActivity implements View.OnClickListener {
    public StickerPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public void onBackPressed() {

        // Back closes the picker without a result.
        super.onBackPressed();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back1:
                onBackPressed();
                return;
            default:
                return;
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        findViewById(R.id.back1).setOnClickListener(this);
        this.tabLayout = findViewById(R.id.tabHost);
        this.viewPager = findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(1);
        this.pagerAdapter = new StickerPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        // notify the adapter's observers of the new data
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setAdapter(this.pagerAdapter);
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Offset 0 snaps the tab indicator to page position instead of following the drag
                // fraction.
                StickerActivity.this.tabLayout.setScrollPosition(position, 0.0f, true);
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        };
        this.viewPager.addOnPageChangeListener(pageListener);
        // Tabs are built by hand rather than through setupWithViewPager, so the two listeners here
        // are all that link tabs and pages.
        for (int i = 0; i < this.pagerAdapter.titles.length; i++) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(this.pagerAdapter.getPageTitle(i));
            this.tabLayout.addTab(tab);
        }
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Switches the page with smooth scrolling; onPageScrolled then moves the indicator to
            // match.
            public void onTabSelected(TabLayout.Tab tab) {
                if (StickerActivity.this.viewPager != null) {
                    StickerActivity.this.viewPager.setCurrentItem(tab.getPosition(), true);
                }
            }
        };
        // addOnTabSelectedListener skips a listener that is already registered.
        this.tabLayout.addOnTabSelectedListener(tabListener);
    }

    public void onDestroy() {
        super.onDestroy();
        // clears the disk cache off the main thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Runs on the new thread, which isOnBackgroundThread confirms, because Glide
                    // allows clearDiskCache only off the main thread.
                    Glide glide = Glide.get(StickerActivity.this.getApplicationContext());
                    if (!Util.isOnBackgroundThread()) {
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    glide.clearDiskCache();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // clearMemory, unlike clearDiskCache, must run on the main thread.
        Glide.get(getApplicationContext()).clearMemory();
        // finishAndRemoveTask exists from API 21, with finish as the fallback; both are called
        // while the activity is already being destroyed.
        if (Build.VERSION.SDK_INT >= 21) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }
}
