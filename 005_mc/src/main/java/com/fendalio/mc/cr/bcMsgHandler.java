package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.messages.ClientMessageErrorResponse;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.VmwareWorkorderElement;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.McServiceRequest;
import com.fendalio.mc.vmware.McServiceResponse;
import com.fendalio.mc.vmware.ProxyIds;
import com.fendalio.mc.vmware.SnapshotServiceRequest;
import com.fendalio.mc.vmware.VirtualMachineServiceRequest;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmInstantRestoreServiceRequest;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareServiceRequestEnum;
import com.fendalio.mc.vmware.VmwareServiceResponse;

import java.io.CharArrayReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Client message parser/handler, built on a DOM model.
 *.
 *  Attributes of the root element of a client message are collected into an
 *  attribute table, the character data of its child elements into per-element
 *  lists, and the attributes of its child elements into per-element tables.
 *  Attributes deeper in the tree can be read with getAttribute(List, String),
 *  character data with getElementAsString() or getElementAsLinkedList(). */
public class bcMsgHandler implements bcServerConstants {
	private static final Logger logger = Logger.getLogger(bcMsgHandler.class.getName());
	private DocumentBuilder documentBuilder=null;
	/** identifier for the connection */
	private String clientIpPort;
	/** attribute list */
	private Hashtable<String,String> m_htAttributes;	
	/** Client message element content as String objects, keyed by tag name in a HashMap. */ 
	private HashMap<String,LinkedList<String>> m_hmElements;  
	/** Attributes for each element as String objects, keyed by their tag name in a HashMap. */
	private HashMap<String, HashMap<String,LinkedList<String>>> m_hmElementAttributes;      
	/** message type currently in process */
	private String m_sMsgType;
	/** the parsing error text */
	private String m_sError;
	/** internal indication of a parsing error */
	private boolean m_bError;	
	/** indicates the error ID or code */
	private int m_iErrID;       
	/** indicates the event ID or code */
	private int m_iEventCode;  
	/** what to send before the response attributes */	 
	private String m_sResponseHeader;
	/** what to send after the response attributes */
	private String m_sResponseTail ; 
	/** names that identify the client system */ 
	private LinkedList<String> m_llNames;  
	/** plugin id/version mapping table */
	private Map<String,String> m_mPluginList;
	/** attributes for the response message */
	private Map<String,String> m_mResponseAttributes; 
	/** root element of the most recent client message */
	private Element m_elRoot = null;
	/** encryption type to use depending on the connection */
	private EncryptionModeEnum m_eEncryptType;
	/** Indicates if an ACK message is returned in response to this message. */
	private boolean m_bAckToResponseExpected; 
	/** vmware service request object */
	private McServiceRequest svcRequest=null; 
	/** vmware service response object */
	private McServiceResponse svcResponse=null; 
	
	/** create a new instance of the collector and prepare it for use */
	public bcMsgHandler() {
		try
		{
			DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
			dFactory.setNamespaceAware(false);
			dFactory.setValidating(false);
			// client messages must not pull in external entities or DTDs
			try {
				dFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception fe) {
				logger.log(Level.WARNING, "Could not disable external entities for the XML parser", fe);
			}
			documentBuilder=dFactory.newDocumentBuilder();	
		}
		catch (Exception e){
			logger.log(Level.SEVERE, "Could not locate an XML parser!",e);
			MCException.logException(e);
		}
		init();
	}	
	
	/** initialize the collector object */
	public void init()
	{ 
		clientIpPort = "un-defined";
		m_htAttributes = new Hashtable<String, String>();
		m_hmElements = new HashMap<String,LinkedList<String>>();
		m_hmElementAttributes = new HashMap<String, HashMap<String,LinkedList<String>> >();
		m_sMsgType=null;
		m_sError=null;
		m_bError=false;
		m_iErrID=0;
		m_iEventCode=0;
		m_sResponseHeader=null;
		m_sResponseTail=null; 
		m_llNames = new LinkedList<String>(); 
		m_mPluginList = new HashMap<String, String>();
		m_mResponseAttributes = new HashMap<String, String>();
		m_eEncryptType = EncryptionModeEnum.NONE;
		m_bAckToResponseExpected = false;
		m_elRoot = null;
		svcRequest = null;
		svcResponse = null;
	}
	
	public String getClientIpPort() {
		return clientIpPort;
	}

	public void setClientIpPort(String clientIpPort) {
		this.clientIpPort = clientIpPort;
	}
	
	/** query if an ACK message is expected in response to this message */
	public boolean queryAckToResponseExpected() { return m_bAckToResponseExpected; }
	
	/** set if an ACK message is expected in response to this message */
	public void setAckToResponseExpected( boolean bNewVal ) { m_bAckToResponseExpected = bNewVal; }

	/** return the internal parse error indication */
	public boolean queryParseError() { return m_bError; }

	/** return the parse error text */
	public String getErrorText() { return m_sError; }
	
	/** return the error id code value */
	public int getErrID() { return m_iErrID; }

	/** set the error code value and return the previous value */
	public int setErrID( int iNewVal ) {
		int iRetVal = m_iErrID;
		m_iErrID = iNewVal;
		return iRetVal;
	}
	
	public void setErrorResponse(ClientMessageErrorResponse resp, Object... args) 
	{
	    m_iErrID = resp.code();
	    setResponseAttribute("errdesc", String.format(resp.description(), args));
	}

	/** return the event code for the current message */
	public int getEventCode() { return m_iEventCode; }

