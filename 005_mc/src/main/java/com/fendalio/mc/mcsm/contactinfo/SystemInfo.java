package com.fendalio.mc.mcsm.contactinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Defines information about a particular system
 * 
 * <p>Java class for SystemInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SystemInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="host_name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="system_id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ave" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="ave_type" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="datadomain_sn" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemInfo", propOrder = {
    "hostName",
    "systemId",
    "ave",
    "aveType",
    "datadomainSn"
})
public class SystemInfo
    implements Serializable
{

    @XmlElement(name = "host_name", required = true)
    protected String hostName;
    @XmlElement(name = "system_id", required = true)
    protected String systemId;
    // The field is a primitive, so it is always written, defaulting to false. The element name is
    // the field name ave.
    protected boolean ave;
    @XmlElement(name = "ave_type", required = true)
    protected String aveType;
    // Optional and repeatable: zero serial numbers produce no elements, and each entry writes one
    // datadomain_sn element.
    @XmlElement(name = "datadomain_sn")
    protected List<String> datadomainSn;

    /**
     * Gets the value of the hostName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostName(String value) {
        this.hostName = value;
    }

    /**
     * Gets the value of the systemId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * Sets the value of the systemId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSystemId(String value) {
        this.systemId = value;
    }

    /**
     * Gets the value of the ave property.
     * 
     */
    public boolean isAve() {
        return ave;
    }

    /**
     * Sets the value of the ave property.
     * 
     */
    public void setAve(boolean value) {
        this.ave = value;
    }

    /**
     * Gets the value of the aveType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAveType() {
        return aveType;
    }

    /**
     * Sets the value of the aveType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAveType(String value) {
        this.aveType = value;
    }

    /**
     * Gets the value of the datadomainSn property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datadomainSn property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatadomainSn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getDatadomainSn() {
        // The list is created on first access, so this getter never returns null, even after
        // unmarshalling a file with no serial numbers.
        if (datadomainSn == null) {
            datadomainSn = new ArrayList<String>();
        }
        return this.datadomainSn;
    }

}
