/*
 * Lets a RecyclerView adapter react to drags: one row moving onto another, a row being picked up,
 * and a row being released.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchCallback {
	void onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

	void onSelectedChanged(RecyclerView.ViewHolder viewHolder);

	void onClearView(RecyclerView.ViewHolder viewHolder);
}