	/** set the event code value and return the previous value */
	public int setEventCode( int iNewVal ) {
		int iRetVal = m_iEventCode;
		m_iEventCode=iNewVal;
		return iRetVal;
	}
	
	/** return the composed response message */
	public String getResponseMsg() { 
		// Attributes and the service payload are written only when a tail is set; without a tail
		// the result is just the header.
		StringBuffer sb = new StringBuffer(128); 
		if(m_sResponseHeader!=null){
			sb.append(m_sResponseHeader); 
		}
		if(m_sResponseTail != null){
			sb.append(getResponseAttributesAsString());
			if(svcResponse!=null){
				// With a service response present, the start tag is closed here and the payload
				// becomes element content, so the tail must then hold the matching closing tag.
				sb.append(">");
				if(svcResponse instanceof VmwareServiceResponse){
					sb.append(((VmwareServiceResponse)svcResponse).getServiceProgressXML());
				}
				else if(svcResponse instanceof ClientAdHocGenericResponse){
					sb.append(((ClientAdHocGenericResponse)svcResponse).getXmlOutput());
				}
			}
			sb.append(m_sResponseTail);
		}
		return sb.toString(); 
	} 

	/** set the response header and return the previous value */
	public String setResponseHeader( String sNewVal ) {
		String sRetVal = m_sResponseHeader;
		m_sResponseHeader = sNewVal;
		return sRetVal;
	}

	/** set the response tail and return the previous value */
	public String setResponseTail( String sNewVal ) {
		String sRetVal = m_sResponseTail;
		m_sResponseTail = sNewVal;
		return sRetVal;
	}

	/** return the response header string */
	public String getResponseHeader()	{ return m_sResponseHeader; }

	/** return the response tail sting */
	public String getResponseTail()    	{ return m_sResponseTail; }
	
	/** add an attribute for the output message */
	public void setResponseAttribute(String sAttributeName, String sValue){
		if(sAttributeName != null)
		{
			String sKey = sAttributeName.trim();
			if(sKey.length() > 0)
			{
				if(sValue!=null)
				{
					// Names and values are trimmed, and a null or blank value removes the
					// attribute instead of storing it.
					String sVal = sValue.trim();
					if(sVal.length() > 0)
					{
						m_mResponseAttributes.put(sKey, sVal);
					}
					else
					{
						m_mResponseAttributes.remove(sKey);
					}
				}
				else
				{
					m_mResponseAttributes.remove(sKey);
				}
			}
		}
	}
	/** return the configured output message attributes as a string */
	public String getResponseAttributesAsString(){ 
		StringBuilder sb = new StringBuilder(128);
		sb.append(" ");
		for(Map.Entry<String,String> e: m_mResponseAttributes.entrySet()){
			// Values are written unescaped, and the attribute order follows the HashMap, so it is
			// not fixed.
			sb.append(e.getKey() + "=\"" + e.getValue() + "\" ");
		}
		return sb.toString(); 
	}
	
	/** get the attribute value for input param or null if not found or on error */
	public String getAttribute(String sAttributeName) {
		String sRetVal = null;
		if(null!=sAttributeName){
			Object o = m_htAttributes.get(sAttributeName);
			if(null!=o){
				sRetVal = (String)o;
			}
		}
		return sRetVal;
	}
	/** return the attributes hash table */
	public Hashtable<String, String> getAttributes() {
		return m_htAttributes;
	}

	/** remove the attribute value */
	public void removeAttribute(String sAttributeName){
		if(null!=sAttributeName){
			m_htAttributes.remove(sAttributeName);
		}
	}
	/** set the attribute value; ignored unless both parameters are non-empty */
	public void setAttribute(String sAttributeName, String sValue){
		// Ignoring empty values keeps the same rule as parse(), where empty attributes are never
		// stored.
		if(null!=sAttributeName && sAttributeName.length()>0 && null!=sValue && sValue.length()>0){
			m_htAttributes.put(sAttributeName, sValue);
		}
	}
		
	/** return a message element as a String object */
	public String getElementAsString(String sElementName){
		// The list returned below is the live internal list, not a copy.
		LinkedList ll = getElementAsLinkedList(sElementName);
		if(null != ll && !ll.isEmpty()){
			StringBuffer buffer = new StringBuffer();
			// Entries are joined with newlines, for example ["a","b"] gives "a\nb". An empty or
			// missing element gives null.
			for(int i=0; i<ll.size(); i++){
				if(i>0){
					buffer.append('\n');
				}
				buffer.append((String)ll.get(i));
			}
			return buffer.toString();
		}
		return null;
	}
	/** return an element as a LinkedList of String objects. */
	public LinkedList getElementAsLinkedList(String sElementName){
		Object o = m_hmElements.get(sElementName);
		if(null != o){
			return (LinkedList)o;
		}
		return null;
	}
	
	/** return a copy of the current name/IP list. */
	public LinkedList getNameList(){ 
		// A shallow copy, so callers may change it without affecting the name list.
		return (LinkedList) m_llNames.clone(); 
	}
	
