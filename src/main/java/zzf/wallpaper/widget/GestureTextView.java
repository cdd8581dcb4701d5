/*
 * Sends every touch to a GestureDetector and to nothing else, so only double taps have an effect.
 * onDown returns true so the detector keeps receiving the rest of the gesture, and onDoubleTap
 * calls the callback when one is set.
 */
package zzf.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that reports a double tap to its callback.
 */
public class GestureTextView extends AppCompatTextView {
    private final GestureDetector detector;
    private DoubleTapListener callBack;

    public GestureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the following events and the second tap
                // reach the detector; returning false would lose the gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no callback set, the double tap is still consumed, just ignored.
                if (callBack != null) {
                    callBack.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setCallBack(DoubleTapListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so the text view's own touch handling, such as
        // clicks, does not run.
        return detector.onTouchEvent(event);
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }
}
