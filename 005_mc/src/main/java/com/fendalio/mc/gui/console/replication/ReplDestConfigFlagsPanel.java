/*
 * Advanced command-line panel built on the "repl_config" key from the given flag control groups.
 * It implements PluginCatalogConstants, which puts that interface's constants in scope
 * unqualified.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;

import java.util.Vector;

public class ReplDestConfigFlagsPanel extends AdvancedCmdLinePanel implements PluginCatalogConstants {

	public ReplDestConfigFlagsPanel(Vector<FlagControlGroup> flagControlGroups){
		super("repl_config", flagControlGroups);		
	}
}