	/** build a name list according to the current message values */
	private void buildNameList()
	{
		// Build the list of names that would indicate this system.
		// Only done for message/request types 1/1, 1/3 and 3/9 (with cid 0).
		if(1 ==getMsgTypeID()){
			if(1!=getRequestTypeID() && 3!=getRequestTypeID()){
				return;				
			}
		}
		else if(3==getMsgTypeID()){
			// This throws if "cid" is absent; the exception reaches parse() and turns into a parse
			// error.
			if(!getAttribute("cid").equals("0") || 9!=getRequestTypeID()){
				return;
			}
		}
		else return; // not supported
		
		/* Add the names in the order 'fqhostname' -> 'windomain'_'machinename'
		 * -> 'machinename' -> 'hostname' -> all 'DNSname' elements. */
		String sFqHostname=getAttribute("fqhostname");
		if(null!=sFqHostname){m_llNames.addLast(sFqHostname.toLowerCase());}
		String sWinDomain=getAttribute("windomain");
		String sMachinename=getAttribute("machinename");
		if(null!=sWinDomain && null!=sMachinename){
			String sWinId = sWinDomain + "_" + sMachinename;
			m_llNames.addLast(sWinId.toUpperCase());
		}
		if(null!=sMachinename){m_llNames.addLast(sMachinename.toUpperCase());}
		String sHostname=getAttribute("hostname");
		if(null!=sHostname){m_llNames.addLast(sHostname.toLowerCase());}
		
		//multienic..
		LinkedList llMultiHomeNames = getElementAsLinkedList("DNSname");
		if(null!=llMultiHomeNames){
			ListIterator li=llMultiHomeNames.listIterator();
			while(li.hasNext()){ m_llNames.add(((String)li.next()).toLowerCase()); }				
		}
	}

	/** validate the client host name list */
	public void validateNameList()
	{
		for(String name: m_llNames)
		{
			// Names containing a colon are not validated.
			if (name != null && !name.contains(":"))
				try {
                    PolicyUtils.validateClientHostName(name);
                }
                catch (Exception e) {
                    setErrID(1);
                    setResponseAttribute("errdesc", "* " +getErrID() + " * Client registration failed because a " + e.getMessage());
                    setEventCode(EventCodeConstants.CR_REGIS_ERROR);
                    return;
                }
		}
	}
	/** perform a journey down a specified tree of elements to get an attribute */
	public String getAttribute(List lElementTree, String sAttributeName){
		String sRetVal=null;
		if(null != m_elRoot){
			Element e=m_elRoot;
			if(null != lElementTree && !lElementTree.isEmpty()){
				Iterator it=lElementTree.iterator();
				while(it.hasNext()){
					String sElementName = (String)it.next();
					// getElementsByTagName searches all descendants, not just direct children, and
					// takes the first match in document order.
					NodeList nl = e.getElementsByTagName(sElementName); 
					// If a name in the path is not found, the walk stops and the attribute is read
					// from the last element reached, not from null.
					if(nl.getLength() < 1){
						break;
					}
					e = (Element)nl.item(0);
				}
			}
			Attr attr=e.getAttributeNode(sAttributeName);
			if(null != attr){
				sRetVal = attr.getValue(); 
			}
		}
		return sRetVal;
	}
	
