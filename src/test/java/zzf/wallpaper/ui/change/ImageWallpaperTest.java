/*
 * Follows the image slideshow flow. ImageAllActivity lists images from the media store and builds
 * a pick list that can be reordered and trimmed. MultiImagePreviewActivity edits the chosen paths
 * and can fetch more through AddImageActivity, and setting them builds one wide wallpaper with a
 * page per image. Every test first records the screen size with ScreenDimens and writes three 4×4
 * PNGs to the app files directory. Most actions post work, so the helpers idle the main looper
 * around each touch of a list.
 */
package zzf.wallpaper.ui.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalVideoTest;
import unnamed.MediaHolder;
import unnamed.ScreenDimens;
import zzf.video.wallpaper.R;
import zzf.wallpaper.MediaRows;
import zzf.wallpaper.data.Media;

@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String a, b, c;

    /**
     * Writes a blank 4×4 PNG and returns its path, which the media rows and intents then refer to.
     */
    private String image(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file.getPath();
    }

    @Before
    public void setUp() throws IOException {
        new ScreenDimens(app);
        a = image("a.png");
        b = image("b.png");
        c = image("c.png");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the row at position is bound, clicks it, then idles again so the work the
     * click posted runs.
     */
    private static void clickRow(Activity activity, int recycler, int position) {
        idle();
        RecyclerView list = activity.findViewById(recycler);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Reads the path kept by each bound thumbnail holder, in adapter order; every position must
     * already be bound.
     */
    private static List<String> shownPaths(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.edit_recycler);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            paths.add(((MultiImagePreviewActivity.PreviewAdapter.ThumbHolder) list.findViewHolderForAdapterPosition(i)).path);
        }
        return paths;
    }

    /**
     * Returns the visibility of the play flag at that position; the second test shows the flag
     * follows the selected entry.
     */
    private static int flag(Activity activity, int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.edit_recycler);
        return ((MultiImagePreviewActivity.PreviewAdapter.ThumbHolder) list.findViewHolderForAdapterPosition(position)).playFlag.getVisibility();
    }

    /**
     * Starts the preview screen the way the grid does, with the paths as a string list under
     * "path".
     */
    private MultiImagePreviewActivity preview(String... paths) {
        Intent intent = new Intent(app, MultiImagePreviewActivity.class)
                .putStringArrayListExtra("path", new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(MultiImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void imagesPickedInTheGridReachThePreviewInOrder() throws Exception {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.TITLE};
        // The row under .thumbnails is expected to be dropped, leaving a, b and c at grid
        // positions 0, 1 and 2.
        MediaRows.install(columns, new Object[]{1, a, 3, 0, 4, 4, "a"}, new Object[]{2, "/sdcard/.thumbnails/t.png", 2, 0, 4, 4, "t"},
                new Object[]{3, b, 2, 0, 4, 4, "b"}, new Object[]{4, c, 1, 0, 4, 4, "c"});
        ImageAllActivity activity = Robolectric.setupActivity(ImageAllActivity.class);
        RecyclerView grid = activity.findViewById(R.id.extract_video_recycler);
        // Idling alone does not finish loading, so the test sleeps and idles in 10 ms steps until
        // the adapter appears, giving up after 200 rounds, about 2 s.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        // The loaded list is also published in MediaHolder.allMedia, with the same three images.
        assertEquals(3, MediaHolder.allMedia.size());

        // Picking positions 2, 0 and 1 builds the pick list c, a, b, and the pick card becomes
        // visible.
        clickRow(activity, R.id.extract_video_recycler, 2);
        clickRow(activity, R.id.extract_video_recycler, 0);
        clickRow(activity, R.id.extract_video_recycler, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picked_card).getVisibility());
        RecyclerView picked = activity.findViewById(R.id.picked_recycler);
        LocalVideoTest.dragRight(picked, 0);
        // a, c, b: the moved c goes
        picked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        activity.findViewById(R.id.next_step).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        // After the drag and the delete, only a and b go to the preview, in that order.
        assertEquals(Arrays.asList(a, b), started.getStringArrayListExtra("path"));
    }

    @Test
    public void removingStopsAtOneAndAddedImagesLandInTheList() {
        MultiImagePreviewActivity activity = preview(a, b, c);
        clickRow(activity, R.id.edit_recycler, 2);
        // b, a, c: a drag takes the selection, and its flag, back to the first entry
        LocalVideoTest.dragRight(activity.findViewById(R.id.edit_recycler), 0);
        assertEquals(View.VISIBLE, flag(activity, 0));
        assertEquals(View.GONE, flag(activity, 2));
        // Selects a, now at position 1. Two removals then leave only b, and the minus button hides
        // so the list cannot become empty.
        clickRow(activity, R.id.edit_recycler, 1);
        activity.findViewById(R.id.minus).performClick();
        activity.findViewById(R.id.minus).performClick();
        assertEquals(Arrays.asList(b), shownPaths(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.minus).getVisibility());

        activity.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        // The add button opens AddImageActivity for a result, with request code 68.
        assertEquals(68, add.requestCode);
        // Gives the add screen its two rows, b then c.
        MediaHolder.allMedia = Arrays.asList(new Media(b, 0, 0, 1, 4, 4), new Media(c, 0, 0, 1, 4, 4));
        AddImageActivity adder = Robolectric.buildActivity(AddImageActivity.class, add.intent).setup().get();
        clickRow(adder, R.id.extract_video_recycler, 1);
        clickRow(adder, R.id.extract_video_recycler, 0);
        adder.findViewById(R.id.next_step).performClick();
        assertTrue(adder.isFinishing());

        // Robolectric does not return results on its own, so the add screen's result is handed
        // back by hand. Positions 1 then 0 picked c then b, and they are appended in pick order,
        // giving b, c, b.
        shadowOf(activity).receiveResult(add.intent, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        assertEquals(Arrays.asList(b, c, b), shownPaths(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.minus).getVisibility());
    }

    @Test
    public void settingNeedsWritePermissionThenMakesTheImagesTheWallpaperPageByPage() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Write-settings access is denied first, so a click only shows the permission toast and
        // the screen stays open.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MultiImagePreviewActivity activity = preview(a, b);
        activity.findViewById(R.id.preview).performClick();
        assertEquals(app.getString(R.string.open_write_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.preview).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Two images give a wallpaper two screens wide and one screen high.
        assertEquals(2 * ScreenDimens.screenWidth, wallpaper.getWidth());
        assertEquals(ScreenDimens.screenHeight, wallpaper.getHeight());
        // one page each, in order, each image whole and centred (fit is off)
        String drawn = shadowOf(wallpaper).getDescription();
        assertTrue(drawn.contains("a.png at (0.0,"));
        // The shadow bitmap's description lists each drawn image with its position, so b starting
        // at x = screenWidth shows it sits on the second page.
        assertTrue(drawn.contains("b.png at (" + ScreenDimens.screenWidth + ".0,"));
        assertTrue(activity.isFinishing());
    }
}
