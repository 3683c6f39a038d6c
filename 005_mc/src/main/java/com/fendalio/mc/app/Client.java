/*
 * Builds a client record from a directory XML node, from an explicit name, id and directory, from
 * a cid alone, or by copying another AppClient. The cid-based constructors call init, which asks
 * the static DPNProxyServiceAPI shared by every Client for the client's full path and splits it
 * into name and directory. setDPNProxyService must therefore run before those constructors.
 * getContactInfo renders the contact fields as an XML fragment.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;

import org.w3c.dom.Node;

public class Client extends AppClient implements AvmgrConstants {
	
    private static DPNProxyServiceAPI dpnService = null;

    public static void setDPNProxyService(DPNProxyServiceAPI srvc)
            {
            dpnService = srvc;
            }

	public Client(Node node, String directory) {
		this.directory = directory;
		this.name = MCXmlParser.getAttribute(node, "name");
		// The node's location attribute serves as both id and location.
		this.id = MCXmlParser.getAttribute(node, "location");
		this.location = id;
	}

	public Client(String name, String id, String directory) {
		this.name = name;
		this.id = id;
		this.directory = directory;
		this.location = this.id;
		// Only this constructor marks the client as a machine.
		setIsMachine (true);
	}

        /**
         * Constructor using a cid.
         * 
         * @param ID
         *           cid
         */

        public Client(String ID)
                {
                this.id = ID;
                this.location = ID;
                init();
                }

        /**
             * Constructor using an instance of an AppClient.
             * 
             * @param client
             */
        public Client(AppClient client)
                {
                this.id = client.getID();
                init();
                // Contact fields are copied as they are, so null values stay null. When the source
                // has no id, init did nothing, and name and directory come from the source
                // instead.
                location = client.getLocation();
                phone = client.getPhone();
                email = client.getEmail();
                contact = client.getContact();
                if (null == id)
                        {
                        name = client.getName();
                        directory = client.getDirectory();
                        }
                }

        /**
             * Initialization from a cid.
             */

        public void init()
                {
                // Any exception, including one from a service that was never set, goes to
                // MCException.logException; a null path leaves name and directory unchanged.
                try
                        {
                        if (null != id)
                                {
                            String path = dpnService.getClientPathFromCid(id);
                            if(path!=null){
                                name = PolicyIdentifier.extractNameFromFqName(path);
                                directory = PolicyIdentifier.extractDomainFromFqName(path);}
                            }
                        } catch (Exception e)
                        {
                        MCException.logException(e);
                        }
                }

        /**
         * Groups the contact fields inside a contact info tag.
         * 
         */

        public String getContactInfo()
                {
                // String concatenation turns a null field into the text null inside its attribute.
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
