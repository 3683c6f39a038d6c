/*
 * Turns a SimpleDateFormat into a fixed-width input mask and edits dates through it. The main
 * constructor rewrites the format's pattern so that every field has a fixed width. It builds a
 * FixedPattern mask from that same pattern and pairs it with a DateStringer, so the ShadowPattern
 * base formats dates into mask text and parses finished text back. Parsing is then made strict and
 * digit-only, and parsed dates pass through the validateDate hook.
 */
package lt.selmera.forms.pattern;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import lt.selmera.forms.stringable.DateStringer;

public class DatePattern extends ShadowPattern {

	// ATTRIBUTES ----------------------------------------------------

	protected DateFormat format;

	// CONSTRUCTORS -------------------------------------------------------

	public DatePattern(SimpleDateFormat format) {
		// Arguments are evaluated left to right, so buildPatternString writes the widened pattern
		// into format before the DateStringer is built from it.
		super(new FixedPattern(buildPatternString(format)),
				new DateStringer(format));
		// Non-lenient parsing makes out-of-range fields, such as day 31 in February, fail instead
		// of rolling over into the next month.
		format.setLenient(false);
		// Numeric fields parse as plain integers, with no grouping separators or fractions.
		NumberFormat nf = new DecimalFormat("##");
		nf.setParseIntegerOnly(true);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(0);
		format.setNumberFormat(nf);

		this.format = format;
	}

	/**
	 * Uses the given mask as it is, and leaves the format's pattern, leniency and number format
	 * untouched.
	 */
	public DatePattern(DateFormat format, Pattern shadowPattern) {
		super(shadowPattern, new DateStringer(format));
		this.format = format;
	}

	// CLASS METHODS ------------------------------------------------------

	@Override
	public boolean equals(Object obj) {
		// Equality is identity only, so two DatePatterns over identical formats are unequal,
		// unlike ShadowPattern's comparison of wrapped patterns.
		return obj == this;
	}

	// OPERATIONS ---------------------------------------------------------

	public DateFormat format() {
		return format;
	}

	// CONTRACTS
	@Override
	protected Object validateValue(Object value) throws PatternException {
		// Receives the parser's result from ShadowValue.value(); a value that is not a Date fails
		// the cast with ClassCastException.
		return validateDate((Date) value);
	}

	/**
	 * Returns the date unchanged; a subclass can reject a date by throwing PatternException here.
	 */
	protected Date validateDate(Date value) throws PatternException {
		return value;
	}

	// SUPPORT -------------------------------------------------------------

	private static int repetitionCount(String dateFormat, int pos) {
		// Counts the run of identical letters starting at pos, which is always at least 1; for
		// "yyyy" at 0 it returns 4.
		int EOS = dateFormat.length();
		int i = pos + 1;
		while (i < EOS && dateFormat.charAt(pos) == dateFormat.charAt(i)) {
			i++;
		}
		return i - pos;
	}

	/**
	 * Returns 0 for an empty array or when every entry is null.
	 */
	private static int textWidth(String[] texts) {
		int width = 0;
		for (String text : texts) {
			if (text != null) {
				width = Math.max(width, text.length());
			}
		}
		return width;
	}

