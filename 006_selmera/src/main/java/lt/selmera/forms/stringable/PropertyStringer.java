/*
 * Combines formatting and parsing into one serializable two-way converter.
 */
package lt.selmera.forms.stringable;

import java.io.Serializable;

public interface PropertyStringer extends PropertyEnStringer, PropertyDeStringer, Serializable {

}
