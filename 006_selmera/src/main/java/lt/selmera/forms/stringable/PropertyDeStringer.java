/*
 * Contract for turning text into a property value, failing with InvalidPropertyException.
 */
package lt.selmera.forms.stringable;

import lt.selmera.forms.property.InvalidPropertyException;

public interface PropertyDeStringer {

	public Object parseProperty(String text) throws InvalidPropertyException ;
	
}
