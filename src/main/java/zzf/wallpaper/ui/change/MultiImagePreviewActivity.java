/*
 * Shows a screen where image file paths passed in through the intent can be reordered by drag,
 * trimmed, added to and then handed to Exporter along with a volume and a scale flag. The path
 * list read in initControls is one shared list: the inner PreviewAdapter holds the same object, so
 * adds, removals and swaps made by the activity or the adapter are seen by both. selectedIndex
 * marks one entry, and binding that row shows its play flag and decodes its file into the
 * full-screen background. onCreate must run initViews before initControls, because initControls
 * attaches listeners to the seek bar and switch that initViews looks up.
 */
package zzf.wallpaper.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdLoader;
import unnamed.DragSwipeCallback;
import unnamed.Exporter;
import unnamed.ItemTouchCallback;
import unnamed.MediaHolder;
import unnamed.PermissionChecker;
import unnamed.PreviewCache;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.base.BaseActivity;

public class MultiImagePreviewActivity extends BaseActivity {
    private AppCompatSeekBar volumeSeekBar;
    private SwitchCompat scaleSwitch;
    private View progressLayout;
    private View cutLayout;
    private View configLayout;
    /**
     * Same list object the adapter holds; it starts as the intent's "path" extra.
     */
    private ArrayList<String> paths;
    private RecyclerView recyclerView;
    private PreviewAdapter adapter;
    private ImageView bgImage;
    /**
     * Index of the highlighted entry in paths. It starts at 0 and is moved by taps, by removals
     * and by the end of each drag.
     */
    private int selectedIndex;
    private Exporter exporter;
    /**
     * Kept hidden once paths is down to one entry, so removal stops at the last image.
     */
    private ImageView minusButton;

    /**
     * Packs the paths under the "path" key, which is the key initControls reads back.
     */
    public static void start(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
        intent.putStringArrayListExtra("path", paths);
        activity.startActivity(intent);
    }

    /**
     * Reapplied on every resume, so the bars are hidden again when the user comes back from
     * another screen.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The adapter gets the same list object as paths, so removals in onMinusClicked and swaps in
     * onMove change one shared list. paths must already be read from the intent.
     */
    private void initRecycler() {
        recyclerView = findViewById(R.id.edit_recycler);
        adapter = new PreviewAdapter(this);
        adapter.setData(paths);
        recyclerView.setAdapter(adapter);
        DragSwipeCallback callback = new DragSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    private void initViews() {
        progressLayout = findViewById(R.id.progress_layout);
        bgImage = findViewById(R.id.bg_image);
        configLayout = findViewById(R.id.config_layout);
        configLayout.setVisibility(View.GONE);
        volumeSeekBar = findViewById(R.id.volume);
        scaleSwitch = findViewById(R.id.scale);
        cutLayout = findViewById(R.id.cut_layout);
        cutLayout.setOnClickListener(MultiImagePreviewActivity::onCutLayoutClicked);
        configLayout.setOnClickListener(MultiImagePreviewActivity::onConfigClicked);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.preview).setOnClickListener(this::onPreviewClicked);
    }

    private static void onConfigClicked(View v) {

    }

