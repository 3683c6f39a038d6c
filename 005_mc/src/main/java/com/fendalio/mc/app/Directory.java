/*
 * Builds a directory (domain) record from an XML node, from a cid, or by copying another
 * AppDirectory. The cid-based constructors call init, which asks the static DPNProxyServiceAPI
 * shared by all Directory objects for the domain path and splits it at its last slash into name
 * and parent directory. setDPNProxyService must therefore run first. getContactInfo renders the
 * contact fields as an XML fragment.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;

import org.w3c.dom.Node;

/**
 * Representation of an AVDIR's attributes.
 * 
 * 
 */
public class Directory extends AppDirectory implements AvmgrConstants
        {
        private static DPNProxyServiceAPI dpnService = null;

        public static void setDPNProxyService(DPNProxyServiceAPI srvc)
                {
                dpnService = srvc;
                }

        /**
         * Constructor using a domain node.
         * 
         * @param node
         * @param directory
         */
        public Directory(Node node, String directory)
                {
                this.directory = directory;
                this.name = MCXmlParser.getAttribute(node, "name");
                // The location attribute supplies both the id and the location.
                this.id = MCXmlParser.getAttribute(node, "location");
                location = id;
                }

        /**
         * Constructor using a cid.
         * 
         * @param ID
         *           cid
         */

        public Directory(String ID)
                {
                // Unlike the cid constructor of Client, this one leaves location unset.
                this.id = ID;
                init();
                }

        /**
         * Constructor using an instance of an AppDirectory.
         * 
         * @param appDirectory
         */

        public Directory(AppDirectory appDirectory)
                {
                this.id = appDirectory.getID();
                init();

                // Null contact values from the source become empty strings, so getContactInfo
                // shows empty attributes rather than the text null.
                location = appDirectory.getLocation() == null ? ""
                        : appDirectory.getLocation();
                phone = appDirectory.getPhone() == null ? "" : appDirectory
                        .getPhone();
                email = appDirectory.getEmail() == null ? "" : appDirectory
                        .getEmail();
                contact = appDirectory.getContact() == null ? "" : appDirectory
                        .getContact();
                // init skips a null id, so in that case name and directory come from the source.
                if (null == id)
                        {
                        name = appDirectory.getName();
                        directory = appDirectory.getDirectory();
                        }
                }

        /**
         * Initialization from a cid.
         */

        public void init()
                {
                try
                        {
                        if (null != id){
                                String path = dpnService.getDomainPathFromCid(id);
                                // For "/clients/sales" the last slash is at 8, giving name "sales"
                                // and directory "/clients"; "/top" gives directory "". With no
                                // slash, pos is -1, so name becomes the whole path, and then
                                // substring(0, -1) throws and directory keeps its old value.
                                int pos = path.lastIndexOf("/");
                                name = path.substring(pos+1, path.length());
                                directory = path.substring(0, pos);
                                }
                        } catch (Exception e)
                        {
                        // A missing service or a null path also ends here through a
                        // NullPointerException, and name and directory keep their previous values.
                        MCException.logException(e);
                        }
                }

        /**
         * Groups the contact fields inside a contact info tag.
         * 
         */

        public String getContactInfo()
                {
                return "<contactinfo " + "" + " contact=\"" + contact + "\""
                        + " phone=\"" + phone + "\"" + " email=\"" + email
                        + "\"" + " location=\"" + location + "\"" + ">"
                        + "</contactinfo>";
                }

        @Override
        public void setIsMachine(boolean machine)
                {
                this.isMachine = machine;
                }
        }
