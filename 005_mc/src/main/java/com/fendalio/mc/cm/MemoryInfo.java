package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Encapsulation of the memory statistics status.
 * 
 */
public class MemoryInfo extends AbstractInfo implements Serializable, AvmaintConstants {

  /**
   * Database id, set only through setMemoryInfoId and never read from the XML.
   */
  private long memoryInfoId;
  private long free = 0;
  private long used = 0;
  private long total = 0;
  private long cached = 0;
  private long buffers = 0;
  private long swapfree = 0;
  private long swaptotal = 0;

  /**
   * Empty constructor.
   */
  MemoryInfo() {
  }

  /**
   * Constructs a MemoryInfo object based on the XML.
   * 
   * @param root
   *          The parent element containing the MemoryInfo data.
   * @throws Exception
   *           If a problem occurs.
   */
  MemoryInfo(Element root) throws Exception {
    // A null element or a tag other than memory returns quietly with every value 0. Only parse
    // errors are logged and rethrown.
    try {
      if (root == null) {
        return;
      }
      String name = root.getTagName();
      if (!name.equals("memory")) {
        return;
      }
      // Each value is stored as read. No check is made that free plus used matches total, or that
      // swapfree does not exceed swaptotal.
      this.free = getLongValue(root, "free");
      this.used = getLongValue(root, "used");
      this.total = getLongValue(root, "total");
      this.cached = getLongValue(root, "cached");
      this.buffers = getLongValue(root, "buffers");
      this.swapfree = getLongValue(root, "swapfree");
      this.swaptotal = getLongValue(root, "swaptotal");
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
  public long getMemoryInfoId() {
    return memoryInfoId;
  }

  /**
   * Sets the db ID.
   */
  public void setMemoryInfoId(long memoryInfoId) {
    this.memoryInfoId = memoryInfoId;
  }

  /**
   * Returns the free for this element.
   * 
   * @return The free for this element.
   */
  public long getFree() {
    return free;
  }

  /**
   * Sets the free for this element.
   * 
   * @param free
   *          The free for this element.
   */
  public void setFree(long free) {
    this.free = free;
  }

  /**
   * Returns the used for this element.
   * 
   * @return The used for this element.
   */
  public long getUsed() {
    return used;
  }

  /**
   * Sets the used for this element.
   * 
   * @param used
   *          The used for this element.
   */
  public void setUsed(long used) {
    this.used = used;
  }

  /**
   * Returns the total for this element.
   * 
   * @return The total for this element.
   */
  public long getTotal() {
    return total;
  }

  /**
   * Sets the total for this element.
   * 
   * @param total
   *          The total for this element.
   */
  public void setTotal(long total) {
    this.total = total;
  }

  /**
   * Returns the cached for this element.
   * 
   * @return The cached for this element.
   */
  public long getCached() {
    return cached;
  }

  /**
   * Sets the cached for this element.
   * 
   * @param cached
   *          The cached for this element.
   */
  public void setCached(long cached) {
    this.cached = cached;
  }

  /**
   * Returns the buffers for this element.
   * 
   * @return The buffers for this element.
   */
  public long getBuffers() {
    return buffers;
  }

  /**
   * Sets the buffers for this element.
   * 
   * @param buffers
   *          The buffers for this element.
   */
  public void setBuffers(long buffers) {
    this.buffers = buffers;
  }

  /**
   * Returns the swapfree for this element.
   * 
   * @return The swapfree for this element.
   */
  public long getSwapfree() {
    return swapfree;
  }

  /**
   * Sets the swapfree for this element.
   * 
   * @param swapfree
   *          The swapfree for this element.
   */
  public void setSwapfree(long swapfree) {
    this.swapfree = swapfree;
  }

  /**
   * Returns the swaptotal for this element.
   * 
   * @return The swaptotal for this element.
   */
  public long getSwaptotal() {
    return swaptotal;
  }

  /**
   * Sets the swaptotal for this element.
   * 
   * @param swaptotal
   *          The swaptotal for this element.
   */
  public void setSwaptotal(long swaptotal) {
    this.swaptotal = swaptotal;
  }
}
