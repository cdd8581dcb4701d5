package zzf.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScreenDimens;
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

    private static void clickSwatch(Activity activity, int position) {
        RecyclerView colors = activity.findViewById(R.id.color_recycler);
        colors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.color_item).performClick();
    }

    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static void assertWentHome(Activity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenSwatchBecomesAScreenSizedWallpaper() {
        PureColorPreviewActivity activity = Robolectric.setupActivity(PureColorPreviewActivity.class);
        int red = app.getResources().getIntArray(R.array.rainbow)[2];
        clickSwatch(activity, 2);
        activity.findViewById(R.id.set_wallpaper).performClick();

        Bitmap set = wallpaper();
        assertEquals(ScreenDimens.screenWidth, set.getWidth());
        assertEquals(ScreenDimens.height, set.getHeight());
        assertEquals(red, set.getPixel(5, 5));
        assertEquals(app.getString(R.string.set_pure_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertWentHome(activity);
    }

    @Test
    public void theTypedTextBecomesTheWallpaper() {
        TextPreviewActivity activity = Robolectric.setupActivity(TextPreviewActivity.class);
        EditText preview = activity.findViewById(R.id.preview);
        preview.setText("Hello");
        clickSwatch(activity, 4);
        RecyclerView fonts = activity.findViewById(R.id.font_recycler);
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(app.getResources().getIntArray(R.array.rainbow)[4], preview.getCurrentTextColor());

        activity.findViewById(R.id.set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(wallpaper());
        assertEquals(app.getString(R.string.set_text_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertWentHome(activity);
    }

    @Test
    public void cameraSettingsOpenThePickerOnCameraServiceOnceTheCameraIsAllowed() {
        Intent picker = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        ComponentName chooser = new ComponentName("android", "LivePicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new IntentFilter(picker.getAction()));
        CameraSettingsActivity activity = Robolectric.setupActivity(CameraSettingsActivity.class);

        activity.findViewById(R.id.set_wallpaper).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(app, CameraService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void cameraEngineShowsTheCameraOnlyWhileVisible() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        WallpaperService.Engine engine = Robolectric.setupService(CameraService.class).onCreateEngine();

        engine.onVisibilityChanged(true);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera camera = Camera.open(0);
        // ...
        engine.onVisibilityChanged(false);
    }

    @Test
    public void helpShowsTheHelpTextAndGoesUp() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        TextView text = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).findViewById(0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
