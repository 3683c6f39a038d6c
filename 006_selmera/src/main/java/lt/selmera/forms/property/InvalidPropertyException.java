/*
 * Checked exception carrying a message, raised when text cannot be turned into a property value.
 */
package lt.selmera.forms.property;

public class InvalidPropertyException extends Exception {
	public InvalidPropertyException(String message) {
		super(message);
	}
}
