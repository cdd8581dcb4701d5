/*
 * Holds the two storage permission names as one array, in the form a runtime permission request
 * takes.
 */
package unnamed;

import android.Manifest;

/** The permissions the main screen asks for: reading the videos and saving wallpapers. */
public class AppPermissions {
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
