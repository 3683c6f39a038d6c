package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;

/**
 * Class to represent and control a specific property of an external service.
 * 
 */
public abstract class ExternalServiceProperty
	implements Comparable<ExternalServiceProperty> {
	/**
	 * All property state lives in info; this class only forwards to it.
	 */
	protected ExternalServicePropertyInfo info;
	/**
	 * Captured at construction so that resetInitialValue can restore it.
	 */
	protected Object initialValue = null;

	/**
	 * Class constructor.
	 * 
	 * @param name
	 *            The name of the property.
	 * @param value
	 *            The value of the property.
	 * @param valueType
	 *            The type of object
	 * @param possibleValues
	 *            The possible Enum values
	 * @param editable
	 * 			  Whether the property is allowed to be edited through the UI
	 * @param compareVal
	 *            The value to be used to compare this object to others of the
	 *            same type. Objects are considered equal if compareVal and type
	 *            are equal. Objects are considered greater if compareVal is greater.
	 */
	public ExternalServiceProperty(	ExternalServiceInfo esInfo,
									String name,
									Object value,
									ExternalServicePropertyType valueType,
			  						Object[] possibleValues,
			  						boolean editable,
									int compareVal)
	{
		info = new ExternalServicePropertyInfo(	esInfo,
												name,
												value,
												valueType,
												possibleValues,
												editable,
												compareVal);
		// Keeps the raw argument, even when info ignored it because its class did not match
		// valueType.
		initialValue = value;
	}
	
	/**
	 * Method to return the property information.
	 */
	public ExternalServicePropertyInfo getInfo()
	{
		return(info);
	}
	
	public int getCompareVal()
	{
		return(info.getCompareVal());
	}

	/**
	 * Method to set the value method.
	 * 
	 * @param value
	 *            The value of the property.
	 */
	public void setValue(Object value)
		throws IllegalArgumentException, ServiceException
	{
		info.setValue(value);
	}

	/**
	 * Ignored unless the property is of enum type.
	 */
	public void setPossibleValues(Object[] possibleValues)
	{
		if (info.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_ENUM) {
			info.setPossibleValues(possibleValues);
		}
	}

	public void setEditable(boolean editable) 
	{
		info.setEditable(editable);
	}

	public String toString()
	{
		return(info.toString());
	}
	
	public boolean getVisible()
	{
		return(info.getVisible());
	}
	
	public void setVisible(boolean visible)
	{
		info.setVisible(visible);
	}
	
	/**
	 * Compares by compareVal only; see ExternalServicePropertyInfo.compareTo.
	 */
	public int compareTo(ExternalServiceProperty o) {
		return info.compareTo(o.info);
	}

	/**
	 * Goes through info.setValue, so an initial value of the wrong class leaves the current value
	 * unchanged.
	 */
	public void resetInitialValue() {
		info.setValue(initialValue);
	}

}