	/** Based on the specified input, parse the client messages and place
	 *  the respective data into the collector's respective data holding spaces.
	 *@param numBytes the number of characters to parse.
	 *@param inCharBytes the characters to parse.
	 *@return true if a parsing error occured, and false if successful. If true
	 *  is returned the client/server thread must return a parse error
	 *  message. */
	public boolean parse(int numBytes, char[] inCharBytes) {
		// Request and response from the previous message are cleared before parsing; attributes,
		// element lists and the name list are not, so init() must be called between messages to
		// avoid mixing their values.
		m_bError = false;
		svcRequest=null;
		svcResponse = null;
		try{ 
			// The client address is stored first so that a root attribute named "clientip" in the
			// message overwrites it.
			m_htAttributes.put("clientip", getClientIpPort());
			java.io.CharArrayReader car = new java.io.CharArrayReader(inCharBytes, 0, numBytes);
			InputSource is = new InputSource(car);
			Document doc = documentBuilder.parse(is);
			m_elRoot = doc.getDocumentElement();
			m_sMsgType = m_elRoot.getTagName();
			if(m_elRoot.hasAttributes()){
				NamedNodeMap nnm=m_elRoot.getAttributes();
				Node nAttribute=null;
				for(int j=0;j<nnm.getLength();j++){
					nAttribute=nnm.item(j);
					// Empty root attributes are skipped, so getAttribute returns null for them
					// just as for absent ones.
					if(nAttribute.getNodeValue().length()>0){
						m_htAttributes.put(nAttribute.getNodeName(),nAttribute.getNodeValue());
					}
				}
			}
			if(m_elRoot.hasChildNodes()){
				NodeList nl = m_elRoot.getChildNodes();
				Node node = null;
				String sValue=null;				
				StringTokenizer st=null;
				String sToken=null;
				String sElName=null;
				NodeList nlChildren=null;
				Node nChild = null;
				Node nAtr = null;
				HashMap<String,LinkedList<String>> hmAtrToVals=null;
				
				for(int j=0; j < nl.getLength(); j++){
					node=nl.item(j);
					if(Node.ELEMENT_NODE == node.getNodeType()){							
						sElName = node.getNodeName();
						if(sElName.equals("echo")) {
							// The whole "echo" element is kept as one XML string, and only the
							// first "echo" element is stored; later ones are dropped because the
							// list already exists. Its text content is still tokenized below into
							// the same list.
							if (AxionSystem.toXMLString(node).length() != 0) {
								if (!m_hmElements.containsKey(sElName)) {
									m_hmElements.put(sElName,new LinkedList<String>());
									m_hmElements.get(sElName).add(AxionSystem.toXMLString(node));
								}
							}
						}
						nlChildren =  node.getChildNodes();
						for(int l=0;l<nlChildren.getLength();l++){
							nChild=nlChildren.item(l);
							if(Node.TEXT_NODE == nChild.getNodeType()){
								sValue=nChild.getNodeValue();
								if(null!=sValue){
									sValue=sValue.trim();
									// Text is split on line breaks and form feeds only, so each
									// non-blank line becomes one list entry; spaces and tabs
									// inside a line are kept. For example "a b\r\n\r\nc" gives the
									// two entries "a b" and "c".
									st = new StringTokenizer(sValue,"\r\n\f");
									try{
										while(st.hasMoreTokens()){
											sToken=st.nextToken();
											sToken=sToken.trim();
											if(sToken.length()!=0){
												if(!m_hmElements.containsKey(sElName)){
													m_hmElements.put(sElName,new LinkedList<String>());
												}
												m_hmElements.get(sElName).add(sToken);
											}						
										}
									}catch(Exception ignored){}								
								}									
							}
							else{
								if(Node.ELEMENT_NODE == nChild.getNodeType()) {
									if(sElName.equals("pluginlist") && nChild.getNodeName().equals("plugin") && nChild.hasAttributes()){
										if(null != nChild.getAttributes().getNamedItem("id") ){
											Node nodeVersion = nChild.getAttributes().getNamedItem("version");
											if(null != nodeVersion){
												// When a plugin id appears more than once, the lower
												// version string wins: the new value is stored first
												// and the previous one is put back if the new one
												// compares lower. The comparison is lexicographic,
												// so "10" sorts below "9".
												String version = m_mPluginList.put(nChild.getAttributes().getNamedItem("id").getNodeValue(), nodeVersion.getNodeValue()); 
												if(version != null && nodeVersion.getNodeValue().compareTo(version) < 0){
													m_mPluginList.put(nChild.getAttributes().getNamedItem("id").getNodeValue(), version);	
												}
											}
										}
									}
									else if(sElName.equals("SUMMARY") && nChild.getNodeName().equals("session")){
										Node sidNode = nChild.getAttributes().getNamedItem("sessionid"); 
										if(null != sidNode){
											m_htAttributes.put("sessionid", sidNode.getNodeValue());
										}
										Node typeNdoe = nChild.getAttributes().getNamedItem("type");
										if(null != typeNdoe){
											m_htAttributes.put("job-type", typeNdoe.getNodeValue());
										}
									}
									else if(sElName.equals("targetlist")) {
										if(!m_hmElements.containsKey(sElName)){
											m_hmElements.put(sElName,new LinkedList<String>());
										}
										m_hmElements.get(sElName).add(MCXmlUtils.toString((Element)nChild));
									}

									else if(sElName.equals("mcServiceRequest"))
									{
										String command = nChild.getNodeName();
										if( command.equals(VmwareServiceRequestEnum.CREATE_SNAPSHOT.getDisplayValue()) 
													|| command.equals(VmwareServiceRequestEnum.QUERY_CREATE_SNAPSHOT.getDisplayValue())
													|| command.equals(VmwareServiceRequestEnum.CANCEL_CREATE_SNAPSHOT.getDisplayValue())
													|| command.equals(VmwareServiceRequestEnum.REMOVE_SNAPSHOT.getDisplayValue())
													|| command.equals(VmwareServiceRequestEnum.QUERY_CHANGED_BLOCKS.getDisplayValue())
													|| command.equals(VmwareServiceRequestEnum.RETAIN_SNAPSHOT.getDisplayValue())) {
											String vcCid = this.getAttribute("vcCid");
											String targetCid = this.getAttribute("targetCid");
											String proxyCid = this.getAttribute("cid");
											String targetInstanceUuid = this.getAttribute("targetUUID");
											String snapName = "";
											String snapDesc = "";
											boolean memoryFile = false;
											boolean quieceFs = false;
											String prevSnapName = "";
											int diskKey = 0;
											String retrievalUuid = "";
											long startPosition = 0L;
											long maxEntriesReturned = 0L;
											VmwareWorkorderElement vmwareEle = null;
											ArrayList<VmwareChangeIdDescriptor> changeIdList = null;
											NodeList snapParams = nChild.getChildNodes();
											for (int i = 0; i < snapParams.getLength(); i++) {
												Node snapParamNode = snapParams.item(i);
												
												if(snapParamNode.getNodeName().equals("snapshotParameters"))
												{
													// snapName and snapDescript are required here; if
													// either is absent the null node throws and the
													// message fails to parse.
													snapName = snapParamNode.getAttributes().getNamedItem("snapName").getNodeValue();
													snapDesc = snapParamNode.getAttributes().getNamedItem("snapDescript").getNodeValue();
													Node flagNode = snapParamNode.getAttributes().getNamedItem("memoryFile");
													if(flagNode != null) {
														String flagValue = flagNode.getNodeValue();
														if(flagValue != null && flagValue.equalsIgnoreCase("true")) {
															memoryFile = true;
														}
													}
													flagNode = snapParamNode.getAttributes().getNamedItem("quieceFs");
													if(flagNode != null) {
														String flagValue = flagNode.getNodeValue();
														if(flagValue != null && flagValue.equalsIgnoreCase("true")) {
															quieceFs = true;
														}
													}
													// Check if input XML has information to create a VMWareWorkorderElement
													if( snapParamNode.getChildNodes() != null && snapParamNode.getChildNodes().getLength() > 0
															&& snapParamNode.getChildNodes().item(0).getNodeName().equals("vmware") ) {
														vmwareEle = new VmwareWorkorderElement(targetCid, m_elRoot);
													}
												}
												else if(snapParamNode.getNodeName().equals("queryChangedBlocksParameters")) {
													// All five attributes of
													// queryChangedBlocksParameters are required.
													// Unparsable numbers fall back to 0.
													snapName = snapParamNode.getAttributes().getNamedItem("currSnapName").getNodeValue() ;
													prevSnapName = snapParamNode.getAttributes().getNamedItem("prevSnapName").getNodeValue();
													retrievalUuid = snapParamNode.getAttributes().getNamedItem("diskDeviceKey").getNodeValue();
													String startText = snapParamNode.getAttributes().getNamedItem("startPosition").getNodeValue();
													try
													{
														startPosition = Long.parseLong(startText);
													}
													catch(NumberFormatException ne)
													{
														startPosition = 0L;
													}
													startText = snapParamNode.getAttributes().getNamedItem("maxEntriesReturned").getNodeValue();
													try
													{
														// Parsed as an int, so values above 2147483647 fail
														// and become 0 even though the field is a long.
														maxEntriesReturned = Integer.parseInt(startText);
													}
													catch(NumberFormatException ne)
													{
														maxEntriesReturned = 0L;
													}
												}
												else if(snapParamNode.getNodeName().equals("changeIDInfo")) {
													snapName = snapParamNode.getAttributes().getNamedItem("snapName").getNodeValue();
													snapDesc = snapParamNode.getAttributes().getNamedItem("snapDescript").getNodeValue();
													changeIdList = SnapShotInfoDOMParser.parseChangeIDInfo((Element)snapParamNode);
												}
											} //for loop ends
											SnapshotServiceRequest snapReq = new SnapshotServiceRequest(vcCid, VmwareServiceRequestEnum.getValue(command), targetCid, targetInstanceUuid, snapName, snapDesc, proxyCid);
											snapReq.setMemoryFile(memoryFile);
											snapReq.setQuieceFs(quieceFs);
											snapReq.setPrevSnapName(prevSnapName);
											snapReq.setRetrievalUuid(retrievalUuid);
											snapReq.setStartPosition(startPosition);
											snapReq.setMaxEntriesReturned(maxEntriesReturned);
											if (vmwareEle != null) {
												snapReq.setChangeBlockTracking(vmwareEle.getChangeBlockDetectionEnabled());
											}
											if(changeIdList != null)
											{
												snapReq.setChangeIDs(changeIdList);
											}
											svcRequest = snapReq;											
										}										
										else if(command.equals(VmwareServiceRequestEnum.CREATE_VIRTUAL_MACHINE.getDisplayValue()) 
												|| command.equals(VmwareServiceRequestEnum.QUERY_CREATE_VIRTUAL_MACHINE.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.CANCEL_CREATE_VIRTUAL_MACHINE.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.RECONFIG_VIRTUAL_MACHINE.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.CANCEL_RECONFIG_VIRTUAL_MACHINE.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.QUERY_VIRTUAL_MACHINE_STATUS.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.REVERT_VM_TO_SNAPSHOT.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.QUERY_REVERT_VM_TO_SNAPSHOT.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.CREATE_VIRTUAL_MACHINE_IR.getDisplayValue())
												|| command.equals(VmwareServiceRequestEnum.QUERY_CREATE_VIRTUAL_MACHINE_IR.getDisplayValue()) 
										 ) 
										{											
											String vcCid = this.getAttribute("vcCid");
											String targetCid = this.getAttribute("targetCid");
											String proxyCid = this.getAttribute("cid");
											String targetInstanceUuid = this.getAttribute("targetUUID");
											String snapName = "";
											String snapDesc = "";
											String hostName = "";
											boolean suppressPowerOn = false;
											VmwareWorkorderElement vmwareEle = null;
											String dataCenterName = "";
											String dataStoreName= "";
											String folder = "";
											String folderPath = "";
											String resourcePool = "";
											String vmName = "";
											String vmxPath = "";
											HashMap<String, VmDisk> diskConfig = new HashMap<String, VmDisk>();
											byte[] vmxFileBuf = null; 
											byte[] nvramFileBuf = null; 
											NodeList vmParams = nChild.getChildNodes();
											for (int i = 0; i < vmParams.getLength(); i++) {
												Node vmParamNode = vmParams.item(i);

												if(vmParamNode.getNodeName().equals("virtualMachineParameters"))
												{
													if( vmParamNode.getAttributes().getNamedItem("snapName") != null ) {
														snapName = vmParamNode.getAttributes().getNamedItem("snapName").getNodeValue();
													}
													if( vmParamNode.getAttributes().getNamedItem("snapDescription") != null) {
														snapDesc = vmParamNode.getAttributes().getNamedItem("snapDescription").getNodeValue();
													}
													if( vmParamNode.getAttributes().getNamedItem("hostName") != null ) {
														hostName = vmParamNode.getAttributes().getNamedItem("hostName").getNodeValue();
													}
													Node suppressNode = vmParamNode.getAttributes().getNamedItem("suppressPowerOn");
													if(suppressNode != null) {
														String suppressValue = suppressNode.getNodeValue();
														if(suppressValue != null && suppressValue.equalsIgnoreCase("true")) {
															suppressPowerOn = true;
														}
													}
													if( vmParamNode.getChildNodes() != null && vmParamNode.getChildNodes().getLength() > 0
																&& vmParamNode.getChildNodes().item(0).getNodeName().equals("vmware") ) {
														// Values from the vmware element replace the
														// hostName read from the attribute above.
														vmwareEle = new VmwareWorkorderElement(targetCid, m_elRoot);
														dataCenterName = vmwareEle.getDatacenter();
														hostName = vmwareEle.getEsxServer();
														folder = vmwareEle.getFolder();
														folderPath = vmwareEle.getFolderPath();
														resourcePool = vmwareEle.getResourcePool();
														dataStoreName = vmwareEle.getDataStoreName();
														vmName = vmwareEle.getName();
														vmxPath = vmwareEle.getVmxPathName();
														vmxFileBuf = vmwareEle.getVmxContent().getBytes();
														nvramFileBuf = vmwareEle.getNvramContent().getBytes();
														ArrayList<VmDisk> disks = vmwareEle.getDisks();
														if(disks != null) {
															for (VmDisk disk: disks)
															{
																String diskName = disk.getLabel();
																if(diskName == null || diskName.length() < 1) {
																	// Unlabelled disks are keyed by ordinal, for example
																	// "Hard disk 2"; disks with the same key overwrite
																	// each other in the map.
																	diskName = "Hard disk " + disk.getOrdinal();
																}
																diskConfig.put(diskName, disk);
															}
														}
													} // if - check if request has VMWare element
												} // if - virtualMachineParameters of proxy request
											} // for loop ends.
											//Create VMWare service request and set properties read earlier from proxy request 
											VirtualMachineServiceRequest vmReq = new VirtualMachineServiceRequest(vcCid, VmwareServiceRequestEnum.getValue(command), 
													targetCid, targetInstanceUuid, proxyCid, dataCenterName, dataStoreName, vmName, vmxPath, diskConfig, vmxFileBuf, nvramFileBuf);

											vmReq.setSnapshotName(snapName);
											vmReq.setSnapshotDescription(snapDesc);
											vmReq.setHostName(hostName);
											vmReq.setFolder(folder);
											vmReq.setFolderPath(folderPath);
											vmReq.setResourcePool(resourcePool);
											vmReq.setSuppressPowerOn(suppressPowerOn); 
											if(vmwareEle != null) {
												vmReq.setTemplate(vmwareEle.getTemplate());
											}
											svcRequest = vmReq;
											
										}	//if - virtual machine request
										else if (!command.equals(VmwareServiceRequestEnum.QUERY_SERVICES.getDisplayValue())
												&& VmwareServiceRequestEnum.isVmIrServiceRequest(command)) 
										{ 
											svcRequest = parseForInstantRestoreRequest(nChild, command);
										}	//if - instant restore request
									}  //if - mcService request
								} //if ELEMENT_NODE
							} //else
						} //for
						// Element attributes are kept per tag name, so values from repeated
						// elements with the same tag accumulate in one list in document order.
						if(node.hasAttributes()){						
							for(int m=0; m<node.getAttributes().getLength(); m++){
								nAtr=node.getAttributes().item(m);
								if(nAtr.getNodeValue().length()>0){
									if(!m_hmElementAttributes.containsKey(sElName)){
										m_hmElementAttributes.put(sElName,new HashMap<String,LinkedList<String>>());
									}
									hmAtrToVals=m_hmElementAttributes.get(sElName);
									if(!hmAtrToVals.containsKey(nAtr.getNodeName())){
										hmAtrToVals.put(nAtr.getNodeName(),new LinkedList<String>());
									}
									hmAtrToVals.get(nAtr.getNodeName()).add(nAtr.getNodeValue());
								}
							}
						}
					} //if ELEMENT_NODE
				} ///for
			} //if
			// The name list is built only after all attributes are collected, since it reads
			// "type", "cid" and the "DNSname" element list.
			buildNameList();
		}
		catch(Exception ex){
			m_bError = true; 
			logger.log(Level.SEVERE,"Cannot parse XML message from client, parse exception: ",ex);
		}
		return m_bError;
	}
	/** Obtain an integer type ID value that identifies the current message type.
	 *.
	 *  @return 0 if the current message type is unknown or cannot be determined,
	 *  otherwise the index (1 to 6) of the message type label. */
	public int getMsgTypeID(){
		if(null!=m_sMsgType){
			// Only the labels at indexes 1 to 6 are checked; index 0 is never matched.
			for(int i=1;i<7;i++){
				if(m_sMsgType.equalsIgnoreCase(MT_LABELS[i])){
					return i;
				}
			}				
		}
		return 0;
	}
	/** Retrieve the message type*/
	public String getMsgType() { return m_sMsgType; }

