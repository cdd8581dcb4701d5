/*
 * Remote-control screen whose switches and seek bar send scale, power-saving and volume changes
 * through ControlBroadcaster. It stores the power-saving choice, and whether the tap tips were
 * dismissed, in this activity's private preferences. Of the controls, only the power-saving switch
 * and the tips visibility are restored from those preferences on start. Several views close the
 * screen: the close button, a double tap on the gesture view, and the home button, which opens
 * MainActivity first.
 */
package zzf.wallpaper.ui.control;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import unnamed.ControlBroadcaster;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.widget.GestureTextView;

public class ControlActivity extends BaseActivity {
    private ControlBroadcaster controller;
    private SharedPreferences prefs;
    private AppCompatSeekBar volumeSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        controller = new ControlBroadcaster(this);
        prefs = getPreferences(MODE_PRIVATE);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_control;
    }

    private void initViews() {
        SwitchCompat scale = findViewById(R.id.scale);
        scale.setOnCheckedChangeListener(this::onScaleChanged);
        SwitchCompat switchCompat = findViewById(R.id.save_power);
        // The saved value is restored before the listener is attached, so setting it does not
        // broadcast it again.
        boolean savePower = prefs.getBoolean("savePower", false);
        switchCompat.setChecked(savePower);
        switchCompat.setOnCheckedChangeListener(this::onSavePowerChanged);
        volumeSeekBar = findViewById(R.id.volume_seekBar);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user are sent; a progress of 80 goes out as 0.8.
                if (fromUser) {
                    controller.sendVoice(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        View close = findViewById(R.id.close);
        close.setOnClickListener(this::onCloseClicked);

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ControlActivity.this, MainActivity.class);
                startActivity(intent);
                // finish() removes this screen, so pressing back from MainActivity does not return
                // here.
                finish();
            }
        });

        // Replaces the listener set on close above; both handlers only call finish().
        close.setOnClickListener(this::onFinishClicked);
        GestureTextView gestureView = findViewById(R.id.gesture_view);
        gestureView.setCallBack(new GestureTextView.DoubleTapListener() {
            @Override
            public void onDoubleTap() {
                finish();
            }
        });
        final View tipsLayout = findViewById(R.id.click_tips_layout);
        // The "iKnow" flag hides the tips on later launches once the box has been checked.
        boolean iKnow = prefs.getBoolean("iKnow", false);
        if (iKnow) {
            tipsLayout.setVisibility(View.GONE);
        }
        CheckBox checkBox = findViewById(R.id.click_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tipsLayout.setVisibility(View.GONE);
                } else {
                    tipsLayout.setVisibility(View.VISIBLE);
                }
                // Stores the box's state so the tips stay hidden or shown on the next start.
                prefs.edit().putBoolean("iKnow", isChecked).apply();
            }
        });
    }

    private void onScaleChanged(CompoundButton button, boolean isChecked) {
        controller.sendPictureScale(isChecked);
    }

    private void onSavePowerChanged(CompoundButton button, boolean isChecked) {
        controller.sendSavePower(isChecked);
        // Saved as well as sent, unlike the scale switch, so initViews can restore it.
        prefs.edit().putBoolean("savePower", isChecked).apply();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onFinishClicked(View v) {
        finish();
    }
}
