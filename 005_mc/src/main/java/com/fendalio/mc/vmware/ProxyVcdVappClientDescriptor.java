/*
 * Descriptor for a ProxyVcdVappClient. It keeps its checked flag in its own field, apart from the
 * parent's, through these overrides.
 */
package com.fendalio.mc.vmware;

public class ProxyVcdVappClientDescriptor extends ProxyClientDescriptor {
    private boolean checked;
    public ProxyVcdVappClientDescriptor(ProxyVcdVappClient client) {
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
// end of class ProxyVcdVappClientDescriptor
