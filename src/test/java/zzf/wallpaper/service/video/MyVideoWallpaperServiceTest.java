/*
 * Checks how the video wallpaper engine builds its player from the settings in VideoDataStore, and
 * how it reacts to WallpaperReporter signals. setUp saves a two-clip config, then creates the
 * engine and its surface, so the player is filled from storage before any test runs. Reports are
 * handled through the main looper, so each test idles it before checking the player.
 */
package zzf.wallpaper.service.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClipInfo;
import unnamed.VideoConfig;
import unnamed.VideoConfigBuilder;
import unnamed.VideoDataStore;
import unnamed.WallpaperReporter;

@RunWith(RobolectricTestRunner.class)
public class MyVideoWallpaperServiceTest {
    private Application app;
    private MyVideoWallpaperService.VideoEngine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        save(0.4, 2, "/v/a.mp4", "/v/b.mp4");
        MyVideoWallpaperService service = Robolectric.setupService(MyVideoWallpaperService.class);
        engine = (MyVideoWallpaperService.VideoEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
    }

    /**
     * Builds a config with repeat mode 1, the given volume and scale type, and one clip per path.
     * Only the first clip is trimmed, to 1000–3000 ms, so at least one path is required or get(0)
     * fails.
     */
    private void save(double volume, int scaleType, String... paths) {
        VideoConfigBuilder builder = new VideoConfigBuilder();
        builder.setRepeatMode(1);
        VideoConfig config = builder.getConfig();
        config.setVolume(volume);
        config.setScaleType(scaleType);
        List<ClipInfo> clips = new ArrayList<>();
        for (String path : paths) {
            ClipInfo clip = new ClipInfo();
            clip.setPath(path);
            clips.add(clip);
        }
        clips.get(0).setStartTime(1000);
        clips.get(0).setEndTime(3000);
        config.setClips(clips);
        new VideoDataStore(app).saveVideoData(config);
    }

    private String uri(int index) {
        // Reads the URI of the player's media item at index, which the tests compare against
        // Uri.fromFile of the saved path.
        return engine.player.getMediaItemAt(index).playbackProperties.uri.toString();
    }

    @Test
    public void playsSavedClipsInOrderWhileVisible() {
        assertEquals(2, engine.player.getMediaItemCount());
        assertEquals(Uri.fromFile(new File("/v/a.mp4")).toString(), uri(0));
        assertEquals(Uri.fromFile(new File("/v/b.mp4")).toString(), uri(1));
        assertEquals(1000, engine.player.getMediaItemAt(0).clippingProperties.startPositionMs);
        // The untrimmed second clip ends at C.TIME_END_OF_SOURCE, so it plays to the end of its
        // file.
        assertEquals(C.TIME_END_OF_SOURCE, engine.player.getMediaItemAt(1).clippingProperties.endPositionMs);
        assertEquals(0.4f, engine.player.getVolume(), 0);
        assertEquals(2, engine.player.getVideoScalingMode());
        assertEquals(Player.REPEAT_MODE_ALL, engine.player.getRepeatMode());
        // The player is loaded but waits for visibility before it plays.
        assertFalse(engine.player.getPlayWhenReady());
        engine.onVisibilityChanged(true);
        assertTrue(engine.player.getPlayWhenReady());
        engine.onVisibilityChanged(false);
        assertFalse(engine.player.getPlayWhenReady());
    }

    @Test
    public void stopRequestEmptiesPlayerUntilNextSetting() {
        WallpaperReporter.reportStop(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, engine.player.getMediaItemCount());

        save(0.1, 1, "/v/c.mp4");
        WallpaperReporter.reportChanged(app);
        shadowOf(Looper.getMainLooper()).idle();
        // After a stop, a newly saved config and a plain change report are still not enough to
        // refill the player.
        assertEquals(0, engine.player.getMediaItemCount());
        // Only after reportChanged with 1 does the next plain report load c.mp4 and its 0.1
        // volume.
        WallpaperReporter.reportChanged(app, 1);
        WallpaperReporter.reportChanged(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.fromFile(new File("/v/c.mp4")).toString(), uri(0));
        assertEquals(0.1f, engine.player.getVolume(), 0);
    }
}
