/*
 * Queries the MediaStore for external images once, newest first, and keeps only those whose path
 * matches VideoFileUtils.getPattern(). The resulting Media list is published to this activity's
 * MediaListViewModel and copied into MediaHolder.allMedia. Loader 10 is started in onCreate and
 * destroyed after its first delivery, and again in onDestroy.
 */
package zzf.wallpaper.ui.change;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaHolder;
import unnamed.MediaListViewModel;
import unnamed.VideoFileUtils;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.base.BaseActivity;

public class ImageAllActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_all;
    }

    private List<Media> mediaList;
    private LoaderManager loaderManager;

    /**
     * loadMedia and the sort order read this array by index (1 path, 2 date added, 4 width, 5
     * height, 6 title), so reordering it changes what they read.
     */
    private static String[] projection = new String[]{//图片的属性查询
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.TITLE
    };
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        // A null selection returns every image row, and projection[2] sorts the rows newest-added
        // first.
        return new CursorLoader(this,uri,projection,selection,null,projection[2]+" DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadMedia(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    private void loadMedia(Cursor data) {
        mediaList = new ArrayList<>();
        // An empty cursor skips the loop, and an empty list is published.
        if (data.moveToFirst()){
            do{
                String path = data.getString(data.getColumnIndexOrThrow(projection[1]));
                // matches() requires the whole path to fit the pattern; rows that don't fit are
                // dropped.
                if (VideoFileUtils.getPattern().matcher(path).matches()) {

                    // DATE_ADDED is in seconds and is multiplied by 1000 as a long, so 1000 s
                    // becomes 1000000.
                    Media media = new Media(path, 0
                            , data.getLong(data.getColumnIndexOrThrow(projection[2])) * 1000
                                ,1
                                ,data.getInt(data.getColumnIndexOrThrow(projection[4]))
                                ,data.getInt(data.getColumnIndexOrThrow(projection[5])));

                    media.setTitle(data.getString(data.getColumnIndexOrThrow(projection[6])));
                    mediaList.add(media);
                }
            }while (data.moveToNext());
        }
        data.close();
        // Destroying the loader after the first delivery stops later MediaStore changes from
        // reloading and republishing the list.
        loaderManager.destroyLoader(10);
        // onLoadFinished is delivered on the main thread, which setValue requires.
        new ViewModelProvider(this)
                .get(MediaListViewModel.class)
                .getMedia()
                .setValue(mediaList);
        // MediaHolder gets its own copy, separate from the list published to MediaListViewModel.
        MediaHolder.allMedia = new ArrayList<>(mediaList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_image_as_wallpaper);
        }
        // Starts out empty so the field is non-null before the load finishes.
        mediaList = new ArrayList<>();
        loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(10,null,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases loader 10 if loadMedia has not already destroyed it.
        loaderManager.destroyLoader(10);
    }

}
