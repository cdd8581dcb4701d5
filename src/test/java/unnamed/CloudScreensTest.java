/*
 * Runs MainActivity under Robolectric against a local VideoServer serving a temporary folder with
 * two categories, City and Nature, holding three mp4 files plus two preview images. setUp writes
 * the files, starts the server on a free port, and swaps the activity's Resources so the server
 * address string points at it. It then waits until the grid shows three videos and the category
 * row has an adapter. The tests tap through the categories, the more dialog, a failing download
 * and a full trim-and-set flow, using await to poll while work reports back through main-thread
 * posts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import videoserver.VideoServer;
import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.widget.MarkerView;

/** The cloud tab from the main screen, against the server stand-in serving a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;
    private RecyclerView grid;
    private RecyclerView row;

    @Before
    public void setUp() throws Exception {
        File root = folder.newFolder("server");
        for (String path : new String[]{"City/a.mp4", "City/a.jpg", "City/b.mp4", "Nature/c.mp4", "Nature/c.png"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            // Each file holds a single byte, its path's length, so none is real video; the trim
            // test registers a duration through the shadow instead.
            Files.write(file.toPath(), new byte[]{(byte) path.length()});
        }
        // Port 0 lets the server pick a free port, which is read back through getAddress.
        server = VideoServer.start(root, 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Resources res = controller.get().getResources();
        // The app reads the server's address from video_server_url: point it at the stand-in.
        ReflectionHelpers.setField(ContextThemeWrapper.class, controller.get(), "mResources",
                new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.video_server_url ? url : super.getString(id);
                    }
                });
        activity = controller.setup().get();
        grid = activity.findViewById(R.id.extract_video_recycler);
        row = activity.findViewById(R.id.category_recycler);
        // Three is every mp4 on the server, so the grid starts with the videos of all categories.
        await(() -> grid.getAdapter().getItemCount() == 3 && row.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, draining main-looper posts each
        // round so callbacks posted from other threads are delivered; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private TextView category(int position) {
        // Works only for rows that have been laid out.
        return (TextView) row.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridShowsServedVideosAndACategoryShowsItsOwn() throws Exception {
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_more).getVisibility());
        assertEquals("City", category(0).getText().toString());
        assertEquals("Nature", category(1).getText().toString());

        // Picking Nature narrows the grid to its one video, c, and shows the chosen category in
        // the primary orange colour.
        category(1).performClick();
        await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(activity.getColor(R.color.primary_orange), category(1).getCurrentTextColor());

        // c is no video: its download fails, the user is told, and the overlay goes
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        // The preview lives in a fragment inside main_preview_container; its progress_layout is a
        // different view from the activity's one checked above.
        View preview = activity.getSupportFragmentManager().findFragmentById(R.id.main_preview_container).getView();
        assertEquals(View.GONE, preview.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void moreDialogListsAllAndLoadsTheChosenOne() throws Exception {
        activity.findViewById(R.id.category_more).performClick();
        // Idling runs the fragment transaction, so the dialog exists and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoryDialogFragment");
        ListView list = dialog.getDialog().findViewById(R.id.category_list);
        assertEquals(2, list.getCount());
        assertEquals("Nature", list.getItemAtPosition(1));

        // Position 1 is Nature; the grid narrowing to one item shows that category loaded, and the
        // dialog has dismissed itself.
        list.performItemClick(null, 1, 1);
        await(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(!dialog.isAdded());
    }

    private static void touch(View view, int action, float x) {
        // Sends one synthetic event at x, with y 0, through dispatchTouchEvent so the view's own
        // onTouchEvent handles it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 0, 0));
    }

    @Test
    public void openingAVideoDownloadsItThenSetsTheChosenRangeAsWallpaper() throws Exception {
        File stored = new File(activity.getExternalFilesDir("cloud"), "City/a.mp4");
        // Robolectric cannot read real media, so a 4000 ms duration is registered for the path the
        // download will write to, before the click starts it.
        ShadowMediaMetadataRetriever.addMetadata(stored.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View preview = activity.getSupportFragmentManager().findFragmentById(R.id.main_preview_container).getView();
        TextView duration = preview.findViewById(R.id.video_editor_trim_duration_time);
        // The trim duration reading 00:04 shows that both the download and the duration read have
        // finished.
        await(() -> "00:04".equals(duration.getText().toString()));
        assertTrue(stored.exists());
        assertEquals(View.GONE, preview.findViewById(R.id.progress_layout).getVisibility());

        // drag the left marker to the middle, turn the volume half up and fill the screen
        MarkerView left = preview.findViewById(R.id.video_editor_trim_left_maker);
        // The track width is the scale for positions: moving half of it should mean half of the
        // 4000 ms.
        int width = preview.findViewById(R.id.video_editor_trim_move_maker).getWidth();
        touch(left, MotionEvent.ACTION_DOWN, 0);
        // Down at 0 and a move to half the width carry the left marker across half the track, so
        // the selection shrinks from 00:04 to 00:02.
        touch(left, MotionEvent.ACTION_MOVE, width / 2);
        touch(left, MotionEvent.ACTION_UP, width / 2);
        assertEquals(activity.getString(R.string.video_editor_trim_select_time, "00:02"),
                ((TextView) preview.findViewById(R.id.video_editor_trim_select_time)).getText().toString());
        ((SeekBar) preview.findViewById(R.id.volume)).setProgress(50);
        preview.findViewById(R.id.scale).performClick();
        LocalVideoWallpaperSetterTest.installPicker(activity);
        preview.findViewById(R.id.wallpaper_set_as).performClick();

        LocalVideoWallpaperSetterTest.assertPickerStarted(activity);
        VideoConfig config = new VideoDataStore(activity).loadVideoData();
        assertEquals(0.5, config.getVolume(), 0);
        assertEquals(2, config.getScaleType());
        ClipInfo clip = config.getClips().get(0);
        assertEquals(stored.getAbsolutePath(), clip.getPath());
        // width / 2 is integer division, so an odd width loses half a pixel first: width 1001
        // gives 500 × 4000 / 1001 = 1998.0, so 1998 ms. The end stays 4000 because the right
        // marker was not moved.
        assertEquals((int) (width / 2 * 4000.0 / width), clip.getStartTime(), 0);
        assertEquals(4000, clip.getEndTime(), 0);
    }
}
