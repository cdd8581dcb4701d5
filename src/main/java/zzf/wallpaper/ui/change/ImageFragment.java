/*
 * Observes the media list that the host activity's MediaListViewModel holds, and on each update
 * rebuilds a four-column grid over a copy of it. Grid taps and strip deletes edit one pickedMedia
 * list, which the drag-sortable strip shows directly. Each edit rebinds both lists so the select
 * masks and the picked card follow the selection. Next turns the selection into paths in strip
 * order and clears it, or shows a toast when nothing is picked.
 */
package zzf.wallpaper.ui.change;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdLoader;
import unnamed.BaseFragment;
import unnamed.DragSwipeCallback;
import unnamed.DurationFormatter;
import unnamed.ItemTouchCallback;
import unnamed.MediaListViewModel;
import unnamed.ScreenDimens;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;

/**
 * This is the same picker as AddImageActivity, hosted in a fragment. Its media comes from
 * MediaListViewModel, and Next opens the preview directly.
 */
public class ImageFragment extends BaseFragment {

    private View pickedCard;
    private RecyclerView gridRecycler;
    private RecyclerView pickedRecycler;
    private TextView nextStep;
    /**
     * The same list object for the fragment's life; onMediaLoaded refills it in place.
     */
    private List<Media> allMedia;
    /**
     * The strip adapter uses this list as its own. A successful Next clears it, but media reloads
     * leave it alone.
     */
    private ArrayList<Media> pickedMedia;
    private ImageFragment.PickedImageAdapter pickedAdapter;
    private ImageFragment.ImageGridAdapter imageAdapter;

    /**
     * The strip adapter gets pickedMedia itself, so its row order is the order onNextClicked
     * sends. ItemTouchHelper routes drags through the DragSwipeCallback built on it.
     */
    private void setupPickedRecycler(View root) {
        pickedMedia = new ArrayList<>();
        pickedRecycler = root.findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedImageAdapter(activity);
        pickedAdapter.setMedia(pickedMedia);
        pickedRecycler.setAdapter(pickedAdapter);
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(pickedAdapter);
        ItemTouchHelper dragTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        dragTouchHelper.attachToRecyclerView(pickedRecycler);
    }

    /**
     * Sets gridRecycler and pickedCard, which onMediaLoaded and the grid binds use, and loads the
     * banner into the root view.
     */
    @Override
    public void initViews(View root) {
        pickedCard = root.findViewById(R.id.picked_card);
        gridRecycler = root.findViewById(R.id.extract_video_recycler);
        setupPickedRecycler(root);
        nextStep = root.findViewById(R.id.next_step);
        nextStep.setOnClickListener(this::onNextClicked);
        AdLoader.loadBanner(root);
    }

