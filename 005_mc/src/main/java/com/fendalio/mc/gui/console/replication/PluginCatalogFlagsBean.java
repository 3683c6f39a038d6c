/*
 * Shared backup-command bean, created on the first getInstance call and reused after that.
 * setCmdList sorts incoming flags: a flag with ID "99999" is kept in cmdList, and any other flag
 * is passed to addFlag.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.CommandBean;

import java.util.Iterator;
import java.util.Vector;

public class PluginCatalogFlagsBean extends CommandBean {

	private static PluginCatalogFlagsBean _instance = null;
	
	private Vector<SnapFlag> cmdList;
	
	private PluginCatalogFlagsBean() {
		super(FlagCommandEnum.BACKUP);
	}

	public static PluginCatalogFlagsBean getInstance() {
		if(null == _instance) _instance = new PluginCatalogFlagsBean();
		return _instance;
	}

	/**
	 * Delegates to CommandBean only; cmdList is not cleared here.
	 */
	public void reset() {
		super.reset();
	}
	
	/**
	 * The existing vector is cleared rather than replaced, so a reference taken from getCmdList
	 * sees the new contents. A null argument leaves it empty.
	 */
	public void setCmdList(Vector<SnapFlag> v) {		
		if(null == cmdList) 
			cmdList = new Vector<SnapFlag>();
		else
			cmdList.removeAllElements();
		
		if(null != v){
			for (Iterator it = v.iterator(); it.hasNext();) {
				SnapFlag f = (SnapFlag) it.next();
				if(f.getFlagID().equals("99999"))
					cmdList.add(f);
				else
					addFlag(f);
			}
		}
	}
	
	public Vector<SnapFlag> getCmdList(){
		return this.cmdList;
	}
}
