package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.HashMap;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The named-option table is read once at construction. Each getter parses the cached rows again.
 */
public class DdrSnmpDdboostOptions extends DdrSnmpTableData {

	// DD Boost named option table entry
	public static String snmpDdboostOptionsOid = "1.3.6.1.4.1.19746.1.12.9.1.1";
	// Index is column 1.
	public static OID snmpDdboostOptionsIndex =
			new OID(snmpDdboostOptionsOid + ".1");
	// Properties:
	public static OID snmpDdboostOptionsName =
			new OID(snmpDdboostOptionsOid + ".2");
	public static OID snmpDdboostOptionsStatus =
			new OID(snmpDdboostOptionsOid + ".3");

	/**
	 * The order fixes the positions in each row: [0] is the name and [1] is the status. Reordering
	 * this array shifts both.
	 */
	public static OID[] snmpDdboostOptionsOidArr = {
	        snmpDdboostOptionsName,        // table column
	        snmpDdboostOptionsStatus,      // table column
	};

	// Private var
	private ArrayList<Variable[]> snmpDdboostOptionsData = new ArrayList<Variable[]>();
	/**
	 * Stays true until getSnmpDdboostOptionsInfo sees at least one row, so isNoData only means
	 * something after that call.
	 */
	private boolean noData = true;

	// Private var
	private static final String DDBOOST_OPTION = "distributed-segment-processing";

	// Note:
	// In the results, the index is eliminated. The values are listed in the same order as the
	// specified oids.
	// <index_OID> <vb1 value> <vb2 value>
	// <index_OID> <vb1 value> <vb2 value>
	// Example:
	// snmpDdboostOptionsData[n][0] => snmpDdboostOptionsName' value
	// snmpDdboostOptionsData[n][1] => snmpDdboostOptionsStatus' value
	public DdrSnmpDdboostOptions(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig) {
		super(ddrHost, port, strCommunity, ddrSnmpGetConfig, snmpDdboostOptionsOid);
		this.snmpDdboostOptionsData = getTableData(snmpDdboostOptionsOidArr);

	}

	public ArrayList<Variable[]> getSnmpDdboostOptionsData() {
		return snmpDdboostOptionsData;
	}

	public boolean isNoData() {
		return noData;
	}

	/**
	 * Builds a map from option name to status. Rows shorter than two, or with a null name, are
	 * skipped. A null or non-numeric status becomes 0. For duplicate names the last row wins.
	 * Example: row ["distributed-segment-processing", "1"] gives that key the value 1.
	 */
	public HashMap<String, Integer> getSnmpDdboostOptionsInfo() {
		HashMap<String, Integer> ret = new HashMap<String, Integer>();
		try {
			if ((null != this.snmpDdboostOptionsData) && (!this.snmpDdboostOptionsData.isEmpty())) {
				this.noData = false;

				for (Variable[] vbArr : this.snmpDdboostOptionsData) {
					if ((null != vbArr) && (2 <= vbArr.length) && (null != vbArr[0])) {
						String name = vbArr[0].toString(); // snmpDdboostOptionsName
						int status = 0;                    // snmpDdboostOptionsStatus, 0 if missing or not a number
						if ((null != name) && (0 < name.length())) {
							try {
								if (null != vbArr[1]) {
									status = Integer.parseInt(vbArr[1].toString());
								}
							} catch (NumberFormatException nfe) {
								status = 0;
							}
						}

						// A row with an empty name is still stored, with status 0.
						ret.put(name, new Integer(status));
					}
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
		return ret;
	}

	// Get the status of the given option name.
	// null => not found
	public Integer getSnmpDdboostOptionsStatus(String option) {
		if ((null != option) && (0 < option.length())) {
			HashMap<String, Integer> ddboostOptions = getSnmpDdboostOptionsInfo();
			if ((null != ddboostOptions) && (!ddboostOptions.isEmpty())) {
				return ddboostOptions.get(option);
			}
		}

		return null;
	}

	// Check if the given option name is enabled.
	public boolean isDdboostOptionEnabled(String option) {
		Integer status = getSnmpDdboostOptionsStatus(option);
		if (null == status) {
			return false;
		} else if (1 == status.intValue()) {
			return true;
		}

		return false;
	}

	// Check if "distributed-segment-processing" is enabled.
	public boolean isDdboostOptionEnabled() {
		return isDdboostOptionEnabled(DDBOOST_OPTION);
	}

	// Get the status of the given option.
	public DdrBoostOptionEnum getDdboostOption(String option) {
		Integer status = getSnmpDdboostOptionsStatus(option);
		if (null == status) {
			return DdrBoostOptionEnum.NOTAVAILABLE;
		} else if (1 == status.intValue()) {
			return DdrBoostOptionEnum.ENABLED;
		}

		return DdrBoostOptionEnum.DISABLED;
	}

	// Get the status of the "distributed-segment-processing".
	public DdrBoostOptionEnum getDdboostOption() {
		return getDdboostOption(DDBOOST_OPTION);
	}
}
