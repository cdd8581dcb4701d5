package unnamed;

import java.util.List;

import zzf.wallpaper.data.Media;

/**
 * A view model that holds a media list as observable data.
 */
public class MediaListViewModel extends lc {

    private ku<List<Media>> liveData;

    public ku<List<Media>> getMedia() {
        // Created on the first call and reused afterwards.
        if (liveData == null) {
            liveData = new ku<>();
        }
        return liveData;
    }
}
