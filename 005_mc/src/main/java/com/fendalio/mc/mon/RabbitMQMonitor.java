/*
 * Monitors the rabbitmq daemon through DaemonMonitor and then, after each pass, verifies the
 * RabbitMQ connection to the host from BrmUtils.getBrmHostname.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.jms.RabbitConfigurationManager;
import com.fendalio.mc.util.BrmUtils;

public class RabbitMQMonitor extends DaemonMonitor {

    public static final String  SERVICE_NAME  = "RabbitMQ";

    public RabbitMQMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, false, false, false, false, 
              false, 1019, "rabbitmq", 
              0,0,0);
    }

    @Override
    public synchronized void monitor() throws Exception {
        super.monitor();
        RabbitConfigurationManager.INSTANCE.veryifyRabbitBrmConnection(BrmUtils.getBrmHostname());
        // Set after every pass, so later passes run every 300000 ms whatever value was there
        // before.
        monitorInterval = 5 * 60 * 1000;
    }
}
