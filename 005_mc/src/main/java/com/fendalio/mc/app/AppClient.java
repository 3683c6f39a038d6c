/*
 * A directory component marked as a client, which can carry its own ClientDescriptor in a field
 * separate from the inherited one set by setClientDescriptor.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.cr.ClientDescriptor;

import java.io.Serializable;

public class AppClient extends AppDirComponent implements Serializable {
	private ClientDescriptor descriptor;
	
	public AppClient(String ID)
	{
		super(ID);
	}
	public AppClient()
	{
		super();
	}
	
	public void setIsMachine(boolean b) { isMachine = b; }
	
	public void setDescriptor(ClientDescriptor d)
	{
		this.descriptor=d;
	}
	
	public ClientDescriptor getDescriptor()
	{
		return this.descriptor;
	}
}
