/*
 * Places a mask, the wrapped Pattern, in front of a typed property. buildValue turns an object
 * into text through the optional PropertyStringer and hands that text to the wrapped pattern.
 * ShadowValue passes all editing to the wrapped value, and its value() parses the finished text
 * back and runs it through the validateValue hook. A pattern must be set, by constructor or
 * setPattern, before maxLength or buildValue is called, because both dereference it.
 */
package lt.selmera.forms.pattern;

import lt.selmera.forms.property.InvalidPropertyException;
import lt.selmera.forms.stringable.PropertyStringer;

public class ShadowPattern extends Pattern {

    // ATTRIBUTES ----------------------------------------------------

    protected Pattern pattern;
    protected PropertyStringer stringer;

    // CONSTRUCTORS ----------------------------------------------------

    public ShadowPattern(Pattern aPattern, PropertyStringer aStringer) {
        pattern = aPattern;
        stringer = aStringer;
    }

    public ShadowPattern(Pattern aPattern) {
        this(aPattern, null);
    }

    public ShadowPattern() {
        this(null);
    }

    // CLASS METHODS ----------------------------------------------------

    // overriding default equals behavior
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other == this)
            return true;
        if (getClass() != other.getClass())
            return false;
        // Equality depends only on the wrapped patterns, not on the stringer.
        return ((ShadowPattern) other).pattern.equals(pattern);
    }

    // OPERACIJOS ----------------------------------------------------

    public void setPattern(Pattern aPattern) {
        pattern = aPattern;
    }

    public void setStringer(PropertyStringer aStringer) {
        stringer = aStringer;
    }

    public int maxLength() {
        return pattern.maxLength();
    }

    public Pattern.Value buildValue() {
        return buildValue(
            pattern.buildValue()
            );
    }

    public Pattern.Value buildValue(Object value) throws PatternException {
        // preprocess value
        if ((stringer != null) && (value != null))
            value = stringer.formatProperty(value);
        return buildValue(
            pattern.buildValue(value)
            );
    }

    /**
     * Subclasses can override this to wrap values differently.
     */
    protected Pattern.Value buildValue(Pattern.Value shadowValue) {
        return new ShadowValue(shadowValue);
    }

    // CONTRACTS ---------------------------------------------------------

    // all transforming should be done here
    protected Object validateValue(Object masked) throws PatternException {
        // Receives the parsed object from ShadowValue.value(); by default it returns the object
        // unchanged.
        return masked;
    }

    // VALUE -------------------------------------------------------------

    public class ShadowValue extends Pattern.Value {

        /**
         * Holds the edited text; this wrapper adds only the parsing done in value().
         */
        Pattern.Value value;

        // CONSTRUCTORS ---------------------------------------------------------

        ShadowValue(Pattern.Value aValue) {
            value = aValue;
        }

        // OPERACIJOS ------------------------------------------------------

        public int nextEditablePosition(int pos) {
            return value.nextEditablePosition(pos);
        }

        public int previousEditablePosition(int pos) {
            return value.previousEditablePosition(pos);
        }

        public int setCharAt(char chr, int pos) {
            return value.setCharAt(chr, pos);
        }

        public Pattern.Value shadowValue() {
            return value;
        }

        public Object value() throws PatternException {
            // With no stringer, the wrapped result is returned unparsed and validateValue is
            // skipped.
            if (stringer == null)
                return value.value();
            // With a stringer, the wrapped value must yield a String; a null result is returned as
            // null without parsing.
            String string = (String) value.value();
            if (string == null)
                return null;
            try {
                Object object = stringer.parseProperty(string);
                // PatternException extends InvalidPropertyException, so a failure from
                // validateValue is caught here as well and rethrown with the same message.
                return validateValue(object);
            } catch (InvalidPropertyException pex) {
                // validation always done on the shadow, so translate to Pattern terms
                throw new PatternException(pex.getMessage());
            }
        }

        public String displayableValue(char padChar) {
            return value.displayableValue(padChar);
        }

        public String editableValue(char padChar) {
            return value.editableValue(padChar);
        }

        public boolean isEmpty() {
            return value.isEmpty();
        }
    }
}
