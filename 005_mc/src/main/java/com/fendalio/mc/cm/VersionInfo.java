package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * The software versions of a node, from the version element of its nodestatus:
 * the kernel and the gsan (server software) version.
 */
public class VersionInfo extends AbstractInfo implements Serializable, AvmaintConstants {

  private String kernel = null;
  private String gsan = null;

  /**
   * Both versions stay null until set.
   */
  VersionInfo() {
  }

  VersionInfo(Element root) throws Exception {
    try {
      // A null root, or an element of any tag but version, leaves both versions null instead of
      // failing.
      if (root == null) {
        return;
      }
      if (!root.getTagName().equals("version")) {
        return;
      }
      this.kernel = getStringValue(root, "kernel");
      this.gsan = getStringValue(root, "gsan");
    } catch (Exception e) {
      // Logged here and then rethrown, so the caller still sees the failure.
      MCException.logException(e);
      throw e;
    }
  }

  public String getKernel() {
    return kernel;
  }

  public void setKernel(String kernel) {
    this.kernel = kernel;
  }

  public String getGsan() {
    return gsan;
  }

  public void setGsan(String gsan) {
    this.gsan = gsan;
  }
}
