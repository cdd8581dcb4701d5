/*
 * Previews one cloud video in a looping, initially muted ExoPlayer, and lets the user drag two
 * markers to choose a time range. That range is then applied as wallpaper, lock screen or
 * ringtone. initViews builds the player and views, then loadCloudVideo plays the local file at
 * once or asks VideoWallpaperSetter to download it, and playback resumes in onDownloadComplete.
 * While playing, a Handler message repeats every 100 ms to move the current-time line and to seek
 * back to the left marker once the right marker's time is reached. Marker drags pause playback and
 * seek to the marker, and playback restarts on release.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.mopub.mobileads.MoPubView;

import java.io.File;

import zzf.wallpaper.widget.MarkerView;

public class CloudVideoPreviewFragment extends AbstractTrimFragment
        implements Handler.Callback, VideoWallpaperSetter.DownloadListener, MarkerView.MarkerListener {

    /**
     * Goes into the user agent string built in initPlayer.
     */
    private static final String DATA_SOURCE_TAG = "flywallpaper";

    private VideoWallpaperSetter wallpaperSetter;
    private RingerDialogFragment ringerDialog;
    private ViewGroup previewContainer;
    private Handler handler;
    private SimpleExoPlayer player;
    private PlayerController playerController;
    private DataSource.Factory dataSourceFactory;
    private SurfaceView videoSurface;
    private boolean isPaused;
    private ImageView playIcon;
    private AppCompatSeekBar volumeSeekBar;
    private SwitchCompat scaleSwitch;
    private MoPubView adView;
    /**
     * Comes from the constructor or, after recreation, from the saved state read in onCreate. It
     * has to be set before initViews runs.
     */
    private VideoItem videoItem;
    /**
     * Set in loadCloudVideo and read again by onDownloadComplete.
     */
    private File videoFile;
    /**
     * Touch x from the previous marker event. onMarkerMove turns the difference into a pixel
     * delta.
     */
    private float lastMarkerX;
    private View progressLayout;

    @Override
    protected int getLayoutId() {
        return zzf.video.wallpaper.R.layout.fragment_cloud_one_video_preview;
    }

    private void loadVideo(File videoFile) {

        progressLayout.setVisibility(View.GONE);
        // Reset the trimmer min, max, current when source video changes
        resetTrimmer(videoItem);

        // Uri.fromFile gives a file URI, read through the DefaultDataSourceFactory built in
        // initPlayer.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(videoFile));
        // The source is prepared first, so startPlayback has media to play.
        player.prepare(videoSource);

        // Start the playback immediately
        startPlayback();
    }

    // region View settings

    @Override
    protected void refreshTrimUi() {

    }

    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(activity).build();

        playerController = new PlayerController(player);
        dataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(activity, DATA_SOURCE_TAG));
        // Starts muted. Only user drags on the volume bar change the player's volume.
        player.setVolume(0f);
        // REPEAT_MODE_ALL repeats the whole file. Looping within the trim range is done by the
        // handler tick.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Loop back to the trim start when playback ends
                if (playbackState == Player.STATE_ENDED) {
                    // startPlayback sends a fresh tick. Removing pending ones first keeps the
                    // old tick from running alongside the new one.
                    handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
                    // pixelToTime turns the left marker's x into a position. The cast drops any
                    // fraction before seekTo.
                    double startTime = pixelToTime(leftMarkerX);
                    player.seekTo((long) startTime);
                    startPlayback();
                }
            }
        };
        player.addListener(listener);
    }

    private void bindViews() {

        View configLayout = rootView.findViewById(zzf.video.wallpaper.R.id.config_layout);
        volumeSeekBar = rootView.findViewById(zzf.video.wallpaper.R.id.volume);
        scaleSwitch = rootView.findViewById(zzf.video.wallpaper.R.id.scale);

        rootView.findViewById(zzf.video.wallpaper.R.id.cut_layout).setOnClickListener(v -> onCutClicked(v));
        configLayout.setOnClickListener(v -> onConfigClicked(v));
        rootView.findViewById(zzf.video.wallpaper.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop this preview and hide its container
                activity.getSupportFragmentManager().popBackStack();
                previewContainer.removeAllViews();
                previewContainer.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(zzf.video.wallpaper.R.id.wallpaper_set_as).setOnClickListener(v -> setAsWallpaper(v));
        rootView.findViewById(zzf.video.wallpaper.R.id.lock_set_as).setOnClickListener(v -> setAsLockScreen(v));
        rootView.findViewById(zzf.video.wallpaper.R.id.ringer_set_as).setOnClickListener(v -> setAsRinger(v));
        progressLayout = rootView.findViewById(zzf.video.wallpaper.R.id.progress_layout);
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so nothing under the overlay reacts while it is shown.
                return true;
            }
        });
        // setupVideoSurface hands the surface to player, so initPlayer must run before bindViews,
        // as it does in initViews.
        setupVideoSurface();

    }


    // endregion

    // region Click Action

    private static void onCutClicked(View view) {

    }

    private static void onConfigClicked(View view) {

    }

    private void setAsWallpaper(View view) {

        // The bar's progress is divided by 100, so progress 40 gives 0.4.
        double volumeF = volumeSeekBar.getProgress() / 100.f;
        String localPath = videoItem.getLocalFile().getAbsolutePath();
        double startTime = pixelToTime(leftMarkerX);
        double endTime = pixelToTime(rightMarkerX);
        // The times come from the two markers through pixelToTime, the same range the tick loops
        // over.
        wallpaperSetter.setWallpaper(volumeF, scaleSwitch.isChecked(), localPath, startTime, endTime);
        Toast.makeText(activity, zzf.video.wallpaper.R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
        // The hosting activity is finished once the request is made.
        activity.finish();
    }

    private void setAsLockScreen(View view) {
        double volumeF = volumeSeekBar.getProgress() / 100.f;
        String localPath = videoItem.getLocalFile().getAbsolutePath();
        double startTime = pixelToTime(leftMarkerX);
        double endTime = pixelToTime(rightMarkerX);
        wallpaperSetter.setLockScreen(volumeF, scaleSwitch.isChecked(), localPath, startTime, endTime);
        Toast.makeText(activity, zzf.video.wallpaper.R.string.set_lock_screen_success, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    private void setAsRinger(View view) {
        // Without write permission the tap is ignored with no message.
        if (!PermissionChecker.hasWritePermission(activity)) {
            return;
        }
        if (ringerDialog != null) {
            ringerDialog.dismiss();
        }
        // Only the newest dialog is kept in ringerDialog. Any previous one is dismissed first.
        ringerDialog = new RingerDialogFragment();
        String localPath = videoItem.getLocalFile().getAbsolutePath();
        double startTime = pixelToTime(leftMarkerX);
        double endTime = pixelToTime(rightMarkerX);
        ringerDialog.setSourceRange(localPath, startTime, endTime);
        ringerDialog.setListener(new RingerDialogFragment.RingerDialogListener() {
            @Override
            public void onConfirm() {
                // The overlay covers the screen from confirm until the save finishes.
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSaveFinished() {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDismissed() {

            }
        });
        ringerDialog.showDialog(activity);
    }

    // endregion

    // region Wallpaper Download

    private void loadCloudVideo() {

        // The local file decides the route. An existing file plays now, with its duration read
        // from the file, and otherwise a download starts and onDownloadComplete plays it.
        videoFile = videoItem.getLocalFile();
        if (videoFile.exists()) {
            totalDuration = BitmapUtils.getVideoDuration(activity, videoItem.getLocalFile());
            // Stored on the item because resetTrimmer reads the duration from there.
            videoItem.setDuration(totalDuration);
            loadVideo(videoFile);
        } else {
            wallpaperSetter.downloadVideo(videoItem);
        }

    }


    // endregion

    public CloudVideoPreviewFragment(VideoItem item) {
        this.videoItem = item;
    }

    /** Used when the activity is recreated: onCreate takes the video back from the saved state. */
    public CloudVideoPreviewFragment() {
        this(null);
    }

    // region LifeCycle


    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The container is looked up here, not in onCreate: a fragment that the activity restores
        // is created before the activity's views are.
        previewContainer = activity.findViewById(zzf.video.wallpaper.R.id.main_preview_container);
        // Made visible here. The close button hides it again.
        previewContainer.setVisibility(View.VISIBLE);
        initPlayer();
        bindViews();
        setupListeners();
        loadCloudVideo();
        // The MoPub banner is kept so onDestroyView can destroy it.
        adView = AdLoader.loadMoPubBanner(root, resources.getString(zzf.video.wallpaper.R.string.ad_cloud_fragment_m));
        AdLoader.loadBanner(root);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Only the three strings written in onSaveInstanceState are restored. The duration is
            // read again when the video loads.
            videoItem = new VideoItem(bundle.getString("previewImage"), bundle.getString("videoUrl"),
                    new File(bundle.getString("localFile")));
        }
        wallpaperSetter = new VideoWallpaperSetter(activity);
        wallpaperSetter.setListener(this);
        // new Handler(this) uses the looper of the creating thread, the main thread in onCreate,
        // so ticks run on the UI thread and may touch views.
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The playback tick repeats every 100 ms while it is scheduled. Once the value from
            // getCurrentPosition() reaches the trim end, playback goes back to the trim start. Otherwise the
            // current-time label and line follow it.
            case MSG_REFRESH_MARKER_TIMER: {
                // Milliseconds, as returned by getCurrentPosition.
                currentTime = player.getCurrentPosition();
                if (currentTime >= pixelToTime(rightMarkerX)) {
                    handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
                    double startTime = pixelToTime(leftMarkerX);
                    player.seekTo((long) startTime);
                    // startPlayback has sent the next tick.
                    startPlayback();
                    return true;
                } else {
                    // The label and line only move while the value from getCurrentPosition() is still below
                    // the trim end.
                    currentTimeView.setText(DurationFormatter.format((long) currentTime));
                    setTrimOffset(timeToPixel(currentTime));
                }
                // The tick reschedules itself. pausePlayback and onDestroy() remove it.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_MARKER_TIMER, 100);
                return true;
            }
        }
        // Any other message is left unhandled, so the Handler falls back to its own handleMessage.
        return false;
    }

    private void resetTrimmer(VideoItem item) {
        totalDuration = item.getDuration();
        // Reset all trim left and right offset
        leftMarkerX = 0;
        leftMarkerParams.leftMargin = 0;
        leftMarker.setLayoutParams(leftMarkerParams);
        rightMarkerParams.rightMargin = 0;
        rightMarker.setLayoutParams(rightMarkerParams);


        // Queued with post so that moveMarker's width is read on a later pass of the UI thread,
        // after layout has had a chance to run.
        moveMarker.post(() -> updateTrimRange());
    }

    private void updateTrimRange() {
        // viewWidth is the upper bound for the right marker in onMarkerMove.
        viewWidth = moveMarker.getWidth();
        // Reset all trim left and right offset
        rightMarkerX = viewWidth;


        // Reset trim UI according to total video duration
        durationView.setText(DurationFormatter.format((long) totalDuration));

        updateTrimLabel();

    }

    private void setupListeners() {
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume, not changes to the bar made in code. For
                // example, progress 75 gives 0.75.
                if (fromUser) {
                    player.setVolume(progress / 100.f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onScaleChanged(buttonView, isChecked));
        refreshTrimUi();

    }


    private void onScaleChanged(CompoundButton buttonView, boolean isChecked) {

        // On crops the video to fill the surface, and off fits the whole frame. The same flag is
        // passed as centerCrop by the set-as actions.
        if (isChecked) {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing removes the pending tick, so it does not run while the fragment is not in front.
        pausePlayback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putString("previewImage", videoItem.getPreviewImage());
        outState.putString("videoUrl", videoItem.getVideoUrl());
        outState.putString("localFile", videoItem.getLocalFile().getPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ticks are removed before the player is released, because a tick calls
        // player.getCurrentPosition.
        handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
        player.stop();
        player.release();
        // Dismissed only while it is attached to a fragment manager.
        if (ringerDialog != null && ringerDialog.isAdded()) {
            ringerDialog.dismiss();
        }
    }

    @Override
    protected MarkerView.MarkerListener createMarkerListener() {
        // The fragment itself receives the marker callbacks below.
        return this;
    }

    private void setTrimOffset(float translationX) {

        // The label and the current-time line move by the same offset, so they stay together.
        currentTimeView.setTranslationX(translationX);

        currentLine.setTranslationX(translationX);
    }

    private void updateTrimLabel() {
        // The label shows the time between the two markers.
        double duration = pixelToTime(rightMarkerX - leftMarkerX);
        String selectLabel = String.format(
                getResources().getString(zzf.video.wallpaper.R.string.video_editor_trim_select_time),
                DurationFormatter.format((long) duration));
        selectTimeView.setText(selectLabel);
    }

    @Override
    public void onMarkerDown(MarkerView v, float x) {
        lastMarkerX = x;
        // Playback pauses during a drag, so the tick does not seek against the moves below.
        pausePlayback();
    }

    @Override
    public void onMarkerMove(MarkerView v, float x) {
        // The delta is cut to whole pixels.
        int delta = (int) (x - lastMarkerX);
        lastMarkerX = x;
        int id = v.getId();
        if (id == zzf.video.wallpaper.R.id.video_editor_trim_left_maker) {
            // A left move applies only if the marker stays above 0 and not past the right marker.
            // For example, at 50 with the right at 300, a delta of 20 moves it to 70, while a
            // delta of −60 is dropped.
            if (leftMarkerX + delta <= rightMarkerX && leftMarkerX + delta > 0) {
                leftMarkerX += delta;
                leftMarkerParams.leftMargin = (int) leftMarkerX;
                leftMarker.setLayoutParams(leftMarkerParams);
                setTrimOffset(leftMarkerX);
                updateTrimLabel();
                currentTime = pixelToTime(leftMarkerX);
                currentTimeView.setText(DurationFormatter.format((long) currentTime));
                // Seeking to the marker time means playback resumes from here on release.
                player.seekTo((long) currentTime);
            }
        } else if (id == zzf.video.wallpaper.R.id.video_editor_trim_right_maker) {
            // A right move must stay at or after the left marker and below viewWidth. For example,
            // with a width of 1000 and the marker at 800, the right margin becomes 1000 − 800 =
            // 200.
            if (leftMarkerX <= rightMarkerX + delta && rightMarkerX + delta < viewWidth) {
                rightMarkerX += delta;
                rightMarkerParams.rightMargin = (int) (viewWidth - rightMarkerX);
                rightMarker.setLayoutParams(rightMarkerParams);
                setTrimOffset(rightMarkerX);
                updateTrimLabel();
                currentTime = pixelToTime(rightMarkerX);
                currentTimeView.setText(DurationFormatter.format((long) currentTime));
                player.seekTo((long) currentTime);
            }
        }

    }

    @Override
    public void onMarkerUp(MarkerView v, float x) {
        // Resumes from the last marker seek, and the tick then loops inside the range.
        startPlayback();

    }

    private void startPlayback() {
        playerController.start();
        // sendEmptyMessage runs the first tick at once, and each tick schedules the next.
        handler.sendEmptyMessage(MSG_REFRESH_MARKER_TIMER);
    }

    private void pausePlayback() {
        playerController.pause();
        handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
    }

    // endregion

    private void setupVideoSurface() {
        videoSurface = rootView.findViewById(zzf.video.wallpaper.R.id.video_surface);
        playIcon = rootView.findViewById(zzf.video.wallpaper.R.id.img_play);
        playIcon.setVisibility(View.GONE);
        player.setVideoSurfaceView(videoSurface);
        videoSurface.setOnClickListener(v -> togglePlayback(v));
    }

    private void togglePlayback(View v) {

        // isPaused is true while a tap has paused playback and the play icon is visible.
        if (isPaused) {
            startPlayback();
            playIcon.setVisibility(View.GONE);
            isPaused = false;
        } else {
            pausePlayback();
            playIcon.setVisibility(View.VISIBLE);
            isPaused = true;
        }
    }

    // region Downloader


    @Override
    public void onDownloadComplete(VideoItem videoItem) {
        totalDuration = videoItem.getDuration();
        // Plays videoFile, the path loadCloudVideo set before the download began.
        loadVideo(videoFile);
    }

    @Override
    public void onDownloadFailed() {
        DebugLog.log("download--onFail");
        // The overlay goes, so the user can close the preview.
        progressLayout.setVisibility(View.GONE);
        Toast.makeText(activity, zzf.video.wallpaper.R.string.download_failed, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onProgress(int progress, long bytesRead, long totalBytes) {
        // Progress is only logged. The overlay stays as it is until the download completes or
        // fails.
        DebugLog.log("onProgress--bytesCurrent--" + bytesRead + "--bytesTotal--" + totalBytes);
    }


    // endregion

}
