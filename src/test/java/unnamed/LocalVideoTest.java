/*
 * Drives the main activity under Robolectric over a fake media store of three small files, a, b
 * and c. The tests cover the single-video tab, its trim preview, and the lock screen, wallpaper
 * and ringer actions. They also cover the multi-pick tab with its drag order, its cover and asset
 * buttons, and the multi preview. Every test runs startApp first, so the activity is resumed and
 * its media list is loaded. The helpers find the resumed fragment of a type, reach rows by adapter
 * position and feed raw touch events. They idle the main looper first so that pending fragment
 * commits and layout have run.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import zzf.video.wallpaper.R;
import zzf.wallpaper.MediaRows;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;
import zzf.wallpaper.ui.main.MainActivity;

/** The 'one' and 'multi' tabs, used from the main screen over a video store of three clips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocalVideoTest {
    /**
     * Source of the files directory, cache directory, strings and permission grants used
     * throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths of the three fake videos, written fresh in startApp; rows 0, 1 and 2 of each list hold
     * a, b and c in that order, which the row numbers in the tests rely on.
     */
    private String a, b, c;
    private AppCompatActivity main;
    /**
     * Kept so a test can recreate the activity; main must then be reassigned, since shown and the
     * view lookups read it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Writes the file's own name as its content, so the cover test can tell from the bytes which
     * video was moved, and returns the path that goes into the DATA column.
     */
    private String video(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file.getPath();
    }

    /**
     * Runs every task queued on the paused main looper, which is how posted callbacks, fragment
     * commits and layout happen in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that a worker thread posts back. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds, idling each time so
        // results a worker posts to the main thread are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test when the time runs out, so a caller never goes on with the condition
        // still false.
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void startApp() throws Exception {
        // Grants the app's permission list before the activity is built, so it starts without
        // asking for any.
        shadowOf(app).grantPermissions(AppPermissions.permissions);
        a = video("a.mp4");
        b = video("b.mp4");
        c = video("c.mp4");
        // Durations of 60 000, 5 000 and 90 500 ms give the 01:00, 00:05 and 01:30 labels; ids run
        // 1 to 3 while DATE_ADDED runs 3 to 1.
        MediaRows.install(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.TITLE},
                new Object[]{1, a, 3, 60_000, 4, 4, "a"}, new Object[]{2, b, 2, 5_000, 4, 4, "b"},
                new Object[]{3, c, 1, 90_500, 4, 4, "c"});
        // setup moves the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The media list loads off the main thread; until its LiveData holds a value the tabs have
        // no rows to tap.
        await(() -> new ViewModelProvider(main).get(MediaListViewModel.class).getMedia().getValue() != null);
    }

    /**
     * Searches the fragment tree for a resumed fragment of the given type and fails if none is
     * shown.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        idle();
        // A copy, because the loop appends to it.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isResumed()) return type.cast(all.get(i));
            // Children are appended to the list being walked, so the index loop covers the tree
            // breadth-first, nested fragments included, and stops at the first match.
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private RecyclerView list(Fragment fragment, int id) {
        idle();
        // Looked up on every call, since a tab's view can be made again and an old RecyclerView
        // would be stale.
        return fragment.getView().findViewById(id);
    }

    private void tapRow(Fragment fragment, int list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the fixed
        // 360 by 640 dp screen in the Config keeps all three rows on it.
        list(fragment, list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Page 1 of the main pager is the single-video tab; false switches without the scroll
     * animation, so the page is there right away.
     */
    private VideoPreviewActivityFragment openPreview(int position) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        tapRow(shown(VideoListFragment.class), R.id.extract_video_recycler, position);
        return shown(VideoPreviewActivityFragment.class);
    }

    /**
     * Page 2 holds the multi-pick tab.
     */
    private VideoPickFragment multiTab() {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        return shown(VideoPickFragment.class);
    }

    /**
     * Sends one single-pointer event at x, halfway down the view, in the view's own coordinates.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /**
     * Presses a trim marker at x 100 and moves it by dx pixels before releasing.
     */
    private static void slide(View marker, int dx) {
        touch(marker, MotionEvent.ACTION_DOWN, 100);
        touch(marker, MotionEvent.ACTION_MOVE, 100 + dx);
        touch(marker, MotionEvent.ACTION_UP, 100 + dx);
    }

    /** Long-presses a row and drags it one place to the right, as ItemTouchHelper sees it. */
    public static void dragRight(RecyclerView list, int position) {
        // Layout must be current so the row's place in the list is known; x is the row's
        // horizontal centre in the list's coordinates.
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x);
        // Holding for a second passes the long-press timeout, which is when ItemTouchHelper starts
        // the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_MOVE, x);
        // Moving one and a half row widths takes the dragged row's centre past the next row, so
        // the two swap.
        touch(list, MotionEvent.ACTION_MOVE, x + row.getWidth() * 1.5f);
        touch(list, MotionEvent.ACTION_UP, x + row.getWidth() * 1.5f);
        // Lets the drop animation finish and the adapter order settle before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Collects the path each multi-preview row shows, in adapter order; every row has to be laid
     * out or the holder lookup gives null.
     */
    private static List<String> editPaths(RecyclerView list) {
        idle();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            paths.add(((MultiWallpaperPreviewFragment.PreviewAdapter.PreviewViewHolder) list.findViewHolderForAdapterPosition(i)).currentPath);
        }
        return paths;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void oneTabShowsEveryVideoAndOpensTheTappedOne() {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        VideoListFragment one = shown(VideoListFragment.class);
        RecyclerView grid = list(one, R.id.extract_video_recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        String[] durations = new String[3];
        for (int i = 0; i < 3; i++) {
            durations[i] = ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_duration)).getText().toString();
        }
        // The 90 500 ms clip shows as 01:30, so the half second is dropped.
        assertArrayEquals(new String[]{"01:00", "00:05", "01:30"}, durations);
        // the view made again when the tab comes back shows the videos too
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idle();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The same fragment object is used, but list reads its new view.
        assertEquals(3, list(one, R.id.extract_video_recycler).getAdapter().getItemCount());

        // Row 2 is c, the 90.5 s clip.
        VideoPreviewActivityFragment preview = openPreview(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_preview_container).getVisibility());
        assertEquals("01:30", text(preview, R.id.video_editor_trim_duration_time));
        // Closing hides the preview container and pops the preview off, leaving the back stack
        // empty.
        preview.getView().findViewById(R.id.close).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_preview_container).getVisibility());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void markersSetTheRangeThatTheLockScreenGets() {
        VideoPreviewActivityFragment preview = openPreview(2);
        View view = preview.getView();
        // The trim track's width in pixels; marker moves are fractions of it, and times are the
        // same fractions of c's 90 500 ms.
        int width = view.findViewById(R.id.video_editor_trim_move_maker).getWidth();
        slide(view.findViewById(R.id.video_editor_trim_left_maker), width / 4);
        // Moving the left marker a quarter of the way puts the start there; with a 1000 px track
        // that is 90 500 × 250 / 1000 = 22 625 ms.
        assertEquals(DurationFormatter.format(90_500L * (width / 4) / width), text(preview, R.id.video_editor_trim_current_time));
        slide(view.findViewById(R.id.video_editor_trim_right_maker), -width / 2);
        // With the end pulled back by half the track, the selection runs from a quarter to a half,
        // so with 1000 px it lasts 22 625 ms.
        assertEquals(main.getString(R.string.video_editor_trim_select_time, DurationFormatter.format(90_500L * (width - width / 2 - width / 4) / width)),
                text(preview, R.id.video_editor_trim_select_time));
        // Sliding the left marker back by a whole width would pass the track's start; the saved
        // start below is still a quarter, so this move leaves it where it was.
        slide(view.findViewById(R.id.video_editor_trim_left_maker), -width);
        view.findViewById(R.id.lock_set_as).performClick();

        // Setting the lock screen starts the keyguard service and then its activity.
        assertEquals(KeyguardService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(KeyguardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The clip the lock screen gets is read back from the saved video data.
        ClipInfo clip = new VideoDataStore(main).loadVideoData().getClips().get(0);
        assertEquals(c, clip.getPath());
        // A 1 ms tolerance covers rounding in the pixel-to-time step; at 1000 px the end is 45 250
        // ms.
        assertEquals(90_500.0 * (width / 4) / width, clip.getStartTime(), 1);
        assertEquals(90_500.0 * (width - width / 2) / width, clip.getEndTime(), 1);
    }

    @Test
    public void setAsWallpaperSavesTheClipVolumeAndScale() {
        // Registers the live wallpaper picker, without which the setter shows a tip dialog instead
        // of starting it.
        LocalVideoWallpaperSetterTest.installPicker(main);
        VideoPreviewActivityFragment preview = openPreview(0);
        ((SeekBar) preview.getView().findViewById(R.id.volume)).setProgress(40);
        ((CompoundButton) preview.getView().findViewById(R.id.scale)).setChecked(true);
        // Pressed on the preview of a, after volume progress 40 and the scale switch have been
        // set.
        preview.getView().findViewById(R.id.wallpaper_set_as).performClick();

        LocalVideoWallpaperSetterTest.assertPickerStarted(main);
        VideoConfig config = new VideoDataStore(main).loadVideoData();
        // Progress 40 is saved as a volume of 0.4, taken out of 100.
        assertEquals(0.4, config.getVolume(), 1e-6);
        // A checked scale switch is saved as scale type 2; the setter test shows an unchecked one
        // saved as 1.
        assertEquals(2, config.getScaleType());
        ClipInfo clip = config.getClips().get(0);
        assertEquals(a, clip.getPath());
        // The markers were not moved, so the clip covers all of a, from 0 to 60 000 ms.
        assertEquals(0, clip.getStartTime(), 0);
        assertEquals(60_000, clip.getEndTime(), 0);
        // The main activity finishes after starting the picker.
        assertTrue(main.isFinishing());
    }

    @Test
    public void ringerDialogClipsTheAudioAndSetsTheChosenSounds() throws Exception {
        byte[] audio = "aac frames".getBytes();
        // These bytes form b's only track, an AAC audio track at 44 100 Hz in stereo.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(b), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), audio);
        openPreview(1).getView().findViewById(R.id.ringer_set_as).performClick();
        idle();
        // The dialog is found by the tag it is shown under.
        RingerDialogFragment dialog = (RingerDialogFragment) main.getSupportFragmentManager().findFragmentByTag("RingerDialogFragment");
        ((CompoundButton) dialog.getView().findViewById(R.id.ringer_switch)).setChecked(true);
        ((CompoundButton) dialog.getView().findViewById(R.id.notification_switch)).setChecked(false);
        ((CompoundButton) dialog.getView().findViewById(R.id.alarm_switch)).setChecked(true);
        // Confirms with ringer and alarm switched on and notification off.
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Cutting the audio runs on a worker thread, and the toast is posted when it ends.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.set_ringtone_success), ShadowToast.getTextOfLatestToast());
        // The first row inserted into the media store points at the new file.
        String file = MediaRows.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA);
        assertTrue(file.startsWith(PathUtils.getRingtoneDir()) && file.endsWith(".mp3"));
        // The file holds exactly the track's sample bytes, copied as they were.
        assertArrayEquals(audio, Files.readAllBytes(new File(file).toPath()));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
        // Ringer and alarm both get the same inserted sound.
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));
        assertTrue(ringtone.toString().startsWith(MediaStore.Audio.Media.getContentUriForPath(file).toString()));
        // The notification sound is not set, since its switch was off.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void ringerNeedsWritePermissionAndFailsOnAClipWithoutSound() throws Exception {
        // a has only a video track, so there is no sound to cut.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(a), MediaFormat.createVideoFormat("video/avc", 4, 4), new byte[8]);
        AppOpsManager appOps = main.getSystemService(AppOpsManager.class);
        // With the write-settings app op refused, the ringer button must not open the dialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        View ringer = openPreview(0).getView().findViewById(R.id.ringer_set_as);
        ringer.performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("RingerDialogFragment"));

        // Allowing the op lets the same button open the dialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ringer.performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("RingerDialogFragment").getView().findViewById(R.id.confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The failure toast comes, and no row is inserted into the media store.
        assertEquals(app.getString(R.string.set_ringtone_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(MediaRows.inserted.isEmpty());
    }

    @Test
    public void picksKeepTheirDragOrderIntoTheMultiPreview() {
        multiTab();
        // the view made again when the tab comes back shows the videos too
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        // Page 0 is two pages from page 2, so returning builds the multi tab's view again.
        VideoPickFragment multi = multiTab();
        multi.getView().findViewById(R.id.next_step).performClick();
        // Next with nothing picked only shows a toast.
        assertEquals(app.getString(R.string.toast_please_select), ShadowToast.getTextOfLatestToast());

        // c, a, b picked; a unpicked by a second tap and picked again: c, b, a
        for (int row : new int[]{2, 0, 1, 0, 0}) {
            tapRow(multi, R.id.extract_video_recycler, row);
        }
        // Drags the first picked row, c, one place right.
        dragRight(list(multi, R.id.picked_recycler), 0);
        // b, c, a: the moved c goes
        list(multi, R.id.picked_recycler).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        multi.getView().findViewById(R.id.next_step).performClick();

        MultiWallpaperPreviewFragment preview = shown(MultiWallpaperPreviewFragment.class);
        // Only b and a reach the multi preview, in that order.
        assertEquals(Arrays.asList(b, a), editPaths(list(preview, R.id.edit_recycler)));
    }

    @Test
    public void coverSavesAFrameAndMovesTheVideoAndAssetClearsTheCache() throws Exception {
        // The retriever returns a 540 by 960 frame for b at time 0.
        ShadowMediaMetadataRetriever.addFrame(b, 0, Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));
        VideoPickFragment multi = multiTab();
        // Row 1 picks b.
        tapRow(multi, R.id.extract_video_recycler, 1);
        TextView cover = multi.getView().findViewById(R.id.cover);
        cover.performClick();
        // The cover is made on a worker thread; the button's label turns to finish when it is
        // done.
        await(() -> cover.getText().toString().equals("finish"));

        // One folder is made under the output directory, holding the video and its cover.
        File[] out = new File(PathUtils.createOutputDir("")).listFiles();
        assertEquals(1, out.length);
        // Its content is b's own name, so the file is b itself, moved there.
        assertEquals("b.mp4", new String(Files.readAllBytes(new File(out[0], "video.mp4").toPath())));
        // The saved cover is 270 pixels wide, half of the 540-pixel frame.
        assertEquals(270, BitmapFactory.decodeFile(new File(out[0], "cover.jpg").getPath()).getWidth());
        // b no longer exists at its old path.
        assertFalse(new File(b).exists());

        // A file inside a subfolder, so clearing has to reach below the top level.
        File cached = new File(app.getCacheDir(), "x/y.tmp");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        TextView asset = multi.getView().findViewById(R.id.asset);
        asset.performClick();
        await(() -> asset.getText().toString().equals("finish"));
        // Not even the x folder is left.
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void addedClipsLandAfterTheCurrentOneAndTheWallpaperGetsTheFinalOrder() {
        // Needed here too, so the final preview can start the picker.
        LocalVideoWallpaperSetterTest.installPicker(main);
        VideoPickFragment multi = multiTab();
        // Picks a, b and c in that order.
        for (int i = 0; i < 3; i++) {
            tapRow(multi, R.id.extract_video_recycler, i);
        }
        multi.getView().findViewById(R.id.next_step).performClick();
        MultiWallpaperPreviewFragment preview = shown(MultiWallpaperPreviewFragment.class);
        RecyclerView edit = list(preview, R.id.edit_recycler);

        dragRight(edit, 0);
        // Dragging a one place right gives b, a, c.
        assertEquals(Arrays.asList(b, a, c), editPaths(edit));
        // Tapping row 1 makes a the current clip.
        tapRow(preview, R.id.edit_recycler, 1);
        preview.getView().findViewById(R.id.add).performClick();
        // The add screen lists the device videos through the same shared view model.
        MultiVideoFragment add = shown(MultiVideoFragment.class);
        // a new device list reaches the open add screen
        MediaListViewModel media = new ViewModelProvider(main).get(MediaListViewModel.class);
        List<Media> all = media.getMedia().getValue();
        // Replacing the list with its first two items must reach the screen that is already open.
        media.getMedia().setValue(all.subList(0, 2));
        assertEquals(2, list(add, R.id.extract_video_recycler).getChildCount());
        // The full list is put back before a row is tapped.
        media.getMedia().setValue(all);
        // Row 1 of the add list is b.
        tapRow(add, R.id.extract_video_recycler, 1);
        add.getView().findViewById(R.id.next_step).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.add_view_container).getVisibility());
        // The new b goes in right after a, the current clip, not at the end, and finishing the add
        // hides its container.
        assertEquals(Arrays.asList(b, a, b, c), editPaths(edit));

        // Minus removes a, so the tapped clip stays current after the add.
        preview.getView().findViewById(R.id.minus).performClick();
        assertEquals(Arrays.asList(b, b, c), editPaths(edit));
        preview.getView().findViewById(R.id.preview).performClick();

        LocalVideoWallpaperSetterTest.assertPickerStarted(main);
        VideoConfig config = new VideoDataStore(main).loadVideoData();
        // These several clips are saved with repeat mode 1.
        assertEquals(1, config.getRepeatMode());
        List<String> clips = new ArrayList<>();
        for (ClipInfo clip : config.getClips()) {
            clips.add(clip.getPath());
        }
        // The saved clips follow the final edit order, the duplicate b included.
        assertEquals(Arrays.asList(b, b, c), clips);

        // a second preview holds only its own clips
        preview.getView().findViewById(R.id.close).performClick();
        // The list expects only a and c, so the three earlier picks were cleared and these taps
        // pick afresh.
        tapRow(multi, R.id.extract_video_recycler, 0);
        tapRow(multi, R.id.extract_video_recycler, 2);
        multi.getView().findViewById(R.id.next_step).performClick();
        assertEquals(Arrays.asList(a, c), editPaths(list(shown(MultiWallpaperPreviewFragment.class), R.id.edit_recycler)));
    }

    @Test
    public void previewsComeBackWhenTheActivityIsMadeAgain() {
        openPreview(2);
        // recreate destroys the activity and builds a new one from saved state; main must point at
        // the new one.
        main = controller.recreate().get();
        VideoPreviewActivityFragment one = shown(VideoPreviewActivityFragment.class);
        // The single-video preview comes back for c.
        assertEquals("01:30", text(one, R.id.video_editor_trim_duration_time));
        one.getView().findViewById(R.id.close).performClick();

        VideoPickFragment multi = multiTab();
        tapRow(multi, R.id.extract_video_recycler, 0);
        tapRow(multi, R.id.extract_video_recycler, 1);
        multi.getView().findViewById(R.id.next_step).performClick();
        // Drags a right, giving b, a.
        dragRight(list(shown(MultiWallpaperPreviewFragment.class), R.id.edit_recycler), 0);
        main = controller.recreate().get();
        // The dragged order survives a second recreation, and the preview container stays visible.
        assertEquals(Arrays.asList(b, a), editPaths(list(shown(MultiWallpaperPreviewFragment.class), R.id.edit_recycler)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_preview_container).getVisibility());
    }
}
