/*
 * Turns two-finger touch events into rotation steps. It keeps a copy of the previous two-pointer
 * event, computes how much the angle of the line between the two pointers changed, caps that
 * change and hands both events and the angle to the listener, whose return value becomes the
 * result.
 */
package unnamed;

import android.view.MotionEvent;

public class RotateDetector {

    private final RotateListener listener;
    private MotionEvent lastEvent;

    /**
     * Pins value into [min, max]: 0.25 with bounds -0.1 and 0.1 gives 0.1, and -0.03 is returned
     * unchanged.
     */
    public static double clamp(double value, double min, double max) {
        if (value < min)
            return min;
        return Math.min(value, max);
    }

    public RotateDetector(RotateListener listener) {
        this.listener = listener;
    }

    private double angleOf(MotionEvent ev) {
        double dx = ev.getX(0) - ev.getX(1);
        double dy = ev.getY(0) - ev.getY(1);
        // The angle in radians, in the range -π to π, of the vector from pointer 1 to pointer 0.
        return Math.atan2(dy, dx);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Events with one or three pointers are ignored and leave lastEvent as it is.
        if (ev.getPointerCount() != 2)
            return false;
        if (lastEvent == null) {
            // A copy is kept because the framework reuses MotionEvent objects after dispatch; the
            // first two-finger event only primes the detector.
            lastEvent = MotionEvent.obtain(ev);
            return false;
        }
        // Previous angle minus current angle. When the line crosses the ±π boundary, the raw
        // difference can be near 2π, for example 3.1 minus -3.1 gives 6.2, which the clamp caps at
        // 0.1.
        double angle = angleOf(lastEvent) - angleOf(ev);
        // Restrict rate of change.
        angle = clamp(angle, -0.1d, 0.1d);

        boolean result = listener.onRotate(lastEvent, ev, angle);
        // The old copy is recycled before being replaced, so each copy from obtain is returned
        // once.
        lastEvent.recycle();
        lastEvent = MotionEvent.obtain(ev);

        return result;
    }

    public interface RotateListener {
        boolean onRotate(MotionEvent fromEv, MotionEvent toEv, double angle);
    }
}
