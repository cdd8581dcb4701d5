/*
 * Lets the user pick images from MediaHolder.allMedia in a four-column grid and gather them into a
 * strip that can be reordered by dragging and trimmed with delete buttons. Both adapters read and
 * write the activity's single pickedMedia list. A grid tap adds or removes an item, a strip delete
 * removes one, and each change rebinds both lists, while every grid bind also shows or hides the
 * strip's card. Next hands that same list to MediaHolder.pickedMedia and returns RESULT_OK to the
 * caller that used start.
 */
package zzf.wallpaper.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdLoader;
import unnamed.DragSwipeCallback;
import unnamed.DurationFormatter;
import unnamed.ItemTouchCallback;
import unnamed.MediaHolder;
import unnamed.ScreenDimens;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.base.BaseActivity;

public class AddImageActivity extends BaseActivity {

    /**
     * The request code is 68, so the caller's onActivityResult must check for 68 to receive the
     * RESULT_OK set by onNextClicked.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddImageActivity.class);
        activity.startActivityForResult(intent,68);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_multi_image;
    }

    private View pickedCard;
    private RecyclerView imageRecycler;
    private RecyclerView pickedRecycler;
    private TextView nextStep;
    private List<Media> imageList;
    /**
     * This is the only selection list, and PickedImageAdapter holds it by reference, so drags and
     * deletes in the strip change the order and contents that onNextClicked hands on.
     */
    private ArrayList<Media> pickedMedia;
    private PickedImageAdapter pickedAdapter;
    private ImageGridAdapter imageAdapter;
    /**
     * Kept so onDestroy can release the banner; it stays null if AdLoader returns none.
     */
    private MoPubView adView;

    /**
     * Must run before the grid is bound, because grid binds read pickedMedia. DragSwipeCallback is
     * built on pickedAdapter, and the ItemTouchHelper feeds it the strip's drag gestures.
     */
    private void setupPickedRecycler() {
        pickedMedia = new ArrayList<>();
        pickedRecycler = findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedImageAdapter(this);
        pickedAdapter.setMedia(pickedMedia);
        pickedRecycler.setAdapter(pickedAdapter);
        DragSwipeCallback dragCallback = new DragSwipeCallback(pickedAdapter);
        ItemTouchHelper dragTouchHelper = new ItemTouchHelper(dragCallback);
        dragTouchHelper.attachToRecyclerView(pickedRecycler);
    }
    /**
     * Sets pickedCard and nextStep, which grid binds and the Next button depend on.
     */
    private void initViews() {
        imageRecycler = findViewById(R.id.extract_video_recycler);
        setupPickedRecycler();
        pickedCard = findViewById(R.id.picked_card);
        nextStep = findViewById(R.id.next_step);
        nextStep.setOnClickListener(this::onNextClicked);
        AdLoader.load(this);
        adView = AdLoader.loadMoPubBanner(getWindow().getDecorView(),context.getString(R.string.ad_multi_fragment_m));
    }

    /**
     * The live list is stored, not a copy, so the receiver sees the order left by any drags, and
     * an empty selection goes out as an empty list; the result intent names
     * MultiImagePreviewActivity as its component.
     */
    private void onNextClicked(View view) {
        MediaHolder.pickedMedia = pickedMedia;
        setResult(Activity.RESULT_OK, new Intent(this, MultiImagePreviewActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_image_to_add);
        }
        initViews();
        // MediaHolder.allMedia must already be non-null, because the ArrayList copy constructor
        // throws on null; initViews runs first since grid binds touch pickedMedia and pickedCard.
        imageList = new ArrayList<>(MediaHolder.allMedia);
        setupImageGrid();
    }

    private void setupImageGrid() {
        imageAdapter = new ImageGridAdapter(this);
        imageAdapter.setMedia(imageList);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecycler.setAdapter(imageAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null){
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setResult, so the caller gets RESULT_CANCELED.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Its list is the activity's pickedMedia, so edits made here and in the grid land in one list.
     * setMedia does not notify, so it has to be called before the adapter is attached.
     */
    public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.PickedViewHolder> implements ItemTouchCallback {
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
         * Removes the item from pickedMedia by index, then rebinds the grid so its cell loses the
         * mask and the card hides once the last item goes. Example: in the strip [A, B, C],
         * deleting B reads position 1 and leaves [A, C].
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
         * Runs as a dragged row passes another row. It swaps the two entries when both indexes are
         * inside the list and moves the rows to match. Example: dragging A onto B in [A, B, C]
         * gives [B, A, C]. The dragged row is then set back to normal size.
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
         * The 1.2 enlargement marks the dragged row until onClearView or the next onMove puts it
         * back to 1.0.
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
     * Shows every item of imageList and toggles selection on tap.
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
            // Example: on a 1080 px screen, 1080 / 4.2 = 257.14, truncated to 257, so four cells
            // take 1028 px of the row.
            layoutParams.width = width;
            layoutParams.height = width;
            view.setLayoutParams(layoutParams);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            Media thisMedia = media.get(position);
            holder.media = thisMedia;
            Glide.with(context)
                    .load(Uri.fromFile(new File(thisMedia.getPath())))
                    .into(holder.thumbnail);
            holder.durationText.setText(DurationFormatter.format(thisMedia.getDuration() + 500));
            // indexOf compares items with Media.equals. The flag is captured for the click handler
            // and stays current because every selection change rebinds all cells.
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
         * Taps on items whose file no longer exists do nothing. Otherwise an unpicked item is
         * appended to the end of pickedMedia and a picked one has its first equal entry removed.
         * Example: picking A and then C gives the strip [A, C].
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
