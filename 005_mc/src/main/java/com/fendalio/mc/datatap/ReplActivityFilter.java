/*
 * Turns a set of optional replication-activity filter values into SQL for the REPL_ACTIVITIES
 * report table, and keeps those values in step with string options and DOM attributes. setOption
 * and getFilterOptions exchange the values as key/label pairs, where labels such as "All Clients"
 * stand for an unset (null) value, so a table from getFilterOptions can be fed back through
 * setOption. getSelectStatement builds the column list and table name and takes its conditions
 * from getSqlWhereClause, which escapes each value into locals before appending it. copy,
 * appendToChild and appendDiffsToChild snapshot the same state; appendDiffsToChild records only
 * the values that differ from another filter.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOState;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class ReplActivityFilter extends JobsFilter  implements Serializable, ReportFilterConstants, FilterSourceConstants {

	private static final long serialVersionUID = 2389347754390279255L;

	public String group    = null;
    public String client   = null;
    public String plugin   = null;
    public int    status   = 0;    // 0 for all, a category (-1, 2, -2) or a state code itself.
    public String type     = null;

    /**
     * Option keys: setOption and getFilterOptions use these exact strings, so changing one changes
     * the key that callers must pass.
     */
    public static final String OPT_CID = "cid";
    public String cid      = null;
    
    /**
     * Only setOption reads this key. When it is set, the value is matched against either cid or
     * proxy_cid and takes precedence over cid in the where clause.
     */
    public static final String OPT_CID_OR_PROXY = "CID_OR_PROXY";
    public String cidOrProxyCid      = null;  
    
    public static final String OPT_WID = "wid";
    public String wid      = null;
    
	public static final String OPT_SYSTEMID = "axionsystemid";
    public String systemid      = null;
    
    public static final String OPT_SESSIONID = "session_id";
    public String sessionid = null;

    /**
     * Column names that getSelectStatement appends as a group by list, in insertion order; copy
     * gives the copy its own list.
     */
    private ArrayList<String> groupBy = new ArrayList<String>();
    /**
     * NULL constructor
     */
    public ReplActivityFilter(){
		super(ReportType.REPL_ACTIVITIES, null);
	}

    /**
     * Domain constructor
     * @param domain Domain that this filter is valid for
     */
    public ReplActivityFilter(String domain){
    	super(ReportType.REPL_ACTIVITIES, domain);
    }

    public String getSqlWhereClause() {
        // Starting with an always-true condition lets every filter below be added as " and ..."
        // without tracking which condition comes first.
        StringBuilder whereAndClause = new StringBuilder(" where true ");
        String domainLiteral = null;

        // The escaped values are kept in locals that shadow the fields, and domainLiteral in its
        // own local, so the fields themselves are left as they were.
        String group = this.group, client = this.client, filterDomain = this.filterDomain, plugin = this.plugin, wid = this.wid, cid = this.cid, cidOrProxyCid = this.cidOrProxyCid, systemid = this.systemid, sessionid = this.sessionid, type = this.type, ddrId = this.ddrId;
        try {
        	// This is SQL injection prevention
        	group  = MCDataIntegrity.appendEscapedLiteral(group);
        	client = MCDataIntegrity.appendEscapedLiteral(client);
        	filterDomain = MCDataIntegrity.appendEscapedLiteral(filterDomain);
        	plugin = MCDataIntegrity.appendEscapedLiteral(plugin);
        	wid = MCDataIntegrity.appendEscapedLiteral(wid);
        	cid = MCDataIntegrity.appendEscapedLiteral(cid);
        	cidOrProxyCid = MCDataIntegrity.appendEscapedLiteral(cidOrProxyCid);
        	systemid = MCDataIntegrity.appendEscapedLiteral(systemid);
        	sessionid = MCDataIntegrity.appendEscapedLiteral(sessionid);
        	type = MCDataIntegrity.appendEscapedLiteral(type);
        	ddrId = MCDataIntegrity.appendEscapedLiteral(ddrId);
        	domainLiteral = MCDataIntegrity.appendEscapedLiteral(domain);
        }
        catch (SQLException e) {
        	// If any value cannot be escaped, the clause matches no rows rather than running with
        	// partial or unescaped conditions.
        	MCException.logException(e);
        	return " where false ";
        }

        // A start date at epoch zero (getTime() == 0) counts as no start date. This clears the
        // field itself, not a local, so later calls and copies also see null.
        if(null != startFromDate && null != dateColumn ){
        	long ms = startFromDate.getTime();
        	if (ms == 0){
        		startFromDate = null;
        	}
        }

        // A date column of "---" means no range is applied. Otherwise the column's entry in
        // htDateOptions is passed to getStartRange, and its text is added only when it is
        // non-empty.
        if( null != startFromDate && null != dateColumn && !dateColumn.equals("---")) {
        	StringBuffer sbRange = getStartRange(htDateOptions.get(dateColumn));
        	if( null != sbRange && sbRange.length() > 0 ) {
        		whereAndClause.append(" and ").append(sbRange.toString());
        	}
        }
        
        if( null != group ){
        	whereAndClause.append(" and group_name = '").append(group).append("'");
        }

        if( null != client ){
        	whereAndClause.append(" and client_name = '").append(client).append("'");
        }

        // filterDomain is matched exactly after DPNUtils.getSQLClientDomain converts it. The
        // construction domain adds a separate prefix match at the end, and both can apply
        // together.
        if( null != filterDomain ){
        	whereAndClause.append(" and domain = '").append(DPNUtils.getSQLClientDomain(filterDomain)).append("'");
        }
        
        if( null != plugin ){
        	whereAndClause.append(" and plugin_number = '").append(plugin).append("'");
        }
        if( null != wid ) {
        	whereAndClause.append(" and wid = '").append(wid).append("'");
        }
        
        // cidOrProxyCid wins over cid: when both are set, only the cid-or-proxy_cid condition is
        // added and cid is ignored.
        if ( null != cidOrProxyCid ){
        	whereAndClause.append(" and ( cid = '").append(cidOrProxyCid).append("' or proxy_cid = '").append(cidOrProxyCid).append("')");
        }
        else if( null != cid ){
        	whereAndClause.append(" and cid = '").append(cid).append("'");
        }
        
        if( null != systemid ){
        	whereAndClause.append(" and systemid = '").append(systemid).append("'");
        }
        
        if( null != sessionid ) {
        	whereAndClause.append(" and session_id = '").append(sessionid).append("'");
        }
        
        if( null != type ){
        	// The two labels are compared case-insensitively and each expands to two type values
        	// from WOConstants.getActionDescription, codes 1 and 2 or codes 12 and 13. Any other
        	// text must equal the type column exactly.
        	if (type.equalsIgnoreCase("All Backups")) {
        		// Need to retrieve all replications with 'Backup' scheduled or on demand type
                String adhoc   = WOConstants.getActionDescription(1);
                String scheduled    = WOConstants.getActionDescription(2);
        		whereAndClause.append(" and ( type = '").append(adhoc).append("'").append(" or type = '").append(scheduled).append("')");
        	} else if (type.equalsIgnoreCase("All Replication Source & Destination")) {
        		// Need to retrieve all replications with incoming or outgoing replication type
                String dst = WOConstants.getActionDescription(12);
                String src   = WOConstants.getActionDescription(13);
        		whereAndClause.append(" and ( type = '").append(dst).append("'").append(" or type = '").append(src).append("')");
        	} else {
        		whereAndClause.append(" and type = '").append(type).append("'");
        	}
        }

        if( null != source ){
            StringBuilder sSource = new StringBuilder();
            // For an Fendalio source, rows with a null server also match. Any other source value is
            // treated as Data Domain, and ddrId narrows it further only when set.
            if( source.equals(EventSourceEnum.FENDALIO.toString())){
                sSource.append("( server = '").append(ServerEnum.FENDALIO.toString()).append("'")
                    .append(" or server is null )");
            }
            else {
                sSource.append(" server = '").append(ServerEnum.DDR.toString()).append("'");
                if( null != ddrId ){
                    sSource.append(" and ddrid = '").append(ddrId).append("'");
                }
            }
            // Example: a Data Domain source with ddrId "7" adds " and  server = '<DDR name>' and
            // ddrid = '7'". No parentheses are needed here because the whole clause is joined with
            // and.
            whereAndClause.append(" and ").append(sSource);
        }

        // A status of 0 adds nothing. Example: status 2 adds " and status_code in (30000,30005)"
        // and -2 adds the 30005/30006 pair, so 30005 rows match both categories. A value such as
        // 30000 adds " and status_code = 30000".
        if( 0 != status ){           
        	whereAndClause.append(" and ");
        	if(status == -1){		// all failed
        		// The list from WOState.getAllFailures() is placed between the parentheses as it
        		// is returned.
        		String strAllFailures = " status_code in ( "+ WOState.getAllFailures() + " )";
        		whereAndClause.append(strAllFailures);

        	}else if(status == 2) {
        		// all completed, with or without exceptions
        		String strAllCompleted = "status_code in (30000,30005)"; 
        		whereAndClause.append(strAllCompleted);
        	}else if(status == -2) {
        		// partial replication and completed with exceptions
        		String strPartialRep = "status_code in (30005,30006)"; 
        		whereAndClause.append(strPartialRep);
        	}else{        		
        		whereAndClause.append("status_code = ").append(status);        
        	}
        }        
   
        
        
        // The escaped construction domain, converted by DPNUtils.getSQLClientDomain, must be a
        // prefix of the row's domain; the trailing % makes the like a prefix match.
        if( domainLiteral != null){
            whereAndClause.append(" and domain like '").append(DPNUtils.getSQLClientDomain(domainLiteral)).append("%' ");
        }
        


        return whereAndClause.toString();        
    }


    /**
     * Builds "select <cols joined by commas> from <report table>", then adds the where clause and,
     * when groupBy has entries, a group by list. Example: cols {"cid","wid"} gives "select cid,wid
     * from <table> where true ...", and an empty array leaves the column list blank. Any
     * exception, including one from a null cols, is logged and null is returned, so callers must
     * check for null.
     */
    @Override
    public String getSelectStatement(String[] cols) {
        try {
        	StringBuffer bufCols = new StringBuffer();
        	for(int i=0; i<cols.length; i++){
        		bufCols.append(cols[i]);
        		if ( i!= (cols.length-1)){
        			bufCols.append(",");
        		}
        	}
        	
            StringBuilder bufSelect = new StringBuilder();
            bufSelect.append("select " + bufCols.toString() + " from "+reportType.getTable());
            bufSelect.append(getSqlWhereClause());
 

            if( groupBy.size() > 0 ){
                bufSelect.append(" group by ");
                int len = groupBy.size();
                for( int i=0; i<len; i++){
                    bufSelect.append(groupBy.get(i));
                    if( i < len-1){
                        bufSelect.append(",");
                    }
                }            
                bufSelect.append(" ");
            }
            
            return bufSelect.toString();
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return null;
    }


    /**
     * Unless an exception interrupts it (it is logged), every key is written except date_column,
     * which is written only when set, and ddr/ddrid, which are written only for a DATADOMAIN
     * source. Unset values are written as the same "All ..." labels that setOption turns back into
     * null.
     */
    @Override
    public Hashtable<String, String> getFilterOptions() {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        
        try {
            if( null != group ){
                ht.put("group_name", group);
            }
            else {
                ht.put("group_name", "All Groups");
            }

            if( null != client ){
                ht.put("client_name", client);
            }        
            else {
                ht.put("client_name", "All Clients");
            }

            if( null != filterDomain){
                ht.put("domain_name", filterDomain);
            }
            else {
                ht.put("domain_name", "All Domains");
            }
            
            if( null != plugin ){
                ht.put("plugin_number", plugin);
            }
            else {
                ht.put("plugin_number", "All Plugins");
            }
            

            // Both branches store the number, so an unset status appears as "0", not "All
            // Statuses"; setOption parses "0" back to 0.
            if( status != 0 ){
                ht.put("status", Integer.toString(status));
            }
            else {
                ht.put("status", Integer.toString(0));
            }            
            
            if( null != type ){
                ht.put("type", type);
            }
            else {
                ht.put("type", "All Types");
            }

            if( null != dateColumn ){
                ht.put("date_column", dateColumn);
            }
            
            if( null != source ){
                ht.put("source",source);                
                // ddr and ddrid are written only when source equals the DATADOMAIN name; for other
                // sources these keys are absent.
                if( source.equals(EventSourceEnum.DATADOMAIN.toString())){
                    if( null != ddr){
                        ht.put("ddr",ddr);
                    }
                    else {
                        ht.put("ddr","All Systems");
                    }

                    if( null != ddrId){
                        ht.put("ddrid",ddrId);
                    }
                    else {
                        ht.put("ddrid","All Systems");
                    }
                }
            }
            else {
                ht.put("source","All Sources");
            }
            
            if(null != cid){
            	ht.put(OPT_CID, cid);
            }else{
            	ht.put(OPT_CID, "All Clients");          	
            }
            
            if(null != wid){
            	ht.put(OPT_WID, wid);
            }else{
            	ht.put(OPT_WID, "All Work Orders");          	
            }  
            
            if(null != systemid){
            	ht.put(OPT_SYSTEMID, systemid);
            }else{
            	ht.put(OPT_SYSTEMID, "All Systems");
            }
            
            if(null != sessionid){
            	ht.put(OPT_SESSIONID, sessionid);
            }else{
            	ht.put(OPT_SESSIONID, "All Sessions");
            }
            
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return ht;
    }

	/**
	 * Keys are matched exactly, and unknown keys are ignored. For the keys before cid, a null val
	 * throws inside the try, so the error is logged and the field is left unchanged. For cid,
	 * CID_OR_PROXY, wid, axionsystemid and session_id, a null, blank or "All ..." value clears the
	 * field.
	 */
	@Override
	public void setOption(String key, String val) {
		try {
            if( key.equals("group_name") ){
                if( val.equals("All Groups")){
                    group = null;
                }
                else {
                    group = val;
                }
            }
            else if( key.equals("client_name") ){
                if( val.equals("All Clients")){
                    client = null;
                }
                else {
                    client = val;
                }
            }
            else if( key.equals("domain_name") ){
                if( val.equals("All Domains")){
                    filterDomain = null;
                }
                else {
                    filterDomain = val;
                }
            }
            else if( key.equals("plugin_number") ){
                if( val.equals("All Plugins")){
                    plugin = null;
                }
                else {
                    plugin = val;
                }
            }

            else if( key.equals("status") ){
                if (val.equals("All Statuses")){
                    status = 0;
                }
                else {
                    // A non-numeric value throws NumberFormatException, which is caught and
                    // logged, leaving status unchanged.
                    status = Integer.valueOf(val);
                }
            }
            else if( key.equals("type")) {
                if( val.equals("All Types")){
                    type = null;
                }
                else {
                    type = val;
                }
            }
            else if( key.equals("source") ){
                if( val.equals("All Sources")){
                    source = null;
                }
                else {
                    source = val;
                }
            }
            else if( key.equals("ddr")){
                if (val.equals("All Systems")){
                    ddr = null;
                }
                else {
                    ddr = val;
                }
            }
            else if( key.equals("ddrid")){
                if (val.equals("All Systems")){
                    ddrId = null;
                }
                else {
                    ddrId = val;
                }
            }
            
            else if( key.equals("date_column") ){
                // Stored as given, with no "All" label; the value "---" later turns off the date
                // range in getSqlWhereClause.
                dateColumn = val;
            }
            
            else if(key.equals(OPT_CID)){
                if( val != null && !val.trim().isEmpty() && !val.equals("All Clients")){
                	cid = val;
                }
                else{
                    cid = null;
                }
            }
            else if(key.equals(OPT_CID_OR_PROXY)){
                if( val != null && !val.trim().isEmpty() && !val.equals("All Clients")){
                	cidOrProxyCid = val;
                }
                else{
                	cidOrProxyCid = null;
                }
            }
            else if(key.equals(OPT_WID)){
                if( val != null && !val.trim().isEmpty() && !val.equals("All Work Orders")){
                	wid = val;
                }
                else{
                    wid = null;
                }
            }
            else if(key.equals(OPT_SYSTEMID)){
            	if( val != null && !val.trim().isEmpty() && !val.equals("All Systems")){
                	this.systemid = val;
                }
                else{
                    this.systemid = null;
                }
            }
            else if(key.equals(OPT_SESSIONID)) {
            	if( val != null && !val.trim().isEmpty() && !val.equals("All Sessions")) {
            		this.sessionid = val;
            	} else {
            		this.sessionid = null;
            	}
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
	
	/** 
	 * 
	 * @return copy of this filter for the same domain
	 */
	@Override
	public DataFilter copy() {
		// Dates are cloned and the groupBy list is rebuilt, so changing the copy does not affect
		// this filter.
		ReplActivityFilter d = new ReplActivityFilter(domain);
		
	    // The domain constructor passes reportType and domain to the superclass. A failure part
	    // way through is logged, and the partly filled copy is still returned.
	    try {
	    	d.dateColumn = dateColumn;
	        d.group = group;
	        d.client = client;
	        d.filterDomain = filterDomain;
	        d.plugin = plugin;
	        d.status = status;
	        d.type = type;
	        d.source = source;
	        d.ddr = ddr;
	        d.ddrId = ddrId;
	        d.cid = cid;
	        d.cidOrProxyCid = cidOrProxyCid;
	        d.wid = wid;
	        d.systemid = systemid;
	        d.sessionid = sessionid;

	        if (null != startFromDate)
	        	d.startFromDate = (Date)startFromDate.clone();
	        if (null != startToDate) 
	        	d.startToDate = (Date)startToDate.clone();	  
	        
	        if (null != groupBy)
	        	d.groupBy = new ArrayList<String>(groupBy);
	    } catch (Exception e) {
	    	MCException.logException(e);
	    }			
		return d;
	}
	
	@Override
	public void appendToChild(Element child) {
	
		// Nulls are written as empty strings. Only these attributes are written; group, cid, wid,
		// systemid, sessionid and the start dates do not appear on child.
		child.setAttribute("view", this.reportType.getTable());
		child.setAttribute("client", null != client ? client : "");
		child.setAttribute("domain", null != filterDomain ? filterDomain : "");
		child.setAttribute("plugin", null != plugin ? plugin : "");
		child.setAttribute("source", null != source ? source : "");
		child.setAttribute("ddr", null != ddr ? ddr : "");
		child.setAttribute("ddrid", null != ddrId ? ddrId : "");	 
		// Status becomes a label for 0, -1, 2 and -2 and the plain number otherwise.
		// appendDiffsToChild repeats this mapping for both filters, so all three places must
		// change together.
		String strStatus = null;
		if(status == -1){
			strStatus = "All Failures";
		}else if(status == 2){
			strStatus = "All Completed";
		}else if(status == -2){
			strStatus = "Partial Repl. & Completed w/Exception";
		}else if(status == 0){
			strStatus = "All Statuses";
		}else {
			strStatus = Integer.toString(status);			
		}				
		child.setAttribute("status", strStatus);
		child.setAttribute("type", null != type ? type : "");
		child.setAttribute("date", null != dateColumn ? dateColumn : "");
			
	}

	@Override
	public void appendDiffsToChild(final DataFilter orig, Element child) {			

		// orig must be a ReplActivityFilter. Any other DataFilter makes this cast throw
		// ClassCastException, which is not caught here.
		ReplActivityFilter fOrig = (ReplActivityFilter) orig;

		// Null and empty count as equal, and a new-/old- pair is written only when the values
		// differ. Example: an orig client of null and this client "c1" compare "" with "c1", so
		// new-client="c1" and old-client="" are written.
		String tmpOrigClient = null == fOrig.client ? "" : fOrig.client;
		String tmpClient = null == client ? "" : client;    	
		if(!tmpOrigClient.equals(tmpClient)) {
			child.setAttribute("new-client", null != tmpClient ? tmpClient : "");
			child.setAttribute("old-client", null != tmpOrigClient ? tmpOrigClient : "");
		}

		String tmpOrigDomain = null == fOrig.filterDomain ? "" : fOrig.filterDomain;
		String tmpDomain = null == filterDomain ? "" : filterDomain;    	
		if(!tmpOrigDomain.equals(tmpDomain)) {
			child.setAttribute("new-domain", null != tmpDomain ? tmpDomain : "");
			child.setAttribute("old-domain", null != tmpOrigDomain ? tmpOrigDomain : "");
		}


		String tmpOrigPlugin = null == fOrig.plugin ? "" : fOrig.plugin;    	
		String tmpPlugin = null == plugin ? "" : plugin;	
		if(!tmpOrigPlugin.equals(tmpPlugin)) {
			child.setAttribute("new-plugin", null != tmpPlugin ? tmpPlugin : "");
			child.setAttribute("old-plugin", null != tmpOrigPlugin ? tmpOrigPlugin : "");
		}

		String tmpOrigSource = null == fOrig.source ? "" : fOrig.source;    	
		String tmpSource = null == source ? "" : source;	
		if(!tmpOrigSource.equals(tmpSource)) {
			// These two attributes are spelled with a capital S (new-Source, old-Source); readers
			// must use that exact name.
			child.setAttribute("new-Source", null != tmpSource ? tmpSource : "");
			child.setAttribute("old-Source", null != tmpOrigSource ? tmpOrigSource : "");
		}

		String tmpOrigDdr = null == fOrig.ddr ? "" : fOrig.ddr;    	
		String tmpDdr = null == ddr ? "" : ddr;	
		if(!tmpOrigDdr.equals(tmpDdr)) {
			child.setAttribute("new-ddr", null != tmpDdr ? tmpDdr : "");
			child.setAttribute("old-ddr", null != tmpOrigDdr ? tmpOrigDdr : "");
		}

		String tmpOrigDdrId = null == fOrig.ddrId ? "" : fOrig.ddrId;    	
		String tmpDdrId = null == ddrId ? "" : ddrId;	
		if(!tmpOrigDdrId.equals(tmpDdrId)) {
			child.setAttribute("new-ddrid", null != tmpDdrId ? tmpDdrId : "");
			child.setAttribute("old-ddrid", null != tmpOrigDdrId ? tmpOrigDdrId : "");    		
		}    	

		// Status is compared as an int, so a change from 0 to 2 writes new-status "All Completed"
		// and old-status "All Statuses".
		if (status != fOrig.status) {
			String strStatus = null;
			if (status == -1) {
				strStatus = "All Failures";
			} else if (status == 2) {
				strStatus = "All Completed";
			} else if (status == -2) {
				strStatus = "Partial Repl. & Completed w/Exception";
			} else if (status == 0) {
				strStatus = "All Statuses";
			} else {
				strStatus = Integer.toString(status);
			}
			child.setAttribute("new-status", strStatus);

			String strStatus1 = null;
			int oStatus = fOrig.status;
			if (oStatus == -1) {
				strStatus1 = "All Failures";
			} else if (oStatus == 2) {
				strStatus1 = "All Completed";
			} else if (oStatus == -2) {
				strStatus1 = "Partial Repl. & Completed w/Exception";
			} else if (oStatus == 0) {
				strStatus1 = "All Statuses";
			} else {
				strStatus1 = Integer.toString(oStatus);
			}
			child.setAttribute("old-status", strStatus1);
		}

		String tmpOrigType = null == fOrig.type ? "" : fOrig.type;    	
		String tmpType = null == type ? "" : type;	
		if(!tmpOrigType.equals(tmpType)) {
			child.setAttribute("new-type", null != tmpType ? tmpType : "");
			child.setAttribute("old-type", null != tmpOrigType ? tmpOrigType : "");    		
		}
	
		String tmpOrigDateColumn = null == fOrig.dateColumn ? "" : fOrig.dateColumn;    	
		String tmpDateColumn = null == dateColumn ? "" : dateColumn;	
		if(!tmpOrigDateColumn.equals(tmpDateColumn)) {
			child.setAttribute("new-date", tmpDateColumn);
			child.setAttribute("old-date", tmpOrigDateColumn);
		}
	}	
}
