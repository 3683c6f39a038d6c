/*
 * Interface with a reset and two methods taking a CustomEventProfile.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;

public interface PanelBean {
    public void reset();
    public void populateHandler(CustomEventProfile cep);
    public void init(CustomEventProfile cep);
}
