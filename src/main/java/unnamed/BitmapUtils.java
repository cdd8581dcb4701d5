package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/** Bitmap and media file helpers. */
public class BitmapUtils {

    /** The video's duration in milliseconds, from its metadata. */
    public static long getVideoDuration(Context context, File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getAbsolutePath());
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        return duration;
    }
}
