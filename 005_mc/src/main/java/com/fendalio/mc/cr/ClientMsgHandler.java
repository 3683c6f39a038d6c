package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.messages.ClientMessageErrorResponse;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.AxionSystemStore;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSResource;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyIds;
import com.fendalio.mc.vmware.VmwareProxyClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Handles the messages between Agent and MC communications
 */
public class ClientMsgHandler implements bcServerConstants {
    private static final Logger logger = Logger.getLogger(ClientMsgHandler.class.getName());

    /**
     * <p>Address of the DPN, returned to the client as hfsaddr</p>
     */
    private String dpnAddr;

    /**
     * <p>Path of the DPN to which the client belongs. Send back to client</p>
     */
    private String dpnPath;

    /**
     * <p>ID of the DPN to which the client belongs. Send back to client</p>
     */
    private String dpnID;

    /**
     * <p>Address at which the agent could be paged</p>
     */
    private String pageAddress;

    /**
     * <p>Secure connection settings of the client paging port</p>
     */
    private String pagePortSecurity;

    /**
     * <p>WUB port indicated by avagent</p>
     */
    private String wubPort;

    /**
     * <p>Message handler</p>
     */
    private bcMsgHandler m_mh;

    /**
     * <p>Ctor</p>
     */
    public ClientMsgHandler(String dpnAddr, bcMsgHandler mh) {
        this.init(dpnAddr, mh);
    }

    public void init(String dpnAddr, bcMsgHandler mh) {
        this.dpnAddr = dpnAddr;
        this.dpnPath = "un-defined";
        this.dpnID = "";
        this.pageAddress = "";
        this.pagePortSecurity = null;
        this.wubPort = null;
        this.m_mh = mh;
    }

    /**
     * Gets the address at which the agent could be paged
     */
    public String getPageAddress() {
        return pageAddress;
    }

    /**
     * <p>Sets the address at which the agent could be paged</p>
     */
    public void setPageAddress(String pageAddress) {
        this.pageAddress = pageAddress;
    }

    /**
     * <p>Sets the type of secure connection settings of the client</p>
     */
    void setClientPortSecurity(String clientPortSecurity) {
        this.pagePortSecurity = clientPortSecurity;
    }

    /**
     * <p>Gets the type of secure connection settings of the client</p>
     */
    String getClientPortSecurity() {
        return this.pagePortSecurity;
    }

