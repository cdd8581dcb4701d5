/*
 * Turns the camera into the live wallpaper. A tap on the button runs setCameraWallpaper, which
 * first checks for the camera permission; if it is missing, it asks for it and returns.
 * EasyPermissions gets the answer through onRequestPermissionsResult and, because of the
 * AfterPermissionGranted annotation on the same request code, runs setCameraWallpaper again once
 * it is granted. The second run builds the picker intent aimed at CameraService, or shows
 * NoLiveTipsDialog when no activity can take that intent.
 */
package zzf.wallpaper.ui.camera;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.NoLiveTipsDialog;

import zzf.video.wallpaper.R;
import zzf.wallpaper.service.camera.CameraService;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Tells what the camera wallpaper is; the button asks for the camera, then opens the system's live
 * wallpaper picker on CameraService.
 */
public class CameraSettingsActivity extends BaseActivity {
    /**
     * Ties the permission request to the AfterPermissionGranted method; both must use this same
     * value or a grant will not rerun it.
     */
    private static final int REQUEST_CAMERA = 67;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.set_wallpaper).setOnClickListener(v -> setCameraWallpaper());
    }

    @AfterPermissionGranted(REQUEST_CAMERA)
    private void setCameraWallpaper() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission_ask), REQUEST_CAMERA, Manifest.permission.CAMERA);
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, CameraService.class));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            // The screen closes only once the picker is up; on the dialog path it stays open.
            finish();
        } else {
            new NoLiveTipsDialog().showDialog(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without handing the result on, EasyPermissions never learns of the grant and
        // setCameraWallpaper is not run again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
