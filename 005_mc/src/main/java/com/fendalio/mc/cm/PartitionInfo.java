package com.fendalio.mc.cm;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Data object for an 'partition' XML element from the avmaint  xml document <br/>
 * <pre>
 * &lt;partition load="10.3676" weight="11538560" pct="0" name="/data11" size="107971328" type="ext3"/&gt;
 * </pre>
 */
public class PartitionInfo extends AbstractInfo implements Serializable {
   private static final long serialVersionUID = -8322037548742915607L;

   /**
    * The element tagname in the XML for this particular element;  values should be a String.
    */
   public static final String TAGNAME = "partition";

   private String name;
   private long size;
   private String type;
   private boolean hasfpdir, hascpdir, isdtodir;
   
   PartitionInfo(Element partition) {
      init(partition);
   }

   /**
    * The passed in partition parameter is the root element of the partition xml element. <br/>
    * We are expecting to find the following XML:
    * <pre>
    * &lt;partition name="/data11" size="107971328" type="ext3" hasfpdir="true" hascpdir="true" isdtodir="true"&gt;
    * </pre>
    * @param partition the partition xml element
    */   
   protected void init(Element partition) {
      // set the attributes using the values passed to this object;  the
      // AbstractInfo class has helper methods to facilitate this
      name = getStringValue(partition, "name");
      // Attributes are read before the tag is checked, so the helpers also run on a null or
      // wrongly named element before the exception is thrown.
      size = getLongValue(partition, "size");
      type = getStringValue(partition, "type");
      hasfpdir = getBooleanValue(partition, "hasfpdir");
      hascpdir = getBooleanValue(partition, "hascpdir");
      isdtodir = getBooleanValue(partition, "isdtodir");
      // verify that the element passed into this method is the expected tag name
      if (null == partition || !TAGNAME.equalsIgnoreCase(partition.getTagName()))
         throw new IllegalArgumentException(String.format("The '%s' element is required for initialization of %s objects",
               TAGNAME, this.getClass().getName()));
   }
   
   public final String getName() {
      return name;
   }

   public final long getSize() {
      return size;
   }

   public final String getType() {
      return type;
   }
   public final boolean getHasfpdir(){
      return hasfpdir;
   }
   public final boolean getHascpdir(){
      return hascpdir;
   }
   public final boolean getIsdtodir(){
      return isdtodir;
   }
   
}
