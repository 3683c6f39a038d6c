package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Encapsulation of the network interface statistics status.
 * 
 */
public class InterfaceInfo extends AbstractInfo implements Serializable, AvmaintConstants {

  /**
   * Database id, set only through setInterfaceInfoId and never read from the XML.
   */
  private long interfaceInfoId;
  private double recvKbps = 0;
  private double transKbps = 0;
  private String name = null;
  

  /**
   * Empty constructor.
   */
  InterfaceInfo() {
  }

  /**
   * Constructs an InterfaceInfo object based on the XML.
   * 
   * @param root
   *          The parent element containing the InterfaceInfo data.
   * @throws Exception
   *           If a problem occurs.
   */
  InterfaceInfo(Element root) throws Exception {
    // A null element or a tag other than interface returns without error, leaving both rates at 0
    // and name null.
    try {
      if (root == null) {
        return;
      }
      // This local name shadows the name field. The field is filled by getAllAttributes.
      String name = root.getTagName();
      if (!name.equals("interface")) {
        return;
      }
      getAllAttributes(root);
      // Rates are read as doubles but must fit in an int: 2147483648 or more throws. Negative
      // values are not checked.
      if (recvKbps > Integer.MAX_VALUE)
        throw new Exception("recvKbps of " + recvKbps + " is out range.");
      if (transKbps > Integer.MAX_VALUE)
        throw new Exception("transKbps of " + transKbps + " is out range.");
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
  public long getInterfaceInfoId() {
    return interfaceInfoId;
  }

  /**
   * Sets the db ID.
   */
  public void setInterfaceInfoId(long interfaceInfoId) {
    this.interfaceInfoId = interfaceInfoId;
  }

  /**
   * Returns the recvKbps for this element.
   * 
   * @return The recvKbps for this element.
   */
  public double getRecvKbps() {
    return recvKbps;
  }

  /**
   * Returns the transKbps for this element.
   * 
   * @return The transKbps for this element.
   */
  public double getTransKbps() {
    return transKbps;
  }
  
  public String getName() {
    return name;
  }

  /**
   * Load all attributes.
   * 
   * @param root
   *          The parent element containing the InterfaceInfo data.
   */
  private void getAllAttributes(Element root) {
    recvKbps = getDoubleValue(root, "recvKbps");
    transKbps = getDoubleValue(root, "transKbps");
    name = getStringValue(root, "name");
  }
}
