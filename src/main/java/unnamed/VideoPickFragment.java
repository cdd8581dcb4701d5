/*
 * Shows the videos that MediaListViewModel delivers in a two-column grid mixed with native ads.
 * The user toggles clips into a picked list, shown in a strip that can be reordered by drag. Next
 * step hands a copy of the picks to MultiWallpaperPreviewFragment. pickedMedia is shared by both
 * adapters: grid binding reads it to draw selection masks and to show or hide the picked card, and
 * every pick change notifies both adapters. Two other views start background threads: one writes a
 * cover frame and a moved copy of each picked video into fresh output folders, the other clears a
 * cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;

public class VideoPickFragment extends BaseFragment {
    private RecyclerView extractRecycler;
    /**
     * Created once in onCreate and refilled in place, so each new grid adapter made in initAds
     * gets this same reference.
     */
    private List<Media> mediaList;
    private VideoPickAdapter videoAdapter;
    /**
     * The picked clips in pick order, or in drag order after a drag. The picked strip uses it as
     * its item list.
     */
    private ArrayList<Media> pickedMedia;
    private RecyclerView pickedRecycler;
    private PickedVideoAdapter pickedAdapter;
    private View pickedCard;
    private TextView nextStepView;
    /**
     * Wraps videoAdapter to insert ad rows. initAds replaces it with a new one each time it runs.
     */
    private MoPubRecyclerAdapter adRecyclerAdapter;

    private void initPickedList(View rootView) {
        // A new empty list each time the view is built, so picks do not carry over to a new view.
        pickedMedia = new ArrayList<>();
        pickedRecycler = rootView.findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedVideoAdapter(activity);
        pickedAdapter.setItems(pickedMedia);
        pickedRecycler.setAdapter(pickedAdapter);
        // Lets the picked strip be reordered by long-press drag through PickedVideoAdapter.onMove.
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(pickedAdapter);
        ItemTouchHelper dragTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        dragTouchHelper.attachToRecyclerView(pickedRecycler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multi_video;
    }

    @Override
    protected void initViews(View rootView) {
        pickedCard = rootView.findViewById(R.id.picked_card);
        extractRecycler = rootView.findViewById(R.id.extract_video_recycler);
        // Comes before initAds at the end, because grid binding reads pickedMedia and
        // pickedAdapter.
        initPickedList(rootView);
        nextStepView = rootView.findViewById(R.id.next_step);
        nextStepView.setOnClickListener(v -> {
            onNextStep(v);
        });
        AdLoader.loadBanner(rootView);
        TextView cover = rootView.findViewById(R.id.cover);
        cover.setOnClickListener(v -> {
            cover.setText("start");


            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Works on a copy taken when the thread starts, so picks changed on the UI
                    // thread during the loop do not change which files are processed.
                    List<Media> snapshot = new ArrayList<>(pickedMedia);
                    for (Media item : snapshot) {
                        File video = new File(item.getPath());

                        // Takes the frame at time 0 and scales it to 270×480 before saving it as
                        // the cover.
                        Bitmap frame = BitmapUtils.extractFrame(activity, video, 0L);
                        frame = BitmapUtils.scaleBitmap(frame, 270, 480);
                        String dir = PathUtils.createOutputDir(String.valueOf(System.currentTimeMillis()));

                        // Each clip gets its own folder, holding cover.jpg and video.mp4. The
                        // original is deleted and scanned only after the copy has succeeded.
                        BitmapUtils.saveBitmap(frame, new File(dir + File.separator + "cover.jpg"));
                        try {
                            VideoFileUtils.copyFile(video, new File(dir + File.separator + "video.mp4"));
                            VideoFileUtils.deleteFile(video);
                            VideoFileUtils.scanFile(activity, video);
                            DebugLog.log("cover--finish--" + item.getName());
                        } catch (IOException e) {
                            // If one clip fails, its error is printed and the loop goes on with
                            // the next clip.
                            e.printStackTrace();
                        }

                    }
                    // The label is changed on the UI thread, because views must not be touched
                    // from this worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cover.setText("finish");
                        }
                    });
                }
            }).start();
        });

        TextView assetView = rootView.findViewById(R.id.asset);
        assetView.setOnClickListener(v->{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Clears the cache off the UI thread, then sets the label on the UI thread.
                    PathUtils.clearCache(activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            assetView.setText("finish");
                        }
                    });
                }
            }).start();

        });
        // A view made again, as when the tab comes back, shows the list it already has.
        initAds();
    }

    private void onNextStep(View v) {
        // The preview gets its own copy before the picks are cleared. Picks [A,B] send [A,B] to
        // the preview and leave pickedMedia empty, and the notifies clear the grid masks and hide
        // the picked card.
        ArrayList<Media> multiMedias = new ArrayList<>(pickedMedia);
        if (!multiMedias.isEmpty()) {
            pickedMedia.clear();
            pickedAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            MultiWallpaperPreviewFragment fragment = new MultiWallpaperPreviewFragment(multiMedias);
            transaction.addToBackStack("multiVideoPreviewFragment");
            // Shows the preview in main_preview_container on the back stack, so Back returns to
            // this picker.
            transaction.replace(R.id.main_preview_container, fragment);
            transaction.commit();

        } else {
            // With nothing picked, only a toast is shown and no navigation happens.
            Toast.makeText(activity, R.string.toast_please_select, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaList = new ArrayList<>();
        // Scoped to the activity, so the media list is shared with any other fragment of that
        // activity that reads MediaListViewModel.
        new ViewModelProvider(activity).get(MediaListViewModel.class)
                .getMedia().observe(this, list -> onMediaLoaded(list));
    }

    /**
     * Runs on every change from the shared view model. Each time it builds a new grid adapter and
     * ad wrapper and replaces the recycler's adapter; initViews does the same for a new view.
     */
    private void onMediaLoaded(List<Media> mediaList) {
        // Refills the existing list rather than swapping in the caller's list, so mediaList stays
        // the one object handed to adapters.
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        initAds();
    }

    private void initAds() {
        // The ad wrapper that this one replaces is released first.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
        videoAdapter = new VideoPickAdapter(activity);
        videoAdapter.setItems(mediaList);
        // Server positioning decides where ad rows go among videoAdapter's items.
        adRecyclerAdapter = new MoPubRecyclerAdapter(activity, videoAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
        // Maps each part of a native ad to a view ID in the ad row layout.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .build();
       MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        adRecyclerAdapter.registerAdRenderer(adRenderer);
        extractRecycler.setAdapter(adRecyclerAdapter);
        // Two columns. The layout manager is set again each time the adapter is replaced.
        extractRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        adRecyclerAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Grid adapter. As an inner class it reads and changes the fragment's pickedMedia, pickedCard
     * and pickedAdapter.
     */
    class VideoPickAdapter extends RecyclerView.Adapter {

        private List<Media> items;
        private Context context;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((VideoPickViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        public VideoPickAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setItems(List<Media> items) {
            this.items = items;
            // Notifies right away, unlike the other adapters' setItems.
            notifyDataSetChanged();
        }

        public VideoPickViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_pick_item_layout, parent, false);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            // Sizes each cell from the screen size. On a 1080×1920 screen the height is 1920/3.2 =
            // 600 and the width is (int)(1080/2.1) = 514, so two cells fit across.
            layoutParams.height = (int) (ScreenDimens.screenHeight / 3.2);
            layoutParams.width = (int) (ScreenDimens.screenWidth / 2.1);
            root.setLayoutParams(layoutParams);
            return new VideoPickViewHolder(root);

        }


        public void bindItemHolder(VideoPickViewHolder holder, int position) {
            Media media = items.get(position);
            holder.media = media;
            Glide.with(context).load(Uri.fromFile(new File(media.getPath()))).into(holder.preview);
            // The duration is formatted 500 higher than stored: 1700 is shown as 2200.
            holder.durationText.setText(DurationFormatter.format(media.getDuration() + 500L));
            // A clip counts as picked when pickedMedia holds an equal Media; indexOf compares with
            // equals.
            boolean picked = pickedMedia.indexOf(media) != -1;
            if (picked) {
                holder.selectMask.setVisibility(View.VISIBLE);
            } else {
                holder.selectMask.setVisibility(View.GONE);
            }

            // The picked card's visibility is set again on every bind, so any notify after a pick
            // change also updates the card.
            if (pickedMedia.isEmpty()) {
                pickedCard.setVisibility(View.GONE);
            } else {
                pickedCard.setVisibility(View.VISIBLE);
            }
            // picked is captured at bind time. Each click notifies, which rebinds the row, so the
            // next click sees the new state.
            holder.itemRoot.setOnClickListener(v -> onItemClick(media, picked, v));

        }

        private void onItemClick(Media media, boolean picked, View v) {
            // A clip whose file no longer exists can't be picked or unpicked. The click does
            // nothing.
            if (!new File(media.getPath()).exists()) return;
            if (!picked) {
                pickedMedia.add(media);
            } else {
                pickedMedia.remove(media);
            }
            // Both adapters are notified: the strip shows the new picks, and the grid redraws
            // masks and the picked card.
            pickedAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class VideoPickViewHolder extends RecyclerView.ViewHolder {

            public final View itemRoot;
            public ImageView preview;
            public TextView pickNumText;
            public View pickNumArea;
            public TextView durationText;
            public View selectMask;
            public View previewContainer;
            public Media media;

            public VideoPickViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                pickNumText = itemView.findViewById(R.id.video_pick_num);
                pickNumArea = itemView.findViewById(R.id.video_pick_num_area);
                durationText = itemView.findViewById(R.id.video_duration);
                selectMask = itemView.findViewById(R.id.select_mask);
                previewContainer = itemView.findViewById(R.id.preview_container);
            }
        }
    }

    /**
     * Adapter for the picked strip. Its items are the same list object as pickedMedia, and it is
     * the drag listener for reordering that list.
     */
    public class PickedVideoAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

        private List<Media> items;
        private Context context;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PickedViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        public PickedVideoAdapter(Context context) {
            this.context = context;

        }

        public void setItems(List<Media> items) {
            this.items = items;
        }

        public PickedViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_picked_item_layout, parent, false);
            return new PickedViewHolder(root);

        }


        public void bindItemHolder(PickedViewHolder holder, int position) {
            Media media = items.get(position);
            holder.currentMedia = media;
            Glide.with(context).load(Uri.fromFile(new File(media.getPath()))).into(holder.preview);
            // The position is read at the tap: a drag moves rows without binding them again.
            holder.deleteButton.setOnClickListener(v -> removeItem(holder.getAdapterPosition(), v));
        }

        private void removeItem(int position, View v) {
            // Removes from pickedMedia, which is this adapter's item list. Notifying the grid
            // clears that clip's mask and hides the card when nothing is left.
            pickedMedia.remove(position);
            pickedAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onMove(RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
            int fromPosition = fromHolder.getAdapterPosition();
            int toPosition = toHolder.getAdapterPosition();
            // Swapping items also changes the order in which onNextStep hands the clips to the
            // preview.
            if (fromPosition < items.size() && toPosition < items.size()) {
                Collections.swap(items, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
            // Resets the dragged row's scale after each move step, not only when the drag ends.
            onClearView(fromHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder) {
            // Enlarges the dragged row by 1.2 until onClearView resets it.
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
        }

        public class PickedViewHolder extends RecyclerView.ViewHolder {

            public final View itemRoot;
            public ImageView preview;
            public Media currentMedia;
            public Button deleteButton;

            public PickedViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                deleteButton = itemView.findViewById(R.id.btn_delete);
            }
        }
    }

}
