/*
 * Serves as the base for the SNMP table readers. The constructor fetches every binding under one
 * table OID in a single request and keeps them in tableData, and subclasses then pick columns out
 * of that list. getColumData returns one column as a flat list, while getTableData rebuilds rows
 * by placing each binding at its row index and column position. A failed setup or fetch leaves
 * tableData empty or null, and both readers turn that into an empty result.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class DdrSnmpTableData {
		
	protected ArrayList<VariableBinding> tableData = new ArrayList<VariableBinding>();
	private Logger logger = Logger.getLogger(getClass().getName());
	
	public DdrSnmpTableData(String ddrHost, 
							int port, 
							String strCommunity, 
							DdrSnmpGetConfig ddrSnmpGetConfig,
							String oid){
		try{
			DdrSnmpGetter ddrGetter = new DdrSnmpGetter(ddrHost, port, strCommunity, ddrSnmpGetConfig);
			// If setup fails, tableData keeps its empty initial list.
			if(!ddrGetter.initializeSnmpTable()){ return; }
			
			String[] oidArr = new String[1];
			oidArr[0] = oid;
			
			long startTime = System.currentTimeMillis();
			this.logger.fine("Retrieving SNMP table data. Host=" + 
					      ddrHost + ", OID=" + oid + ".*, retries=" + 
						  ddrGetter.getRetries() + ", timeout=" + 
						  ddrGetter.getTimeout() + "ms");			
			
			this.tableData = ddrGetter.getTableData(oidArr);
			
			long elapsedTime = System.currentTimeMillis() - startTime;
			// Both null and empty results are logged as a failure, and the readers below check for
			// both.
			if(null==this.tableData || this.tableData.isEmpty()){
				this.logger.warning("Failed to retrieve SNMP table data. Host=" + ddrHost + 
								    ", OID=" + oid + ".*, elapsed time=" + elapsedTime + "ms");			
			}else{
				this.logger.fine("Retrieved SNMP table data. Host=" + ddrHost + 
								 ", OID=" + oid + ".*, elapsed time=" + elapsedTime + "ms");			
			}
		}catch(Exception e){
			MCException.logException(e);
		}
	}
	
	public ArrayList<Variable> getColumData(OID colOid){
		ArrayList<Variable> retArr = new ArrayList<Variable>();
		
		try{
			if(null==this.tableData || this.tableData.isEmpty()){ return retArr; }
			
			for(VariableBinding vb: this.tableData){
				OID oid = vb.getOid();
				// Prefix match on colOid's sub-identifiers, so every row of that column matches;
				// values come out in tableData order.
				if(null!=oid && 0==oid.leftMostCompare(colOid.size(), colOid)){
					retArr.add(vb.getVariable());
				}
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return retArr;
	}
	
	public ArrayList<Variable[]> getTableData(OID[] colOid){
		ArrayList<Variable[]> retArr = new ArrayList<Variable[]>();
		
		try{
			if(null==this.tableData || this.tableData.isEmpty()){ return retArr; }
			
			int rowNo;
			int columnSize = colOid.length;
			for(VariableBinding vb: this.tableData){
				for(int i=0; i<columnSize; i++){
					OID vbOid = vb.getOid();
					OID uchkOid = colOid[i];
					// Each binding goes to the first column whose OID is its prefix, and the break
					// below stops the search there.
					if(null!=uchkOid && null!=vbOid && 0==vbOid.leftMostCompare(uchkOid.size(), uchkOid)){
						// the last sub-identifier is the 1-based row index
						rowNo = vbOid.last();
						// Indexes below 1 or above the count of all bindings are skipped, which
						// caps how many rows can be padded in.
						if(rowNo < 1 || rowNo > this.tableData.size()){ break; }
						Variable[] vbTemp = new Variable[columnSize];
						
						// Pads with all-null rows up to rowNo. With an empty list and a binding
						// for colOid[1] ending in .3, rows 0 to 2 are added and the value lands in
						// retArr[2][1]; gaps keep null cells.
						for(int j=retArr.size(); j<rowNo; j++){
							retArr.add(new Variable[columnSize]);
						}
						
						rowNo -= 1;
						vbTemp = retArr.get(rowNo);
						vbTemp[i] = vb.getVariable();
						retArr.set(rowNo, vbTemp);
						
						break;
					}
				}
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return retArr;
	}
}
