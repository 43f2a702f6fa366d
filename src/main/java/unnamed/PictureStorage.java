package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the finished pictures are: the folder the picture save writes to.
 */
public class PictureStorage {
    public static File getPictureDir(Context context) {
        return BitmapUtils.getAppPictureDir(context);
    }
}
