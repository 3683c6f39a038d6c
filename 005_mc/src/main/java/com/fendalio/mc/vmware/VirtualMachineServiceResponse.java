/*
 * Virtual machine response type; its constructor hands the request upward.
 */
package com.fendalio.mc.vmware;

public class VirtualMachineServiceResponse extends VmwareServiceResponse 
{
	public VirtualMachineServiceResponse( VmwareServiceRequest req )
	{
		super(req);
	}	
}
