/*
 * Each engine owns at most one Camera, opened when the wallpaper becomes visible and released when
 * it is hidden or its surface is destroyed, which frees the camera while the wallpaper is hidden.
 * A null camera field stands for the not-open state that both helpers test.
 */
package zzf.wallpaper.service.camera;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera live wallpaper: the back camera's preview fills the wallpaper while it is visible, so
 * the home screen looks see-through.
 */
public class CameraService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The camera is released before super, so the preview stops drawing to a surface that
            // is going away.
            stopPreview();
            super.onSurfaceDestroyed(holder);
        }

        private void startPreview() {
            // A repeated visible event while already open does nothing, so only one Camera is ever
            // held.
            if (camera != null) {
                return;
            }
            // Camera.open() opens the first back-facing camera; its picture is turned upright for
            // a portrait screen.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            try {
                // The target is the wallpaper's own surface; an IOException is only logged and the
                // preview is still started.
                camera.setPreviewDisplay(getSurfaceHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }

        private void stopPreview() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
