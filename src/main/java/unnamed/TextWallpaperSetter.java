/*
 * Captures a view of the text preview as a bitmap and sets it as the system wallpaper, then sends
 * the user to the home screen and finishes the activity. On API 26 and up, PixelCopy copies the
 * activity's window into a bitmap sized to the wallpaper's desired dimensions, and the view's
 * drawing cache is used instead if the copy fails. Older versions use the drawing cache directly.
 * The target size is computed once, in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.io.IOException;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.text.TextPreviewActivity;

public class TextWallpaperSetter extends BaseSetter {

    private int screenWidth;
    private int screenHeight;


    public TextWallpaperSetter(TextPreviewActivity activity) {
        // activity is a field of BaseSetter; it is needed by every later call for the window, the
        // WallpaperManager and finishing.
        this.activity = activity;
        DisplayMetrics displayMetrics = getScreenMetrics(this.activity);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Besides reading the display, this suggests the display size to WallpaperManager as the
     * desired wallpaper size. The returned metrics hold only the desired minimum width and height
     * that WallpaperManager then reports; every other field keeps its default.
     */
    public static DisplayMetrics getScreenMetrics(Activity activity) {

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);


        int defaultScreenWidth = localDisplayMetrics.widthPixels;
        int defaultScreenHeight = localDisplayMetrics.heightPixels;

        final WallpaperManager wm = WallpaperManager.getInstance(activity);
        wm.suggestDesiredDimensions(
                defaultScreenWidth, defaultScreenHeight);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.widthPixels = wm.getDesiredMinimumWidth();
        displayMetrics.heightPixels = wm.getDesiredMinimumHeight();
        return displayMetrics;
    }


    public void setWallpaperFromView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            captureWithPixelCopy(view);
        } else {
            applyWallpaper(captureView(view));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void captureWithPixelCopy(View view) {
        // Looper.myLooper() is the calling thread's looper, so the PixelCopy callback, and with it
        // applyWallpaper, runs on the thread that called setWallpaperFromView.
        Handler handler = new Handler(Looper.myLooper());

        // The bitmap has the wallpaper's desired size, not the view's size.
        final Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);

        Window window = activity.getWindow();

        int[] locationOfViewInWindow = new int[2];
        view.getLocationInWindow(locationOfViewInWindow);
        // The request copies the window's content, not only the view's area, into the bitmap; the
        // result arrives asynchronously through the handler.
        PixelCopy.request(window, bitmap, (copyResult) -> {
            // A failed copy leaves the bitmap blank, so the view is drawn as on older versions.
            applyWallpaper(copyResult == PixelCopy.SUCCESS ? bitmap : captureView(view));
        }, handler);

    }

    public static Bitmap captureView(View view) {
        if (view == null) return null;
        Bitmap bitmap;

        view.setDrawingCacheEnabled(true);

        // A copy is made because the drawing cache is released when caching is turned off on the
        // next line.
        bitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);

        return bitmap;
    }


    private void applyWallpaper(Bitmap bitmap) {
        WallpaperManager manager = WallpaperManager.getInstance(activity);

        try {
            // An IOException is only logged; the success toast, the switch to home and finish()
            // still run.
            manager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Toast.makeText(activity, R.string.set_text_wallpaper_success, Toast.LENGTH_LONG).show();

        // ACTION_MAIN with CATEGORY_HOME opens the launcher, so the user sees the new wallpaper
        // right away.
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);

        activity.finish();
    }
}
