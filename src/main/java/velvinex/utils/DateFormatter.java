package velvinex.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses dates written in the usual forms.
 */
public class DateFormatter {
	private static String[] patterns = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd", "HH:mm:ss", "EEE MMM dd HH:mm:ss zzz yyyy" };

	public DateFormatter() {
	}

	public Date parseDate(String text) throws Exception {
		String s = text.trim();
		for (int i = 0; i < patterns.length; i++) {
			SimpleDateFormat fmt = new SimpleDateFormat(patterns[i], java.util.Locale.US);
			// Non-lenient, so out-of-range fields fail instead of rolling over into the next unit.
			fmt.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = fmt.parse(s, pos);
			// A pattern counts only if it used the whole text; otherwise the next pattern is
			// tried.
			if (d != null && pos.getIndex() == s.length()) return d;
		}
		// No pattern matched: the trimmed text is the message.
		throw new java.text.ParseException(s, 0);
	}

	/**
	 * Writes a date in the form parseDate reads: a date, a time or both (with milliseconds when it has them), as the java.sql.Types code says.
	 */
	public String format(Date date, int sqlType) {
		// A time of 12000 ms is written without milliseconds, and one of 12345 ms with them.
		String pattern = (sqlType == java.sql.Types.DATE) ? patterns[3] : (sqlType == java.sql.Types.TIME) ? patterns[4] : patterns[date.getTime() % 1000 == 0 ? 1 : 0];
		return new SimpleDateFormat(pattern, java.util.Locale.US).format(date);
	}
}
