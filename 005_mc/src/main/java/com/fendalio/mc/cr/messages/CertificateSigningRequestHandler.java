/*
 * Handles a client's certificate signing request and leaves its whole outcome on the shared
 * msgHandler, since handle returns nothing. For message type 1 with request type 14 it extracts
 * SANs from the CSR through the session ticket service, asks that service to sign the CSR, and
 * sets the signed certificate and algorithm "rsa" as response attributes. When the message carries
 * a CID that ClientStore knows, the signed certificate's serial number is also stored in
 * CertSerialNumCache, replacing any earlier entry for that CID. Unknown message or request type
 * IDs set error ID 1, an errdesc attribute and an event code instead.
 */
package com.fendalio.mc.cr.messages;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.CertSerialNum;
import com.fendalio.mc.cr.CertSerialNumCache;
import com.fendalio.mc.cr.ClientMsgHandler;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.bcConnection;
import com.fendalio.mc.cr.bcMsgHandler;
import com.fendalio.mc.st.SessionTicketServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CertificateSigningRequestHandler {

  private Logger logger = Logger.getLogger(this.getClass().getName());

  // Message Handler used to parse incoming messages
  private bcMsgHandler msgHandler = null;

  // Client message handler that receives the page address.
  private ClientMsgHandler cmh = null;

  // Connection object for connection with message source.
  private bcConnection connection = null;

  /**
   * Used only to check that a CID belongs to a known client before its certificate serial is
   * cached.
   */
  private ClientStore cs = ClientStore.getInstance();

  public CertificateSigningRequestHandler(bcConnection connection,
      ClientMsgHandler cmh, bcMsgHandler msgHandler) {
    this.connection = connection;
    this.msgHandler = msgHandler;
    this.cmh = cmh;
  }

  /*
   * This method will handle all of the Certificate Signing Request messages.
   * 
   * @param: incoming client message.
   */
  public void handle(String clientMessage) {
    // An empty message is ignored: no parsing, no response and no error are set.
    if (!clientMessage.isEmpty()) {

      int msgTypeID = 0;
      int requestTypeID = 0;

      // Must run before any attribute or type lookup, because those getters read the state this
      // parse call loads into the shared handler.
      msgHandler.parse(clientMessage.length(), clientMessage.toCharArray());
      String CID = msgHandler.getAttribute("cid");
      // A missing cid becomes "", which the cache check below treats as "no CID".
      if (null == CID) {
        CID = "";
      }
      msgTypeID = msgHandler.getMsgTypeID();

      // A type ID of zero or less is reported as a missing message type.
      if (0 < msgTypeID) {
        // use the message's request type ID to direct the flow
        // of control to specialized code
        requestTypeID = msgHandler.getRequestTypeID();
        if (0 < requestTypeID) {
          // Only message type 1 is handled; any other positive type gets the undefined-message
          // error.
          switch (msgTypeID) {
            case 1:
              /*
               * Breaking encapsulation. It would be better if it was in the
               * bcMsgHandler.parse() method.
               */

              String pageAddress =
                  connection.validatePageAddress(msgHandler
                      .getAttribute("ipaddr"));

              // The page address is recorded before the request type is checked, so it is set for
              // every type 1 request, not only for signing.
              cmh.setPageAddress(pageAddress);

              // Only request type 14 is handled here; any other positive request type under type 1
              // leaves no response and no error.
              switch (requestTypeID) {
                case 14:
                  // get the session ticket service.
                  SessionTicketServiceAPI stService =
                      McsServiceUtil.getInstance().getSessionTicketService();

                  String signedCert = null;
                  try {
                    String clientCert = msgHandler.getAttribute("csr");

                    ArrayList<String> sans = new ArrayList<String>();
                    // A failed SAN extraction is logged at FINE and keeps the empty list, so
                    // signing is still attempted.
                    try {
                      sans = stService.extractSANFromCsr(clientCert);
                    } catch (Exception e) {
                      logger.log(Level.FINE,
                          "Exception when getting DNS/IP from csr.", e);
                    }

                    // A null or empty SAN list is only logged; it is still passed to the signing
                    // call below.
                    if (null == sans || 0 >= sans.size()) {
                      logger.log(Level.FINE, "DNS/IP from csr is empty.");
                    }

                    signedCert = stService.generateRsaAvClientCert(clientCert, sans);
                  } catch (RemoteException e) {
                    logger.log(Level.SEVERE, "Cannot generate rsa cert", e);
                  }

                  if (signedCert != null) {
                    msgHandler.setResponseAttribute("cert", signedCert);
                    msgHandler.setResponseAttribute("alg", "rsa");
                    // The serial is cached only when the CID is non-empty, not "0", and present in
                    // ClientStore.
                    if(!"".equals(CID) && !"0".equals(CID) && cs.get(CID) != null){
                      try {
                        CertSerialNumCache cache = CertSerialNumCache.getInstance();
                        
                        CertificateFactory cf = CertificateFactory
                            .getInstance("X.509");
                        X509Certificate cert = (X509Certificate) cf
                            .generateCertificate(new ByteArrayInputStream(signedCert.getBytes()));                        
                        BigInteger serialNum = cert.getSerialNumber();
                        // longValue keeps only the low 64 bits, so a serial of 255 gives the hex
                        // string "ff", and a longer serial is reduced to its low 64 bits.
                        long n = serialNum.longValue();                                
                        String hex = Long.toHexString(n);
                        CertSerialNum csn = new CertSerialNum(hex, "clienttls", "valid", CID);
                        // Removing first means the cache ends with one entry for the CID, holding
                        // the newest serial.
                        if(cache.contains(CID)){
                          cache.remove(CID);
                        }
                        cache.update(csn);
                        
                        // Checks that the update took effect; a failure is only logged and does
                        // not change the response.
                        if(!cache.contains(CID)){                          
                          logger.warning("failed to add csn=" + hex + " related to cid=" + CID + " to Cache.");
                        }
                      } catch (Exception e) {
                        // Any parsing or cache error is logged, and the response still carries the
                        // signed certificate.
                        MCException.logException(e);
                      }
                    }
                  } else {
                    // Reached whenever signedCert is null, including after a RemoteException, not
                    // only when SAN extraction fails.
                    logger.warning("Cannot get SAN, fail CSR signing...");

                    msgHandler
                        .setErrorResponse(ClientMessageErrorResponse.CSR_SIGNING_FAILED);
                    break;
                  }
                  break;
              }
              break;
            default:
              // undefined msgType ID:
              msgHandler.setErrID(1);
              msgHandler.setResponseAttribute("errdesc",
                  "<" + msgHandler.getErrID() + "> "
                      + "Undefined Message / request");
              msgHandler.setEventCode(EventCodeConstants.CR_UNKNOWN_MSG);
          }
        } else {
          // undefined request ID for the associated msgType ID
          msgHandler.setErrID(1);
          // Builds the description from the raw "type" attribute of the parsed message.
          msgHandler.setResponseAttribute("errdesc",
              msgHandler.getAttribute("type") + " : "
                  + " is an undefined request");
          msgHandler.setEventCode(EventCodeConstants.CR_UNKNOWN_REQ);
        }
      } else {
        // undefined message type ID:
        msgHandler.setErrID(1);
        // Uses the message type name, not its ID, in the description.
        msgHandler.setResponseAttribute("errdesc",
            msgHandler.getMsgType() + " : " + " is an undefined message type");
        msgHandler.setEventCode(EventCodeConstants.CR_MISSING_MSG);
      }
    }
  }
}
