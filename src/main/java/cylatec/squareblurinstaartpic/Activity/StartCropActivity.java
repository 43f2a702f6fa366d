/*
 * Lets the user crop a picture to a square, rotate it, and return the result to the caller as the
 * path of a temporary file. onCreate loads a scaled bitmap from the URI in the "picture" extra
 * into the crop view; rel_rotate turns it by 90 degrees and rel_save starts SaveCroppedImageTask.
 * The task shows a progress dialog, scales the crop in the background to fit the screen, saves it,
 * and back on the main thread returns the path as "croppedImagePath" with RESULT_OK before
 * finishing. Back and the exit button return RESULT_CANCELED instead, and onDestroy cancels a task
 * that is still running.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;

import cylatec.squareblurinstaartpic.R;

import unnamed.BitmapUtils;
import unnamed.ProgressDialogHelper;

public class StartCropActivity extends AppCompatActivity implements View.OnClickListener {
    public String croppedPath;
    public CropImageView cropImageView;
    public RelativeLayout exitButton;
    public RelativeLayout rotateButton;
    public RelativeLayout saveButton;
    /**
     * Holds the newest save task so onDestroy can cancel it; each save tap replaces it with a new
     * one.
     */
    public StartCropActivity.SaveCroppedImageTask cropTask;

    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                onBackPressed();
                return;
            case R.id.rel_rotate:
                this.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                return;
            case R.id.rel_save:
                {
                    this.cropTask = new SaveCroppedImageTask();
                    this.cropTask.execute(new Void[0]);
                    return;
                }
            default:
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startcrop_activity);
        this.saveButton = findViewById(R.id.rel_save);
        this.rotateButton = findViewById(R.id.rel_rotate);
        this.exitButton = findViewById(R.id.exit);
        this.cropImageView = findViewById(R.id.cropImageView);
        this.saveButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // Without extras no image is loaded, but the square crop mode below is still set.
        if (extras != null) {
            Uri uri = Uri.parse(extras.getString("picture"));
            try {
                cropImageView.setImageBitmap(BitmapUtils.getInstance().loadScaledBitmapFromDescriptor(uri, this));
            } catch (IOException e) {
                // A load failure closes the screen without calling setResult, so the caller
                // receives RESULT_CANCELED.
                finish();
            }
        }

        this.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

    }

    public void onDestroy() {
        super.onDestroy();
        if (this.cropTask != null) {
            // cancel(true) may interrupt doInBackground; AsyncTask then calls onCancelled, which
            // dismisses the dialog, instead of onPostExecute.
            this.cropTask.cancel(true);
        }
        // Only the task's root screen, when it closes, ends its task: a screen rebuilt for a
        // configuration change, or one with the caller or the home screen under it, leaves the task.
        if (isFinishing() && isTaskRoot()) {
            // finishAndRemoveTask exists from API 21; older versions only finish.
            if (Build.VERSION.SDK_INT >= 21) {
                super.finishAndRemoveTask();
            } else {
                super.finish();
            }
        }
    }

    /**
     * onPreExecute, onPostExecute and onCancelled run on the main thread and doInBackground runs
     * off it; croppedPath carries the saved path from the background step to onPostExecute.
     */
    public class SaveCroppedImageTask extends AsyncTask<Void, Void, Void> {
        SaveCroppedImageTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            ProgressDialogHelper.show(StartCropActivity.this);
        }

        public Void doInBackground(Void... params) {

            // A task cancelled before its work begins skips both cropping and saving.
            if (!isCancelled()) {

                BitmapUtils bitmapUtils = BitmapUtils.getInstance();
                Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
                AppCompatActivity activity = StartCropActivity.this;
                int width = croppedBitmap.getWidth();
                int height = croppedBitmap.getHeight();

                // fit the crop into the screen area left below the status bar and the toolbars
                int screenHeight = BitmapUtils.getScreenHeight(activity);
                // Looks up the platform status bar dimension by name; if none is found the id is 0
                // and the height counts as 0.
                int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = statusBarId > 0 ? activity.getResources().getDimensionPixelSize(statusBarId) : 0;
                // The status bar height goes to dp by the float density. Example: a 72
                // px status bar at 480 dpi gives 24 dp, plus 128 is 152 dp, about 456 px. A 2340
                // px screen then leaves maxHeight 1884.
                int maxHeight = screenHeight - BitmapUtils.dpToPx(activity,
                        (int) (statusBarHeight / Resources.getSystem().getDisplayMetrics().density) + 128);
                int maxWidth = BitmapUtils.getScreenWidth(activity) - BitmapUtils.dpToPx(activity, 20);

                // baseSize is a percentage found by integer division: a height of 3000 with
                // maxHeight 1884 gives 1884 * 100 / 3000 = 62, and heightPercent keeps the same
                // value.
                int heightPercent = bitmapUtils.baseSize = maxHeight * 100 / height;
                bitmapUtils.updateDimensions(width, height);
                // widthSize and heightSize, filled by updateDimensions from baseSize, are checked
                // against both limits; the height case is tried first.
                if (bitmapUtils.heightSize > maxHeight) {
                    bitmapUtils.baseSize = heightPercent;
                    bitmapUtils.updateDimensions(width, height);
                } else if (bitmapUtils.widthSize > maxWidth) {
                    // Width fit works the same way: a width of 2000 with maxWidth 1020 gives 1020
                    // * 100 / 2000 = 51.
                    bitmapUtils.baseSize = maxWidth * 100 / width;
                    bitmapUtils.updateDimensions(width, height);
                }
                // Filtering gives a smoother result when the crop is resized to the computed size.
                Bitmap bitmap = Bitmap.createScaledBitmap(croppedBitmap, bitmapUtils.widthSize, bitmapUtils.heightSize, true);

                croppedPath = BitmapUtils.saveTempBitmap(getApplicationContext(), bitmap).toString();

            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ProgressDialogHelper.dismiss();
            if (!isCancelled()) {
                Intent intent = new Intent(StartCropActivity.this, MainCodeActivity.class);
                // Only the extras reach the caller through setResult; MainCodeActivity is not
                // started from here.
                intent.putExtra("croppedImagePath", croppedPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        public void onCancelled() {
            super.onCancelled();
            ProgressDialogHelper.dismiss();
        }
    }

}
