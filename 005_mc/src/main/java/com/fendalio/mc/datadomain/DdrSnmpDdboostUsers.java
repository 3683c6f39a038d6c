package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The user table is read once at construction.
 */
public class DdrSnmpDdboostUsers extends DdrSnmpTableData {

	// DD Boost user table entry
	public static String ddboostUsersOid = "1.3.6.1.4.1.19746.1.12.1.4.1";
	// Index is column 1.
	public static OID ddboostUsersIndex =
			new OID(ddboostUsersOid + ".1");
	// Properties:
	public static OID ddboostUsersName =
			new OID(ddboostUsersOid + ".2");

	/**
	 * The single column means each row's [0] holds the user name.
	 */
	public static OID[] ddboostUsersOidArr = {
	        ddboostUsersName,        // table column
	};

	// Private var
	private ArrayList<Variable[]> ddboostUsersData = new ArrayList<Variable[]>();
	/**
	 * Stays true until getDdboostUsers sees at least one row.
	 */
	private boolean noData = true;


	// Note:
	// In the results, the index is eliminated. The values are listed in the same order as the
	// specified oids.
	// <index_OID> <vb1 value>
	// <index_OID> <vb1 value>
	// Example:
	// ddboostUsersData[n][0] => ddboostUsersName' value
	public DdrSnmpDdboostUsers(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig) {
		super(ddrHost, port, strCommunity, ddrSnmpGetConfig, ddboostUsersOid);
		this.ddboostUsersData = getTableData(ddboostUsersOidArr);

	}

	public ArrayList<Variable[]> getDdboostUsersData() {
		return ddboostUsersData;
	}

	public boolean isNoData() {
		return noData;
	}

	/**
	 * Returns names in row order and keeps duplicates. Null rows, null values and empty names are
	 * skipped. After an exception, the names collected so far are returned.
	 */
	public ArrayList<String> getDdboostUsers() {
		ArrayList<String> users = new ArrayList<String>();
		try {
			if ((null != this.ddboostUsersData) && (!this.ddboostUsersData.isEmpty())) {
				this.noData = false;

				for (Variable[] vbArr : this.ddboostUsersData) {
					if ((null != vbArr) && (0 != vbArr.length) && (null != vbArr[0])) {
						String name = vbArr[0].toString(); // ddboostUsersName
						if ((null != name) && (0 < name.length())) {
							users.add(name);
						}
					}
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
		return users;
	}
}
