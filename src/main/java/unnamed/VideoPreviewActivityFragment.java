/*
 * Keeps one ExoPlayer for the whole list and moves its video surface to whichever row is bound at
 * selectedPosition, which a vertical, page-snapping RecyclerView updates when scrolling settles.
 * Playback is paired with a Handler tick, MSG_REFRESH_MARKER_TIMER, repeated every 100 ms, that
 * reads the player position, moves the time label and line, and seeks back to the left marker once
 * the right marker's time is reached. Dragging a marker pauses playback and the ticks, seeks to
 * the marker's time and resumes on release. The media list is copied from the activity's
 * MediaListViewModel in onCreate and kept in sync by an observer; initViews then binds the views,
 * sets up controls and player, and loads ads, in that order.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.widget.MarkerView;

/**
 * Shows the media list one item per page and plays the selected item inside a trim range set by
 * two markers. It then applies that range as wallpaper, lock screen or ringer. leftMarkerX and
 * rightMarkerX are the markers' positions in pixels; pixelToTime turns them into the times passed
 * on.
 */
public class VideoPreviewActivityFragment extends AbstractTrimFragment implements Handler.Callback, MarkerView.MarkerListener {

    /**
     * At most one dialog is kept: setAsRinger dismisses the previous one before creating another.
     */
    private RingerDialogFragment ringerDialog;

    /**
     * Created in initPlayer; createMediaSource reads it, so no row may be bound before initPlayer
     * has run.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * Index into mediaList of the page that owns the player; it is saved under "position" and
     * restored in onCreate.
     */
    private int selectedPosition;

    private SimpleExoPlayer player;
    /**
     * startPlayback and stopPlayback go through this wrapper to start and pause the player.
     */
    private PlayerController playerHelper;

    private MoPubView adView;

    private List<Media> mediaList;

    /**
     * Tracks only the tap-to-pause toggle on the surface; marker drags and onPause stop playback
     * without changing it.
     */
    private boolean isPaused;


    private RecyclerView videoRecycler;
    private LinearLayoutManager layoutManager;


    private ViewGroup previewContainer;
    private LocalVideoWallpaperSetter wallpaperSetter;

    private Media selectedMedia;


    private VideoAdapter adapter;

    private Handler handler;

    private View configLayout;
    private View cutLayout;
    private SwitchCompat scaleSwitch;
    private AppCompatSeekBar volumeSeekBar;
    /**
     * Raw x of the previous touch event in a marker drag; onMarkerMove turns it into a per-event
     * delta.
     */
    private float lastMarkerX;
    private View progressLayout;

