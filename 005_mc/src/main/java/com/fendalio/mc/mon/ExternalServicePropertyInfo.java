/*
 * Serializable record of one external service property: its name, owning service info, current
 * value, declared value type, allowed enum values, edit and visibility flags and an ordering key.
 * setValue dispatches on valueType and stores a value only when its class fits that type, passing
 * it first through validateValue, which an override can use to reject values.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ExternalServicePropertyInfo
	implements Serializable, Comparable<ExternalServicePropertyInfo>
{
	protected String name;
	private ExternalServiceInfo esInfo;
	private Object value;
	protected ExternalServicePropertyType valueType;
	private Object[] possibleValues;
	private boolean editable;
	/**
	 * Sole sort key for compareTo; properties with equal compareVal compare as 0 whatever their
	 * names.
	 */
	protected int compareVal;
	private boolean visible;
	
	public ExternalServicePropertyInfo(	ExternalServiceInfo esInfo,
										String name,
										Object value,
										ExternalServicePropertyType valueType,
			  							Object[] possibleValues,
										boolean editable,
										int compareVal)
	{
		this.esInfo = esInfo;
		this.name = name;
		this.valueType = valueType;
		this.possibleValues = possibleValues;
		this.editable = editable;
		this.compareVal = compareVal;
		// Must follow the valueType assignment because setValue dispatches on it; a value of the
		// wrong class leaves value null.
		setValue(value);
		visible = true; // Default to visible
	}
	
	/**
	 * Leaves valueType null and visible false; with a null valueType, setValue matches no branch
	 * and throws IllegalArgumentException for any argument.
	 */
	public ExternalServicePropertyInfo()
	{
	}
	
	public String getName()
	{
		return(name);
	}

	public ExternalServiceInfo getExternalServiceInfo()
	{
		return(esInfo);
	}
	
	public Object getValue()
	{
		return(value);
	}
	
	public ExternalServicePropertyType getValueType()
	{
		return(valueType);
	}

	public Object[] getPossibleValues()
	{
		return( possibleValues );
	}

	public boolean getEditable()
	{
		return(editable);
	}

	public int getCompareVal()
	{
		return(compareVal);
	}

	public String toString()
	{
		return(name + ": " + value);
	}
	
	public int compareTo(ExternalServicePropertyInfo espi) throws ClassCastException
	{
		if (compareVal > espi.getCompareVal())
			return(1);
		else if (compareVal == espi.getCompareVal())
			return(0);
		else
			return(-1);
	}
	
	/**
	 * For a known type, a value whose class does not match (null included) is skipped and the
	 * previous value kept; only an unrecognised valueType reaches the throw. For example, with
	 * PROPERTY_TYPE_INT the Integer 5 is stored but the String "5" is ignored.
	 */
	public final void setValue(Object value)
		throws IllegalArgumentException 
	{
		if ( valueType == ExternalServicePropertyType.PROPERTY_TYPE_STRING ||
			 valueType == ExternalServicePropertyType.PROPERTY_TYPE_PASSWORD )
		{
			if (value instanceof String) {
				validateValue( value );
				this.value = value;
			}

			return;
		}
		else if (valueType == ExternalServicePropertyType.PROPERTY_TYPE_INT)
		{
			if (value instanceof Integer) {
				validateValue( value );
				this.value = value;
			}
			
			return;
		}
		else if (valueType == ExternalServicePropertyType.PROPERTY_TYPE_DOUBLE)
		{
			if (value instanceof Double) {
				validateValue( value );
				this.value = value;
			}
			
			return;
		}
		else if (valueType == ExternalServicePropertyType.PROPERTY_TYPE_BOOL)
		{
			if (value instanceof Boolean) {
				validateValue( value );
				this.value = value;
			}
			
			return;
		}
		else if (valueType == ExternalServicePropertyType.PROPERTY_TYPE_ENUM)
		{
			// Enum values get no class check and are not compared against possibleValues here, so
			// any object, null included, is stored.
			validateValue( value );
			this.value = value;
			return;
		}
		else if ( valueType == ExternalServicePropertyType.PROPERTY_TYPE_SCHEDULE )
		{
			if (value instanceof ScheduleDescriptor) {
				validateValue( value );
				this.value = value;
			}

			return;
		}
		else if ( valueType == ExternalServicePropertyType.PROPERTY_TYPE_ARRAY )
		{
			// Only ArrayList instances pass; other List implementations are ignored.
			if (value instanceof ArrayList) {
				validateValue( value );
				this.value = value;
			}

			return;
		} 
		else if ( valueType == ExternalServicePropertyType.PROPERTY_TYPE_RETENTION_TAGS )
		{
			if (value instanceof RetentionTags) {
				validateValue( value );
				this.value = value;
			}

			return;
		}
		else if ( valueType == ExternalServicePropertyType.PROPERTY_TYPE_DATE )
		{
			if (value instanceof Date) {
				validateValue( value );
				this.value = value;
			}

			return;
		}
		
		// unknown type or bad value
		throw new IllegalArgumentException("Bad object type or value: " + value);
	}
	
	/**
	 * Accepts everything here; setValue does not read the boolean result, so an override rejects a
	 * value only by throwing IllegalArgumentException.
	 */
	protected boolean validateValue( Object value )
		throws IllegalArgumentException
	{
		return true;
	}

	protected void setPossibleValues(Object[] possibleValues)
	{
		this.possibleValues = possibleValues;
	}
	
	protected void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public boolean getVisible()
	{
		return(visible);
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
