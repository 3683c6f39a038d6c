/*
 * Table model with one row per file suffix of aggregate file statistics. The constructor sets
 * column types and two-line headers in myInit, then flattens a suffix-keyed TreeMap into the row
 * list. getValueAt maps each column constant to a getter on the row's stat, and getFileCount
 * totals one column over all rows.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.AggregateFileStat;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class AggregateFileStatsTableModel extends MCSortTableModel
{
    /**
     * Number of columns. It must equal the count of index constants below (SUFFIX 0 through
     * NEW_BYTES_PERCENT 9), since it sizes colNames and colTypes.
     */
    private static final int CNT = 10;
    /**
     * Each index is the previous one plus one, so inserting a column shifts every later index and
     * CNT must grow with it.
     */
    public static final int SUFFIX = 0;
    public static final int FILE_COUNT = SUFFIX + 1;
    public static final int ELAPSED = FILE_COUNT + 1;
    public static final int SIZE = ELAPSED + 1;
    public static final int REDUCED_BYTES = SIZE + 1;
    public static final int REDUCED_BYTES_PERCENT = REDUCED_BYTES + 1;
    public static final int PRESENT_BYTES = (REDUCED_BYTES_PERCENT + 1);
    public static final int PRESENT_BYTES_PERCENT = PRESENT_BYTES + 1;
    public static final int NEW_BYTES = PRESENT_BYTES_PERCENT + 1;
    public static final int NEW_BYTES_PERCENT = NEW_BYTES + 1;

    /**
     * Rows follow the TreeMap's key order. Each stat is given its key as its suffix so that
     * getValueAt can show it. If anything throws, the error is logged and data is not replaced.
     */
    public AggregateFileStatsTableModel(TreeMap tm)
    {
        super();
        try
        {
            colNames = new String[CNT];
            colTypes = new Class[CNT];
            myInit();
            Vector v = new Vector();
            Iterator it = tm.keySet().iterator();
            while(it.hasNext())
            {
                String suffix = (String)it.next();
                AggregateFileStat fs = (AggregateFileStat)tm.get(suffix);
                fs.setSuffix(suffix);
                v.add(fs);
            }
            data = v;
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    private void myInit()
    {
        colTypes[SUFFIX] = String.class;
        colTypes[FILE_COUNT] = Double.class;
        colTypes[SIZE] = Double.class;
        colTypes[ELAPSED] = Double.class;

        colTypes[REDUCED_BYTES] = Double.class;
        colTypes[REDUCED_BYTES_PERCENT] = Double.class;
        colTypes[PRESENT_BYTES] = Double.class;
        colTypes[PRESENT_BYTES_PERCENT] = Double.class;
        colTypes[NEW_BYTES] = Double.class;
        colTypes[NEW_BYTES_PERCENT] = Double.class;

        // Each name has a newline between its two parts; the suffix header's first part is a
        // single space.
        colNames[SUFFIX] = " \nsuffix";
        colNames[FILE_COUNT] = "file\ncount";
        colNames[ELAPSED] = "elapsed\nseconds";
        colNames[SIZE] = "file\nsize";
        colNames[REDUCED_BYTES] = "mod\nreduced";
        colNames[REDUCED_BYTES_PERCENT] = "mod\nreduced %";
        colNames[PRESENT_BYTES] = "mod\nnot sent";
        colNames[PRESENT_BYTES_PERCENT] = "mod\nnot sent%";
        colNames[NEW_BYTES] = "mod\nsent";
        colNames[NEW_BYTES_PERCENT] = "mod\nsent %";
    }

    /**
     * Returns the getter's value for the column. An exception, such as a row past the end, is
     * logged, and the cell then holds the String "Error" instead of a Double.
     */
    @Override
    public Object getValueAt(int row, int col)
    {
        try
        {
            AggregateFileStat f = (AggregateFileStat)data.get(row);
            switch(col)
            {
                case SUFFIX:
                    return f.getSuffix();
                case SIZE:
                    return f.getSize();
                case ELAPSED:
                    return f.getElapsed();
                case FILE_COUNT:
                    return f.getFileCount();
                case REDUCED_BYTES:
                    return f.getReducedBytes();
                case REDUCED_BYTES_PERCENT:
                    return f.getReducedBytesPercent();
                case PRESENT_BYTES:
                    return f.getPresentBytes();
                case PRESENT_BYTES_PERCENT:
                    return f.getPresentBytesPercent();
                case NEW_BYTES:
                    return f.getNewBytes();
                case NEW_BYTES_PERCENT:
                    return f.getNewBytesPercent();
                default:
                    return null;
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
            return "Error";
        }
    }

    /**
     * Sum of the file-count column over all rows, 0 when there are no rows.
     */
    public double getFileCount()
    {
        double cnt = 0;
        for (Iterator it = data.iterator(); it.hasNext();)
        {
            AggregateFileStat fs = (AggregateFileStat) it.next();
            cnt += fs.getFileCount();
        }
        return cnt;
    }

}
