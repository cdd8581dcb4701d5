/*
 * Tests LocalVideoWallpaperSetter.applyVideoWallpaper on a bare AppCompatActivity and holds the
 * picker helpers that the main-screen tests share. installPicker registers an entry for the live
 * wallpaper change intent before a wallpaper is set. assertPickerStarted then checks the request
 * sent to that picker. One test covers a refused write-settings op, where nothing is saved or
 * started. The other covers this app's wallpaper service already being current: the new clip is
 * saved, a change broadcast goes out and the home screen opens instead of the picker.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;
import zzf.wallpaper.service.video.MyVideoWallpaperService;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoWallpaperSetterTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /** The system's live wallpaper picker, which Robolectric's device lacks until it is added. */
    public static void installPicker(Context context) {
        // Only the package and class names are filled in, which is enough for the intent to
        // resolve.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "LiveWallpaperChange";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);
    }

    static void assertPickerStarted(Activity activity) {
        // Reads the next activity started for a result; its request code must be 66 and its extra
        // must name MyVideoWallpaperService in this app.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(66, started.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
        assertEquals(new ComponentName(activity, MyVideoWallpaperService.class),
                started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void withoutWritePermissionNothingIsSaved() {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        installPicker(activity);
        // The arguments are volume 0.5, scale on, the clip path, and a start and end of 1000 and
        // 4000 ms.
        new LocalVideoWallpaperSetter(activity).applyVideoWallpaper(0.5, true, "/sdcard/a.mp4", 1000, 4000);

        // The permission check comes first: even with the picker present, only a toast shows, no
        // video data is stored and no activity starts.
        assertEquals(activity.getString(R.string.open_write_permission), ShadowToast.getTextOfLatestToast());
        assertNull(new VideoDataStore(activity).loadVideoData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void currentServiceReloadsNewClip() throws Exception {
        // setWallpaperComponent needs this permission under Robolectric too; the call makes this
        // app's service the current wallpaper.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, MyVideoWallpaperService.class));
        List<String> received = new ArrayList<>();
        // The reporter's change broadcast goes through LocalBroadcastManager, which delivers on
        // the main looper.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(WallpaperReporter.ACTION_CHANGED));

        new LocalVideoWallpaperSetter(activity).applyVideoWallpaper(0.2, false, "/sdcard/b.mp4", 0, 2000);
        // Idling delivers the queued broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        VideoConfig config = new VideoDataStore(activity).loadVideoData();
        assertEquals("/sdcard/b.mp4", config.getClips().get(0).getPath());
        // Scale off is saved as type 1.
        assertEquals(1, config.getScaleType());
        assertEquals(List.of(WallpaperReporter.ACTION_CHANGED), received);
        // With its service already current, the setter sends the user to the home screen instead
        // of the picker, and finishes.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(activity.isFinishing());
    }
}
