package com.fendalio.mc.mcsm.contactinfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Defines the details about the site administrator.
 * 
 * <p>Java class for AdminInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AdminInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="admin_name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="admin_number" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="admin_email" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdminInfo", propOrder = {
    "adminName",
    "adminNumber",
    "adminEmail"
})
public class AdminInfo
    implements Serializable
{

    // All three admin elements are marked required, so the blank defaults built by the helper set
    // them to empty strings rather than leaving them null.
    @XmlElement(name = "admin_name", required = true)
    protected String adminName;
    // The XML element names use underscores, while the field order follows propOrder; renaming a
    // field means updating propOrder to match.
    @XmlElement(name = "admin_number", required = true)
    protected String adminNumber;
    // A null value here is written without this element, which the schema's required rule would
    // then reject.
    @XmlElement(name = "admin_email", required = true)
    protected String adminEmail;

    /**
     * Gets the value of the adminName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdminName() {
        return adminName;
    }

    /**
     * Sets the value of the adminName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminName(String value) {
        this.adminName = value;
    }

    /**
     * Gets the value of the adminNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdminNumber() {
        return adminNumber;
    }

    /**
     * Sets the value of the adminNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminNumber(String value) {
        this.adminNumber = value;
    }

    /**
     * Gets the value of the adminEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdminEmail() {
        return adminEmail;
    }

    /**
     * Sets the value of the adminEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminEmail(String value) {
        this.adminEmail = value;
    }

}
