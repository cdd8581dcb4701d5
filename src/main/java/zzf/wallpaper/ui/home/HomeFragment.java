/*
 * Loads the device's videos from MediaStore through a CursorLoader with id 12, keeps the short
 * ones that pass the path and file checks, and publishes them to a MediaListViewModel scoped to
 * the host activity. The loader starts in onCreate, and onLoadFinished passes the cursor to
 * loadMedia. loadMedia builds Media objects, closes the cursor and destroys the loader after this
 * one delivery. The view itself only sets up a ViewPager linked to a TabLayout.
 */
package zzf.wallpaper.ui.home;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLauncher;
import unnamed.BaseFragment;
import unnamed.MediaListViewModel;
import unnamed.TabPagerAdapter;
import unnamed.VideoFileUtils;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;

public class HomeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * loadMedia and the sort order read these columns by index, so the order must stay as it is: 1
     * path, 2 date added, 3 duration, 4 width, 5 height, 6 title.
     */
    private static String[] COLUMNS = new String[] {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.TITLE
    };
    private List<Media> mediaList;
    private LoaderManager loaderManager;

    private void initTabs(View view) {

        // Uses the activity's fragment manager, so the tab pages are managed by the activity
        // rather than by this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(activity, activity.getSupportFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(tabPagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        View kwaiBtn = view.findViewById(R.id.kwai_btn);
        kwaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.launchApp(activity, "com.smile.gifmaker");
            }
        });
        kwaiBtn.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all external videos with no selection, newest first by DATE_ADDED.
        return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null, null, COLUMNS[2] + " DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadMedia(data);
    }

    private void loadMedia(Cursor data) {
        mediaList = new ArrayList<>();
        // An empty cursor skips the loop and publishes an empty list.
        if (data.moveToFirst()) {
            do {
                // keep only videos from 1 s to 2 min long
                long duration = data.getLong(data.getColumnIndexOrThrow(COLUMNS[3]));
                // Both limits are inclusive: 1,000 ms and 120,000 ms pass, while 999 ms and
                // 120,001 ms are skipped.
                if (duration < 1_000 || duration > 120_000) {
                    continue;
                }
                String path = data.getString(data.getColumnIndexOrThrow(COLUMNS[1]));
                // A path is kept only if it matches VideoFileUtils' pattern and also passes
                // isVideoFile.
                if (VideoFileUtils.getPattern().matcher(path).matches()) {
                    if (VideoFileUtils.isVideoFile(path)) {
                        // DATE_ADDED is stored in seconds; multiplying by 1000 gives milliseconds,
                        // so a value of 5 becomes 5,000.
                        long dateAddedMs = data.getLong(data.getColumnIndexOrThrow(COLUMNS[2])) * 1000;
                        int width = data.getInt(data.getColumnIndexOrThrow(COLUMNS[4]));
                        int height = data.getInt(data.getColumnIndexOrThrow(COLUMNS[5]));
                        Media media = new Media(path, duration, dateAddedMs, 2, width, height);
                        media.setTitle(data.getString(data.getColumnIndexOrThrow(COLUMNS[6])));
                        mediaList.add(media);
                    }
                }
            } while (data.moveToNext());
        }
        data.close();
        // 12 is the same loader id used in onCreate and onDestroyView.
        loaderManager.destroyLoader(12);
        // LoaderManager delivers onLoadFinished on the main thread, which setValue requires. Any
        // observer of the activity-scoped view model receives the new list.
        new ViewModelProvider(activity).get(MediaListViewModel.class).getMedia().setValue(mediaList);
    }

    @Override
    public void initViews(View view) {
        initTabs(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty list so mediaList holds a value before the first load.
        mediaList = new ArrayList<>();
        loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(12, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same id 12 that onCreate used to start the loader.
        loaderManager.destroyLoader(12);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
