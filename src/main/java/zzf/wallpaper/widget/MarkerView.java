/*
 * Turns its touch stream into three listener calls, down, move and up. Each call carries the raw
 * screen x, which does not shift when the listener moves this view, as a view-local x would.
 * Without a listener it behaves as a plain View.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A trim marker: reports presses, drags and releases to its listener with the touch's screen x, so
 * the listener can move the marker by the difference between two reports.
 */
public class MarkerView extends View {
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onMarkerDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends like a release, so a drag cut off by a parent still ends
            // with onMarkerUp.
            case MotionEvent.ACTION_CANCEL:
                listener.onMarkerUp(this, event.getRawX());
                break;
        }
        // Returning true for every action, including ones not handled, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    public interface MarkerListener {
        void onMarkerDown(MarkerView marker, float x);

        void onMarkerMove(MarkerView marker, float x);

        void onMarkerUp(MarkerView marker, float x);
    }
}
