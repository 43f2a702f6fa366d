/*
 * Runs the home screen: three buttons open the template list, the freestyle editor and the
 * saved-creations screen, with banner and interstitial ads around them. It also shows a grid of
 * other apps whose list comes from a JSON web service and is cached in shared preferences along
 * with the time it was fetched. fetchSplashFromServer runs on its own thread, stores the response
 * and timestamp, then calls loadSplashData again, which hands off to loadCachedSplash to parse the
 * cache and fill the grid. Back shows a rating dialog until the user has rated, then an exit
 * dialog.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import cylatec.squareblurinstaartpic.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MoreAppsAdapter;
import unnamed.HttpHelper;
import unnamed.SplashPreferences;
import unnamed.InterstitialLoadListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Set at the end of onCreate; the 4-5 star handler reads the package name through it.
   */
  public static AppCompatActivity instance;
  /**
   * The three static lists are parallel: index i in each holds the image, name and link of the
   * same app. They are shared by every instance of this screen and refilled together by
   * loadCachedSplash.
   */
  public static ArrayList<String> imageUrls = new ArrayList<>();

  public static ArrayList<String> appNames = new ArrayList<>();
  public static ArrayList<String> appUrls = new ArrayList<>();

  public Dialog exitDialog;
  public AdView bannerAd;
  public ImageView freestyleButton;
  public ImageView galleryButton;
  /**
   * Whole hours since the cached list was fetched, taken from timeDiffMillis; 0 when the stored
   * time can't be parsed.
   */
  public int hoursSinceSplash;
  public InterstitialAd interstitialAd;
  public GridView moreAppGrid;
  public ImageView myCreationButton;
  /**
   * Editor for the "rate" preferences file, whose "rateus" flag decides whether back shows the
   * rating dialog or goes straight to the exit dialog.
   */
  public SharedPreferences.Editor ratePrefsEditor;
  public SharedPreferences ratePrefs;
  public SplashPreferences splashHelper;
  public long timeDiffMillis = 0;
  /**
   * Set once a fetch has succeeded, so an empty list from the server is not fetched again on every
   * load.
   */
  public boolean splashLoaded = false;

  /**
   * Performs the HTTP GET on a new thread so the network call stays off the main thread. Only a
   * 200 reply reaches the callback, and the callback also runs on that thread.
   */
  public final void fetchSplashFromServer() {
    new Thread(new Runnable() {
      public void run() {
        HttpHelper.Callback callback = new HttpHelper.Callback() {
          public void onResponse(int responseCode, String response) {
            splashLoaded = true;
            System.out.println("Response-" + response);
            System.out.println("Code-" + responseCode);
            // The raw body, and then the time it arrived, are written with commit to the
            // preferences file named by SplashPreferences.prefsName, so both are on disk before
            // loadSplashData reads them back.
            SharedPreferences.Editor editor = SplashPreferences.context.getSharedPreferences(SplashPreferences.prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("splash1_json", response);
            editor.commit();
            String time_of_get_app_splash = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            SharedPreferences.Editor editor2 = SplashPreferences.context.getSharedPreferences(SplashPreferences.prefsName, Context.MODE_PRIVATE).edit();
            editor2.putString("time_of_get_app_splash", time_of_get_app_splash);
            editor2.commit();
            // Reloading goes through the age check again. With a fresh timestamp the age is 0
            // hours, so it falls through to loadCachedSplash, which parses the body just stored.
            MainActivity.this.loadSplashData();
          }
        };
        HttpURLConnection connection = null;
        try {
          URL url = new URL("https://apps.example/api/search.php?" + "app_id=YOUR_APP_ID&category=splash");
          Log.i("CallAPI", "callGet: " + "app_id=YOUR_APP_ID&category=splash");
          connection = (HttpURLConnection) url.openConnection();
          // Waits up to 20 seconds for the connection to open.
          connection.setConnectTimeout(20000);
          connection.setUseCaches(false);
          connection.setRequestMethod("GET");
          int responseCode = connection.getResponseCode();
          if (responseCode == 200) {
            String streamResponse = HttpHelper.readStream(connection.getInputStream());
            connection.disconnect();
            callback.onResponse(responseCode, streamResponse);
            return;
          }
          // Any other status drains and discards the error body. The callback is not called, so
          // the cache and its timestamp stay as they were.
          HttpHelper.readStream(connection.getErrorStream());
          connection.disconnect();
        } catch (Exception e) {
          e.printStackTrace();
          // The connection is null if opening it failed, so the error stream is only read when a
          // connection exists.
          HttpHelper.readStream(connection != null ? connection.getErrorStream() : null);
          if (connection != null) {
            connection.disconnect();
          }
        }
      }
    }).start();
  }

  /**
   * Built fresh on each call and not cancelable by back or by touches outside it, so the user must
   * pick one of its three buttons.
   */
  public void showExitDialog() {

    this.exitDialog = new Dialog(this);
    this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.exitDialog.setContentView(R.layout.exit_dialog);
    this.exitDialog.setCancelable(false);
    this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    AdView adView2 = (AdView) this.exitDialog.findViewById(R.id.adView);
    adView2.loadAd(new AdRequest(new AdRequest.Builder()));
    this.exitDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MainActivity.this.exitDialog.dismiss();
      }
    });
    this.exitDialog.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=cylatec.squareblurinstaartpic&hl=en")));
      }
    });
    this.exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // finishAffinity finishes this activity and those beneath it in the task that share its
        // affinity; System.exit then ends the process.
        MainActivity.this.finishAffinity();
        System.exit(0);
        MainActivity.this.exitDialog.dismiss();
      }
    });
    this.exitDialog.show();
  }

  /**
   * Decides between refetching and using the cache by comparing the stored fetch time with now,
   * both formatted and parsed with the same second-resolution pattern.
   */
  public final void loadSplashData() {
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    String currentDateAndTime = sdf.format(Calendar.getInstance().getTime());
    String prevDate = this.splashHelper.getString("time_of_get_app_splash");
    try {
      // A stored time 2 hours earlier gives 7,200,000 ms, which is 2 hours and reuses the cache;
      // 21,600,000 ms gives 6 and triggers a refetch. With no stored time the parse throws and the
      // age counts as 0.
      this.timeDiffMillis = sdf.parse(currentDateAndTime).getTime() - sdf.parse(prevDate).getTime();
      this.hoursSinceSplash = (int) (this.timeDiffMillis / 3600000);
    } catch (Exception e) {
      e.printStackTrace();
      this.hoursSinceSplash = 0;
    }
    // The cached list is reused for 6 hours before it is fetched again
    if (this.hoursSinceSplash < 0 || this.hoursSinceSplash >= 6) {
      // A negative age, as when the device clock has moved back, counts as stale too. Without a
      // network, the old cache is shown instead.
      boolean isConnected = false;
      NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
        isConnected = true;
      }
      if (isConnected) {
        fetchSplashFromServer();
      } else {
        loadCachedSplash();
      }
    } else {
      loadCachedSplash();
    }
  }

  /**
   * Parses the cached JSON array of objects with app_name, url and app_img. It sets the grid
   * adapter on the UI thread, because this method can run on the fetch thread.
   */
  public final void loadCachedSplash() {
    String data = this.splashHelper.getString("splash1_json");
    // A missing or empty cache starts a fetch. A cache holding an empty array starts one only if
    // no fetch has yet succeeded, which stops fetch and reload from calling each other endlessly.
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONArray array = new JSONArray(data);
        if (array.length() != 0) {
          // The lists are cleared only when new entries exist, so an empty array keeps whatever
          // was loaded before.
          imageUrls.clear();
          appNames.clear();
          appUrls.clear();
          for (int i = 0; i < array.length(); i++) {
            // getString throws JSONException when a key is missing, which ends the loop before the
            // adapter is set.
            JSONObject object = array.getJSONObject(i);
            String app_name = object.getString("app_name");
            String url = object.getString("url");
            String app_img = object.getString("app_img");
            System.out.println("app_name -" + app_name);
            System.out.println("url -" + url);
            System.out.println("app_img -" + app_img);
            imageUrls.add(app_img);
            appNames.add(app_name);
            appUrls.add(url);
          }
          final MoreAppsAdapter adapter = new MoreAppsAdapter(this, appUrls, imageUrls, appNames);
          runOnUiThread(new Runnable() {
            public void run() {
              moreAppGrid.setAdapter(adapter);
            }
          });
        } else if (!this.splashLoaded) {
          fetchSplashFromServer();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      fetchSplashFromServer();
    }
    // The click handler reads appUrls by grid position, relying on the adapter showing the lists
    // in the same order.
    this.moreAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri = Uri.parse(MainActivity.appUrls.get(position));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
          MainActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    this.ratePrefs.getBoolean("rateus", false);
    if (this.ratePrefs.getBoolean("rateus", false)) {
      showExitDialog();
      return;
    }
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.rating_cusyom_dialog);
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    final Button star1to3 = dialog.findViewById(R.id.star123);
    final Button star4to5 = dialog.findViewById(R.id.star45);
    Button maybe = dialog.findViewById(R.id.maybe);
    Button rateNow = dialog.findViewById(R.id.ratenow);
    star1to3.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Rating 1-3 stars sets the flag so later back presses skip this dialog, then opens a
        // feedback dialog instead of the store.
        MainActivity.this.ratePrefsEditor.putBoolean("rateus", true);
        MainActivity.this.ratePrefsEditor.commit();
        MainActivity.this.ratePrefsEditor.apply();
        dialog.dismiss();
        final AppCompatActivity activity = MainActivity.this;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_diaog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            Toast.makeText(activity, "Thnank For Submit Feedback", Toast.LENGTH_LONG).show();
            dialog.dismiss();
          }
        });
        dialog.show();
        Toast.makeText(MainActivity.this, "Thanks For Give FeedBack", Toast.LENGTH_LONG).show();
      }
    });
    star4to5.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        MainActivity.this.ratePrefsEditor.putBoolean("rateus", true);
        MainActivity.this.ratePrefsEditor.commit();
        MainActivity.this.ratePrefsEditor.apply();
        dialog.dismiss();
        // The market: scheme opens this app's page in an installed app-store app.
        Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + instance.getPackageName()));
        try {
          MainActivity.this.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
          // No app-store app takes the market link, so nothing is opened.
          e.printStackTrace();
        }
      }
    });
    maybe.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Maybe later keeps the flag false, so the rating dialog returns on the next back press,
        // and moves on to the exit dialog.
        MainActivity.this.ratePrefsEditor.putBoolean("rateus", false);
        MainActivity.this.ratePrefsEditor.commit();
        MainActivity.this.ratePrefsEditor.apply();
        dialog.dismiss();
        showExitDialog();
      }
    });
    rateNow.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Rate now behaves exactly like tapping 4-5 stars.
        star4to5.performClick();
      }
    });
    dialog.show();
  }

    @Override
    public void onClick(View view) {
        // Each button starts its screen with CLEAR_TOP and SINGLE_TOP, reusing an instance that is
        // already in the task.
        switch (view.getId()) {
            case R.id.btn_Freestyle:
                Intent intent = new Intent(getApplicationContext(), MainCodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("temp_type", "FREESTYLE");
                startActivity(intent);

                break;

            case R.id.btn_mycreation:
                Intent creationIntent = new Intent(getApplicationContext(), MyCreationActivity.class);
                creationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(creationIntent);

                // The interstitial is shown after the new screen is started, and only when an ad
                // is held.
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
                break;

            case R.id.gallery:
                Intent templatesIntent = new Intent(getApplicationContext(), FixedTempListActivity.class);
                templatesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(templatesIntent);
                if (this.interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }

                break;
        }
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Request permissions if needed
    if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
      // On API 23 and above, if any one of the three permissions is missing, all three are
      // requested together with request code 10.
      String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
      ActivityCompat.requestPermissions(this, permissions, 10);
    }

     MobileAds.initialize(this, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
        }
    });

    // Load Admob interstitial
    InterstitialAd.load(this, getString(R.string.Admob_interstitial), new AdRequest(new AdRequest.Builder()), new InterstitialLoadListener(this));

    // Initialize UI elements
    galleryButton = findViewById(R.id.gallery);
    freestyleButton = findViewById(R.id.btn_Freestyle);
    myCreationButton = findViewById(R.id.btn_mycreation);
    galleryButton.setOnClickListener(this);
    freestyleButton.setOnClickListener(this);
    myCreationButton.setOnClickListener(this);

    // Load banner ad
    bannerAd = findViewById(R.id.adView1);
    bannerAd.loadAd(new AdRequest(new AdRequest.Builder()));

    // Initialize splash and ratings
    moreAppGrid = findViewById(R.id.more_app);
    // The fetch callback opens preferences through these two statics, so they must be set before
    // loadSplashData runs.
    SplashPreferences.context = this;
    SplashPreferences.prefsName = getString(R.string.app_name);
    if (SplashPreferences.instance == null) {
      SplashPreferences.instance = new SplashPreferences();
    }
    // splashHelper and moreAppGrid must both be ready before loadSplashData, which reads the first
    // and attaches a click listener to the second.
    splashHelper = SplashPreferences.instance;
    loadSplashData();
    // Must be set before any back press, because onBackPressed reads the "rateus" flag from it.
    ratePrefs = getSharedPreferences("rate", MODE_PRIVATE);
    ratePrefsEditor = ratePrefs.edit();

    instance = this;
  }
}
