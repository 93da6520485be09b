// Stand-in for the host's class: string helpers.
package gov.va.med.imaging;

import java.util.regex.Pattern;

public class StringUtils {
	/** Splits at each occurrence of the delimiter, keeping empty segments, the last one too. */
	public static String[] split(String text, String delimiter) {
		return text.split(Pattern.quote(delimiter), -1);
	}
}
