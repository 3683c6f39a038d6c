/*
 * Signals a pattern validation failure; the positional form reports index 0 as "at position 1".
 */
package lt.selmera.forms.pattern;

import lt.selmera.forms.property.InvalidPropertyException;

public class PatternException extends InvalidPropertyException {

    public PatternException(String aMessage, int pos) {
        super(aMessage + " at position " + (pos + 1));
    }

    public PatternException(String aMessage) {
        super(aMessage);
    }
}
