/*
 * Stand-in for MoPub's native-ad list adapter (the ad service is not rebuilt): it shows the wrapped
 * adapter's rows one for one and passes its changes on; no network is asked, no ad row is placed.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;

    public MoPubRecyclerAdapter(Context context, RecyclerView.Adapter<?> adapter,
                                MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    // The renderer is ignored here, unlike MoPub's adapter, which uses it to build the ad rows.
    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    /** No network: no ad comes back, so only the wrapped rows show. */
    public void loadAds(String adUnitId) {
    }

    public void destroy() {
    }

    // Positions pass straight through, unlike MoPub's adapter, which inserts ad rows and shifts
    // the wrapped rows' positions around them.
    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
