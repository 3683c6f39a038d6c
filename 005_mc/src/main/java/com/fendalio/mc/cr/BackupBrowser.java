/*
 * Sends a backup browse request over a client connection and returns the XML reply. browse opens
 * the connection, sends the bytes built by composeBrowseRequest, waits for a reply and closes the
 * connection. It then adds an XML declaration to the reply, or turns a timeout or a closed
 * connection into a browse error element. The hfs address and port, id, ap and browse plugin
 * number are written into the request's directives, so their setters must run before browse. The
 * request mixes UTF-8 text with raw path bytes, so it is built in a byte stream.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppName;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.SessionTicketEx;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.wo.JobScheduler;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

public class BackupBrowser extends Browser {

    //browse for hfs
    protected String hfsaddr;
    protected String hfsport;
    protected String id;
    protected String ap;
    /**
     * Set from routingPrefix in the constructor; used as the cid attribute, as the session ticket
     * source and as the key for the client's encryption lookup.
     */
    protected String browseCid;
    /**
     * Stays 0 until setBrowsePid is called; it also becomes the plugin number of free-form flags.
     */
    protected int browsePid;

    public BackupBrowser(String routingPrefix,
                         String address,
                         String port,
                         String portSecurity,
                         int time_out_millis,
                         EncryptionModeEnum eEncryptType) {

        super(routingPrefix, address, port, portSecurity, time_out_millis, eEncryptType);

        // setup this for search and browse:
        this.browseCid = routingPrefix;
    }

    public void setHfsaddr(String hfsaddr) {
        this.hfsaddr = hfsaddr;
    }

    public void setHfsport(String hfsport) {
        this.hfsport = hfsport;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String browse(String targetCid, String account, String labelNum, String path, Hashtable<String, Object> attr) {
            
            String result = null;
            try {
                byte[] baRequest = composeBrowseRequest(targetCid, account, labelNum, path, attr);
                Iopen(32000);
                // awaitReply runs only when the send succeeded; otherwise result stays null and
                // the error branches below decide the outcome.
                if(sendBrowseRequestAsBytes(baRequest))
                    result = awaitReply (null);
                Iclose();
                // reply received
                if ( null != result ) {
                    StringBuilder r = new StringBuilder();
                    r.append("<?xml version=\"1.0\" ?>");
                    r.append(result);
                        result = r.toString();        
                }// timeout reported in the error text
                 else if (errorText.indexOf("Timeout") != -1){ 
                     result = "<browse errno=\"6208\" errdesc=\"Timeout while reading browse result.\"></browse>";
                 }
                // connection no longer open
                 else if(openState() == false){
                    result = "<browse errdesc=\"" + MCXmlUtils.escapeAttributeValue(errorText) +  "\"></browse>";
                }
            } catch (Exception e) {
                MCException.logException(e);
            } 
            logger.fine("Client to MCS response to backup browse. " + result);
            return result;
        }

    protected byte[] composeBrowseRequest(String targetCid, String account, String labelNum, String path, Hashtable<String, Object> attr) {

            ByteArrayOutputStream ba = new ByteArrayOutputStream();
        try {

            String sCid = this.browseCid;
            String sPid = this.getPluginName("" + browsePid);
            String sid = JobScheduler.generateSessionID();
            boolean bOvertime = true;
            boolean bPathOverride = false;

            SessionTicketEx sessionTicketEx = Snapset.doSessionTicket(6, 
                    sid, browseCid, browsePid, targetCid, bOvertime, bPathOverride);
            // The scheduler's id only seeds the ticket; ticketid carries the id derived from the
            // ticket.
            sid = Snapset.createSessionIDEx(sessionTicketEx);

            String sessionTicket = sessionTicketEx.getSessionTicket();

            // browsetimeout rounds the receive timeout to the nearest second: 30400 ms gives 30
            // and 30600 ms gives 31. The path attribute is left open and the next text piece
            // starts with its closing quote.
            String r = "<browse msgver=\"" + msgver +
                    "\" ticketid=\"" + sid + "\" cid=\"" + sCid + "\" pid=\"" + sPid +
                    "\" pidnum=\"" + browsePid + 
                    "\" browsetimeout=\"" + Integer.toString((m_iReceiveTimeoutMsec + 500) /1000); // convert to seconds

            PluginVersion.Version myVersion = new PluginVersion.Version(this.getPluginVersion(sPid));
            // The type attribute is added only for plugin versions at or above v7_0_100.
            if (myVersion.compareTo(PluginVersion.v7_0_100) >= 0){
                // plugin 7.0 and later, we will browse the backup
                r = r + "\" type=\"" + BrowseTypeEnum.BACKUP.getBrowseValue() ;
            }
            r = r + "\" path=\"";
            // The header bytes go out before the path bytes, so the path lands inside path="...".
            byte[] rBytes = r.getBytes("UTF-8");
            ba.write(rBytes,0,rBytes.length);


             // path is written as raw bytes decoded from its hex form
            String hexPath = "";
            if ( path != null && path.length() > 0 ) {
                AppName rName = new AppName(path);
                hexPath =  rName.getHexName();
                // Drops one trailing '/' byte, but only when the hex holds more than one byte, so
                // a path of "/" alone keeps it.
                if(hexPath.length() > 2 && hexPath.endsWith("2f")) // drop a trailing '/'
                {
                    hexPath = hexPath.substring(0, hexPath.length() - 2);
                }
            } 

            // Each match's group is parsed as hex and written as one byte; an empty or null path
            // writes nothing.
            Matcher m = pattern.matcher(hexPath);
            while (m.find()) {
                String cur = m.group(1);
                Integer b = Integer.decode("0x" + cur);
                    ba.write(b.intValue());
            }

            // Restarts the text with the quote that closes the path attribute.
            r = "\" ack=\"no\"";
            r = r + " sync=\"fg\"";

            String xmlAttributes = null;
            StringBuilder requestFlags = new StringBuilder();
            if(null != attr){
                // copy the key value pair into the snapflag objects
                for(String name : attr.keySet()){
                    // 'path-data' entries are added separately below
                    if(!name.startsWith("path-data")){
                        // "catalog" must map to a Vector of SnapFlag and "free-form" to a
                        // String-to-String Hashtable. Free-form entries become string flags under
                        // browsePid. Any other key must map to a String and becomes an escaped
                        // attribute of the browse element.
                        if(name.equals("catalog")){
                            requestFlags.append("<catalog>");
                            Vector<SnapFlag> flags = (Vector<SnapFlag>) attr.get(name);
                            for(SnapFlag flag: flags){
                                requestFlags.append(flag.toCommandString(flag.getPluginNumber()));
                            }
                            requestFlags.append("</catalog>");
                        }else if (name.equals("free-form")){

                            requestFlags.append("<free-form>");
                            Hashtable<String, String> flags = (Hashtable<String, String>) attr.get(name);
                            for(String flagName: flags.keySet()){
                                SnapFlag flag = new SnapFlag(this.browsePid, 
                                        "string", flagName, flags.get(flagName));
                                requestFlags.append(flag.toCommandString(flag.getPluginNumber()));
                            }
                            requestFlags.append("</free-form>");
                        }else{
                            String val = (String) attr.get(name);
                                // escaple the xml special characters
                            if(name.equalsIgnoreCase("name")){
                                    r = r + " " + name + "=\"" + MCXmlUtils.escapeAttributeValue(val) + "\"";
                            }else{
                                    r = r + " " + name + "=\"" + MCXmlUtils.escapeAttributeValue(val) + "\"";
                            }
                        }
                    }else{
                        Object val = attr.get(name);
                        // With several path-data keys, the one iterated last wins.
                        xmlAttributes = (String) val;
                    }
                }
            }

            // Body order: path-data, directives, then catalog and free-form blocks, then the
            // closing tag and the session ticket after it.
            r = r + " >";
            StringBuilder rbuf = new StringBuilder();
            rbuf.append(r);
            if(null != xmlAttributes && xmlAttributes.length() > 0){
                rbuf.append("<path-data>").append(xmlAttributes).append("</path-data>");
            } 
                // directives
            rbuf.append("<directives>");      
            rbuf.append("<flag type=\"string\" name=\"hfsaddr\" value=\"" + MCXmlUtils.escapeAttributeValue(hfsaddr)  + "\" />");
            rbuf.append("<flag type=\"string\" name=\"hfsport\" value=\"" + MCXmlUtils.escapeAttributeValue(hfsport)  + "\" />");
            rbuf.append("<flag type=\"string\" name=\"id\" value=\"" + MCXmlUtils.escapeAttributeValue(id)  + "\" />");
            rbuf.append("<flag type=\"string\" name=\"ap\" value=\"" + MCXmlUtils.escapeAttributeValue(ap)  + "\" />");
            rbuf.append("<flag type=\"string\" name=\"labelnum\" value=\"" + MCXmlUtils.escapeAttributeValue(labelNum)  + "\" />");
            // The account parameter fills the directive named "path"; the path parameter went into
            // the path attribute.
            rbuf.append("<flag type=\"string\" name=\"path\" value=\"" + MCXmlUtils.escapeAttributeValue(account)  + "\" />");
            // If server authentication is needed, add the encryption flags
            if (serverAuthenticate) {
                String encyptValue = DatasetUtils.getClientGsanEncryption(this.getPluginVersion(sPid), serverAuthenticate);
                rbuf.append("<flag type=\"string\" name=\"encrypt\" value=\"" + encyptValue  + "\" />");

                        final ClientStore cs = ClientStore.getInstance();
                        Client client = cs.get(sCid);

                        if ((null != client) && (null != client.getEncryptionMethod())) {
                                String encryptStrengthValue =  DatasetUtils.getEncryptionStrength(client.getEncryptionMethod().getName(), 
                                                this.getPluginVersion(sPid), serverAuthenticate);

                                if (null != encryptStrengthValue) {
                                        rbuf.append("<flag type=\"string\" name=\"encrypt-strength\" value=\"" +
                                        encryptStrengthValue  + "\" />");
                                }
                        }
            }
            rbuf.append("</directives>");
            rbuf.append(requestFlags.toString());

            rbuf.append("</browse>");
            // append generated session ticket which will be processed by the client
            rbuf.append(sessionTicket);

            byte[] moreBytes = rbuf.toString().getBytes("UTF-8");
            ba.write(moreBytes, 0, moreBytes.length);

                // mask the ap value in the logged request
                String apPattern = "name=\"ap\"\\s*value=\"[^\"]*\"";
                String apTargetValue = "name=\"ap\" value=\"" + "*******" +"\"";
                String logMsg = ba.toString("UTF-8");
                logMsg = logMsg.replaceAll(apPattern, apTargetValue);

            String hostWithPort = AppUtils.formCompatibleAddressWithPort(address, Integer.toString(port));
            logger.fine("MCS to Client(" + hostWithPort + ")" + " Granular restore browse backup request: " + logMsg);

        } catch (Exception e) {
            MCException.logException(e);
        }
        // Returns whatever was written, even after an exception.
        return ba.toByteArray();
    }

    public void setBrowsePid(int browsePid)
    {
        this.browsePid = browsePid;
    }
}
