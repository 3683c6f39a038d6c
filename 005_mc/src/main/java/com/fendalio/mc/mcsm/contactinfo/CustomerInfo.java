package com.fendalio.mc.mcsm.contactinfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Defines all the Customer information for a particular customer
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
 *         &lt;element ref="CompanyInfo()"/>
 *         &lt;element ref="AdminInfo()"/>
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
    "company",
    "admin"
})
@XmlRootElement(name = "CustomerInfo")
public class CustomerInfo
    implements Serializable
{

    // No name is given, so the element names default to the field names company and admin.
    @XmlElement(required = true)
    protected CompanyInfo company;
    @XmlElement(required = true)
    protected AdminInfo admin;

    /**
     *  Defines all the information about the company of a particular customer
     * 
	 */
    public CompanyInfo getCompany() {
        return company;
    }

    /**
     * Sets the value of the company property.
     * 
     * @param value
     *     allowed object is
     *     {@link CompanyInfo }
     *     
     */
    public void setCompany(CompanyInfo value) {
        this.company = value;
    }

    /**
     * Gets the value of the admin property.
     * 
     * @return
     *     possible object is
     *     {@link AdminInfo }
     *     
     */
    public AdminInfo getAdmin() {
        return admin;
    }

    /**
     * Sets the value of the admin property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminInfo }
     *     
     */
    public void setAdmin(AdminInfo value) {
        this.admin = value;
    }

}
