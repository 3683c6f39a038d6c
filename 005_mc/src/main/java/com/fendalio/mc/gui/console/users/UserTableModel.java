/*
 * Table model that lists the users of one domain, one AppUser per row, in four string columns:
 * name, role, directory and authentication system. update clears the rows, asks the user manager
 * for the users of the node's domain, and fires a full data change so attached tables repaint.
 * Lookup errors are reported against the component given to the constructor.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.Component;
import java.util.logging.Logger;

public class UserTableModel extends MCSortTableModel {
    /**
     * Column count. The four public index constants must stay below it, because they index
     * colNames and colTypes.
     */
    private static final int CNT              = 4;
    public static final int NAME              = 0;
    public static final int PRIVILEGE         = 1;
    public static final int DOMAIN            = 2;
    public static final int AUTHENTICATION    = 3;
    private Component parent = null;
				
	private Logger logger = Logger.getLogger( this.getClass().getName() );
	
    public UserTableModel(Component c) {
        super();
        myInit(c);
    }

    public UserTableModel() {
        // Leaves parent null, so lookup errors are reported without a parent component.
        myInit(null);
    }
    
    private void myInit(Component c) {
        colNames    = new String[CNT];
        colTypes     = new Class[CNT];

        colNames[NAME]           = "Name"; 
        colNames[PRIVILEGE]      = "Role";
        colNames[DOMAIN]         = "Domain";
        colNames[AUTHENTICATION] = "Authentication" ;
        colTypes[NAME]           = String.class;
        colTypes[PRIVILEGE]      = String.class;
        colTypes[DOMAIN]         = String.class;
        colTypes[AUTHENTICATION] = String.class;
        parent = c;
    }
    
    public Object getValueAt(int row, int col) {
        // Each row in data is an AppUser; a column index outside the four constants yields an
        // empty string.
        AppUser r = (AppUser)data.get(row);
        switch(col) {
            case NAME:
                return r.getName();
            case PRIVILEGE:
                return r.getPrivilege().toString();
          case DOMAIN:
                return r.getDirectory();
          case AUTHENTICATION:
                return r.getAuthenticationSystem();
        default:
            return "";    
        }
    }
    
    public void update(AvmgrTreeNode node) {
        // A null node is ignored and the current rows are kept.
        if (null != node) {
            data.removeAllElements(); 
            buildTable(node);        
            fireTableDataChanged ();
        }
    }
        
    private void buildTable(AvmgrTreeNode parent) {
        try {
            String path = parent.getDomain();
            if (null != path && !path.equals("")) {
                // Replaces the row list with the list the user manager returns, instead of filling
                // the existing one.
                data = Proxy.getUserManagerInstance().getUsers(path);
            } else {
                // A null or empty domain path yields an empty table.
                data.removeAllElements();
            }
        } catch(Exception e) {
            // If the lookup throws, the rows stay cleared, because update emptied them first.
            MCExceptionHandler.handleException (this.parent, e);
        }
    }
}
