/*
 * Sets up the toolbar as the action bar, then creates MainMenuHandler and lets it wire the drawer
 * and navigation view to that toolbar. The handler also asks for a permission when it reports one
 * missing, and later answers up-navigation and activity results. It is created in onCreate, so it
 * exists before the other two callbacks run.
 */
package zzf.wallpaper.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import unnamed.MainMenuHandler;

import zzf.video.wallpaper.R;

/**
 * The launcher screen: toolbar, navigation drawer and the home fragment; MainMenuHandler does
 * the menu's work.
 */
public class MainActivity extends AppCompatActivity {
    private MainMenuHandler menuHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        menuHandler = new MainMenuHandler(this);
        menuHandler.setupNavigation(findViewById(R.id.drawer_layout), findViewById(R.id.nav_view), toolbar);
        if (menuHandler.needsPermission()) {
            menuHandler.requestPermission();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The handler gets the first say; the default up behaviour runs only if it returns false.
        return menuHandler.navigateUp() || super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result Intent is not passed on; the handler sees only the two codes.
        menuHandler.onActivityResult(requestCode, resultCode);
    }
}
