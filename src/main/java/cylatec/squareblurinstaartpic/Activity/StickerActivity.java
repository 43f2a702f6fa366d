package cylatec.squareblurinstaartpic.Activity;

import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

import unnamed.ImageLoader;
import unnamed.StickerPagerAdapter;
import unnamed.ThreadUtils;

public class StickerActivity extends AppCompatActivity implements View.OnClickListener {
    public StickerPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public void onBackPressed() {

        // Back runs only h.a(); the default back handling is not invoked.
        h.a();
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
        ((RelativeLayout) findViewById(R.id.back1)).setOnClickListener(this);
        this.tabLayout = (TabLayout) findViewById(R.id.tabHost);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(1);
        this.pagerAdapter = new StickerPagerAdapter(getApplicationContext(), t());
        // notify the adapter's observers of the new data
        synchronized (this.pagerAdapter) {
            DataSetObserver observer = this.pagerAdapter.b;
            if (observer != null) {
                observer.onChanged();
            }
        }
        this.pagerAdapter.a.notifyChanged();
        this.viewPager.setAdapter(this.pagerAdapter);
        ViewPager.i pageListener = new ViewPager.i() {
            public void a(int i, float v, int i2) {
                // Offset 0 snaps the tab indicator to page i instead of following the drag
                // fraction.
                StickerActivity.this.tabLayout.setScrollPosition(i, 0.0f, true);
            }

            public void b(int i) {
            }

            public void c(int i) {
            }
        };
        if (this.viewPager.T == null) {
            this.viewPager.T = new ArrayList<>();
        }
        this.viewPager.T.add(pageListener);
        // One tab is added for each entry in titles.
        for (int i = 0; i < this.pagerAdapter.titles.length; i++) {
            TabLayout.g tab = this.tabLayout.i();
            tab.a(this.pagerAdapter.d(i));
            this.tabLayout.a(tab, this.tabLayout.c_3.isEmpty());
        }
        TabLayout.d tabListener = new TabLayout.d() {
            public void a(TabLayout.g tab) {
            }

            public void b(TabLayout.g tab) {
            }

            public void c(TabLayout.g tab) {
                // Selecting a tab smooth-scrolls the pager to that tab's page.
                if (StickerActivity.this.viewPager != null) {
                    StickerActivity.this.viewPager.setCurrentItem(tab.d, true);
                }
            }
        };
        // The contains check keeps the listener from being registered twice.
        if (!this.tabLayout.J.contains(tabListener)) {
            this.tabLayout.J.add(tabListener);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // clears the disk cache off the main thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    ImageLoader instance = ImageLoader.get(StickerActivity.this.getApplicationContext());
                    // The disk cache clear refuses the main thread, so it runs on this new thread.
                    if (!ThreadUtils.isOnBackgroundThread()) {
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    instance.engine.diskCacheProvider.getDiskCache().clear();
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }).start();
        // The memory cache is cleared here on the main thread, separately from the disk cache.
        ImageLoader.get(getApplicationContext()).clearMemory();
        // Same API 21 split as in the crop screen.
        if (Build.VERSION.SDK_INT >= 21) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }
}
