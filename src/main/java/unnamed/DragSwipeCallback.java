/*
 * Lets a RecyclerView's rows be reordered by long-press drag in any of four directions, with
 * swiping turned off. It hands each move, the start of a drag and the end of the gesture to an
 * ItemTouchCallback, which does the list swapping and the visual feedback.
 */
package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragSwipeCallback extends ItemTouchHelper.Callback {
    private ItemTouchCallback listener;

    public DragSwipeCallback(ItemTouchCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // No swipe directions, to match isItemViewSwipeEnabled returning false.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move is done. The listener gets the two
        // holders and reads their positions itself.
        listener.onMove(viewHolder, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.i("onSwiped", "onSwipedsss");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper also calls this with a null holder when a drag ends in the idle state,
        // so the listener only ever gets a real holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onSelectedChanged(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // While the RecyclerView is computing a layout the listener is not called, so the
        // end-of-gesture handling is skipped for that call.
        if (!recyclerView.isComputingLayout()) {
            listener.onClearView(viewHolder);
        }

    }
}
