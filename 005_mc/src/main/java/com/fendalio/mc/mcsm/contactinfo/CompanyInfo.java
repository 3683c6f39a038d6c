/*
 * JAXB-bound data for a customer's company, its name and its postal address, serialized as
 * elements in a fixed order. The address is a nested class with no schema type name of its own, so
 * it appears only inside company_address.
 */
package com.fendalio.mc.mcsm.contactinfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The name and address of a customer's company.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanyInfo", propOrder = {
    "companyName",
    "companyAddress"
})
public class CompanyInfo
    implements Serializable
{

    // Field access binds the fields directly, so the XML element names come from these annotations
    // rather than from the getters.
    @XmlElement(name = "company_name", required = true)
    protected String companyName;
    // required marks the element as mandatory in the schema JAXB derives; propOrder above puts it
    // after company_name.
    @XmlElement(name = "company_address", required = true)
    protected CompanyInfo.CompanyAddress companyAddress;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String value) {
        this.companyName = value;
    }

    public CompanyInfo.CompanyAddress getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(CompanyInfo.CompanyAddress value) {
        this.companyAddress = value;
    }

    // The empty type name makes the address an anonymous type, declared inline within
    // company_address instead of as a named complex type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "street",
        "city",
        "state",
        "zipPostal",
        "country"
    })
    public static class CompanyAddress
        implements Serializable
    {

        @XmlElement(required = true)
        protected String street;
        @XmlElement(required = true)
        protected String city;
        @XmlElement(required = true)
        protected String state;
        // Written as zip_postal in the XML; the other address elements keep their field names.
        @XmlElement(name = "zip_postal", required = true)
        protected String zipPostal;
        @XmlElement(required = true)
        protected String country;

        public String getStreet() {
            return street;
        }

        public void setStreet(String value) {
            this.street = value;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String value) {
            this.city = value;
        }

        public String getState() {
            return state;
        }

        public void setState(String value) {
            this.state = value;
        }

        public String getZipPostal() {
            return zipPostal;
        }

        public void setZipPostal(String value) {
            this.zipPostal = value;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String value) {
            this.country = value;
        }
    }
}
