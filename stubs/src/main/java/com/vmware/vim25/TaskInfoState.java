// Stands in for the VMware 2.5 SDK's TaskInfoState, in place of yavijava's: the same states, with the
// SDK's getValue().
package com.vmware.vim25;

public enum TaskInfoState {
    queued, running, success, error;

    public String getValue() {
        return name();
    }
}
