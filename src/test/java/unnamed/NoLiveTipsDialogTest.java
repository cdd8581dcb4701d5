/*
 * Covers the tip dialog shown when a wallpaper is set on a device with no live wallpaper picker
 * entry, and what its confirm button starts. When the launcher app is absent, confirm opens that
 * app's download page. Once an activity in its package answers the main launcher intent, confirm
 * opens the app itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zzf.video.wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class NoLiveTipsDialogTest {

    /** Sets a wallpaper on a phone without a live wallpaper picker and confirms the tip. */
    private Intent confirmTip(AppCompatActivity activity) {
        new LocalVideoWallpaperSetter(activity).applyVideoWallpaper(0.5, true, "/sdcard/a.mp4", 0, 1000);
        // The dialog is shown through a fragment transaction, which runs only when the main looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ToLauncherDialogFragment");
        tip.getDialog().findViewById(R.id.confirm).performClick();
        // Returns the intent that confirm started, for each test to check.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutLauncherConfirmOpensItsDownloadPage() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        Intent download = confirmTip(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The intent views a fixed web address for that app.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=fly.video.launcher"), download.getData());
    }

    @Test
    public void installedLauncherIsOpened() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ComponentName launcher = new ComponentName("fly.video.launcher", "fly.video.launcher.Main");
        // Registering the activity with a main, launcher filter makes the package look installed
        // and launchable.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertEquals(launcher, confirmTip(activity).getComponent());
    }
}
