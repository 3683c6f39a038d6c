/*
 * Shows one client's settings as a two-column label/value table, built from the client descriptor
 * plus extended info fetched through the Proxy client instance. Both the constructor and
 * replaceData build the rows with getPropertiesTableData, so a refresh yields the same row layout
 * as the first build. Some rows appear only under conditions (a resolvable name, the global
 * encryption flag, client-initiated backups being allowed, a proxy client type), so a row's
 * position varies from client to client. The nested renderer turns Boolean values into Yes/No,
 * bolds row 0 and adds tooltips to the three short CIS labels.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientEx;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.awt.Component;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 *  Client Properties view Table.
 */
public class ClientPropertyTable extends MCPropertyValueTable {
    /**
     * Each label string is the text shown in column 0; the renderer also compares column-0 values
     * against some of them to pick tooltips.
     */
    public static final String NAME                    = "Client Name";
    public static final String DOMAIN                  = "Fully Qualified Name";
    public static final String OPERATING_SYSTEM        = "Operating System";
    public static final String NETWORK_ADDR            = "Network Address";
    public static final String PAGE_ADDRLOCKED         = "Paging Detection Automatic";
    public static final String PAGE_ENABLED            = "Paging Enabled";
    public static final String PAGE_ADDRESS            = "Page Address";
    public static final String PAGE_PORT               = "Page Port";
    public static final String AGENT_VERSION           = "Agent Version";
    /**
     * Reuses the encryption panel's label, so this row and that panel show the same wording.
     */
    public static final String ENCRYPTION              = EncryptionPanel.USE_ENCRYPTION;
    public static final String OVERRIDE_ENCRYPTION     = "Override Encryption";
    public static final String ALLOW_CLIENT_ADD_TO_DATASET
                                                       = "Allow additions to source data";

    public static final String ALLOW_CLIENT_OVERRIDE_SCHEDULE
                                                       = "Allow client to override 'daily' group schedules";
    /**
     * These longer texts are not rows themselves; the renderer shows them as tooltips on the
     * abbreviated CIS labels declared just below.
     */
    public static final String TT_ALLOW_SCC_SNAPUPS  = "Allow client initiated backups";
    public static final String TT_ALLOW_SCC_SNAPUP_FILE_SELECTION
                                                       = "Allow file selection on client initiated backups";
    public static final String TT_OVERRIDE_SCC_RETPOL = "Override retention policy on client initiated backups";
    public static final String ALLOW_SCC_SNAPUPS      = "Allow CIS";
    public static final String ALLOW_SCC_SNAPUP_FILE_SELECTION
                                                      = "Allow CIS file selection";
    public static final String OVERRIDE_SCC_RETPOL    = "Override CIS retention";
    public static final String MAX_JOB_PER_PROXY      = "Maximum number of jobs this proxy can handle";
    public static final String CID_NUM                = "CID";
    public static final String CID_ASSIGNED_DATE      = "CID Assigned";
    public static final String REGISTERED             = "Activated";
    public static final String REGISTERED_DATE        = "Activated Date";
    public static final String DISABLED               = "Disabled";
    public static final String LAST_CONTACTED_DATE    = "Agent Last Started";
    public static final String LAST_CHECKIN_DATE      = "Last Check-in";
    public static final String HARD_QUOTA             = "Hard limit (MB)";
    public static final String SOFT_QUOTA             = "Soft limit (MB)";
    public static final int QUOTA_LENGTH              = 5;
    
    private static final String LAST_BACKUP_DATE        = "Last Successful Backup";
    private static final String GROUP_LIST              = "Groups";
    public static final String OVERRIDE_DATASET         = "Override Group Dataset";
    private static final String DATASET                 = "Dataset Name";
    private static final String OVERRIDE_RETENTION      = "Override Group Retention";
    private static final String RETENTION               = "Retention Policy";
    private static final String ALLOW_OVERTIME          = "Overtime";
    private static final String RESTORE_ONLY            = "Restore Only";
    private static final String CONTACT_NAME            = "Contact Name";
    private static final String CONTACT_EMAIL           = "Contact Email";
    private static final String CONTACT_PHONE           = "Contact Phone";
    private static final String CONTACT_LOCATION        = "Contact Location";
    private static final String CONTACT_NOTES           = "Contact Notes";

