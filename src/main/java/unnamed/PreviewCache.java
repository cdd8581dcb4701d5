/*
 * A single static slot; each write replaces the previous bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * The wallpaper bitmap that the image preview screen last made; the screen drops it when it
 * closes.
 */
public class PreviewCache {
    public static Bitmap current;
}
