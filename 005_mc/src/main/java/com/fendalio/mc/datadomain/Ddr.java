/*
 * Turns a DDR description into a Ddr object, either by reading the attributes and child elements
 * of an XML element or by copying another DdrDescriptor. The XML constructor parses everything in
 * one pass. It writes straight into fields inherited from DdrDescriptor and through its setters.
 * It uses the two private decrypt helpers for the password and the SNMP community. toString gives
 * a one-line summary with both secret values masked.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCCrypto;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * this is a DDR
 */
public class Ddr extends DdrDescriptor {
    private static final long serialVersionUID = -429217162023532711L;
  
    public Ddr() {
		super();
	}
  
    // TODO: Maybe this should go in XmlParser?
    public Ddr(Node node) {
        //Get all the things
        ipv4Hostname = MCXmlParser.getAttribute(node, "ipv4-hostname");
        ipv6Hostname = MCXmlParser.getAttribute(node, "ipv6-hostname");

        // fall back to the legacy hostname attribute
        if((null == ipv4Hostname || ipv4Hostname.isEmpty()) &&
        		(null == ipv6Hostname || ipv6Hostname.isEmpty())) {
        	ipv4Hostname = MCXmlParser.getAttribute(node, "hostname");
        }
        ddosVersion = MCXmlParser.getAttribute(node, "ddos-version");
        setSerialNumber(MCXmlParser.getAttribute(node, "serialno"));
        setModelNumber(MCXmlParser.getAttribute(node, "modelno"));
        setCreateTime(MCXmlParser.getAttribute(node, "ddrcreatetime"));

        // Prefer the token attribute over the legacy password attribute
        String token = MCXmlParser.getAttribute(node, "token");
        if((null == token) || (0 == token.length())) {
            password = decryptString(MCXmlParser.getAttribute(node, "password"));
        } else {
            password = decryptStringV2(token);
        }

        username = MCXmlParser.getAttribute(node, "username");
        maxStreams = new Integer(MCXmlParser.getAttribute(node, "max-streams"));
        id = MCXmlParser.getAttribute(node, "ddrid");
        index = new Integer(MCXmlParser.getAttribute(node, "index"));
        // getElementsByTagName searches all descendants, so the first snmp and ports elements in
        // document order are used, even if they are nested deeper.
        NodeList lstSnmp = ((Element)node).getElementsByTagName("snmp");
        Node snmp =  lstSnmp.item(0);
        NodeList lstPorts = ((Element)node).getElementsByTagName("ports");
        Node ports =  lstPorts.item(0);
        snmpGetSetPort = new Integer(MCXmlParser.getAttribute(ports, "getter-setter"));
        snmpTrapPort = new Integer(MCXmlParser.getAttribute(ports, "trap"));
        snmpCommunity = decryptString(MCXmlParser.getAttribute(snmp, "community"));

        // new Boolean(String) yields true only for "true" in any letter case; any other text,
        // including null, gives false, and the same holds for gsan-backup-target-default below.
        defaultClientMap = new Boolean(MCXmlParser.getAttribute(node, "client-map-default"));

        // The instant-access limit defaults to 1 and is clamped up to 1. "5" stays 5, while "0",
        // "-3" or an absent or empty attribute all give 1.
        int tmpIrLimit = 1;
        String strIrLimit = MCXmlParser.getAttribute(node, "instant-access-limit");
        if(null != strIrLimit && 0 < strIrLimit.length()) {
               tmpIrLimit = new Integer(strIrLimit).intValue();
               if(0 >= tmpIrLimit) {
                tmpIrLimit = 1;
               }
        }
        setIrLimit(tmpIrLimit);

        String strDefaultForGsan = MCXmlParser.getAttribute(node, "gsan-backup-target-default");
        boolean tmpDefaultForGsan = new Boolean(strDefaultForGsan);
        setDefaultForGsan(tmpDefaultForGsan);

        // Every client descendant contributes its name attribute, appended to paths in document
        // order after whatever the list already holds.
        NodeList lstPaths = ((Element)node).getElementsByTagName("client");
        int cnt = lstPaths.getLength();
        for(int i = 0; i < cnt; i++) {
            Node nodePath = lstPaths.item(i);
            String path = MCXmlParser.getAttribute(nodePath, "name");
            paths.add(path);
        }
        
        setAvCert(MCXmlParser.getAttribute(node, "dd-cert-chain"));
    }

