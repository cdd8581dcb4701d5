/*
 * Drives the menu screens one by one. The pure-colour and text previews must turn the chosen
 * swatch or typed text into a full-screen system wallpaper, show a success toast and go home. The
 * camera settings screen must get the camera permission before it opens the live wallpaper picker
 * for CameraService, and the help screen must show its text and close on up. Wallpapers are read
 * back from the shadow WallpaperManager, and ScreenDimens gives the expected size.
 */
package zzf.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScreenDimens;
import unnamed.LocalVideoWallpaperSetterTest;
import zzf.video.wallpaper.R;
import zzf.wallpaper.service.camera.CameraService;
import zzf.wallpaper.ui.camera.CameraSettingsActivity;
import zzf.wallpaper.ui.help.HelpActivity;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;
import zzf.wallpaper.ui.text.TextPreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void readScreen() {
        // as the main screen does before it opens a menu screen
        new ScreenDimens(app);
    }

    /**
     * Needs the swatch at that position to be bound already, otherwise
     * findViewHolderForAdapterPosition returns null.
     */
    private static void clickSwatch(Activity activity, int position) {
        RecyclerView colors = activity.findViewById(R.id.color_recycler);
        colors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.color_item).performClick();
    }

    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * A screen that has finished its job starts the home screen and finishes itself.
     */
    private static void assertWentHome(Activity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenSwatchBecomesAScreenSizedWallpaper() {
        PureColorPreviewActivity activity = Robolectric.setupActivity(PureColorPreviewActivity.class);
        // The swatch clicked at position 2 is expected to be entry 2 of R.array.rainbow, so the
        // adapter lists the array in order.
        int red = app.getResources().getIntArray(R.array.rainbow)[2];
        clickSwatch(activity, 2);
        activity.findViewById(R.id.set_wallpaper).performClick();

        Bitmap set = wallpaper();
        assertEquals(ScreenDimens.screenWidth, set.getWidth());
        assertEquals(ScreenDimens.screenHeight, set.getHeight());
        assertEquals(red, set.getPixel(5, 5));
        assertEquals(app.getString(R.string.set_pure_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertWentHome(activity);
    }

    /** As the device does, WallpaperManager reports back the size that was suggested. */
    @Implements(WallpaperManager.class)
    public static class HintingWallpaperManager extends ShadowWallpaperManager {
        private int width;
        private int height;

        /**
         * Keeps the suggested size so the getters below return it; until a size is suggested, both
         * return 0.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Implementation
        protected int getDesiredMinimumWidth() {
            return width;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return height;
        }
    }

    @Test
    @Config(shadows = HintingWallpaperManager.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTypedTextBecomesTheWallpaper() {
        TextPreviewActivity activity = Robolectric.setupActivity(TextPreviewActivity.class);
        EditText preview = activity.findViewById(R.id.preview);
        preview.setText("Hello");
        clickSwatch(activity, 4);
        RecyclerView fonts = activity.findViewById(R.id.font_recycler);
        // The font entry at position 3 is expected to give Typeface.SERIF, and swatch 4 gives
        // entry 4 of the rainbow array.
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(app.getResources().getIntArray(R.array.rainbow)[4], preview.getCurrentTextColor());
        assertEquals(Typeface.SERIF, preview.getTypeface());
        View button = activity.findViewById(R.id.set_wallpaper);
        // The positions of the button and the swatch list are read before the click, so the
        // wallpaper can be checked at those same spots.
        int[] buttonAt = new int[2];
        button.getLocationInWindow(buttonAt);
        int[] swatchesAt = new int[2];
        activity.findViewById(R.id.color_recycler).getLocationInWindow(swatchesAt);

        button.performClick();
        // Idles the main looper so the work the click posted, up to setting the wallpaper, has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap set = wallpaper();
        assertEquals(ScreenDimens.screenWidth, set.getWidth());
        // only the text's black background where the controls were drawn
        assertEquals(Color.BLACK, set.getPixel(buttonAt[0] + 2, buttonAt[1] + button.getHeight() / 2));
        // A point 2 px inside the corner of the swatch list must also be black.
        assertEquals(Color.BLACK, set.getPixel(swatchesAt[0] + 2, swatchesAt[1] + 2));
        assertEquals(app.getString(R.string.set_text_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertWentHome(activity);
    }

    @Test
    public void cameraSettingsAskForTheCameraThenOpenThePickerOnCameraService() {
        LocalVideoWallpaperSetterTest.installPicker(app);
        CameraSettingsActivity activity = Robolectric.setupActivity(CameraSettingsActivity.class);

        activity.findViewById(R.id.set_wallpaper).performClick();
        // Clicking set first asks for permissions, and CAMERA must be the first one asked.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer the request by itself, so the test grants the permission and
        // calls the result method with request code 67 to resume the flow.
        activity.onRequestPermissionsResult(67, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the live wallpaper component, which names CameraService in
        // this app.
        assertEquals(new ComponentName(app, CameraService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void helpShowsTheHelpTextAndGoesUp() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        // The help text is the first child of a ScrollView, which is itself the first child of the
        // content view.
        ScrollView scroll = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        assertTrue(activity.getSupportActionBar().isShowing());

        // Pressing up in the action bar finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
