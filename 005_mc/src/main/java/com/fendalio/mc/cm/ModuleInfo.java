package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Encapsulation of the module status.
 * 
 */
public class ModuleInfo extends SizeInfo implements Serializable, AvmaintConstants, Comparable<ModuleInfo> {

  private long moduleInfoId;
  /**
   * Stays null when the XML has no nodes or current element. It is not an empty set, so callers
   * must check for null.
   */
  private SortedSet<NodestatusInfo> nodestatus = null;
  /**
   * -1 means no id was given. Modules without an id all compare equal in compareTo.
   */
  private int id = -1;
  private int nnodes = 0;
  private GatewayInfo gateway = null;

  /**
   * Empty constructor.
   */
  public ModuleInfo() {
  }

  /**
   * Constructs a ModuleInfo object based on the XML.
   * 
   * @param root
   *          The parent element containing the Module data.
   * @throws Exception
   *           If a problem occurs.
   */
  ModuleInfo(Element root) throws Exception {
    // Java requires the super call first, so SizeInfo receives root before the null and tag checks
    // below.
    super(root);
    try {
      // A null element or a tag other than module returns quietly, leaving id -1, nnodes 0 and
      // gateway and nodestatus null.
      if (root == null) {
        return;
      }
      String name = root.getTagName();
      if (!name.equals("module")) {
        return;
      }
      this.id = getIntegerValue(root, "id", -1);
      this.nnodes = getIntegerValue(root, "nnodes");
      // Only the first gateway element in document order is used, searching all descendants.
      NodeList nl = root.getElementsByTagName("gateway");
      if (nl != null && nl.getLength() > 0) {
        gateway = new GatewayInfo((Element) nl.item(0));
      }
      buildNodestatusLists(root);
    } catch (Exception e) {
      MCException.logException(e);
      throw e;
    }
  }

  /**
   * Returns the db ID.
   * 
   * @return The db ID.
   */
  public long getModuleInfoId() {
    return moduleInfoId;
  }

  /**
   * Sets the db ID.
   */
  public void setModuleInfoId(long moduleInfoId) {
    this.moduleInfoId = moduleInfoId;
  }

  /**
   * Returns the nodestatus list for this element.
   * 
   * @return The nodestatus list for this element.
   */
  public SortedSet<NodestatusInfo> getNodestatus() {
    return nodestatus;
  }

  /**
   * Sets the nodestatus list for this element.
   * 
   * @param nodestatus
   *          The nodestatus list for this element.
   */
  public void setNodestatus(SortedSet<NodestatusInfo> nodestatus) {
    this.nodestatus = nodestatus;
  }

  /**
   * Returns the id for this element.
   * 
   * @return The id for this element.
   */
  public int getId() {
    return id;
  }

  /**
   * Returns the nnodes for this element.
   * 
   * @return The nnodes for this element.
   */
  public int getNnodes() {
    return nnodes;
  }

  /**
   * Returns the gateway for this element.
   * 
   * @return The gateway for this element.
   */
  public GatewayInfo getGateway() {
    return gateway;
  }

  /**
   * Returns the gateway IP address for this element.
   * 
   * @return The gateway IP address for this element, or "" if this element has
   *         no gateway.
   */
  protected String getGwIpaddr() {
    String result = "";
    if (gateway != null) {
      result = gateway.getIpaddr();
    }
    return result;
  }

  /**
   * Sets the IP address of the gateway for this element.
   * 
   * @param ipaddr
   *          IP address of this element's gateway.
   */
  protected void setGwIpaddr(String ipaddr) {
    gateway.setIpaddr(ipaddr);
  }

  // LOCAL UTILITY METHODS

  /**
   * Builds the NodestatusInfo lists from the XML.
   */
  private void buildNodestatusLists(Element root) throws Exception {
    // Only the first nodes element is used, and inside it only the first current element.
    NodeList nl = root.getElementsByTagName("nodes");
    if (nl.getLength() > 0) {
      Element nodes = (Element) nl.item(0);
      nodestatus = buildNodestatusList(nodes.getElementsByTagName("current"));
    }
  }

  /**
   * Builds the NodestatusInfo lists from the XML.
   */
  private TreeSet<NodestatusInfo> buildNodestatusList(NodeList nl) throws Exception {
    // Returns null when there is no current element, and an empty set when current has no
    // nodestatus children.
    TreeSet<NodestatusInfo> nodestatusSet = null;
    if (nl != null && nl.getLength() > 0) {
      // A TreeSet keeps entries in NodestatusInfo order and drops any that compare equal to one
      // already added.
      nodestatusSet = new TreeSet<NodestatusInfo>();
      Element element = (Element) nl.item(0);
      nl = element.getElementsByTagName("nodestatus");
      for (int i = 0; i < nl.getLength(); i++) {
        nodestatusSet.add(new NodestatusInfo((Element) nl.item(i)));
      }
    }
    return nodestatusSet;
  }

  // INTERFACE COMPARABLE IMPLEMENTATION

  /**
   * Compares this object with the specified object for order.
   * 
   * @param mi
   *          The object to be compared.
   * @return -1 if the id of this ModuleInfo is less than the id of mi; 0 if the
   *         ids are the same, or 1 if the id of this ModuleInfo is greater than
   *         the id of mi.
   */
  @Override
  public int compareTo(ModuleInfo mi) {
    if (getId() < mi.getId())
      return -1;
    if (getId() == mi.getId())
      return 0;
    return 1;
  }
}
