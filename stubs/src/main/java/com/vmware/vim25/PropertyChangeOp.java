// Stands in for the VMware 2.5 SDK's PropertyChangeOp, in place of yavijava's: the same operations,
// with the SDK's getValue().
package com.vmware.vim25;

public enum PropertyChangeOp {
    add, remove, assign, indirectRemove;

    public String getValue() {
        return name();
    }
}
