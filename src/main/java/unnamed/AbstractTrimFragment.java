/*
 * Base for trim screens: it looks up the left, right and move markers, the current-position line
 * and three time labels, keeps their RelativeLayout params for subclasses to reposition, and gives
 * the left marker, right marker and line one listener made by the subclass. Subclasses supply that
 * listener and the UI refresh, and convert positions and times through pixelToTime and
 * timeToPixel, which need viewWidth and totalDuration set first.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zzf.video.wallpaper.R;
import zzf.wallpaper.widget.MarkerView;

public abstract class AbstractTrimFragment extends BaseFragment {
    /** The handler message that moves the current-time label and line along with playback. */
    protected static final int MSG_REFRESH_MARKER_TIMER = 1845;

    protected MarkerView currentLine;
    protected MarkerView leftMarker;
    protected MarkerView rightMarker;
    protected MarkerView moveMarker;
    protected TextView durationView;
    protected TextView currentTimeView;
    protected TextView selectTimeView;

    protected RelativeLayout.LayoutParams moveMarkerParams;
    protected RelativeLayout.LayoutParams currentLineParams;
    protected RelativeLayout.LayoutParams currentTimeParams;
    protected RelativeLayout.LayoutParams leftMarkerParams;
    protected RelativeLayout.LayoutParams rightMarkerParams;

    protected float leftMarkerX;
    protected float rightMarkerX;
    protected double currentTime;
    protected float viewWidth;
    protected double totalDuration;

    @Override
    protected void initViews(View view) {
        leftMarker = view.findViewById(R.id.video_editor_trim_left_maker);
        moveMarker = view.findViewById(R.id.video_editor_trim_move_maker);
        rightMarker = view.findViewById(R.id.video_editor_trim_right_maker);
        currentLine = view.findViewById(R.id.video_editor_trim_current_line);
        durationView = view.findViewById(R.id.video_editor_trim_duration_time);
        currentTimeView = view.findViewById(R.id.video_editor_trim_current_time);
        selectTimeView = view.findViewById(R.id.video_editor_trim_select_time);

        // These casts need each view's parent to be a RelativeLayout, or a ClassCastException is
        // thrown.
        moveMarkerParams = (RelativeLayout.LayoutParams) moveMarker.getLayoutParams();
        currentLineParams = (RelativeLayout.LayoutParams) currentLine.getLayoutParams();
        currentTimeParams = (RelativeLayout.LayoutParams) currentTimeView.getLayoutParams();
        leftMarkerParams = (RelativeLayout.LayoutParams) leftMarker.getLayoutParams();
        rightMarkerParams = (RelativeLayout.LayoutParams) rightMarker.getLayoutParams();


        // The same listener object gets events from all three views; moveMarker is given none
        // here.
        MarkerView.MarkerListener l = createMarkerListener();
        leftMarker.setListener(l);
        rightMarker.setListener(l);
        currentLine.setListener(l);

    }

    protected abstract MarkerView.MarkerListener createMarkerListener();

    protected abstract void refreshTrimUi();

    /**
     * Scales a pixel offset by totalDuration/viewWidth in double arithmetic, then truncates: with
     * viewWidth 1000 and totalDuration 20000, pixel 250 gives 5000. A viewWidth of 0 gives
     * infinity or NaN before the cast, which becomes Integer.MAX_VALUE or 0.
     */
    protected int pixelToTime(float pixel) {
        return (int) (pixel * totalDuration / viewWidth);
    }


    /**
     * Inverse of pixelToTime: with the same numbers, time 5000 gives 250; fractions are truncated
     * toward zero.
     */
    protected int timeToPixel(double time) {
        return (int) (time * viewWidth / totalDuration);
    }

}