	/**
	 * Walks the date pattern once and builds two outputs in step: the mask (# digit slots, $
	 * letter slots, escaped literals) and a widened date pattern that is applied back to df, so
	 * formatted dates fill the mask exactly. For "d.M.yy" it returns "##\.##\.####" and rewrites
	 * df to "dd.MM.yyyy".
	 */
	protected static String buildPatternString(SimpleDateFormat df) {
		String format = df.toPattern();
		StringBuffer spattern = new StringBuffer();
		StringBuffer dformat = new StringBuffer();

		for (int i = 0; i < format.length(); i++) {
			char currentChar = format.charAt(i);
			switch (currentChar) {
			case 'M':
				int repetitions = repetitionCount(format, i);
				// Skips the rest of the run; the loop's own i++ then steps past the run's last
				// letter.
				i += repetitions - 1;
				// One or two M letters mean the numeric month, padded to two digits; three or more
				// mean month text, with one letter slot per pattern letter.
				if (repetitions <= 2) {
					spattern.append('#');
					spattern.append('#');
					dformat.append(currentChar);
					dformat.append(currentChar);
				} else {
					while (repetitions-- > 0) {
						dformat.append(currentChar);
						spattern.append('$');
					}
				}
				break;
			case 'd':
			case 'h':
			case 'K':
			case 'k':
			case 'H':
			case 'm':
			case 's':
			case 'S':
				repetitions = repetitionCount(format, i);
				i += repetitions - 1;
				// For example "H" becomes "HH", so hour 7 formats as 07 and fills both slots.
				repetitions = Math.max(2, repetitions); // at least two digits
				while (repetitions-- > 0) {
					spattern.append('#');
					dformat.append(currentChar);
				}
				break;
			case 'y':
				// year patterns may be longer than 4 chars, at least 4 digits
				repetitions = repetitionCount(format, i);
				i += repetitions - 1;
				// For example "yy" becomes "yyyy"; longer runs keep their length.
				repetitions = Math.max(4, repetitions);
				while (repetitions-- > 0) {
					spattern.append('#');
					dformat.append(currentChar);
				}
				break;
			case 'z':
				// Each z is handled on its own pass, so "zzz" gives three separate letter slots.
				dformat.append(currentChar);
				spattern.append('$');
				break;
			case 'a':
			case 'G': // refer to patterns used by DateFormat
			case 'E':
				// Text fields take as many letter slots as the longest name in the format's symbols.
				repetitions = repetitionCount(format, i);
				i += repetitions - 1;
				DateFormatSymbols symbols = df.getDateFormatSymbols();
				// 'a' uses am/pm markers and 'G' uses era names; 'E' uses full weekday names for
				// four or more letters and short names otherwise.
				String[] texts = currentChar == 'a' ? symbols.getAmPmStrings()
						: currentChar == 'G' ? symbols.getEras()
						: repetitions >= 4 ? symbols.getWeekdays() : symbols.getShortWeekdays();
				for (int n = 0; n < repetitions; n++) {
					dformat.append(currentChar);
				}
				// The slot count follows the longest name, not the length of the letter run.
				for (int n = textWidth(texts); n > 0; n--) {
					spattern.append('$');
				}
				break;
			case 'D':
			case 'w':
			case 'F':
			case 'W':
				// These fields are not widened: each letter, even within a run, gets one digit
				// slot on its own pass.
				spattern.append('#');
				dformat.append(currentChar);
				break;
			case '\'':
				// The count stays 1 only when no char lies between the quotes, as in '' for a
				// literal quote.
				repetitions = 1;
				// pass through these chars, that were quoted
				dformat.append(currentChar);
				// The quoted section, closing quote included, is copied into the date pattern as
				// is, while the mask gets each quoted char escaped; for example 'at' gives \a\t.
				while (++i < format.length()) {
					currentChar = format.charAt(i);
					dformat.append(currentChar);
					if (currentChar == '\'') {
						break;
					} else {
						// quoted chars are escaped as literals
						spattern.append('\\');
						spattern.append(currentChar);
					}
					repetitions++;
				}
				// A quote is not special to FixedPattern, so appending it unescaped gives a
				// literal quote in the mask.
				if (repetitions == 1)
					spattern.append('\'');
				break;
			default:
				// Any other char, such as '.', '/' or ':', becomes a literal the user cannot edit.
				spattern.append('\\');
				spattern.append(currentChar);
				dformat.append(currentChar);
				break;
			} // switch(currentChar)
		} // for()
		// The caller's format is changed here to the widened pattern.
		df.applyPattern(dformat.toString());
		return spattern.toString();
	} // buildPatternString(SimpleDateFormat)

} // DatePattern
