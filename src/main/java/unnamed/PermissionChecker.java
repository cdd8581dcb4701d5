/*
 * Answers one yes-or-no check on whether the app may write system settings.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the user has let the app modify system settings (ringtones, wallpaper); before API 23
 * the manifest permission is enough.
 */
public class PermissionChecker {

    public static boolean hasWritePermission(Context context) {
        // The SDK check comes first, so canWrite, which exists only from API 23, is never called
        // on older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }
}
