/*
 * Result object built on AppStatus that also carries a list of WOStatus entries and an mcsTime
 * value for a client registration reply. The list starts null, mcsTime starts at 0, and success is
 * forced to false until a caller sets it.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.wo.WOStatus;

import java.io.Serializable;
import java.util.Vector;

/**
 * Extends AppStatus adding ability to pass back update data from client registration
 */
public class ClientRegistryWOStatus extends AppStatus implements Serializable,ClientRegistrationConstants {

	protected Vector<WOStatus> woStatusList=null;
	protected long mcsTime=0;
	
	public ClientRegistryWOStatus () {
		super();
		// Callers must set success to true themselves; a freshly built status always reports
		// failure.
		success=false;
	}
	
	public void setWOStatusList(Vector<WOStatus> newList) {
		woStatusList = newList;
	}
	
	public Vector<WOStatus> getWOStatusList() {
		return woStatusList;
	}
	
	public void setMcsTime(long t0) { mcsTime = t0; }
	
	public long getMcsTime() { return mcsTime; }
}
