/*
 * Implements a fixed-length input mask in which each position is either an editable slot or a
 * literal. setPattern compiles the mask text into emptyValue, a blank with emptyChar in every
 * slot, and templateValue, which records what each slot accepts. validate checks a char array
 * against both arrays. The inner Value holds the chars being edited: its cursor moves read
 * emptyValue, setCharAt relies on the enclosing validate, and value() yields text only once every
 * slot is filled.
 */
package lt.selmera.forms.pattern;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class FixedPattern extends Pattern {

	// STATIC ---------------------------------------------------------------

	// remove leading zeros
	public static String stripLeadingZeros(String aString) {
		// Returns null for null, empty or all-zero input; "0070" gives "70".
		if (aString == null)
			return null;
		for (int i = 0; i < aString.length(); i++) {
			if (aString.charAt(i) != '0') {
				return aString.substring(i);
			}
		}
		return null;
	}

	// ATTRIBUTES ---------------------------------------------------------

	protected char[] emptyValue;

	/**
	 * Runs parallel to emptyValue, where slots hold emptyChar; here each slot keeps its
	 * placeholder letter so that validate knows which rule applies at an index.
	 */
	protected char[] templateValue;

	// CONSTRUCTORS ------------------------------------------------------

	public FixedPattern(String pattern) {
		setPattern(pattern);
	}

	// CLASS METHODS ------------------------------------------------------

	public final char[] emptyValue() {
		return emptyValue;
	}

	/**
	 * Literals count as well as slots, so "##\.##" gives 5.
	 */
	public int maxLength() {
		return emptyValue.length;
	}

	// utility to compare two char[] element by element
	private static final boolean equals(char[] c1, char[] c2) {
		if (c1.length != c2.length)
			return false;
		for (int i = c1.length - 1; i >= 0; i--)
			if (c1[i] != c2[i])
				return false;
		return true;
	}

	// overriding default equals behavior
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		if (getClass() != other.getClass())
			return false;
		FixedPattern toCompare = (FixedPattern) other;
		// Two masks are equal when their templates match, meaning the same slot kinds and the same
		// literals in the same places.
		return equals(toCompare.templateValue, templateValue);
	}

	// OPERATIONS ---------------------------------------------------------

	protected void setPattern(String aPattern) {
		// Placeholders _, #, a, A and $ become slots. A backslash falls through to the default
		// case, so the next char is taken as a literal even if it is a placeholder. For example
		// "##\.##" gives a blank of two slots, a dot and two slots, and the template "##.##".
		StringBuffer spattern = new StringBuffer();
		StringBuffer tpattern = new StringBuffer();
		StringCharacterIterator pattern = new StringCharacterIterator(aPattern);
		char c = pattern.first();
		while (c != CharacterIterator.DONE) {
			switch (c) {

			case '_':
			case '#':
			case 'a':
			case 'A':
			case '$':
				spattern.append(Pattern.emptyChar);
				tpattern.append(c);
				break;
			case '\\':
				c = pattern.next();
			default:
				spattern.append(c);
				tpattern.append(c);
				break;
			}
			c = pattern.next();
		} // while

		emptyValue = spattern.toString().toCharArray();
		templateValue = tpattern.toString().toCharArray();
	}

	// operations
	public void validate(char[] value) throws PatternException {
		// The lengths must match because every index of value is checked against the same index of
		// both arrays.
		if (value.length != emptyValue.length) {
			throw new PatternException("Incompatible value");
		}
		for (int i = 0; i < templateValue.length; i++) {
			char comparedTo = value[i];
			char isA = emptyValue[i];
			switch (isA) {
			// An empty slot is accepted by every slot kind, which lets partly filled values pass.
			case Pattern.emptyChar:
				switch (templateValue[i]) {
				case '_':
					// this is skipped, as is always valid
					break;
				case '#':
					if (comparedTo != Pattern.emptyChar
							&& !Character.isDigit(comparedTo)) {
						throw new PatternException("Expecting digit", i);
					}
					break;
				case 'a':
					if (comparedTo != Pattern.emptyChar
							&& !Character.isLetter(comparedTo)) {
						throw new PatternException("Expecting letter", i);
					}
					// Case is normalized in place, so the caller's array is changed even when
					// validation succeeds.
					value[i] = Character.toLowerCase(comparedTo);
					break;
				case 'A':
					if (comparedTo != Pattern.emptyChar
							&& !Character.isLetter(comparedTo)) {
						throw new PatternException("Expecting letter", i);
					}
					value[i] = Character.toUpperCase(comparedTo);
					break;
				case '$':
					if (comparedTo != Pattern.emptyChar
							&& !Character.isLetter(comparedTo)) {
						throw new PatternException("Expecting letter", i);
					}
					break;
				}
				break;
			default:
				// A literal position must hold exactly the mask's char.
				if (value[i] != emptyValue[i])
					throw new PatternException("Expecting '" + emptyValue[i]
							+ "'", i);
			} // switch()
		} // for()
	} // validate(char[])

	// REQUIREMENTS -----------------------------------------------------------

	public Pattern.Value buildValue() {
		return new Value(new String(emptyValue));
	}

	/**
	 * Null gives the blank value. Otherwise the string must fit the mask; validation runs on a
	 * fresh char array, so the stored value keeps the text as given.
	 */
	public Pattern.Value buildValue(Object aValue) throws PatternException {
		if (aValue == null)
			return this.buildValue();
		else {
			validate(((String) aValue).toCharArray());
			return new Value(((String) aValue).toString());
		}
	}

	// VALUE ------------------------------------------------------------------

	public class Value extends Pattern.Value {

		// ATTRIBUTES -----------------------------------------------------------

		protected char[] value;

		// CONSTRUCTORS ---------------------------------------------------------

		public Value(String aValue) {
			value = aValue.toCharArray();
		}

		// OPERATIONS ---------------------------------------------------------

		public int nextEditablePosition(int position) {
			// Searches forward from position+1 for the next slot. A position of -1 or past the end
			// restarts from 0, and if no slot lies ahead the length is returned. For "##\.##", 1
			// gives 3 and 4 gives 5.
			char[] emptyChars = emptyValue();
			if ((position > emptyChars.length) || (position == -1)) {
				position = -1;
			}
			for (int i = position + 1; i < emptyChars.length; i++) {
				if (emptyChars[i] == emptyChar) {
					return i;
				}
			}
			return emptyChars.length;
		} // nextEditablePosition()

		public int previousEditablePosition(int position) {
			// Scans backward from position-1 and returns -1 when no slot lies before; -1 or a
			// position past the end returns the length. For "##\.##", 3 gives 1.
			char[] emptyChars = emptyValue();
			if ((position > emptyChars.length) || (position == -1)) {
				return emptyChars.length;
			}
			for (int i = position - 1; i >= 0; i--) {
				if (emptyChars[i] == emptyChar) {
					return i;
				}
			}
			return -1;
		}

		public int setCharAt(char aChar, int position) {
			// A zero char or a position outside the value is refused with -1, and the value is
			// left untouched.
			if (aChar == 0)
				return -1;
			if (position < 0 || position >= value.length)
				return -1;
			char oldValue = value[position];
			// The char is written first so the whole value can be checked; on failure the old char
			// is restored, as the Pattern contract requires.
			value[position] = aChar;
			try {
				validate(value);
				// Writing emptyChar clears a slot and keeps the cursor there; any other char moves
				// to the next slot, or to the length after the last one.
				if (aChar == emptyChar) {
					return position;
				}
				return nextEditablePosition(position);
			} catch (PatternException x) {
				value[position] = oldValue;
				return -1;
			}
		}

		public String displayableValue(char padChar) {
			return new String(value).replace(emptyChar, padChar);
		}

		public String editableValue(char padChar) {
			// Gives the same result as displayableValue: empty slots become padChar.
			return new String(value).replace(emptyChar, padChar);
		}

		public Object value() throws PatternException {
			// A value with no slot filled counts as no value and gives null, while a partly filled
			// value throws.
			if (FixedPattern.equals(value, emptyValue)) {
				return null;
			}

			if (new String(value).indexOf(emptyChar) != -1) {
				throw new PatternException("Value incomplete");
			}
			return new String(value);
		}

		public boolean isEmpty() {
			return FixedPattern.equals(value, emptyValue());
		}
	} // value

} // FixedPattern
