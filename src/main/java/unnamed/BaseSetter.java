/*
 * Subclasses set activity before calling either method. reloadWallpaper tells WallpaperReporter
 * about the change, once with the extra argument and once without. onWallpaperSet confirms with a
 * toast, sends the user home and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import zzf.video.wallpaper.R;

/**
 * What the wallpaper setters share: the screen they set from and what follows a setting.
 */
public class BaseSetter {
    protected Activity activity;

    /**
     * Makes the running video wallpaper play again, from the config saved just before.
     */
    protected void reloadWallpaper() {
        WallpaperReporter.reportChanged(activity, 1);
        WallpaperReporter.reportChanged(activity);
    }

    /**
     * As after the system's picker: a toast, the home screen, and the setting screen closes.
     */
    protected void onWallpaperSet() {
        Toast.makeText(activity, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home intent starts before finish, so the user lands on the home screen rather than
        // on the activity below this one.
        activity.startActivity(intent);
        activity.finish();
    }
}
