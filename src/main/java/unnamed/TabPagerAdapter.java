package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;

public class TabPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Titles are listed in the same order as the fragments added in the constructor, and getCount() takes
	 * the tab count from this array, so both lists must keep the same length and order.
	 */
	private static final int[] TAB_TITLES = new int[]{
		R.string.tab_title_cloud, R.string.tab_title_one,
		R.string.tab_title_multi, R.string.tab_title_tiktok
	};
	private final Context context;
	private List<Fragment> fragments;

	public TabPagerAdapter(Context context, FragmentManager fm) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.context = context;
		this.fragments = new ArrayList<>(4);
		fragments.add(new CloudVideoListFragment());
		fragments.add(new VideoListFragment());
		fragments.add(new VideoPickFragment());
		fragments.add(new TiktokVideoFragment());
	}

	@Override
	public Fragment getItem(int idx) {
		return fragments.get(idx);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// position indexes TAB_TITLES directly, so it must be from 0 to 3.
		return context.getResources().getString(TAB_TITLES[position]);
	}

	@Override
	public int getCount() {
		return TAB_TITLES.length;
	}
}