    // Position of rows on this table
    private static final int ROW_NAME             = 0;
    private static final int ROW_DOMAIN           = ROW_NAME + 1;
    private static final int ROW_OPERATING_SYSTEM = ROW_NAME + 2;
    private static final int ROW_DESCRIPTION      = ROW_NAME + 3;
    private static final int ROW_PAGE_ENABLED     = ROW_NAME + 4;
    private static final int ROW_PAGE_ADDRESS     = ROW_NAME + 5;
    private static final int ROW_PAGE_PORT        = ROW_NAME + 6;
    private static final int ROW_PAGE_ADDRESS_LOCKED = ROW_NAME + 7;
    private static final int ROW_AGENT_VERSION    = ROW_NAME + 8;
    private static final int ROW_CID_NUM          = ROW_NAME + 9;
    private static final int ROW_CID_ASSIGNED_DATE = ROW_NAME + 10;
    private static final int ROW_REGISTERED       = ROW_NAME + 11;
    private static final int ROW_REGISTERED_DATE  = ROW_NAME + 12;
    private static final int ROW_DISABLED         = ROW_NAME + 13;
    private static final int ROW_LAST_CONTACTED_DATE = ROW_NAME + 14;
    private static final int ROW_LAST_CHECKIN_DATE= ROW_NAME + 15;
    private static final int ROW_GROUP_LIST       = ROW_NAME + 16;
    private static final int ROW_OVERRIDE_DATASET = ROW_NAME + 17;
    private static final int ROW_DATASET          = ROW_NAME + 18;
    private static final int ROW_OVERRIDE_RETENTION = ROW_NAME + 19;
    private static final int ROW_RETENTION        = ROW_NAME + 20;
    private static final int ROW_ALLOW_OVERTIME   = ROW_NAME + 21;
    private static final int ROW_RESTORE_ONLY     = ROW_NAME + 22;
    private static final int ROW_ENCRYPTION       = ROW_NAME + 23;
    private static final int ROW_OVERRIDE_ENCRYPTION = ROW_NAME + 24;

    
    /**
     *  Constructor.
     */
    public ClientPropertyTable(ClientDescriptor node) {
        // The model is set only after super() returns, because the rows need the descriptor passed
        // to this constructor.
        super();

        // Each element of the vector is an Object[] of {label, value}, one per table row, in the
        // order they were added.
        Vector<Object> v = getPropertiesTableData(node);
        MCPropertyValueTableModel tm = new MCPropertyValueTableModel(v);
        setModel(tm);

        // The renderer is added to both columns so Yes/No text, the bold first row and the
        // tooltips apply to labels and values alike.
        TableColumnModel cm = getColumnModel();
        MyTCRenderer r = new MyTCRenderer();
        cm.getColumn(1).setCellRenderer(r);
        cm.getColumn(0).setCellRenderer(r);
    }

    /**
     * Replace data in  this table with values for new Client Node
     * @param node Client Node whose values are to be displayed on this tab
     */
    public void replaceData(ClientDescriptor node) {
        // Rebuilds the rows the same way the constructor does, so conditional rows appear or
        // disappear to match the new client.
        Vector<Object> v = getPropertiesTableData(node);
        super.replaceData(v);
    }

