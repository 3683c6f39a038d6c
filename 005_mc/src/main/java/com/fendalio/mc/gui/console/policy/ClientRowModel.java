/*
 * Provides the extra columns of a client outline view, one row per tree node, by reading each
 * node's client descriptor and, when present, the extended client info on its user object. All ten
 * columns report String values. getValueFor turns each column into display text, with fallbacks
 * when the extended info is missing. Cells are read-only; setValueFor only walks the node's
 * subtree.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientEx;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.util.Enumeration;

import org.netbeans.swing.outline.RowModel;

/**
 *  Table model for the clients table.
 */
public class ClientRowModel implements RowModel {
    /**
     * CNT must equal the number of column indices below; they run from 0 to 9.
     */
    public static final int CNT = 10;
    public static final int DISABLED = 0;
    public static final int ACTIVATED = 1;
    public static final int DOMAIN = 2;
    public static final int VERSION = 3;
    public static final int OS = 4;
    public static final int PAGING = 5;
    public static final int LAST_CHECKIN = 6;
    public static final int ENCRYPTION = 7;
    public static final int CLIENT_TYPE = 8;
    public static final int CLIENT_MODE = 9;

    /** {@inheritDoc} */
    public Class getColumnClass(int col) {
        // Every defined column is String because getValueFor always returns formatted text; an
        // unknown index returns null.
        switch (col) {
            case DISABLED:
                return String.class;

            case ACTIVATED:
                return String.class;

            case DOMAIN:
                return String.class;

            case VERSION:
                return String.class;

            case OS:
                return String.class;

            case PAGING:
                return String.class;

            case LAST_CHECKIN:
                return String.class;
                
            case ENCRYPTION:
                return String.class;
                
            case CLIENT_TYPE:
                return String.class;
                
            case CLIENT_MODE:
                return String.class;


            default:
                return null;
        }
    }

    public int getColumnCount() {
        return CNT;
    }

    /** {@inheritDoc} */
    public String getColumnName(int col) {
        // Each header contains one newline, which splits it into two parts; single-word headers
        // start with the newline, so their first part is empty.
        switch (col) {
            case DISABLED:
                return "Backups\n Disabled";

            case ACTIVATED:
                return "\nActivated";

            case DOMAIN:
                return "\nDomain";

            case VERSION:
                return "\nVersion";

            case OS:
                return "\nOS";

            case PAGING:
                return "\nPaging";

            case LAST_CHECKIN:
                return "Last\nCheck-in";
                
            case ENCRYPTION:
                return "\nEncryption";
                
            case CLIENT_TYPE:
                return "\nType";
                
            case CLIENT_MODE:
                return "\nMode";

            default:
                return "";
        }
    }

    /** {@inheritDoc} */
    public Object getValueFor(Object node, int col) {
        // The descriptor is read without a refresh, and the user object is cast to AppDirComponent
        // to reach the extended info.
        AvmgrTreeNode n = (AvmgrTreeNode)node;
        ClientDescriptor cd = n.getDescriptorNoRefresh();
        AppDirComponent ob = (AppDirComponent)n.getUserObject();
        ClientEx ex = null;

        // When there is no user object, ex stays null and the VERSION, PAGING and LAST_CHECKIN
        // columns fall back to unKnown, No and an empty string.
        if (ob != null) {
            ex = ob.getClientEx();
        }

        switch (col) {
                case DISABLED:
                    // Inverts the enabled flag, since the column asks whether backups are
                    // disabled.
                    return (!cd.enabled) ? "Yes" : "No";

                case ACTIVATED:
                    return getClientActivationStatus(cd);

                case DOMAIN:
                    return cd.getDomain();

                case VERSION:
                    return (ex != null) ? ex.agentVersion : "unKnown";

                case OS:
                    return cd.getOS_Type();

                case PAGING:
                    return (ex != null && ex.canPage) ? "Yes" : "No";

                case LAST_CHECKIN:
                    // Uses the same date formatting as the property table, so a check-in time of 0
                    // shows as an empty cell.
                    return (ex != null) ? ClientPropertyTable.longDateToStr(ex.lastCheckinDate) : "";
                    
                case ENCRYPTION:
                	return cd.getEncryptionMethod().getName();
                
                case CLIENT_TYPE:
                    return cd.getClientType().getShortDisplayValue();
                    
                case CLIENT_MODE:
                    // The cast is reached only after getIsHle returns true; HLE clients that are
                    // not vApps report Dynamic or Static, and all other clients report N/A.
                    if (cd.getIsHle() && (((HleClientDescriptor)cd).getHleType()!=HleClientTypeEnum.HLE_VAPP)) {
                        return  ((HleClientDescriptor)cd).isDynamic()?"Dynamic":"Static";
                    } else {
                        return "N/A";
                    } 
            }

        // A column index outside the switch returns the node itself, not text.
        return n;
    }

    //for VM and HLE omit registration or handle as error ?
    private String getClientActivationStatus(ClientDescriptor cd) {
        // VM and HLE clients report N/A; other clients report Yes or No from the registered flag.
        if(cd.getIsVm()||cd.getIsHle()) {
            return new String("N/A"); 
        }
        return new String(cd.registered?"Yes":"No");
    }
    
   
    public boolean isCellEditable(Object node, int col) { return false; }

    /** {@inheritDoc} */
    public void setValueFor(Object node, int col, Object val) {
        // Recurses into each child with the same column and value, so the call reaches every
        // descendant of the node, depth first.
        AvmgrTreeNode n  = (AvmgrTreeNode)node;

        // Put this set on the children as well
	@SuppressWarnings("unchecked")
        Enumeration children = n.children();

        while (children.hasMoreElements()) {
            AvmgrTreeNode child = (AvmgrTreeNode)children.nextElement();

            setValueFor(child, col, val);
        }
    }
}
