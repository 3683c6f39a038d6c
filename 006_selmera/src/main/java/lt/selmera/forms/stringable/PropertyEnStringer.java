/*
 * Contract for turning a property value into its text form.
 */
package lt.selmera.forms.stringable;

public interface PropertyEnStringer {

	public String formatProperty(Object object) ;
	
}
