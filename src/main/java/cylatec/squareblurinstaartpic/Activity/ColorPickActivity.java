/*
 * Lets the user sample a color from an image by touching it and returns that color to the caller.
 * onCreate decodes the image file named by the launching intent, shows it, paints the swatch with
 * the incoming color, and wires the touch and button listeners. Each touch writes pickedColor and
 * repaints the swatch. Done sends pickedColor back together with the way and position values taken
 * unchanged from the intent, while Back closes the screen without a result.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cylatec.squareblurinstaartpic.R;

public class ColorPickActivity extends Activity {

    /**
     * Decoded from the file path in the "uricolor" extra; touch coordinates are used directly as
     * its pixel coordinates.
     */
    public Bitmap bitmap;
    public RelativeLayout btnBack;
    public RelativeLayout btnDone;
    public ImageView imgBase;
    public ImageView imgPutColor;
    /**
     * Current choice: starts as the caller's "color" extra (0 when absent), changes on each touch,
     * and is what Done returns.
     */
    public int pickedColor;
    /**
     * Caller's "visiPosition" extra, carried unchanged and returned under the key "position".
     */
    public int position = 0;
    public float touchX;
    public float touchY;
    /**
     * Caller's "way" extra, returned unchanged alongside the picked color.
     */
    public String way;

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen without calling setResult, so the caller
        // receives RESULT_CANCELED and no color.
        super.onBackPressed();
        // Only the task's root screen ends its task; with the caller under it, back closes this
        // screen alone.
        if (isFinishing() && isTaskRoot()) {
            if (Build.VERSION.SDK_INT >= 21) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_color);
        this.bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("uricolor"));

        this.way = getIntent().getStringExtra("way");
        this.position = getIntent().getIntExtra("visiPosition", 0);
        this.pickedColor = getIntent().getIntExtra("color", 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.imgBase = findViewById(R.id.img_base);
        this.imgBase.setImageBitmap(this.bitmap);
        this.btnDone = findViewById(R.id.btn_done);
        this.btnBack = findViewById(R.id.btn_back);
        this.imgPutColor = findViewById(R.id.img_putcolor);
        this.imgPutColor.setBackgroundColor(this.pickedColor);
        this.imgBase.setOnTouchListener(new View.OnTouchListener() {

            // Returning true on ACTION_DOWN makes the view keep delivering the MOVE events of the
            // same gesture, so dragging updates the color live.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    ColorPickActivity.this.touchX = event.getX();
                    ColorPickActivity.this.touchY = event.getY();
                    try {
                        // View coordinates are truncated to ints, so a touch at (120.7, 45.2)
                        // reads pixel (120, 45). getPixel throws IllegalArgumentException for a
                        // point outside the bitmap.
                        ColorPickActivity.this.pickedColor = ColorPickActivity.this.bitmap.getPixel((int) ColorPickActivity.this.touchX, (int) ColorPickActivity.this.touchY);
                        ColorPickActivity.this.imgPutColor.setBackgroundColor(ColorPickActivity.this.pickedColor);
                        return true;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // A touch outside the bitmap resets the choice to 0 but leaves the swatch
                        // showing the last valid color.
                        ColorPickActivity.this.pickedColor = 0;
                        return true;
                    }
                } else if (action != MotionEvent.ACTION_MOVE) {
                    // UP, CANCEL and other actions change nothing but are still consumed.
                    return true;
                } else {
                    ColorPickActivity.this.touchX = event.getX();
                    ColorPickActivity.this.touchY = event.getY();
                    try {
                        ColorPickActivity.this.pickedColor = ColorPickActivity.this.bitmap.getPixel((int) ColorPickActivity.this.touchX, (int) ColorPickActivity.this.touchY);
                        ColorPickActivity.this.imgPutColor.setBackgroundColor(ColorPickActivity.this.pickedColor);
                        return true;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        ColorPickActivity.this.pickedColor = 0;
                        return true;
                    }
                }
            }
        });
        this.btnDone.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // The result echoes way and position back beside the color, so the caller gets
                // everything it needs from this one intent.
                intent.putExtra("color", ColorPickActivity.this.pickedColor);
                intent.putExtra("way", ColorPickActivity.this.way);
                intent.putExtra("position", ColorPickActivity.this.position);
                ColorPickActivity.this.setResult(RESULT_OK, intent);
                ColorPickActivity.this.finish();
            }
        });
        this.btnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ColorPickActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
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
}