    /**
     * Copies each value field by field. The paths list is cloned, so adding to or removing from
     * this object's list leaves d's list unchanged, though both lists share the same String
     * elements.
     */
    public Ddr(DdrDescriptor d) {
        this.ddosVersion = d.ddosVersion;
        this.ipv4Hostname = d.getIpv4Hostname();
        this.ipv6Hostname = d.getIpv6Hostname();
        this.password = d.getPassword();
        this.username = d.getUsername();
        this.maxStreams = d.getMaxStreams();
        this.defaultClientMap = d.getDefaultClientMap();
        this.paths = (ArrayList<String>)d.getPaths().clone();
        setSnmpGetSetPort(d.getSnmpGetSetPort());
        setSnmpTrapPort(d.getSnmpTrapPort());
        setSnmpCommunity(d.getSnmpCommunity());
        setSerialNumber(d.getSerialNumber());
        setModelNumber(d.getModelNumber());
        setCreateTime(d.getCreateTime());
        setIrLimit(d.getIrLimit());
        this.defaultForGsan = d.isDefaultForGsan();
        this.maxStreamsForCPBackup = d.getMaxStreamsForCPBackup();
        this.id = d.getId();
        this.index = d.getIndex();
        setAvCert(d.getAvCert());
    }
     
    public  String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" ddos: " + ddosVersion);
        buf.append(" ip4vHostname: " + ipv4Hostname);
        buf.append(" ipv6Hostname: " + ipv6Hostname);
        // The password and SNMP community are masked in the output.
        buf.append(" password: " + "********");
        buf.append(" username: " + username);
        buf.append(" maxStreams: " + maxStreams);
        buf.append(" id: " + id);
        buf.append(" index: " + index);
        buf.append(" snmpStatus: " + snmpStatus);
        buf.append(" default: " + defaultClientMap);
        buf.append(" snmpGetSetPort: " + snmpGetSetPort);
        buf.append(" snmpTrapPort: " + snmpTrapPort);
        buf.append(" snmpCommunity:" + "********");
        buf.append(" serial no: ").append(getSerialNumber());
        buf.append(" model no: ").append(getModelNumber());
        buf.append(" ddrcreatetime: ").append(getCreateTime());
        buf.append(" instant access limit: ").append(getIrLimit());
        buf.append(" target for Fendalio Checkpoint Backups: ").append(isDefaultForGsan());
        buf.append(getMaxStreamsForCPBackup());
        buf.append(" dd-cert-chain: ").append(getAvCert());
        return buf.toString();
    }
    
    /**
     * Base64-decodes the text and decrypts it with DDR_KEY alone. When decryption fails, the
     * exception is logged and the original encoded text is returned instead. Null or empty input
     * returns "" without touching the crypto code. The decode call sits outside the try, so
     * anything it throws reaches the caller.
     */
    private String decryptString(String toDescrypt) {
        if( null != toDescrypt && 0 != toDescrypt.length() ) {
            byte[] dec64 = MCCrypto.decodeBase64Encoded(toDescrypt);
            String decryptedStr = "";
            try {
                MCCrypto mcCrypto = new MCCrypto(DdrDescriptor.DDR_KEY);
                byte[] decrypted = mcCrypto.decrypt(dec64); 
                decryptedStr    = new String(decrypted);
            }  catch (Exception e) {
                decryptedStr = new String(toDescrypt);
                MCException.logException(e);
            }
            return decryptedStr;
        } else {
            return "";
        }
    }
    
    // Decrypt version 2 of the password-string based strings
    private String decryptStringV2(String toDescrypt) {
        // The decoded token is laid out as two leading bytes that are skipped, a 16-byte IV at
        // offsets 2 to 17, and ciphertext from offset 18 to the end. For example, a 50-byte
        // decoded token yields 50 - 16 - 2 = 32 bytes of ciphertext.
        if( null != toDescrypt && 0 != toDescrypt.length() ) {
            String decryptedStr = "";

            try {
                byte[] dec64 = MCCrypto.decodeBase64Encoded(toDescrypt);

                // Get IV 
                int dec64Len = dec64.length;
                byte[] iv    = new byte[16];
                System.arraycopy(dec64, 2, iv, 0, 16);

                // Get encrypted data
                int encryptedLen = dec64Len - 16 - 2;
                byte[] encrypted = new byte[encryptedLen];
                System.arraycopy(dec64, 18, encrypted, 0, encryptedLen);


                // Decrypt needs the secret and the IV
                MCCrypto mcCrypto = new MCCrypto(DdrDescriptor.DDR_KEY, iv);
                byte[] decrypted  = mcCrypto.decrypt(encrypted); 
                decryptedStr      = new String(decrypted);
            }  catch (Exception e) {
                // Unlike decryptString, any failure here gives "" rather than the input text. That
                // includes a decoded token shorter than 18 bytes, which makes the array copies
                // throw.
                decryptedStr = "";
                MCException.logException(e);
            }

            return decryptedStr;
        } else {
            return "";
        }
    }
}
