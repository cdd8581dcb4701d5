/*
 * Saves the builder's config through VideoDataStore, which the wallpaper service loads when its
 * engine is created and again on a change broadcast, then asks the system to apply the service.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import zzf.wallpaper.service.video.MyVideoWallpaperService;

/**
 * Saves a video config for MyVideoWallpaperService and makes the service the live wallpaper.
 */
public class VideoServiceHelper {

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MyVideoWallpaperService.class));
    }

    /**
     * Opens the system's live wallpaper picker on the service; the result comes back with request
     * code 66. Where the phone has no such picker, NoLiveTipsDialog tells the user.
     */
    public static void setVideoWallpaper(Activity activity, VideoConfigBuilder builder) {
        // The config is saved first, so the service finds it as soon as the picker starts its
        // engine.
        updateVideoWallpaper(activity, builder);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, MyVideoWallpaperService.class));
        // resolveActivity returns null when no installed activity handles the intent, so a missing
        // picker is caught before startActivityForResult is tried.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 66);
        } else {
            // This cast requires callers to pass an AppCompatActivity.
            new NoLiveTipsDialog().showDialog((AppCompatActivity) activity);
        }
    }

    public static void updateVideoWallpaper(Context context, VideoConfigBuilder builder) {
        new VideoDataStore(context).saveVideoData(builder.getConfig());
    }
}
