/*
 * Each engine owns one ExoPlayer, attached to the wallpaper surface while it exists, that plays
 * only while the wallpaper is visible and save power is off. Control screens reach it through
 * local broadcasts: voice, pictureScale and savePower change the live player, while
 * wallpaperChanged rebuilds the playlist from VideoDataStore and the stored stop state. A double
 * tap opens ControlActivity.
 */
package zzf.wallpaper.service.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClipInfo;
import unnamed.VideoConfig;
import unnamed.VideoDataStore;
import unnamed.WallpaperReporter;

import zzf.wallpaper.ui.control.ControlActivity;

/**
 * The video live wallpaper: plays the saved clips in order on the wallpaper's surface.
 */
public class MyVideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        SimpleExoPlayer player;
        // Save power: the video holds still on its current frame until it is switched off.
        private boolean savePower;
        private boolean visible;
        private GestureDetector detector;
        /**
         * Created with the engine, so the same instance can be unregistered in onDestroy.
         */
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onControl(intent);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // A double tap on the home screen opens the wallpaper's controls.
            setTouchEventsEnabled(true);
            detector = new GestureDetector(MyVideoWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // NEW_TASK is needed because a Service context has no activity task to start
                    // into.
                    startActivity(new Intent(MyVideoWallpaperService.this, ControlActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
            });
            // The player is built before loadConfig fills it; the surface is attached later, in
            // onSurfaceCreated.
            player = new SimpleExoPlayer.Builder(MyVideoWallpaperService.this).build();
            IntentFilter filter = new IntentFilter(WallpaperReporter.ACTION_CHANGED);
            filter.addAction("voice");
            filter.addAction("pictureScale");
            filter.addAction("savePower");
            // Local broadcasts stay inside this process, so only the app's own screens can send
            // these actions.
            LocalBroadcastManager.getInstance(MyVideoWallpaperService.this).registerReceiver(receiver, filter);
            loadConfig();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            player.setVideoSurface(holder.getSurface());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The surface is detached before super, so the player stops rendering into it first.
            player.clearVideoSurface();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            updatePlaying();
        }

        @Override
        public void onDestroy() {
            // The receiver goes before release, so a late broadcast cannot reach a released
            // player.
            LocalBroadcastManager.getInstance(MyVideoWallpaperService.this).unregisterReceiver(receiver);
            player.release();
            super.onDestroy();
        }

        /**
         * Nothing saved, or the video stopped from the menu: the player stays empty.
         */
        private void loadConfig() {
            VideoConfig config = new VideoDataStore(MyVideoWallpaperService.this).loadVideoData();
            if (config == null || WallpaperReporter.isStopped(MyVideoWallpaperService.this)) {
                // stop plus clearMediaItems leaves an empty playlist, so a later updatePlaying has
                // nothing to show.
                player.stop();
                player.clearMediaItems();
                return;
            }
            List<MediaItem> items = new ArrayList<>();
            for (ClipInfo clip : config.getClips()) {
                MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.fromFile(new File(clip.getPath())));
                // An end of 0 leaves the clip to the end of its file.
                if (clip.getEndTime() > clip.getStartTime()) {
                    // The stored doubles are cut to whole milliseconds, e.g. 1500.9 becomes 1500.
                    item.setClipStartPositionMs((long) clip.getStartTime()).setClipEndPositionMs((long) clip.getEndTime());
                }
                items.add(item.build());
            }
            // Playback starts at the saved clip index, at position 0 within that clip.
            player.setMediaItems(items, config.getCurrentIndex(), 0);
            player.setVolume((float) config.getVolume());
            // The saved value goes straight through, so it must be an ExoPlayer scaling constant:
            // 1 fits, 2 fits with cropping.
            player.setVideoScalingMode(config.getScaleType());
            // Repeat mode 1 loops the whole list; otherwise the one clip loops.
            player.setRepeatMode(config.getRepeatMode() == 1 ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_ONE);
            // prepare runs after the playlist and settings are in place; updatePlaying then
            // decides whether playback actually runs.
            player.prepare();
            updatePlaying();
        }

        private void updatePlaying() {
            // Plays only when both hold, e.g. visible with save power on keeps the frame still.
            player.setPlayWhenReady(visible && !savePower);
        }

        private void onControl(Intent intent) {
            // The actions match the filter registered in onCreate, and every control value comes
            // in the controlActionKey extra.
            switch (intent.getAction()) {
                case "voice":
                    // A missing extra gives volume 0, muting the video.
                    player.setVolume(intent.getFloatExtra("controlActionKey", 0f));
                    break;
                case "pictureScale":
                    // true picks crop-to-fill; false or a missing extra picks fit.
                    player.setVideoScalingMode(intent.getBooleanExtra("controlActionKey", false)
                            ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    break;
                case "savePower":
                    savePower = intent.getBooleanExtra("controlActionKey", false);
                    updatePlaying();
                    break;
                default:
                    // Reached by wallpaperChanged, this rebuilds the playlist from the saved
                    // config and stop state.
                    loadConfig();
            }
        }
    }
}
