/*
 * Static helpers for decoding, resizing, cropping, rotating, blurring, tiling and saving Android
 * bitmaps, plus screen-size and view-coordinate helpers. The decode paths read the image bounds
 * first with inJustDecodeBounds and pick a sample size, through calculateInSampleSize or their own
 * loop. They then decode the pixels and scale and rotate them by the EXIF orientation through a
 * Matrix. File paths for decoding and for EXIF come from getFilePathFromUri, which falls back to
 * the URI itself when the content resolver yields no path. Several helpers catch failures and
 * return the input bitmap or null instead of throwing. The only instance state is the three size
 * fields that updateDimensions fills, reached through a lazily created shared instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

import cylatec.squareblurinstaartpic.R;

public class BitmapUtils
{

    /**
     * baseSize is a percentage that updateDimensions applies; heightSize and widthSize hold its
     * results and change only when that method runs.
     */
    public int baseSize;
    public int heightSize;
    public int widthSize;


    static
    {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static Bitmap placeholderBitmap = null;




    /**
     * Takes a centered window of at most cropWidth x cropHeight. The source itself comes back only
     * when it is smaller on both axes; if just one axis is smaller, that axis keeps its full
     * length. For example, 1000x800 cropped to 600x600 starts at (200, 100), and 1000x400 cropped
     * to 600x600 gives a 600x400 slice starting at (200, 0).
     */
    public static Bitmap cropCenter(Bitmap source, int cropWidth, int cropHeight)
    {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (srcWidth < cropWidth && srcHeight < cropHeight) return source;
        int x = srcWidth > cropWidth ? (srcWidth - cropWidth) / 2 : 0;
        int y = srcHeight > cropHeight ? (srcHeight - cropHeight) / 2 : 0;
        cropWidth = cropWidth > srcWidth ? srcWidth : cropWidth;
        cropHeight = cropHeight > srcHeight ? srcHeight : cropHeight;
        Bitmap cropped = Bitmap.createBitmap(source, x, y, cropWidth, cropHeight);
        return cropped;
    }


    /**
     * Crops the centered square whose side is the shorter edge. The offset on the longer axis is
     * half the difference, and the negative offset on the other axis is clamped to zero, so
     * 1200x800 gives an 800x800 bitmap starting at (200, 0). Null input returns null, and any
     * Error or Exception, out-of-memory included, returns the input uncropped.
     */
    public static Bitmap cropToSquare(Bitmap bitmap)
    {
        if (bitmap == null) return null;
        try
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = (height > width) ? width : height;
            // Equals width when the image is taller and height otherwise, so both sides end up as
            // the shorter edge.
            int newHeight = (height > width) ? height - (height - width) : height;
            int cropW = (width - height) / 2;
            cropW = (cropW < 0) ? 0 : cropW;
            int cropH = (height - width) / 2;
            cropH = (cropH < 0) ? 0 : cropH;
            if (width < newWidth && height < newWidth) return bitmap;
            Bitmap cropImg = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
            return cropImg;
        } catch (Error | Exception e)
        {
            e.printStackTrace();
            return bitmap;
        }
    }


    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor until
     * the sampled pixel count is at most twice the requested area. For example, a 4000x1000 image
     * with a 1000x1000 request starts at min(1, 4) = 1; 4,000,000 pixels exceed 2,000,000, so it
     * steps to 2, where 1,000,000 pixels pass. Expects outWidth and outHeight to be filled in by a
     * bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int inReqWidth, int inReqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        if (height > inReqHeight || width > inReqWidth)
        {
            final int halfHeight = Math.round((float) height / (float) inReqHeight);
            final int halfWidth = Math.round((float) width / (float) inReqWidth);
            inSampleSize = Math.min(halfHeight, halfWidth);
        }
        final float totalPixels = width * height;
        final int totalReqPixelsCap = inReqWidth * inReqHeight;
        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap * 2)
        {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Uses the system display density and truncates the fraction, so 2 dp at density 3.0 gives 6,
     * and 3 dp at 1.5 gives 4.
     */
    public static int dpToPx(Context context, int dp)
    {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }


    /**
     * Decodes in two passes: the first reads only the size into options, which
     * calculateInSampleSize needs, and the second decodes the pixels at that sample size.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight)
    {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Must be cleared here, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


    /**
     * Draws a 4x4 guide grid: three vertical and three horizontal lines at the quarter, half and
     * three-quarter marks, dashed 5 pixels on and 5 off and 2 dp wide. Each white line has a black
     * twin 2 pixels to the right or below it. Positions use integer division, so w = 1081 puts the
     * first vertical line at 270. The rest of the bitmap stays transparent.
     */
    public static Bitmap createGridBitmap(Activity activity, int w, int h)
    {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(w, h, conf);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(activity, 2));
        paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 1));
        paint.setStyle(Paint.Style.STROKE);


        Paint blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(dpToPx(activity, 2));
        blackPaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 1));
        blackPaint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(w / 4, 0, w / 4, h, paint);
        canvas.drawLine(w / 2, 0, w / 2, h, paint);
        canvas.drawLine(w * 3 / 4, 0, w * 3 / 4, h, paint);
        canvas.drawLine(0, h / 4, w, h / 4, paint);
        canvas.drawLine(0, h / 2, w, h / 2, paint);
        canvas.drawLine(0, h * 3 / 4, w, h * 3 / 4, paint);

        canvas.drawLine(w / 4 + 2, 0, w / 4 + 2, h, blackPaint);
        canvas.drawLine(w / 2 + 2, 0, w / 2 + 2, h, blackPaint);
        canvas.drawLine(w * 3 / 4 + 2, 0, w * 3 / 4 + 2, h, blackPaint);
        canvas.drawLine(0, h / 4 + 2, w, h / 4 + 2, blackPaint);
        canvas.drawLine(0, h / 2 + 2, w, h / 2 + 2, blackPaint);
        canvas.drawLine(0, h * 3 / 4 + 2, w, h * 3 / 4 + 2, blackPaint);

        return bmp;
    }


    /**
     * Blurs with the RenderScript intrinsic at radius value / 4 in integer division, so 40 gives
     * 10, and values below 4 return the input untouched. The intrinsic accepts radii above 0 and
     * up to 25, so values of 104 and above make setRadius throw, and the catch then returns the
     * input unblurred. The result is a new ARGB_8888 bitmap; only the output allocation is
     * written.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int value)
    {
        if (value < 4) return bitmap;
        try
        {
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, out);
            theIntrinsic.setRadius((value / 4));
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            // The blurred pixels exist only in the allocation until this copy.
            tmpOut.copyTo(out);
            rs.destroy();
            return out;
        }
        catch (Error | Exception e)
        {
            e.printStackTrace();
            return bitmap;
        }
    }


    /**
     * Fits the bitmap inside wantedWidth x wantedHeight, keeping its aspect. For example, 2000x1000
     * scaled to 500x400 gives 500x250, and 1000x2000 gives 200x400. imageAspect holds width divided by
     * height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight)
    {
        try
        {
            float width = wantedWidth;
            float height = wantedHeight;
            float imageAspect = ((float) bitmap.getWidth()) / bitmap.getHeight();
            float fittedHeight = width / imageAspect;
            float fittedWidth = imageAspect * height;
            // The height that fills the width would overflow the box, so fill the height instead
            // and take the width from the aspect.
            if (fittedHeight > height)
            {
                width = fittedWidth;
                fittedHeight = height;
            }


            Bitmap output = Bitmap.createScaledBitmap(bitmap, (int) width, (int) fittedHeight, true);
            return output;
        } catch (Error | Exception e)
        {
            // Any Error or Exception, out-of-memory included, returns the input unscaled.
            e.printStackTrace();
            return bitmap;
        }
    }


    /**
     * Decodes the resource at its stored pixel size, since inScaled is false and no density
     * scaling applies. It resizes that image to a sample x sample tile and repeats the tile across
     * a new width x height bitmap from the top-left corner.
     */
    public static Bitmap createScaledRepeatedPattern(Context context, int id, int width, int height, int sample)
    {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);

        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, sample, sample, true), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        canvas.drawRect(rect, paint);

        return output;
    }

    /**
     * Same tiling as createScaledRepeatedPattern, but the tile is the resource decoded with
     * default options, so its size follows the display density, and it is not resized.
     */
    public static Bitmap createRepeatedPattern(Context context, int id, int width, int height)
    {

        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);


        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        canvas.drawRect(rect, paint);
        return output;

    }

    /**
     * Returns DCIM/<app name> on shared external storage; mkdir creates only that last level, so
     * DCIM itself must already exist.
     */
    public static File getAppPictureDir(Context context)
    {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        appDir = new File(appDir, "/" + context.getString(R.string.app_name));
        if (!appDir.exists()) appDir.mkdir();
        return appDir;
    }

    /**
     * Returns DCIM/<app name>/.data, creating the app folder before the .data folder inside it,
     * because mkdir makes only one level at a time.
     */
    public static File getAppDataDir(Context context)
    {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getString(R.string.app_name));
        if (!appDir.exists()) appDir.mkdir();
        appDir = new File(appDir.getAbsolutePath() + "/.data");
        if (!appDir.exists()) appDir.mkdir();
        return appDir;
    }

    /**
     * Writes the bitmap as PNG to snap_1.png in the app's private Images directory, which Android
     * stores as app_Images, so each call overwrites the file from the last one. PNG is lossless
     * and ignores the quality of 100. A write failure is only logged; the path is still returned,
     * parsed as a URI with no scheme.
     */
    public static Uri saveTempBitmap(Context context, Bitmap bitmap)
    {
        File path = new ContextWrapper(context).getDir("Images", Context.MODE_PRIVATE);
        File snap = new File(path, "snap_1.png");
        try
        {
            FileOutputStream writer = new FileOutputStream(snap);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, writer);
            writer.flush();
            writer.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return Uri.parse(snap.getAbsolutePath());
    }


    /**
     * Reads the default display's metrics in pixels; getScreenHeight does the same for the other
     * axis.
     */
    public static int getScreenWidth(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity)
    {

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


    /**
     * Decodes the image at uri to at most maxSize pixels on its longer side: it samples first,
     * then scales and applies the EXIF rotation in one createBitmap call. Any exception, such as
     * an unreadable path leaving realImage null, is logged and yields null.
     */
    public static Bitmap decodeSampledUri(Uri uri, Context context, int maxSize) throws IOException
    {

        try
        {
            String imgPath = getFilePathFromUri(uri, context);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            int maxDim = Math.max(options.outWidth, options.outHeight);
            int factor = 1;
            // Finds the largest factor with factor * maxSize <= maxDim. For maxDim 4000 and
            // maxSize 1024, 3072 fits and 4096 does not, so factor is 3. BitmapFactory rounds a
            // sample size down to a power of two, so 3 decodes at half size, 2000x1500 for a
            // 4000x3000 file. When maxDim is below maxSize the loop stops at 1 and leaves 0, which
            // becomes 1.
            for (factor = 1; factor < Integer.MAX_VALUE; factor++)
            {
                if (factor * maxSize > maxDim)
                {
                    factor = factor - 1;
                    break;
                }
            }
            sampleOptions.inSampleSize = factor > 0 ? factor : 1;

            Bitmap realImage = BitmapFactory.decodeFile(imgPath, sampleOptions);


            Matrix matrix = new Matrix();
            // Only downscales. For example, 2000x1500 with maxSize 1024 gives scale 0.512 and a
            // 1024x768 image.
            if (realImage.getWidth() > maxSize || realImage.getHeight() > maxSize)
            {
                int w = realImage.getWidth();
                int h = realImage.getHeight();

                BitmapFactory.Options opts = new BitmapFactory.Options();
                float scale = (w > h) ? maxSize / (float) w : maxSize / (float) h;

                // The longer side becomes exactly maxSize; adding 0.5f rounds the other side to
                // the nearest pixel.
                opts.outWidth = (int) (((float) w) * scale + 0.5f);
                opts.outHeight = (int) (((float) h) * scale + 0.5f);

                float scaleWidth = ((float) opts.outWidth) / realImage.getWidth();
                float scaleHeight = ((float) opts.outHeight) / realImage.getHeight();
                matrix.postScale(scaleWidth, scaleHeight);


            }

            // Any other orientation, including the mirrored ones, leaves the image unrotated, as does
            // a failure to read EXIF.
            int orientation = 0;
            try
            {
                ExifInterface exif = new ExifInterface(getFilePathFromUri(uri, context));

                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                {
                    matrix.postRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                {
                    matrix.postRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    matrix.postRotate(270);
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }


            // Applies the scale and then the rotation, in the order they were posted, with
            // filtering for fractional scales.
            Bitmap rotatedBitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), matrix, true);

            return rotatedBitmap;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the file behind uri, shrinking only images larger than the screen to fit inside it. It
     * computes a target size and decodes with a sample size for that target. It then draws the
     * pixels scaled onto a canvas of exactly the target size and rotates them by EXIF. It finally
     * round-trips the image through JPEG at quality 85, so the result carries JPEG compression and
     * no transparency.
     */
    public static Bitmap loadScaledBitmap(Uri uri, Activity activity) throws IOException
    {
        String filePath = getFilePathFromUri(uri, activity);
        float dstHeight, dstWidth;
        dstHeight = (float) getScreenHeight(activity);
        dstWidth = (float) getScreenWidth(activity);

        int w, h;

        int requireHeight = (int) dstHeight;
        int requireWidth = (int) dstWidth;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: it returns null and fills outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        h = options.outHeight;
        w = options.outWidth;

        float imageAspect = ((float) options.outWidth) / options.outHeight;
        float screenAspect = dstWidth / dstHeight;


        // fit images larger than the screen inside it, keeping the aspect ratio
        if (h <= dstHeight && w <= dstWidth)
        {
            requireHeight = h;
            requireWidth = w;
        } else
        {
            // On a 1080x1920 screen, a taller 3000x6000 image becomes 960x1920, a wider 4000x3000
            // image takes the next branch and becomes 1080x810, and a 500x400 image keeps its
            // size.
            if (imageAspect < screenAspect)
            {
                requireWidth = (int) (requireHeight / (float) h * w);
                requireHeight = (int) dstHeight;
            } else if (imageAspect > screenAspect)
            {
                // requireHeight briefly holds the screen width before it is scaled by h / w;
                // requireWidth keeps the screen width.
                requireHeight = (int) dstWidth;
                requireHeight = (int) (requireHeight / (float) w * h);
            } else
            {
                requireHeight = (int) dstHeight;
                requireWidth = (int) dstWidth;
            }
        }

        // The sample size only needs to get near the target; the canvas drawing below brings the
        // pixels to exactly requireWidth x requireHeight.
        options.inSampleSize = calculateInSampleSize(options, requireWidth, requireHeight);


        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[16 * 1024];

        try
        {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        // A file that is missing, unreadable or too large to decode ends here, before any drawing.
        if (bitmap == null) throw new IOException("Could not decode " + uri);

        Bitmap scaledBitmap = null;
        try
        {
            scaledBitmap = Bitmap.createBitmap(requireWidth, requireHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        //compute x and y scale ratios
        float scaleX = requireWidth / (float) options.outWidth;
        // After a full decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios map it onto the target. For example, 4000x3000 sampled by 4 to 1000x750, with a
        // 1080x810 target, gives 1.08 on both axes.
        float scaleY = requireHeight / (float) options.outHeight;

        //get the x and y pivots for scaling
        float pivotx = requireWidth / 2f;
        float pivoty = requireHeight / 2f;

        //build the matrix for scaling
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotx, pivoty);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // Drawing the bitmap centered on the pivot and scaling about that same point makes it
        // cover the target canvas from edge to edge.
        canvas.drawBitmap(bitmap, pivotx - ((float) bitmap.getWidth()) / 2, pivoty - ((float) bitmap.getHeight()) / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        Matrix matrix = new Matrix();

        int orientation = 0;
        try
        {
            ExifInterface exif = new ExifInterface(getFilePathFromUri(uri, activity));

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                matrix.postRotate(270);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // A 90 or 270 degree tag swaps the width and height of the target-sized bitmap.
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] byteArray = stream.toByteArray();

        // Decoding the compressed bytes gives a new bitmap distinct from rotatedBitmap.
        Bitmap result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);


        return result;
    }

    /**
     * Same pipeline as loadScaledBitmap, but both decodes read from a descriptor opened read-only
     * through the content resolver. The EXIF orientation still comes from the path that
     * getFilePathFromUri gives. The descriptor is closed before the decode-failure exception is
     * thrown, and after the final decode.
     */
    public static Bitmap loadScaledBitmapFromDescriptor(Uri uri, Activity activity) throws IOException
    {
        float dstHeight, dstWidth;
        dstHeight = (float) getScreenHeight(activity);
        dstWidth = (float) getScreenWidth(activity);

        int w, h;
        // openFileDescriptor throws FileNotFoundException, an IOException, when the URI cannot be
        // opened.
        ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        int requireHeight = (int) dstHeight;
        int requireWidth = (int) dstWidth;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        h = options.outHeight;
        w = options.outWidth;

        float imageAspect = ((float) options.outWidth) / options.outHeight;
        float screenAspect = dstWidth / dstHeight;


        // fit images larger than the screen inside it, keeping the aspect ratio
        if (h <= dstHeight && w <= dstWidth)
        {
            requireHeight = h;
            requireWidth = w;
        } else
        {
            if (imageAspect < screenAspect)
            {
                requireWidth = (int) (requireHeight / (float) h * w);
                requireHeight = (int) dstHeight;
            } else if (imageAspect > screenAspect)
            {
                requireHeight = (int) dstWidth;
                requireHeight = (int) (requireHeight / (float) w * h);
            } else
            {
                requireHeight = (int) dstHeight;
                requireWidth = (int) dstWidth;
            }
        }

        options.inSampleSize = calculateInSampleSize(options, requireWidth, requireHeight);


        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[16 * 1024];

        try
        {
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        if (bitmap == null)
        {
            parcelFileDescriptor.close();
            throw new IOException("Could not decode " + uri);
        }


        Bitmap scaledBitmap = null;
        try
        {
            scaledBitmap = Bitmap.createBitmap(requireWidth, requireHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        //compute x and y scale ratios
        float scaleX = requireWidth / (float) options.outWidth;
        float scaleY = requireHeight / (float) options.outHeight;

        //get the x and y pivots for scaling
        float pivotx = requireWidth / 2f;
        float pivoty = requireHeight / 2f;

        //build the matrix for scaling
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotx, pivoty);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, pivotx - ((float) bitmap.getWidth()) / 2, pivoty - ((float) bitmap.getHeight()) / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        Matrix matrix = new Matrix();

        int orientation = 0;
        try
        {
            ExifInterface exif = new ExifInterface(getFilePathFromUri(uri, activity));

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                matrix.postRotate(270);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] byteArray = stream.toByteArray();

        Bitmap result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        parcelFileDescriptor.close();
        return result;
    }


    /**
     * Resolves a content URI to a file path through the media DATA column of the first row. A null
     * cursor gives the URI's path part. An empty result or a missing column makes getString throw,
     * which ends in the URI's full string form instead.
     */
    public static String getFilePathFromUri(Uri contentUri, Context context)
    {
        // The cursor is closed on every path, a missing column or an empty result included.
        try (Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null))
        {
            if (cursor == null)
            {
                return contentUri.getPath();
            } else
            {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String realPath = cursor.getString(index);
                return realPath;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return contentUri.toString();
    }


    //This value would be where we will store our single instance of Singleton class
    public static BitmapUtils instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; its
     * size fields start at zero.
     */
    public static BitmapUtils getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapUtils();
        }
        //return the singleton object
        return instance;
    }

    /**
     * Maps a point in descendant's coordinates up through each parent until it reaches ancestor.
     * At each level it scales, then rotates about the view's pivot, adds the view's x and y (which
     * include translation) and truncates to whole pixels. For example, (10, 10) in a view at x
     * 100, y 50, scaled by 2 about pivot (0, 0), becomes (120, 70). Passing the same view twice
     * returns a copy of the point; reaching a view with no ViewGroup parent throws.
     */
    public static float[] mapCoordinatesToAncestor(float[] point, View descendant, View ancestor) throws Exception
    {
        while (descendant != ancestor)
        {//Iterate through parents until we get the desired parent
            float x = point[0];
            float y = point[1];

            float ancestorX = descendant.getX();
            float ancestorY = descendant.getY();
            float scaleX = descendant.getScaleX();
            float scaleY = descendant.getScaleY();
            float rotation = descendant.getRotation();
            float pivotX = descendant.getPivotX();
            float pivotY = descendant.getPivotY();

            float[] pt = {x, y};

            Matrix mat = new Matrix();
            mat.postScale(scaleX, scaleY, pivotX, pivotY);
            mat.postRotate(rotation, pivotX, pivotY);

            mat.mapPoints(pt);
            point = new float[]{(int) (ancestorX + pt[0]), (int) (ancestorY + pt[1])};

            if (descendant.getParent() != null && descendant.getParent() instanceof ViewGroup)
            {
                descendant = (ViewGroup) descendant.getParent();
            } else
            {
                throw new Exception("To View Not In From Views Hierarchy");//The to view is not in from views hierarchy. Create custom exception if needed
            }

        }

        return new float[]{point[0], point[1]};
    }

    /**
     * Takes baseSize as a percentage of each side in integer arithmetic, multiplying first:
     * baseSize 50 with 1080x1920 gives widthSize 540 and heightSize 960. While baseSize is zero,
     * both become zero.
     */
    public final void updateDimensions(int width, int height)
    {
        heightSize = height * baseSize / 100;
        widthSize = width * baseSize / 100;
    }


    /**
     * Returns {width, height} fitted inside the bounds at the source aspect. 2000x1000 in 500x400
     * has aspect 2 and fitted height 250, giving {500, 250}. For 1000x2000 the fitted height of
     * 1000 exceeds 400, so the width becomes 200 and the result is {200, 400}.
     */
    public static int[] computeFitSize(int width, int height, int boundingWidth, int boundingHeight)
    {
        final float sourceAspectRatio = (float) width / height;
        float maxWidth = boundingWidth;
        float fittedHeight = maxWidth / sourceAspectRatio;
        float maxHeight = boundingHeight;
        float fittedWidth = sourceAspectRatio * maxHeight;
        if (maxWidth <= maxWidth && fittedHeight <= maxHeight)
        {
            boundingHeight = (int) fittedHeight;
        } else if (fittedWidth <= maxWidth && maxHeight <= maxHeight)
        {
            boundingWidth = (int) fittedWidth;
        }
        return new int[]{boundingWidth, boundingHeight};
    }


}
