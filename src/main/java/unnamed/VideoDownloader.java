/*
 * A lazily created singleton whose download starts a new thread per request, streams the URL into
 * the item's local file, then reads the duration. Every listener call is posted to a main-looper
 * Handler, so progress, completion and failure arrive in order on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a cloud video to its local file on a worker thread, then reads its duration into the
 * item. The listener is called on the UI thread.
 */
public class VideoDownloader {

    private static VideoDownloader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized VideoDownloader getInstance() {
        if (instance == null) {
            instance = new VideoDownloader();
        }
        return instance;
    }

    public void download(VideoItem item, Listener listener) {
        new Thread(() -> {
            File file = item.getLocalFile();
            try {
                URLConnection connection = new URL(item.getVideoUrl()).openConnection();
                // Parent folders are made before the output stream opens, because FileOutputStream
                // cannot create directories.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    long total = connection.getContentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        // A fresh effectively-final copy is needed because the posted lambda
                        // cannot capture the changing read, e.g. after 8192 of 81920 bytes it
                        // reports 10.
                        long bytesRead = read;
                        handler.post(() -> listener.onProgress((int) (bytesRead * 100 / total), bytesRead, total));
                    }
                }
                // A local file needs no context. A file that is no video fails here.
                item.setDuration(BitmapUtils.getVideoDuration(null, file));
                // Posted only after the duration is set, so the listener sees a complete item.
                handler.post(() -> listener.onDownloadComplete(item));
            } catch (Exception e) {
                // A partial file would pass for a stored one.
                file.delete();
                handler.post(() -> listener.onDownloadFailed());
            }
        }).start();
    }

    public interface Listener {

        void onProgress(int progress, long bytesRead, long totalBytes);

        void onDownloadComplete(VideoItem videoItem);

        void onDownloadFailed();
    }
}
