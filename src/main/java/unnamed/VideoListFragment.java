/*
 * Grid screen of videos: the fragment observes an activity-scoped MediaListViewModel, copies each
 * new media list into its own list, and rebuilds a two-column RecyclerView whose VideoAdapter is
 * wrapped by a MoPub adapter that inserts native ads. The same rebuild runs when the view is
 * created, so the grid shows the current list either way. Tapping an item replaces the preview
 * container with a preview fragment for that position and puts the change on the back stack; the
 * ad adapter is destroyed with the view.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;

/**
 * 视频列表界面
 */
public class VideoListFragment extends BaseFragment {
    RecyclerView videoRecycler;
    private MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * One list instance for the fragment's life; it is refilled in place and handed by reference
     * to each new VideoAdapter.
     */
    private List<Media> videos;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    protected void initViews(View view) {
        videoRecycler = view.findViewById(R.id.extract_video_recycler);
        // A view made again, as when the tab comes back, shows the list it already has.
        bindRecycler();

        AdLoader.loadBanner(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<>();
        // Scoped to the activity, so fragments of the same activity share this view model and its
        // media data; the observer is tied to this fragment's lifecycle and gets updates only
        // while it is started.
        MediaListViewModel mediaViewModel = new ViewModelProvider(activity).get(MediaListViewModel.class);
        mediaViewModel.getMedia().observe(this, new Observer<List<Media>>() {
            @Override
            public void onChanged(List<Media> list) {
                onVideosLoaded(list);
            }

            public void onVideosLoaded(List<Media> videos) {
                DebugLog.log("onChanged(Lis");

                // Cleared and refilled rather than replaced, so the reference held by the current
                // adapter stays valid; an empty list gives an empty grid.
                VideoListFragment.this.videos.clear();
                VideoListFragment.this.videos.addAll(videos);
                VideoListFragment.this.bindRecycler();
            }
        });
    }

    private void bindRecycler() {
        Log.i("bindRecycler", videos.size()+"mAllVideoMedias");
        // A new adapter pair is built on every data change and every new view, and ads are loaded
        // again each time.
        VideoAdapter videoAdapter = new VideoAdapter(activity);
        videoAdapter.setVideos(videos);

        // Wrap the video adapter so MoPub can insert native ads into the list.
        adRecyclerAdapter = new MoPubRecyclerAdapter(context, videoAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.mopub_native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .sponsoredTextId(R.id.native_sponsored_text_view)
                        .build()
        );
        adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
        videoRecycler.setAdapter(adRecyclerAdapter);
        // Two columns; onCreateViewHolder sizes each item to a little under half the screen width.
        videoRecycler.setLayoutManager(new GridLayoutManager(context, 2));

        adRecyclerAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a view torn down before bindRecycler ran; destroy releases the ads
        // loaded for this view, and the next view builds a fresh adapter.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
    }

    static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        private List<Media> videos;
        private Activity activity;

        public VideoAdapter(Activity activity) {
            this.activity = activity;
            this.videos = new ArrayList<>();
        }

        /**
         * Keeps the caller's list itself, not a copy, and redraws every item.
         */
        public void setVideos(List<Media> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.extract_video_item_layout, parent,
                            false
                    );
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Each cell gets 1/3.2 of the screen height and 1/2.1 of its width, so on a 1080 by
            // 1920 screen it is 514 by 600 pixels and two cells take 1028 of the 1080 pixels.
            layoutParams.height = (int) (ScreenDimens.screenHeight / 3.2);
            layoutParams.width = (int) (ScreenDimens.screenWidth / 2.1);
            view.setLayoutParams(layoutParams);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            // Each bind loads the thumbnail straight from the file path through Glide and formats
            // the duration; the click listener is set again each time, capturing this bind's
            // position.
            Media video = videos.get(position);
            holder.media = video;

            Glide.with(activity).load(Uri.fromFile(new File(video.getPath()))).into(holder.thumbnail);
            holder.durationText.setText(DurationFormatter.format(video.getDuration()));

            holder.rootView.setOnClickListener(v -> openPreview(position, v));
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public ImageView thumbnail;
            public TextView durationText;
            public Media media;

            public VideoViewHolder(View view) {
                super(view);
                rootView = view;
                thumbnail = view.findViewById(R.id.video_preview);
                durationText = view.findViewById(R.id.video_duration);
            }
        }

        private void openPreview(int position, View view) {
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            // The preview fragment gets only the list position, not the Media.
            VideoPreviewActivityFragment fragment = new VideoPreviewActivityFragment(position);
            // The back-stack entry lets back navigation restore the list.
            transaction.addToBackStack("oneVideoPreviewFragment");
            transaction.replace(R.id.main_preview_container, fragment);
            transaction.commit();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return this.videos == null ? 0 : this.videos.size();
        }
    }
}
