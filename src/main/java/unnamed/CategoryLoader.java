/*
 * loadVideos fetches the full video list on a new thread and hands it to the listener. The static
 * fetch and fetchVideos are also what CategoryController calls. fetch reads an HTTP answer as
 * UTF-8 text. fetchVideos parses it as a JSON array of objects into VideoItems carrying download
 * URLs and local file targets.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the whole cloud video list from the video server whose address is the string resource
 * video_server_url. The listener is called on the loading thread, not the UI thread.
 */
public class CategoryLoader {

    private final Context context;
    private Listener listener;

    public CategoryLoader(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadVideos() {
        new Thread(() -> {
            List<VideoItem> videos;
            try {
                videos = fetchVideos(context, "videos");
            } catch (Exception e) {
                // Only the fetch is guarded; an exception thrown by onVideosLoaded itself is not
                // turned into onLoadFailed.
                listener.onLoadFailed();
                return;
            }
            listener.onVideosLoaded(videos);
        }).start();
    }

    /** The server's answer to path, read as text. */
    static String fetch(Context context, String path) throws IOException {
        // path is appended to the resource as is, with no separator added between them.
        String url = context.getString(zzf.video.wallpaper.R.string.video_server_url) + path;
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reading 8 KiB chunks until read returns -1 collects the whole body, however long it
            // is.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Each video is stored under the app's external files dir, at its path on the server. */
    static List<VideoItem> fetchVideos(Context context, String path) throws Exception {
        String files = context.getString(zzf.video.wallpaper.R.string.video_server_url) + "files/";
        File dir = context.getExternalFilesDir("cloud");
        JSONArray array = new JSONArray(fetch(context, path));
        List<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject video = array.getJSONObject(i);
            // Each object must have string fields video and preview, or getString throws and the
            // whole list fails.
            String videoPath = video.getString("video");
            // Uri.encode with "/" allowed escapes each path segment but keeps the slashes; e.g.
            // preview a b/c.jpg becomes files/a%20b/c.jpg.
            videos.add(new VideoItem(files + Uri.encode(video.getString("preview"), "/"),
                    files + Uri.encode(videoPath, "/"), new File(dir, videoPath)));
        }
        return videos;
    }

    public interface Listener {

        void onVideosLoaded(List<VideoItem> videos);

        void onLoadFailed();
    }
}
