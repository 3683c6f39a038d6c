// Part of the stand-in for the ConnectEMC (EMA) API: the sending node of an alert, its identifier and
// the connection (channel) the alert goes out on.
package com.emc.ema;

public class EmaApiNode {
    EmaApiIdentifierType identifier;
    final Connection connection = new Connection();

    public void setIdentifier(EmaApiIdentifierType identifier) {
        this.identifier = identifier;
    }

    public Connection getConnection() {
        return connection;
    }

    public static class Connection extends EmaValues {
        Connection() {
            super("Connection");
        }

        public void setAppName(String v) { set("AppName", v); }
    }
}
