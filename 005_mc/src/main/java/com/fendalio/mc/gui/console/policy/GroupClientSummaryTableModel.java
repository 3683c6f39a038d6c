/*
 * Supplies a read-only, 13-column table of group members, one row for each member that is not
 * restore-only; each row holds the member, its group descriptor and the group's description.
 * populateCells() rebuilds the rows from every group the backup-restore manager lists for the
 * console domain, while populateCells(GroupDescriptor) and refresh limit them to one group. Both
 * build a new row vector, fire a data-changed event and pass any exception to MCExceptionHandler.
 * getValueAt(row) and getGroupDescriptorAt take a view row and map it through the TableSorter set
 * by setSorter before reading the rows.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class GroupClientSummaryTableModel extends AbstractTableModel {

	private TableSorter sorter;

	/**
	 * Column indexes. colNames, colTypes, toolTipStr and the switch in getValueAt are all indexed
	 * by them, so they must run from 0 to CNT-1 with no gaps.
	 */
	public static final int NAME = 0;
	public static final int GROUP = 1;
	public static final int PLUGIN = 2;
	public static final int DISABLED = 3;
	public static final int OS = 4;
	public static final int OVERRIDE_DATASET = 5;
	public static final int DATASET = 6;
	public static final int OVERRIDE_RETENTION = 7;
	public static final int RETENTION = 8;
	public static final int OVERRIDE_ENCRYPTION = 9;
	public static final int ENCRYPTION_METHOD = 10;
	public static final int OVERRIDE_SCHEDULE = 11;
	public static final int ALLOW_OVERTIME = 12;

	private static final int CNT = 13;

	private final String[] colNames = new String[CNT];

	private final Class[] colTypes = new Class[CNT];

	private Vector<Row> data;

	/**
	 * One tooltip for each column in index order; for example, index 5 is OVERRIDE_DATASET and
	 * reads "Override Group Dataset", while columns without an override have an empty string.
	 */
	String[] toolTipStr = { "", "", "", "", "", "Override Group Dataset", "",
			"Override Group Retention", "", "Override Encryption", "",
			"Override Group Schedule", "" };

	/**
	 * plugin is set only by the three-argument constructor; the populate methods use the
	 * two-argument one, so rows built in this class have a null plugin.
	 */
	class Row {
		public GroupMemberDescriptor member;
		public String group;
		public GroupDescriptor gd;
		public PluginInfo plugin;

		public Row(GroupMemberDescriptor gmd, GroupDescriptor gd) {
			this.member = gmd;
			this.gd = gd;
			this.group = gd.description;
		}

		public Row(GroupMemberDescriptor gmd, GroupDescriptor gd, PluginInfo p) {
			this.member = gmd;
			this.gd = gd;
			this.group = gd.description;
			this.plugin = p;
		}
	}

	public GroupClientSummaryTableModel() {
		this.data = new Vector<Row>();
		myInit();
	}

	/**
	 * Starts with no rows, which remain if the member fetch fails.
	 */
	public GroupClientSummaryTableModel(GroupDescriptor gd) {
		this.data = new Vector<Row>();
		populateCells(gd);
		myInit();
	}

	private void myInit() {
		colNames[NAME] = " \nClient";
		colNames[GROUP] = " \nGroup";
		colNames[DISABLED] = " \nDisabled";
		colNames[OS] = "Operating\nSystem";
		colNames[OVERRIDE_DATASET] = "Override\nDataset";
		colNames[DATASET] = " \nDataset";
		colNames[OVERRIDE_RETENTION] = "Override\nRetention";
		colNames[RETENTION] = " \nRetention";
		colNames[PLUGIN] = " \nPlug-ins";
		colNames[OVERRIDE_ENCRYPTION] = "Override\nEncryption";
		colNames[ENCRYPTION_METHOD] = "Encryption\nMethod";
		colNames[OVERRIDE_SCHEDULE] = "Override\nSchedule";
		colNames[ALLOW_OVERTIME] = " \nOvertime";

		colTypes[NAME] = String.class;
		colTypes[GROUP] = String.class;
		colTypes[DISABLED] = Boolean.class;
		colTypes[OS] = String.class;
		colTypes[OVERRIDE_DATASET] = Boolean.class;
		colTypes[DATASET] = String.class;
		colTypes[OVERRIDE_RETENTION] = Boolean.class;
		colTypes[RETENTION] = String.class;
		colTypes[PLUGIN] = Integer.class;
		colTypes[OVERRIDE_ENCRYPTION] = Boolean.class;
		colTypes[ENCRYPTION_METHOD] = String.class;
		colTypes[OVERRIDE_SCHEDULE] = Boolean.class;
		colTypes[ALLOW_OVERTIME] = String.class;
	}

	public Object getValueAt(int row, int col) {
		// row is a model index here; the sorter maps view rows before Swing calls this method.
		Row r = data.get(row);
		GroupMemberDescriptor m = r.member;
		switch (col) {
		case NAME:
			return m.getFullyQualifiedDisplayName();

		case GROUP:
			// Joins the trimmed domain and the group description with exactly one slash: domain
			// "a" or "a/" with group "g" both give "a/g".
			String fullName = r.gd.domain.trim();
			if (!fullName.endsWith("/")) {
				fullName += "/";
			}
			return fullName + r.group;
		case PLUGIN:
			return m.getPlugins();
		case DISABLED:
			// Inverts getEnabled, so the column reads true for a member that is not enabled.
			return new Boolean(!m.getEnabled());
		case OS:
			return m.getOsType();
		case DATASET:
			return m.getFullyQualifiedDatasetName();
		case OVERRIDE_DATASET:
			// True only when the member has a dataset ID of its own; a null or empty ID gives
			// false.
			return ((m.getDatasetId() == null) || m.getDatasetId().isEmpty()) ? false
					: true;
		case RETENTION:
			return m.getFullyQualifiedRetentionName();
		case OVERRIDE_RETENTION:
			return m.getUseClientRetention();
		case OVERRIDE_ENCRYPTION:
			return m.getUseClientEncryption();
		case ENCRYPTION_METHOD:
			if (null != m.getEncryptionMethod()) {
				return m.getEncryptionMethod().getName();
			} else {
				// Members with no encryption method show "N/A" instead of a name.
				return "N/A";
			}
		case OVERRIDE_SCHEDULE:
			return m.getUseClientSchedule();
		case ALLOW_OVERTIME:
			return m.getOvertimeOption().getDisplayName();
		}
		// Column indexes outside the switch give null.
		return null;
	}

	public int getRowCount() {
		return data.size();
	}

	public int getColumnCount() {
		return colNames.length;
	}

	public String getColumnName(int col) {
		return colNames[col];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Class<?> getColumnClass(int col) {
		return colTypes[col];
	}

	public void refresh(GroupDescriptor gd) {
		populateCells(gd);
	}

	public void populateCells(GroupDescriptor gd) {
		try {
			// The members are fetched before data is replaced, so if the fetch throws, the
			// previous rows stay in place.
			Vector members = Proxy.getClientInstance().getGroupMembers(gd);
			Iterator it = members.iterator();
			data = new Vector<Row>();
			GroupMemberDescriptor gmd;
			while (it.hasNext()) {
				gmd = (GroupMemberDescriptor) it.next();
				// Restore-only members get no row, so the row count can be smaller than the number
				// of members the server returns.
				if (gmd.getRestoreOnly() == false) {
					data.add(new Row(gmd, gd));
				}
			}
			fireTableDataChanged();
		} catch (Exception e) {
			MCExceptionHandler.handleException(e);
		}
	}

	public void populateCells() {

		Logger.getLogger(this.getClass().getName()).fine(
				"Refreshing clients summaries...");
		try {
			GroupDescriptor gd;
			// Fetches the groups for the console's current domain, then one member fetch for each
			// group, and adds rows group by group in the order the lists return them.
			Vector groups = Proxy.getBackupRestoreManagerInstance()
					.getGroupListInclusive(MCGlobals.getDomainName());
			Iterator it = groups.iterator();
			data = new Vector<Row>();
			GroupMemberDescriptor gmd;
			while (it.hasNext()) {
				gd = (GroupDescriptor) it.next();
				Vector members = Proxy.getClientInstance().getGroupMembers(gd);
				Iterator it2 = members.iterator();
				while (it2.hasNext()) {
					gmd = (GroupMemberDescriptor) it2.next();
					if (gmd.getRestoreOnly() == false) {
						data.add(new Row(gmd, gd));
					}
				}
			}
			fireTableDataChanged();
		}

		catch (Exception e) {
			MCExceptionHandler.handleException(e);
		}
	}

	/**
	 * Takes a view row; when a sorter is set, sorter.getIndex turns it into the model index used
	 * to read data. Empty data or a negative row gives null.
	 */
	public Object getValueAt(int row) {
		if (data.size() == 0 || row < 0) {
			return null;
		}
		Row info;
		if (sorter != null) {
			int viewRow = sorter.getIndex(row);
			info = data.get(viewRow);
		} else {
			info = data.get(row);
		}

		return info.member;
	}

	/**
	 * Uses the same view-to-model lookup as getValueAt(int) but returns the row's group
	 * descriptor, which GroupClientSummaryPanel casts to GroupDescriptor.
	 */
	public Object getGroupDescriptorAt(int row) {
		Row info;
		if (data.size() == 0 || row < 0) {
			return null;
		}
		if (sorter != null) {
			int viewRow = sorter.getIndex(row);
			info = data.get(viewRow);
		} else {
			info = data.get(row);
		}

		return info.gd;
	}

	public void setSorter(TableSorter sorter) {

		// Without this call, row lookups treat view rows as model rows, which only holds while the
		// table is unsorted.
		this.sorter = sorter;
	}
}
