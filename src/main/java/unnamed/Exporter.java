/*
 * Draws every image into one bitmap as wide as the screen times the image count, and sets it as
 * the system wallpaper through WallpaperManager. It then keeps the bitmap in PreviewCache.current
 * and runs onWallpaperSet. ScreenDimens must be filled in and the paths decodable. paths must not
 * be empty, since a zero-width bitmap can't be created.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.IOException;
import java.util.List;

/**
 * Makes the chosen images the wallpaper: one screen-wide page each, side by side in list order, so
 * the home screen shows the next image as the user swipes to the next page.
 */
public class Exporter extends BaseSetter {

    public Exporter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The volume is the preview screen's, which images don't use. With fit, each image fills its
     * page and is cropped; otherwise it shows whole, centred on black.
     */
    public void export(double volume, boolean fit, List<String> paths) {
        int width = ScreenDimens.screenWidth;
        int height = ScreenDimens.screenHeight;
        Bitmap wallpaper = Bitmap.createBitmap(width * paths.size(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < paths.size(); i++) {
            Bitmap image = BitmapFactory.decodeFile(paths.get(i));
            float scaleX = (float) width / image.getWidth();
            float scaleY = (float) height / image.getHeight();
            // Example: a 1000×2000 image on a 1080×1920 page gives scaleX 1.08 and scaleY 0.96;
            // fit takes 1.08 and crops, otherwise 0.96 shows it whole with side bars.
            float scale = fit ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            // Offsets centre the scaled image within page i, so with width 1080 page 2 starts at x
            // 2160.
            float left = i * width + (width - image.getWidth() * scale) / 2;
            float top = (height - image.getHeight() * scale) / 2;
            canvas.save();
            // The clip keeps a cropped image from spilling onto the neighbouring pages, and save
            // and restore undo it before the next page.
            canvas.clipRect(i * width, 0, (i + 1) * width, height);
            canvas.drawBitmap(image, null, new RectF(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale), null);
            canvas.restore();
            image.recycle();
        }
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Asks for the full strip width so the launcher can scroll across the pages.
        manager.suggestDesiredDimensions(wallpaper.getWidth(), height);
        try {
            manager.setBitmap(wallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
        PreviewCache.current = wallpaper;
        onWallpaperSet();
    }
}