    /**
     * Adds rows in a fixed order, with some rows present only under conditions; returns an empty
     * vector when the extended-info lookup fails or the descriptor is null.
     */
    private Vector<Object> getPropertiesTableData(ClientDescriptor d) {
        Vector<Object> v = new Vector<Object>();
        ClientEx ex = null;
        try {
            // If this lookup throws, the handler is called and an empty vector is returned, so
            // the table shows no rows.
            ex = Proxy.getClientInstance().getExtendedInfo(d);
        }
        catch (Exception e){
            MCExceptionHandler.handleException(this, e);
            return v;
        }

        // With a null descriptor the rows are skipped and the empty vector is returned.
        if (null != d) {
            v.add(new Object[] { NAME, d.getDisplayNodeName()});
            
            /* The domain row is left out if the name can't be resolved */
            try {
                // If resolving the fully qualified name throws, the row is dropped silently and
                // every later row moves up one place.
                String domain = d.getFqName();            
                v.add(new Object[] { DOMAIN, domain});
            } 
            catch (Exception e) {
                // Do Nothing
            }

            // From here on most values come from the extended info, while enabled, registered and
            // the override flags come from the descriptor itself.
            v.add(new Object[] { OPERATING_SYSTEM, ex.OS_TYPE });
            // The label asks whether detection is automatic, so the locked flag is inverted:
            // locked true is shown as No.
            v.add(new Object[] { PAGE_ADDRLOCKED, new Boolean(!ex.bPageAddrLocked) });
            v.add(new Object[] { PAGE_ENABLED, new Boolean(ex.canPage) });
            v.add(new Object[] { PAGE_ADDRESS, ex.pageAddress });
            v.add(new Object[] { PAGE_PORT, ex.pagePort });
            v.add(new Object[] { AGENT_VERSION, ex.agentVersion });
            v.add(new Object[] { CID_NUM, ex.ID() });
            // Timestamps are epoch milliseconds; a value of 0 becomes an empty cell through
            // longDateToStr.
            v.add(new Object[] { CID_ASSIGNED_DATE, longDateToStr(ex.initDate) });
            v.add(new Object[] { REGISTERED, new Boolean(d.registered) });
            v.add(new Object[] { REGISTERED_DATE, longDateToStr(ex.registrationDate) });
            // The descriptor stores enabled, but the row asks whether the client is disabled, so
            // the flag is inverted: enabled true is shown as No.
            v.add(new Object[] { DISABLED, new Boolean(!d.enabled) });
            v.add(new Object[] { LAST_CONTACTED_DATE, longDateToStr(ex.lastContactDate) });
            v.add(new Object[] { LAST_CHECKIN_DATE, longDateToStr(ex.lastCheckinDate) });
            v.add(new Object[] { OVERRIDE_DATASET, new Boolean(d.useClientDS) });
            v.add(new Object[] { ALLOW_CLIENT_ADD_TO_DATASET,
                                 new Boolean(d.getAllowClientAddToDataset())});
            v.add(new Object[] { ALLOW_CLIENT_OVERRIDE_SCHEDULE,
                                 new Boolean(d.getAllowClientOverrideSchedule())});
            // Quotas are boxed as Integer so the renderer prints them with toString.
            v.add(new Object[] { HARD_QUOTA, new Integer(d.getHardQuota()) });
            v.add(new Object[] { SOFT_QUOTA, new Integer(d.getSoftQuota()) });
            try {
                // With no dataset id the row reads N/A instead of a name; if looking up the name
                // throws, the handler is called, no dataset row is added and the remaining rows
                // still follow.
                if (null != d.getDatasetId()) {
                    v.add(new Object[] { DATASET, d.getFullyQualifiedDatasetName() });
                } else {
                    v.add(new Object[] { DATASET, "N/A" });
                }
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }
            v.add(new Object[] { OVERRIDE_RETENTION, new Boolean(d.useClientRetention) });
            v.add(new Object[] { RETENTION, d.getFullyQualifiedRetentionName() });
            v.add(new Object[] { ALLOW_OVERTIME, d.getOvertimeOption().getDisplayName() });
            v.add(new Object[] { RESTORE_ONLY, new Boolean(d.restoreOnly) });
            // The two encryption rows are added only when the global option is on.
            if (MCGlobals.include_encryption_option) {
                v.add(new Object[] { ENCRYPTION, d.getEncryptionMethod().getName() });
                v.add(new Object[] { OVERRIDE_ENCRYPTION, new Boolean(d.getEncryptionOverride())});
            }
            // SCC Properties
            v.add(new Object[] { ALLOW_SCC_SNAPUPS, new Boolean(d.getAllowSccSnapups())});
            // The file-selection and retention rows follow only when client-initiated backups are
            // allowed, which is why the renderer matches these labels by text and not by row
            // index.
            if (d.getAllowSccSnapups()) {
                v.add(new Object[] { ALLOW_SCC_SNAPUP_FILE_SELECTION, new Boolean(d.getAllowFileSelectionOnSccSnapups())});
                v.add(new Object[] { OVERRIDE_SCC_RETPOL, new Boolean(d.getOverrideStandardSccRetpol())});
            }
            
            // Only the three proxy client types get the job-limit row; for them the descriptor is
            // cast to ProxyClientDescriptor.
            if (d.getClientType().equals(ClientTypeEnum.VPROXY) ||
                d.getClientType().equals(ClientTypeEnum.VPROXY_REGULAR) ||
                d.getClientType().equals(ClientTypeEnum.VPROXY_VCD_VAPP)) {
                ProxyClientDescriptor proxyD = (ProxyClientDescriptor)d;
                v.add(new Object[] { MAX_JOB_PER_PROXY, proxyD.getMaxActiveJobs() });
            }
            
            // The contact rows always come last and are added for every non-null descriptor.
            v.add(new Object[] { CONTACT_NAME, d.getContactName() });
            v.add(new Object[] { CONTACT_PHONE, d.getContactPhone() });
            v.add(new Object[] { CONTACT_EMAIL, d.getContactEmail() });
            v.add(new Object[] { CONTACT_LOCATION, d.getContactLocation() });
            v.add(new Object[] { CONTACT_NOTES, d.getContactNotes() });
        }
        return v;
    }
    
