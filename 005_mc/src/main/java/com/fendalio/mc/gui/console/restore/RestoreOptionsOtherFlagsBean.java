/*
 * Command bean whose only addition to the inherited CommandBean is binding it to
 * FlagCommandEnum.RESTORE. reset does nothing beyond the parent's reset, so all of its state
 * handling lives in CommandBean.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.gui.console.CommandBean;

/**
 * Restore operation "Other Flags" settings
 */
public class RestoreOptionsOtherFlagsBean
        extends CommandBean
{
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public RestoreOptionsOtherFlagsBean()
    {
        super( FlagCommandEnum.RESTORE );
    }


    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////

    public void reset()
    {
        super.reset();
    }

}
