/*
 * Shows a two-column grid of cloud videos with native ads mixed in, under a horizontal strip of
 * categories. onCreate asks CategoryController for the categories, which fill the strip and the
 * dialog behind the more button. initViews starts CategoryLoader on the first video list. Every
 * video list, first or per category, is copied into videos and passed through refreshVideos.
 * refreshVideos replaces the grid items and requests one ad per six videos plus one, and the ads
 * are spread through the grid once the load settles. Tapping a category asks the controller for
 * its videos, and tapping a video opens CloudVideoPreviewFragment in the preview container.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives CategoryLoader results (the first list or a failure) and CategoryController results
 * (the categories and per-category videos). The video results from both sources feed the same
 * videos list and grid.
 */
public class CloudVideoListFragment extends BaseFragment implements CategoryLoader.Listener,
        CategoryController.Listener {


    private RecyclerView videoRecycler;
    private VideoGridAdapter videoAdapter;
    /**
     * Holds the list on screen. Each load callback clears and refills this same list rather than
     * replacing the reference, so refreshVideos always reads one list.
     */
    private List<VideoItem> videos;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    private CategoryLoader categoryLoader;
    private com.google.android.gms.ads.AdLoader adLoader;
    /**
     * Collects the ads of the current load. loadAds clears it before each new request.
     */
    private List<UnifiedNativeAd> adList = new ArrayList<>();
    private View moreButton;
    /**
     * Set only once a category's videos have arrived. CategoryAdapter compares names against it to
     * highlight a chip and to ignore repeat taps, and it is null until the first category load, so
     * no chip starts highlighted.
     */
    private VideoCategory selectedCategory;
    private CategoryController categoryController;
    private View progressLayout;
    /**
     * The copy handed to CategoryDialogFragment. The strip's CategoryAdapter keeps the
     * controller's own list instead.
     */
    private CopyOnWriteArrayList<VideoCategory> categories = new CopyOnWriteArrayList<>();

    @Override
    protected int getLayoutId() {
        return zzf.video.wallpaper.R.layout.fragment_cloud;
    }

    /**
     * Requests adsToLoad native ads in one loader call, using the ad unit in the native_local_one
     * string. Both the loaded and the failed callback give the collected list to the grid once the
     * loader stops loading, so a batch where some requests fail still gets placed.
     */
    private void loadAds(int adsToLoad) {
        // Each call builds a new loader, for a grid that addVideos has just emptied of ads.
        adList.clear();
        adLoader = new com.google.android.gms.ads.AdLoader.Builder(activity, activity.getString(zzf.video.wallpaper.R.string.native_local_one))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // addAds gets every ad that this load has brought.
                        adList.add(nativeAd);
                        DebugLog.log("onUnifiedNativeAdLoaded");
                        // Ads are handed over only when adLoader.isLoading() returns false, after a load
                        // or after a failure.
                        if (!adLoader.isLoading()) {
                            videoAdapter.addAds(adList);
                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                }).withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        DebugLog.log("onAdFailedToLoad errorCode" + errorCode);
                        if (!adLoader.isLoading()) {
                            videoAdapter.addAds(adList);
                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), adsToLoad);
    }

    // region Lifecycle

    @Override
    protected void initViews(View rootView) {
        videoRecycler = rootView.findViewById(zzf.video.wallpaper.R.id.extract_video_recycler);
        categoryRecycler = rootView.findViewById(zzf.video.wallpaper.R.id.category_recycler);
        moreButton = rootView.findViewById(zzf.video.wallpaper.R.id.category_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDialogFragment fragment = new CategoryDialogFragment();
                fragment.setCategories(categories);
                // A category picked in the dialog goes through the same onCategoryClick as a chip
                // tap, so the same-name check and the load apply there too.
                fragment.setListener(category -> categoryAdapter.onCategoryClick(category, v));
                fragment.showDialog(activity);
            }
        });
        // The strip and the more button stay hidden until onCategoriesLoaded has a list. Until
        // then categoryAdapter is null, and the hidden button cannot pass a click to it.
        categoryRecycler.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        videoAdapter = new VideoGridAdapter(activity);
        // Two spans per row, and each video cell takes one span, so videos sit two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ads span both columns
                if (videoAdapter.getItemViewType(position) == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(videoAdapter);

        progressLayout = rootView.findViewById(zzf.video.wallpaper.R.id.progress_layout);
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the overlay, so taps do not reach the
                // grid or strip under it while it is shown. The two video callbacks hide it.
                return true;
            }
        });

        AdLoader.loadBanner(rootView);

        // categoryLoader is created in onCreate, which must have run before this.
        categoryLoader.loadVideos();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PathUtils.createDirs();
        // Created here, before initViews starts the first load whose callback fills it.
        videos = new ArrayList<>();
        categoryLoader = new CategoryLoader(activity);
        categoryLoader.setListener(this);
        categoryController = new CategoryController(activity);
        categoryController.setListener(this);
        // Categories are requested as soon as the fragment is created. The first video list is
        // requested only in initViews, once the views exist.
        categoryController.loadCategories();
    }

    private void refreshVideos() {
        // addVideos replaces the adapter's items.
        videoAdapter.addVideos(videos);
        // One ad for every six videos, plus one. For example, 12 videos give 12 / 6 + 1 = 3 ads, 5
        // videos give 1, and an empty list still asks for 1.
        int adNum = videos.size() / 6 + 1;
        // Ads come later through the loader callbacks, so the grid first shows the videos alone.
        loadAds(adNum);
        videoAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // endregion


    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onVideosLoaded(List<VideoItem> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        // runOnUiThread runs the view changes at once on the UI thread, or posts them there from
        // any other thread. The list copy above happens on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                refreshVideos();
            }
        });

    }

    @Override
    public void onCategoriesLoaded(List<VideoCategory> categories) {

        // A new adapter is built on every categories result, replacing any earlier one and its
        // list.
        categoryAdapter = new CategoryAdapter(activity);
        categoryAdapter.setCategories(categories);
        // The dialog's copy is cleared first, so a repeated result does not duplicate entries.
        this.categories.clear();
        this.categories.addAll(categories);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCategoryLoading(VideoCategory category) {
    }

    @Override
    public void onCategoryVideosLoaded(VideoCategory category, List<VideoItem> videoItems) {
        // The selection changes only here, after the videos arrive. The categoryAdapter refresh at
        // the end rebinds every chip so the highlight moves to the new name. Unlike
        // onVideosLoaded, this touches views directly, without runOnUiThread.
        selectedCategory = category;
        this.videos.clear();
        this.videos.addAll(videoItems);
        progressLayout.setVisibility(View.GONE);
        refreshVideos();
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * items mixes VideoItem and UnifiedNativeAd entries. UnifiedNativeAd entries get view type 1.
     */
    static class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity activity;
        /**
         * addVideos replaces it as a whole, and addAds only inserts into it.
         */
        private final List<Object> items;

        public VideoGridAdapter(Activity activity) {
            this.activity = activity;
            items = new ArrayList<>();
        }

        // Spreads the ads evenly between the items
        public void addAds(List<UnifiedNativeAd> ads) {
            // An empty batch leaves the grid as it is, which also keeps the division below from
            // dividing by zero.
            if (ads.size() <= 0) {
                return;
            }
            // For example, 12 videos and 3 ads give a step of 12 / 3 + 1 = 5, so ads land at 0, 5
            // and 10, each followed by four videos. With more ads than videos the step is 1 and
            // the ads fill the front. The first ad always goes to position 0. The last index, (ads
            // − 1) × step, never passes the list's size at that point, so add never goes out of
            // range.
            int step = items.size() / ads.size() + 1;
            int index = 0;
            for (UnifiedNativeAd adData : ads) {
                items.add(index, adData);
                index = index + step;
            }
        }

        public void addVideos(List<VideoItem> items) {
            // Clearing also drops ads placed by earlier loads, so each refresh starts from videos
            // alone.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the value that the span lookup in initViews and onCreateViewHolder both
            // key on.
            if (items.get(position) instanceof UnifiedNativeAd) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(zzf.video.wallpaper.R.layout.cloud_video_item_layout, parent, false);
                ViewGroup.LayoutParams videoViewLayoutParams = view.getLayoutParams();
                // Cells are sized from the screen. On a 1080 × 1920 screen a video cell is 1920 /
                // 3.2 = 600 px high and 1080 / 2.1 = 514 px wide, a little under half the width.
                videoViewLayoutParams.height = (int) (ScreenDimens.screenHeight / 3.2);
                videoViewLayoutParams.width = (int) (ScreenDimens.screenWidth / 2.1);
                view.setLayoutParams(videoViewLayoutParams);
                return new VideoViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(zzf.video.wallpaper.R.layout.ad_unified, parent, false);
                ViewGroup.LayoutParams adViewLayoutParams = view.getLayoutParams();
                // Ad cells take the full screen width, matching their two-span slot.
                adViewLayoutParams.width = ScreenDimens.screenWidth;
                view.setLayoutParams(adViewLayoutParams);
                return new NativeAdViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != 1) {
                // The casts follow the type from getItemViewType, which also chose the holder, so
                // holder and item kinds match.
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                VideoItem videoItem = (VideoItem) items.get(position);
                videoViewHolder.video = videoItem;
                Glide.with(activity).load(videoItem.getPreviewImage()).into(videoViewHolder.previewView);
                // The listener is set on every bind because holders are reused for other
                // positions. The lambda captures this bind's item.
                videoViewHolder.itemView.setOnClickListener(v -> openPreview(videoItem, v));
            } else {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                NativeAdViewHolder.bindAd(nativeAd, nativeAdViewHolder.getAdView());
            }
        }

        private void openPreview(VideoItem video, View view) {
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            CloudVideoPreviewFragment fragment = new CloudVideoPreviewFragment(video);
            // The preview replaces whatever is in main_preview_container and goes on the back
            // stack, so popping the stack undoes the replace.
            transaction.addToBackStack("cloudVideoPreviewFragment");
            transaction.replace(zzf.video.wallpaper.R.id.main_preview_container, fragment);
            transaction.commit();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class VideoViewHolder extends RecyclerView.ViewHolder {

            public VideoItem video;
            public final View itemView;
            public ImageView previewView;
            public TextView durationView;

            public VideoViewHolder(View view) {
                super(view);
                itemView = view;
                previewView = view.findViewById(zzf.video.wallpaper.R.id.video_preview);
                durationView = view.findViewById(zzf.video.wallpaper.R.id.video_duration);
            }

        }
    }

    /**
     * An inner class: it reads the enclosing fragment's selectedCategory, categoryController and
     * resources.
     */
    class CategoryAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private List<VideoCategory> categories;

        public CategoryAdapter(Activity activity) {
            this.activity = activity;
            this.categories = new ArrayList<>();
        }

        public void setCategories(List<VideoCategory> categories) {
            // Stores the given list itself, not a copy.
            this.categories = categories;
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryViewHolder(parent, viewType);

        }

        public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(zzf.video.wallpaper.R.layout.category_item_layout, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindCategory((CategoryViewHolder) viewHolder, position);

        }

        public void bindCategory(CategoryViewHolder viewHolder, int position) {

            VideoCategory category = categories.get(position);
            viewHolder.category = category;
            viewHolder.nameView.setText(category.getName());
            // Names are compared, not objects, so a category from a newer list still matches the
            // selection. Selected and unselected chips differ in color, weight and text size.
            if (selectedCategory == null || !category.getName().equals(selectedCategory.getName())) {
                viewHolder.nameView.setTextColor(resources.getColor(zzf.video.wallpaper.R.color.primary_black));
                viewHolder.nameView.setTypeface(Typeface.DEFAULT);
                viewHolder.nameView.setTextSize(resources.getDimension(zzf.video.wallpaper.R.dimen.category_normal_text_size));
            } else {
                viewHolder.nameView.setTextColor(resources.getColor(zzf.video.wallpaper.R.color.primary_orange));
                viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                viewHolder.nameView.setTextSize(resources.getDimension(zzf.video.wallpaper.R.dimen.category_selected_text_size));
            }

            viewHolder.itemView.setOnClickListener(v -> onCategoryClick(category, v));
        }

        private void onCategoryClick(VideoCategory category, View v) {
            // A tap on the name already selected does nothing. Any other tap starts a load whose
            // result reaches onCategoryVideosLoaded, which moves the selection.
            if (selectedCategory != null && category.getName().equals(selectedCategory.getName())) {
                return;
            }
            categoryController.loadCategoryVideos(category);
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public TextView nameView;
            public VideoCategory category;

            public CategoryViewHolder(View view) {
                super(view);
                itemView = view;
                nameView = itemView.findViewById(zzf.video.wallpaper.R.id.name);
            }
        }

    }
}
