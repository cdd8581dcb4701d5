/*
 * Plays the chosen clips as one muted, looping playlist on a SurfaceView. The user can pause it,
 * jump to a clip, drag clips into a new order, remove the current clip or insert new ones after
 * it, and finally hand the order, volume and scale choice to WallpaperSetter. Three lists must
 * stay index-aligned: mediaList (also the edit adapter's backing list), playlistItems and the
 * ConcatenatingMediaSource playlist. currentIndex points into all of them and follows the player's
 * window index and the user's taps. BaseFragment's initViews(View) looks up the views, then
 * initListeners wires the surface and the edit list before initPlayer builds the player. Clips
 * added from the picker arrive through LiveMediaViewModel.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;

public class MultiWallpaperPreviewFragment extends BaseFragment {
    private AppCompatSeekBar volumeSeekBar;

    private RecyclerView editRecycler;
    /**
     * The same list object is passed to PreviewAdapter.setItems, so edits here show in the edit
     * list after a notify. It must keep the same order and size as playlistItems and playlist.
     */
    private List<Media> mediaList;
    private View cutLayout;
    private View configLayout;
    private MoPubView adView;
    private ViewGroup previewContainer;
    private WallpaperSetter wallpaperSetter;
    private SurfaceView videoSurface;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * The player's actual queue. Its sources are always the ones in playlistItems, in the same
     * order.
     */
    private ConcatenatingMediaSource playlist;
    private PlayerController playerController;
    /**
     * Kept in step with pauseIcon by startPlayback and pausePlayback, and read by onSurfaceClick
     * to decide which of the two to call.
     */
    private boolean isPaused;
    private ImageView pauseIcon;
    /**
     * Index of the clip that is playing and highlighted. It is 0 until the player or a tap moves
     * it.
     */
    private int currentIndex;
    private SwitchCompat scaleSwitch;
    private ImageView minusButton;
    private PreviewAdapter editAdapter;
    /**
     * A plain list mirror of playlist's sources, kept so the playlist can be refilled in a new
     * order after a drag swap.
     */
    private List<MediaSource> playlistItems;

    public MultiWallpaperPreviewFragment(List<Media> medias) {
        // A copy, so inserts, removals and swaps made here never touch the caller's list.
        this.mediaList = new ArrayList<>(medias);
    }

    /** Used when the activity is recreated: onCreate takes the clips back from the saved state. */
    public MultiWallpaperPreviewFragment() {
        this(new ArrayList<>());
    }

    private void startPlayback() {
        playerController.start();
        pauseIcon.setVisibility(View.GONE);
        isPaused = false;
    }

    private void pausePlayback() {
        playerController.pause();
        pauseIcon.setVisibility(View.VISIBLE);
        isPaused = true;
    }

    private void initPlayer() {
        // Built with the application context rather than the fragment's activity.
        player = new SimpleExoPlayer.Builder(activity.getApplicationContext()).build();
        playerController = new PlayerController(player);
        dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "multiwallpaper"));

        playlist = new ConcatenatingMediaSource();
        playlistItems = new ArrayList<>();
        for (Media media : mediaList) {
            // Each clip path becomes a file Uri and a progressive source, added in mediaList order
            // so window index i plays mediaList.get(i).
            MediaSource item = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(media.getPath())));
            playlistItems.add(item);

        }
        playlist.addMediaSources(playlistItems);
        player.prepare(playlist);
        // The preview starts muted. Only a user drag on the volume seek bar raises it.
        player.setVolume(0.0F);
        // Loops the whole playlist: after the last clip ends, the first one plays again.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVideoSurfaceView(videoSurface);
        // Player listener that keeps currentIndex and the highlighted row in step with the clip
        // that is playing.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                // Fires on clip transitions and seeks. For example, when clip 1 ends and clip 2
                // starts, currentIndex becomes 2 and the rebind moves the play flag to row 2.
                currentIndex = player.getCurrentWindowIndex();
                editAdapter.notifyDataSetChanged();
            }
        });
        startPlayback();
    }


    private void initEditList() {
        editRecycler = rootView.findViewById(R.id.edit_recycler);
        editAdapter = new PreviewAdapter(activity);
        // Passes the list itself, not a copy, so the adapter and this fragment share one list.
        editAdapter.setItems(mediaList);
        editRecycler.setAdapter(editAdapter);
        // The adapter is the drag listener: its onMove swaps mediaList and rebuilds the playlist,
        // keeping the three lists aligned.
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(editAdapter);
        ItemTouchHelper dragTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        dragTouchHelper.attachToRecyclerView(editRecycler);
    }

    private void initViews() {
        configLayout = rootView.findViewById(R.id.config_layout);
        volumeSeekBar = rootView.findViewById(R.id.volume);
        scaleSwitch = rootView.findViewById(R.id.scale);
        pauseIcon = rootView.findViewById(R.id.pause);
        cutLayout = rootView.findViewById(R.id.cut_layout);
        cutLayout.setOnClickListener(v -> {
            onCutLayoutClick(v);
        });

        configLayout.setOnClickListener(v -> {
            onConfigLayoutClick(v);
        });
        rootView.findViewById(R.id.close).setOnClickListener(v -> {
            // Also hides the shared container that initViews made visible.
            activity.getSupportFragmentManager().popBackStack();
            previewContainer.removeAllViews();
            previewContainer.setVisibility(View.GONE);
        });
        rootView.findViewById(R.id.preview).setOnClickListener(v -> onSetWallpaper(v));
        AdLoader.loadBanner(rootView);
        // Kept so onDestroyView can destroy the banner.
        adView = AdLoader.loadMoPubBanner(rootView, context.getString(R.string.ad_multi_video_preview_activity_m));
    }

    private void onSetWallpaper(View v) {
        // A seek bar progress of 65 gives a volume of 0.65.
        double volume = volumeSeekBar.getProgress() / 100f;
        // Passes mediaList in its current edited order, after any drags, removals and inserts.
        wallpaperSetter.applyWallpaper(volume, scaleSwitch.isChecked(), mediaList);
        Toast.makeText(activity, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the paths are saved. currentIndex, the volume and the scale choice are not, and
        // onCreate rebuilds each Media from its path alone.
        ArrayList<String> paths = new ArrayList<>();
        for (Media media : mediaList) {
            paths.add(media.getPath());
        }
        outState.putStringArrayList("paths", paths);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated preview gets its clips back by path, in their last order.
        if (savedInstanceState != null) {
            for (String path : savedInstanceState.getStringArrayList("paths")) {
                // Only the path was saved, so the other five Media values are rebuilt as zeros.
                mediaList.add(new Media(path, 0, 0, 0, 0, 0));
            }
        }
        wallpaperSetter = new WallpaperSetter(activity);
        // Scoped to the activity, so every fragment of that activity that asks for
        // LiveMediaViewModel gets the same instance and LiveData.
        LiveMediaViewModel liveMediaViewModel = new ViewModelProvider(activity).get(LiveMediaViewModel.class);
        // Only clips added while this preview is open go into it.
        liveMediaViewModel.clear();
        // Observed with this fragment as lifecycle owner, so updates arrive only while it is
        // active and stop when it is destroyed.
        liveMediaViewModel.getMediaLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                addMedia((List) o);
            }

            // Inserts the new clips right after the current one, in all three lists at the same
            // index. For example, [A,B,C] with currentIndex 1 plus [X,Y] gives [A,B,X,Y,C], so X
            // plays next after B.
            public void addMedia(List<Media> newMediaList) {
                List<MediaSource> items = new ArrayList<>();
                List<Media> media = new ArrayList<>();

                for (Media item : newMediaList) {
                    media.add(item);
                    items.add(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(item.getPath()))));
                }

                // Uses currentIndex as it is before any change, so all three inserts land at the
                // same position.
                playlist.addMediaSources(currentIndex + 1,items);
                mediaList.addAll(currentIndex + 1, media);
                playlistItems.addAll(currentIndex + 1, items);
                editAdapter.notifyDataSetChanged();
                // Shows the remove button again once there is more than one clip.
                if (mediaList.size() > 1) {
                    minusButton.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_muliti_wall_paper_preview;
    }

    @Override
    protected void initViews(View rootView) {
        // Looks up the container in the activity's layout and makes it visible, since this
        // fragment is shown inside it. Not in onCreate: a fragment that the activity restores is
        // created before the activity's views are.
        previewContainer = activity.findViewById(R.id.main_preview_container);
        previewContainer.setVisibility(View.VISIBLE);
        initViews();
        // Runs after initViews, because initListeners uses volumeSeekBar, scaleSwitch and
        // pauseIcon, which are looked up there.
        initListeners();

    }

    private void initSurface() {
        videoSurface = rootView.findViewById(R.id.video_surface);
        videoSurface.setOnClickListener(v -> onSurfaceClick(v));
    }

    private void onSurfaceClick(View v) {
        if (isPaused) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    private void initListeners() {
        // Must come before initPlayer: the player draws on videoSurface, and its listener calls
        // editAdapter.
        initSurface();
        initEditList();
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags change the volume, so setting the progress in code leaves
                    // the player alone. A progress of 40 gives 0.4.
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
        scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onScaleChanged(buttonView, isChecked));
        minusButton = rootView.findViewById(R.id.minus);
        // The remove button is hidden while only one clip is left. onRemoveClicked hides it again
        // when removals bring the list down to one.
        if (mediaList.size() == 1) {
            minusButton.setVisibility(View.GONE);
        }

        minusButton.setOnClickListener(v -> onRemoveClicked(v));
        rootView.findViewById(R.id.add).setOnClickListener(v -> onAddClicked(v));
        // Last, because the player needs the surface and the edit adapter set up above.
        initPlayer();
    }

    private void onScaleChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Changes only the preview player. The switch's state is read again in onSetWallpaper
            // and passed to WallpaperSetter.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        }
    }

    private void onRemoveClicked(View v) {
        // Removes the current clip at the same index from all three lists. If it was the last one,
        // currentIndex steps back: with 3 clips and currentIndex 2, size becomes 2 and
        // currentIndex becomes 1. Otherwise currentIndex now points at the clip that followed.
        playlist.removeMediaSource(currentIndex);
        playlistItems.remove(currentIndex);
        mediaList.remove(currentIndex);
        int size = mediaList.size();
        if (currentIndex == size) {
            currentIndex = size - 1;
        }
        if (size == 1) {
            minusButton.setVisibility(View.GONE);
        }
        editAdapter.notifyDataSetChanged();
    }

    private void onAddClicked(View v) {
        // Pauses before the picker opens. The picker goes into add_view_container on the back
        // stack, so Back returns here.
        pausePlayback();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        MultiVideoFragment fragment = new MultiVideoFragment();
        transaction.addToBackStack("addMultiMediaFragment");
        transaction.replace(R.id.add_view_container, fragment);
        transaction.commit();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Also sets isPaused, so one tap on the surface resumes after the fragment comes back.
        pausePlayback();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released in onDestroy, not onDestroyView, so it lasts as long as the
        // fragment.
        player.stop();
        player.release();
    }


    private static void onConfigLayoutClick(View view) {

    }

    private static void onCutLayoutClick(View view) {

    }


    /**
     * Edit-list adapter. As an inner class it reads and changes the fragment's currentIndex,
     * player, playlist and playlistItems directly. It is also the drag listener for
     * DragSwipeCallback.
     */
    public class PreviewAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

        private List<Media> items;
        private Context context;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PreviewViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        public PreviewAdapter(Context context) {
            this.context = context;

        }

        public void setItems(List<Media> items) {
            // Stores the caller's list reference, with no copy and no notify.
            this.items = items;
        }

        public PreviewViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_edit_item_layout, parent, false);

            return new PreviewViewHolder(root);

        }


        public void bindItemHolder(PreviewViewHolder holder, int position) {
            Media media = items.get(position);
            String path = media.getPath();
            holder.currentPath = path;
            Glide.with(context).load(Uri.fromFile(new File(path))).into(holder.preview);
            // Tapping an item makes it current and jumps the player to that clip's start. The
            // position is read at the tap: a drag moves rows without binding them again.
            holder.itemRoot.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), v));
            // Only the row at currentIndex shows the play flag. Any notify rebinds the rows, so
            // the flag follows changes to currentIndex.
            if (position == currentIndex) {
               holder.playFlag.setVisibility(View.VISIBLE);
            } else {
                holder.playFlag.setVisibility(View.GONE);
            }
        }

        private void onItemClick(int position, View v) {
            // Makes the tapped row current, rebinds every row to move the flag, and seeks the
            // player to the start of that clip's window.
            currentIndex = position;
            notifyDataSetChanged();
            player.seekTo(currentIndex, 0L);

        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onMove(RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
            // ItemTouchHelper calls this each time the dragged row passes another, one swap at a
            // time. Dragging row 0 down past rows 1 and 2 swaps (0,1) and then (1,2): [A,B,C] →
            // [B,A,C] → [B,C,A].
            int fromPosition = fromHolder.getAdapterPosition();
            int toPosition = toHolder.getAdapterPosition();
            if (fromPosition < items.size() && toPosition < items.size()) {
                Collections.swap(items, fromPosition, toPosition);
                // The playlist is emptied and refilled from the swapped playlistItems, so the
                // player's order matches mediaList again.
                playlist.clear();
                Collections.swap(playlistItems, fromPosition, toPosition);
                playlist.addMediaSources(playlistItems);
                notifyItemMoved(fromPosition, toPosition);

            }

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder) {
            // Pauses playback and enlarges the dragged row by 1.2 for as long as it is held.
            pausePlayback();
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder holder) {
            // Puts the row back to normal size, resumes playback and restarts from the first clip
            // at time 0.
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
            startPlayback();
            currentIndex = 0;
            player.seekTo(currentIndex, 0L);
        }

        public class PreviewViewHolder extends RecyclerView.ViewHolder {

            public final View itemRoot;
            public String currentPath;
            public ImageView preview;
            public ImageView playFlag;

            public PreviewViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                playFlag = itemView.findViewById(R.id.play_flag);
            }
        }
    }

}
