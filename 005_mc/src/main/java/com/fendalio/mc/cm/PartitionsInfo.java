package com.fendalio.mc.cm;

import java.io.Serializable;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Data object for an 'partitions' XML element from the avmaint  xml document
 *
 * - xml example:
 * <pre>
 * &lt;partitions typetag="SAN"&gt;
 *   &lt;partition name="/data11" size="107971328" type="ext3" hasfpdir="true" hascpdir="true" isdtodir="true" /&gt;
 *   &lt;partition name="/data12" size="107971328" type="ext3" hasfpdir="true" hascpdir="true" isdtodir="true" /&gt;
 *   &lt;partition name="/data13" size="107971328" type="ext3" hasfpdir="true" hascpdir="true" isdtodir="true" /&gt;
 * &lt;/partitions&gt;
 * </pre>
 */
public class PartitionsInfo extends AbstractInfo implements Serializable {
   private static Logger logger =  Logger.getLogger(PartitionsInfo.class.getName());
   
   private static final long serialVersionUID = 7939293671848458624L;
   /**
    * The element tagname in the XML for this particular element;  values should be a String.
    */
   public static final String TAGNAME = "partitions";
   public static final String TYPETAG ="typetag";
   private PartitionInfo[] partition;
   private String typetag;
   
   PartitionsInfo(Element partitions) {
      init(partitions);
   }
   /**
    * The partitions parameter is the root element of the partitions xml element,
    * holding one 'partition' child element per partition.
    *
    * @param partitions the partitions xml element
    */
   void init(Element partitions) {
      // verify that the element passed into this method is the expected tag name
      if(null == partitions || !TAGNAME.equalsIgnoreCase(partitions.getTagName())) {
         // The tag name match ignores case. A null or other element throws
         // IllegalArgumentException before any field is set.
         throw new IllegalArgumentException(String.format("The '%s' element is required for initialization of %s objects",TAGNAME, this.getClass().getName()));
      }
      // If the typetag attribute is absent, getAttribute returns an empty string, not null.
      typetag = partitions.getAttribute(TYPETAG);
      // This collects 'partition' elements at any depth, in document order. The array is sized to
      // the match count, so with no partitions it is empty rather than null.
      NodeList nl = partitions.getElementsByTagName(PartitionInfo.TAGNAME);
      partition = new PartitionInfo[nl.getLength()];
      for (int j = 0; j < nl.getLength(); j++) {
         partition[j] = new PartitionInfo((Element)nl.item(j));
      }
   }
     
   public final String getTypetag() {
      return this.typetag;
   }

}
