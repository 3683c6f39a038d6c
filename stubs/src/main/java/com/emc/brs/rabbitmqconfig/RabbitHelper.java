// Stands in for the BRS rabbitmqconfig RabbitHelper: builds the AMQP broker URIs that shovels use.
package com.emc.brs.rabbitmqconfig;

public enum RabbitHelper {
    INSTANCE;

    /** The broker on this host, as a shovel sees it. */
    public String createLocalBrokerUrl() {
        return "amqp://";
    }

    /** A TLS broker URI with the certificate files and peer checks as query parameters. */
    public String createBrokerUrl(String host, int port, String caCertFile, String certFile, String keyFile,
            String verify, boolean failIfNoPeerCert) {
        return "amqps://" + host + ":" + port + "?cacertfile=" + caCertFile + "&certfile=" + certFile
                + "&keyfile=" + keyFile + "&verify=" + verify + "&fail_if_no_peer_cert=" + failIfNoPeerCert;
    }
}
