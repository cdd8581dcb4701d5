/*
 * Inflates fragment_tiktok and wires its button to launch an app by package name through
 * AppLauncher, using the inherited activity field.
 */
package unnamed;

import android.view.View;

import zzf.video.wallpaper.R;

/**
 * The TikTok tab: its button opens the TikTok app, as the home screen's kwai button opens Kwai.
 */
public class TiktokVideoFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tiktok;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.tiktok_btn).setOnClickListener(v -> AppLauncher.launchApp(activity, "com.zhiliaoapp.musically"));
    }
}
