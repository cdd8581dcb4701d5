/*
 * Shows the first saved clip full screen above the lock screen and loops it with ExoPlayer.
 * onCreate reads the VideoConfig and ends at once when there is no config or no clip. Otherwise it
 * builds the player and the media item trimmed to the clip's range, sets volume, scaling and
 * repeat, and binds the player to the surface. onResume and onPause start and pause playback
 * through PlayerController, and onDestroy releases the player. The volume dialog changes the
 * player and the in-memory config as the user moves it, and writes the config back only when it
 * closes.
 */
package zzf.wallpaper.ui.keyguard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

import unnamed.BackDialogFragment;
import unnamed.ClipInfo;
import unnamed.PlayerController;
import unnamed.ScreenDimens;
import unnamed.VideoConfig;
import unnamed.VideoDataStore;
import unnamed.VolumeDialogFragment;
import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Plays the saved clip over the lock screen, looping. A tap opens the volume dialog; back asks
 * whether to turn the lock screen video off, go home or stay.
 */
public class KeyguardActivity extends BaseActivity {
    SimpleExoPlayer player;
    private PlayerController playerController;
    /**
     * Kept as a field because the volume dialog changes it and saves it later.
     */
    private VideoConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs take their width from it; this screen may come up before the main one.
        new ScreenDimens(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        config = new VideoDataStore(this).loadVideoData();
        if (config == null || config.getClips().isEmpty()) {
            finish();
            return;
        }
        // Only the first clip is played; any others in the list are ignored here.
        ClipInfo clip = config.getClips().get(0);
        player = new SimpleExoPlayer.Builder(this).build();
        playerController = new PlayerController(player);
        // Times are cast down to whole milliseconds. An end time that is not past the start, such
        // as 0 with a start of 2000, is treated as open, so the clip runs to the end of the source
        // instead of being empty.
        player.setMediaItem(new MediaItem.Builder().setUri(Uri.fromFile(new File(clip.getPath())))
                .setClipStartPositionMs((long) clip.getStartTime())
                .setClipEndPositionMs(clip.getEndTime() > clip.getStartTime() ? (long) clip.getEndTime() : C.TIME_END_OF_SOURCE)
                .build());
        player.setVolume((float) config.getVolume());
        player.setVideoScalingMode(config.getScaleType());
        // REPEAT_MODE_ONE loops the single clipped item, so only the trimmed range repeats.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        SurfaceView surface = findViewById(R.id.video_surface);
        player.setVideoSurfaceView(surface);
        // prepare only loads the media; playback begins when onResume calls
        // playerController.start.
        player.prepare();
        surface.setOnClickListener(v -> showVolumeDialog());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_keyguard;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // player stays null when onCreate finished early, so these guards keep the lifecycle calls
        // off an unset player and controller.
        if (player != null) {
            playerController.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            playerController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    private void showVolumeDialog() {
        VolumeDialogFragment dialog = new VolumeDialogFragment();
        dialog.setVolumeListener(new VolumeDialogFragment.VolumeListener() {
            @Override
            public void onVolumeChanged(float volume) {
                // The new volume is heard at once and kept in config, but nothing is written until
                // onDismissed.
                player.setVolume(volume);
                config.setVolume(volume);
            }

            @Override
            public void onDismissed() {
                // One write on close stores the last volume set; config is the same object the
                // callbacks changed.
                new VideoDataStore(KeyguardActivity.this).saveVideoData(config);
            }
        });
        dialog.showDialog(this);
    }

    @Override
    public void onBackPressed() {
        BackDialogFragment dialog = new BackDialogFragment();
        dialog.setBackListener(new BackDialogFragment.BackListener() {
            @Override
            public void onConfirm() {
                // Confirming also stops KeyguardService, so the screen-off receiver no longer
                // brings this screen back.
                stopService(new Intent(KeyguardActivity.this, KeyguardService.class));
                finish();
            }

            @Override
            public void onHome() {
                // Home goes to the launcher and closes this screen but leaves the service running,
                // so the video returns at the next screen-off.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
            }

            // Cancel and close keep the video playing; since super.onBackPressed is never called,
            // back by itself never closes this screen.
            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }
        });
        dialog.showDialog(this);
    }
}
