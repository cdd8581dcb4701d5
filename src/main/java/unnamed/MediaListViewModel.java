package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import zzf.wallpaper.data.Media;

/**
 * A view model that holds a media list as observable data.
 */
public class MediaListViewModel extends ViewModel {

    private MutableLiveData<List<Media>> liveData;

    public MutableLiveData<List<Media>> getMedia() {
        // Created on the first call and reused afterwards.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }
}
