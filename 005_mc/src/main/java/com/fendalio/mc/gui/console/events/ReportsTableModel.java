/*
 * Table model over a copy of a vector of CustomEventProfileReport rows, with eight columns
 * covering attach, report name, three output formats, the date column, and a since count and unit.
 * getValueAt and setValueAt map each column index directly to a getter or setter on the row
 * object, and isCellEditable depends on both the column and the kind of report.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfileReport;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.Vector;

public class ReportsTableModel extends MCSortTableModel
{
    /**
     * Names and types are filled by these indices, so the constants set the column positions: the
     * since count and unit come last, after the date column.
     */
    public static final int INCLUDE = 0;
    public static final int REPORT = 1;
    public static final int XML_FORMAT = 2;
    public static final int CSV_FORMAT = 3;
    public static final int TXT_FORMAT = 4;
    public static final int DATE_COLUMN = 5;
    public static final int SINCE_TXT = 6;
    public static final int SINCE_OPTION = 7;

    /**
     * Column count, which must be one more than the highest index.
     */
    private static final int CNT = 8;

    public ReportsTableModel(Vector v)
    {
        colNames = new String[CNT];
        colTypes = new Class[CNT];

        // The vector is cloned, so adding or removing rows in the caller's vector does not change
        // this model; the report objects are shared, though, so edits made here change them.
        data = (Vector)v.clone();

        // Each name contains a newline, giving a two-line header; single-word titles have a blank
        // first line so they line up with Since Count and Since Unit.
        colNames[INCLUDE] = (" \nAttach");
        colNames[REPORT] = (" \nReport");
        colNames[SINCE_TXT] = "Since\nCount";
        colNames[SINCE_OPTION] = "Since\nUnit";
        colNames[XML_FORMAT] = " \nXML";
        colNames[CSV_FORMAT] = " \nCSV";
        colNames[TXT_FORMAT] = " \nTXT";
        colNames[DATE_COLUMN] = " \nDate";

        colTypes[INCLUDE] = Boolean.class;
        colTypes[REPORT] = String.class;
        colTypes[SINCE_TXT] = Integer.class;
        colTypes[SINCE_OPTION] = String.class;
        colTypes[XML_FORMAT] = Boolean.class;
        colTypes[CSV_FORMAT] = Boolean.class;
        colTypes[TXT_FORMAT] = Boolean.class;
        colTypes[DATE_COLUMN] = String.class;
    }



    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int col)
    {
        Object o = null;
        CustomEventProfileReport r = (CustomEventProfileReport)data.get(row);

        // Any column index not listed falls through and returns null.
        switch (col)
        {
            case INCLUDE:
                return r.getEnabled();
            case REPORT:
                return r.getReportName();
            case SINCE_TXT:
                // The count is boxed to match the Integer column type.
                return new Integer(r.getDateTimeSinceCnt());
            case SINCE_OPTION:
                return r.getDateTimeSinceOption();

            case XML_FORMAT:
                return r.getOutputXML();
            case CSV_FORMAT:
                return r.getOutputCSV();
            case TXT_FORMAT:
                return r.getOutputTXT();

            case DATE_COLUMN:
                return r.getReportDateColumn();
        }

        return o;
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int cell)
    {
        CustomEventProfileReport r = (CustomEventProfileReport)this.getObjectAt(row);

        // Format check boxes are locked for script and Java reports, the name and date columns are
        // never editable, and attach, since count and since unit are always editable.
        if ((cell == XML_FORMAT || cell == CSV_FORMAT || cell == TXT_FORMAT) &&
                (r.isScriptReport() || r.isJavaReport()))
            return false;

        if (cell == REPORT || cell == DATE_COLUMN)
            return false;

        return true;
    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        CustomEventProfileReport r = (CustomEventProfileReport)data.get(rowIndex);

        // Values are cast to the column's declared type; REPORT and DATE_COLUMN have no case, so
        // writes to them are ignored.
        switch (columnIndex)
        {
            case INCLUDE:
                r.setEnabled((Boolean)value);
                break;
            case SINCE_TXT:
                r.setDateTimeSinceCnt(((Integer)value).intValue());
                break;
            case SINCE_OPTION:
                r.setDateTimeSinceOption((String)value);
                break;

            case XML_FORMAT:
                r.setOutputXML(((Boolean)value).booleanValue());
                break;
            case CSV_FORMAT:
                r.setOutputCSV(((Boolean)value).booleanValue());
                break;
            case TXT_FORMAT:
                r.setOutputTXT(((Boolean)value).booleanValue());
                break;

        }
    }



}
