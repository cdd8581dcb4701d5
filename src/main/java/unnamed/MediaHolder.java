/*
 * Static slots shared across screens; each holds whatever was assigned last and is null until
 * then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.Media;

/**
 * Hands image lists between the image screens: all device images that ImageAllActivity found, and
 * the picks that AddImageActivity returns.
 */
public class MediaHolder {
    public static List<Media> allMedia;
    public static ArrayList<Media> pickedMedia;
}
