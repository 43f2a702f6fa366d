/*
 * Lets the user cut a photo into a shape. The photo comes from a URI string extra and is shown
 * with a shape bitmap laid over it, while a horizontal list of shape thumbnails drives a selection
 * listener. On Done, the mask layout is drawn into a bitmap. CropTask then, in the background,
 * stretches the photo to that size, keeps it only where the drawing is opaque, trims it to the
 * visible pixels and leaves the result in BitmapUtils.placeholderBitmap. Finally the screen closes
 * with RESULT_OK.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cylatec.squareblurinstaartpic.Adapter.ShapeAdapter;
import cylatec.squareblurinstaartpic.R;

import unnamed.BitmapUtils;
import unnamed.MaskTouchListener;
import unnamed.ProgressDialogHelper;

public class MaskCropActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Kept so onDestroy can cancel a crop that is still running.
     */
    public CropTask cropTask;
    public ShapeAdapter shapeAdapter;
    public ImageView maskImageView,mainImageView;
    /**
     * originalBitmap starts as the decoded first shape and is replaced by the captured mask inside
     * CropTask; onDestroy recycles whichever one it holds at that point. maskedBitmap is the
     * full-size cutout.
     */
    public Bitmap originalBitmap,maskedBitmap;
    public RelativeLayout mainLayout,backButtonLayout,doneButtonLayout,maskLayout;
    public RecyclerView shapeList;

    /**
     * Full-size shape drawables, 32 entries indexed 0 to 31. Only entry 0 is read in this class,
     * for the mask shown at start.
     */
    public int[] shapeIds = {
            R.drawable.shape_0,
            R.drawable.shape_1,
            R.drawable.shape_2,
            R.drawable.shape_3,
            R.drawable.shape_4,
            R.drawable.shape_5,
            R.drawable.shape_6,
            R.drawable.shape_7,
            R.drawable.shape_8,
            R.drawable.shape_9,
            R.drawable.shape_10,
            R.drawable.shape_11,
            R.drawable.shape_12,
            R.drawable.shape_13,
            R.drawable.shape_14,
            R.drawable.shape_15,
            R.drawable.shape_16,
            R.drawable.shape_17,
            R.drawable.shape_18,
            R.drawable.shape_19,
            R.drawable.shape_20,
            R.drawable.shape_21,
            R.drawable.shape_22,
            R.drawable.shape_23,
            R.drawable.shape_24,
            R.drawable.shape_25,
            R.drawable.shape_26,
            R.drawable.shape_27,
            R.drawable.shape_28,
            R.drawable.shape_29,
            R.drawable.shape_30,
            R.drawable.shape_31,
    };

    /**
     * Thumbnail drawables handed to ShapeAdapter for the shape list, also 32 entries.
     */
    public int[] thumbnailIds = {
            R.drawable.thumb_shape_0,
            R.drawable.thumb_shape_1,
            R.drawable.thumb_shape_2,
            R.drawable.thumb_shape_3,
            R.drawable.thumb_shape_4,
            R.drawable.thumb_shape_5,
            R.drawable.thumb_shape_6,
            R.drawable.thumb_shape_7,
            R.drawable.thumb_shape_8,
            R.drawable.thumb_shape_9,
            R.drawable.thumb_shape_10,
            R.drawable.thumb_shape_11,
            R.drawable.thumb_shape_12,
            R.drawable.thumb_shape_13,
            R.drawable.thumb_shape_14,
            R.drawable.thumb_shape_15,
            R.drawable.thumb_shape_16,
            R.drawable.thumb_shape_17,
            R.drawable.thumb_shape_18,
            R.drawable.thumb_shape_19,
            R.drawable.thumb_shape_20,
            R.drawable.thumb_shape_21,
            R.drawable.thumb_shape_22,
            R.drawable.thumb_shape_23,
            R.drawable.thumb_shape_24,
            R.drawable.thumb_shape_25,
            R.drawable.thumb_shape_26,
            R.drawable.thumb_shape_27,
            R.drawable.thumb_shape_28,
            R.drawable.thumb_shape_29,
            R.drawable.thumb_shape_30,
            R.drawable.thumb_shape_31,
    };




    @Override
    public void onBackPressed() {
        // The dispatcher runs the default back handling, which closes the screen; the shape list
        // is reset to the first entry afterwards.
        getOnBackPressedDispatcher().onBackPressed();
        shapeAdapter.setSelectedPosition(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bck:
                onBackPressed();
                return;
            case R.id.btn_done:
                // maskLayout must already be laid out, because a width or height of zero makes
                // createBitmap throw. The bitmap has the on-screen size of maskLayout, not the
                // photo's size.
                Bitmap temp = Bitmap.createBitmap(maskLayout.getWidth(), maskLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the layout captures its children as currently placed; areas nothing
                // draws on stay transparent in the new ARGB_8888 bitmap.
                maskLayout.draw(new Canvas(temp));
                // The source is the bitmap the photo view shows. The cast holds while its drawable
                // is a BitmapDrawable, which setImageBitmap in onCreate gives it.
                cropTask = new CropTask(this, temp, ((BitmapDrawable) mainImageView.getDrawable()).getBitmap());
                cropTask.execute();
                return;
            default:
                return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mask_crop);

        mainImageView = findViewById(R.id.mainImageView);
        maskImageView = findViewById(R.id.maskimgview);
        shapeList=findViewById(R.id.shapelist);
        mainLayout=findViewById(R.id.mlayout);
        backButtonLayout=findViewById(R.id.btn_bck);
        doneButtonLayout=findViewById(R.id.btn_done);
        maskLayout=findViewById(R.id.maskrel);

        backButtonLayout.setOnClickListener(MaskCropActivity.this);
        doneButtonLayout.setOnClickListener(MaskCropActivity.this);


        Intent intent = getIntent();
        // The caller must supply the image URI string under "formaskcrop"; without it Uri.parse
        // receives null and throws.
        Uri uri = Uri.parse(intent.getStringExtra("formaskcrop"));

        try {
            BitmapUtils.getInstance();
            // This loaded bitmap is what CropTask later reads back from the view's drawable as its
            // source.
            Bitmap bitmap = BitmapUtils.loadScaledBitmap(uri,this);
            mainImageView.setImageBitmap(bitmap);
        }catch (IOException e){
            // An image that cannot be read is told, and the screen closes without a result.
            e.printStackTrace();
            Toast.makeText(this, R.string.error_img, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Runs after the first layout pass. It removes itself first, so the layout change it
        // triggers does not call it again.
        mainImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             public void onGlobalLayout() {

                 mainImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                 // mainLayout takes the image view's laid-out width and height and is centered, so
                 // its size follows the shown image rather than the screen.
                 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainImageView.getWidth(),mainImageView.getHeight());
                 layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                 layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                 mainLayout.setLayoutParams(layoutParams);

             }
        });

        // The first shape is the starting mask; other shapes reach the screen through the
        // selection listener set below.
        originalBitmap = BitmapFactory.decodeResource(getResources(),shapeIds[0]);
        maskImageView.setImageBitmap(originalBitmap);
        maskImageView.setOnTouchListener(new MaskTouchListener());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        shapeList.setLayoutManager(horizontalLayoutManager);

        shapeAdapter = new ShapeAdapter(this,thumbnailIds);
        shapeList.setAdapter(shapeAdapter);
        shapeAdapter.listener = new ShapeSelectListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees whichever bitmap originalBitmap holds: the decoded first shape, or the captured
        // mask once a crop has run.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (cropTask != null) {
            // A cancelled task skips onPostExecute, and onCancelled dismisses the progress dialog
            // instead. Passing true may interrupt the worker thread, but the work checks
            // isCancelled only at its start.
            cropTask.cancel(true);
        }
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

    /**
     * Runs the crop off the UI thread while a progress dialog is shown, from start until finish or
     * cancel. It writes the activity's originalBitmap and maskedBitmap fields from the worker
     * thread.
     */
    public class CropTask extends AsyncTask<Void, Void, String> {
        /**
         * Used only to show the progress dialog.
         */
        public Context context;
        /**
         * maskBitmap is the drawn maskLayout; sourceBitmap is the full photo, which may differ in
         * size and aspect ratio.
         */
        public Bitmap maskBitmap;
        public Bitmap sourceBitmap;

        public CropTask(Context context, Bitmap maskBitmap, Bitmap sourceBitmap) {
            this.context = context;
            this.maskBitmap = maskBitmap;
            this.sourceBitmap = sourceBitmap;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            ProgressDialogHelper.dismiss();
        }

        @Override
        public void onPreExecute() {
            ProgressDialogHelper.show(context);
        }

        @Override
        public String doInBackground(Void... params) {

            // Cancellation is checked only here; once past this test, the crop runs to its end.
            if (!isCancelled()) {


                // PNG data is written to a file named temp.jpg in the private "Images"
                // directory, replacing any earlier file. A failure to write it is only logged,
                // and cropping goes on.
                try (FileOutputStream out = new FileOutputStream(new File(new ContextWrapper(getApplicationContext()).getDir("Images",MODE_PRIVATE),"temp.jpg"))) {
                    // The quality value 100 has no effect for PNG, which is lossless.
                    maskBitmap.compress(Bitmap.CompressFormat.PNG,100,out);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // From here originalBitmap refers to the captured mask, not the decoded shape, and
                // it supplies the alpha for the cutout.
                originalBitmap = maskBitmap;
                int maskWidth = originalBitmap.getWidth();
                int maskHeight = originalBitmap.getHeight();
                // An ARGB_8888 bitmap the size of the mask receives the stretched photo.
                Bitmap scaledBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
                // Each axis is scaled on its own so the source fills the mask exactly, and aspect
                // ratio is not kept. For example, a 1080x1080 mask over a 540x720 source gives scaleX
                // = 2.0 and scaleY = 1.5.
                float scaleX = (float) maskWidth / sourceBitmap.getWidth();
                float scaleY = (float) maskHeight / sourceBitmap.getHeight();
                Matrix matrix = new Matrix();
                // With the pivot at 0,0, drawing the source at the origin fills the bitmap from
                // its top-left corner.
                matrix.setScale(scaleX, scaleY, 0.0F, 0.0F);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(matrix);
                // FILTER_BITMAP_FLAG smooths the photo while it is stretched.
                canvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, new Paint(Paint.FILTER_BITMAP_FLAG));

                Bitmap cutout = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cutoutCanvas = new Canvas(cutout);
                Paint maskPaint = new Paint();
                // DST_IN keeps the photo drawn first and multiplies it by the mask's alpha. Where
                // the mask is transparent the result is transparent, and a mask pixel at alpha 128
                // leaves about half the photo's alpha.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                cutoutCanvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, null);
                cutoutCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, maskPaint);
                maskPaint.setXfermode(null);
                maskedBitmap = cutout;
                // The stretched copy is no longer needed once its pixels are in cutout.
                scaledBitmap.recycle();

                int width = maskedBitmap.getWidth();
                int height = maskedBitmap.getHeight();
                int minx = 0;
                int miny = 0;
                int maxx = 0;
                int maxy = 0;
                boolean searching = true;
                // Finds the leftmost column holding any pixel that is not fully zero. It scans
                // columns left to right and each column top to bottom, and the outer test stops
                // after the first hit.
                for (int x = 0; x < width && searching; x++) {
                    for (int y = 0; y < height; y++) {
                        if (maskedBitmap.getPixel(x, y) != 0) {
                            minx = x;
                            searching = false;
                            break;
                        }
                    }
                }

                searching = true;
                // Finds the rightmost such column, scanning from the right edge.
                for (int x = (width - 1); x >= 0 && searching; x--) {
                    for (int y = 0; y < height; y++) {
                        if (maskedBitmap.getPixel(x, y) != 0) {
                            maxx = x;
                            searching = false;
                            break;
                        }
                    }
                }

                searching = true;
                // Finds the topmost such row, scanning rows downward.
                for (int y = 0; y < height && searching; y++) {
                    for (int x = 0; x < width; x++) {
                        if (maskedBitmap.getPixel(x, y) != 0) {
                            miny = y;
                            searching = false;
                            break;
                        }
                    }
                }

                searching = true;
                // Finds the bottom row, scanning upward. For visible pixels spanning columns 10 to
                // 89 and rows 20 to 79, the crop below is 80 by 60 starting at 10,20. With nothing
                // visible, each of the four scans reads all width times height pixels.
                for (int y = (height - 1); y >= 0 && searching; y--) {
                    for (int x = 0; x < width; x++) {
                        if (maskedBitmap.getPixel(x, y) != 0) {
                            maxy = y;
                            searching = false;
                            break;
                        }
                    }
                }


                // The result leaves through this static field; the result Intent carries no data.
                // The box includes its last column and row. When no pixel is visible the last scan
                // is still searching, and null is handed back, so no sticker is added.
                BitmapUtils.placeholderBitmap = searching ? null : Bitmap.createBitmap(maskedBitmap, minx, miny, maxx - minx + 1, maxy - miny + 1);
                // The returned string is not read: onPostExecute tests isCancelled instead.
                return "success";
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            ProgressDialogHelper.dismiss();
            if (!isCancelled()) {
                // The full-size cutout is recycled; the trimmed bitmap in placeholderBitmap is the
                // output.
                maskedBitmap.recycle();
                // The list goes back to the first shape before closing, as back also does.
                shapeAdapter.setSelectedPosition(0);
                setResult(RESULT_OK,new Intent(MaskCropActivity.this,MainCodeActivity.class));
                finish();
            }
        }
    }
}
