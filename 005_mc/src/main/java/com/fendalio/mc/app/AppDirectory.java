/*
 * A directory component with no added state; both constructors defer to the parent.
 */
package com.fendalio.mc.app;

import java.io.Serializable;

public class AppDirectory extends AppDirComponent implements Serializable {
	public AppDirectory(String ID)
	{
		super(ID);
	}
	public AppDirectory() { super(); }
}
