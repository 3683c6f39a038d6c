/*
 * Extends the FTP data type with a single enable flag, true by default, which FtpGeneralPanel
 * reads to decide whether its controls start enabled.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.EmaFTPData;

public class FtpPanelBean
extends EmaFTPData {
    private boolean enableComponents = true;

    public void setEnableComponents(boolean b) {
        this.enableComponents = b;
    }

    public boolean getEnableComponents() {
        return this.enableComponents;
    }

    public boolean isDisableComponents() {
        return !this.enableComponents;
    }
}
