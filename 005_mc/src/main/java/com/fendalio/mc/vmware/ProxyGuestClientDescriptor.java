/*
 * Descriptor for a ProxyGuestClient. It keeps its checked flag in its own field, separate from the
 * parent's, through these overrides.
 */
package com.fendalio.mc.vmware;

public class ProxyGuestClientDescriptor extends ProxyClientDescriptor {
    private boolean checked;
    public ProxyGuestClientDescriptor(ProxyGuestClient client) {
        super(client);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean getChecked() {
        return checked;
    }
}
// end of class ProxyGuestClientDescriptor
