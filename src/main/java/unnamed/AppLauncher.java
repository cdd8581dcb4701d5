/*
 * Builds intents for other apps and starts them from the given Context: the launch intent of an
 * installed package, a store page with a web fallback, a plain-text share chooser and a mail
 * chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import zzf.video.wallpaper.R;

/**
 * Hands off to other apps: an installed app, an app's store page, sharing and mail.
 */
public class AppLauncher {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package the package manager does
            // not know, which is the only path that gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openLauncherDownload(Context context) {
        openStorePage(context, "fly.video.launcher");
    }

    public static void rate(Context context) {
        openStorePage(context, context.getPackageName());
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a space and the web store link for this package; e.g.
        // for package a.b the text ends in details?id=a.b.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void sendEmail(Context context) {
        // A bare mailto: uri with SENDTO leaves only mail apps in the chooser; no address is set,
        // only the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** The store app's page when a store app is there, else the same page in a browser. */
    private static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity returns null when no installed activity handles market: links; the
        // intent then keeps ACTION_VIEW but gets the https page, which a browser can open.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(STORE_PAGE + packageName));
        }
        context.startActivity(intent);
    }
}
