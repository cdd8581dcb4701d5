/*
 * Sets a solid-color system wallpaper from the preview activity, then goes to the home screen and
 * closes that activity.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.IOException;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

/**
 * 设置纯色壁纸
 */
public class PureColorWallpaperTask extends BaseSetter {
    private PureColorPreviewActivity previewActivity;

    public PureColorWallpaperTask(PureColorPreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    public void setPureColor(int color) {
        // A screen-sized ARGB_8888 bitmap uses 4 bytes a pixel, so 1080 by 1920 needs 8,294,400
        // bytes.
        Bitmap bm = Bitmap.createBitmap(ScreenDimens.screenWidth, ScreenDimens.screenHeight, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        WallpaperManager manager = WallpaperManager.getInstance(previewActivity);
        try {
            manager.setBitmap(bm);
        } catch (IOException e) {
            // The IOException is only logged, so the success toast, home intent and finish run
            // either way.
            e.printStackTrace();
        }
        Toast.makeText(previewActivity, R.string.set_pure_wallpaper_success, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        previewActivity.startActivity(intent);
        previewActivity.finish();

    }

}
