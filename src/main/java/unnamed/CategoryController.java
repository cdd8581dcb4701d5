/*
 * Fetches JSON from the server on a new thread per request, through CategoryLoader's static
 * helpers. It posts the result or a failure to the listener through a main-looper Handler.
 * setListener must be called before any load, since every callback goes straight to listener.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the category list and the videos of one category from the video server. The listener is
 * called on the UI thread.
 */
public class CategoryController {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public CategoryController(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadCategories() {
        new Thread(() -> {
            try {
                // The categories response must be a JSON array of strings; e.g. ["a","b"] gives
                // two categories in that order.
                JSONArray array = new JSONArray(CategoryLoader.fetch(context, "categories"));
                List<VideoCategory> categories = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    categories.add(new VideoCategory(array.getString(i)));
                }
                handler.post(() -> listener.onCategoriesLoaded(categories));
            } catch (Exception e) {
                // Any failure, network or JSON, becomes onLoadFailed without the cause.
                handler.post(() -> listener.onLoadFailed());
            }
        }).start();
    }

    /** Called on the UI thread: onCategoryLoading comes at once, the videos when loaded. */
    public void loadCategoryVideos(VideoCategory category) {
        listener.onCategoryLoading(category);
        // Each call starts its own thread, so results of overlapping calls may arrive in either
        // order.
        new Thread(() -> {
            try {
                List<VideoItem> videos = CategoryLoader.fetchVideos(context,
                        "videos?category=" + Uri.encode(category.getName()));
                handler.post(() -> listener.onCategoryVideosLoaded(category, videos));
            } catch (Exception e) {
                handler.post(() -> listener.onLoadFailed());
            }
        }).start();
    }

    public interface Listener {

        void onCategoriesLoaded(List<VideoCategory> categories);

        void onCategoryLoading(VideoCategory category);

        void onCategoryVideosLoaded(VideoCategory category, List<VideoItem> videoItems);

        void onLoadFailed();
    }
}
