// Stands in for the VMware 2.5 SDK's HostSystemPowerState, in place of yavijava's: the same states,
// with the SDK's getValue().
package com.vmware.vim25;

public enum HostSystemPowerState {
    poweredOn, poweredOff, standBy, unknown;

    public String getValue() {
        return name();
    }
}
