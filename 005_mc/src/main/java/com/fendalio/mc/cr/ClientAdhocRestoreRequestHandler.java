/*
 * Validates a client's ad hoc restore request (request type 12) and submits it to the client
 * registry service. _handleMsg reads the ids, the directives and free-form elements, and the raw
 * target list from the message handler. It parses the targets into a list of names, then calls
 * adHocRestoreRequest_special on a service that is looked up lazily and cached in a static field.
 * Each outcome is written back to the message handler as response attributes, an event code and an
 * error id. Per-request values sit in instance fields, and toString reports them in error texts.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.messages.ClientMessageErrorResponse;
import com.fendalio.mc.dpn.MCUserPasswordCache;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.policy.AxionSystemStore;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ClientAdhocRestoreRequestHandler
	implements	bcServerConstants
{
 
	
	/**
	 * 0 means success; only failure paths change it, just before it becomes the message error id.
	 */
	private int status = 0;

	private String CID;
	private String PID;
	private String nodeName;
	private String msgVer;

	/**
	 * Shared by all handler instances; filled on the first getCRService call that succeeds.
	 */
	private static ClientRegistryServiceAPI cr_service;

	private static final Logger logger = Logger.getLogger(ClientAdhocRestoreRequestHandler.class.getName());

	/**
	 * The caller has already resolved the client, so this goes straight to the common handler.
	 */
	public int handleMsg(String DPNAddr, Client c, int rqstType, bcMsgHandler mh) 
	{
		return _handleMsg(DPNAddr, c, rqstType, mh);
	}
	
	/**
	 * Looks the client up by the message's "cid" attribute; if the store returns null, _handleMsg
	 * treats it as an unregistered client.
	 */
	public int handleMsg(String DPNAddr, ClientStore cs, int rqstType, bcMsgHandler mh) 
	{
		CID = mh.getAttribute("cid");
		Client c = cs.get( CID );
		return _handleMsg(DPNAddr, c, rqstType, mh);
	}

	/**
	 * Handles an ad hoc restore request sent by a client.
	 *
	 * @return the status code that is also set as the message error id
	 */
	private int _handleMsg(String DPNAddr, Client client, int rqstType, bcMsgHandler mh) 
	{
		// These fields are read from the message again here, even when the ClientStore overload
		// already set CID.
		CID = mh.getAttribute("cid");
		PID = mh.getAttribute("pid");
		String sPidnum = null;
		nodeName = mh.getAttribute("hostname");

		msgVer = mh.getAttribute("msgver");
		sPidnum = mh.getAttribute("pidnum");

		// Kept as raw XML text and parsed further down, once a root element has been added.
		String restoreListXML = mh.getElementAsString("targetlist");
		String wid = mh.getAttribute("wid");

		// Only request type 12 is handled; any other value falls to the default branch with status
		// 1.
		switch( rqstType )
		{
			case 12:
				AxionSystemStore ass = AxionSystemStore.getInstance();
				// The restore goes ahead only if the client is known, is being serviced now, has
				// an encryption requirement of NONE or equal to the message's, is enabled, and is
				// registered. The else branch tests the same conditions in order to pick the
				// error.
				if( null != client &&				
				    ass.queryServicingClientsNow( client.getSystemName() ) &&
					(client.getRequiredEncryptionType().equals( EncryptionModeEnum.NONE ) ||
				     client.getRequiredEncryptionType().equals( mh.getEncryptType() )) &&
				    client.isEnabled() &&
					client.registered() )
				{
					PluginInfo pii = null;
					// A numeric pidnum is tried first; a non-numeric one is ignored, and the
					// lookup falls back to the PID string.
					if( null != sPidnum )
					{
						try {
							pii = client.getPluginInfo(Integer.valueOf(sPidnum));
						} catch(NumberFormatException nfe) {}
					}
					if( null == pii )
						pii = client.getPluginInfo( PID );

					// parse out the elements from the XML
					String labelnum = "0";
					// Defaults are label number "0", an empty account, a null destination and an
					// empty domain.
					String acnt = "";
					String dest = null;
					String authDomain = "";
					Element rootElement = mh.getRootElement();
					// Only the first directives element is read. For repeated names the last value
					// wins, and "path"/"account" fill one slot, as do "labelnum"/"sequencenumber";
					// path=/a followed by account=b leaves acnt as "b".
					NodeList nodeList = rootElement.getElementsByTagName("directives");
					if (nodeList!=null && nodeList.getLength() > 0){
						Node node =  nodeList.item(0);
						NodeList nl = node.getChildNodes();
						// Non-element children such as whitespace text are skipped before the
						// cast to Element.
						for (int i=0; i<nl.getLength(); i++) {
							Node nn = nl.item(i);
							if (nn.getNodeType() != Node.ELEMENT_NODE) continue;
							Element el = (Element)nn;
							String name = el.getAttribute("name");
							if (name.equals("path") || name.equals("account")) {
								acnt = el.getAttribute("value");
							}
							else if (name.equals("labelnum") || name.equals("sequencenumber")) {
								labelnum = el.getAttribute("value");
							}
							else if (name.equals("target")) {
								dest = el.getAttribute("value");
							}
							else if (name.equals("domain")) {
								authDomain = el.getAttribute("value");
							}
						}
					}
					
					Vector<SnapFlag> flags = new Vector<SnapFlag>();
					// Each free-form element child becomes one SnapFlag carrying the plugin
					// number, with an alternate PID added when its pidnum attribute is numeric.
					nodeList = rootElement.getElementsByTagName("free-form");
					if (nodeList!=null && nodeList.getLength() > 0 && null != pii){
						Node node =  nodeList.item(0);
						NodeList nl = node.getChildNodes();
						for (int i=0; i<nl.getLength(); i++) {
							Node nn = nl.item(i);
							// Non-element children are skipped here as well.
							if (nn.getNodeType() != Node.ELEMENT_NODE) continue;
							Element el = (Element)nn;
							String name, value, type, pidnum;
							name = el.getAttribute("name");
							value = el.getAttribute("value");
							type = el.getAttribute("type");
							pidnum = el.getAttribute("pidnum");
							// Default type when the request gives none
							if (type == null || type.isEmpty())
								type = "string";
							// pii is checked for null before this section, so flags are only
							// built when plugin info was found.
							SnapFlag flag= new SnapFlag(pii.getPluginNumber(), type, name, value);
							
							// A non-numeric pidnum is logged, and the flag is still added, without
							// an alternate PID.
							if((null != pidnum) && !pidnum.isEmpty()) {
								try 
								{
									int pidnum_i = Integer.parseInt(pidnum);
									flag.setAlternatePID(pidnum_i);
								} catch (NumberFormatException e) {
									logger.warning("Invalid pidnum specified in request: " + pidnum);
								}
							}
							
							flags.add(flag);
						}
					}
					
					// The domain is used only in this log line, which shows "/" when no domain
					// directive was given.
					if (authDomain.isEmpty())
						authDomain = "/";
					logger.fine("Restore request submitted at " + authDomain);
					
					// generate the sub restore messages
					ArrayList<String> targets = new ArrayList<String>();
					// bHasTargets turns true once a target name is read; bTargetsFailed marks a
					// parse error and blocks the top-directory fallback below.
					boolean bHasTargets = false;
					boolean bTargetsFailed = false;
					// Do not distribute restore tasks to dpn if MCS does not have plugin info.
					if( null != restoreListXML && !restoreListXML.equals("") && null != pii )
					{
						try
						{
							DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
							dFactory.setNamespaceAware(false);
							dFactory.setValidating(false);
							// A target list that contains a DOCTYPE declaration fails to parse and
							// takes the parse-failure path.
							dFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

							// make root for xml parsing
							StringBuilder sb = new StringBuilder();
							// The list is a fragment of sibling elements, and wrapping it in a
							// targetlist root makes one document; two elements with names "a" and
							// "b" give targets [a, b].
							sb.append("<?xml version=\"1.1\" encoding=\"UTF-8\" standalone=\"yes\"?>");
							sb.append("<targetlist>");
							sb.append( restoreListXML );
							sb.append("</targetlist>");

							InputSource is = new InputSource( new StringReader(sb.toString()) );

							Document doc = dFactory.newDocumentBuilder().parse(is);
							Element root = doc.getDocumentElement();
							NodeList pathList = root.getChildNodes();

							// Only element children add an entry; whitespace text and other
							// non-element nodes are skipped.
							for( int i=0;i<pathList.getLength();i++)
							{
								Node pathNode = pathList.item(i);
								if (pathNode.getNodeType() != Node.ELEMENT_NODE) continue;
								// Each element child adds its "name" attribute as one target.
								targets.add( MCXmlParser.getAttribute( pathNode, "name" ) );
								bHasTargets = true;
							}
						}
						catch( Exception e )
						{
							// After a parse error, targets already collected are not submitted;
							// the fallback is skipped, so the request ends as "no targets".
							MCException.logException(e);
							bHasTargets = false;
							bTargetsFailed = true;
						}
					}

					// The default is true when the attribute is absent or empty; any value other
					// than "true" (case ignored) parses to false.
					String inheritDatasetString = mh.getAttribute("inherit_dataset");
					boolean inheritDataset = true;
					if (inheritDatasetString != null && !inheritDatasetString.isEmpty())
						inheritDataset = Boolean.parseBoolean(inheritDatasetString);
						
					
					// Trace: no target list, inherit_dataset="false", no parse error gives one
					// empty target, which stands for the top directory. With the attribute absent,
					// the same request is rejected for having no targets.
					if( !bHasTargets && !inheritDataset && !bTargetsFailed )
					{
						// restore top directory...
						targets.add("");
						bHasTargets = true;
					}

					if( bHasTargets )
					{
						// insert the restore request
						MCUserPasswordCache passwordCache = MCUserPasswordCache.getInstance();
						// The request is submitted with the cached MCS user name and password at
						// domain "/".
						LoginPrincipal principal = new LoginPrincipal(passwordCache.getUsername(), "/", passwordCache.getPassword());
						
						ClientRegistryServiceAPI crService = 
							getCRService();
						
				    	try {
							// An EventServiceException gets the structured ADHOC_EXCEPTION
							// response; any other exception gets an errdesc attribute and status
							// 1.
							crService.adHocRestoreRequest_special( 
			    					CID, pii.getPluginNumber(), targets, dest, labelnum, acnt, flags, principal, wid);
					    }
					    catch( EventServiceException e )
					    {
					    	MCException.logException(e);
					    	
					    	// Log the event only if the service created one.
					    	if( null != e.getEvent() )
					    		logger.warning( "EventServiceException event:" + e.getEvent().toString() );
					    				    	
					    	// The exception message is XML-escaped because it is embedded in the
					    	// response XML.
					    	mh.setErrorResponse(
					    					ClientMessageErrorResponse.ADHOC_EXCEPTION,
					    					toString(), 
					    					rqstType,
					    					StringEscapeUtils.escapeXml(e.getMessage()));
							status = ClientMessageErrorResponse.ADHOC_EXCEPTION.code();
		    	    		mh.setEventCode( EventCodeConstants.CR_ADHOC_EXCEPTION );					    					
					    }
					    catch( Exception e )
					    {
					    	MCException.logException(e);
					    	
							status = 1;
		    			    mh.setResponseAttribute("errdesc", toString() + " request: "
		    			    			+ rqstType + " Invalid request: " +

	    			    		StringEscapeUtils.escapeXml(e.getMessage()));
	    	    			mh.setEventCode( EventCodeConstants.CR_ADHOC_EXCEPTION );
					    }
					}  // end bHasTargets - contains folders
					else
					{
						// Reached when no target was read and the fallback did not apply, which
						// includes a missing plugin info and a failed parse.
						status = 1;
    			        mh.setResponseAttribute("errdesc", "Restore request contains no targets" );
    	    			mh.setEventCode( EventCodeConstants.CR_ADHOC_REJECTED );
					}
				}
				else
				{
					status = 1;
					// The checks run in the same order as the acceptance test: servicing state,
					// then encryption, then enabled; a null or unregistered client goes to the
					// last branch.
					if( null != client && client.registered() )
					{
						if( !ass.queryServicingClientsNow( client.getSystemName() ) )
						{
	   			    	  mh.setResponseAttribute("errdesc", 
	    			    			" The current failover state does not provice support for this client: " +
	    			    			CID );
	   			    	  mh.setEventCode( EventCodeConstants.CR_ADHOC_REJECTED );
					      mh.setAttribute("clientdescription", client.getDescription());
						}
						else if( !client.getRequiredEncryptionType().equals( EncryptionModeEnum.NONE ) &&
							     !client.getRequiredEncryptionType().equals( mh.getEncryptType() ) )
						{
							// An encryption mismatch answers ack " no" with no errdesc or event
							// code; the 0 set here is replaced by status 1 at the end.
							mh.setResponseAttribute("ack", " no" );
							mh.setErrID( 0 );
						}
						else if( !client.isEnabled() )
						{
	   			    	  mh.setResponseAttribute("errdesc", 
	    			    			" Client is disabled on MCS: " +
	    			    			CID );
	   			    	  mh.setEventCode( EventCodeConstants.CR_ADHOC_CLIENT_DISABLED );
						      mh.setAttribute("clientdescription", client.getDescription());
						}
					}
					else
					{
						// nodeName is the message's hostname attribute, so the text names the host
						// the client reported.
						mh.setResponseAttribute("errdesc", "The client named: " + nodeName +
										" is not registered as CID: " + CID);
	    	    			mh.setEventCode( EventCodeConstants.CR_ADHOC_CLIENT_NOT_REG );
					}
				}
				break;
			default:
				status = 1;
			    mh.setResponseAttribute("errdesc", toString() + " " 
    			    			+ "ERROR : Invalid request id: " + rqstType
 	    			    			);
    			mh.setEventCode( EventCodeConstants.CR_ADHOC_UNKNOWN_REQ );
				break;
		}

	    // Every path ends here, so the message error id always equals the returned status.
	    mh.setErrID(status);
		return( status );
	}


	@Override
	public String toString()
	{
		// This text prefixes several errdesc values, so changing it changes error strings that
		// clients see.
		StringBuffer sb = new StringBuffer("ClientAdhocRestoreRequstHandler: ");
		sb.append(" CID: " + CID);
		sb.append(" PID: " + PID);
		sb.append(" host: " + nodeName);
		sb.append(" msgver: " + msgVer);
		return( sb.toString() );
	}
	
	/**
	 * A lookup failure is logged and null is returned, and the next call tries again because
	 * nothing was cached.
	 */
	private static ClientRegistryServiceAPI getCRService() {
		ClientRegistryServiceAPI crService = cr_service;
		try {
			if (null == crService){
				crService = cr_service =
					(ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().
				getService("com.fendalio.mc.cr.ClientRegistryService");
			}
		} catch (Exception e) {
	    	MCException.logException(e);
		}
		return crService;
	}
	
}
