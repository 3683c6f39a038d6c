/*
 * Renders the status cell of the monitor tree table. Each cell value is a tree node whose user
 * object is a WOStatus. The superclass renders the cell first. The status code then picks the
 * icon, the status description becomes the text, and the tooltip comes from the event-code reasons
 * or from one of the waiting texts below. The component the superclass returned is returned with
 * these changes.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCTreeTableCellRenderer;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOStatus;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Cell renderer used in Monitor TreeTable
 *
 *
 */
public class StatusRenderer extends MCTreeTableCellRenderer implements ReportFilterConstants {

    private static final long serialVersionUID = -8149042827613970574L;


	//
	// externals/constants
	//
	public static final String WAIT_TIP = "<html>" +
	    "<B>Waiting-Queue: </B><p>Indicates that the job is waiting due to a resource constraint.</p>" +
	    "<B>Waiting-Client: </B><p>Indicates that the job is queued for the client but waiting for<br>" +
	    "the client to collect it.</p></html>";

	/**
	 * Tooltip for status 30 when getStartedGreenlist() is zero or less.
	 */
	public static final String WAIT_QUEUED_TIP = "Waiting due to a resource constraint.";

	/**
	 * Tooltip for status 30 when getStartedGreenlist() is positive.
	 */
	public static final String WAIT_CLIENT_TIP = "Queued for the client but waiting to be collected by the client";

	/**
	 * Tooltip for status 10 when the work object's phase is negative.
	 */
	public static final String WAIT_QUEUED_AT_CLIENT = "Running on client but queued behind another job on another client sharing the same physical machine";


	//
	// Constructor
	//
	public StatusRenderer(JTable table, Class classType) {
		super(table, classType);
	}


    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    //
    // getTableCellRendererComponent
    //
    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The result is cast to JLabel on the next line, so the superclass must return a JLabel
        // here.
        JComponent c = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        JLabel label = (JLabel)c;

        // The value must be a DefaultMutableTreeNode whose user object is a WOStatus; any other
        // value fails on the cast.
        WOStatus wo = (WOStatus)((DefaultMutableTreeNode)value).getUserObject();
        int status = wo.getState().getCode();

        //
        // Set icon
        //
        switch (status){
    	case 10:
    		label.setIcon(MCImages.ACT_RUNNING);
    		break;
		case 20:
		case 53:
    	    label.setIcon(MCImages.ACT_SUCCESS);
    	    break;
    	case 21:
    	case 24:
    	case 50:
    		label.setIcon(MCImages.ACT_FAILED);
    		break;
    	case 22:
    	case 54:
    	case 63:
    	case 64:
    	case 65:
    	case 66:
    	case 68:
    		label.setIcon(MCImages.ACT_FAILED);
    		break;
    	case 23:
    		label.setIcon(MCImages.ACT_TIMEOUT);
    		break;
    	case 26:
    	case 28:
    		label.setIcon(MCImages.ACT_SUCCESS_EXCEPTION);
    		break;
    	case 29:
	    case 34:
	    case 36:
	    case 37:
	    case 38:
	    case 39:
	    case 40:
	    case 41:
	    case 42:
	    case 43:
	    case 44:
	    case 45:
	    case 46:
	    case 48:
	    case 52:
	    case 58:
	    case 59:
	    case 60:
	    case 62:
	    case 67:
		    label.setIcon(MCImages.ACT_QUESTION);
		    break;
    	case 30:
    		label.setIcon(MCImages.ACT_WAITING);
    		break;
    	case 33:
    		label.setIcon(MCImages.ACT_TIMEOUT);
    		break;
    	case 35:
    		label.setIcon(MCImages.ACT_TIMEOUT);
    		break;
    	case 10010:
    		label.setIcon(MCImages.ACT_STALLED);
    		break;
    	// Codes not listed above, such as 25 or 31, get the same question icon as the explicit
    	// list of codes before it.
    	default:
    		label.setIcon(MCImages.ACT_QUESTION);
    	}

    	// The status code is mapped to an event code, which is the key for the reason text used as
    	// the tooltip.
    	int ecode = WOConstants.getEventCodeStatus(status);

    	//
    	// Set Tool tip Text
    	if (status == 30 ||
    		status == 10) {
    		setToolTipText(null);
    	} else {
    		setToolTipText(EventCodeReasons.get(ecode));
    	}

        String sStatus = wo.getDescription();
        label.setText(sStatus);

        //
        // Set tool tip text for waiting activities
        if (status == 30) {

	        // A started greenlist of 0 gives the resource-constraint text; a value of 1 or more
	        // gives the waiting-for-client text.
	        if (wo.getStartedGreenlist() <= 0) {
	        	setToolTipText(WAIT_QUEUED_TIP);
	        } else {
	        	setToolTipText(WAIT_CLIENT_TIP);
	        }

        }

        //
        // Set tool tip for running activities when job is still in queued phase
        //
        if (status == 10 &&
        	wo.getPhase() < 0) {

        	// Replaces the null tooltip set above, so a running object with phase 0 or higher has
        	// no tooltip.
        	setToolTipText(WAIT_QUEUED_AT_CLIENT);

        }

        //
        // We should show icons on our left
        //
		setHorizontalAlignment(SwingConstants.LEFT);

        return (c);
    }
}
