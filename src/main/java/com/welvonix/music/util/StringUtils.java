/*
 * Formats milliseconds as zero-padded mm:ss, putting an hours field in front once the duration
 * reaches an hour.
 */
package com.welvonix.music.util;

import java.util.Locale;

public class StringUtils {

	/** Milliseconds as "mm:ss", or "hh:mm:ss" from an hour on. */
	public static String generateTime(long time) {
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		// Hours are not wrapped: 3,725,000 ms gives 3725 s, shown as 01:02:05.
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
