package com.fendalio.mc.dpn;

import com.fendalio.mc.app.AppStatus;

/**
 * Outcome of a server command (suspend, resume, garbage collection ...) with the server state
 * (DPNState code) that holds after it.
 */
public class DPNAppStatus extends AppStatus {

    /**
     * Stays 0 until set; DPNProxyService sets it from getDPNState after each command.
     */
    private int dpnState;

    public int getDPNState() {
        return dpnState;
    }

    public void setDPNState(int dpnState) {
        this.dpnState = dpnState;
    }
}
