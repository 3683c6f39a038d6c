/*
 * Serializable class with no state; clone just builds a new empty instance.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class VmNetwork 
	implements Cloneable, Serializable
{
	public VmNetwork() {}

	@Override
	public VmNetwork clone() throws CloneNotSupportedException
	{
		return new VmNetwork();
	}
}
