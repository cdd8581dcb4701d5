/*
 * Checks the path from the wallpaper to its controls and back. A double tap on the visible engine
 * starts ControlActivity, whose volume bar and switches change the running engine's player and are
 * kept for the next time the screen opens. setUp creates and shows the engine first, so the player
 * already exists when the controls act on it. Changes travel through the main looper, so the test
 * idles it before reading the player.
 */
package zzf.wallpaper.service.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.google.android.exoplayer2.C;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.control.ControlActivity;
import zzf.wallpaper.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperControlsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MyVideoWallpaperService service;
    private MyVideoWallpaperService.VideoEngine engine;

    @Before
    public void setUp() {
        service = Robolectric.setupService(MyVideoWallpaperService.class);
        engine = (MyVideoWallpaperService.VideoEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    /**
     * Sends down, up, down, up at t, t+50, t+150 and t+200 ms at the same point, with t as every
     * event's down time, so the second press comes 150 ms after the first. A null view is passed
     * because both targets used here ignore it.
     */
    private static void doubleTap(View.OnTouchListener target, long t) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long[] times = {t, t + 50, t + 150, t + 200};
        for (int i = 0; i < 4; i++) {
            target.onTouch(null, MotionEvent.obtain(t, times[i], actions[i], 10, 10, 0));
        }
    }

    @Test
    public void aDoubleTapOnTheWallpaperOpensTheControls() {
        doubleTap((v, e) -> {
            engine.onTouchEvent(e);
            return true;
        }, SystemClock.uptimeMillis());
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theControlsReachThePlayerAndAreRemembered() {
        ActivityController<ControlActivity> controller = Robolectric.buildActivity(ControlActivity.class).setup();
        ControlActivity controls = controller.get();
        SeekBar volume = controls.findViewById(R.id.volume_seekBar);
        volume.setProgress(40);
        // setProgress alone reports fromUser false, so the listener is also called with fromUser
        // true, as a drag would call it.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        ((CompoundButton) controls.findViewById(R.id.scale)).setChecked(true);
        ((CompoundButton) controls.findViewById(R.id.save_power)).setChecked(true);
        ((CompoundButton) controls.findViewById(R.id.click_check)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 40 becomes volume 0.4, that is, progress divided by 100.
        assertEquals(0.4f, engine.player.getVolume(), 1e-6);
        assertEquals(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, engine.player.getVideoScalingMode());
        // With save_power on, the player stops even though the engine is visible.
        assertFalse(engine.player.getPlayWhenReady());

        // A second screen still shows save_power on, which proves the setting was stored and not
        // only held by the first screen.
        ControlActivity again = Robolectric.buildActivity(ControlActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.save_power)).isChecked());
        ((CompoundButton) again.findViewById(R.id.save_power)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.player.getPlayWhenReady());
        assertEquals(View.GONE, again.findViewById(R.id.click_tips_layout).getVisibility());
        again.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A double tap on the first screen's gesture view closes that screen.
        doubleTap((v, e) -> controls.findViewById(R.id.gesture_view).dispatchTouchEvent(e), SystemClock.uptimeMillis());
        assertTrue(controls.isFinishing());
    }
}
