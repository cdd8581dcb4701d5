/*
 * Exercises CategoryLoader and VideoDownloader directly against a local VideoServer on a free
 * port, using a context whose Resources point video_server_url at it. The test class is itself the
 * listener for both. Callbacks append to events, and the final ones (loaded, load failed,
 * complete, failed) count down the done latch. Each step makes a fresh latch, starts the call and
 * runs await, which idles the main looper between waits so posted callbacks are delivered.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import videoserver.VideoServer;

/** The cloud client against the server stand-in, serving a temp folder on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoTest implements CategoryLoader.Listener, VideoDownloader.Listener {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private Context context;
    /**
     * 20000 bytes, all zero except one at index 9999, so a download that drops or shifts data
     * fails the byte-for-byte comparison.
     */
    private byte[] video = new byte[20000];
    private final List<String> events = new ArrayList<>();
    private List<VideoItem> videos;
    private CountDownLatch done;

    @Before
    public void setUp() throws Exception {
        File root = folder.newFolder("server");
        video[9999] = 7;
        // loose.mp4 sits outside any folder; mp4 files get the 20000 bytes, and images get a
        // single byte.
        for (String path : new String[]{"City/a.mp4", "City/a.jpg", "City/b.mp4", "Nature/c.mp4", "Nature/c.png", "loose.mp4"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), path.endsWith("mp4") ? video : new byte[]{1});
        }
        server = VideoServer.start(root, 0);
        // Points the string resource video_server_url at the stand-in's port.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        Resources testRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == zzf.video.wallpaper.R.string.video_server_url ? url : super.getString(id);
            }
        };
        // Only getResources is replaced; everything else goes to the real application context.
        context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return testRes;
            }
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadWritesTheFileWithProgressAndDuration() throws Exception {
        VideoItem item = firstVideo();
        // The preview image is the jpg beside a.mp4, served under /files/.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/files/City/a.jpg", item.getPreviewImage());
        ShadowMediaMetadataRetriever.addMetadata(item.getLocalFile().getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        done = new CountDownLatch(1);
        VideoDownloader.getInstance().download(item, this);
        await();
        // The second-to-last event is the last progress report, at 100% with all 20000 bytes; more
        // than three events means at least three progress reports came before complete.
        assertEquals("progress 100 20000/20000", events.get(events.size() - 2));
        assertTrue(events.size() > 3);
        assertEquals("complete", events.get(events.size() - 1));
        assertArrayEquals(video, Files.readAllBytes(item.getLocalFile().toPath()));
        // The duration comes from the metadata registered above for the local file's path.
        assertEquals(4000, item.getDuration(), 0);
    }

    @Test
    public void missingFileOrStoppedServerFails() throws Exception {
        VideoItem item = firstVideo();
        // Same local file, but a video URL with an extra x that the server does not have; the only
        // event is a failure, with no progress before it.
        VideoItem missing = new VideoItem(item.getPreviewImage(), item.getVideoUrl() + "x", item.getLocalFile());
        done = new CountDownLatch(1);
        VideoDownloader.getInstance().download(missing, this);
        await();
        assertEquals("[failed]", events.toString());
        // A file whose duration cannot be read is no video: it fails and is not kept.
        done = new CountDownLatch(1);
        VideoDownloader.getInstance().download(item, this);
        await();
        assertEquals("failed", events.get(events.size() - 1));
        assertFalse(item.getLocalFile().exists());

        server.stop(0);
        // Cleared so that only the loader's outcome is checked.
        events.clear();
        CategoryLoader loader = new CategoryLoader(context);
        loader.setListener(this);
        done = new CountDownLatch(1);
        loader.loadVideos();
        await();
        assertEquals("[load failed]", events.toString());
    }

    private VideoItem firstVideo() throws Exception {
        // Loads the category list and returns its first video; the preview-image check shows this
        // is City's a.mp4.
        CategoryLoader loader = new CategoryLoader(context);
        loader.setListener(this);
        done = new CountDownLatch(1);
        loader.loadVideos();
        await();
        // onVideosLoaded records no event, so clearing leaves events empty for the next step
        // without losing anything.
        events.clear();
        return videos.get(0);
    }

    /** Runs main-thread posts until a final callback arrives. */
    private void await() throws InterruptedException {
        // Up to 500 waits of 10 ms, about five seconds; the count still being above 0 afterwards
        // is what makes a timeout fail the test.
        for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
    }

    @Override
    public void onVideosLoaded(List<VideoItem> videos) {
        this.videos = videos;
        done.countDown();
    }

    @Override
    public void onLoadFailed() {
        events.add("load failed");
        done.countDown();
    }

    @Override
    public void onProgress(int progress, long bytesRead, long totalBytes) {
        // onProgress does not count down, so only a final callback ends an await.
        events.add("progress " + progress + " " + bytesRead + "/" + totalBytes);
    }

    @Override
    public void onDownloadComplete(VideoItem videoItem) {
        events.add("complete");
        done.countDown();
    }

    @Override
    public void onDownloadFailed() {
        events.add("failed");
        done.countDown();
    }
}
