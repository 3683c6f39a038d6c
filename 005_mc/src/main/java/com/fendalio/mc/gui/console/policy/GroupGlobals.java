/*
 * Shared constant ALL_DATA: a one-element SnapTarget vector filled by an initializer block.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.SnapTarget;

import java.util.Vector;

public interface GroupGlobals {


    public static final Vector<SnapTarget> ALL_DATA = new Vector<SnapTarget>() {{
        add(new SnapTarget(0, null));
    }};

}
