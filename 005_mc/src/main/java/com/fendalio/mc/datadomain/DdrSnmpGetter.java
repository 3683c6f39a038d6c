/*
 * Reads SNMP values from one host over SNMPv1 or v2c community access: either one scalar by OID,
 * or whole tables walked column by column. A caller first runs initializeSnmp for scalars or
 * initializeSnmpTable for tables. Either one builds the address, transport mapping, community
 * target and Snmp object in order, using state held by the DdrSnmp base class. The getScalarData
 * and getTableData methods then start listening, send through that Snmp object and close it when
 * done. The class also acts as the PDUFactory that SNMP4J's TableUtils uses. That is how a PDU
 * type stored in a field reaches each table request.
 */
package com.fendalio.mc.datadomain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableListener;
import org.snmp4j.util.TableUtils;

public class DdrSnmpGetter extends DdrSnmp implements PDUFactory {
	private Logger logger = Logger.getLogger(getClass().getName());
	private int version = 1; // Default is SNMPv2c.
	/**
	 * 32767 * 2 + 1 = 65535 octets; createTarget passes this to the target as its maximum request
	 * PDU size.
	 */
	private int maxSizeResponsePDU = (Short.MAX_VALUE * 2) + 1; // Max size in octets the sender expects to receive from the receiver.
	private OctetString community = new OctetString("public"); // Community name to use.
	private CommunityTarget target = null; // SNMP community target (SNMP v1 or v2c)
	private Snmp snmpObject = null; // Snmp object used to send PDUs and close transport mapping at the end of the operation.
	private int pduType = PDU.GET; // Default SNMP PDU to send is a GET.
	private DdrSnmpGetConfig ddrSnmpGetConfig = new DdrSnmpGetConfig(); // SNMP getter configuration data.
	/**
	 * Both fields first take the defaults of a freshly made config, and the constructor then
	 * re-reads them from the config it is given.
	 */
	private int retries = ddrSnmpGetConfig.getRetries(); // Maximum number of times to retry.
	private int timeout = ddrSnmpGetConfig.getTimeout(); // Timeout in ms.

	/**
	 * The base class gets the socket timeout. The SNMP request timeout is kept apart in the
	 * timeout field and reaches a target only when initializeSnmp runs.
	 */
	public DdrSnmpGetter(String host, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig) {
		super(host, port, ddrSnmpGetConfig.getSocketTimeout()); // timeout is socket timeout.
		setCommunity(strCommunity);
		this.ddrSnmpGetConfig = ddrSnmpGetConfig;
		retries = ddrSnmpGetConfig.getRetries();
		timeout = ddrSnmpGetConfig.getTimeout();
	}

	public int getVersion() {
		return version;
	}
	public int getRetries() {
		return retries;
	}
	public int getTimeout() {
		return timeout;
	}
	
	public int getMaxSizeResponsePDU() {
		return maxSizeResponsePDU;
	}
	
	public int getMaxTableRows() {
		return ddrSnmpGetConfig.getMaxTableRows();
	}
	
	public String getCommunity() {
		return community.toString();
	}
	public void setCommunity(String strCommunity) {
		OctetString community = new OctetString(strCommunity);
		this.community = community;
	}
	public void setCommunity(OctetString community) {
		this.community = community;
	}
	