    /**
     * <p>Update values to Client c in db context</p>
     * @return true if a field was updated and a flush is needed
     */
    private boolean updateClient(Client c, String sPageAddress, String sMcsAddress) {
        StringBuffer sb = new StringBuffer();
        boolean flushRequired = false;
        String tmp1 = null;
        String tmp2 = null;

        if (c.isEnabled()) {
            // enable
            String setEnable = m_mh.getAttribute("enable");
            if (null != setEnable) {
                boolean enable = false;
                if (setEnable.equals("true")) {
                    enable = true;
                } else if (setEnable.equals("false")) {
                    enable = false;
                }
                // The comparison assumes enable returns the previous state, so a flush is recorded
                // only when the state really flips; a value other than "true" or "false" is
                // treated as false.
                if (c.enable(enable) != enable) {
                    flushRequired = true; // table changed, flush
                    sb.append(enable ? "enabled, " : "unenabled, ");
                }
            }

            // unregister
            String unRegister = m_mh.getAttribute("uninit");
            // Any uninit attribute, whatever its value, unregisters the client; this step and the
            // enable step run only while the client is enabled.
            if (null != unRegister) {
                c.registered(false);
                flushRequired = true;  // table changed, flush
                sb.append("un-registered, ");
            }
        }

        // avagent version number
        String sAvagentVersion = m_mh.getAttribute("version");
        tmp1 = c.getAgentVersion();
        if (null == sAvagentVersion) {
            sAvagentVersion = "Unknown";
        } // new agent may not send version properly
        // A missing version is stored as "Unknown", so an agent that stops sending it still causes
        // one change from its last real version.
        if (!sAvagentVersion.equals(tmp1)) {
            c.agentVersion(sAvagentVersion);
            flushRequired = true; // table changed, flush
            sb.append("version, ");
        } // same avagent version since last entry in database

        // client page address, paging port and ssl settings
        if (!c.queryPageAddrIsLocked()) {
            String sPagePort = m_mh.getAttribute("listenport");
            String wubPort = m_mh.getAttribute("wubport");
            String sPagePortSecurity = this.pagePortSecurity;
            String sWubPort = wubPort;

            // check all address info
            tmp1 = c.pageAddress();
            tmp2 = c.pagePort();
            String tmp3 = c.getPagePortSecurity();
            String tmp4 = c.getWubPort();
            c.getPagePortSecurity();
            // check for change, we need to also check the new and old port security settings which includes WUB port. 
            // since the WUB port comes in with the port security setting wubport should be checked too.
            if ((sPageAddress == null && tmp1 != null)
                    || (sPageAddress != null && tmp1 == null)
                    || (sPageAddress != null && !sPageAddress.equals(tmp1))  // address changed
                    || (sPagePort == null && tmp2 != null)
                    || (sPagePort != null && tmp2 == null)
                    || (sPagePort != null && !sPagePort.equals(tmp2))        // address changed
                    || (sPagePortSecurity != null && !sPagePortSecurity.equalsIgnoreCase(tmp3))  // settings changed
                    || (tmp3 != null && !tmp3.equalsIgnoreCase(sPagePortSecurity))  // settings changed
                    || (sWubPort == null && tmp4 != null)
                    || (sWubPort != null && tmp4 == null)
                    || (sWubPort != null && !sWubPort.equalsIgnoreCase(tmp4))        // address changed
                    ) {
                // The address argument comes from the caller, not from the message attributes,
                // while the port, security and WUB port come from the message or this handler.
                c.setPagerInfo(sPageAddress, sPagePort, sPagePortSecurity, sWubPort);
                flushRequired = true; // table changed, flush
                sb.append("paging addr or port, ");
            }
        } // query PageAddrIsLocked

        // os type
        String sOsType = m_mh.getAttribute("os_type");
        tmp1 = c.getOS_TYPE();
        if ((sOsType == null && tmp1 != null)
                || (sOsType != null && tmp1 == null)
                || (sOsType != null && !sOsType.equals(tmp1))) {
            c.setOS_TYPE(sOsType);
            flushRequired = true; // table changed, flush
            sb.append("OS type, ");
        } // same Os type since last entry in database

        // ip address
        String sNodeAddr = m_mh.getAttribute("ipaddr");
        tmp1 = c.getAddress();
        if ((sNodeAddr == null && tmp1 != null)
                || (sNodeAddr != null && tmp1 == null)
                || (sNodeAddr != null && !sNodeAddr.equals(tmp1))) {
            c.setAddress(sNodeAddr);
            flushRequired = true; // table changed, flush
            sb.append("ipaddr, ");
        } // same ip address since last entry in database

        // clientos
        String sIsClientOs = m_mh.getAttribute("isclientos");
        // Only the exact value "1", in any case, marks a client OS; a missing attribute or any
        // other value means false.
        boolean isClientOs = (sIsClientOs != null && sIsClientOs.equalsIgnoreCase("1")) ? true : false;

        if (c.queryIsClientOs() != isClientOs) {
            c.setIsClientOs(isClientOs);
            flushRequired = true; // table changed, flush
            sb.append("clientos, ");
        }

        // windows ID from Windows clients
        String windowsID = m_mh.getAttribute("windomain") + "\\" + m_mh.getAttribute("machinename");
        tmp1 = c.getWindowsID();
        if ((windowsID == null && tmp1 != null)
                || (windowsID != null && tmp1 == null)
                || (windowsID != null && !windowsID.equals(tmp1))) {
            c.setWindowsID(windowsID);
            flushRequired = true; // table changed, flush
            sb.append("Windows ID, ");
        } // same Windows ID since last entry in database

        // windows hardware profile
        String windowsHardwareProfile = m_mh.getAttribute("profile");
        tmp1 = c.getWindowsHardwareProfile();
        if ((windowsHardwareProfile == null && tmp1 != null)
                || (windowsHardwareProfile != null && tmp1 == null)
                || (windowsHardwareProfile != null && !windowsHardwareProfile.equals(tmp1))) {
            c.setWindowsHardwareProfile(windowsHardwareProfile);
            flushRequired = true; // table changed, flush
            sb.append("Windows hardware profile, ");
        } // same Windows hardware profile since last entry in database

        // mcs address from MCS clients
        tmp1 = c.getMcsAddress();
        // A null MCS address clears a stored one here, unlike createClient, which sets it only
        // when present.
        if ((sMcsAddress == null && tmp1 != null)
                || (sMcsAddress != null && tmp1 == null)
                || (sMcsAddress != null && !sMcsAddress.equals(tmp1))) {
            c.setMcsAddress(sMcsAddress);
            flushRequired = true; // table changed, flush
            sb.append("MCS address, ");
        } // same MCS addr since last entry in database

        tmp1 = null;
        tmp2 = null;

        // from the above bit and pieces information, check if this client
        // need to be flushed to database
        if (flushRequired) {
            logger.fine("Client " + c.getID() + " changed " + sb.toString() + " flush needed");
        } else {
            logger.fine("Client " + c.getID() + " not changed, flush not needed");
        }

        // True only when some stored field changed; plugin changes are tracked separately by
        // processPluginRegistrations.
        return (flushRequired);
    }

