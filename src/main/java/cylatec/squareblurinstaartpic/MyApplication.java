package cylatec.squareblurinstaartpic;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;

import java.io.File;

public class MyApplication extends Application {
    public static MyApplication instance;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex runs before instance is set, so getContext() would throw a
        // NullPointerException if it were reached during this call.
        MultiDex.install(this);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clear files left over in the app_Images directory from a previous run
        File parent = getApplicationContext().getFilesDir().getParentFile();
        if (parent.isDirectory()) {
            for (String s : parent.list()) {
                if (s.equals("app_Images")) {
                    // Only files directly inside app_Images are deleted; a non-empty subdirectory
                    // survives because File.delete fails on it.
                    File f = new File(parent.getAbsolutePath() + "/app_Images");
                    if (f.isDirectory()) {
                        for (String s1 : f.list()) {
                            new File(f, s1).delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getContext()).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(getContext()).onTrimMemory(level);
    }
}
