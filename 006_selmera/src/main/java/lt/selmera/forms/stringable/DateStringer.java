/*
 * Converts between Date values and text with the DateFormat given at construction; a null date
 * formats to null, and parse failures become InvalidPropertyException.
 */
package lt.selmera.forms.stringable;

import java.text.DateFormat;
import java.util.Date;

import lt.selmera.forms.property.InvalidPropertyException;

public class DateStringer implements PropertyStringer {

	private DateFormat format;

	public DateStringer(DateFormat dateFormat) {
		format = dateFormat;
	}

	public String formatProperty(final Object object) {
		final Date date = (Date) object;
		return date == null ? null : format.format(date);
	}

	public Object parseProperty(final String text) throws InvalidPropertyException {
		try {
			return format.parse(text);
		} catch (final Throwable e) {
			throw new InvalidPropertyException("Invalid date format");
		}
	}

}
