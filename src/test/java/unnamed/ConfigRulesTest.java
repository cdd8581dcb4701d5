package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zzf.wallpaper.data.Media;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    @Test
    public void storeGivesNullForNothingOrGarbage() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new VideoDataStore(context).loadVideoData());
        PreferenceStore.getPreferences(context).edit().putString("videoDataKey", "//79").apply();
        assertNull(new VideoDataStore(context).loadVideoData());
    }

    @Test
    public void pickedMediaIsFoundAgainByPath() {
        Media picked = new Media("/v/a.mp4", 1000, 5, 2, 10, 10);
        assertEquals(picked, new Media("/v/a.mp4", 2000, 6, 2, 20, 20));
        assertNotEquals(picked, new Media("/v/b.mp4", 1000, 5, 2, 10, 10));
    }
}
