/*
 * A dialog as wide as ScreenDimens.screenWidth and as tall as its content, with confirm, home and
 * cancel buttons. Each button closes the dialog and then reports the choice to a BackListener,
 * which is optional and is set with setBackListener. The listener's onClose is sent from both
 * dismiss() and onDismiss().
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import zzf.video.wallpaper.R;

public class BackDialogFragment extends BaseDialogFragment {
	/**
	 * May stay null. Every callback checks it first, so the dialog works without a listener.
	 */
	private BackListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Darkens the screen behind the dialog to 20%, which is lighter than a full dim.
		setDimAmount(0.2f);
		PathUtils.createDirs();
	}

	@Override
	protected float getWidthParam() {
		// Makes the dialog as wide as the stored screen width.
		return ScreenDimens.screenWidth;
	}

	@Override
	protected void initViews(View v) {
		// Each button calls dismiss() first, and dismiss() calls onClose, so onClose reaches
		// the listener before onConfirm, onHome or onCancel.
		v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackDialogFragment.this.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		v.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackDialogFragment.this.dismiss();
				if (listener != null) {
					listener.onHome();
				}
			}
		});
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackDialogFragment.this.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_fragment_back;
	}

	@Override
	protected boolean isMatchParent() {
		return false;
	}

	@Override
	protected float getHeightParam() {
		// WRAP_CONTENT is returned as a float, so the base class gets the wrap-content constant
		// and not a size in pixels.
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (listener != null) {
			listener.onClose();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// DialogFragment calls this however the dialog goes away, such as the back key or a tap
		// outside it, so those ways also reach onClose.
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onClose();
		}
	}

	public void setBackListener(BackListener listener) {
		this.listener = listener;
	}

	public interface BackListener {
		void onConfirm();

		void onHome();

		void onCancel();

		void onClose();
	}
}
