/*
 * Shows a saved image from the launching intent's "path" extra and offers ways to view or share
 * it, while hosting a banner ad and an interstitial. onCreate stores that path, and the
 * full-screen viewer and every share handler reuse it, so they depend on onCreate having read the
 * extra. Sharing wraps the file in a FileProvider content URI under the app's authority string and
 * sends an ACTION_SEND intent, either pinned to one package or left to the system. The banner
 * follows the activity's lifecycle through onPause, onResume and onDestroy, and leaving by back or
 * creation replaces this screen with another activity.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import cylatec.squareblurinstaartpic.R;

import unnamed.InterstitialLoadListener;

@SuppressLint({"WrongConstant"})
public class SaveImageActivity extends AppCompatActivity {
    // Flags argument for queryIntentActivities; zero adds no query flags.
    public static final int DEFAULT_FLAG = 0;
    public FrameLayout adContainer;
    public AdView adView;
    public ImageView imageView;
    public String imagePath;
    // Read only by creation, which shows the ad when the field is non-null.
    public InterstitialAd interstitialAd;
    // Type, action and stream key shared by instagram, whatsapp and more; the two strings match
    // the platform's Intent.ACTION_SEND and Intent.EXTRA_STREAM.
    public String mimeType = "image/*";
    public String sendAction = "android.intent.action.SEND";
    public String streamExtraKey = "android.intent.extra.STREAM";

    public void back(View view) {
        onBackPressed();
    }

    // Starts the creations list before showing an interstitial, then finishes so that back from
    // the list does not come back to this screen.
    public void creation(View view) {
        startActivity(new Intent(this, MyCreationActivity.class));
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        }
        finish();
    }

    public void facebook(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        // Lists every activity that accepts a JPEG send; when the list is empty the method does
        // nothing.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, DEFAULT_FLAG);
        if (!resInfo.isEmpty()) {
            ResolveInfo info = null;
            Iterator<ResolveInfo> it = resInfo.iterator();
            // prefer a Facebook app; without one the last match is used
            while (it.hasNext()) {
                info = it.next();
                if (info.activityInfo.packageName.toLowerCase().contains("face") || info.activityInfo.name.toLowerCase().contains("face")) {
                    break;
                }
            }
            // The stored path must lie under a directory configured for this FileProvider
            // authority, or getUriForFile throws IllegalArgumentException, which nothing here
            // catches.
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imagePath));
            intent.putExtra("android.intent.extra.SUBJECT", "Created With #Photo Collage Editor App");
            intent.putExtra("android.intent.extra.TEXT", "Created With #Photo Collage Editor App");
            intent.putExtra("android.intent.extra.STREAM", uri);
            // Pinning the package limits the chooser to that one app's share targets.
            intent.setPackage(info.activityInfo.packageName);
            startActivity(Intent.createChooser(intent, "Select"));
            return;
        }
    }

    // Opens a translucent dialog with no title, sized to the whole display, that shows the image
    // and closes on a touch outside it.
    public void image(View view) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double height = (double) metrics.heightPixels;
        double width = (double) metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.activity_full_screen_view);
        // Multiplying by 1.0 keeps the full pixel size, so a 1080 x 2340 display gives a window
        // 1080 wide and 2340 high.
        dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        dialog.setCanceledOnTouchOutside(true);
        ((ImageView) dialog.findViewById(R.id.iv_image)).setImageURI(Uri.parse(this.imagePath));
        dialog.show();
    }

    public void instagram(View view) {
        // Any exception, such as ActivityNotFoundException when Instagram is not installed or a
        // FileProvider path error, ends in the no-Instagram toast.
        try {
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(imagePath));

            Intent intent = new Intent();

            intent.setType(this.mimeType);
            intent.setAction(this.sendAction);
            intent.putExtra(this.streamExtraKey, uri);
            intent.setPackage("com.instagram.android");
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_instagram_app), Toast.LENGTH_SHORT).show();
        }
    }

    // Sends the image to any app that handles an image ACTION_SEND; unlike the pinned handlers it
    // has no try, so a path error or no matching app throws.
    public void more(View view) {
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(imagePath));

        Intent intent = new Intent(sendAction);

        intent.setType(mimeType);
        intent.putExtra(streamExtraKey, uri);
        startActivity(intent);
    }

    // Back always opens MainActivity and finishes, rather than returning to whatever started this
    // screen.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        // Requests an interstitial for the unit id from resources and hands the load result to
        // InterstitialLoadListener, which gets this activity.
        InterstitialAd.load(this, getString(R.string.Admob_interstitial), adRequest, new InterstitialLoadListener(this));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        this.adContainer = findViewById(R.id.ad_view_container);
        // Posting runs the banner setup after onCreate returns and the container is attached.
        this.adContainer.post(new Runnable() {
            public void run() {
                SaveImageActivity activity = SaveImageActivity.this;

                activity.adView = new AdView(activity);

                activity.adView.setAdUnitId(activity.getString(R.string.Admob_banner));

                // Emptying the container first leaves the new AdView as its only child.
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.adView);

                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = (float) outMetrics.widthPixels;
                float density = outMetrics.density;
                // Adaptive banner sizes take a width in dp; for example 1080 px at density 3.0
                // gives 360.
                int adWidth = (int) (widthPixels / density);

                // Picks an anchored adaptive size whose height suits the current orientation at
                // that width.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                activity.adView.setAdSize(adSize);

                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);

                activity.adView.loadAd(adRequest);
            }
        });

        this.imageView = findViewById(R.id.save_img_view);
        // getExtras() is used without a null check, so the intent must carry extras with a "path"
        // string; the preview here decodes the file straight from that path.
        imagePath = getIntent().getExtras().getString("path");
        this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.imagePath));
    }

    @Override
    public void onDestroy() {
        // adView stays null if the activity is destroyed before the posted setup runs, hence the
        // check.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner resumes after the superclass call, in the reverse order of onPause.
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    // Works like instagram but targets the WhatsApp package and shows the no-WhatsApp toast on any
    // failure.
    public void whatsapp(View view) {
        try {
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(imagePath));

            Intent intent = new Intent();

            intent.setType(this.mimeType);
            intent.setAction(this.sendAction);
            intent.putExtra(this.streamExtraKey, uri);
            intent.setPackage("com.whatsapp");
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_whatsapp_app), Toast.LENGTH_SHORT).show();
        }
    }


}
