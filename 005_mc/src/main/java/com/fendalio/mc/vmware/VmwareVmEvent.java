package com.fendalio.mc.vmware;

/*
 * A model VM Event for VC Generated events
 */
public class VmwareVmEvent extends VmwareEvent {

}
