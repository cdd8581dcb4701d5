/*
 * A started, unbound service that listens for the screen turning off and, each time, launches
 * KeyguardActivity in a new task. The receiver is registered in onCreate and removed in onDestroy,
 * so it is live exactly while the service exists. KeyguardActivity's back dialog is what stops the
 * service.
 */
package zzf.wallpaper.ui.keyguard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the lock screen video: each time the screen goes off, KeyguardActivity is put up again so
 * that it is there over the lock screen when the screen comes on.
 */
public class KeyguardService extends Service {
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent keyguard = new Intent(context, KeyguardActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            keyguard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(keyguard);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed, which
        // registers the receiver again; the intent's contents are not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
