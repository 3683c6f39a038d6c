package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Title: ProxyTableModel</p>
 *
 * <p>Description: Table Model for proxy clients to select for on-demand backups</p>
 *
 */
public class ProxyTableModel extends MCSortTableModel {
  /**
   * Number of columns; it must stay one greater than the highest column index below.
   */
  private static final int CNT = 3;
  public static final int CHECK = 0;
  public static final int VCENTER = 1;
  public static final int NAME = 2;

  private HashMap<String, String> vcenters = new HashMap<String, String>();

  /**
   * Constructor.
   * @param lst proxy clients to show
   * @param vcenters vCenter names keyed by vCenter CID
   */
  public ProxyTableModel(ArrayList<ProxyClientDescriptor> lst, HashMap<String, String> vcenters) {
    myInit();
    // The list is copied into a new Vector, but the descriptors are shared, so the checked state
    // is written onto the caller's objects.
    data = new Vector(lst);
    // The map is copied, so later changes to the caller's map do not affect the vCenter column.
    this.vcenters.putAll(vcenters);
  }

  /**
   * Initializes the table model.
   */
  private void myInit()
  {
    colNames = new String[CNT];
    colTypes = new Class[CNT];

    colNames[CHECK] = "Select";
    colNames[VCENTER] = "vCenter";
    colNames[NAME] = "Name";

    colTypes[CHECK] = Boolean.class;
    colTypes[VCENTER] = String.class;
    colTypes[NAME] = String.class;
  }


  /**
   * Gets the value at the specified location in the table.
   * @param row int row
   * @param col int column
   * @return Object Object found at specified location
   */
  public Object getValueAt(int row, int col) {
    ProxyClientDescriptor desc = (ProxyClientDescriptor)data.get(row);

    switch (col) {
      case CHECK:
        return desc.getChecked();
      case VCENTER:
        // Joins the names of all known vCenters with ", ", for example "vc1, vc2"; CIDs missing
        // from the map are skipped, and if none match the result is an empty string.
        String vcname = "";
        for(String cid : desc.getVcCids()) {
          String name = vcenters.get(cid);
          if(name != null)
            vcname = vcname.isEmpty() ? name : vcname + ", " + name;
        }
        return vcname;
      case NAME:
        return desc.getFqName();
    }
    return null;
  }

  /**
   * Overrides method in TableModel interface, only the check column is editable.
   * @param row int row
   * @param col int column
   * @return boolean
   */
  public boolean isCellEditable(int row, int col)
  {
    // Only the checkbox column can be edited; setValueAt also ignores any value that is not a
    // Boolean.
    if (col == CHECK)
      return true;
    else
      return false;
  }

  /**
   * Sets the object at the specified location in the table.
   * @param value Object value to set in table
   * @param row int row
   * @param col int column
   */
  public void setValueAt(Object value, int row, int col) {

    if (value instanceof Boolean) {
      if (col == CHECK) {
        ProxyClientDescriptor desc = (ProxyClientDescriptor)data.get(row);
        desc.setChecked(((Boolean)value).booleanValue());
      }
    }
  }

  /**
  * Gets the set of checked proxy clients
  */
  public ArrayList<ProxyClientDescriptor> getChecked()
  {
    // Returns a new list of checked rows in table order; it is empty when nothing is checked.
    ArrayList<ProxyClientDescriptor> lst = new ArrayList<ProxyClientDescriptor>();
    Iterator it = data.iterator();
    while(it.hasNext()) {
      ProxyClientDescriptor d = (ProxyClientDescriptor)it.next();
      if(d.getChecked())
        lst.add(d);
    }
    return lst;
  }

  /**
  * Sets all proxy clients to checked
  */
  public void selectAll()
  {
    for(ProxyClientDescriptor d : (Vector<ProxyClientDescriptor>)data) {
      d.setChecked(true);
    }
    // Every row may have changed, so the whole table is refreshed.
    fireTableDataChanged();
  }

  /**
  * Sets all proxy clients to unchecked
  */
  public void clearAll()
  {
    for(ProxyClientDescriptor d : (Vector<ProxyClientDescriptor>)data) {
      d.setChecked(false);
    }
    fireTableDataChanged();
  }

}
