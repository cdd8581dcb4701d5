/*
 * Builds paths under a VideoWallpaper folder at the root of external storage, and empties the
 * app's cache directory. ROOT is computed once when the class loads and ends in a slash, so names
 * are appended to it directly.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on shared storage: saved ringtones and the picked videos' output folders.
 */
public class PathUtils {
    private static final String ROOT = Environment.getExternalStorageDirectory() + "/VideoWallpaper/";

    public static void createDirs() {
        new File(getRingtoneDir()).mkdirs();
    }

    public static String getRingtoneDir() {
        return ROOT + "ringtone/";
    }

    public static String createOutputDir(String name) {
        File dir = new File(ROOT + "output/" + name);
        // The path is returned even when the folder already exists, in which case mkdirs just
        // returns false.
        dir.mkdirs();
        return dir.getPath();
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
    }

    /**
     * Works depth-first, so children go before their parent because File.delete fails on a
     * non-empty directory. With self false the top folder stays, so clearCache empties the cache
     * dir without removing it.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
