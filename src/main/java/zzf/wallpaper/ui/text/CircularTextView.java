/*
 * Paints two concentric circles behind the text. The stroke colour fills the full circle, then the
 * solid colour covers all of it except an outer band strokeWidth pixels wide, which leaves the
 * ring. Each setter stores its value and invalidates, so onDraw picks it up.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn on a filled circle with a ring around it, used for the colour swatches.
 */
public class CircularTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both colours start as 0, which is fully transparent, so nothing shows behind the text until
     * they are set.
     */
    private int solidColor;
    private int strokeColor;
    /**
     * Held in pixels, converted from dp in setStrokeWidth; it is 0 until set, which leaves no
     * ring.
     */
    private float strokeWidth;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolidColor(int color) {
        solidColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /** The ring width in dp. */
    public void setStrokeWidth(int dp) {
        // Example: 2 dp on a screen with density 3 gives a 6 px ring.
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the shorter side: a 120 by 80 view gets radius 40, centred at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(solidColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        // super.onDraw comes last so the text is painted over the circles.
        super.onDraw(canvas);
    }
}
