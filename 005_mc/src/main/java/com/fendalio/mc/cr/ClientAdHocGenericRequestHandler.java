/*
 * Serves request type 11 by loading a class named in the message and letting it produce the reply.
 * The first load element gives the class name, and its first params element is passed on as an XML
 * string. The class must be a GenericAdhocRequest with exactly one public constructor taking the
 * CID and that string. The instance checks the client and processes its input, and its XML output
 * goes back in a ClientAdHocGenericResponse. Every failure sets status 1 with an errdesc and event
 * code, and status becomes the message's error id.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.lang.reflect.Constructor;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *  Handles generic end-user requests by loading the requested
 *  GenericAdhocRequest class.
 */

public class ClientAdHocGenericRequestHandler implements bcServerConstants {

    /**
     * 0 on success, 1 after any failure; returned and written as the error id.
     */
    private int status = 0;

    private String CID;
    private String PID;
    private String nodeName;
    private String msgVer;

    private static final Logger logger = Logger.getLogger(ClientAdHocGenericRequestHandler.class.getName());

    /**
     * Handle a message
     *
     */
    public int handleMsg(ClientStore cs, int rqstType, bcMsgHandler mh) {
        // The client is looked up by cid and may be missing; _handleMsg reports that as an invalid
        // CID.
        CID = mh.getAttribute("cid");
        Client client = cs.get(CID);
        return _handleMsg(client, rqstType, mh);
    }



    /**
     * handle message
     *
     */

    private int _handleMsg(Client client, int rqstType, bcMsgHandler mh) {

        CID = mh.getAttribute("cid");
        PID = mh.getAttribute("pid");
        nodeName = mh.getAttribute("hostname");
        msgVer = mh.getAttribute("msgver");
        // The pidnum value is read but not kept.
        mh.getAttribute("pidnum");

        switch (rqstType) {

            case 11: {
                String parms = null;
                try {
                    Element rootElement = mh.getRootElement();
                    NodeList nodeList = rootElement.getElementsByTagName("load");

                    Node loadNode = nodeList.item(0);
                    Element elRoot = (Element) loadNode;
                    String className = elRoot.getAttribute("class");

                    NodeList nlParams = elRoot.getElementsByTagName("params");
                    Node nParams = nlParams.item(0);

                    // A missing client skips class loading and falls through to the invalid-CID
                    // response.
                    boolean isCidValid = client != null;
                    if (isCidValid) {
                        parms = MCXmlUtils.toString((Element) nParams);

                        // Load the class; only GenericAdhocRequest implementations are accepted
                        ClassLoader loader = ClientAdHocGenericRequestHandler.class.getClassLoader();
                        // asSubclass throws for any class that is not a GenericAdhocRequest, which
                        // ends in the catch below.
                        Class the_class = loader.loadClass(className).asSubclass(GenericAdhocRequest.class);

                        //Get Constructor
                        Constructor[] ctors = the_class.getConstructors();
                        // getConstructors lists only public constructors; any count other than one
                        // is rejected.
                        if (ctors.length != 1) {
                            status = 1;
                            mh.setResponseAttribute("errdesc", "Invalid class. Class has more than one constructor");
                            mh.setEventCode(EventCodeConstants.CR_ADHOC_UNKNOWN_REQ);
                        } else {
                            // The constructor is called with the CID and the params string; a
                            // different signature throws and lands in the catch.
                            Constructor ctor = ctors[0];

                            //Instantiate the class
                            GenericAdhocRequest r = (GenericAdhocRequest) ctor.newInstance(CID, parms);

                            //Let this class to decide if it requires client object
                            isCidValid = r.validateClient(client, nParams);

                            // validateClient can turn isCidValid false, which produces the
                            // invalid-CID reply below instead of a response.
                            if (isCidValid) {
                                //Process Xml input and prepare output
                                r.processXmlInput();

                                //Send response back
                                mh.setEventCode(22252);
                                // The request's XML output is passed back through a service
                                // response on the message.
                                ClientAdHocGenericResponse resp = new ClientAdHocGenericResponse();
                                resp.setXmlOutput(r.getXmlOutput());
                                mh.setServiceResponse(resp);
                            }

                        }
                    }

                    if (!isCidValid) {
                        status = 1;
                        mh.setResponseAttribute("errdesc",
                                toString() + " request: " + rqstType + " Invalid CID specified in request");
                        mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
                    }

                } catch (Exception e) {
                    // Any exception, from reading the XML through processing, is logged and its
                    // message goes into errdesc.
                    MCException.logException(e);
                    status = 1;
                    mh.setResponseAttribute("errdesc",
                            toString() + " request: " + rqstType + " Invalid request: " + e.getMessage());
                    mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
                }
                break;
            }

            default: {
                status = 1;
                mh.setResponseAttribute("errdesc",
                        toString() + " ERROR : Invalid request id: " + rqstType);
                mh.setEventCode(EventCodeConstants.CR_ADHOC_UNKNOWN_REQ);
                break;
            }
        }
        // The final status becomes the message's error id and the return value.
        mh.setErrID(status);
        return status;
    }

    /**
     * @see Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("ClientAdHocGenericRequstHandler: ");
        sb.append(" CID: " + CID);
        sb.append(" PID: " + PID);
        sb.append(" host: " + nodeName);
        sb.append(" msgver: " + msgVer);
        return sb.toString();
    }

}
