package com.fendalio.mc.mcsm.contactinfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema contactinfo.xsd is the schema used to define the data used
 * 							for Phone Home notifications.	
 * 			Defines all the Customer Contact Information.
 * 		
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="GridInfo"/>
 *         &lt;element ref="CustomerInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "gridInfo",
    "customerInfo"
})
@XmlRootElement(name = "CustomerContactInfo")
public class CustomerContactInfo
    implements Serializable
{

    // Both children are required. The helper reads gridInfo and its system without a null check,
    // so a file that lacks GridInfo unmarshals with a null here and the refresh fails.
    @XmlElement(name = "GridInfo", required = true)
    protected GridInfo gridInfo;
    // The XML element name must match the CustomerInfo root name declared on that class.
    @XmlElement(name = "CustomerInfo", required = true)
    protected CustomerInfo customerInfo;

    /**
     * Gets the value of the gridInfo property.
     * 
     * @return
     *     possible object is
     *     {@link GridInfo }
     *     
     */
    public GridInfo getGridInfo() {
        return gridInfo;
    }

    /**
     * Sets the value of the gridInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link GridInfo }
     *     
     */
    public void setGridInfo(GridInfo value) {
        this.gridInfo = value;
    }

    /**
     * Gets the value of the customerInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CustomerInfo }
     *     
     */
    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    /**
     * Sets the value of the customerInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomerInfo }
     *     
     */
    public void setCustomerInfo(CustomerInfo value) {
        this.customerInfo = value;
    }

}
