package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.HFSCheckStatusInfo;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * The CheckPointTableModel implements the model methods for the CheckPointTable object.  
 * This class encapsulates the checkpoint data and retrieves it for presentation.
 */
public class CheckPointTableModel extends AbstractTableModel 
{
    // Headers for Checkpoint management table
    static final String[] header = { "Tag", "Time", "Nodes", "Stripes", 
                                     "Start Time", "Finished Time", "Errors", "Type" };
    
    // Column indexes
    public static final int TAG = 0;
    /**
     * These constants are indexes into header and must stay in the same order.
     */
    public static final int TIME = 1;
    public static final int NODES = 2;
    public static final int STRIPES = 3;
    public static final int HFSCSTART = 4;
    public static final int HFSCFINISH = 5;
    public static final int ERRORS = 6;
    public static final int TYPE = 7;    

    private Object[] checkpoints = null;

    Logger log = Logger.getLogger(this.getClass().getName());

    private CheckPoint validating = null;
    
    /**
     * Constructor
     *
     */
    public CheckPointTableModel()
    {
        super();
        doRefresh(); 
    }
    
    /**
     * Get the CheckPoint object stored at the given model row
     *
     * @param row the requested row
     * @return the CheckPoint object or null on error
     */
    public Object getObjectAt(int row) 
    {
        // An out-of-range row yields null instead of an exception. Callers compare against this
        // null.
        if (row >= this.getRowCount() || row < 0) return null;
        return checkpoints[row];
    }

    /**
     * Get the value stored at the given model row and column
     *
     * @param row the requested row
     * @param col the requested column
     * @return the value
     */
    public Object getValueAt(int row, int col) 
    {
        // Check parameters
        if (row < 0 || row >= this.getRowCount()) return "";
         
        CheckPoint cp = (CheckPoint) checkpoints[row];
        
        if (cp != null)
        {
            switch (col) 
            {
            case TAG:
                return(cp.getTag()); 
            case TIME:
                return(MCDateFormat.formatForDisplay(cp.getCpcTime()));
            case NODES:
                return(new Integer(cp.getNodesTotal()));
            case STRIPES:
                // A partial count shows as "completed/total", for example "12/40". Once complete,
                // only the total is shown, for example "40".
                if (cp.getStripesCompleted() < cp.getStripesTotal()) 
                {
                    return(cp.getStripesCompleted() + "/" + cp.getStripesTotal());
                } 
                else
                {
                    return(Integer.toString(cp.getStripesTotal()));
                }
            case HFSCSTART:
                // A time at or before the epoch means the validation has not started.
                if (cp.getHfscheckNodeStartTime().after(new Date(0)))
                {
                    return MCDateFormat.formatForDisplay(cp.getHfscheckNodeStartTime());
                }
                else
                {
                    if (cp.getHfscheckInProgress())
                    {
                        return "Initializing";
                    }
                    else
                    {
                        return "Not Validated";
                    }
                }
            case HFSCFINISH:
                if (cp.getHfscheckNodeFinishTime().after(new Date(0)))
                {
                    return MCDateFormat.formatForDisplay(cp.getHfscheckNodeFinishTime());
                }
                else
                {
                    if (cp.getHfscheckInProgress())
                    {
                        if (cp.getHfscheckStatus() == HFSCheckStatusInfo.StatusValuesEnum.WAITCGSAN
                                || cp.getHfscheckStatus() == HFSCheckStatusInfo.StatusValuesEnum.INIT)
                        {
                            return "Initializing";
                        }
                        else if (cp.getHfscheckStatus() == HFSCheckStatusInfo.StatusValuesEnum.TERMINATING
                                || cp.getHfscheckStatus() == HFSCheckStatusInfo.StatusValuesEnum.WAITCOMPLETE)
                        {
                            return "Terminating";                            
                        }
                        else
                        {
                            return "In Progress";
                        }
                    }
                    else
                    {
                        return "Not Validated";
                    }
                }
            case ERRORS:
                // The error count is meaningful only once validation has started. Before that,
                // "N/A" is returned, so the column mixes Integer and String values.
                if (cp.getHfscheckNodeStartTime().after(new Date(0)))
                {
                    return new Integer(cp.getHfscheckErrors());
                }
                else
                {
                    return "N/A";
                }
            case TYPE:
                return(cp.getCheckpointValidationType().toString());
            default:
                return "";
            }
        }
        return "";
    }
    
    /**
     * Get the number of columns in the table
     *
     * @return the number of columns
     */
    public int getColumnCount() 
    {
        return header.length;
    }
    
    /**
     * Get the number of rows in the table
     *
     * @return the number of rows
     */
    public int getRowCount() {
    	if (checkpoints == null) {
    		return 0;
    	}
    	return this.checkpoints.length;
    }
    
    /**
     * Get the name of the given column
     *
     * @param col the requested column
     * @return the name
     */
    public String getColumnName(int col) 
    {
        return header[col];
    }
    
    /**
     * Get the class of the given column
     *
     * @param col the requested column
     * @return the column's class
     */
    public Class<?> getColumnClass(int col) 
    {
        // If the table is empty, this returns the String class
        return getValueAt(0, col).getClass();
    }
    
    /**
     * Get the currently validating CheckPoint object
     *
     * @return the current validating CheckPoint object
     */
    public CheckPoint validating()
    {
        return validating;
    }
    
    /**
     * Refresh the checkpoint data
     *
     * @return true if update was successful, false otherwise
     */
    public boolean doRefresh()
    {
        try
        {
            // The rows are replaced with a new array on each refresh. On failure the rows become
            // null, so getRowCount returns 0, but listeners are not notified in that case.
            Object[] oids = Proxy.getDpnInstance().getCheckPoints().toArray();
            this.checkpoints = oids;            

            this.validating = Proxy.getDpnInstance().getValidatingCheckPoint();
            log.fine("validating checkpoint" + this.validating);

            fireTableDataChanged();
            return true;
        }
        catch (Exception e)
        {
            MCException.logException(e);
            this.checkpoints = null;
            return false;
        }
    }
}
