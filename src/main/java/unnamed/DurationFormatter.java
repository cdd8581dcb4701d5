/*
 * Integer division drops the milliseconds, then minutes and seconds each get at least two digits;
 * 6,000,000 ms gives "100:00".
 */
package unnamed;

import java.util.Locale;

/**
 * Formats a duration in milliseconds as minutes and seconds; the part below a second is dropped,
 * e.g. 65,999 ms gives "01:05".
 */
public class DurationFormatter {

    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
