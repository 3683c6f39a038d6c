/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class ClientInfo {
    private String id;
    private String name;
    private String directory;

    public ClientInfo(String id, String name, String directory) {
        this.id = id;
        this.name = name;
        this.directory = directory;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDirectory() {
        return directory;
    }
}