    /**
     * Paths are copied out in strip order before the selection is cleared, so the preview gets its
     * own list. Example: picking A and then B, then dragging B ahead, sends [B, A].
     */
    private void onNextClicked(View view) {
        ArrayList<String> paths = new ArrayList<>();
        for (Media media: pickedMedia){
            paths.add(media.getPath());
        }
        if (!paths.isEmpty()){
            pickedMedia.clear();
            pickedAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            MultiImagePreviewActivity.start(activity,paths);
        }else {
            Toast.makeText(activity, R.string.toast_please_select, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * LiveData delivers to this observer only while the fragment is at least started. The
     * ViewModel instance belongs to the activity, so it is shared with whatever set the list
     * there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allMedia = new ArrayList<>();
        new ViewModelProvider(activity)
                .get(MediaListViewModel.class)
                .getMedia()
                .observe(ImageFragment.this, this::onMediaLoaded);
    }

    /**
     * Each update replaces the contents of allMedia and builds a new grid adapter. pickedMedia is
     * kept, so items equal to picked ones stay masked.
     */
    private void onMediaLoaded(List<Media> mediaList) {
        allMedia.clear();
        allMedia.addAll(mediaList);
        setupImageGrid();
    }

    private void setupImageGrid() {
        imageAdapter = new ImageFragment.ImageGridAdapter(activity);
        imageAdapter.setMedia(allMedia);
        gridRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        gridRecycler.setAdapter(imageAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_image;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Its list is this fragment's pickedMedia, so edits from both adapters meet in one list.
     */
    public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.PickedViewHolder>  implements ItemTouchCallback {
        private Context context;
        private List<Media> media;

        public PickedImageAdapter(Context context) {
            this.context = context;
        }

        public void setMedia(List<Media> media) {
            this.media = media;
        }

        @Override
        public PickedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.photo_picked_item_layout, viewGroup, false);
            return new PickedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PickedViewHolder holder, int position) {
            Media thisMedia = media.get(position);
            holder.media = thisMedia;
            Glide.with(context)
                    .load(Uri.fromFile(new File(thisMedia.getPath())))
                    .into(holder.preview);

            // The position is read at the tap: a drag moves rows without binding them again.
            holder.deleteButton.setOnClickListener(v -> onDeleteClicked(holder.getAdapterPosition(), v));
        }

        /**
         * The removal also rebinds the grid, which hides the card once the strip is empty.
         * Example: removing index 2 from [A, B, C] leaves [A, B].
         */
        private void onDeleteClicked(int position, View view) {
            pickedMedia.remove(position);
            pickedAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return media == null ? 0 : media.size();
        }

        /**
         * Swaps the dragged and target entries when both indexes are inside the list, mirrors the
         * swap with notifyItemMoved, then resets the dragged row's scale. Example: dragging C onto
         * B in [A, B, C] gives [A, C, B].
         */
        @Override
        public void onMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < media.size() && toPosition < media.size()) {
                Collections.swap(media, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
            onClearView(viewHolder);
        }

        /**
         * The row stays enlarged to 1.2 until onClearView or the next onMove.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
        }

        public class PickedViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public ImageView preview;
            public Button deleteButton;
            public Media media;
            public PickedViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView;
                preview = root.findViewById(R.id.video_preview);
                deleteButton = root.findViewById(R.id.btn_delete);
            }
        }
    }

    /**
     * Each bind recomputes the cell's mask, and the picked card's visibility, from pickedMedia.
     */
    class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>{
        private Context context;
        private List<Media> media;

        public ImageGridAdapter(Context context) {
            this.context = context;
            media = new ArrayList<>();
        }

        public void setMedia(List<Media> media) {
            this.media = media;
            notifyDataSetChanged();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.photo_pick_item_layout, viewGroup, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // square cells, a bit narrower than a quarter of the screen
            int width = (int) (ScreenDimens.screenWidth / 4.2);
            // Example: a 720 px screen gives 720 / 4.2 = 171.43, truncated to a 171 px square.
            layoutParams.width = width;
            layoutParams.height = width;
            view.setLayoutParams(layoutParams);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            Media thisMedia = media.get(position);
            holder.media = thisMedia;
            // The duration label is hidden for every cell, though its text is still set below.
            holder.durationText.setVisibility(View.GONE);
            Glide.with(context)
                    .load(Uri.fromFile(new File(thisMedia.getPath())))
                    .into(holder.thumbnail);
            holder.durationText.setText(DurationFormatter.format(thisMedia.getDuration() + 500));
            // Found through Media.equals. The flag is captured for the click and refreshed by the
            // full rebind after any change.
            final boolean isPicked = pickedMedia.indexOf(thisMedia) != -1;
            if (isPicked){
                holder.selectMask.setVisibility(View.VISIBLE);
            }else {
                holder.selectMask.setVisibility(View.GONE);
            }
            if (pickedMedia.isEmpty()) {
                pickedCard.setVisibility(View.GONE);
            } else {
                pickedCard.setVisibility(View.VISIBLE);
            }
            holder.root.setOnClickListener(v -> onItemClicked(thisMedia, isPicked, v));
        }

        /**
         * A tap does nothing when the file is gone. Otherwise an unpicked item is appended to the
         * strip's end, or a picked one has its first equal entry removed, and then both lists
         * rebind.
         */
        private void onItemClicked(Media media, boolean isPicked, View view) {
            if (!new File(media.getPath()).exists()) {
                return;
            }
            if (!isPicked) {
                pickedMedia.add(media);
            } else {
                pickedMedia.remove(media);
            }
            pickedAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return media == null ? 0 : media.size();
        }

        /**
         * Views of one grid cell, looked up once for each inflated view.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public final View root;
            public ImageView thumbnail;
            public TextView pickNumText;
            public TextView durationText;
            public View pickNumArea;
            public View selectMask;
            public View previewContainer;
            public Media media;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView;
                thumbnail = root.findViewById(R.id.video_preview);
                pickNumText = root.findViewById(R.id.video_pick_num);
                pickNumArea = root.findViewById(R.id.video_pick_num_area);
                durationText = root.findViewById(R.id.video_duration);
                selectMask = root.findViewById(R.id.select_mask);
                previewContainer = root.findViewById(R.id.preview_container);
            }

        }
    }

}
