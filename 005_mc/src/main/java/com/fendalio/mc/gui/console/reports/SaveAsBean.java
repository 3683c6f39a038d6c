package com.fendalio.mc.gui.console.reports;

/**
 * SaveAsBean is used to share name of saved report between dialogs.
 * 
 */

public class SaveAsBean
{
	/**
	 * SaveAsBean is a singleton.
	 */
	private static SaveAsBean instance = null;
	
	/**
	 * Name of the report.
	 */
	private String name = "";
	
	/**
	 * Domain of the report to be saved.
	 */
	private String domain = "";
	
	/**
	 * Constructor.
	 */
	private SaveAsBean()
	{
		
	}
	
	/**
	 * Get instance of singleton.
	 */
	public static SaveAsBean getInstance()
	{
		// Created on first call. Every later call returns the same instance, so all dialogs share
		// one name and domain.
		if (null == instance)
			instance = new SaveAsBean();
			
		return instance;
	}
	
	/**
	 * Set name member.
	 * 
	 * @param name New report name.
	 */
	public void setName(String name)
	{
		this.name = name;		
	}
	
	/**
	 * Get name.
	 * 
	 * @return Report name.
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Clear current info for name set.
	 */
	public void reset()
	{
		// Reset to empty strings rather than null.
		this.name = "";
		this.domain = "";
	}
	
	/**
	 * Set domain member.
	 * 
	 * @param s New domain path.
	 */
	public void setDomain(String s)
	{
		this.domain = s;		
	}
	
	/**
	 * Get domain path.
	 * 
	 * @return Domain path.
	 */
	public String getDomain()
	{
		return this.domain;
	}
	
}
