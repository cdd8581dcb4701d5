/*
 * Runs a dialog through the fragment lifecycle. onCreate keeps the activity's context and
 * resources, and onCreateView inflates the subclass layout and passes it to initViews. onStart
 * then sizes the window from the subclass getters. context and resources are null until onCreate,
 * so initViews may use them but field initialisers may not.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * Subclasses supply the layout, the sizes and the view setup; onStart() applies the size, centring and
 * dim amount to the dialog window.
 */
public abstract class BaseDialogFragment extends DialogFragment {
	protected Context context;
	protected Resources resources;
	private View rootView;
	private float dimAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is attached before onCreate, so getActivity returns the host here.
		context = getActivity();
		resources = context.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the dialog sets the returned view as its content itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		assert window != null;
		// A transparent window background means only the inflated layout draws anything.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		DisplayMetrics dm = new DisplayMetrics();
		Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// MATCH_PARENT on both sides is kept when isMatchParent is true. For example, a subclass
		// returning WRAP_CONTENT height and the screen width gets a full-width dialog as tall as
		// its content.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The size getters return floats so they can also carry WindowManager constants such as
		// MATCH_PARENT (-1) or WRAP_CONTENT (-2); the int cast keeps those values.
		if (!isMatchParent()) {
			params.height = (int) getHeightParam();
			params.width = (int) getWidthParam();
		}
		// dimAmount stays 0f, so there is no dimming, unless setDimAmount was called first.
		params.dimAmount = dimAmount;
		// setAttributes is what pushes the changed gravity, size and dim to the window; editing
		// the returned params alone does not apply them.
		window.setAttributes(params);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Only takes effect if it is called before onStart() runs.
	 */
	public void setDimAmount(float dimAmount) {
		this.dimAmount = dimAmount;
	}

	abstract protected int getLayoutId();

	abstract protected boolean isMatchParent();

	abstract protected float getHeightParam();

	abstract protected float getWidthParam();

	abstract protected void initViews(View v);

	protected String getDialogTag() {
		// The simple class name is the FragmentManager tag, so each subclass has its own tag and
		// two shown instances of one subclass share it.
		return getClass().getSimpleName();
	}

	public void showDialog(AppCompatActivity activity) {
		// show commits the transaction asynchronously, so the dialog is not yet created when this
		// returns.
		show(activity.getSupportFragmentManager(), getDialogTag());
	}
}