	public void setPduType(int pduType) {
		this.pduType = pduType;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setRetries(int retries) {
		this.retries = retries;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setMaxSizeResponsePDU(int maxSizeResponsePDU) {
		this.maxSizeResponsePDU = maxSizeResponsePDU;
	}

	/*
	 * Create the SNMP community target.
	 */
	public boolean createTarget(int timeout) {
		// The timeout parameter, not the field, goes on the target, so the caller chooses between
		// the scalar and the table timeout.
		CommunityTarget targetT = new CommunityTarget();
		targetT.setAddress(address);
		targetT.setCommunity(community);
		targetT.setVersion(version);
		targetT.setRetries(retries);
		targetT.setTimeout(timeout);
		targetT.setMaxSizeRequestPDU(maxSizeResponsePDU);
		target = targetT;
		
		if (null == target) {
			logger.warning("Failed to create SNMP community target. Host=" + host);
		}
		return (null != target);
	}

	public boolean createSnmpObject() {
		snmpObject = new Snmp(transportMapping);
		if (null == snmpObject) {
			logger.warning("Failed to create SNMP object. Host=" + host);
		}
		return (null != snmpObject);
	}
	/**
	 * Steps run in dependency order: the target needs the address, and the Snmp object needs the
	 * transport mapping from the base class. The first step that fails returns false and the later
	 * steps are not run.
	 */
	public boolean initializeSnmp(int timeout) {
		// Create UDP address.
		if (!createAddress()) {
			return false;
		}
		
		// Create transport mapping.
		if (!createTransportMapping()) {
			return false;
		}
		
		// Create SNMP community target (SNMPv1 or v2c).
		if (!createTarget(timeout)) {
			return false;
		}
		
		// Create SNMP object.
		if (!createSnmpObject()) {
			return false;
		}
		
		// Success.
		return true;
	}
	/**
	 * Overwrites the timeout field so that getTimeout and the log messages report the timeout the
	 * target is built with.
	 */
	public boolean initializeSnmp() {
		// Update SNMP object timeout.
		timeout = ddrSnmpGetConfig.getTimeout();
		// Initialize SNMP object
		return initializeSnmp(timeout);
	}
	/**
	 * Tables take their own, separately configured timeout, which also bounds the wait inside
	 * getTableData.
	 */
	public boolean initializeSnmpTable() {
		// Update SNMP object timeout.
		timeout = ddrSnmpGetConfig.getTableDataTimeout();
		// Initialize SNMP object
		return initializeSnmp(timeout);
	}
	
	/**
	 * Returns null when there is no Snmp object, when no reply arrives (SNMP4J gives a null
	 * response on timeout), when the agent reports an error status, or when the reply holds
	 * anything but exactly one binding. Exceptions are logged and also end in null.
	 */
	public org.snmp4j.smi.Variable getScalarData(String oidStr) {
		org.snmp4j.smi.Variable scalarData = null;
		long startTime = System.currentTimeMillis();
		logger.fine("Retrieving SNMP scalar data. Host=" + host + ", OID=" + oidStr + ", retries=" + getRetries() + ", timeout=" + getTimeout() + "ms");
		try {
			String[] statusOidArr = {oidStr};
			ResponseEvent re = getScalarData(statusOidArr);
			if (null != re) {
				PDU pdu = re.getResponse();
				if (null != pdu) {
					if (PDU.noError == pdu.getErrorStatus()) {
						Vector variableBindings = pdu.getVariableBindings();
						if (1 == variableBindings.size()) {
							org.snmp4j.smi.VariableBinding vb = (org.snmp4j.smi.VariableBinding)variableBindings.get(0);
							if (null != vb) {
								scalarData = vb.getVariable();
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			long elapsedTime = System.currentTimeMillis() - startTime;
			String errMsg = "Unable to get SNMP scalar data. Host=" + host + ", OID=" + oidStr + ", elapsed time=" + elapsedTime + "ms";
			logger.warning(errMsg);
		}
		long elapsedTime = System.currentTimeMillis() - startTime;
		if (null == scalarData) {
			String errMsg = "Unable to get SNMP scalar data. Host=" + host + ", OID=" + oidStr + ", elapsed time=" + elapsedTime + "ms";
			logger.warning(errMsg);
			
		}
		else {
			logger.fine("Retrieved SNMP scalar data. Host=" + host + ", OID=" + oidStr + ", elapsed time=" + elapsedTime + "ms");
		}

		return scalarData;
	}

	public ResponseEvent getScalarData(String [] oidArr) throws IOException{
		return getScalarData(oidArr, PDU.GET);
	}
	
	/**
	 * Listening must start before send so the reply can be received; send blocks until a reply
	 * arrives or the target's retries and timeout run out.
	 */
	public ResponseEvent getScalarData(String [] oidArr, int pduType) throws IOException {		
		if (null == snmpObject) {
			return null;
		}
		// Start listening.
		snmpObject.listen();
		
		// Create the PDU.
		PDU pdu = createPDU(oidArr, pduType);
		if (null == pdu) {
			logger.warning("Unable to create PDU. Host=" + host + ", OID=" + oidArrToStr(oidArr) + ", PDU type=" + pduType + ".");
			return null;
		}
		
		// Send the request.
		ResponseEvent responseEvent = snmpObject.send(pdu, target);
				
		// Close transport.
		snmpObject.close();
		
		return responseEvent;

	}

	public ArrayList<VariableBinding> getTableData(String [] oidArr) throws IOException {
		return getTableData(oidArr, PDU.GET);
	}

	/**
	 * Returns null only when there is no Snmp object. A table that times out or yields no rows
	 * comes back as a partial or empty list, with a warning.
	 */
	public ArrayList<VariableBinding> getTableData(String [] oidArr, int pduType) throws IOException {

		ArrayList<VariableBinding> tableData = new ArrayList<VariableBinding>();
		
		if (null == snmpObject) {
			return null;
		}
		
		// Set the PDU type.
		setPduType(pduType);
		// Start listening.
		snmpObject.listen();
				
		// Collects rows into tableData from TableUtils callbacks; the counter passed as user
		// object is both the row count and the monitor the caller waits on.
		class DdrTableListener implements TableListener
		{
			private boolean finished = false;
			@Override
			public void finished(TableEvent event) {
				finished = true;
				synchronized (event.getUserObject()){
					event.getUserObject().notify();
				}
			}

			@Override
			public boolean next(TableEvent table) {
				// Each call carries one row, whose bindings are appended in column order, so the
				// list is row-major: two OIDs and three rows give six bindings.
				for (int i = 0; i < table.getColumns().length; i++) {
					tableData.add(table.getColumns()[i]);
				}
				((Counter32) table.getUserObject()).increment();
				return true;
			}

			public boolean isFinished() {
				return finished;
			}
			
		}
		// This object serves as the PDU factory, and each request asks for at most the configured
		// number of rows.
		TableUtils tableUtils = new TableUtils(snmpObject, this);
		tableUtils.setMaxNumRowsPerPDU(ddrSnmpGetConfig.getMaxTableRows());

		// make sync easy
		Counter32 counter = new Counter32();
		Vector<VariableBinding> vbs;
		OID[] columns;

		vbs = createVariableBindings(oidArr);
		columns = new OID[vbs.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = vbs.get(i).getOid();
		}

		TableListener tableListener = null;
		// The counter's monitor is held from before getTable until wait releases it, so the
		// listener's notify cannot fire before this thread is waiting.
		synchronized (counter)
		{
			tableListener = new DdrTableListener();

			// get the table in table view, without index bounds
			OID lowerBoundIndex = null;
			OID upperBoundIndex = null;
			
			tableUtils.getTable(target, columns,
					tableListener, counter, lowerBoundIndex, upperBoundIndex);

			try {
				// Waits at most the table data timeout; if the walk is not done by then, the rows
				// gathered so far are returned.
				counter.wait(ddrSnmpGetConfig.getTableDataTimeout());
			} catch (InterruptedException ex) {
				String errMsg = "Interrrupted exception while getting table data. Host=" + host + ", OID=" + oidArrToStr(oidArr) + ", PDU type=" + pduType + ".";
				logger.warning(errMsg);
				Thread.currentThread().interrupt();
			}
		}		
		snmpObject.close();
		
		if (null == tableData || tableData.isEmpty()) {
			logger.warning("Unable to get SNMP table data. Host=" + host + ", OID=" + oidArrToStr(oidArr) + ", PDU type=" + pduType + ".");
		}

		return tableData;
	}
	
	
	@Override
	public PDU createPDU(Target target) {
		PDU pdu = new PDU();
		pdu.setType(pduType);
		return pdu;
	}
	
	/**
	 * Each OID becomes one binding with no value, in array order.
	 */
	private PDU createPDU(String [] oidArr, int type) {
		PDU pdu = new PDU();
		pdu.setType(type);
		
		Vector<?> vbs = createVariableBindings(oidArr);

		for (int i = 0; i < vbs.size(); i++) {
			pdu.add((VariableBinding)vbs.get(i));
		}
		return pdu;
	}

	/**
	 * new OID parses the dotted string, and the bindings keep the order of oidArr, which
	 * getTableData relies on for its column array.
	 */
	private Vector<VariableBinding> createVariableBindings(String [] oidArr) {		
		Vector<VariableBinding> variableBindings = new Vector<VariableBinding>(oidArr.length);
		
		for (int i = 0; i < oidArr.length; i++) {
			VariableBinding vb = new VariableBinding(new OID(oidArr[i]));
			variableBindings.add(vb);
		}
		
		return variableBindings;
	}

	/**
	 * For example {"1.3.6", "1.3.7"} gives "[1.3.6, 1.3.7]", and an empty array gives "[]".
	 */
	private String oidArrToStr(String [] oidArr) {
		String ret = "[";
		for (int i = 0; i < oidArr.length; i++) {
			if (0 < i) {
				ret += ", ";
			}
			ret += oidArr[i];
		}
		ret += "]";
		return ret;
	}

}
