package com.fendalio.mc.cr;

import java.io.Serializable;

/**
 * This class is associated with a PulldownFlag to contain a labeled (description) value.
 */
public class PulldownOption implements Serializable {
	
	/** Value of this option */
	private final String value;
	/** Description of this Descriptor for display */
	private final String desc;
	/** order of this option to be displayed */
	private final int order;
	/** Tooltip to be displayed */
	private final String tooltip;
	/** Determines if field is a free form text field */
	private final String freeForm;
	
	/**
	 * Not final, unlike the other fields, though no setter is shown.
	 */
	private String uiOption;

	/**
	 * Constructor with empty tooltip and free-form values
	 * 
	 * @param value    
	 * @param desc
	 * @param uiOption
	 * @param order
	 */
	public PulldownOption( String value, String desc, String uiOption, int order ) {
		// Empty tooltip and free-form mean no tooltip and no free-form text field.
		this(value, desc, uiOption, order, "", "");
	}
	
	/**
	 * Constructor
	 * 
	 * @param value
	 * @param desc
	 * @param uiOption
	 * @param order
	 * @param tooltip - help text for user 
	 * @param freeForm - no value [empty string] = no free-form field to be used. Non-zero value = specification for length of text field.
	 */
	public PulldownOption( String value, String desc, String uiOption, int order, String tooltip, String freeForm) {
		this.value     = value;
		this.desc      = desc;
		this.uiOption  = uiOption;
		this.order     = order;
		this.tooltip   = tooltip;
		this.freeForm  = freeForm;
	}
 
	/**
	 * Get value
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Get description
	 */
	public String getDescription() {
		return desc;
	}
	
	/**
	 * Get order
	 */
	public int getOrder() {
		return order;
	}
	
	/**
	 * Get tooltip
	 */
	public String getTooltip() {
		// Null or blank tooltip reads as an empty string.
		return ( tooltip != null && tooltip.trim().length() > 0 ? tooltip : "");
	}
	
	/**
	 * Get the uiOption (aka default selected)
	 */
	public String getUiOption() {
		// Null or blank value reads as an empty string.
		return ( uiOption != null && uiOption.trim().length() > 0 ? uiOption : "");
	}
	
	/**
	 * Returns the free-form specification
	 * 
	 * @return the free-form value, or an empty string if none
	 */
	public String getFreeForm() {
		// Null or blank value reads as an empty string, meaning no free-form field.
		return ( freeForm != null && freeForm.trim().length() > 0 ? freeForm : "");
	}

}
