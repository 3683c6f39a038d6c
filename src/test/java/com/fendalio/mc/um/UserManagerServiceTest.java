package com.fendalio.mc.um;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.dpn.DPNProxyServiceTest;

import java.util.Vector;

import org.junit.Test;

/** The service with DPNProxyService on the grid stand-in, as DPNProxyServiceTest starts it. */
public class UserManagerServiceTest {

    /** A new domain is listed under its parent; adding it again is refused. */
    @Test
    public void addDomainThenDuplicate() throws Exception {
        DPNProxyServiceTest.startService();
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.um.UserManagerService"});
        UserManagerServiceAPI um = (UserManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.um.UserManagerService");
        LoginPrincipal root = new LoginPrincipal("root", "/", "grid-root");
        AppDirectory dir = new AppDirectory();
        dir.setName("sales");
        dir.setDirectory("/clients");
        assertTrue(um.addDirectory(dir, root).isSuccessful());
        Vector<AppDirComponent> l = um.getDirectoryOnlyListing("/clients");
        assertEquals(1, l.size());
        assertEquals("sales", l.get(0).getName());
        try {
            um.addDirectory(dir, root);
            throw new AssertionError("duplicate domain added");
        } catch (ServiceException e) {
            assertTrue(e.getMessage().contains("already exists"));
        }
    }
}
