/*
 * Table model for audit event codes with three columns: code, summary and a GUI-alert checkbox. It
 * keeps two row lists, data and dataEditable, and reads and writes whichever one areChecksEditable
 * selects. Checkbox edits change the dataEditable row and are forwarded by code to
 * ManageCodesTableModel. equalizeData and equalizeEditableData copy one list over the other, and
 * summaries are looked up from the event code on each read.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class AuditSysCodesTableModel extends MCSortTableModel {

  /**
   * Working list used while check boxes are editable; data holds the other copy.
   */
  protected Vector<SystemCodeInfo> dataEditable = new Vector<SystemCodeInfo>();
  protected boolean areChecksEditable = false;
  protected ProfileTreeNode node = null;

  /**
   * Column count; CODE, SUMMARY and ALERT are the column indices below it.
   */
  private static final int CNT = 3;
  public static final int CODE = 0;
  public static final int SUMMARY = 1;
  public static final int ALERT = 2;

  private ManageCodesTableModel modelAllCodes;

  public AuditSysCodesTableModel(ProfileTreeNode node, ManageCodesTableModel modelAllCodes) {
    super();
    this.modelAllCodes = modelAllCodes;
    myInit(node);
  }

  protected void myInit(ProfileTreeNode node) {
    this.node = node;
    colNames = new String[CNT];
    colTypes = new Class[CNT];
    colNames[CODE] = "Event Code";
    colNames[SUMMARY] = "Summary";
    colNames[ALERT] = "GUI Alert";

    colTypes[CODE] = Integer.class;
    colTypes[SUMMARY] = String.class;
    colTypes[ALERT] = Boolean.class;

    load();
  }


  /**
   * A cell is editable only when check boxes are editable, the column is ALERT (2), and the row's
   * descriptor allows alerts. For example, a code whose getAlertPreference is false keeps a
   * read-only checkbox even in edit mode.
   */
  public boolean isCellEditable(int row, int col) {
    boolean flag = false;
    if (areChecksEditable) {

    if (col == 2) {
      // The row is the same model row that getValueAt and setValueAt use.
      EventDescriptor desc = getEventDescriptorAt(row);
      if (col==2 && desc.getAlertPreference()) {
        flag = true;
      }
      else {
        flag = false;
      }
    } else {
        flag = false;
      }
    }
    return flag;
  }

  /**
   * Writes only in edit mode, for a Boolean value in the ALERT column; the same value is then
   * pushed to modelAllCodes for that event code.
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    SystemCodeInfo info = null;
    if (areChecksEditable) {
      info = dataEditable.get(rowIndex);
    }
    else {
      info = (SystemCodeInfo)data.get(rowIndex);
    }

    if (areChecksEditable && value instanceof Boolean && columnIndex == 2) {
      info.alertOn = ((Boolean)value).booleanValue();

      modelAllCodes.setValueAt(info.eventCode, ((Boolean)value).booleanValue());
    }
  }

  /**
   * Sets the alert flag on every row with the given code in the active list, so duplicate codes
   * all change; an unknown code changes nothing.
   */
  public void setValueAt(int code, boolean b) {
    SystemCodeInfo info = null;
    if (areChecksEditable) {
      for (SystemCodeInfo i : dataEditable) {
        if (i.eventCode == code) {
          i.alertOn = b;
        }
      }
    }
    else {
      for (SystemCodeInfo i : (Vector<SystemCodeInfo>)data) {
        if (i.eventCode == code) {
          i.alertOn = b;
        }
      }
    }
  }

  public Object getValueAt(int row, int col) {
    SystemCodeInfo info = null;
    if (areChecksEditable) {
      info = dataEditable.get(row);
    }
    else {
      info = (SystemCodeInfo)data.get(row);
    }

    // The descriptor is fetched again on every read, and the summary column comes from it rather
    // than from the row; an unknown column returns "ERROR".
    EventDescriptor desc = MCUtils.getEventDescriptor(info.eventCode);
    switch (col) {
      case CODE:
        return new Integer(info.eventCode);
      case SUMMARY:
        return desc.getSummary();
      case ALERT:
        return new Boolean(info.alertOn);
      default:
        return "ERROR";
    }
  }

  /**
   * Both lists come from modelAllCodes; if either call throws, the exception is logged and
   * dataEditable keeps its initial empty vector.
   */
  private void load() {
    try {
      data = modelAllCodes.getAuditCodes();
      dataEditable = modelAllCodes.getAuditCodes();
    }
    catch(Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * Changes only the first matching row, and only in dataEditable, whatever the edit mode.
   */
  public void setDefaultValue(int code, boolean alertOn) {
    try {
      Iterator iter = dataEditable.iterator();
      while(iter.hasNext()) {
        SystemCodeInfo i = (SystemCodeInfo)iter.next();
        if (i.eventCode == code) {
          i.alertOn = alertOn;
          return;
        }
      }
    }
    catch(Exception e) {
      MCException.logException(e);
    }
  }

  public void setCheckBoxesEditable(boolean b) {
    areChecksEditable = b;
  }

  /**
   * Rebuilds data from new SystemCodeInfo copies of the dataEditable rows, so the two lists share
   * no row objects afterwards and later edits stay in dataEditable.
   */
  public void equalizeData() {
    data.removeAllElements();
    Iterator it = dataEditable.iterator();
    while(it.hasNext()) {
      SystemCodeInfo f = (SystemCodeInfo)it.next();
      data.add(new SystemCodeInfo(f.eventCode, f.alertOn, false));
    }
  }

  /**
   * The reverse copy: discards working edits by rebuilding dataEditable from fresh copies of
   * data's rows.
   */
  public void equalizeEditableData() {
    dataEditable.removeAllElements();
    Iterator it = data.iterator();
    while(it.hasNext()) {
      SystemCodeInfo f = (SystemCodeInfo)it.next();
      dataEditable.add(new SystemCodeInfo(f.eventCode,f.alertOn, false));
    }
  }

  /**
   * Both sorter branches read the same row index from the active list, so the presence of a sorter
   * changes nothing here.
   */
  private EventDescriptor getEventDescriptorAt(int row) {
    SystemCodeInfo info = null;
    if (sorter != null) {
      if (areChecksEditable) {
         info = dataEditable.get(row);
      }
      else {
         info = (SystemCodeInfo)data.get(row);
      }
    } else {
      if (areChecksEditable) {
        info = dataEditable.get(row);
      }
      else {
        info = (SystemCodeInfo)data.get(row);
      }
    }
    return MCUtils.getEventDescriptor(info.eventCode);
  }

  /**
   * Returns the live working vector, not a copy, so callers that change it change this model.
   */
  Collection<SystemCodeInfo> getAuditCodes() {
    return dataEditable;
  }
}
