/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class AboutInfo {
    private String version;

    public AboutInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
