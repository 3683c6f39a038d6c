/*
 * Starts one Node for the whole class on a free loopback port, with its own temporary system
 * preferences and only a missing service. It then checks logins made from the client side. A
 * console older than minimum_mcgui_version is refused with a VersionMismatchException cause, and a
 * connect with a plain LoginPrincipal fails with ServiceException. A NodeContext answers through
 * its stub until logout. stopNode stops the node and removes the preferences that startNode wrote.
 */
package com.fendalio.asn.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.Node;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeContext;
import com.fendalio.asn.NodeContext_Stub;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.service.ServiceException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.server.RemoteObject;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A node on a free loopback port with no services, reached the way the console does.
 */
public class LoginServerImplTest {

    private static Node node;

    @BeforeClass
    public static void startNode() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // A socket bound to port 0 reveals a free port and is closed again so the node can bind
        // it.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences asn = Preferences.systemRoot().node("com/fendalio/asn");
        asn.putInt("port_number", port);
        asn.put("service_context_port", "0");
        // The node compares a console's product version with this minimum; 7.1.0-10 in the first
        // test is below it.
        Preferences.systemRoot().node("com/fendalio/mc").put("minimum_mcgui_version", "7.2.1-32");
        node = new Node();
        // Only a service that does not exist is named, so no authenticating service runs, which
        // noLoginWithoutTheAuthenticatingService relies on.
        node.start(new String[] { "com.fendalio.asn.NoSuchService" });
    }

    @AfterClass
    public static void stopNode() {
        node.stop();
        Preferences.systemRoot().node("com/fendalio/asn").remove("port_number");
        Preferences.systemRoot().node("com/fendalio/asn").remove("service_context_port");
        Preferences.systemRoot().node("com/fendalio/mc").remove("minimum_mcgui_version");
    }

    private static NodeDescriptor loopback() {
        // Uses the node's actual port with the loopback address.
        return new NodeDescriptor(InetAddress.getLoopbackAddress(), node.getPort());
    }

    @Test
    public void olderConsoleIsRefusedWithVersionMismatch() throws Exception {
        LoginPrincipal2 p = new LoginPrincipal2("admin", "/", "pw");
        p.setProductVersion("7.1.0-10");
        try {
            new NetworkProxy().connect(p, loopback());
            throw new AssertionError("old console logged in");
        } catch (AuthenticationException e) {
            // The refusal arrives as AuthenticationException, and the cast fails the test if its
            // cause is of any other type.
            VersionMismatchException vme = (VersionMismatchException) e.getCause();
            assertEquals("7.2.1-32", vme.getMinimumVersion());
            assertEquals("7.1.0-10", vme.getGuiVersion());
        }
    }

    @Test(expected = ServiceException.class)
    public void noLoginWithoutTheAuthenticatingService() throws Exception {
        new NetworkProxy().connect(new LoginPrincipal("admin", "/", "pw"), loopback());
    }

    /** The session object answers through its rmic stub, and refuses service calls after logout. */
    @Test
    public void sessionAnswersThroughItsStub() throws Exception {
        LoginPrincipal p = new LoginPrincipal("admin", "/", "pw");
        // The context is built directly from the node and a principal, without a login.
        // RemoteObject.toStub needs the object to be exported already and otherwise throws
        // NoSuchObjectException.
        NodeContext ctx = new NodeContext(node, p);
        NodeAPI stub = (NodeAPI) RemoteObject.toStub(ctx);
        assertTrue(stub instanceof NodeContext_Stub);
        assertEquals(p, stub.getLoginPrincipal());
        // Both status calls report the node's lifecycle state, which startNode left at started.
        assertEquals("started", stub.status().getContainerStatus());
        assertTrue(stub.xmlStatus().contains("<node lifecyclestate=\"started\""));
        try {
            // A service the node does not have is refused through the stub with ServiceException.
            stub.createServiceContext("com.fendalio.asn.NoSuchService");
            throw new AssertionError("context of a missing service");
        } catch (ServiceException expected) {
        }
        stub.logout();
        try {
            // After logout, the object itself, not only the stub, refuses a service call with
            // ServiceException.
            ctx.invokeService(null, "any", null);
            throw new AssertionError("call after logout");
        } catch (ServiceException expected) {
        }
    }
}
