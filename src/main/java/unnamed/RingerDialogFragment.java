/*
 * Dialog that turns a time range of an audio source into a ringtone: three switches pick the
 * ringer, notification and alarm slots, and confirm closes the dialog, tells the listener, then
 * clips the range to a new mp3 on a worker thread and registers it through RingtoneWriter. The
 * result goes back to the UI thread, where a toast reports it and the listener's onSaveFinished
 * runs. setSourceRange must be called before confirm, since the clip reads those fields.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import zzf.video.wallpaper.R;

public class RingerDialogFragment extends BaseDialogFragment {
    private SwitchCompat ringerSwitch;
    private SwitchCompat notificationSwitch;
    private SwitchCompat alarmSwitch;
    private String sourcePath;
    private double startTime;
    private double endTime;
    private RingerDialogListener listener;
    /**
     * Written on the worker thread and read on the UI thread in onRingtoneSaved, hence atomic.
     */
    private AtomicBoolean success = new AtomicBoolean();

    public void setSourceRange(String path, double startTime, double endTime) {
        this.sourcePath = path;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
        PathUtils.createDirs();
    }

    @Override
    protected float getWidthParam() {
        return ScreenDimens.screenWidth;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the save goes on without it, using the activity
                // captured in saveRingtoneInBackground.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                saveRingtoneInBackground();
            }
        });

        ringerSwitch = view.findViewById(R.id.ringer_switch);
        notificationSwitch = view.findViewById(R.id.notification_switch);
        alarmSwitch = view.findViewById(R.id.alarm_switch);
    }


    private void saveRingtoneInBackground() {
        // Captured on the UI thread before the worker starts, since the worker needs an Activity
        // for runOnUiThread.
        Activity activity = (Activity) this.context;

        // The millisecond timestamp gives each save its own file name in the ringtone directory.
        String dstPath = PathUtils.getRingtoneDir() + "flyRinger" + System.currentTimeMillis() + ".mp3";

        new Thread(() -> saveRingtone(dstPath, activity)).start();
    }

    private void saveRingtone(String dstPath, Activity activity) {
        try {
            // Start and end are truncated to int, so 12.9 becomes 12.
            BitmapUtils.clipAudio(sourcePath, dstPath, (int) startTime, (int) endTime, true, false);
            // The three switch states decide which ringtone slots get the new file; a false result
            // counts as failure just like an IOException.
            success.set(RingtoneWriter.setRingtone(dstPath, "flyRinger", context, ringerSwitch.isChecked(), notificationSwitch.isChecked(), alarmSwitch.isChecked()));
        } catch (IOException e) {
            success.set(false);
            e.printStackTrace();
        }

        // Toasts and listener calls must run on the UI thread.
        activity.runOnUiThread(() -> onRingtoneSaved());
    }

    private void onRingtoneSaved() {
        if (success.get()) {
            Toast.makeText(this.context, R.string.set_ringtone_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.context, R.string.set_ringtone_failed, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onSaveFinished();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void setListener(RingerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_ringer;
    }

    @Override
    protected boolean isMatchParent() {
        return false;
    }

    @Override
    protected float getHeightParam() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getDialogTag() {
        return "RingerDialogFragment";
    }

    public interface RingerDialogListener {
        void onConfirm();

        void onSaveFinished();

        void onDismissed();
    }
}
