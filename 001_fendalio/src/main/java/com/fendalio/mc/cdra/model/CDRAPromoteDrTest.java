/*
 * Carries one drNetwork string as a serializable bean.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;

public class CDRAPromoteDrTest implements Serializable
{
	private static final long serialVersionUID = 3893409495230678857L;

	/**
	 * Package-private, so code in the same package can reach it without the accessors.
	 */
	String drNetwork;

	public String getDrNetwork()
	{
		return drNetwork;
	}

	public void setDrNetwork(String drNetwork)
	{
		this.drNetwork = drNetwork;
	}
}