	/** Obtain an integer type ID value that identifies the current message request type.
	 *.
	 *  @return 0 if the current request type is unknown or cannot be determined.<br>
	 *  1 to 7 for the request type labels with those indexes.<br>
	 *  9 for other request types if the message type ID is 3.<br>
	 * 10 for other request types if the message type ID is 4.<br>
	 * 11 for a generic request if the message type ID is 4.<br>
	 * 12 for a restore request if the message type ID is 4.<br>
	 * 13 for other request types if the message type ID is 6.<br>
	 * 14 to 17 for csr, root-cert, status and networkconfig requests otherwise. */
	public int getRequestTypeID(){
		String rqstT =  m_htAttributes.get("type");
		if(null!=rqstT){
			// Only the labels at indexes 1 to 14 are checked. Indexes 8 and up are remapped by
			// message type, except for message type 5, where the raw index is returned.
			for(int i=1;i<15;i++){
				if(rqstT.equalsIgnoreCase(RT_LABELS[i])){
					if(i<8) {
						return i;
					}
					else if(3==getMsgTypeID()){
						return 9;
					}
					else if(4 == getMsgTypeID() ){
						if( rqstT.equals("generic"))	{
							return 11;
						}
                        else if(rqstT.equals("restore")){
                            return 12;
                        }
						return 10;
					}
					else if(6 == getMsgTypeID() ){
						return 13;
					}
					else if(5 == getMsgTypeID() ){
						return i;
					}
					else{
						// For other message types, any recognized label that is not one of these
						// four yields 0.
						if(rqstT.equals("csr") ) return 14;
						else if(rqstT.equals("root-cert")) return 15;
						else if(rqstT.equals("status")) { return 16; }
						else if(rqstT.equals("networkconfig")) { return 17; }
						else return 0;												
					}
				}
			}
		}
		return 0;
	}	
	/** Return the list of attribute values for the current element name/attribute name pair
	 *  from the current message.
	 *.
	 *  @param sElementName The element tag name to find.
	 *  @param sAttributeName the attribute name to find.
	 *  @return Returns the values for the attribute as a LinkedList object, and if there were no such
	 *  element or there was not such attribute for the element, an empty LinkedList object is returned.
	 */
	public LinkedList getElementAttributeList(String sElementName, String sAttributeName){
		LinkedList llRetval = null;
		if(m_hmElementAttributes.containsKey(sElementName)){
			HashMap hm = m_hmElementAttributes.get(sElementName);
			if(hm.containsKey(sAttributeName)){
				llRetval = (LinkedList)hm.get(sAttributeName);
			}
		}
		
		if(null == llRetval){
			// A new empty list is returned on a miss; nothing is stored in the table.
			llRetval = new LinkedList();
		}
		return llRetval;
	}
	/** return the plugin map */
	public Map getPluginMap(){ return m_mPluginList;}
	
