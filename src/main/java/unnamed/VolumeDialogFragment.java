/*
 * A dialog as wide as the stored screen width and as tall as its content, with one seek bar for
 * volume. When the user moves the bar, the progress divided by 100 goes to an optional
 * VolumeListener. The bar starts at the volume saved through VideoDataStore. Both dismiss() and
 * onDismiss() send onDismissed to the listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import zzf.video.wallpaper.R;

public class VolumeDialogFragment extends BaseDialogFragment {
	private VolumeListener listener;
	private AppCompatSeekBar volumeSeekBar;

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
	protected void initViews(View v) {
		volumeSeekBar = v.findViewById(R.id.volume_seekBar);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only moves made by the user are sent on. Setting the progress in
				// onViewsInitialized therefore does not send the loaded volume back to the
				// listener.
				if (fromUser) {
					// 此处0-100转换为0-1的float值
					float volume = progress / 100.0F;
					if (listener != null) {
						listener.onVolumeChanged(volume);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				//no-op
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//no-op
			}
		});

		onViewsInitialized();
	}

	/**
	 * The bar starts at the saved clip's volume.
	 */
	private void onViewsInitialized() {
		VideoConfig config = new VideoDataStore(context).loadVideoData();
		if (config != null) {
			// Turns the stored volume into bar units and rounds it. For example, 0.357 × 100 =
			// 35.7, which rounds to 36. With no saved config the bar keeps its layout default.
			volumeSeekBar.setProgress((int) Math.round(config.getVolume() * 100));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_fragment_keyguard_settings;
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
		// This tag is used in place of a name taken from the class.
		return "SettingsDialogFragment";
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

	public interface VolumeListener {
		void onVolumeChanged(float volume);

		void onDismissed();
	}

	public void setVolumeListener(VolumeListener listener) {
		this.listener = listener;
	}
}