    /**
     * <p>Create a Client object in database context<p>
     */
    private void createClient(ClientStore cs, GroupStore gs, String sCID, String sPath, String sName, String sPageAddress, String sMcsAddress) {
        Client client = null;
        boolean bEnableClient = false;

        // a client that has unregistered is not created
        String unRegister = m_mh.getAttribute("uninit");
        // An unregister request for an unknown client creates nothing, so the caller still reports
        // success with no stored client.
        if (null != unRegister) {
            return;
        }

        // always register a(n new) client
        client = new Client(sCID, sPath, sName, m_mh.getAttribute("ipaddr"), m_mh.getAttribute("os_type"));
        // New clients start registered but disabled; updateClient only honours enable requests
        // while the client is already enabled.
        client.registered(true);

        // set new client disabled
        client.enable(bEnableClient);

        // avagent version number
        String sAvagentVersion = m_mh.getAttribute("version");
        if (null == sAvagentVersion) {
            sAvagentVersion = "Unknown";
        } // new agent may not send version properly
        client.agentVersion(sAvagentVersion);

        // remove all plugins from the client
        client.removePluginInfo(0);
        // set client listen port and its paging address, ssl settings
        client.setPagerInfo(sPageAddress, m_mh.getAttribute("listenport"), this.pagePortSecurity, this.wubPort);

        if (sMcsAddress != null) {
            client.setMcsAddress(sMcsAddress);
        }

        String sIsClientOs = m_mh.getAttribute("isclientos");
        client.setIsClientOs(((sIsClientOs != null && sIsClientOs.equalsIgnoreCase("1")) ? true : false));

        // windows ID from Windows clients
        client.setWindowsID(m_mh.getAttribute("windomain") + "\\" + m_mh.getAttribute("machinename"));

        // windows hardware profile
        client.setWindowsHardwareProfile(m_mh.getAttribute("profile"));

        // avagent provides plugin registration info
        this.processPluginRegistrations(client);

        // this is a new client, insert it to database context
        cs.put(client);

        // Default group membership is added with root credentials from the password cache, after
        // the client is in the store.
        LoginPrincipal lp = new LoginPrincipal(
            RootPasswordCache.getInstance().getUsername(),
            "/",
            RootPasswordCache.getInstance().getPassword());
        lp.setRole(AvmgrPrivilege.ROOT.name());
        lp.setProduct(ProductEnum.SCC);
        gs.addClientToDefaultGroup(sCID, GroupMemberType.CLIENT, lp);

        // set encrypttype response attribute based on client type
        m_mh.setEncryptType(client.getRequiredEncryptionType());
    }

