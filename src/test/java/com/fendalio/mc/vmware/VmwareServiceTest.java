package com.fendalio.mc.vmware;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;

import org.junit.Test;

/** The service started by the container, against the in-process vCenter stand-in (stubs/vcenter/inventory.txt). */
public class VmwareServiceTest {

    /** A vCenter that refuses the password is not added. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.vmware.VmwareService"});
        VmwareServiceAPI vs = (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
        VmwareVirtualCenterDescriptor d = new VmwareVirtualCenterDescriptor();
        d.setCid("vc-wrongpw");
        d.setHost("localhost");
        d.setPort(443);
        d.setUser("administrator@vsphere.local");
        d.setPassword("wrong");
        assertFalse(vs.addVc(d, new LoginPrincipal("root", "/", "grid-root")).isSuccessful());
        assertNull(vs.getVcByCid("vc-wrongpw"));
    }
}
