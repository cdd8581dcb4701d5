/*
 * Turns the preview's choices into the video wallpaper settings — volume, scaling mode and one
 * ClipInfo per clip path in list order — and hands them to the video wallpaper service. If this
 * app's service is not the current live wallpaper, it stops the service, sets the wallpaper anew
 * and reports the change. Otherwise it updates the running wallpaper and reloads it.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.Media;
import zzf.wallpaper.service.video.MyVideoWallpaperService;

public class WallpaperSetter extends BaseSetter {
    private VideoConfigBuilder settingsBuilder;
    private VideoConfig settings;

    WallpaperSetter(Activity activity) {
        this.activity = activity;
        settingsBuilder = new VideoConfigBuilder();
        settingsBuilder.setRepeatMode(1 );
        settings = settingsBuilder.getConfig();
        settings.setRepeatMode(1);
    }


    public void applyWallpaper(double volume, boolean scale, List<Media> multiMedias) {
        String serviceName = null;
        // getWallpaperInfo returns null for a static image wallpaper. serviceName then stays null,
        // and the first branch, which sets the wallpaper anew, is taken.
        WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
        if (info != null) {
            serviceName = info.getServiceName();
        }
        if (!MyVideoWallpaperService.class.getName().equals(serviceName)) {
            VideoServiceHelper.stopService(activity);
            updateSettings(true, volume, scale, multiMedias);
            WallpaperReporter.reportChanged(activity);
            WallpaperReporter.reportChanged(activity, 1);
        } else {
            updateSettings(false, volume, scale, multiMedias);
            reloadWallpaper();
            onWallpaperSet();
        }
    }

    private void updateSettings(boolean openPicker, double volume, boolean scale, List<Media> multiMedias) {
        settings.setVolume(volume);
        // Scaled to fit when scale is off, cropped when it is on.
        int scaleType = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        if (scale) {
         scaleType = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        }
        settings.setScaleType(scaleType);
        List<ClipInfo> list = new ArrayList<>();
        for (Media media : multiMedias) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setPath(media.getPath());
            list.add(clipInfo);
        }
        settings.setClips(list);
        if (openPicker) {
            VideoServiceHelper.setVideoWallpaper(activity, settingsBuilder);
        } else {
            VideoServiceHelper.updateVideoWallpaper(activity, settingsBuilder);
        }
    }
}
