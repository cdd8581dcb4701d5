/*
 * Keeps the host activity, during onCreate, as both activity and context, along with its
 * resources. onCreateView then inflates the subclass layout and passes the root to initViews
 * before returning it. The host must be an AppCompatActivity, or the cast in onCreate throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Subclasses supply the layout and the view setup; the hosting activity, its context and resources
 * are kept from onCreate on, the inflated root view from onCreateView on.
 */
public abstract class BaseFragment extends Fragment {
    protected AppCompatActivity activity;
    protected Context context;
    protected Resources resources;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        context = activity;
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept so subclass code run after onCreateView can still reach the views.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);
}
