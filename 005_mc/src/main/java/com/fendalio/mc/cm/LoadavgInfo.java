package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Encapsulation of the load averages statistics status.
 * 
 */
public class LoadavgInfo extends AbstractInfo implements Serializable, AvmaintConstants {

  /**
   * Database id, set only through setLoadavgInfoId and never read from the XML.
   */
  private long loadavgInfoId;
  private String one = null;

  /**
   * Empty constructor.
   */
  LoadavgInfo() {
  }

  /**
   * Constructs a LoadavgInfo object based on the XML.
   * 
   * @param root
   *          The parent element containing the LoadavgInfo data.
   * @throws Exception
   *           If a problem occurs.
   */
  LoadavgInfo(Element root) throws Exception {
    // A null element or a tag other than loadavg returns quietly with one left null. Only parse
    // errors are logged and rethrown.
    try {
      if (root == null) {
        return;
      }
      String name = root.getTagName();
      if (!name.equals("loadavg")) {
        return;
      }
      // The load average is kept as the raw attribute text and not parsed as a number.
      this.one = getStringValue(root, "one");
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
  public long getLoadavgInfoId() {
    return loadavgInfoId;
  }

  /**
   * Sets the db ID.
   */
  public void setLoadavgInfoId(long loadavgInfoId) {
    this.loadavgInfoId = loadavgInfoId;
  }

  /**
   * Returns the one for this element.
   * 
   * @return The one for this element.
   */
  public String getOne() {
    return one;
  }

  /**
   * Sets the one for this element.
   * 
   * @param one
   *          The one for this element.
   */
  public void setOne(String one) {
    this.one = one;
  }
}
