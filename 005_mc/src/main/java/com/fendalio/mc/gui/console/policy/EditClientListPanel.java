/*
 * A policy panel whose apply step is empty, adding no behaviour to EditPolicyPanel.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupStoreConstants;

public class EditClientListPanel extends EditPolicyPanel implements GroupStoreConstants {

    @Override
    public void apply()
    {       
        
    }
}
