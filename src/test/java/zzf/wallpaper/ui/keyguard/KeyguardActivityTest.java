/*
 * Checks the lock-screen video screen. setUp saves a one-clip config with volume 0.25, scale type
 * 2 and a 2000–5000 ms trim, then starts KeyguardActivity, whose player must play it at once over
 * the lock screen. Tapping the video opens a volume dialog that changes and stores the volume.
 * Back opens a dialog that can stop KeyguardService, go home or cancel, and the service restarts
 * the screen when the display turns off.
 */
package zzf.wallpaper.ui.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.ClipInfo;
import unnamed.VideoConfig;
import unnamed.VideoConfigBuilder;
import unnamed.VideoDataStore;
import zzf.video.wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class KeyguardActivityTest {
    private Application app;
    private KeyguardActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VideoConfig config = new VideoConfigBuilder().getConfig();
        config.setVolume(0.25);
        config.setScaleType(2);
        ClipInfo clip = new ClipInfo();
        clip.setPath("/v/lock.mp4");
        clip.setStartTime(2000);
        clip.setEndTime(5000);
        config.setClips(Collections.singletonList(clip));
        // Saved before the activity starts, since the activity reads the config while it is being
        // set up.
        new VideoDataStore(app).saveVideoData(config);
        activity = Robolectric.setupActivity(KeyguardActivity.class);
    }

    private DialogFragment dialog(String tag) {
        // Idles first so the fragment transaction that adds the dialog has run before the lookup
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void playsSavedClipOverLockScreen() {
        assertEquals(5000, activity.player.getCurrentMediaItem().clippingProperties.endPositionMs);
        assertEquals(0.25f, activity.player.getVolume(), 0);
        assertEquals(2, activity.player.getVideoScalingMode());
        // Unlike the wallpaper engine, this player starts at once and does not wait for
        // visibility.
        assertTrue(activity.player.getPlayWhenReady());
        assertTrue(shadowOf(activity.getWindow()).getFlag(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));
    }

    @Test
    public void volumeDialogSetsAndSavesClipVolume() {
        activity.findViewById(R.id.video_surface).performClick();
        DialogFragment volume = dialog("SettingsDialogFragment");
        SeekBar bar = volume.getDialog().findViewById(R.id.volume_seekBar);
        // The bar shows volume times 100, so 0.25 reads as 25 and progress 60 gives 0.6.
        assertEquals(25, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
        assertEquals(0.6f, activity.player.getVolume(), 0.001);
        volume.dismiss();
        // Reloading the store shows that the 0.6 volume was saved.
        assertEquals(0.6, new VideoDataStore(app).loadVideoData().getVolume(), 0.001);
    }

    @Test
    public void backDialogConfirmTurnsLockScreenVideoOff() {
        activity.onBackPressed();
        dialog("BackDialogFragment").getDialog().findViewById(R.id.confirm).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(KeyguardService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDialogHomeAndCancel() {
        activity.onBackPressed();
        dialog("BackDialogFragment").getDialog().findViewById(R.id.cancel).performClick();
        // Cancel leaves the screen open, so back can be pressed again to reach the home choice.
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        dialog("BackDialogFragment").getDialog().findViewById(R.id.home).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceBringsLockScreenBackWhenScreenGoesOff() {
        // Starting the service makes it react to ACTION_SCREEN_OFF; the broadcast is delivered
        // once the main looper idles.
        Robolectric.setupService(KeyguardService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeyguardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