	/** return the data element tree root So specialized actions can be taken. */
	public Element getRootElement(){ return m_elRoot; }
	/** get the encryption type */
	public EncryptionModeEnum getEncryptType() { return m_eEncryptType; }

	/** set the encryption mode */
	public void setEncryptType(EncryptionModeEnum encryptType) { m_eEncryptType = encryptType; }
	/** return the current vmware service request object */
	public McServiceRequest getVmwareServiceRequest() { return svcRequest; }
	
	public void setVmwareServiceResponse(McServiceResponse resp) { 
		this.svcResponse=resp;
	}
	public void setServiceResponse(McServiceResponse resp) { 
		this.svcResponse = resp;
	}
	
	/** return the BIOS UUID formatted with dashes.*/
	String formatBiosUuid(String biosUuid) {
		// Takes the first 32 characters, which throws if the string is shorter, and inserts dashes
		// in an 8-4-4-4-12 layout. For example 32 hex digits become
		// "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx"; the lookahead keeps a dash from being added at
		// the end.
		return biosUuid.substring(0, 32).replaceAll("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(?!$)", "$1-$2-$3-$4-");
	}

	/** return proxy ids as a ProxyId object */
	public ProxyIds processBiosUuidForProxy(bcMsgHandler m_mh, Vector<String> existingVcCids) {
		ProxyIds proxyIds = null;
		String newBiosUuid = null;

		newBiosUuid = m_mh.getAttribute("uuid");
		String clientType = m_mh.getAttribute("client_type");
		// This throws if client_type is absent, because this call is outside the try block.
		if (clientType.equalsIgnoreCase(ClientTypeEnum.VPROXY_VCD_VAPP.name())) {
		proxyIds = new ProxyIds(null,newBiosUuid, existingVcCids);
		return proxyIds;
		}

		int status = 0;
		try {
			if (newBiosUuid != null && newBiosUuid.trim().length() > 0)
				newBiosUuid = m_mh.formatBiosUuid(newBiosUuid);
			boolean bProxyFound = false;

			/* get the associated vc ids */
			VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
			bProxyFound = true;

			if (null != vmService) {
				proxyIds = vmService.getVcIdsByProxyUuid(newBiosUuid);
				if (proxyIds != null) {
					// check that the associated vCenter ids have not changed
					if (existingVcCids != null && !existingVcCids.isEmpty()) {
						// Both lists are sorted in place, which reorders the caller's vector and
						// the vector held by proxyIds.
						Collections.sort(existingVcCids);
						Vector<String> newVcCids = proxyIds.getVcCids();
						Collections.sort(proxyIds.getVcCids());
						boolean vcIntegrity = false;

						// check that at least one associated old vcCid still exists
						for (String vcCid : existingVcCids) {
							if (newVcCids.contains(vcCid)) {
								// FOUND AN ASSOCIATED VCCID VALID
								vcIntegrity = true;
								break;
							}
						}
						if (!vcIntegrity) {
							EventSource evSrc = new EventSource(
									DPNUtils.getRealMCSName(),
									this.getClass().getName());
							XMLEventData evData = new XMLEventData(
									new XMLEventData.Entry[] {});
							LoginPrincipal lp = new LoginPrincipal(
									RootPasswordCache.getInstance()
											.getUsername(), "/",
									RootPasswordCache.getInstance()
											.getPassword());
							lp.setProduct(ProductEnum.MCS);
							lp.setRole(AvmgrPrivilege.ROOT.name());
							evData.setAttribute("existingVcCids",
									existingVcCids.toString());
							evData.setAttribute("newVcCids",
									newVcCids.toString());
							Event ev = new Event(this, EventCodeConstants.CR_RECON_VCCID_MISMATCH, evSrc, evData,
									"/");
							McsServiceUtil.getInstance().getEventService()
									.publish(ev);
							status = 203;
							Logger.getLogger(this.getClass().getName())
									.warning(
											"vCenter id(s) changed from "
													+ existingVcCids + " to "
													+ newVcCids);
							m_mh.setResponseAttribute(
									"errdesc",
									"vCenter id(s) changed from "
											+ existingVcCids + " to "
											+ newVcCids);
							m_mh.setEventCode(EventCodeConstants.CR_RECON_VCCID_MISMATCH);
							proxyIds = null;
						}
					}
				} else {
					EventSource evSrc = new EventSource(
							DPNUtils.getRealMCSName(), this.getClass()
									.getName());
					XMLEventData evData = new XMLEventData(
							new XMLEventData.Entry[] {});
					LoginPrincipal lp = new LoginPrincipal(
							RootPasswordCache.getInstance().getUsername(),
							"/", RootPasswordCache.getInstance().getPassword());
					lp.setProduct(ProductEnum.MCS);
					lp.setRole(AvmgrPrivilege.ROOT.name());
					Event ev = new Event(this, EventCodeConstants.CR_RECON_VCCID_MISMATCH, evSrc, evData, "/");
					McsServiceUtil.getInstance().getEventService()
							.publish(ev);
					status = 203;
					Logger.getLogger(this.getClass().getName()).warning(
							"Could not reconcile proxy with vCenter.");
					m_mh.setResponseAttribute("errdesc",
							"Could not reconcile proxy with vCenter.");
					m_mh.setEventCode(EventCodeConstants.CR_RECON_VCCID_MISMATCH);
					proxyIds = null;
				}

			} else {
				// vmService is null. Return an error and event..
				m_mh.setResponseAttribute(
						"errdesc",
						"Could not reconcile proxy with vCenter. "
								+ "No VmwareService.");
				m_mh.setEventCode(EventCodeConstants.CR_RECON_VCCID_MISMATCH);
				status = 203;
				proxyIds = null;
			}

		}

		catch (Exception e) {
			MCException.logException(e);
			Logger.getLogger(this.getClass().getName()).warning(
					"Failed to get hosting vCenter for proxy UUID: "
							+ newBiosUuid);
			proxyIds = null;
		}
		return proxyIds;
	}
	/** build an instant restore service request from the request node */
	private VmInstantRestoreServiceRequest parseForInstantRestoreRequest(Node nChild, String command) 
	{
		String vcCid = this.getAttribute("vcCid");
		String targetCid = this.getAttribute("targetCid");
		String vmIrCid = this.getAttribute("cid");
		String targetInstanceUuid = this.getAttribute("targetUUID");
		String ddrIndex = "";
		String datastoreName = "";
		String datastoreMetadata = "";
		String exportPath = "";
		String ddBoostUid = "";
		String backupId = "";
		String newVmName = "";
		Element vmwareEle = null;
		/*
		 *   mcServiceRequest
		 *       parameters
		 *         param key="ddr-index" value="..."
		 *         param key="datastore-name" value="..."
		 *         param key="datastore-metadata" value="..."
		 *         param key="full-path" value="..."
		 *         param key="uid" value="..."
		 *         param key="backupid" value="..."
		 *         param key="vmname" value="..."
		 *         vmware
		*/		 
		Node parametersNode = nChild.getChildNodes().item(0);
		NodeList params = parametersNode.getChildNodes();
		for (int i=0; i < params.getLength(); i++)
		{
			Node paramNode = params.item(i);
			String nodeName = paramNode.getNodeName();
			if( nodeName.equals("param"))
			{	
				Node key = paramNode.getAttributes().getNamedItem("key");
				Node value = paramNode.getAttributes().getNamedItem("value");

				if (null != key && null != value)
				{
					String keyName = key.getNodeValue();
					if (null != keyName)
					{
						// Unknown keys are ignored, and when a key repeats, the last value wins.
						if (keyName.equals("ddr-index"))
							ddrIndex = value.getNodeValue();
						else if (keyName.equals("datastore-name"))
							datastoreName = value.getNodeValue();
						else if (keyName.equals("datastore-metadata"))
							datastoreMetadata = value.getNodeValue();
						else if (keyName.equals("full-path"))
							exportPath = value.getNodeValue();
						else if (keyName.equals("uid"))
							ddBoostUid = value.getNodeValue();
						else if (keyName.equals("backupid"))
							backupId = value.getNodeValue();
						else if (keyName.equals("vmname"))
							newVmName = value.getNodeValue();

					}
				}
			}
			else if (nodeName.equals("vmware"))
				vmwareEle = (Element)paramNode;
		}
				//Create VMWare service request and set properties read earlier from proxy request 
		VmInstantRestoreServiceRequest vmIrReq = new VmInstantRestoreServiceRequest(vcCid, VmwareServiceRequestEnum.getValue(command), 
				targetCid, targetInstanceUuid, vmIrCid, ddrIndex, datastoreName, datastoreMetadata, exportPath, ddBoostUid, vmwareEle, backupId, newVmName);

		return vmIrReq;
	}

}
