package com.fendalio.mc.cm;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds <code>sysconfig</code> information.
 */
public class SystemConfigInfo extends AbstractInfo implements Serializable {
    
    /**
     * Serial ID.
     */
    private static final long serialVersionUID = -7241826967147066002L;
    
    /** The name for the <code>sysconfig</code> XML element. */
    public static final String SYSCONFIG = "sysconfig";
    
    /** The hardware check information. */
    private HwCheckInfo hwCheck;


    /**
     * Initialize an empty <code>SystemConfigInfo</code> object.
     */
    SystemConfigInfo() {
        this.hwCheck = new HwCheckInfo();
    }
    
    /**
     * Initialize a <code>SystemConfigInfo</code> object using the given
     * <code>sysconfig</code> element.
     * 
     * @param sysconfigElement the <code>sysconfig</code> element
     */
    SystemConfigInfo(Element sysconfigElement) {
        init(sysconfigElement);
    }
    
    /**
     * Initialize this object with data from a <code>sysconfig</code> XML
     * element.
     * 
     * @param sysconfigElement the <code>sysconfig</code> element
     * @throws IllegalArgumentException if the element is missing or is not a
     *         <code>sysconfig</code> element
     */
    protected void init(Element sysconfigElement) {
        //Parse the document
        if (sysconfigElement != null && SYSCONFIG.equalsIgnoreCase(sysconfigElement.getTagName())) {
            // The search covers every level, and only the first hwcheck found is used; any later
            // ones are ignored.
            NodeList nl = sysconfigElement.getElementsByTagName("hwcheck");
            if (nl.getLength() > 0) {
                this.hwCheck = new HwCheckInfo((Element)nl.item(0));
            } else {
                this.hwCheck = new HwCheckInfo();
            }
        } else {
            throw new IllegalArgumentException(String.format(
                    "The '%s' element is required for initialization of %s objects",
                    SYSCONFIG, getClass().getName()));
        }
    }

    /**
     * Returns the system hardware check information.
     * 
     * @return the hardware check information
     */
    public final HwCheckInfo getHwCheck() {
        return hwCheck;
    }
}
