/*
 * Every caller opens the same private file named video_wallpaper, so a key written in one class is
 * read in another.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file, shared by the setters and the wallpaper service.
 */
public class PreferenceStore {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE);
    }
}
