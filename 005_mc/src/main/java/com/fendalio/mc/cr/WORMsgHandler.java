package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.constants.MessageEventCodeConstants;
import com.fendalio.mc.dpn.ClientMessageCache;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCProductVersion;
import com.fendalio.mc.util.XmlUtil;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareServiceRequest;
import com.fendalio.mc.vmware.VmwareServiceResponse;
import com.fendalio.mc.wo.WOStatusEvent;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;
import com.fendalio.mc.wo.WorkResponse;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NodeList;

/**
 * This class processes DPN messages from the client
 * whose root tag is <workorder .../>
 */
public class WORMsgHandler implements bcServerConstants, MessageEventCodeConstants {
	private static final String clname = WORMsgHandler.class.getName();
	/**
	 * Maps the work order key (client id + plugin id + work order id + target id) to the session
	 * id handed out with that work order. Static, so it is shared by every handler instance;
	 * entries are added when a work order is dispensed and removed on wrapup when a work order id
	 * is present.
	 */
	private static Hashtable<String,String> CIDtoSID = new Hashtable<String,String>();
	/**
	 * Every publish of a work order status event in this class is done while holding this lock, so
	 * events from concurrent handlers are published one at a time.
	 */
	private static final Object waitMutex = new Object();

	WorkOrderSchedulingServiceAPI  WOQ = null;
	MCSPreferencesServiceAPI m_mps = null;
	VmwareServiceAPI m_vms = null;
	Logger log = Logger.getLogger( getClass().getName() );
		
	/**
	 * Get a ref to the current Work Order Queue and the current MC
	 * preferences service.
	 * @param WOQ
	 * @param mps
	 */
	public WORMsgHandler( WorkOrderSchedulingServiceAPI WOQ, MCSPreferencesServiceAPI mps ) {
		this.WOQ = WOQ;
		m_mps = mps;
	}
	
	/**
	 * Replaces all three services; unlike the constructor it also sets the VMware service, which
	 * otherwise is looked up on first use.
	 */
	public void reset(WorkOrderSchedulingServiceAPI WOQ, MCSPreferencesServiceAPI mps , VmwareServiceAPI vms) {
		this.WOQ = WOQ;
		m_mps = mps;
		m_vms = vms;
	}

	/**
	 * Handler for client work order messages.
	 * 
	 * @param hfsAddr MCS address as known hfs address, or null
	 * @param cs ClientStore containing all known clients.
	 * @param rqstType the request type
	 * @param mh RPAD message handler containing the request
	 * @throws Exception for any unexpected condition
	 * @return one of 0 (for example: OK exit code), 1 (Event Code raised, errdesc set) 
	 */

