/*
 * Static helpers with no shared state: a path filter, a name-and-existence video check, a byte
 * copy, a plain delete and a media-scanner request.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.regex.Pattern;

/**
 * File helpers for the device's media: which paths the lists keep, and copying, deleting and
 * rescanning a video.
 */
public class VideoFileUtils {
    /** Paths with no hidden folder or file in them, e.g. not ".../.thumbnails/1.jpg". */
    private static final Pattern PATTERN = Pattern.compile("^(?!.*/\\.).+$");

    public static Pattern getPattern() {
        return PATTERN;
    }

    /** A file that is there and whose name says it is a video. */
    public static boolean isVideoFile(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        // The type is guessed from the extension alone, e.g. clip.mp4 gives video/mp4; the file's
        // contents are never read.
        return type != null && type.startsWith("video/") && new File(path).isFile();
    }

    public static void copyFile(File from, File to) throws IOException {
        // The target is created or truncated, and both streams close even when a read or write
        // throws, with the exception passed on to the caller.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** Lets the media store drop or add the file after it was moved. */
    public static void scanFile(Context context, File file) {
        // The scan runs asynchronously, with no MIME types and no completion callback passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
