/*
 * Checks that VideoDataStore.loadVideoData returns null both when nothing is stored and when the
 * value under videoDataKey cannot be read as video data.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    @Test
    public void storeGivesNullForNothingOrGarbage() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new VideoDataStore(context).loadVideoData());
        // apply updates the in-memory preferences at once, so the next store already sees the bad
        // value.
        PreferenceStore.getPreferences(context).edit().putString("videoDataKey", "//79").apply();
        assertNull(new VideoDataStore(context).loadVideoData());
    }
}
