/*
 * Shows a one-row property/value table holding the last flush time stamp read from the manager
 * proxy, and doRefresh reads it again into that same cell. The constructor builds the table and
 * then calls doRefresh, so the stamp is fetched twice on creation. Errors while building go to the
 * exception handler, while errors in doRefresh are only logged.
 */
package com.fendalio.mc.gui.console.mcsadmin;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.util.Vector;

// Panel showing MCS administration settings

public class MCSAdminPanel extends MCTabPanel {
    	
    private MCPropertyValueTable tbl = null;
    
    public MCSAdminPanel() {

    	try {

    	    setLayout(new BorderLayout());
    	    
    	    Vector<Object> rows = new Vector<Object>();
    	    
    	    String ts = Proxy.getMCSManagerInstance().getLastFlushTimeStamp();
    	    
    	    // Each row is an Object array of label and value, and doRefresh depends on this being
    	    // row 0 with the value in column 1.
    	    rows.add(new Object[] { "Last flush", ts });
    	    
    		tbl = new MCPropertyValueTable(rows);
            add(new MCScrollPane(tbl),BorderLayout.NORTH);

    		// load the current data
    		doRefresh();
    		
    	} catch (Exception e) {
    	    MCExceptionHandler.handleException(this,e);
    	}
 	    
    }
    
    @Override
    public void doRefresh() {
    	try {
    		MCPropertyValueTableModel model = (MCPropertyValueTableModel)tbl.getModel();
    	    
    	    String ts = Proxy.getMCSManagerInstance().getLastFlushTimeStamp();
    	    
    	    model.setValueAt(ts, 0, 1);
    	} catch (Exception e) {
    	    // If the proxy call throws, setValueAt is never reached, so the cell keeps the time
    	    // stamp it showed before.
    	    MCException.logException(e);
    	}

    }

}