    private static void onCutLayoutClicked(View v) {

    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Exports only with write permission; without it, a toast is shown and the screen stays open.
     * A seek bar progress of 50 becomes a volume of 0.5.
     */
    private void onPreviewClicked(View v) {
        if (!PermissionChecker.hasWritePermission(this)) {
            Toast.makeText(this, R.string.open_write_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        double volume = volumeSeekBar.getProgress() / 100f;
        exporter.export(volume, scaleSwitch.isChecked(), paths);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddImageActivity's picks (request code 68) are added after the current entries.
        if (requestCode == 68 && resultCode == Activity.RESULT_OK) {
            for (Media media : MediaHolder.pickedMedia) {
                paths.add(media.getPath());
            }
            // The minus button comes back once there are at least two entries to choose from.
            minusButton.setVisibility(paths.size() > 1 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exporter = new Exporter(this);
        initViews();
        initControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_wall_paper_preview;
    }

    private void initControls() {
        paths = getIntent().getStringArrayListExtra("path");
        initRecycler();
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        scaleSwitch.setOnCheckedChangeListener(MultiImagePreviewActivity::onScaleChanged);
        minusButton = findViewById(R.id.minus);
        // With a single entry from the start, removal is disabled.
        if (paths.size() == 1) {
            minusButton.setVisibility(View.GONE);
        }
        minusButton.setOnClickListener(this::onMinusClicked);
        findViewById(R.id.add).setOnClickListener(this::onAddClicked);

        AdLoader.load(this);
    }

    private static void onScaleChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Removes the selected entry; if it was the last one, the selection steps back one place.
     * Example: with three paths and selectedIndex 2, the removal leaves size 2, so selectedIndex
     * becomes 1. With selectedIndex 0 the index stays 0 and now points at what was the second
     * entry.
     */
    private void onMinusClicked(View v) {
        paths.remove(selectedIndex);
        int newSize = paths.size();
        if (selectedIndex == newSize) {
            selectedIndex = newSize - 1;
        }
        if (newSize == 1) {
            minusButton.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void onAddClicked(View v) {
        AddImageActivity.start(this);
    }

    @Override
    public void onDestroy() {
        // Clears the static PreviewCache.current reference as this screen is destroyed.
        PreviewCache.current = null;
        super.onDestroy();
    }

    /**
     * An inner class, so it reads and writes the activity's selectedIndex and bgImage directly. It
     * is given to DragSwipeCallback, and its ItemTouchCallback methods handle moves and the start
     * and end of drags.
     */
    public class PreviewAdapter extends RecyclerView.Adapter implements ItemTouchCallback {
        private Context context;
        private List<String> paths;

        public PreviewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show up without calling
         * setData again.
         */
        public void setData(List<String> paths) {
            this.paths = paths;
        }

        public ThumbHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_edit_item_layout, parent, false);
            return new ThumbHolder(view);
        }

        /**
         * Loads the thumbnail through Glide from the file path. Only the row at selectedIndex
         * shows playFlag, and that row also decodes its file synchronously on the main thread into
         * the background image.
         */
        public void bindHolder(ThumbHolder holder, int position) {
            String path = paths.get(position);
            holder.path = path;
            Glide.with(context).load(Uri.fromFile(new File(path))).into(holder.previewImage);
            // The position is read at the tap: a drag moves rows without binding them again.
            holder.rootView.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition(), v));
            if (position == selectedIndex) {
                bgImage.setImageBitmap(BitmapFactory.decodeFile(path));
                holder.playFlag.setVisibility(View.VISIBLE);
            } else {
                holder.playFlag.setVisibility(View.GONE);
            }
        }

        /**
         * Rebinds every row, so the old row hides its flag and the new row updates the background.
         */
        private void onItemClicked(int position, View v) {
            selectedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reports zero until setData has supplied a list.
            return paths == null ? 0 : paths.size();
        }

        /**
         * Swaps the two entries in the shared list and animates the move, but only when both
         * positions are below the list size.
         */
        @Override
        public void onMove(RecyclerView.ViewHolder thisHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = thisHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            if (fromPosition < paths.size() && toPosition < paths.size()) {
                Collections.swap(paths, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder) {
            // The item grows by 20% while it is being dragged. onClearView restores it.
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
            // After every drag, the selection goes back to the first entry, and the rows and the
            // background show it.
            selectedIndex = 0;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ThumbHolder) holder, position);
        }

        public class ThumbHolder extends RecyclerView.ViewHolder {
            public String path;
            public final View rootView;
            public ImageView previewImage;
            public ImageView playFlag;

            public ThumbHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                previewImage = rootView.findViewById(R.id.video_preview);
                playFlag = rootView.findViewById(R.id.play_flag);
            }
        }
    }
}
