/*
 * Checks the main screen. setUp fills the media store with four video rows, builds MainActivity
 * and idles so its video list loads into MediaListViewModel. The tests check the drawer menu, the
 * four pager tabs and the filtered list, and that each drawer item starts its screen or intent or
 * acts directly. They also check that one tab's button opens an installed launcher activity, and
 * that a successful wallpaper picker result broadcasts "setOK" and goes home.
 */
package zzf.wallpaper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.MediaListViewModel;
import unnamed.WallpaperReporter;
import zzf.video.wallpaper.R;
import zzf.wallpaper.MediaRows;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.camera.CameraSettingsActivity;
import zzf.wallpaper.ui.change.ImageAllActivity;
import zzf.wallpaper.ui.help.HelpActivity;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;
import zzf.wallpaper.ui.text.TextPreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * Creates an empty file so each media row points at a file that exists on disk.
     */
    private String video(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.createNewFile();
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        // Each row gives one path per file, with durations of 999, 120_001, 120_000 and 5_000 ms;
        // the last path ends in .txt.
        MediaRows.install(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.TITLE},
                new Object[]{1, video("short.mp4"), 30, 999, 4, 4, "short"},
                new Object[]{2, video("long.mp4"), 20, 120_001, 4, 4, "long"},
                new Object[]{3, video("good.mp4"), 10, 120_000, 4, 4, "good"},
                new Object[]{4, video("notes.txt"), 5, 5_000, 4, 4, "notes"});
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the drawer item's action as a tap would, and returns the next activity it started, or
     * null if it started none.
     */
    private Intent select(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithDrawerTabsAndTheHomeVideoList() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(11, menu.size());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The list is read from the activity's MediaListViewModel, the same instance the activity
        // gets with itself as the ViewModelProvider owner.
        List<Media> videos = new ViewModelProvider(activity).get(MediaListViewModel.class).getMedia().getValue();
        assertEquals(1, videos.size());
        // Of the four rows, only good.mp4, at exactly 120_000 ms, is kept; the rows at 120_001 ms
        // and 999 ms are dropped, as is the .txt file.
        assertEquals("good.mp4", new File(videos.get(0).getPath()).getName());
    }

    @Test
    public void eachMenuItemStartsItsScreenOrIntent() {
        Intent chooser = select(R.id.image);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The image item opens a chooser whose wrapped intent is ACTION_SET_WALLPAPER.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(PureColorPreviewActivity.class.getName(), select(R.id.pure_color).getComponent().getClassName());
        assertEquals(TextPreviewActivity.class.getName(), select(R.id.text_wall).getComponent().getClassName());
        assertEquals(CameraSettingsActivity.class.getName(), select(R.id.camera).getComponent().getClassName());
        assertEquals(ImageAllActivity.class.getName(), select(R.id.wall_change).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), select(R.id.help).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, select(R.id.star).getAction());
        // The share and email items wrap their ACTION_SEND and ACTION_SENDTO intents under
        // EXTRA_INTENT of the started intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) select(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) select(R.id.email).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Any intent this item starts is not checked; the item is judged by its toast and by
        // WallpaperReporter.isStopped.
        select(R.id.stop_video);
        assertEquals(app.getString(R.string.stop_video_wallpaper_info), ShadowToast.getTextOfLatestToast());
        assertTrue(WallpaperReporter.isStopped(app));
        select(R.id.close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tiktokTabOpensTheInstalledTikTokApp() throws Exception {
        // Registers a launcher activity for that package, so the button on pager page 3 can find
        // and start it.
        ComponentName tiktok = new ComponentName("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(tiktok);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(tiktok, launcher);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tiktok_btn).performClick();
        assertEquals(tiktok, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void wallpaperPickerResultSendsSetOkAndGoesHome() {
        // Delivers the picker result by hand, with request code 66 and RESULT_OK; no data intent
        // is needed.
        activity.onActivityResult(66, Activity.RESULT_OK, null);
        // The "setOK" action is looked for among all the broadcasts the app sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "setOK".equals(i.getAction())));
        assertEquals(app.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
