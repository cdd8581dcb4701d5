/*
 * Builds a video wallpaper config of one clip, with volume and scale mode, and applies it in one
 * of three ways. It goes through the system picker when another wallpaper is active. When the
 * app's video wallpaper service is already running, the config is sent as an update. For the
 * keyguard service and activity, it is saved as base64 text in preferences. configBuilder and
 * config are made once per setter and reused, so each call overwrites the previous clip and
 * settings.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;

/**
 * video动态壁纸设置
 */
public class LocalVideoWallpaperSetter extends BaseSetter {


    private VideoConfigBuilder configBuilder;
    private VideoConfig config;

    /**
     * updateConfig edits config but hands configBuilder to the helper, so config must stay the
     * object returned by getConfig.
     */
    LocalVideoWallpaperSetter(Activity activity) {
        this.activity = activity;
        configBuilder = new VideoConfigBuilder();
        configBuilder.setType(1);

        config = configBuilder.getConfig();
        // Index 0 is the single clip that every call stores.
        config.setCurrentIndex(0);
    }

    void applyVideoWallpaper(double volume, boolean centerCrop, String videoPath, double startMs, double endMs) {
        WallpaperInfo current = WallpaperManager.getInstance(activity).getWallpaperInfo();
        // getWallpaperInfo returns null for a static wallpaper, which sends the call down the
        // first branch.
        String currentService = current != null ? current.getServiceName() : null;
        // 当前壁纸不是本应用的视频壁纸时重新设置，否则只更新配置
        if (!MyVideoWallpaperService.class.getName().equals(currentService)) {
            // The permission check returns before any config change is made.
            if (!PermissionChecker.hasWritePermission(activity)) {
                Toast.makeText(activity, R.string.open_write_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            VideoServiceHelper.stopService(activity);
            updateConfig(true, volume, centerCrop, videoPath, startMs, endMs);
            WallpaperReporter.reportChanged(activity);
            WallpaperReporter.reportChanged(activity, 1);
        } else {
            // The app's service is already live, so no picker or permission check is needed. The
            // config is updated, reloadWallpaper makes the service play it again, and
            // onWallpaperSet sends the user home.
            updateConfig(false, volume, centerCrop, videoPath, startMs, endMs);
            reloadWallpaper();
            onWallpaperSet();
        }
    }

    void startKeyguard(double volume, boolean centerCrop, String videoPath, double startMs, double endMs) {
        config.setVolume(volume);

        // centerCrop picks ExoPlayer's fill-and-crop mode, otherwise the fit mode that leaves
        // bars; either is stored as an int in the config.
        int scaleType = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        config.setScaleType(scaleType);

        ClipInfo clip = new ClipInfo();
        clip.setPath(videoPath);
        clip.setStartTime(startMs);
        clip.setEndTime(endMs);
        List<ClipInfo> clips = new ArrayList<>();
        clips.add(clip);
        // Each call replaces the clip list with a single clip.
        config.setClips(clips);

        // The serialized config becomes base64 text because SharedPreferences stores strings, not
        // raw bytes; Base64.DEFAULT inserts line breaks, which a DEFAULT decode accepts.
        byte[] data = config.toByteArray();
        String base64 = new String(Base64.encode(data, Base64.DEFAULT));
        // apply() updates the in-memory preferences at once and disk later, so a read from this
        // process right after already sees the value.
        PreferenceStore.getPreferences(activity).edit().putString("videoDataKey", base64).apply();

        // Both the service and the activity are started by explicit class, after the preference is
        // written.
        Intent serviceIntent = new Intent(activity, KeyguardService.class);
        activity.startService(serviceIntent);

        Intent activityIntent = new Intent(activity, KeyguardActivity.class);
        activity.startActivity(activityIntent);
    }


    /**
     * Shared by both applyVideoWallpaper branches. It sets volume, scale mode and the single clip
     * on config, then openPicker chooses setVideoWallpaper for a fresh setting or
     * updateVideoWallpaper for the running service.
     */
    private void updateConfig(boolean openPicker, double volume, boolean centerCrop, String videoPath, double startMs, double endMs) {
        config.setVolume(volume);

        int scaleType = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        config.setScaleType(scaleType);

        ClipInfo clip = new ClipInfo();
        clip.setPath(videoPath);
        clip.setStartTime(startMs);
        clip.setEndTime(endMs);
        List<ClipInfo> clips = new ArrayList<>();
        clips.add(clip);
        // As in startKeyguard, the previous clips are replaced by this single one.
        config.setClips(clips);

        if (openPicker) {
            VideoServiceHelper.setVideoWallpaper(activity, configBuilder);
        } else {
            VideoServiceHelper.updateVideoWallpaper(activity, configBuilder);
        }
    }


}
