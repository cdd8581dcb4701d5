/*
 * Turns a chosen clip (file path, start and end times, volume and scale mode) into a VideoConfig
 * and applies it. The config is set up once in the constructor as type 1 at index 0. Each call
 * then overwrites its volume, scale and clip list, so only the latest clip remains. setWallpaper
 * passes the builder to VideoServiceHelper.setVideoWallpaper when the active wallpaper is not
 * MyVideoWallpaperService, and otherwise to updateVideoWallpaper followed by reloadWallpaper.
 * setLockScreen stores the config as Base64 in preferences and starts the keyguard service and
 * activity. Download events are forwarded to one optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;

public class VideoWallpaperSetter extends BaseSetter implements VideoDownloader.Listener {

    private VideoConfigBuilder builder;
    private VideoConfig config;
    private VideoDownloader downloader;
    private DownloadListener listener;

    VideoWallpaperSetter(Activity activity) {
        this.activity = activity;
        builder = new VideoConfigBuilder();
        builder.setType(1);
        config = builder.getConfig();
        config.setCurrentIndex(0);
        downloader = VideoDownloader.getInstance();

    }

    void setWallpaper(double volume, boolean centerCrop, String localPath, double startTime, double endTime) {
        WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
        // getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, so a
        // static image also takes the first branch.
        String serviceName = info != null ? info.getServiceName() : null;
        if (!MyVideoWallpaperService.class.getName().equals(serviceName)) {
            // Write permission is checked only on this first-time path. Without it a toast is
            // shown and nothing changes.
            if(!PermissionChecker.hasWritePermission(activity)) {
                Toast.makeText(activity, R.string.open_write_permission,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The running service is stopped before the new config is prepared and handed over.
            VideoServiceHelper.stopService(activity);
            prepareMedia(true, volume, centerCrop, localPath, startTime, endTime);
            WallpaperReporter.reportChanged(activity);
            WallpaperReporter.reportChanged(activity, 1);
        } else {
            // The video wallpaper service is already active: update it in place
            prepareMedia(false, volume, centerCrop, localPath, startTime, endTime);
            reloadWallpaper();
            onWallpaperSet();
        }

    }

    void setLockScreen(double volume, boolean centerCrop, String localPath, double startTime, double endTime) {
        config.setVolume(volume);
        // True selects cropping to fill and false fitting the whole frame, the same mapping as the
        // preview's scale switch.
        int mode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        config.setScaleType(mode);
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setPath(localPath);
        clipInfo.setStartTime(startTime);
        clipInfo.setEndTime(endTime);
        List<ClipInfo> clipInfos = new ArrayList<>();
        clipInfos.add(clipInfo);
        // The clip list is replaced by a one-element list, so no earlier clip stays.
        config.setClips(clipInfos);
        byte[] bytes = config.toByteArray();
        String base64 = new String(Base64.encode(bytes, Base64.DEFAULT));
        SharedPreferences pf = PreferenceStore.getPreferences(activity);
        // Stored under videoDataKey as a Base64 string of the config bytes, written with apply.
        pf.edit().putString("videoDataKey", base64).apply();
        Intent service = new Intent(activity, KeyguardService.class);
        activity.startService(service);
        Intent keyguardIntent = new Intent(activity, KeyguardActivity.class);
        activity.startActivity(keyguardIntent);
    }

    private void prepareMedia(boolean openPicker, double volume, boolean centerCrop, String localPath, double startTime, double endTime) {

        config.setVolume(volume);
        int mode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        config.setScaleType(mode);
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setPath(localPath);
        clipInfo.setStartTime(startTime);
        clipInfo.setEndTime(endTime);
        List<ClipInfo> clipInfos = new ArrayList<>();
        clipInfos.add(clipInfo);
        config.setClips(clipInfos);
        // True sends the builder to setVideoWallpaper and false to updateVideoWallpaper.
        if (openPicker) {
            VideoServiceHelper.setVideoWallpaper(activity, builder);
        } else {
            VideoServiceHelper.updateVideoWallpaper(activity, builder);
        }
    }


    void downloadVideo(VideoItem videoItem) {
        // Passes this setter as the download listener, so progress, completion and failure come
        // back through the three methods below.
        downloader.download(videoItem, this);
    }

    @Override
    public void onDownloadComplete(VideoItem videoItem) {
        // With no listener set, each event is dropped.
        if(listener != null) {
            listener.onDownloadComplete(videoItem);
        }
    }

    @Override
    public void onDownloadFailed() {
        if(listener != null) {
            listener.onDownloadFailed();
        }
    }

    @Override
    public void onProgress(int progress, long bytesRead, long totalBytes) {
        if(listener != null) {
            listener.onProgress(progress, bytesRead, totalBytes);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {

        void onProgress(int progress, long bytesCurrent, long bytesTotal);

        void onDownloadComplete(VideoItem videoItem);

        void onDownloadFailed();
    }
}
