package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import zzf.wallpaper.data.Media;

/**
 * Carries newly chosen media to the preview screen, which inserts them after the clip that is
 * playing.
 */
public class LiveMediaViewModel extends ViewModel {
    private MutableLiveData<List<Media>> liveMedia;

    public MutableLiveData<List<Media>> getMediaLiveData() {
        // Created lazily. Every caller then gets the same instance until clear.
        if (liveMedia == null) {
            liveMedia = new MutableLiveData<>();
        }
        return liveMedia;
    }

    /** Drops the last value, which LiveData would otherwise hand to the next preview. */
    public void clear() {
        liveMedia = null;
    }
}
