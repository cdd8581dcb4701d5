/*
 * Shows the help layout with an up arrow in the action bar, and that arrow closes the screen.
 */
package zzf.wallpaper.ui.help;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * The app's help text: what each menu item and tab does.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme gives no action bar, and then the arrow is
        // simply left out.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; finishing returns to whichever screen opened
        // help.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