	public int handleMsg(
		String            hfsAddr,
		ClientStore       cs,
		int               rqstType,
		bcMsgHandler      mh
		)
		throws Exception {

		String CID    = mh.getAttribute("cid");  // the client id
		String PID    = mh.getAttribute("pid");  // the plugin id
		String sPidnum= mh.getAttribute("pidnum");  // the plugin number
		int iPidnum=0;
		try {
			// A missing or non-numeric plugin number falls back to 0.
			iPidnum = Integer.parseInt(sPidnum);
		} catch (NumberFormatException nfe){
			iPidnum=0;
		}
		String WID    = mh.getAttribute("wid");  // the work order id
		String SID    = mh.getAttribute("sid");  // the session id
		String targetCid = mh.getAttribute("targetCid");  //the target cid
		int errorcode=0;
		
		// The message pipeline will pick up the value we set for the errdesc attr
		//   of the ack (if any), explanatory text can be put here.
		
		StringBuilder WOKey = new StringBuilder(CID);
		WOKey.append(PID);
		WOKey.append(WID);
		WOKey.append(null != targetCid ? targetCid : "");
		
		if ( StringUtils.isBlank(SID)) {
			SID = mh.getAttribute("sessionid");
		}
		// A session id equal to the work order id is not taken as a real session id; the id stored
		// when the work order was dispensed is used instead. If neither attribute nor map supplies
		// one, SID stays null.
		if ( StringUtils.isBlank(SID) || SID.equals(WID)) {
			SID = CIDtoSID.get(WOKey.toString());
		}
		mh.setResponseHeader("<workorder ");
		mh.setResponseTail(" />");

		// some message types will use this to add other attrs we might send
		//          when building the response (if any)
		mh.setResponseAttribute("cid",     CID);         // CID used for all message types

		int status = 0;   // default is to return 0 to the pipeline
		
		// if we dont have the session ID and the request is wrapup or progress
		// there is no correlation to a workorder so we return.
		if (( null == SID ) && (( 6 == rqstType ) || ( 7 == rqstType ))) {
			log.warning("WORMsgHandler: SID Unknown to the MCS.  Not processing client message: " + rqstType);
			return status;
		}
	
		switch ( rqstType ) {
		
			case 5: // RT_START_WO
				Client client = cs.get( CID );
				if (null != client && 
					(client.getRequiredEncryptionType().equals(EncryptionModeEnum.NONE) ||
					 client.getRequiredEncryptionType().equals(mh.getEncryptType())) ) {

					// error number reported by the client
					int errNo     = 0;
					String sTmp = mh.getAttribute("errno");
					if ( null != sTmp ) {
						// A non-numeric errno throws out of handleMsg, since this parse is outside
						// any catch.
						errNo = Integer.parseInt(sTmp);
					}
	
					int wo_status = 0;
					
					EventSource   evSrc = new EventSource( DPNUtils.getRealMCSName(), clname );
					// set the standard acknowledgement attributes
					mh.setResponseAttribute("ack",     "no");                // assumed reaction (client should not wait for ack)
					mh.setResponseAttribute("sync",    "fg");                // assumed priority
					mh.setResponseAttribute("type",    "sleep");             // assumed hint to client what to do next
					mh.setResponseAttribute("msgver",  client.getAgreedMsgver() ); // return message version for this CID
					mh.setResponseAttribute("duration",  "60");              // The absolute number of seconds to sleep
	
					// A nonzero errno from the client publishes status 11 (event code 22202)
					// followed by status 22 (event code 22201), and the running status 10 is then
					// skipped.
					if ( errNo != 0 ) {
						try {
							wo_status = 11;
							Event ev = new Event(this, 22202, evSrc, new WOStatusEvent(CID, PID, iPidnum, WID, SID, wo_status));
							synchronized (waitMutex){
								ClientRegistryService.getMsgEvService().publish(ev);
							}
	
							wo_status = 22;
							ev = new Event(this, 22201, evSrc, new WOStatusEvent(CID, PID, iPidnum, WID, SID, wo_status));
							synchronized (waitMutex){
								ClientRegistryService.getMsgEvService().publish(ev); 
							}
							break;
						} catch (Exception e) {
							log.fine("<<< Exception RT_START_WO: \n");
							MCException.logException(e);
							break;
						}
					}
	
					if ( null != WID ) {
						try {
							wo_status = 10;
							Event ev = new Event(this, 22202, evSrc, new WOStatusEvent(CID, PID, iPidnum, WID, SID, wo_status));
							synchronized (waitMutex){
								ClientRegistryService.getMsgEvService().publish(ev);
							}
						} catch (Exception e) {
							log.fine("<<< EXCEPTION >>> RT_START_WO: \n");
							MCException.logException(e);
						}
					}
				} else {
					// client unknown or encryption type mismatch
					mh.setResponseAttribute("ack",     " no");
				 	return 0;
				}
				break;
	
	
			case 6: // RT_WRAPUP_WO
				client = cs.get( CID );
				if (null != client && 
					(client.getRequiredEncryptionType().equals(EncryptionModeEnum.NONE) ||
					 client.getRequiredEncryptionType().equals(mh.getEncryptType())) ) {

					// set the standard acknowledgement attributes
					mh.setResponseAttribute("ack",     "no");                // assumed reaction (client should not wait for ack)
					mh.setResponseAttribute("sync",    "fg");                // assumed priority
					mh.setResponseAttribute("type",    "sleep");             // assumed hint to client what to do next
					mh.setResponseAttribute("msgver",  client.getAgreedMsgver() ); // return message version for this CID
					mh.setResponseAttribute("duration",  "60");              // The absolute number of seconds to sleep
	
					// Must publish new event 
					boolean bLegacyClient = true; // cleared when the client reports totalfilebytes
					try {
						double dBytesProcessed = 0;
						double dNewBytes = 0;
						double dFilesProcessed = 0;
						double dBytesSent = 0;
						double dHashCacheBytes=0;
						double dIsPresentBytes=0;

						LinkedList attrValues = mh.getElementAttributeList("SUMMARY", "totalfilebytes");
						ListIterator bytesIter = attrValues.listIterator();
						while(bytesIter.hasNext()) {
							try {
								dBytesProcessed += (Double.parseDouble((String)bytesIter.next()));
								// Only a parseable totalfilebytes value clears the legacy flag; a
								// client sending none, or only malformed ones, is still treated as
								// legacy.
								bLegacyClient = false;  // client reports totalfilebytes
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed totalfilebytes:" + e.getMessage());
							}							
						}			

						double dPrimaryBytes = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "totalprimarybytes");
						ListIterator primaryBytesIter = attrValues.listIterator();
						while(primaryBytesIter.hasNext()) {
							try {
								dPrimaryBytes += (Double.parseDouble((String)primaryBytesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed totalprimarybytes:" + e.getMessage());
							}							
						}
						
						double dBytesSkipped = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_skipped");
						ListIterator skippedBytesIter = attrValues.listIterator();
						while(skippedBytesIter.hasNext()) {
							try {
								dBytesSkipped += (Double.parseDouble((String)skippedBytesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_skipped:" + e.getMessage());
							}							
						}
						
						double dBytesExcluded = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_excluded");
						ListIterator excludedBytesIter = attrValues.listIterator();
						while(excludedBytesIter.hasNext()) {
							try{
								dBytesExcluded += (Double.parseDouble((String)excludedBytesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_excluded:" + e.getMessage());
							}
						}
						
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_sent");
						ListIterator sentBytesIter = attrValues.listIterator();
						while(sentBytesIter.hasNext()) {
							try {
								dBytesSent += (Double.parseDouble((String)sentBytesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_sent:" + e.getMessage());
							}
						}
						
						attrValues = mh.getElementAttributeList("SUMMARY", "totalfilecount");
						ListIterator filesIter = attrValues.listIterator();
						while(filesIter.hasNext()) {
							try {
								dFilesProcessed += (Double.parseDouble((String)filesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed totalfilecount:" + e.getMessage());
							}							
						}
						
						double dFilesSkipped = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "filecount_skipped");
						ListIterator skippedFilesIter = attrValues.listIterator();
						while(skippedFilesIter.hasNext()) {
							try {
								dFilesSkipped += (Double.parseDouble((String)skippedFilesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_skipped:" + e.getMessage());
							}							
						}
						
						double dFilesExcluded = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "filecount_excluded");
						ListIterator excludedFilesIter = attrValues.listIterator();
						while(excludedFilesIter.hasNext()) {
							try {
								dFilesExcluded += (Double.parseDouble((String)excludedFilesIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filecount_excluded:" + e.getMessage());
							}
						}
						
						// Modified files start at the processed file count and have the file cache
						// and no-reason counts subtracted. Example: 100 processed, 60 file cache,
						// 10 no reason gives 30.
						double dFilesModified = dFilesProcessed; 
						attrValues = mh.getElementAttributeList("SUMMARY", "filecount_filecache");
						ListIterator filecacheIter = attrValues.listIterator();
						while(filecacheIter.hasNext()) {
							try {
								dFilesModified -= (Double.parseDouble((String)filecacheIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filecount_filecache:" + e.getMessage());
							}							
						}
						
						attrValues = mh.getElementAttributeList("SUMMARY", "filecount_noreason");
						ListIterator noreasonIter = attrValues.listIterator();
						while(noreasonIter.hasNext()) {
							try {
								dFilesModified -= (Double.parseDouble((String)noreasonIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filecount_noreason:" + e.getMessage());
							}							
						}
						
						// Hash cache and is-present bytes are added to new bytes and also kept as
						// separate totals for the event.
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_hashcache");
						ListIterator hashcacheIter = attrValues.listIterator();
						while(hashcacheIter.hasNext()) {
							try {
								double tmpValue = (Double.parseDouble((String)hashcacheIter.next()));
								dNewBytes += tmpValue;
								dHashCacheBytes+=tmpValue;
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_hashcache:" + e.getMessage());
							}							
						}
						
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_ispresent");
						ListIterator ispresentIter = attrValues.listIterator();
						while(ispresentIter.hasNext()) {
							try {
								double tmpValue=(Double.parseDouble((String)ispresentIter.next()));
								dNewBytes += tmpValue;
								dIsPresentBytes+=tmpValue;
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_ispresent:" + e.getMessage());
							}							
						}

						double dComprBytesReduced = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_reduced");
						ListIterator reducedIter = attrValues.listIterator();
						while(reducedIter.hasNext()) {
							try {
								dComprBytesReduced += (Double.parseDouble((String)reducedIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_reduced:" + e.getMessage());
							}							
						}

						// New Bytes includes the file bytes sent
						double dNewBytesSent = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", "filebytes_sent");
						ListIterator newSentIter = attrValues.listIterator();
						while(newSentIter.hasNext()) {
							try {
								dNewBytesSent += (Double.parseDouble((String)newSentIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed filebytes_sent:" + e.getMessage());
							}
						}
						
						String ddFileBytes = "dd_fbytes_sent";
						//DD stats attribute name depends on the plugin version
						PluginInfo ddPluginInfo = client.getPluginInfo(iPidnum);
						if ( null != ddPluginInfo && (MCProductVersion.getProductVersion(ddPluginInfo.getVersion()).ordinal() - 
								MCProductVersion.ProductVersion.HERMOSA.ordinal()) >= 0) {
							ddFileBytes = "filebytes_ddsent";
						}
						double dDdrNewBytesSent = 0;
						attrValues = mh.getElementAttributeList("SUMMARY", ddFileBytes);
						ListIterator ddSentIter = attrValues.listIterator();
						while(ddSentIter.hasNext()) {
							try {
								dDdrNewBytesSent += (Double.parseDouble((String)ddSentIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed "+ ddFileBytes +":" + e.getMessage());
							}
						}
						
						//New Bytes includes DDR sent bytes
						dNewBytes += dNewBytesSent;
						dNewBytes += dDdrNewBytesSent;
						
						double dPercentOfProcessedSent;
						// Zero or negative processed bytes would divide by zero or give a negative
						// percentage, so the percentage is reported as 0.
						if ( dBytesProcessed <= 0 ) {
							dPercentOfProcessedSent = 0;  // out of safety
						} else {
							// Caps the data domain sent bytes at the processed bytes before the
							// percentage is taken. Example: processed 1000, sent 100, dd sent 1500
							// gives (100 + 1000) / 1000 * 100 = 110 percent. The cap is applied
							// after dNewBytes was summed, so new bytes keep the uncapped value.
							if ( dDdrNewBytesSent > dBytesProcessed ) {
								dDdrNewBytesSent = dBytesProcessed;
							}
							//PercentOfProcessedSent includes DDR sent bytes
							dPercentOfProcessedSent = ((dNewBytesSent + dDdrNewBytesSent) / dBytesProcessed) * 100;
						}
						
						double dOverheadBytes=0;
						// Overhead bytes: compressed and directory bytes sent
						attrValues = mh.getElementAttributeList("SUMMARY", "compbytes_sent");
						ListIterator compressedSentIter = attrValues.listIterator();
						while(compressedSentIter.hasNext()) {
							try {
								dOverheadBytes +=(Double.parseDouble((String)compressedSentIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed compbytes_sent:" + e.getMessage());
							}
						}
						attrValues = mh.getElementAttributeList("SUMMARY", "dirbytes_sent");
						ListIterator dirSentIter = attrValues.listIterator();
						while(dirSentIter.hasNext()) {
							try {
								dOverheadBytes +=(Double.parseDouble((String)dirSentIter.next()));
							} catch (NumberFormatException e) {
								log.fine("RT_WRAPUP_WO malformed dirbytes_sent:" + e.getMessage());
							}
						}


						List <String>lTree = new ArrayList<String>(2);
						lTree.add ("session");
						lTree.add ("SUMMARY");
						String sLabel    = mh.getAttribute(lTree, "label");
						String sLabelNum = mh.getAttribute(lTree, "labelnum");
						// Kept when the XPath lookup throws, so the event still carries a status
						// text; an empty string means no validate_summary element was present.
						String detailStatus = "<validate_summary>internal parsing error</validate_summary>";
						try {
							NodeList nodes = XmlUtil.getNodeListByXPath(mh.getRootElement(), "//workorder/SUMMARY/validate_summary");
							if (nodes!=null && (nodes.getLength()>0)) {
								detailStatus = XmlUtil.nodeToString(nodes.item(0));
							} else {
								detailStatus = "";
							}
						} catch (Exception ex) {
							MCException.logException(ex);
						}


						lTree = new ArrayList<String>(3);
						lTree.add("build");
						lTree.add("session");
						lTree.add("SUMMARY");
						String sApVer = mh.getAttribute(lTree, "appversion");
						String sOs    = mh.getAttribute(lTree, "osname");
						
						// Missing or non-numeric exitcode or errorcode throws here, and the outer
						// catch then skips publishing any wrapup event.
						int exitcode = Integer.parseInt( mh.getAttribute("exitcode"));
						errorcode = Integer.parseInt( mh.getAttribute("errorcode"));

						//Save received error code counts into the client message cache
						ClientMessageCache.saveErrorCodeCounts(CID,iPidnum,SID,mh.getRootElement());

						EventSource evSrc   = new EventSource(DPNUtils.getRealMCSName(),clname);
						Event ev = null;

						// The client's exit code becomes the status. 22 with error code 10020 or
						// 10010 is turned into 20, and the 20 branch later turns those two error
						// codes into 26; any other error code under 20 becomes 0.
						int wo_status = exitcode;
						if ( 22 == wo_status && 
						     (10020 == errorcode || 
						      10010 == errorcode) ) {
							wo_status = 20;
						}
						
						// Within status 22, error code 10031 becomes status 24 and is published
						// with event code 22007 instead of 22201.
						if ( 22 == wo_status ) {
							if (errorcode == 10031 )
								{
								wo_status = 24;
								}
							final WOStatusEvent wose = new WOStatusEvent( 
									CID, PID, iPidnum, WID, SID, wo_status, dBytesProcessed, dBytesSkipped,
									dBytesExcluded, dBytesSent, dFilesProcessed, dFilesSkipped, dOverheadBytes, 
									errorcode, dFilesModified, dNewBytes, dPercentOfProcessedSent, sLabel, null, sApVer, sOs, 
									dComprBytesReduced, bLegacyClient, dHashCacheBytes, dIsPresentBytes, detailStatus);			
							if (wo_status == 24)
								{
								ev = new Event(this, 22007, evSrc, wose);
								} else {
								ev = new Event(this, 22201, evSrc, wose);
								}
						}
						else if ( 21 == wo_status ) {
							// label number is passed only when it is not empty
							final WOStatusEvent wose = new WOStatusEvent( 
									CID, PID, iPidnum, WID, SID, wo_status,
									dBytesProcessed, dBytesSkipped, dBytesExcluded, dBytesSent, 
									dFilesProcessed, dFilesSkipped, dOverheadBytes, 
									errorcode, dFilesModified, dNewBytes, dPercentOfProcessedSent,
									sLabel, (sLabelNum != null && !sLabelNum.equals("")) ? sLabelNum : null, sApVer,
									sOs, dComprBytesReduced,bLegacyClient,  dHashCacheBytes, dIsPresentBytes, detailStatus);
							ev = new Event(this, 22003, evSrc, wose);
						}
						
						else if ( 20 == wo_status ) {
							// try to get the client object for this CID to save its last succesful backup
							
							Client c = cs.get(CID);
							if ( null != c ) {
							    String type = mh.getAttribute("job-type");
								// Only jobs whose job-type contains "backup" (any case) update the
								// last backup time of the client and, if known, of the plugin.
								if ( type != null && !type.isEmpty() && type.toLowerCase().contains("backup") ) {
								    long lTimeNow = System.currentTimeMillis();
    								c.backedUpMillis( lTimeNow );
    								
    								//also record last successful backup time on plugin info
                                    
    								PluginInfo pi = c.getPluginInfo(new Integer(iPidnum)); //description and version
    								
    								//plugin info may be null
    								if ( pi != null ){
    									pi.setBackedUpMillis(lTimeNow);
    									// The plugin info is stored back so that the updated
    									// backup time is kept in the client record.
    									c.putPluginInfo(pi); // store the updated plugin info
    									c.setBackedUpPluginDescription(pi.getDescription());
    								}
								}
							}
							if ( 10020 == errorcode || 
							     10010 == errorcode ) {
								wo_status = 26;
							} else {
								wo_status = 0;
							}
							
							final WOStatusEvent wose = new WOStatusEvent( 
									CID, PID, iPidnum, WID, SID, wo_status, dBytesProcessed, dBytesSkipped,
									dBytesExcluded, dBytesSent, dFilesProcessed, dFilesSkipped, dOverheadBytes, 
									errorcode, dFilesModified, dNewBytes, dPercentOfProcessedSent, sLabel, sLabelNum, sApVer, sOs, 
									dComprBytesReduced, bLegacyClient, dHashCacheBytes, dIsPresentBytes, detailStatus);			
							ev = new Event(this, 22200, evSrc, wose);

						} else if ( 33 == wo_status ) {
							WOStatusEvent wose = new WOStatusEvent(  
									CID, PID, iPidnum, WID, SID, wo_status, dBytesProcessed, dBytesSkipped,
									dBytesExcluded, dBytesSent, dFilesProcessed, dFilesSkipped, dOverheadBytes, 
									errorcode, dFilesModified, dNewBytes, dPercentOfProcessedSent, sLabel, null, sApVer, sOs, 
									dComprBytesReduced, bLegacyClient, dHashCacheBytes, dIsPresentBytes, detailStatus);			
							ev = new Event(this, 22003, evSrc, wose);

						} else if ( 23 == wo_status) { 
							WOStatusEvent wose = new WOStatusEvent(
									CID, PID, iPidnum, WID, SID, wo_status, dBytesProcessed, dBytesSkipped,
									dBytesExcluded, dBytesSent, dFilesProcessed, dFilesSkipped, dOverheadBytes, 
									errorcode, dFilesModified, dNewBytes, dPercentOfProcessedSent, null, null, sApVer, sOs,
									dComprBytesReduced, bLegacyClient, dHashCacheBytes, dIsPresentBytes, detailStatus);
							ev = new Event(this, 22003, evSrc, wose);

						} else {
							wo_status = 29;  // just to be safe
							
							final WOStatusEvent wose = new WOStatusEvent( 
									CID, PID, iPidnum, WID, SID, wo_status, dBytesProcessed, dBytesSkipped,
									dBytesExcluded, dBytesSent, dFilesProcessed, dFilesSkipped, dOverheadBytes, 
									errorcode, dFilesModified, dNewBytes, dPercentOfProcessedSent, null, null, sApVer, sOs, 
									dComprBytesReduced, bLegacyClient, dHashCacheBytes, dIsPresentBytes, detailStatus);			
							ev = new Event(this, 22200, evSrc, wose);
						}
						
						synchronized (waitMutex){
							ClientRegistryService.getMsgEvService().publish(ev);
						}
												
					}catch (Exception e) {
						log.fine("RT_WRAPUP_WO Exception: \n");
						MCException.logException(e);
					}
	
					// The session mapping is dropped after wrapup even if publishing failed, so
					// later messages for this work order no longer resolve a session id from the
					// map.
					if ( null != WID ) {
						CIDtoSID.remove(WOKey.toString());
					}
				} else {
					// client unknown or encryption type mismatch
					mh.setResponseAttribute("ack",     " no");
				 	return 0;
				}
				break;


			case 7: // RT_PROGRESS_WO
				client = cs.get( CID );
				if (null != client &&
					(client.getRequiredEncryptionType().equals(EncryptionModeEnum.NONE) ||
					 client.getRequiredEncryptionType().equals(mh.getEncryptType())) ) {

					if ( null != WID ) {
						try {
							int wo_status = 0;
							
							wo_status = 10;
							EventSource   evSrc   = new EventSource( DPNUtils.getRealMCSName(), clname );
							int iPhase=0;
							String sTmp = mh.getAttribute("phase");
							if ( null != sTmp ) {
								// Non-numeric phase or maxphase throws into the catch and no
								// progress event is published.
								iPhase = Integer.parseInt(sTmp);
							}
							int iMaxphase=0;
							sTmp = mh.getAttribute("maxphase");
							if ( null != sTmp ) {
								iMaxphase = Integer.parseInt(sTmp);
							}
							String phaseName = mh.getAttribute("phaseName");
							VmwareServiceRequest req = (VmwareServiceRequest) mh.getVmwareServiceRequest();
							if ( req != null){
								req.setTargetCid(mh.getAttribute("targetCid"));
								req.setPidnum(iPidnum);
								req.setWid(WID);
								// The VMware service is looked up only once and then reused; if
								// the lookup fails, m_vms stays null and the call below throws
								// into the catch, so no progress event is published.
								m_vms = getVmwareService(); // look up the service on first use
								VmwareServiceResponse rep = (VmwareServiceResponse) m_vms.processRequest(req);
								mh.setVmwareServiceResponse(rep);
								mh.setResponseAttribute("ack",     "no");                // assumed reaction (client should not wait for ack)
								mh.setResponseAttribute("type",    "progress");  // hint to client to keep stalling
								mh.setResponseAttribute("msgver", client.getAgreedMsgver() );
								mh.setResponseAttribute("WID", WID);
								mh.setResponseAttribute("targetCid", mh.getAttribute("targetCid"));
								mh.setResponseAttribute("targetUUID", mh.getAttribute("targetUUID"));
								mh.setResponseAttribute("vcCid", mh.getAttribute("vcCid"));
								mh.setResponseAttribute("pid", PID);
								mh.setResponseAttribute("pidnum", sPidnum);
								// With a VMware request the response is closed with an explicit
								// end tag instead of the self-closing tail set earlier.
								mh.setResponseTail("</workorder>");
							}
							
							final WOStatusEvent wose = new WOStatusEvent( 
									CID, PID, iPidnum, WID, SID, wo_status, iPhase, iMaxphase, phaseName);
							final Event ev =
								new Event(this, 22310, evSrc, wose);
							synchronized (waitMutex){
								ClientRegistryService.getMsgEvService().publish(ev); 
							}
						} catch (Exception e) {
							log.fine("<<< EXCEPTION >>> RT_PROGRESS_WO: \n");
							MCException.logException(e);
						}
					}
				} else {
					// client unknown or encryption type mismatch
					mh.setResponseAttribute("ack",     " no");
				 	return 0;
				}
				break;
	
	
			// handle a client waiting for work
			case 9: // RT_WAIT_FOR_WORK
				if ( !CID.equals("0") ) {
					
					// use client.mcsAddress as hfsAddr if set
					final Client client1 = cs.get( CID );
					// The client's recorded MCS address replaces hfsAddr unless the preference is
					// turned off; a wildcard or loopback address is never used, since it cannot be
					// reached from the client side.
					final boolean useMcsAddress = m_mps.getBoolean (
							"com/fendalio/mc/wo",
							"use_client_mcsaddr_as_hfsaddr",
							true );
					if (useMcsAddress && client1 != null && client1.getMcsAddress() != null) {
						final String mcsAddress = client1.getMcsAddress();
						// Name resolution happens here, outside any catch, so an unresolvable
						// address throws out of handleMsg.
						InetAddress inetAddr = InetAddress.getByName(mcsAddress);
						if ( !inetAddr.isAnyLocalAddress() && !inetAddr.isLoopbackAddress() )
							hfsAddr = mcsAddress;
					}
				
					if ( client1 == null ) {
						// client is unknown, tell them to go away
						mh.setResponseAttribute("type",    "shutup");
						break;
					}
					
					// skip processing of any client that's been "retired" by the MCS.
					if ( MCDirectory.isRetiredPath(client1.getDescription()) ) {
						mh.setResponseAttribute("type",    "shutup");
						break;
					}	
					// The check-in time is recorded before the encryption check, so clients that
					// are refused still count as checked in.
					client1.checkinMillis( System.currentTimeMillis() );
					// A host name mismatch is only logged and does not stop processing.
					if ( ! matchingNodeNames(client1.getNodeName(), mh.getAttribute("hostname")) ) {
						log.fine("Client name mis-match detected.  MCS has " + client1.getNodeName() + ", hostname attribute has " + mh.getAttribute("hostname"));
					} 
					
					//Reject when the client requires encryption and the message
					//handler does not use that encryption type.
					EncryptionModeEnum requiredEncryptionType = client1.getRequiredEncryptionType();
					if ( !requiredEncryptionType.equals(EncryptionModeEnum.NONE) &&
						 !requiredEncryptionType.equals(mh.getEncryptType()) ) {
						mh.setResponseAttribute("ack",     " no");
						mh.setErrID( 0 ); 
						log.warning("Unacceptable encrypt type.  Client: " + requiredEncryptionType + ", Message handler: " + mh.getEncryptType() );
						break;
					}
					
					// get the work order queue
					WorkOrderSchedulingServiceAPI woq = ClientRegistryService.getWOQ();
					// When an update is due the client is told to sleep with an update flag and an
					// expected ack, and the queue is not asked for work in this round.
					if ((true == client1.testAndResetUpdateDue())) {
				
						WorkResponse workResponse = woq.getSleepResponse(CID);
						mh.setResponseAttribute( "update", "yes" );
						mh.setResponseAttribute("ack",     "yes");
						mh.setAckToResponseExpected( true ); // tell the pipeline to watch the wire
						mh.setResponseAttribute("sync",    "fg");
						mh.setResponseAttribute("type",    "sleep");
						mh.setResponseAttribute("msgver",  client1.getAgreedMsgver() );
						mh.setResponseAttribute("duration",  Integer.toString(workResponse.waitSeconds));
							
						break;
					}
			
					// examine the WOQ for work
					try {
						WorkResponse workResponse = woq.gotWork(CID);
						if ( true == workResponse.gotWork ) {
							final WorkOrder wo = workResponse.workOrder;
							String sessionID = wo.sessionID();    //new generated session id
							StringBuilder woKey = new StringBuilder( CID );
							woKey.append(wo.getPID());
							// The key is built the same way as WOKey in handleMsg (client id,
							// plugin id, work order id, then target id) so that later start,
							// progress and wrapup messages for this work order find the session id
							// stored here. The target id is appended only when it differs from the
							// work order's own client id, so a client that names itself as target
							// must send no targetCid for the keys to match.
							woKey.append(wo.getWID());
							woKey.append( null != wo.getTargetCid() && !wo.getTargetCid().equals(wo.getCID()) ? wo.getTargetCid(): "");
							CIDtoSID.put(woKey.toString(), sessionID);
							// if the client's agreed msgver cannot be read, assume the default version
							String msgver = "5"; 
							String pluginVersion = null;
							try {
								final Client cc = cs.get( CID );
								PluginInfo pluginInfo = cc.getPluginInfo(new Integer( wo.getPidNumber() ));
								pluginVersion = pluginInfo.getVersion();
								msgver = cc.getAgreedMsgver(); 
							} catch (Exception e) {
								MCException.logException(e);
							}
							// The work order command replaces the whole response header and the
							// tail is cleared, so the attributes set earlier are not part of this
							// response.
							mh.setResponseHeader(wo.toCmdString(hfsAddr, sessionID, pluginVersion, msgver));  
							mh.setResponseTail( null );
							mh.setAckToResponseExpected( true ); // tell the pipeline to watch the wire
							
							// record the time that we dispensed this wo to a specific client (but not yet started it's execution)
							wo.getStatus().dispensedTime( System.currentTimeMillis() );
							break;
						} 

						mh.setResponseAttribute("ack",     "no");
						mh.setAckToResponseExpected( true ); // tell the pipeline to watch the wire
						mh.setResponseAttribute("sync",    "fg");
						mh.setResponseAttribute("type",    "sleep");
						mh.setResponseAttribute("msgver",  client1.getAgreedMsgver() );
						int iSleepSecs;
						// Clients that can be paged sleep for the queue's wait time; others use
						// the no_work_response_sec preference, 60 seconds by default.
						if ( client1.canBePaged() ) {
							iSleepSecs = workResponse.waitSeconds;  // paged clients use the queue's wait time
						} else {
							iSleepSecs = m_mps.getInt( "com/fendalio/mc/wo",
								            "no_work_response_sec",  60);
						}
						mh.setResponseAttribute("duration", Integer.toString(iSleepSecs));

					} catch (Exception e) {
						MCException.logException(e);
					}
					break;
				}
				
				// we get here only when the client does not have a CID, the Registry has to tell them something to do
				LinkedList llClientNames = mh.getNameList();
				String sHostnamesCidInMcs = null;
	
				// hunt down the node name (which should be unique)
				boolean bAllowDuplicateClientNames = ClientRegistryGlobalStore.getInstance().get().allowDuplicateClientNames();
				if ( !bAllowDuplicateClientNames ) {
					final ListIterator nameIter = llClientNames.listIterator();
					while (nameIter.hasNext()) {
						// this is not very efficient...
						String sName = (String)nameIter.next();
						sHostnamesCidInMcs = cs.containsNodeName( sName );
						if (null != sHostnamesCidInMcs) {
							final Client c = cs.get(sHostnamesCidInMcs);
							// A name match on a client in the REPLICATE domain is ignored and the
							// search goes on with the next name.
							if (null == c || !AppUtils.memberOfDomain(MCDirectory.REPLICATE.toString(),c.getDomain())) {
								break;
							}
							// here because the client has only been replicated to here, so that's ok
							sHostnamesCidInMcs = null;
							continue;
						}
					}
				}
				boolean nodeNameOnFile = (null != sHostnamesCidInMcs);
		
				if ( nodeNameOnFile ) {

					//try to grab the old client from the clientStore
					Client c = cs.get(sHostnamesCidInMcs);
					if ( null != c ) {
						if (c.registered()) {
							// client has a different CID than was sent to us, 
							//  lets get them back in business with the correct CID
							mh.setResponseAttribute( "ack",     "yes");
							mh.setAckToResponseExpected( true ); // tell the pipeline to watch the wire
							mh.setResponseAttribute( "sync",    "fg");
							mh.setResponseAttribute( "type",    "sleep");
							// Duration 121 here and 122 below are the only difference between a
							// registered client known by name and a name with no client record.
							mh.setResponseAttribute( "msgver",  "5" );
							mh.setResponseAttribute( "duration", "121");
						} else {
							// client is not registered - go register!
							mh.setResponseAttribute( "type",    "register");
							mh.setResponseAttribute( "ack",     "no");
						}
					} else {
						// node name is known but the client record is missing
						mh.setResponseAttribute( "ack",     "yes");
						mh.setAckToResponseExpected( true ); // tell the pipeline to watch the wire
						mh.setResponseAttribute( "sync",    "fg");
						mh.setResponseAttribute( "type",    "sleep");
						mh.setResponseAttribute( "msgver",  "5" );
						mh.setResponseAttribute( "duration", "122");
					}
					break;
				}
							
				// unknown hostname, no CID - for all normal purposes
				mh.setResponseAttribute("ack",     "yes");
				mh.setAckToResponseExpected( true ); // tell the pipeline to watch the wire
				mh.setResponseAttribute("sync",    "fg");
				mh.setResponseAttribute("type",    "shutup");
				// Unknown clients are told to keep quiet for 3600 seconds.
				mh.setResponseAttribute("duration",  "3600");  // wait an hour...
				String sTmp = mh.getAttribute("fqhostname");
				if ( null == sTmp ) {
					sTmp = mh.getAttribute("hostname"); 
				}
				log.fine( "WORMsgHandler: CLIENT "+sTmp+" NOT FOUND in Client Store" );
	
				// okay, we give up looking for a Client for this request
				break;
			default: // shouldnt be here
				// Unknown request types return 1 with an error description and event code 22251;
				// all other paths return 0.
				status = 1;
				mh.setResponseAttribute("errdesc", "WORMsgHandler: Unknown type of request" );
				mh.setEventCode(EventCodeConstants.CR_WO_UNKNOWN_REQ);
		}
		return status;
	}

	/**
	 * True when both names are non-empty and their parts before the first dot match ignoring case.
	 * Example: "Host1.example.com" and "host1" match. A name starting with a dot is compared
	 * whole.
	 */
	private boolean matchingNodeNames(String name1, String name2) {
		
		// both names must be non-empty
		if ( null == name1 || name1.length() < 1 || null == name2 || name2.length() < 1 ) {
			return false;
		}
		
		// compare only the short host names
		int idx = name1.indexOf('.');
		if ( idx > 0 ) {
			name1 = name1.substring(0, idx);
		}
		idx = name2.indexOf('.');
		if ( idx > 0 ) {
			name2 = name2.substring(0, idx);
		}
		return name1.equalsIgnoreCase(name2);
	}
	
	/**
	 * Returns the cached service or looks it up by name; on a failed lookup the error is logged
	 * and null is returned.
	 */
	private VmwareServiceAPI getVmwareService() {
		try {
			if ( null == m_vms ) {
				m_vms = (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return m_vms;
	}

}
