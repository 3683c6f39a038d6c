/*
 * Table model over a Vector of GroupDescriptor with a Boolean "Select" column and a "Name" column.
 * The check state lives on the descriptors themselves, so cell edits, selectAll and clearAll
 * change those shared objects, and getChecked and getUnChecked read them back. Descriptors with
 * auto proxy mapping are locked: their cells are not editable, the bulk select and clear skip
 * them, and their names carry a red HTML marker.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * @description - model for use by ProxyGroupProtectedPanel.
 *
 */
public class ProxyGroupTableModel extends MCSortTableModel  {

    /**
     * The column arrays are sized from this, so it must equal the number of column constants
     * below.
     */
    private static final int CNT   = 2;

    public static final int CHECK  = 0;
    public static final int NAME   = 1;

	public ProxyGroupTableModel ( ArrayList<GroupDescriptor> lst ) {
		super();

        // Column names and types are set before the data, without regard to whether the list is
        // null.
        myInit();

        // Copies the list into a new Vector that holds the same descriptor objects, so flags set
        // on the caller's list show up here. A null list gives an empty table.
        if ( null != lst )    { this.data = new Vector<GroupDescriptor>( lst );  }
        else                  { this.data = new Vector<GroupDescriptor>();       }
	}

    private void myInit() {
        colNames = new String[CNT];
        colTypes = new Class[CNT];
        colNames[CHECK]   = "Select";
        colNames[NAME]    = "Name";

        colTypes[CHECK]   = Boolean.class;
        colTypes[NAME]    = String.class;

    }

	public Object getValueAt(int row, int col) {

        GroupDescriptor desc = (GroupDescriptor)data.get(row);

		switch (col) {
            case CHECK:
                return desc.getChecked();
            case NAME:
                String name = desc.getFullyQualifiedName();
                if( desc.isAutoProxyMapping() ) {
                    // Wrapped in HTML so the label can show the auto-mapping marker in bold red
                    // after the name.
                    name = "<html><p>" + desc.getFullyQualifiedName() + "<span style='color:red;font-weight:bold' font color=red> (auto proxy mapping enabled)</span></p></html>";
                }
                return name;
            default:
                return null;
		}
    }

    /**
     * Only the check column is editable, and only on rows without auto proxy mapping.
     */
    public boolean isCellEditable ( int row, int col ) {

        GroupDescriptor desc = (GroupDescriptor)data.get(row);

        // dont allow Check on Mapped entities.
        return col == CHECK && !desc.isAutoProxyMapping();

    }

    ////////////////////////////////////////////////////////////////////
    //
    // function: setValueAt()
    //
    // description: updates table to reflect user edits to table cells.
    //
    ////////////////////////////////////////////////////////////////////
    public void setValueAt ( Object value, int row, int col ) {

        // Non-Boolean values and other columns are ignored; the flag is written straight onto the
        // shared descriptor.
        if ( value instanceof Boolean && col == CHECK) {

            GroupDescriptor d = (GroupDescriptor)data.get(row);
            d.setChecked ( (Boolean)value);

        }
    }


    ////////////////////////////////////////////////////////////////////////////////
    // Function: getChecked()
    //
    // return: list of GroupDescriptor - list of checked objects.
    ////////////////////////////////////////////////////////////////////////////////
    public ArrayList<GroupDescriptor> getChecked() {

        // Results come in data order, not the table's sorted display order.
        ArrayList<GroupDescriptor> lst = new ArrayList<GroupDescriptor>();

        Iterator it = data.iterator();
        while ( it.hasNext() ) {

            GroupDescriptor d = (GroupDescriptor) it.next();
            if ( d.getChecked() ) {
                lst.add ( d );
            }
        }

        return lst;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // function: getUnChecked()
    //
    // return: list of GroupDescriptor - list of unchecked objects
    ///////////////////////////////////////////////////////////////////////////////
    public ArrayList<GroupDescriptor> getUnChecked() {
        ArrayList<GroupDescriptor> lst = new ArrayList<GroupDescriptor>();
        Iterator it = data.iterator();
        while ( it.hasNext() ) {

            GroupDescriptor d = (GroupDescriptor) it.next();
            if (! d.getChecked() ) {
                lst.add ( d );
            }
        }

        return lst;
    }

    public void selectAll() {
        for ( GroupDescriptor d : (Vector<GroupDescriptor>)data ) {

            // Auto-mapped rows keep their current flag, so one checked from an existing proxy
            // mapping stays checked through clearAll as well.
            if( !d.isAutoProxyMapping() ) {
                d.setChecked( true );
            }
        }

        // Notifies the sorter and table, whose tableChanged override repaints so every checkbox
        // reflects the bulk change.
        fireTableDataChanged();
    }

    public void clearAll() {
        for ( GroupDescriptor d : (Vector<GroupDescriptor>)data ) {

            if( !d.isAutoProxyMapping() ) {
                d.setChecked( false );
            }
        }

        fireTableDataChanged();

    }
}
