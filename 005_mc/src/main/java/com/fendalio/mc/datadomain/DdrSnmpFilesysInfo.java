package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The table's column numbers differ by DDOS version, so the OID array is chosen per version before
 * the table is read.
 */
public class DdrSnmpFilesysInfo extends DdrSnmpTableData {

	// File system space table
	public static String fileSystemSpaceOid = "1.3.6.1.4.1.19746.1.3.2.1.1";

	// Index is column 1.
	// Properties: the columns depend on the DDOS version.
	// The V49 columns start at column 3, the V50 columns start at column 2.
	public static OID fileSystemResourceName_V49 =
			new OID(fileSystemSpaceOid + ".3");
	public static OID fileSystemSpaceSize_V49 =
			new OID(fileSystemSpaceOid + ".4");
	public static OID fileSystemSpaceUsed_V49 =
			new OID(fileSystemSpaceOid + ".5");
	public static OID fileSystemSpaceAvail_V49 =
			new OID(fileSystemSpaceOid + ".6");
	public static OID fileSystemPercentUsed_V49 =
			new OID(fileSystemSpaceOid + ".7");

	public static OID[] fileSystemSpaceOidArr_V49 = {
	        fileSystemResourceName_V49,        // table column
	        fileSystemSpaceSize_V49,           // table column
	        fileSystemSpaceUsed_V49,           // table column
	        fileSystemSpaceAvail_V49,          // table column
	        fileSystemPercentUsed_V49,         // table column
	};

	// Ver. 50
	public static OID fileSystemResourceName_V50 =
			new OID(fileSystemSpaceOid + ".2");
	public static OID fileSystemSpaceSize_V50 =
			new OID(fileSystemSpaceOid + ".3");
	public static OID fileSystemSpaceUsed_V50 =
			new OID(fileSystemSpaceOid + ".4");
	public static OID fileSystemSpaceAvail_V50 =
			new OID(fileSystemSpaceOid + ".5");
	public static OID fileSystemPercentUsed_V50 =
			new OID(fileSystemSpaceOid + ".6");

	public static OID[] fileSystemSpaceOidArr_V50 = {
	        fileSystemResourceName_V50,        // table column
	        fileSystemSpaceSize_V50,           // table column
	        fileSystemSpaceUsed_V50,           // table column
	        fileSystemSpaceAvail_V50,          // table column
	        fileSystemPercentUsed_V50,         // table column
	};

	// Version 5.1 and on, copied from V49 in the constructor
	public static OID[] fileSystemSpaceOidArr_V51 = null;
	// Version 5.2 and on, copied from V49 in the constructor
	public static OID[] fileSystemSpaceOidArr_V52 = null;


	// Private var
	private ArrayList<Variable[]> fileSystemSpaceData = new ArrayList<Variable[]>();
	private boolean noData = true;


