/*
 * Callback type through which a VMware alert is delivered together with a VmwareMorDescriptor.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareAlertDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.util.EventListener;

public interface IVmwareEventListener extends EventListener
{
    void handle(VmwareAlertDescriptor alert, VmwareMorDescriptor mor);
}
