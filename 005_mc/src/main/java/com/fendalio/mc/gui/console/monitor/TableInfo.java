package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.wo.WOStatus;

/**
 * Object that represents a
 * row in the table.
 * 
 *
 */
public class TableInfo
{
	//
	// Checkbox status (checked = true) is always there.
	//
	public boolean checked = false;
	
	//
	// Row data
	//
    public Object[] data = null;
	
	//
	// The worklist associated with this object.
	// Used for row sorting purposes.
	//
	public WOStatus wo = null;
	
	//
	// Unique key
	//
	public String key = null;
	
	//
	// Row index
	//
	public int row = -1;
	
	//
	// These are used to sort overtime end 
	// times together with the rest of the
	// end times.
	//
	public boolean endTimeHasOT = false;
	
	//
	// Constructor
	//
	public TableInfo (boolean checked, Object[] data, WOStatus wo)
	{
		this.checked = checked;
		this.data = data;
		this.wo = wo;
		this.key = buildKey(wo);
	}
	
	//
	// Sets the TableInfo check status
	//
	public void setChecked(boolean b)
	{
		this.checked = b;
	}
	
	//
	// Checks if this object has been checked
	//
	public boolean isChecked()
	{
		return checked;
	}
	
	//
	// Builds a talbeData key
	// 
	private String buildKey(WOStatus wo)
	{
		// The four IDs are joined with no separator, so different ID splits can produce the same
		// key, for example "1"+"23" and "12"+"3".
		StringBuilder buf = new StringBuilder();
		buf.append(wo.getCID());
		buf.append(wo.getPID());
		buf.append(wo.getWID());
		buf.append(wo.getTargetCid());
		return buf.toString();
	}
	
	/**
	 * Equality depends only on the key. Passing a non-TableInfo throws ClassCastException, a null
	 * key throws NullPointerException, and hashCode is not overridden to match.
	 */
	@Override
	public boolean equals(Object obj) {
		return key.equals(((TableInfo)obj).key);
	}
}
