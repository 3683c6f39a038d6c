/*
 * Parses a bulk registration XML document into Registrant objects. loadDocument parses an
 * InputSource into doc, then validate walks every entry element: entries that carry uuid or
 * instance_uuid are resolved as virtual machines through the VMware service, and all others are
 * built from host_name plus optional attributes. Each registrant that is built is appended to the
 * caller's vector, and a single ClientRegistryError is returned, the last one set, or null. doc,
 * root and entryList are instance fields overwritten by each load, so concurrent loads on one
 * instance would share them.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.policy.InvalidDomainException;
import com.fendalio.mc.policy.PolicyUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Bulk_loader_document_handler_XML
{

	// XML tags
	private static final String ENTRY_TAG = "entry";
	// XML tag attributes
	private static final String HOST_NAME = "host_name";
	private static final String MCS_DOMAIN = "mcs_domain";
	private static final String MCS_GROUP = "mcs_group";
	private static final String DATASET = "dataset";
	private static final String RPOLICY = "retention_policy";
	private static final String ACCESSLIST = "access_list";
	private static final String CONTACT_ADDR = "contact_address";
	private static final String CONTACT_PORT = "contact_port";
	private static final String ENCRYPTION = "encryption";
	private static final String ENCRYPTION_OVERRIDE = "encryption_override";
	private Logger log = Logger.getLogger(this.getClass().getName());
	DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
	Document doc = null;
	Element root = null;
	NodeList entryList = null;

	// constructor initializes parsing 
	public Bulk_loader_document_handler_XML()
	{
		dFactory = DocumentBuilderFactory.newInstance();
		dFactory.setNamespaceAware(false);
		dFactory.setValidating(false);
		// do not resolve external entities or DTDs
		try
		{
			dFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ex)
		{
			log.fine("XML parser features not supported " + ex);
		}
	}

	// loader/validator
	public ClientRegistryError loadDocument(InputSource is, Vector<Registrant> resultSet)
	{
		ClientRegistryError status = null;
		// Both arguments are required; otherwise an error is built that shows which one was null.
		if ((null != is) && (null != resultSet))
		{
			try
			{
				DocumentBuilder builder = dFactory.newDocumentBuilder();
				doc = builder.parse(is);
				status = validate(resultSet);
			} catch (Exception ex)
			{
				MCException.logException(ex);
				// A parse failure is reported with the parser's own message; validate catches its
				// own exceptions, so those never reach this handler.
				status = new ClientRegistryError(EventCodeConstants.CR_REGIS_XML_ERROR,
						"ERROR: INVALID SOURCE DOCUMENT " + ex.getMessage());
			}
		} else
		{
			StringBuffer sb = new StringBuffer();
			sb.append("ERROR: Invalid arguments is=");
			if (null == is)
			{
				sb.append("null");
			} else
			{
				sb.append(is.toString());
			}
			sb.append(", resultSet=");
			if (null == resultSet)
			{
				sb.append("null");
			} else
			{
				sb.append(resultSet);
			}
			status = new ClientRegistryError(EventCodeConstants.CR_REGIS_XML_ERROR, sb.toString());
		}
		return status;
	}

	// validates the document
	private ClientRegistryError validate(Vector<Registrant> resultSet)
	{

		ClientRegistryError status = null;
		try
		{
			root = doc.getDocumentElement();
			// Matches entry elements at any depth below the root, in document order, so the six
			// entries nested inside registrants in the self-test document are all found.
			entryList = root.getElementsByTagName(ENTRY_TAG);
			if (null != entryList)
			{
				for (int i = 0; i < entryList.getLength(); i++)
				{
					Node node = entryList.item(i);
					String hostName = null;
					String mcsDomain = null;
					String uuid = null;
					String instanceUuid = null;
					if (null != node)
					{
						hostName = getAttribute(node, HOST_NAME);
						mcsDomain = getAttribute(node, MCS_DOMAIN);
						instanceUuid = getAttribute(node, "instance_uuid");
						uuid = getAttribute(node, "uuid");

						Registrant r = null;
						// Virtual machine entries skip the host name checks entirely, and a failed
						// lookup records an error but does not stop the loop.
						if (null != uuid || null != instanceUuid) //vmware host registration 
						{
							r = processVm(uuid, instanceUuid, node);
							if (null != r)
							{
								resultSet.add(r);
							} else
							{
								status = new ClientRegistryError(EventCodeConstants.CR_REGIS_XML_ERROR,
										"Invalid uuid or instance uuid. ");
							}
							continue;
						}
						// A missing host_name records an error yet the loop goes on, so a later
						// entry's error may replace it.
						if (null == hostName)
						{
							status = new ClientRegistryError(EventCodeConstants.CR_REGIS_XML_ERROR,
									"Missing attribute " + HOST_NAME);
						} else
						{
							try
							{
								PolicyUtils.validateClientHostName(hostName);
							} catch (Exception e)
							{
								status = new ClientRegistryError(
										EventCodeConstants.CR_REGIS_ERROR, e.getMessage());
								// break ends the walk at the first invalid host name or domain;
								// registrants already added stay in resultSet.
								break;
							}
							try
							{
								r = new Registrant(hostName, mcsDomain);
							} catch (InvalidDomainException e)
							{
								status = new ClientRegistryError(
										EventCodeConstants.CR_REGIS_DOMAIN_INVALID, "Invalid domain.");
								break;
							}
							if (null != r)
							{
								if (null == r.mcs_domain)
								{
									// Used when the registrant ends up with no domain, as for the
									// george entry in the self-test document.
									r.mcs_domain = "clients";
								}
								// optional attributes
								// mcs_group
								r.mcsGroup = getAttribute(node, MCS_GROUP);
								// add ds here
								r.dataset = getAttribute(node, DATASET);
								if (null != r.dataset)
								{
									// Override flags are set only when the attribute is present,
									// so an absent attribute leaves the default in place.
									r.dataset_overide = true;
								}
								// add rt here
								r.retPolicy = getAttribute(node, RPOLICY);
								if (null != r.retPolicy)
								{
									r.retPolicy_overide = true;
								}
								// contact_address
								r.contactAddr = getAttribute(node, CONTACT_ADDR);
								// contact_port
								r.contactPort = getAttribute(node, CONTACT_PORT);
								// access_list
								r.acl_list = getAttribute(node, ACCESSLIST);
								// encryption
								String encryption = getAttribute(node, ENCRYPTION);
								if (null != encryption)
								{
									r.encryption = EncryptionEnum.getEnumInstanceByValue(encryption);
									String encryption_override = getAttribute(node,
											ENCRYPTION_OVERRIDE);
									// The override is read only when encryption is given, and it
									// is true only for "true", "yes" or "1" in any case; a value
									// such as "on" gives false.
									r.encryption_overide = (null != encryption_override)
											&& (encryption_override.equalsIgnoreCase("true")
											|| encryption_override.equalsIgnoreCase("yes")
											|| encryption_override.equalsIgnoreCase("1"));
								}
								// overtimeoption
								String strOvertime = getAttribute(node, "overtimeoption");
								if (null != strOvertime)
								{
									r.overtimeOption = OvertimeOptionEnum.getValue(strOvertime);
								}
								resultSet.add(r);
							}
						}
					}
				}
			} else
			{
				status = new ClientRegistryError(2,
						"Empty registration list");
			}
		} catch (Exception ex)
		{
			// An unexpected exception ends the walk; it is logged, and the returned status is
			// whatever was set before it, possibly null.
			log.fine("Invalid source document " + ex);
			MCException.logException(ex);
		}
		return status;
	}

	private String getAttribute(Node node, String attr)
	{
		// Returns null when the node has no attribute map or lacks the attribute; an empty value
		// is returned as an empty string.
		NamedNodeMap nnm = node.getAttributes();
		String r = null;
		Node n;
		if (null != nnm)
		{
			n = nnm.getNamedItem(attr);
			if (null != n)
			{
				r = n.getNodeValue();
			}
		}
		return r;
	}

	// Self Test - build document
	public String getSelfTestDocument()
	{
		// Six entries cover a missing domain, a group, a group with a dataset, and the "test"
		// domain.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<!--   Bulk_loader_document_handler - Self Test Document    -->\n");
		sb.append("<registration_stream>\n");
		sb.append("<registrants>\n");
		sb.append("<entry host_name=\"barium.corp.example\" mcs_domain=\"clients\" />\n");
		sb.append("<entry host_name=\"central.corp.example\" mcs_domain=\"clients\" />\n");
		sb.append("<entry host_name=\"calcium.corp.example\" mcs_domain=\"clients\" mcs_group=\"Fish\" />\n");
		sb.append("<entry host_name=\"copper.corp.example\" mcs_domain=\"clients\" mcs_group=\"Frog\" dataset=\"Lizard\" />\n");
		sb.append("<entry host_name=\"george.corp.example\" />\n");
		sb.append("<entry host_name=\"gobel.corp.example\" mcs_domain=\"test\" />\n");
		sb.append("</registrants>\n");
		sb.append("</registration_stream>\n");
		return sb.toString();
	}

	// builds the registrant for a virtual machine entry
	private Registrant processVm(String uuid, String instanceUuid, Node node)
	{
		Registrant r = null;
		try
		{
			String vcName = getAttribute(node, "vsphere");
			VmwareServiceAPI vmwareService = (VmwareServiceAPI) ServiceContainerImpl.
					getInstance().getService(
					"com.fendalio.mc.vmware.VmwareService");
			VmwareMorDescriptor mor = null;
			// The registrant's domain is the vsphere attribute plus "/VirtualMachines"; for
			// example, vsphere="vc1" gives "vc1/VirtualMachines".
			String domain = vcName + "/VirtualMachines";
			String vmxPath = null;
			String datacenter = null;
			if (null != instanceUuid)
			{
				r = new Registrant(instanceUuid, domain);
				r.setInstanceUuid(instanceUuid);
				mor = vmwareService.getVmProperties(instanceUuid, vcName, true, vmxPath, datacenter);
				// A null descriptor means no VM was found, and validate then records the invalid
				// uuid error.
				if (mor == null)
				{
					return null;
				}
				r.setOsType(mor.getGuestOs());
				r.setVmName(mor.getName());
			} else
			{
				mor = vmwareService.getVmProperties(uuid, vcName, false, vmxPath, datacenter);
				if (null == mor)
				{
					return null;
				}
				r = new Registrant(mor.getInstanceUuid(), domain);
				r.setInstanceUuid(mor.getInstanceUuid());
				r.setOsType(mor.getGuestOs());
				r.setVmName(mor.getName());
			}
			// Only mcs_group, contact_address and contact_port are read for VM entries; dataset,
			// retention and encryption are not.
			r.mcsGroup = getAttribute(node, MCS_GROUP);
			VmwareVirtualCenterDescriptor vcd =
					vmwareService.getVirtualCenterByPath(vcName);
			// Throws if no center is found at that path; the catch then returns null.
			r.setVcCid(vcd.getCid());
			r.contactAddr = getAttribute(node, CONTACT_ADDR);
			r.contactPort = getAttribute(node, CONTACT_PORT);
			r.setClientType(ClientTypeEnum.VMACHINE);
		} catch (Exception e)
		{
			MCException.logException(e);
			// Any failure, including errors from the VMware service, yields null, so validate
			// reports it as an invalid uuid.
			r = null;
		}
		return r;
	}
}
