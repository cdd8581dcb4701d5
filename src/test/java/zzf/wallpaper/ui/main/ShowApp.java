/*
 * Builds MainActivity under Robolectric through create, start and resume, moves it to the screen
 * named by the screen property and draws its window into a PNG. A tab name picks a ViewPager page.
 * Any other name but home is resolved as an id and run as a drawer menu action, and when that
 * action starts an activity, that activity is built from the captured intent and drawn instead.
 * After the wait the main looper is drained, so work posted meanwhile has run before drawing.
 */
package zzf.wallpaper.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zzf.video.wallpaper.R;

/**
 * Starts the app as its host does and saves a picture of its window to target/screen-NAME.png.
 * Run: mvn -q test -Dtest=ShowApp [-Dscreen=NAME], NAME a drawer item id (pure_color, text_wall,
 * camera, help, wall_change, ...) or a tab (cloud, one, multi, tiktok).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {
    private static final String[] TABS = {"cloud", "one", "multi", "tiktok"};

    @Test
    public void show() throws Exception {
        String screen = System.getProperty("screen", "home");
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab names map to page indexes, from cloud at 0 to tiktok at 3, and any other name gives
        // -1.
        int tab = Arrays.asList(TABS).indexOf(screen);
        if (tab >= 0) {
            ((ViewPager) shown.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        } else if (!screen.equals("home")) {
            int item = shown.getResources().getIdentifier(screen, "id", shown.getPackageName());
            ((NavigationView) shown.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
            Intent started = shadowOf(shown).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, started).setup().get();
            }
        }
        // Let background loads (the media store, the cloud server) land before the picture.
        Thread.sleep(1000);
        // Runs the tasks queued on the main looper so far, so callbacks posted during the wait are
        // applied before the draw.
        shadowOf(Looper.getMainLooper()).idle();
        View window = shown.getWindow().getDecorView();
        // createBitmap throws when either size is 0, so this relies on setup() having laid the
        // window out.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
