/*
 * Serves a federation request in which a parent client asks to act for a list of child clients
 * under one of its pending work orders. Only request type 13 is handled. It checks the parent
 * client, its plugin, the work-order service and the pending job. Then, for each client child
 * element, it adds a hidden, preactivated work order for any known idle client, signs a descriptor
 * of the pairing and writes one client element into the response XML. Finally it reserves streams
 * on the parent job. The status is returned and also passed to setErrID.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FederateClientsRequestHandler implements bcServerConstants {

	/**
	 * Set to 1 by every error path and never set back to 0 in this class.
	 */
	private int status=0;
	private String CID;
	private String PID;
	private String nodeName;
	private String msgVer;
	
	/**
	 * Looked up lazily by getWOService and then shared by all handler instances.
	 */
	private static WorkOrderSchedulingServiceAPI wo_service = null;
	private static final Logger logger = Logger.getLogger(FederateClientsRequestHandler.class.getName());

	public int handleMsg(int rqstType, bcMsgHandler mh, ClientStore cs) {
			this.CID = mh.getAttribute("cid");
			return _handleMsg(rqstType,mh,cs);
	}

	/**
	 * The request attributes are copied into fields so that toString can prefix every errdesc with
	 * them.
	 */
	private int _handleMsg(int rqstType, bcMsgHandler mh, ClientStore cs) {

		this.CID = mh.getAttribute("cid");
		this.PID = mh.getAttribute("pid");
		this.nodeName = mh.getAttribute("hostname");
		this.msgVer = mh.getAttribute("msgver");

		String sPidnum = mh.getAttribute("pidnum");
		String wid = mh.getAttribute("wid");
		String initiator_ip = mh.getAttribute("initiator_agent_ip");
		
		switch (rqstType) {
		// The response attributes are echoed before any check runs, so even an error reply carries
		// wid, pidnum, cid and the initiator address.
		case 13 :
			Element rootElement = mh.getRootElement();
			NodeList nodeList = rootElement.getChildNodes();

			StringBuffer respXml = new StringBuffer();
			
			mh.setResponseAttribute("wid", wid);
			mh.setResponseAttribute("pidnum", sPidnum);
			mh.setResponseAttribute("cid", this.CID);
			mh.setResponseAttribute("initiator_agent_ip", initiator_ip);

			boolean streamsReserved = false;
			
			Client parent = cs.get(this.CID);
			PluginInfo pii = null;
			try {
				if (parent == null) {
					logger.warning("Unknown CID "+this.CID);
					this.status = 1;
					mh.setResponseAttribute("errdesc", this.toString() + " ERROR : Client does not exist: "+this.CID);
					mh.setEventCode(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST);
				} else {
					// A missing or non-numeric pidnum makes parseInt throw, which ends in the
					// catch block's generic internal-error reply.
					pii = parent.getPluginInfo(Integer.valueOf(Integer.parseInt(sPidnum)));
					if(pii == null) {
						logger.warning("Unknown PID "+sPidnum);
						this.status = 1;
						mh.setResponseAttribute("errdesc", this.toString() + " ERROR : Plugin does not exist: "+sPidnum);
						mh.setEventCode(EventCodeConstants.CR_PI_UNKNOWN_PI);
					}
				}
				// These checks run even after a parent or plugin failure. Each failing check
				// overwrites errdesc and the event code, so the reply shows the last failure
				// found.
				Job j = null;
				WorkOrderSchedulingServiceAPI woq = getWOService();
				if (woq == null) {
						this.status = 1;
						mh.setResponseAttribute("errdesc", this.toString() + " ERROR : Internal error");
						mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
				} else {
					j = woq.findPendingJob(this.CID, wid);
					if (j == null) {
						this.status = 1;
						mh.setResponseAttribute("errdesc", this.toString() + " ERROR : Workorder does not exist: "+wid);
						mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
					}
				}
				// Child nodes are only processed when all four lookups succeeded; otherwise the
				// response XML stays empty.
				if ((nodeList != null) && (pii != null) && (woq != null) && (j != null)) {
					int nodeCount = 0;
					// The index i counts every child node, text nodes included, so it can skip
					// numbers between client elements.
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);

						// The status becomes "unknown" when the client is not in the store, "busy"
						// when it has an active job, and stays "yes" only when a work order was
						// created.
						String retStatus = "yes";
						if (node.getNodeName().equals("client")) {
							Element el = (Element)node;
							String cid = el.getAttribute("cid");
							Client client = cs.get(cid);
							
							String signature = null;
							if (client == null) {
								logger.warning("CID " + cid + " is not found in client store");
								retStatus = "unknown";
							} else {
								List<String> cids = new ArrayList<String>();
								cids.add(cid);
								if (!woq.findActiveJobs(cids).isEmpty()) {
									logger.fine("CID " + cid + " is busy");
									retStatus = "busy";
								} else {
									long lNow = System.currentTimeMillis();
									// Gives each child its own work-order id, for example wid "W1"
									// at node index 2 gives "W1#2".
									String mywid = wid + "#" + i;
									
									WorkOrder wo = createHiddenWorkOrder(cid, pii, mywid, client, lNow);
									wo.setParentWid(wid);
									// Linked to the parent wid, so the child work order can be
									// traced back to the request that created it.
									woq.addWork(wo, true/*preactivated*/);
									
									logger.fine("Created a fake workorder " + mywid + " for " + cid);
									
									// The descriptor ties parent CID, child CID, wid and plugin
									// number together and is signed with the session ticket key.
									// The signature is returned only for clients that received a
									// work order.
									String fed_sig = "<fed_sig pCID=\"" + this.CID + "\" cCID=\"" + cid +
											"\" wid=\"" + wid + "\" pidnum=\"" + sPidnum + "\"/>"; 
									logger.fine("Signing " + fed_sig);
									signature = Snapset.signDataWithSessionTicketKey(fed_sig);
									
									nodeCount++;
								}
							}
							// Attribute values come from the request and are escaped, so quotes or
							// angle brackets cannot break the response element.
							String ip = "ip=\"" + escapeXmlAttribute(el.getAttribute("ip")) + "\"";
							String port = "port=\"" + escapeXmlAttribute(el.getAttribute("port")) + "\"";
							retStatus = "status=\"" + retStatus + "\"";
							cid = "cid=\"" + escapeXmlAttribute(cid) + "\"";
							String elString = "<client " + cid + " " + ip + " " + port + " " + retStatus; 
							if (signature != null) {
								signature = "signature=\"" + escapeXmlAttribute(signature) + "\"";
								elString = elString + " " + signature;
							}
							elString = elString + " />";
							respXml.append(elString);
						}
					}
					// An explicit stream count from the request wins. Otherwise one reservation
					// per created child work order is asked for, so nodeCount 0 is possible. A
					// non-numeric count throws and is caught below.
					String streamCountStr = mh.getAttribute("requested_gsan_streams");
					if (streamCountStr != null && !streamCountStr.isEmpty()) {
						int streamCount = Integer.parseInt(streamCountStr);
						streamsReserved = woq.reserveStaticCountOfStreams(j, streamCount);
					} else {
						streamsReserved = woq.reserveStaticCountOfStreamsForNodes(j, nodeCount);
					}
 				}
			} catch (Exception e) {
				logger.warning("Exception in FederateClientsHanlder: " + e);
				this.status = 1;
				mh.setResponseAttribute("errdesc", this.toString() + " ERROR : Internal error");
				mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
			}
			// Always reported, so on any error path the reply says "no".
			String streamsReservedStr;
			if (streamsReserved) {
				streamsReservedStr = "yes";
			} else {
				streamsReservedStr = "no";
			}
			mh.setResponseAttribute("streams_reserved", streamsReservedStr);
			// The response object is set even on failure, holding whatever client elements were
			// built before the error.
			ClientAdHocGenericResponse resp = new ClientAdHocGenericResponse();
			resp.setXmlOutput(respXml.toString());

			mh.setServiceResponse(resp);
			break;

		default:
			this.status = 1;
			mh.setResponseAttribute("errdesc", this.toString() + " ERROR : Invalid request id: "+rqstType);
			mh.setEventCode(EventCodeConstants.CR_UNKNOWN_REQ);
		}

		mh.setErrID(this.status);
		return this.status;
	}

	/**
	 * A null input gives an empty string. The five XML special characters are replaced, so a<b"c
	 * becomes a&lt;b&quot;c.
	 */
	private static String escapeXmlAttribute(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("FederateClientsRequestHandler: ");
		sb.append(" CID: " + CID);
		sb.append(" PID: " + PID);
		sb.append(" host: " + nodeName);
		sb.append(" msgver: " + msgVer);
		return sb.toString();
	}

	private WorkOrder createHiddenWorkOrder(String cid, PluginInfo pii,
			String WID, Client client, long start) {
	    // window ends 31 days after start
	    long lWindow = start + 2678400000L;
	    WorkOrder wo =new WorkOrder(
	      1, cid, pii.getPluginKind(),
	      pii.getDescription(), pii.getPluginNumber(),
	      WID,
	      5000,
	      start, start,
	      lWindow, lWindow,
	      new Snapset(WID, new SnapsetDescriptor()),
	      client.getNodeName(), client.getOS_TYPE(),
	      null /*schedule*/,"Admin On-Demand Group"/*use ondemand group */,
	      pii.getCustomActionTag());
	    Date d = new Date(start);
	    // Hidden, activated as of start, and then given status 10 before it is handed to addWork.
	    wo.setHidden(true);
	    wo.activate(d);
	    wo.setStatus(10);
	    return wo;
	}
	
	/**
	 * A failed lookup is logged and returns null, and null is not cached, so the next call tries
	 * again.
	 */
	private static WorkOrderSchedulingServiceAPI getWOService()
	{
		WorkOrderSchedulingServiceAPI woService = wo_service;

		try
		{
			if (null == woService)
			{
				woService = wo_service = (WorkOrderSchedulingServiceAPI) ServiceContainerImpl.getInstance()
					.getService("com.fendalio.mc.wo.WorkOrderSchedulingService");
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return woService;
	}

}
