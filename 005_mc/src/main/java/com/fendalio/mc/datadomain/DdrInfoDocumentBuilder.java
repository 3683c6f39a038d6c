package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.Collection;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <code>DdrInfoDocumentBuilder</code> class is the utility class to build
 * XML document containing host name, Data Domain operation system version, and serial
 * number from the Data Domain information stored in a Collection of DdrInfo.
 * 
 * <pre>
 * 	&lt;ddlist count='n'&gt;
 * 		&lt;dd host_name='hostName' 
 *           os_version='ddrOsVersion' 
 *           serial_number='serialNumber'/&gt;
 * 		&lt;dd ... /&gt;
 * 	&lt;/ddlist&gt;
 * </pre>
 * 
 */
public class DdrInfoDocumentBuilder
{
  private Logger logger = Logger.getLogger(getClass().getName());
  private Document document;
  private Collection<DdrInfo> ddrInfos;

  /**
   * Constructs the DdrInfoDocumentBuilder with the specified collection of
   * DdrInfo to convert into an XML document containing the Data Domain
   * information.
   * 
   * @param ddrInfos
   *          Collection of DdrInfo to convert to XML document.
   */
  public DdrInfoDocumentBuilder(Collection<DdrInfo> ddrInfos) {
    this.ddrInfos = ddrInfos;
  }

  /**
   * Gets a DOM Document representing the collection of Data Domain
   * information in XML format.
   * 
   * @return A DOM Document object containing the collection of Data Domain
   *         information.
   */
  public Document getDocument() {
    // Built lazily once and cached; later changes to the collection are not reflected, and a null
    // result from build is retried on each call.
    if (document == null) {
      document = build(this.ddrInfos);
    }
    return document;
  }

  /**
   * Gets an XML string representing the DOM document of the collection of
   * Data Domain information by calling the toPrettyString function.
   * 
   * @return XML string representing the DOM document.
   */
  public String getXML() {
    // When the collection is null or empty, getDocument returns null and an empty ddlist element
    // with count='0' is returned instead.
    Document doc = getDocument();
    if (doc == null) {
      doc = buildEmpty();
    }
    return MCXmlUtils.toPrettyString(doc.getDocumentElement());
  }

  private Document buildEmpty() {
    Document doc = null;
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element ddlist = doc.createElement("ddlist");
      ddlist.setAttribute("count", "0");
      doc.appendChild(ddlist);
    } catch (Exception e) {
      MCException.logException(e);
    }
    return doc;
  }

  /**
   * Builds a DOM Document object using the collection of DdrInfo.
   * 
   * @param ddrInfos the collection of Data Domain Info objects.
   * @return DOM Document object containing Data Domain info.
   */  
  protected Document build(Collection<DdrInfo> ddrInfos) {
    // Empty input yields null rather than an empty ddlist element, so callers must check for null.
    if (ddrInfos == null || ddrInfos.size() == 0) {
      logger.info("Collection of DdrInfo is null or empty.");
      return null;
    }

    Document doc = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      doc = factory.newDocumentBuilder().newDocument();
      Element ddlist = doc.createElement("ddlist");
      // Count is taken from the collection size, e.g. three DdrInfo entries give count='3'.
      ddlist.setAttribute("count", "" + ddrInfos.size());
      doc.appendChild(ddlist);

      for (DdrInfo ddrInfo : ddrInfos) {
        Element dd = doc.createElement("dd");
        dd.setAttribute("host_name", ddrInfo.getPrimaryHostname());
        dd.setAttribute("os_version", ddrInfo.getDdosVersion());
        dd.setAttribute("serial_number", ddrInfo.getSerialNumber());
        ddlist.appendChild(dd);
      }
    } catch (Exception e) {
      // Failures are only logged; the partially built document, or null, is still returned.
      MCException.logException(e);
    }
    return doc;
  }
}
