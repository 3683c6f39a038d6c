/*
 * Collects the VmDisk entries a disk inventory finds, in the order they are added. The list starts
 * empty, and getDisks returns the field itself.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.ArrayList;

public class VmInventoryDisksServiceResponse
        extends McServiceResponse
        implements Serializable
{
    private ArrayList<VmDisk> disks    = new ArrayList<VmDisk>();

	public VmInventoryDisksServiceResponse() {}

	public void addDisk(VmDisk disk)
	{
		disks.add(disk);
	}

	public ArrayList<VmDisk> getDisks() { return disks; }
}
