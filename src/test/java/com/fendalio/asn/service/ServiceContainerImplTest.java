/*
 * Starts the singleton ServiceContainerImpl with one missing and one real service class. It checks
 * that Echo starts, that the missing service cannot be found, that a message sent to Echo reaches
 * receiveMessage, and that stopping the container stops Echo.
 */
package com.fendalio.asn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fendalio.asn.LifeCycle;
import com.fendalio.asn.service.msg.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ServiceContainerImplTest {

    public static class Echo extends Service {
        /**
         * The queue is static because the container creates the instance by class name. Because it
         * is a blocking queue, the test can wait for a delivery made on another thread.
         */
        static final LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();

        public Echo() {
            // The service name equals the class name, so getService with Echo.class.getName()
            // finds it.
            super(Echo.class.getName());
        }

        public void receiveMessage(Message msg) {
            got.add(msg);
        }
    }

    /** Services start by class name, a missing one is skipped, and sent messages reach them. */
    @Test
    public void startsServicesAndDeliversTheirMessages() throws Exception {
        ServiceContainerImpl c = ServiceContainerImpl.getInstance();
        c.start(new String[] { "com.fendalio.mc.NoSuchService", Echo.class.getName() });
        Echo echo = (Echo) c.getService(Echo.class.getName());
        assertEquals(LifeCycle.STATE_STARTED, echo.getLifeCycleState());
        try {
            c.getService("com.fendalio.mc.NoSuchService");
            throw new AssertionError("missing service found");
        } catch (ServiceException expected) {
        }
        Message m = new Message();
        echo.sendMessage(m);
        // poll waits up to 5 seconds, and assertSame requires the very object that was sent.
        assertSame(m, Echo.got.poll(5, TimeUnit.SECONDS));
        c.stop();
        assertEquals(LifeCycle.STATE_STOPPED, echo.getLifeCycleState());
    }
}
