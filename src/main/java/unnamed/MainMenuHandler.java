/*
 * Runs the main activity's navigation drawer and side menu for MainActivity. setupNavigation
 * connects the drawer, the toolbar and a NavController. After that, navigateUp passes the work to
 * NavigationUI, and each menu item starts a screen or an action. The class also checks permissions
 * through EasyPermissions. When a result with request code 66 returns OK, it broadcasts "setOK",
 * shows a success toast, opens the home screen and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import zzf.video.wallpaper.R;
import zzf.wallpaper.service.camera.CameraService;
import zzf.wallpaper.ui.camera.CameraSettingsActivity;
import zzf.wallpaper.ui.change.ImageAllActivity;
import zzf.wallpaper.ui.help.HelpActivity;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;
import zzf.wallpaper.ui.text.TextPreviewActivity;

public class MainMenuHandler {
	private MainActivity activity;
	/**
	 * This field and navController stay null until setupNavigation runs, and navigateUp returns
	 * false until then.
	 */
	private AppBarConfiguration appBarConfiguration;
	private NavController navController;

	public MainMenuHandler(MainActivity activity) {
		new ScreenDimens(activity);
		this.activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode) {
		// Only request code 66 with RESULT_OK counts as a wallpaper that was set. Other codes, and
		// cancelled results, do nothing.
		if (requestCode == 66) {
			if (resultCode == Activity.RESULT_OK) {
				notifyWallpaperSet();
				onWallpaperSet();
			}
		}
	}

	/**
	 * The activity is finished after the home intent starts, so it does not stay behind the
	 * launcher.
	 */
	protected void onWallpaperSet() {
		Toast.makeText(activity, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();

		//回到桌面
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(intent);

		activity.finish();
	}

	protected void notifyWallpaperSet() {
		// The broadcast carries only the action string "setOK", so a receiver must register for
		// that exact string.
		Intent intent = new Intent("setOK");
		activity.sendBroadcast(intent);
	}

	public boolean needsPermission() {
		// True when any permission in AppPermissions.permissions has not been granted yet.
		// hasPermissions is true only when all of them have.
		return !EasyPermissions.hasPermissions(activity, AppPermissions.permissions);
	}

	public void requestPermission() {
		// Uses request code 100. If a rationale is needed, EasyPermissions shows permission_ask
		// with confirm and cancel buttons.
		EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, 100, AppPermissions.permissions)
			.setRationale(R.string.permission_ask)
			.setPositiveButtonText(R.string.confirm).setNegativeButtonText(R.string.cancel).build());
	}

	public boolean navigateUp() {
		if (appBarConfiguration != null && navController != null) {
			return NavigationUI.navigateUp(navController, appBarConfiguration);
		} else {
			return false;
		}
	}

	public void setupNavigation(DrawerLayout drawer, NavigationView navigationView, Toolbar toolbar) {
		// nav_home is the only top-level destination, so the toolbar shows the drawer icon there
		// and not an up arrow. setOpenableLayout links the up action to the drawer.
		appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_home).setOpenableLayout(drawer).build();
		final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
		NavigationUI.setupActionBarWithNavController(activity, navController, appBarConfiguration);
		NavigationUI.setupWithNavController(navigationView, navController);
		// Removes the start destination that the graph put on the back stack, then goes to
		// nav_home. The stack then begins at nav_home.
		navController.popBackStack();
		navController.navigate(R.id.nav_home);
		// change toggle icon
		navigationView.bringToFront();
		// Turns off the built-in hamburger and uses ic_drawer_menu in its place. The toggle no
		// longer opens the drawer by itself, so the listener below opens or closes the START
		// drawer by hand.
		toggle.setDrawerIndicatorEnabled(false);
		toggle.setHomeAsUpIndicator(R.drawable.ic_drawer_menu);
		toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawer.isDrawerOpen(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
			}
		});

		// 当导航栏子项被选中
		navigationView.setNavigationItemSelectedListener(item -> onNavigationItemSelected(item));
	}

	/**
	 * Setting this listener replaces the one that setupWithNavController installed, so menu taps
	 * run only this switch and never reach the NavController. It returns false for every item, so
	 * no item stays marked as selected. IDs that are not listed do nothing.
	 */
	private boolean onNavigationItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.image:
				//设置系统静态壁纸
				Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
				// The chooser wraps ACTION_SET_WALLPAPER so the user can pick which app sets the
				// static wallpaper. Its title is image_wallpaper.
				Intent chooser = new Intent(Intent.ACTION_CHOOSER);
				chooser.putExtra(Intent.EXTRA_INTENT, intent);
				chooser.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.image_wallpaper));

				//启动壁纸设置页面
				activity.startActivity(chooser);
				break;

			case R.id.pure_color:
				activity.startActivity(new Intent(activity, PureColorPreviewActivity.class));
				break;

			case R.id.stop_video:
				WallpaperReporter.reportStop(activity);
				Toast.makeText(activity, R.string.stop_video_wallpaper_info, Toast.LENGTH_LONG).show();
				break;

			case R.id.text_wall:
				activity.startActivity(new Intent(activity, TextPreviewActivity.class));
				break;

			case R.id.camera:
				WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();

				// getWallpaperInfo returns null while a static wallpaper is set. Camera settings
				// open unless the live wallpaper running now is already CameraService.
				if (info == null || !CameraService.class.getName().equals(info.getServiceName())) {
					activity.startActivity(new Intent(activity, CameraSettingsActivity.class));
				} else {
					Toast.makeText(activity, R.string.transparent_has_open, Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.wall_change:
				activity.startActivity(new Intent(activity, ImageAllActivity.class));
				break;

			case R.id.star:
				AppLauncher.rate(activity);
				break;

			case R.id.share:
				AppLauncher.share(activity);
				break;

			case R.id.help:
				activity.startActivity(new Intent(activity, HelpActivity.class));
				break;

			case R.id.email:
				AppLauncher.sendEmail(activity);
				break;

			case R.id.close:
				activity.finish();
				break;
		}
		return false;
	}
}