    /**
     * <p>Examine and process the plugin registration information that came
     * with the client registration request, build the plugin validation
     * response and replace the client's plugin info.</p>
     * @return true if the plugin info changed and a flush is needed
     */
    private boolean processPluginRegistrations(Client client) {
        // identify flush if field changed since last store
        boolean bRetVal = false;
        // Without a msgver attribute, or with a non-numeric leading part, the version stays 1 and
        // no plugin validation is done.
        int iVer = 1;
        try {
            String sVer = m_mh.getAttribute("msgver");
            if (null != sVer) {
                // only the leading number counts, e.g. "12.1.2-26"
                sVer = sVer.replace('"', ' ');
                sVer = sVer.trim();
                // Only the first token counts, e.g. "12.1.2-26" gives 12; quotes are turned into
                // spaces and trimmed first.
                StringTokenizer parser = new StringTokenizer(sVer, ".-");
                if (parser.hasMoreTokens()) {
                    iVer = Integer.parseInt(parser.nextToken());
                }
            }
        } catch (NumberFormatException ex) {
            logger.warning(this.getClass().getName() + ": " + ex.getMessage());
        }

        // Message version 2 includes plugin validation
        int iPluginsRejected = 0;
        int iPluginsSubmitted = 0;
        StringBuffer sbErrorMsg = new StringBuffer("Obsolete, disabled, or unsupported plugins submitted in client registration:");
        Map mPlugins = null;
        if (iVer >= 2) {
            mPlugins = m_mh.getPluginMap();
            // Remember the response tail so we can merge ours with it and re-add it:
            StringBuffer xmlOut = new StringBuffer();
            if (m_mh.getResponseTail() != null) {
                xmlOut.append(m_mh.getResponseTail());
            }
            // Set to 2 up front; the negotiated value overwrites it near the end of this block.
            m_mh.setResponseAttribute("msgver", "2");

            xmlOut.append(" \n<pluginlist");

            if (!client.getAllowFileSelectionOnSccSnapups()) {
                xmlOut.append(" allowadhocfileselection=\"no\"");
            }
            if (!client.getAllowSccSnapups()) {
                xmlOut.append(" allowuserinitiatedsnapups=\"no\"");
            }
            xmlOut.append(">\n");

            // Start clientMcsMutuallyAgreedMsgver assuming it agrees with MCS.
            String clientMsgver = "0";

            if (null != mPlugins && !mPlugins.isEmpty()) {
                client.testAndResetUpdateDue();
                PluginCatalogStore pcs = PluginCatalogStore.getInstance();
                Set set = mPlugins.entrySet();
                ArrayList<PluginInfo> alNewPlugins = new ArrayList<PluginInfo>(set.size());

                // For each plugin ID submitted we look it up in the cache to get
                // the version and build and store it.
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry e = (Map.Entry) it.next();
                    String sId = (String)e.getKey();
                    sId = sId.replace('"',' ');
                    sId = sId.trim();
                    // IDs that fail to parse skip the plugin with no XML element; other exceptions
                    // keep the defaults "0.0.0" and "0" and go on.
                    Integer iId = new Integer(0);
                    String sRaw = (String)e.getValue();
                    sRaw = sRaw.replace('"',' ');
                    sRaw = sRaw.trim();
                    String sVersion = "0.0.0";
                    String sBuild = "0";

                    // create the new plugin build
                    try {
                        iId = new Integer(sId);
                        sVersion = PluginCatalogStore.getVersionPart(sRaw);
                        sBuild = PluginCatalogStore.getBuildPart(sRaw);
                    } catch (NumberFormatException ex) {
                        logger.warning("  Client " + m_mh.getAttribute("hostname") +
                            " sent a badly formatted plugin ID:" + sId);
                        continue;
                    } catch (Exception ex) {
                        MCException.logException(ex);
                    }

                    // get the fancy description for the ID from a store of all known plugins
                    PluginBuild pib = pcs.get(iId, sVersion, sBuild);
                    // before we re-query the pid, preserve the message version from the previous pid
                    // the caller will use it during negotiation with MCS. treat 0 as the common denominator.
                    if ((iId.intValue() % 1000 == 0) && (null != pib)) {
                        clientMsgver = pib.getMsgVer();
                    }

                    // Unknown plugins get a placeholder build for the response only; they are not
                    // added to the stored plugin list and are not counted as submitted.
                    if (null == pib) {
                        // This plugin id/version/build is not in our catalog.
                        // Make up some dummy values.
                        pib = new PluginBuild(iId, "Unknown", "Unknown Plugin " + iId.toString(), "", EncryptionModeEnum.NONE, sVersion, sBuild);
                    } else {
                        pib.setBuild(sBuild); // the plugincatalogstore matched the build
                        // IDs that are multiples of 1000 are not counted as usable plugins for the
                        // no-plugins event.
                        if ((pib.getPIDNumberAsInt() % 1000) != 0) {
                            iPluginsSubmitted++;
                        }
                        // Does this client already have one of these recorded?  If so, save the details.
                        PluginInfo pi = client.getPluginInfo(pib.getPIDNumber());
                        if (null != pi) {
                            // These can change at runtime
                            if ((!sVersion.equals(pi.getVersion())) || (!sBuild.equals(pi.getBuild()))) {
                                pi.setVersion(sVersion);
                                pi.setBuild(sBuild);
                                pi.setUpdatedMillis();
                                bRetVal = true; // plugin changed, flush
                            }
                        } else {
                            // A plugin the client did not have before always marks the record for
                            // a flush.
                            pi = new PluginInfo(pib);
                            bRetVal = true; // new plugin
                        }
                        alNewPlugins.add(pi);
                    }

                    // Produce the XML Validation response:
                    xmlOut.append("<plugin id=\"" + sId + "\" ");
                    // Disabled or obsolete plugins are listed as not enabled, count as rejected
                    // and still stay in the stored plugin list when catalogued.
                    if (pib.getIsDisabled() || pib.getIsObsolete()) {
                        // Counters and message aggregation
                        iPluginsRejected++;
                        sbErrorMsg.append(" " + pib.getDescription());
                        xmlOut.append("enabled=\"no\" ");
                    } else {
                        xmlOut.append("pluginname=\"" + pib.getPluginKind() + "\" ");
                        if (pib.getValidateDisabled()) {
                            xmlOut.append("validate=\"no\" ");
                        }
                        if (pib.getBrowseDisabled()) {
                            xmlOut.append("browse=\"no\" ");
                        }
                        if (pib.getBackupDisabled()) {
                            xmlOut.append("snapup=\"no\" ");
                        }
                        if (pib.getRestoreDisabled()) {
                            xmlOut.append("restore=\"no\" ");
                        }
                        if (pib.getSCCBackupsDisabled() || (!client.getAllowSccSnapups())) {
                            xmlOut.append("sccsnapup=\"no\" ");
                        }
                        // SCC restore and validate are always refused for every enabled plugin.
                        xmlOut.append("sccrestore=\"no\" ");
                        xmlOut.append("sccvalidate=\"no\" ");
                    }
                    xmlOut.append("/>\n");
                }
                // The stored list is replaced wholesale, so plugins not sent in this message are
                // dropped; a removal alone does not set the return value.
                client.removePluginInfo(0); // Remove ALL plugin info (plugin 0 == all plugins)
                // Now add back in our newly compiled plugin info:
                it = alNewPlugins.iterator();
                while (it.hasNext()) {
                    PluginInfo pi = (PluginInfo)it.next();
                    client.putPluginInfo(pi);
                }

                // With no plugin change the client's own flush flag is reset, which can clear a
                // flag set earlier in the same message.
                if (!bRetVal) {
                    // no changes
                    client.testAndResetFlushRequired();
                    logger.fine("Client " + client.getID() + " plugin not changed, flush not needed");
                } else {
                    logger.fine("Client " + client.getID() + " plugin changed, flush needed");
                }
            }

            // The list element is always closed and sent, even when no plugins were submitted.
            xmlOut.append("</pluginlist>\n");
            // And re-set the response tail with our new validation information:
            m_mh.setResponseTail(xmlOut.toString());

            // If the client is disabled, note it here:
            if (!client.isEnabled()) {
                m_mh.setResponseAttribute("disabled", "yes");
            }
            // Publish event for rejected plugins:
            if (iPluginsRejected > 0) {
                ClientRegistryEvent cre = new ClientRegistryEvent();
                cre.publish(0, EventCodeConstants.CR_REGIS_PLUGIN_REJECTED, sbErrorMsg.toString(), m_mh.getAttributes());
            } else if (iPluginsSubmitted < 1) {
                // If they didn't send us any usable plugins, log it:
                ClientRegistryEvent cre = new ClientRegistryEvent();
                cre.publish(0, EventCodeConstants.CR_PI_UNKNOWN_PI, "Client reported no usable plugins installed", m_mh.getAttributes());
            }

            // msgversion is negotiated and the mutually agreed version is sent to Client
            String agreedMsgver = ClientMcsMsgverNegotiator.getClientMcsMutuallyAgreedMsgver(clientMsgver, m_mh.getAttribute("msgver"));
            // keep the negotiated msgver in Client object to remember what MC and Client
            // have agreed upon to communicate.
            client.setAgreedMsgver(agreedMsgver);
            // return msgver to the client, confirm the agreed version.
            m_mh.setResponseAttribute("msgver", agreedMsgver);
        } else {
            // V1 doesn't have validation or pid elements, so return true to stop plugin pid processing
            return true;
        }

