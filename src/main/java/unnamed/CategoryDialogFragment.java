/*
 * Turns the category list into names for a plain ArrayAdapter when the view is built. A click
 * dismisses the dialog and passes the category at the same position to the listener. setCategories
 * must come before the view is created, since later lists don't reach the adapter, and setListener
 * before any click.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;

/**
 * Lists every cloud category; choosing one hands it to the listener and closes the dialog.
 */
public class CategoryDialogFragment extends BaseDialogFragment {
    private List<VideoCategory> categories = new ArrayList<>();
    private Listener listener;

    public void setCategories(List<VideoCategory> categories) {
        this.categories = categories;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(View view) {
        List<String> names = new ArrayList<>();
        for (VideoCategory category : categories) {
            names.add(category.getName());
        }
        ListView list = view.findViewById(R.id.category_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, v, position, id) -> {
            dismiss();
            // Positions match because names was built from categories in the same order.
            listener.onCategorySelected(categories.get(position));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_category;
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
    protected float getWidthParam() {
        // The full screen width from ScreenDimens, so the dialog spans the screen while its height
        // wraps the list.
        return ScreenDimens.screenWidth;
    }

    public interface Listener {
        void onCategorySelected(VideoCategory category);
    }
}
