/*
 * Turns each control change into an intent sent through LocalBroadcastManager, which reaches only
 * receivers in this app's process. The three actions share the extra key controlActionKey, so
 * receivers tell them apart by action.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zzf.wallpaper.ui.control.ControlActivity;

/**
 * Sends local broadcasts that control the video wallpaper:
 * save power, volume and picture scale.
 */
public class ControlBroadcaster {

    private ControlActivity activity;
    private LocalBroadcastManager broadcastManager;

    public ControlBroadcaster(ControlActivity activity) {
        this.activity = activity;
        // getInstance returns one manager for the whole application, so any receiver registered
        // with it elsewhere gets these intents.
        broadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    public void sendPictureScale(boolean scale) {
        Intent intent = new Intent("pictureScale");
        // pictureScale and savePower carry a boolean under this key, while voice carries a float.
        intent.putExtra("controlActionKey", scale);
        broadcastManager.sendBroadcast(intent);
    }

    public void sendVoice(float volume) {
        Intent intent = new Intent("voice");
        intent.putExtra("controlActionKey", volume);
        broadcastManager.sendBroadcast(intent);
    }

    public void sendSavePower(boolean savePower) {
        Intent intent = new Intent("savePower");
        intent.putExtra("controlActionKey", savePower);
        broadcastManager.sendBroadcast(intent);
    }

}
