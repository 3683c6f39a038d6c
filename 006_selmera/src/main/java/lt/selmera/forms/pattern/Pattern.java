package lt.selmera.forms.pattern;

import java.io.Serializable;

public abstract class Pattern implements Serializable {

	// This will be used for all substitution in all Patterns
	public final static char emptyChar = '\u2017';

	public final static int invalidPosition = -1;

	// REQUIREMENTS -----------------------------------------------------------

	public abstract Value buildValue();

	/**
	 * Builds an edit value from a model object; null gives an empty one.
	 */
	public abstract Value buildValue(Object aValue) throws PatternException;

	/**
	 * Fixed number of chars in a value of this pattern.
	 */
	public abstract int maxLength();

	// VALUE ---------------------------------------------------------------

	public abstract static class Value {

		// ABSTRACT OPERATIONS------------------------------------------------
		public abstract int nextEditablePosition(int position);

		public abstract int previousEditablePosition(int position);

		// fills the char at position and returns the next position,
		// or invalidPosition if it fails (the value is then unchanged)
		public abstract int setCharAt(char chr, int position);

		public abstract Object value() throws PatternException;

		public abstract boolean isEmpty();

		/**
		 * Same as value() here; a subclass can override it alone.
		 */
		public Object valueOrNull() throws PatternException {
			return value();
		}

		public abstract String displayableValue(char padChar);

		/**
		 * Unfilled slots are shown as '_'.
		 */
		public final String displayableValue() {
			return displayableValue('_');
		}

		public abstract String editableValue(char padChar);

		public final String editableValue() {
			return editableValue('_');
		}

	} // value
}
