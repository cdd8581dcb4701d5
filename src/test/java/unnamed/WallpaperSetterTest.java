package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import zzf.wallpaper.data.Media;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSetterTest {

    @Test
    public void clipsKeepListOrder() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        VideoWallpaperSetter2Test.installPicker(activity);
        List<Media> medias = Arrays.asList(new Media("/v/3.mp4", 3000, 0, 2, 0, 0),
                new Media("/v/1.mp4", 1000, 0, 2, 0, 0), new Media("/v/2.mp4", 2000, 0, 2, 0, 0));

        new WallpaperSetter(activity).applyWallpaper(0.3, true, medias);

        VideoWallpaperSetter2Test.assertPickerStarted(activity);
        VideoConfig config = new VideoDataStore(activity).loadVideoData();
        assertEquals(1, config.getRepeatMode());
        assertEquals(2, config.getScaleType());
        List<ClipInfo> clips = config.getClips();
        assertEquals(3, clips.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(medias.get(i).getPath(), clips.get(i).getPath());
        }
    }
}
