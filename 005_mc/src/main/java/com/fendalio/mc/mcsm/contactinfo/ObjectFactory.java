package com.fendalio.mc.mcsm.contactinfo;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.fendalio.mc.mcsm.contactinfo package. 
 *
 * NOTE: An ObjectFactory allows you to programatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content is called a JAXB element.
 * 
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     *  Defines all the Customer information for a particular customer
     * 
	 */
    public CustomerInfo createCustomerInfo() {
        // Each factory method returns a bare instance with every field null. The helper's create
        // methods fill in the defaults.
        return new CustomerInfo();
    }

    /**
     * Create an instance of {@link CompanyInfo.CompanyAddress }
     * 
     */
    public CompanyInfo.CompanyAddress createCompanyInfoCompanyAddress() {
        // CompanyAddress is nested in CompanyInfo, hence the combined method name.
        return new CompanyInfo.CompanyAddress();
    }

    /**
     *  Defines information about a particular system
     * 
	 */
    public SystemInfo createSystemInfo() {
        return new SystemInfo();
    }

    /**
     * The schema contactinfo.xsd is the schema used to define the data used
     * 							for Phone Home notifications.	
     * 			Defines all the Customer Contact Information.
     * 		
	 */
    public CustomerContactInfo createCustomerContactInfo() {
        // JAXBContext.newInstance on the package finds the classes through this @XmlRegistry, so
        // removing a method here can drop a type from the context.
        return new CustomerContactInfo();
    }

    /**
     *  Defines the details about the site administrator.
     * 
	 */
    public AdminInfo createAdminInfo() {
        return new AdminInfo();
    }

    /**
     *  Defines all the company information for a particular customer
     * 
	 */
    public CompanyInfo createCompanyInfo() {
        return new CompanyInfo();
    }

    /**
     * Defines all the grid information for Phone home.
     * 
	 */
    public GridInfo createGridInfo() {
        return new GridInfo();
    }

}
