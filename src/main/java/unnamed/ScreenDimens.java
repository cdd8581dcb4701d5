/*
 * Building an instance only fills the static fields, which stay 0 until then.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once when the main screen creates an instance.
 */
public class ScreenDimens {
    public static int screenWidth;
    public static int screenHeight;

    public ScreenDimens(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
