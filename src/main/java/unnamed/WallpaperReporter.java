/*
 * Keeps the playing state and the change notice apart: the two-argument reportChanged only stores
 * the int, the one-argument form only broadcasts, and reportStop does both.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the video wallpaper what the user did. The state (1 plays the video, 0 stopped) is kept
 * in the preferences, so a stop outlasts a restart of the wallpaper; the local broadcast
 * "wallpaperChanged" makes a running engine read state and config again.
 */
public class WallpaperReporter {
    public static final String ACTION_CHANGED = "wallpaperChanged";
    private static final String KEY_STATE = "videoWallpaperState";

    public static void reportChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CHANGED));
    }

    public static void reportChanged(Context context, int state) {
        PreferenceStore.getPreferences(context).edit().putInt(KEY_STATE, state).apply();
    }

    public static void reportStop(Context context) {
        // The state is written before the broadcast, so the engine's reload reads 0; apply updates
        // the in-memory preferences at once, even though the disk write comes later.
        reportChanged(context, 0);
        reportChanged(context);
    }

    public static boolean isStopped(Context context) {
        // The default of 1 means a device that never stored a state counts as playing.
        return PreferenceStore.getPreferences(context).getInt(KEY_STATE, 1) == 0;
    }
}