    public VideoPreviewActivityFragment(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Used when the activity is recreated: onCreate takes the position back from the saved state. */
    public VideoPreviewActivityFragment() {
        this(0);
    }

    private MediaSource createMediaSource(int position) {
        // The path is read as a local file and wrapped as a file Uri for the progressive source.
        String path = mediaList.get(position).getPath();
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(path)));
    }


    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(activity).build();
        playerHelper = new PlayerController(player);

        // The factory must exist before createMediaSource on the next line uses it.
        dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "flywallpaper"));

        MediaSource mediaSource = createMediaSource(selectedPosition);
        player.prepare(mediaSource);

        // Playback starts muted; only a user move on the volume seek bar raises it.
        player.setVolume(0f);
        // With repeat off, reaching the end fires STATE_ENDED, which the listener below turns into
        // a jump back to the left marker.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                //已经播放完了
                if (playbackState == Player.STATE_ENDED) {
                    // Pending ticks are removed first, because startPlayback sends a new one;
                    // otherwise two tick chains would run at once.
                    VideoPreviewActivityFragment.this.handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
                    double startTime = pixelToTime(leftMarkerX);
                    // The cast drops any fraction of a millisecond.
                    player.seekTo((long) startTime);
                    startPlayback();
                }

            }
        });
        // Also sends the first tick, which starts the 100 ms refresh loop.
        startPlayback();

    }

    private void bindViews() {
        configLayout = rootView.findViewById(R.id.config_layout);
        volumeSeekBar = rootView.findViewById(R.id.volume);
        scaleSwitch = rootView.findViewById(R.id.scale);
        cutLayout = rootView.findViewById(R.id.cut_layout);
        cutLayout.setOnClickListener(VideoPreviewActivityFragment::onCutClick);
        configLayout.setOnClickListener(VideoPreviewActivityFragment::onConfigClick);

        // Hides and empties the shared preview container that initViews made visible.
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack alone would leave the activity's container showing, so it
                // is emptied and hidden as well.
                activity.getSupportFragmentManager().popBackStack();
                previewContainer.removeAllViews();
                previewContainer.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.wallpaper_set_as).setOnClickListener(this::setAsWallpaper);
        rootView.findViewById(R.id.lock_set_as).setOnClickListener(this::setAsLockScreen);
        rootView.findViewById(R.id.ringer_set_as).setOnClickListener(this::setAsRinger);
        progressLayout = rootView.findViewById(R.id.progress_layout);

        initRecycler();
    }

    private static void onConfigClick(View view) {

    }

    private static void onCutClick(View view) {

    }

    private void setAsWallpaper(View v) {

        // Seek bar progress becomes a 0–1 volume: progress 40 gives 0.4.
        double volume = volumeSeekBar.getProgress() / 100f;
        // The path is taken from mediaList at selectedPosition, the page that is currently
        // playing.
        String sourcePath = mediaList.get(selectedPosition).getPath();
        double start = pixelToTime(leftMarkerX);
        double end = pixelToTime(rightMarkerX);
        boolean isScaled = scaleSwitch.isChecked();
        wallpaperSetter.applyVideoWallpaper(volume, isScaled, sourcePath, start, end);
        Toast.makeText(activity, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
        // The activity is finished right after the call, so this screen does not stay open once
        // the wallpaper request is made.
        activity.finish();
    }

    private void setAsLockScreen(View v) {
        double volume = volumeSeekBar.getProgress() / 100f;
        String sourcePath = mediaList.get(selectedPosition).getPath();
        double start = pixelToTime(leftMarkerX);
        double end = pixelToTime(rightMarkerX);
        boolean isScaled = scaleSwitch.isChecked();

        wallpaperSetter.startKeyguard(volume,isScaled, sourcePath, start, end);

        Toast.makeText(activity, R.string.set_lock_screen_success, Toast.LENGTH_LONG).show();
        activity.finish();

    }


    private void setAsRinger(View v) {
        // Without write permission, the click returns before any dialog is created.
        if (!PermissionChecker.hasWritePermission(activity)){
            return;
        }
        if (ringerDialog!=null){
            ringerDialog.dismiss();
        }
        // The dialog gets the same file and marker range that the wallpaper and lock-screen
        // actions use.
        ringerDialog = new RingerDialogFragment();
        String path = mediaList.get(selectedPosition).getPath();
        double start = pixelToTime(leftMarkerX);
        double end=pixelToTime(rightMarkerX);

        ringerDialog.setSourceRange(path,start,end);
        ringerDialog.setListener(new RingerDialogFragment.RingerDialogListener() {
            @Override
            public void onConfirm() {
                // The progress overlay is shown on confirm and hidden when saving finishes, so it
                // covers only the save.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_video_preview;
    }

    @Override
    protected void initViews(View view) {

        super.initViews(view);
        // The container is looked up here, not in onCreate: a fragment that the activity restores
        // is created before the activity's views are.
        previewContainer = activity.findViewById(R.id.main_preview_container);
        // Shown on entry; the close button hides it and removes its views again.
        previewContainer.setVisibility(View.VISIBLE);
        bindViews();
        initControls();

        // Two banners are loaded into the fragment view; only the MoPub one returns a view that
        // needs to be destroyed later.
        AdLoader.loadBanner(view);
        // adView is kept so onDestroyView() can destroy it.
        adView =  AdLoader.loadMoPubBanner(view,
                resources.getString(R.string.ad_one_video_preview_activity_m));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView!=null){
            adView.destroy();
        }

    }

    @Override
    protected MarkerView.MarkerListener createMarkerListener() {
        // The fragment itself receives the down, move and up events for both markers.
        return this;
    }

    @Override
    protected void refreshTrimUi() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the page saved under "position" in onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("position");
        }
        mediaList = new ArrayList<>();
        MediaListViewModel model = new ViewModelProvider(activity).get(MediaListViewModel.class);
        // requireNonNull throws if the view model has no list yet, so the list must be loaded
        // before this fragment is created.
        mediaList.addAll(Objects.requireNonNull(model.getMedia().getValue()));
        // The observer replaces the contents of the same list object that the adapter reads, and
        // no new list is created.
        model.getMedia().observe(this, new Observer() {
            @Override
            public void onChanged(Object medias) {
                updateMedia((List<Media>) medias);
            }

            public void updateMedia(List<Media> medias) {
                DebugLog.log("onChanged(Lis");
                mediaList.clear();
                mediaList.addAll(medias);

            }
        });
        // Both setAsWallpaper and setAsLockScreen hand the chosen range to this setter.
        wallpaperSetter = new LocalVideoWallpaperSetter(activity);

        // The fragment is the callback, so ticks arrive in handleMessage on the thread that
        // created the handler.
        handler = new Handler(this);

    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_REFRESH_MARKER_TIMER) {
            //refresh current time
            currentTime = player.getCurrentPosition();

            // Example: if the right marker maps to 8000 ms and the position reads 8020, playback
            // seeks to the left marker's time and restarts.
            if (currentTime >= pixelToTime(rightMarkerX)) {
                handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
                // reached the end of the selected range, jump back to its start
                double startTime = pixelToTime(leftMarkerX);
                player.seekTo((long) startTime);
                startPlayback();
            } else {
                // Inside the range, the label shows the position and the label and line move to
                // its pixel x.
                currentTimeView.setText(DurationFormatter.format((long) currentTime));
                setMarkersTranslation(timeToPixel(currentTime));
            }

            // Each tick schedules the next one 100 ms later; only stopPlayback or removeMessages
            // ends the chain.
            handler.sendEmptyMessageDelayed(MSG_REFRESH_MARKER_TIMER, 100);
            return true;
        }
        return false;
    }


    private void loadMedia(final Media media) {

        // The new media's duration becomes the basis for converting between pixels and time.
        totalDuration = media.getDuration();
        // Both markers go back to the edges, so a new media starts with the whole video selected.
        leftMarkerX = 0;
        leftMarkerParams.leftMargin = 0;
        leftMarker.setLayoutParams(leftMarkerParams);
        rightMarkerParams.rightMargin = 0;
        rightMarker.setLayoutParams(rightMarkerParams);
        // Posted so that moveMarker has been laid out and getWidth no longer returns 0 when
        // onLayoutReady runs.
        moveMarker.post(() -> onLayoutReady());

    }

    private void onLayoutReady() {

        viewWidth = moveMarker.getWidth();
        // The right marker starts at full width, so the first range covers the whole video; a
        // width of 1080 gives rightMarkerX 1080.
        rightMarkerX = viewWidth;

        durationView.setText(DurationFormatter.format((long) totalDuration));

        updateTrimLabel();
    }


    private void initControls() {

        // Throws IndexOutOfBoundsException if the list is empty or the restored position no longer
        // exists.
        selectedMedia = mediaList.get(selectedPosition);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags change the volume; programmatic progress changes do not.
                    player.setVolume(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        scaleSwitch.setOnCheckedChangeListener(this::onScaleChanged);

        // Runs before initPlayer; in this class the method is empty.
        refreshTrimUi();
        initPlayer();
    }

    private void onScaleChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // When checked, the video fills the surface and is cropped; when unchecked, it fits
            // inside the surface with its whole frame visible.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the player and drops pending ticks, so nothing refreshes while the fragment is
        // not in the foreground.
        stopPlayback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putInt("position", selectedPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ticks stop before the player calls, so no later tick reads the player. The dialog is
        // dismissed only when ringerDialog.isAdded() is true.
        handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
        player.stop();
        player.release();
        if (ringerDialog!=null&&ringerDialog.isAdded()){
            ringerDialog.dismiss();
        }

    }

    private void setMarkersTranslation(float xOffset) {
        currentTimeView.setTranslationX(xOffset);
        currentLine.setTranslationX(xOffset);
    }


    private void updateTrimLabel() {
        // The pixel distance between the markers is converted, so the label shows the length of
        // the range, not the time at either end.
        double selectedDuration = pixelToTime(rightMarkerX - leftMarkerX);

        selectTimeView.setText(String.format(getResources().getString(R.string.video_editor_trim_select_time),
                DurationFormatter.format((long) selectedDuration)));

    }


    @Override
    public void onMarkerDown(final MarkerView marker, final float x) {
        lastMarkerX = x;
        // Stopping the ticks keeps them from moving the time line while the user drags.
        stopPlayback();
    }

    @Override
    public void onMarkerMove(final MarkerView marker, final float x) {

        // The cast truncates toward zero: a move from 100.0 to 100.6 gives 0, and lastMarkerX
        // still advances, so that fraction is not carried to the next event.
        int deltaX = (int) (x - lastMarkerX);
        lastMarkerX = x;
        switch (marker.getId()) {
            case R.id.video_editor_trim_left_maker: {
                // The left marker must stay strictly above 0 and not pass the right one. From 10,
                // a delta of -10 would give 0 and is rejected, so after a drag the smallest
                // reachable position is 1.
                if (leftMarkerX + deltaX <= rightMarkerX && leftMarkerX + deltaX > 0) {
                    leftMarkerX += deltaX;
                    // leftMarkerX holds the marker's pixel x; the margin is its truncated int.
                    leftMarkerParams.leftMargin = (int) leftMarkerX;
                    leftMarker.setLayoutParams(leftMarkerParams);
                    setMarkersTranslation(leftMarkerX);
                    updateTrimLabel();
                    currentTime = pixelToTime(leftMarkerX);
                    currentTimeView.setText(DurationFormatter.format((long) currentTime));
                    // The player seeks to the left marker's time, so the preview shows where the
                    // range now starts.
                    player.seekTo((long) currentTime);
                }
                break;
            }
            case R.id.video_editor_trim_right_maker: {
                // The right marker must stay at or past the left one and strictly below viewWidth,
                // so once dragged it can reach viewWidth - 1 but never the full width again.
                if (leftMarkerX <= rightMarkerX + deltaX && rightMarkerX + deltaX < viewWidth) {
                    rightMarkerX += deltaX;
                    // The margin counts from the right edge: viewWidth 1080 and rightMarkerX 1075
                    // give a right margin of 5.
                    rightMarkerParams.rightMargin = (int) (viewWidth - rightMarkerX);
                    rightMarker.setLayoutParams(rightMarkerParams);
                    setMarkersTranslation(rightMarkerX);
                    updateTrimLabel();
                    currentTime = pixelToTime(rightMarkerX);
                    currentTimeView.setText(DurationFormatter.format((long) currentTime));
                    player.seekTo((long) currentTime);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMarkerUp(final MarkerView marker, final float x) {
        // Playback resumes from the position the drag seeked to. After a right-marker drag that
        // position is the range's end, so the next tick finds it reached and jumps back to the
        // start.
        startPlayback();
        switch (marker.getId()) {
            case R.id.video_editor_trim_left_maker: {
                // do nothing
                break;
            }
            case R.id.video_editor_trim_right_maker: {
                // do nothing
                break;
            }
        }
    }

    private void initRecycler() {
        videoRecycler = rootView.findViewById(R.id.video_recycler);
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the selection moves to layoutManager.findFirstVisibleItemPosition() and both the
                // old and new rows rebind. Rebinding the selected row attaches the player to it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int oldSelectedPosition = selectedPosition;
                    // With one page per screen and snapping, the first visible item when idle is
                    // the page that was snapped to.
                    selectedPosition = layoutManager.findFirstVisibleItemPosition();
                    selectedMedia = mediaList.get(oldSelectedPosition);
                    // Rebinding the old row fades its thumbnail back in, and rebinding the new row
                    // prepares the player there. If the scroll settles on the same page, both
                    // calls hit one row, which rebinds and prepares its media again.
                    adapter.notifyItemChanged(oldSelectedPosition);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Snapping makes each swipe settle on exactly one page, which is what the idle-state
        // selection relies on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(videoRecycler);
        adapter = new VideoAdapter();
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(adapter);

        // Posted so the scroll runs after the adapter and layout manager set above are in place.
        new Handler().post(() -> scrollToSelected());
    }

    private void scrollToSelected() {
        videoRecycler.scrollToPosition(selectedPosition);
    }

    private void startPlayback() {
        // The player starts before the first tick is queued, so that tick reads a position from a
        // started player.
        playerHelper.start();
        handler.sendEmptyMessage(MSG_REFRESH_MARKER_TIMER);
    }

    private void stopPlayback() {

        playerHelper.pause();
        // Removing pending ticks is what ends the 100 ms refresh loop.
        handler.removeMessages(MSG_REFRESH_MARKER_TIMER);
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.PreviewHolder> {

        public PreviewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_video_view_pager, parent, false);
            return new PreviewHolder(itemView);
        }

        public void bindHolder(PreviewHolder holder, int position) {

            Media media = mediaList.get(position);
            // Every row first fades its thumbnail back in, so a row that lost the selection no
            // longer hides the surface, which has moved to another row.
            holder.thumbView.animate().alpha(1f).start();
            holder.playIcon.setVisibility(View.GONE);
            if (position == selectedPosition) {
                selectedMedia = media;
                MediaSource mediaSource = createMediaSource(position);
                // Only one surface can be attached at a time, so binding the selected row takes
                // the player away from any other row.
                player.setVideoSurfaceView(holder.surfaceView);
                // Only the selected row's surface gets the tap-to-pause toggle.
                holder.surfaceView.setOnClickListener((view) -> onThumbClicked(holder, view));
                player.prepare(mediaSource);
                final ViewPropertyAnimator viewPropertyAnimator = holder.thumbView.animate().alpha(0);
                startPlayback();
                isPaused = false;
                // The markers are reset for the new media after playback has started; the right
                // marker gets its final position once moveMarker has been laid out.
                loadMedia(selectedMedia);
                viewPropertyAnimator.start();
            }

            // Every row, selected or not, loads its thumbnail from the local file.
            Glide.with(VideoPreviewActivityFragment.this).load(Uri.fromFile(new File(media.getPath()))).into(holder.thumbView);
        }

        private void onThumbClicked(PreviewHolder holder, View view) {
            // The play icon and isPaused follow the tap state: a tap shows the icon and pauses,
            // and the next tap hides it and resumes.
            if (isPaused) {
                startPlayback();
                holder.playIcon.setVisibility(View.GONE);
                isPaused = false;
            } else {
                stopPlayback();
                holder.playIcon.setVisibility(View.VISIBLE);
                isPaused = true;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {

            // Reads the fragment's shared list, so its size follows whatever the view model
            // observer last filled in.
            return mediaList.size();
        }

        public class PreviewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            SurfaceView surfaceView;
            ImageView playIcon;
            RelativeLayout rootView;

            public PreviewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.img_thumb);
                surfaceView = itemView.findViewById(R.id.video_surface);
                playIcon = itemView.findViewById(R.id.img_play);
                rootView = itemView.findViewById(R.id.root_view);
            }
        }
    }
}
