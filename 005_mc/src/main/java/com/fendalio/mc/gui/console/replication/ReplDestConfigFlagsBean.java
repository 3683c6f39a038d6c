/*
 * Command bean fixed to the REPL_CONFIG flag command type, with no behaviour of its own beyond
 * CommandBean.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.gui.console.CommandBean;

public class ReplDestConfigFlagsBean extends CommandBean {

	public ReplDestConfigFlagsBean() {
		super(FlagCommandEnum.REPL_CONFIG);
	}

}