    /**
     * Converts epoch milliseconds to display text, treating 0 as no date; for example 0 gives an
     * empty string, and any other value is formatted by MCDateFormat.
     */
    public static String longDateToStr(long milliSeconds) {
        if ( milliSeconds != 0 )    {
            Date  d = new Date(milliSeconds);
            return MCDateFormat.formatForDisplay(d);
        }
        else {
            return "";
        }
    }

    /**
     *  Renders booleans as Yes/No and shows the first row in bold.
     */
    private class MyTCRenderer extends DefaultTableCellRenderer {
        JCheckBox checkBox = new JCheckBox();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            String str = null;

            // A Boolean value becomes Yes or No; any other value uses its toString, and null
            // becomes an empty string.
            if (value instanceof Boolean) {
                Boolean b = (Boolean)value;
                if (b)
                    str = "Yes";
                else
                    str = "No";
            }
            else {
                str = (value == null ? "" : value.toString());
            }

            // The base renderer returns itself and resets its font from the table on each call, so
            // the bold font set below applies only to row 0.
            Component c = super.getTableCellRendererComponent(table, str, isSelected, hasFocus,
                                                              row, column);

            // Row 0 is the client name whenever the table has rows.
            if (row == 0)
                c.setFont(MCResource.getBoldTableFont());
            
            // Tooltips are set only on label cells; the cast holds because
            // DefaultTableCellRenderer is a JLabel.
            if (column == 0) {
            	JLabel lbl = (JLabel)c;
            	
            	// Rows shift with optional entries, so match on the label
            	if (ALLOW_SCC_SNAPUPS.equals(value)) {
            		lbl.setToolTipText(TT_ALLOW_SCC_SNAPUPS);
            	} else if (ALLOW_SCC_SNAPUP_FILE_SELECTION.equals(value)) {
            		lbl.setToolTipText(TT_ALLOW_SCC_SNAPUP_FILE_SELECTION);
            	} else if (OVERRIDE_SCC_RETPOL.equals(value)) {
            		lbl.setToolTipText(TT_OVERRIDE_SCC_RETPOL);
            	} else {
            		// The same renderer instance draws every cell and the base call does not reset
            		// the tooltip, so it must be cleared here or the last CIS tooltip would carry
            		// over to other labels.
            		lbl.setToolTipText(null);
            	}
            }
            
            return c;
        }
    }
}