	// Note:
	// In the results, the index is eliminated. The values are listed in the same order as the
	// specified oids.
	// <index_OID> <vb1 value> <vb2 value>
	// <index_OID> <vb1 value> <vb2 value>
	// Example:
	// fileSystemSpaceData[n][0] => fileSystemResourceName' value
	// fileSystemSpaceData[n][1] => fileSystemSpaceSize' value
	// fileSystemSpaceData[n][2] => fileSystemSpaceUsed' value
	// fileSystemSpaceData[n][3] => fileSystemSpaceAvail' value
	// fileSystemSpaceData[n][4] => fileSystemPercentUsed' value
	//
	// DDOS 5.0.x uses the V50 columns, all other versions use the V49 columns.
	public DdrSnmpFilesysInfo(String ddrHost, int port, String strCommunity, String Ddos,
			DdrSnmpGetConfig ddrSnmpGetConfig) {
		super(ddrHost, port, strCommunity, ddrSnmpGetConfig, fileSystemSpaceOid);

		// Create 5.1 OID array.
		int len51 = fileSystemSpaceOidArr_V49.length;
		fileSystemSpaceOidArr_V51 = new OID[len51];
		System.arraycopy(fileSystemSpaceOidArr_V49, 0,
				fileSystemSpaceOidArr_V51, 0, len51);

		// Create 5.2 OID array.
		fileSystemSpaceOidArr_V52 = new OID[len51];
		System.arraycopy(fileSystemSpaceOidArr_V49, 0,
				fileSystemSpaceOidArr_V52, 0, len51);

		String version50 = "5.0.0";
		DdosVersion ddosVersion50 = new DdosVersion(version50);
		String version51 = "5.1.0";
		DdosVersion ddosVersion51 = new DdosVersion(version51);
		String version52 = "5.2.0";
		DdosVersion ddosVersion52 = new DdosVersion(version52);
		String version53 = "5.3.0";
		DdosVersion ddosVersion53 = new DdosVersion(version53);
		DdosVersion curDdosVersion = new DdosVersion(Ddos); // Current DDOS Version

		// Need to check the version before calling getTableData().
		OID[] fileSystemSpaceOidArr = fileSystemSpaceOidArr_V49;
		if (0 <= curDdosVersion.compareTo(ddosVersion53)) {
			fileSystemSpaceOidArr = fileSystemSpaceOidArr_V52;
		} else if (0 <= curDdosVersion.compareTo(ddosVersion52)) {
			fileSystemSpaceOidArr = fileSystemSpaceOidArr_V52;
		} else if (0 <= curDdosVersion.compareTo(ddosVersion51)) {
			fileSystemSpaceOidArr = fileSystemSpaceOidArr_V51;
		} else if (0 <= curDdosVersion.compareTo(ddosVersion50)) {
			fileSystemSpaceOidArr = fileSystemSpaceOidArr_V50;
		}

		// Must run after the version selection, because the row positions follow the chosen array.
		this.fileSystemSpaceData = getTableData(fileSystemSpaceOidArr);
	}

	public ArrayList<Variable[]> getFileSystemSpaceData() {
		return fileSystemSpaceData;
	}

	public boolean isNoData() {
		return noData;
	}

	public ArrayList<DdrFilesysInfo> getFilesysSpaceInfo() {
		ArrayList<DdrFilesysInfo> retArr = new ArrayList<DdrFilesysInfo>();
		try {
			if ((null != this.fileSystemSpaceData) && (!this.fileSystemSpaceData.isEmpty())) {
				// Set only when at least one row came back.
				this.noData = false;
				for (Variable[] vbArr : this.fileSystemSpaceData) {
					DdrFilesysInfo ddrSFInfo = new DdrFilesysInfo();

					// The resource name is the first item in the array list.
					ddrSFInfo.setResourceName((null != vbArr[0])?vbArr[0].toString():"");

					// Note: The rest items are depended on DDOS version.
					for (int i = 1; i < vbArr.length; i++) {
						double dCol = 0;

						// Default to 0 on a parsing error.
						try {
							if (null != vbArr[i]) {
								// Values are parsed from text, e.g. "123.5" gives 123.5.
								dCol = Double.parseDouble(vbArr[i].toString());
							}
						} catch (NumberFormatException nfe) {
							dCol = 0;
						}

						switch(i) {
						// The column is depended on DDOS version, so cannot use the column number here.
						case 1: // fileSystemSpaceSize
							ddrSFInfo.setSizeGiB(dCol);
							break;
						case 2: // fileSystemSpaceUsed
							ddrSFInfo.setUsedGiB(dCol);
							break;
						case 3: // fileSystemSpaceAvail
							ddrSFInfo.setAvailGiB(dCol);
							break;
						case 4: // fileSystemPercentUsed
							ddrSFInfo.setUsePercentage(dCol);
							break;
						}
					}

					retArr.add(ddrSFInfo);
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
		return retArr;
	}
}