        return (bRetVal);
    }

    /**
     * Sets some information about the fendalio failover server addresses.
     * @param client The client that this client is associated with.
     * @return true if we're failing over now, false otherwise.
     */
    private boolean handlefailover(Client client) {
        // now check for failover info
        boolean bFailedNow = false;
        AxionSystemStore ass = AxionSystemStore.getInstance();
        AxionSystem as = null;

        // If the client is in a replicated domain go off of the systemname which is really the axion system name
        if (client.getDomain().indexOf(MCDirectory.REPLICATE.toString()) == 1) {
            // look up the client's failover interface based on the system name of the client.
            String sSystemName = client.getSystemName();
            as = ass.getAxionSystemByName(sSystemName);
            // If this systems clients are in a failover state now, then advise
            // the client that they are failed over now.
            if (null != as && as.queryServicingClientsNow()) {
                m_mh.setResponseAttribute("failednow", "yes");
                bFailedNow = true;

                // set the HFS address and port of this system.
                as = ass.getMyAxionSystem();
                if (null != as) {
                    // Let's stick in the HFS address in the response to the client,
                    // in case the client wants to switch to it or give it to the user.
                    m_mh.setResponseAttribute("hfsaddr", as.getHfsAddr());
                    m_mh.setResponseAttribute("hfsport", Integer.toString(as.getHfsPort()));
                    m_mh.setResponseAttribute("failmin", Integer.toString(as.getFailoverMin()));
                }
            } else {
                m_mh.setResponseAttribute("failednow", "no"); // tell the client so they don't attempt a retry.
            }
        } else {
            // it's RMAN or other client not in a replicate domain so use RMAN state logic
            as = ass.getMyAxionSystem();
            if (null != as) {
                // These are used by the RMAN media manager driver.
                m_mh.setResponseAttribute("hfsaddr", as.getHfsAddr());
                m_mh.setResponseAttribute("hfsport", Integer.toString(as.getHfsPort()));
                m_mh.setResponseAttribute("failoverhostname", as.getFailoverMcAddr());
                m_mh.setResponseAttribute("failoverport", Integer.toString(as.getFailoverMcPort()));
                // If this systems clients are in a failover state now, then advise
                // the client that they are failed over now.
                bFailedNow = !as.queryServicingClientsNow();
                m_mh.setResponseAttribute("failednow", bFailedNow ? "yes" : "no");  // just provide the flag and let the media manager decide what to do
                m_mh.setResponseAttribute("failmin", Integer.toString(as.getFailoverMin()));
            }
        }
        return bFailedNow;
    }

    /**
     * <p>Handles all Client messages, parsing, database operating, formatting</p>
     *
     * @return 0 on success, otherwise the failure code of the response
     */
    public int handleMsg(ClientStore cs, GroupStore gs,
            int rqstType, String sPageAddress) {
        int status = 0;    // successful
        boolean bMcsHasBothCidAndHostname = false;

        String CID = m_mh.getAttribute("cid");
        String nodeName = m_mh.getAttribute("hostname");
        // Reset each message so setSuccessMsg never reports a path from an earlier one; dpnID is
        // not reset and may carry over.
        dpnPath = null;

        // A CID of "0" or empty skips the name check and the path lookup, so
        // bMcsHasBothCidAndHostname stays false.
        if ((CID != null) && (!CID.equals("0")) && (CID.length() > 0)) {
            // check that one of the names sent by the client matches the known client
            Client cTmp = cs.get(CID);
            if (null != cTmp) {
                LinkedList llClientNames = m_mh.getNameList();
                // Names compare ignoring case, and the matching name replaces the hostname used in
                // later error text and in createClient.
                for (int i = 0; i < llClientNames.size(); i++) {
                    String sName = (String)(llClientNames.get(i));
                    if (sName.equalsIgnoreCase(cTmp.getNodeName())) {
                        nodeName = sName;
                        bMcsHasBothCidAndHostname = true;
                        break;
                    }
                }
            }
            try {
                this.dpnPath = ClientRegistryService.getDPNProxyService().
                                       getClientPathFromCid(CID);
                this.dpnID = ClientRegistryService.getDPNProxyService().getDpnID();
            } catch (Exception e) {
                // A lookup failure leaves dpnPath null so no dpnpath attribute is sent; dpnID may
                // keep an older value.
                dpnPath = null; //exception occurs if CID is invalid
            }
        }
        switch (rqstType) {
            case 1:
                status = 0;
                break;

            case 3:
                // include the mcs version in every registration response
                m_mh.setResponseAttribute("mcsversion", MCVersion.getMCVersion());

                String sMcsAddress = m_mh.getAttribute("mcsaddr");

                if (cs.hasClientID(CID)) {
                    // case of re-registration
                    if (MCDirectory.isRetiredPath(cs.get(CID).getDescription())) {
                        status = ClientMessageErrorResponse.UNREGISTERED_CLIENT.code();
                        m_mh.setErrorResponse(ClientMessageErrorResponse.UNREGISTERED_CLIENT);
                    } else if (bMcsHasBothCidAndHostname) {
                        Client client = cs.get(CID);
                        // need to see if registered value will be true to enable client
                        boolean newlyRegistered = false;

                        // the client returns its secure st version with the UPDATE message
                        String secureStVersion = m_mh.getAttribute("secure-st-version");
                        client.setSecureStVersion(secureStVersion);

                        // Client registration pushes biosuuid and vccid to mcs, so we process it.
                        // If biosuuid is not null, does a set, or reset
                        boolean proxyIdsChanged = false;
                        String clientType = m_mh.getAttribute("client_type");
                        // For proxy types, registration happens only with existing vCenter CIDs or
                        // for the vApp proxy type; otherwise a new bios UUID or CID list registers
                        // it below.
                        if (clientType != null && (clientType.equalsIgnoreCase(ClientTypeEnum.VPROXY_VCD_VAPP.name())
                                                || clientType.equalsIgnoreCase("VPROXY_GUEST")
                                                || clientType.equalsIgnoreCase("VPROXY"))) {
                            // These casts assume every proxy client type is stored as a
                            // VmwareProxyClient.
                            String existingBiosUuid = ((VmwareProxyClient) client).getBiosUuid();
                            Vector<String> existingVcCids = ((VmwareProxyClient) client).getVcCids();

                            if ((existingVcCids != null && !existingVcCids.isEmpty()) || clientType.equalsIgnoreCase(ClientTypeEnum.VPROXY_VCD_VAPP.name())) {
                                newlyRegistered = !client.registered();
                                client.registered(true);
                            }

                            String newBiosUuid = null;
                            Vector<String> newVcCids = null;
                            ProxyIds proxyIds = m_mh.processBiosUuidForProxy(m_mh, existingVcCids);
                            if (proxyIds != null) {
                                newBiosUuid = proxyIds.getBiosUuid();
                                newVcCids = proxyIds.getVcCids();
                            }

                            if (newBiosUuid != null && newBiosUuid.trim().length() > 0) {
                                // A non-empty UUID replaces a missing one or a different one; an
                                // equal UUID causes no change.
                                if (existingBiosUuid == null || (!existingBiosUuid.equals(newBiosUuid) && (null != proxyIds))) {
                                    ((VmwareProxyClient) client).setBiosUuid(newBiosUuid);

                                    // once this client has biosuuid, this client must
                                    // be added into mc repository
                                    client.registered(true);
                                    proxyIdsChanged = true; // update the client info
                                }
                            }
                            // Any returned CID list is stored and counts as a change, even when it
                            // equals the existing one.
                            if (null != newVcCids) {
                                ((VmwareProxyClient) client).setVcCids(newVcCids);
                                // once this client has at least one vccid, this client must
                                // be added into mc repository
                                client.registered(true);
                                proxyIdsChanged = true;
                            }
                        } else {
                            newlyRegistered = !client.registered();
                            client.registered(true);  // for every registration request
                        }

                        // check for changes  to entries
                        boolean clientUpdated = updateClient(client, sPageAddress, sMcsAddress);

                        // update the plugins as well
                        boolean pluginsUpdated = processPluginRegistrations(client);

                        // The flush uses root credentials from the password cache and happens only
                        // when something changed.
                        if (clientUpdated || pluginsUpdated || newlyRegistered || proxyIdsChanged) {
                            LoginPrincipal lp = new LoginPrincipal(
                                    RootPasswordCache.getInstance().getUsername(),
                                    "/",
                                    RootPasswordCache.getInstance().getPassword());
                            lp.setRole(AvmgrPrivilege.ROOT.name());
                            lp.setProduct(ProductEnum.SCC);
                            cs.updateClientFromClient(client, true, lp);
                            logger.fine("Flushing client " + client.getID()
                                        + " to database");
                        }
                        m_mh.setResponseAttribute("cid", CID);

                        // set encrypttype response attribute based on client type
                        m_mh.setEncryptType(client.getRequiredEncryptionType());
                        // The return value is not used; only the response attributes it sets
                        // matter here.
                        handlefailover(client);
                    } else {
                        status = 101;
                        m_mh.setResponseAttribute("errdesc", "The node named:"
                                                    + nodeName
                                                    + " is not registered at "
                                                    + MCSResource.getDpnName()
                                                    + " client ID: " + CID);
                        m_mh.setEventCode(EventCodeConstants.CR_RECON_HOSTNAME_MISMATCH);
                    }
                } else {
                    // path is null if delete at the Avagent side while MC not ready
                    String path = null;
                    String machine = null;
                    try {
                        // The node name is looked up only when the DPN knows a path for this CID.
                        path = ClientRegistryService.getDPNProxyService().
                                   getClientPathFromCid(CID);
                        if (null != path) {
                            machine =
                                    ClientRegistryService.getDPNProxyService().
                                    CIDToNodeName(CID);
                        }
                    } catch (Exception e) {
                        // After this error the create branches below can still run with null path
                        // and machine, which always ends in the 103 error and overwrites status
                        // and event.
                        status = 102;
                        m_mh.setResponseAttribute("errdesc",
                                                  "Could not validate client ID due to Avmgr error");
                        m_mh.setEventCode(EventCodeConstants.CR_RECON_AVMGR_FAULT);
                        logger.fine(
                                "ClientMsgHandler: RT_UPDATE - Could not validate client ID "
                                + CID + " due to Avmgr error: "
                                + e.getMessage());
                    }

                    // A name match with a known path uses the matched name; otherwise the DPN node
                    // name is used.
                    if ((null != path) && bMcsHasBothCidAndHostname) {
                        createClient(cs, gs, CID, path, nodeName, sPageAddress, sMcsAddress);
                        m_mh.setResponseAttribute("cid", CID);
                    } else if ((null != machine) && (machine.length() > 0)) {
                        createClient(cs, gs, CID, path, machine, sPageAddress, sMcsAddress);
                        m_mh.setResponseAttribute("cid", CID);
                    } else {
                        status = 103;
                        m_mh.setResponseAttribute("errdesc",
                                                  "The client named: "
                                                  + nodeName
                                                  + " is not registered as CID: "
                                                  + CID);
                        m_mh.setEventCode(EventCodeConstants.CR_RECON_CLIENT_NOT_REG);
                    }
                }
                break;

            case 4:
                // Removal needs both a known CID and a matching name; group membership is removed
                // before the client itself.
                if (cs.hasClientID(CID) && bMcsHasBothCidAndHostname) {
                    LoginPrincipal lp = new LoginPrincipal(
                        RootPasswordCache.getInstance().getUsername(),
                        "/",
                        RootPasswordCache.getInstance().getPassword());
                    lp.setRole(AvmgrPrivilege.ROOT.name());
                    lp.setProduct(ProductEnum.SCC);
                    gs.removeClientFromAllGroups(null, CID, cs.get(CID).
                                                   getDescription(), lp);
                    cs.remove(CID);
                } else {
                    status = 104;
                    m_mh.setResponseAttribute("errdesc",
                                              "Unable to remove client: "
                                              + nodeName);
                    m_mh.setEventCode(EventCodeConstants.CR_RECON_DELETE);
                }
                break;

            case 15:
                status = 0;
                break;

            // certificate validation
            case 16:
                // The left operand already requires the CID to be known, so the negated
                // hasClientID test inside the parentheses is always false and only the
                // retired-path check decides the outcome.
                if (cs.hasClientID(CID) && (!cs.hasClientID(CID) ||
                     !MCDirectory.isRetiredPath(cs.get(CID).getDescription()))) {
                    try {
                        boolean secureAgentFeatureOn =

                                McsServiceUtil.getInstance().getMCSPreferencesService().getBoolean("com/fendalio/mc/st",
                                        "secure_agent_feature_on", false);

                        String mode = McsServiceUtil.getInstance().getMCSPreferencesService().getString("com/fendalio/mc/st",
                                        "secure_agents_mode", "unsecure_only");

                        // Serial numbers are checked only when the feature is on and the mode is
                        // not "unsecure_only"; otherwise the status is reported invalid.
                        if (secureAgentFeatureOn && !mode.equals("unsecure_only")) {

                            String csn = m_mh.getAttribute("csn");
                            String rsn = m_mh.getAttribute("rsn");
                            CertSerialNumCache cache = CertSerialNumCache.getInstance();
                            ArrayList<CertSerialNum> al = cache.get(CID);
                            boolean csnOk = false;
                            boolean rsnOk = false;
                            String rootca = McsServiceUtil.getInstance().getMCSPreferencesService().getString("com/fendalio/mc/st",
                                        "rsa_root_cert_alias", "mcrsaroot");

                            // A CID with no cached serial numbers gets an error response, not an
                            // invalid status.
                            if (al != null) {
                                // Entries are checked in cache order and the first mismatch of
                                // either kind ends the loop, so a later matching entry is never
                                // seen and both flags stay as they were at that point.
                                for (CertSerialNum certSerialNum : al) {
                                    if (certSerialNum.getKind().equals("clienttls")) {
                                        if (certSerialNum.getSerialNum().equalsIgnoreCase(csn)) {
                                            csnOk = true;
                                        } else {
                                            break;
                                        }
                                    } else if (certSerialNum.getKind().equals(rootca)) {
                                        if (certSerialNum.getSerialNum().equalsIgnoreCase(rsn)) {
                                            rsnOk = true;
                                        } else {
                                            break;
                                        }
                                    }
                                }// for loop
                                // Both serial numbers must match; a cache list with no entry of
                                // one kind leaves that flag false and the status is reported
                                // invalid.
                                if (rsnOk && csnOk) {

                                    m_mh.setResponseAttribute("status", "valid");
                                } else {
                                    m_mh.setResponseAttribute("status", "invalid");

                                    if (!rsnOk) {
                                        logger.warning("rsn not found.");
                                    }
                                    if (!csnOk) {
                                        logger.warning("csn not found.");
                                    }
                                }
                            } else {
                                status = ClientMessageErrorResponse.CERT_STATUS_ERROR.code();
                                m_mh.setErrorResponse(ClientMessageErrorResponse.CERT_STATUS_ERROR);
                            }
                        } else {
                            m_mh.setResponseAttribute("status", "invalid");
                        }
                        m_mh.setResponseAttribute("secure_agent_feature_on",
                                secureAgentFeatureOn ? "true" : "false");
                    } catch (Exception e) {
                        MCException.logException(e);
                    }
                } else {
                    // This client is not valid enough to call validate on.
                    status = ClientMessageErrorResponse.UNREGISTERED_CLIENT.code();
                    m_mh.setErrorResponse(ClientMessageErrorResponse.UNREGISTERED_CLIENT);
                }
                break;
            case 17 :
                try {
                	logger.info("Retreiving networkconfig" );
                	ArrayList<String> xmlResult = ClientRegistryService.getDPNProxyService().getNetworkconfig();
                	String nodeType = null;
                	String networkconfig = null;
                	// Only a two-element result is used: node type first, then the network config.
                	if (xmlResult != null && xmlResult.size() == 2) {
                		nodeType = xmlResult.get(0);
                		networkconfig = xmlResult.get(1);
                		m_mh.setResponseAttribute("node_type", nodeType);
                		m_mh.setResponseAttribute("networkconfig", networkconfig);
                	}
                	logger.info("networkconfig: node_type = \"" + nodeType + "\", networking = \"" + networkconfig + "\"");
                	// A missing or blank value in either field is an error.
                	if (nodeType == null || networkconfig == null ||
                		nodeType.trim().isEmpty() || networkconfig.trim().isEmpty() ) {
                		status = ClientMessageErrorResponse.NETWORKCONFIG_ERROR.code();
                		m_mh.setErrorResponse(ClientMessageErrorResponse.NETWORKCONFIG_ERROR);
                		logger.warning("networkconfig : " + status);
                	}
                } catch (Exception e) {
                    MCException.logException(e);
                    status = ClientMessageErrorResponse.NETWORKCONFIG_ERROR.code();
                    m_mh.setErrorResponse(ClientMessageErrorResponse.NETWORKCONFIG_ERROR);
                }
                break;
            default:
                status = 1;
                m_mh.setResponseAttribute("errdesc",
                                          "Client: Unknown type of request");
                m_mh.setEventCode(EventCodeConstants.CR_RECON_UNKNOWN_REQ);
        }

        // the integer code is to be converted and appended to the
        // valid setError message
        m_mh.setErrID(status);

        if (0 == status) {
            setSuccessMsg();
        }

        return status;
    }

    /**
     * <p>Response messages of successful operations.</p>
     */
    private void setSuccessMsg() {
        // provide the hfs address here
        m_mh.setResponseAttribute("hfsaddr", dpnAddr);
        // dpn Path is null if delete at the Avagent side while MC not ready
        if (null != dpnPath) {
            m_mh.setResponseAttribute("dpnpath", dpnPath);
        }
        // dpn ID is null if not obtained from path lookup
        if (null != dpnID) {
            m_mh.setResponseAttribute("dpnid", dpnID);
        }
    }

}
