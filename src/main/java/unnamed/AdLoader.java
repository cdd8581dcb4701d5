/*
 * Finds a layout's banner view, gives it an ad unit id and starts an ad request. loadBanner takes
 * the id from a string resource, and load starts the search from an activity's window.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import zzf.video.wallpaper.R;

/**
 * The app's ad helper: a screen's banner is the MoPubView its layout holds under R.id.banner.
 * Screens without one show no banner.
 */
public class AdLoader {

    /** Loads the banner under root with the app's default ad unit. */
    public static void loadBanner(View root) {
        loadMoPubBanner(root, root.getContext().getString(R.string.ad_banner_m));
    }

    /** Loads the banner under root with the given ad unit; null when root holds none. */
    public static MoPubView loadMoPubBanner(View root, String adUnitId) {
        MoPubView banner = root.findViewById(R.id.banner);
        if (banner != null) {
            banner.setAdUnitId(adUnitId);
            banner.loadAd();
        }
        return banner;
    }

    public static void load(Activity activity) {
        // The decor view is the window's root, so findViewById reaches a banner anywhere in the
        // activity's layout.
        loadBanner(activity.getWindow().getDecorView());
    }
}
