package com.fendalio.mc.vmware;

import java.util.Observable;

/**
 * Observable for changes of a virtual center object.
 *
 */
public class VirtualCenterObservation extends Observable {
    /**
     * Held only as a reference; observers are notified through the standard Observable calls.
     */
    private VmwareVirtualCenter vc;

    public VirtualCenterObservation(VmwareVirtualCenter vc) {
        this.vc = vc;
    }
    
    /**
     * Only marks the state as changed, because setChanged is protected in Observable;
     * notifyObservers must still be called for observers to hear anything.
     */
    public void setObjectChanged() {
        this.setChanged();
    }
}
