/*
 * Table model that lists event codes, each with how often it occurred and a summary text. The
 * constructor turns a map of code to count into one row per entry, and getValueAt reads a row back
 * by column, taking the summary text from EventCodeReasons.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ActivityErrorTableModel extends MCSortTableModel {

    private final static int CNT = 3;

    public final static int ECODE =   0;
    public final static int ECOUNT =  1;
    public final static int SUMMARY = 2;

    public ActivityErrorTableModel(Map tm) {
        super();
        try {
            // Fresh arrays replace the inherited colNames and colTypes before myInit fills them.
            colNames =  new String[CNT];
            colTypes =  new Class[CNT];
            myInit();
            
            Vector<ErrorCount> v = new Vector<ErrorCount>();
            // Keys and values must be Integer; any other type throws inside the try, is logged,
            // and data is not replaced. Rows follow the map's key iteration order.
            Iterator it = tm.keySet().iterator();
            while (it.hasNext()) {
                Integer key = (Integer)it.next();
                v.add(new ErrorCount(key, (Integer) tm.get(key)));
            }
            data = v;
            
        } catch(Exception e) {
            MCException.logException(e);
        }
    }

    private void myInit() {

        colTypes[ECODE] =  Integer.class;                                                                       
        colTypes[ECOUNT] = Integer.class;
        colTypes[SUMMARY] = String.class;

        colNames[ECODE] = "Event\nCode";
        colNames[ECOUNT] = " \nCount";
        colNames[SUMMARY] = " \nSummary";
    }

    /**
     * A row index out of range or any other failure is logged and the cell shows "Error"; an
     * unknown column returns null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            ErrorCount ec = (ErrorCount)data.get(rowIndex);
            switch (columnIndex) {
            case ECODE:
                return ec.ecode;
            case ECOUNT:
                return ec.count;
            case SUMMARY:
                return EventCodeReasons.get(ec.ecode);
            default:
                return null;
            }
        } catch(Exception e) {
            MCException.logException(e);
            return "Error";
        }
    }

    private class ErrorCount {
        public Integer ecode;
        public Integer count;
        public ErrorCount(Integer ecode, Integer count) {
            this.ecode = ecode;
            this.count = count;
        }
    }

}
