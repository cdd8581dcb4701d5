/*
 * Checks that the camera wallpaper engine opens the camera and previews it on its own surface
 * while shown, and releases it when hidden.
 */
package zzf.wallpaper.service.camera;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraServiceTest {

    @Test
    public void theEngineShowsTheCameraOnItsSurfaceWhileVisible() {
        // Registers camera 0 with the shadow so the engine finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraService.CameraEngine engine = (CameraService.CameraEngine) Robolectric.setupService(CameraService.class).onCreateEngine();

        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(engine.camera).isPreviewing());
        assertSame(engine.getSurfaceHolder(), shadowOf(engine.camera).getPreviewDisplay());

        engine.onVisibilityChanged(false);
        // Hiding also clears the field, so the test checks for null rather than for a stopped
        // preview.
        assertNull(engine.camera);
    }
}
