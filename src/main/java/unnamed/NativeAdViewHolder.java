/*
 * Wraps an inflated native-ad layout as a RecyclerView row; bindAd fills only the headline text,
 * so other views in the layout keep what was inflated.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A grid cell that shows one native ad (layout ad_unified).
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAdViewHolder(View view) {
        super(view);
    }

    public View getAdView() {
        return itemView;
    }

    /**
     * Static, so it can fill any view that holds an ad_headline TextView, including getAdView's
     * result.
     */
    public static void bindAd(UnifiedNativeAd nativeAd, View adView) {
        ((TextView) adView.findViewById(zzf.video.wallpaper.R.id.ad_headline)).setText(nativeAd.getHeadline());
    }
}
