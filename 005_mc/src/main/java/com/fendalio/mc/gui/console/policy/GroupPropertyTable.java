/*
 * Shows a GroupDescriptor as a two-column table of property labels and values. The constructor and
 * replaceData both build rows with getPropertiesTableData, so a different descriptor is shown by
 * calling replaceData rather than by building a new table. Boolean values are drawn by
 * ConvertCheckTableCellRenderer.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.ConvertCheckTableCellRenderer;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;

import java.util.Vector;

public class GroupPropertyTable extends MCPropertyValueTable {	
	
    private static final String GROUP_NAME     = "Group Name";
    private static final String GROUP_PRIORITY = "Group Priority";
    private static final String FAILED_STOP    = "Failed Stop";
    private static final String RETRY_COUNT    = "Retry Count";
    private static final String TIMEOUT        = "Timeout";
    private static final String GROUP_STATE = "Disabled";
    private static final String SKIP_NEXT   = "Skip Next";
    private static final String RUN_ONCE    = "Run Once";
    private static final String TARGET_DPN = "Target DPN";
    private static final String DATASET_NAME = "Dataset Name";
    private static final String SCHEDULE_NAME = "Schedule Name";
    private static final String RETENTION = "Retention Policy";
    private static final String GROUP_DOMAIN = "Domain";
    /**
     * Taken from EncryptionPanel so this row uses the same text as the encryption panel.
     */
    private static final String ENCRYPTION = EncryptionPanel.USE_ENCRYPTION;
    
    private static final int ROW_GROUP_NAME         =0;
    private static final int ROW_GROUP_STATE        =1;
    private static final int ROW_SKIP_NEXT          =2;
    private static final int ROW_RUN_ONCE           =3;
    private static final int ROW_DATASET_NAME       =4;
    private static final int ROW_SCHEDULE_NAME      =5;
    private static final int ROW_RETENTION          =6;
	
    public GroupPropertyTable(GroupDescriptor gd)
    {
        super();

        // Each row is an Object pair of label and value, wrapped in MCPropertyValueTableModel.
        Vector<Object> v = getPropertiesTableData(gd);
        MCPropertyValueTableModel tm = new MCPropertyValueTableModel(v);
        
        this.setModel(tm);
	
        this.getColumnModel();
        ConvertCheckTableCellRenderer converCheckRenderer= new ConvertCheckTableCellRenderer();
		// Registered for Boolean cells, which is the type of the Disabled, Skip Next and Run Once
		// values.
		this.setDefaultRenderer(Boolean.class, converCheckRenderer);
    }

    public void replaceData(GroupDescriptor gd) {
    	Vector<Object> v = getPropertiesTableData(gd);
    	super.replaceData(v);
    }


    /**
     * A null descriptor yields an empty vector, which empties the table. Otherwise eight rows in
     * fixed order: name, domain, disabled, skip next, run once, dataset, schedule, retention, with
     * encryption added as a ninth row when MCGlobals.include_encryption_option is set.
     */
    private Vector<Object> getPropertiesTableData(GroupDescriptor d)
	{
        Vector<Object> v = new Vector<Object>();
	    if (null  != d)
	    {
			v.add(new Object[] { GROUP_NAME, d.description });
			v.add(new Object[] { GROUP_DOMAIN, d.domain });
			// Disabled shows the inverse of gd.enabled, matching how GroupPropertiesBean writes
			// it.
			v.add(new Object[] { GROUP_STATE, new Boolean(!d.enabled) });
			v.add(new Object[] { SKIP_NEXT, new Boolean(d.skipNext) });
			v.add(new Object[] { RUN_ONCE, new Boolean(d.runOnce) });
			v.add(new Object[] { DATASET_NAME, d.getFqDatasetName()});
			v.add(new Object[] { SCHEDULE_NAME, d.getFqScheduleName()});
			v.add(new Object[] { RETENTION, d.getFqPolicyName()});
            if (MCGlobals.include_encryption_option) {
                    v.add(new Object[] { ENCRYPTION, d.getEncryptionMethod().getName()});
            }
		}
		return v;
   }
}
