/*
 * Formats durations for display.
 */
package vn.prireza.conversation.utils;

import java.util.Locale;

public class TimerUtils {
    // Seconds as "mm:ss"
    public static String convertTime(int seconds) {
        // Example: 125 gives "02:05", and 3600 gives "60:00", since hours are not split out.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
