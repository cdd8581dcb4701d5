/*
 * Wraps a font name and maps the five known names to Android's built-in Typeface constants.
 */
package unnamed;

import android.graphics.Typeface;

public class FontItem {
    private String fontName;

    /**
     * Matching is exact and case-sensitive: "serif" or any other unknown name gives null, and a
     * null name throws NullPointerException from the string switch.
     */
    public static Typeface typefaceFor(String fontName) {
        switch (fontName) {
            case "DEFAULT":
                return Typeface.DEFAULT;

            case "DEFAULT_BOLD":
                return Typeface.DEFAULT_BOLD;

            case "SANS_SERIF":
                return Typeface.SANS_SERIF;

            case "SERIF":
                return Typeface.SERIF;

            case "MONOSPACE":
                return Typeface.MONOSPACE;


            default:
                return null;
        }
    }

    public FontItem(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }
}
