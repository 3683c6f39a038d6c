package com.fendalio.mc.datadomain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.DPNProxyServiceTest;

import org.junit.Test;

/** The service with DPNProxyService on the grid stand-in, as DPNProxyServiceTest starts it. */
public class DataDomainServiceTest {

    /** A Data Domain system that cannot be reached is reported so and not added. */
    @Test
    public void unreachableDdrIsRefused() throws Exception {
        DPNProxyServiceTest.startService();
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.datadomain.DataDomainService"});
        DataDomainServiceAPI dd = (DataDomainServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
        LoginPrincipal root = new LoginPrincipal("root", "/", "grid-root");
        DdrDescriptor d = new DdrDescriptor("unreachable.invalid", "pw", "ddboost", 10, false);
        int before = dd.numberOfDdrs();
        assertFalse(dd.addDdr(d, root).isSuccessful());
        assertEquals(before, dd.numberOfDdrs());
        assertEquals(DdrInactiveStateEnum.UNREACHABLE_HOST, dd.validateDdrInfoAndGetDdrSystemInfo(d, root).getDdrInfo().getState());
    }
}
