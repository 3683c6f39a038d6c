package com.fendalio.mc.gui.console.contactinfo;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mcsm.contactinfo.AdminInfo;
import com.fendalio.mc.mcsm.contactinfo.CompanyInfo;
import com.fendalio.mc.mcsm.contactinfo.CustomerContactInfo;
import com.fendalio.mc.mcsm.contactinfo.CustomerInfo;
import com.fendalio.mc.mcsm.contactinfo.GridInfo;
import com.fendalio.mc.mcsm.contactinfo.SystemInfo;
import com.fendalio.mc.util.MCException;

import java.util.List;
import java.util.ListIterator;

/**
 * Model part of the MVC for the data in the contacts and info dialog. This
 * class is responsible for loading and saving data from the server
 * (MCSManager) and setting data up for viewing and receiving data for
 * updating .
 * 
 */
public class ManageContactsInfo {
    /** Customer contact info for contacts panel */
    private CustomerContactInfo customerContactInfo = null;

    /** Grid info for general system panel */
    private GridInfo gridInfo = null;

    /** System general info for general system panel */
    private SystemInfo sysGen = null;

    /** customer contact info for contacts panel */
    private CustomerInfo contactInfo = null;

    /** Company info for contacts panel */
    private CompanyInfo companyInfo = null;

    /** Administrator info for contacts panel */
    private AdminInfo adminInfo = null;

    /**
     * Load data in using MCSMgr.getCustomerContactInfo
     */
    public boolean loadContactsInfoData() {

        // Load in data
        // If MCSMgr.getCustomerContactInfo returns null (or fails), return a
        // failed status (return false) to the caller.
        try {
            // Both a null result and an exception leave this method returning false, because the
            // exception is only logged.
            customerContactInfo = Proxy.getMCSManagerInstance()
                    .getCustomerContactInfo();
        } catch (Exception e) {
            // If this call throws, customerContactInfo keeps whatever value it held before, which
            // can be the result of an earlier successful load.
            MCException.logException(e);
        }

        if (null == customerContactInfo) {
            return false;
        }

        // Break out data into lowest level tidbits
        // 1. Contact panel, Customer contact info panel
        contactInfo = customerContactInfo.getCustomerInfo();
        // Assumes getCustomerInfo returned non-null; null here throws NullPointerException instead
        // of returning false.
        companyInfo = contactInfo.getCompany();
        adminInfo = contactInfo.getAdmin();

        // 2. Contact panel, General system info panel
        gridInfo = customerContactInfo.getGridInfo();
        // Assumes getGridInfo returned non-null; otherwise this throws NullPointerException. After
        // this line all five cached parts are set from the same loaded object.
        sysGen = gridInfo.getSystem();

        return true;
    }

    /**
     * save data
     */
    public AppStatus saveContactsInfoData() {

        // The default status is returned unchanged when nothing has been loaded or when the server
        // call throws.
        AppStatus ret = new AppStatus();

        if (null != customerContactInfo) {
            try {
                // The setters below change the loaded objects in place, so this sends every edit
                // made since the last load.
                ret = Proxy.getMCSManagerInstance().setCustomerContactInfo(
                        customerContactInfo);
            } catch (Exception e) {
                MCException.logException(e);
            }
        }

        return ret;
    }

    /**
     * Get grid info site ID
     */
    public String getSiteId() {
        if (null == gridInfo) {
            // Before a successful load the string getters return "", so the view can show them
            // without null checks.
            return "";
        }

        return gridInfo.getSiteId();
    }

    /**
     * Set grid info site ID
     * 
     * @param siteId
     */
    public void setSiteId(String siteId) {
        if (null == gridInfo) {
            return;
        }

        gridInfo.setSiteId(siteId);
    }

    /**
     * Get grid location
     * 
     * @return grid location string
     */
    public String getGridLoc() {
        if (null == gridInfo) {
            return "";
        }

        return gridInfo.getGridLocation();
    }

    /**
     * Get sysgen host name
     * 
     * @return host name string
     */
    public String getHostName() {
        if (null == sysGen) {
            return "";
        }

        return sysGen.getHostName();
    }

    /**
     * Set sysgen host name
     * 
     * @param hostName
     */
    public void setHostName(String hostName) {
        if (null == sysGen) {
            return;
        }

        sysGen.setHostName(hostName);
    }

    /**
     * Get sysgen sys ID
     * 
     * @return system ID string
     */
    public String getSysId() {
        if (null == sysGen) {
            return "";
        }

        return sysGen.getSystemId();
    }

    /**
     * Set sysgen sys id
     * 
     * @param sysId
     */
    public void setSysId(String sysId) {
        if (null == sysGen) {
            return;
        }

        sysGen.setSystemId(sysId);
    }

    /**
     * Returns whether the system is an AVE or not.
     * 
     * @return if system is an ave
     */
    public boolean isAve() {
        if (null == sysGen) {
            return false;
        }

        return sysGen.isAve();
    }

    /**
     * Set the system's ave property
     * 
     * @param ave
     */
    public void setAve(boolean ave) {
        if (null == sysGen) {
            return;
        }

        sysGen.setAve(ave);
    }

    /**
     * Set data domain s/ns.
     * 
     * @param dataSnList
     */
    public void setDataSn(List<String> dataSnList) {
        if (null == sysGen) {
            return;
        }

        // Clearing and refilling keeps the same list instance that belongs to sysGen. setDataSn on
        // this class must be given a non-null list.
        sysGen.getDatadomainSn().clear();

        // Entries are copied in order, duplicates included. The panel's getDataSn has already
        // removed the "N/A" placeholder.
        for (String sn : dataSnList) {
            sysGen.getDatadomainSn().add(sn);
        }
    }

    /**
     * Get data domain S/N's iterator
     * 
     * @return list iterator for data domain's serial numbers
     */
    public ListIterator<String> getDataSnIterator() {
        if (null == sysGen) {
            // Unlike the string getters, this returns null when nothing is loaded. The panel's
            // setDataSn does not accept null, so callers must check.
            return null;
        }

        // The iterator runs over the live server-side list; changing that list while iterating
        // invalidates it.
        return sysGen.getDatadomainSn().listIterator();
    }

    /**
     * Get grid notes.
     * 
     * @return string for Notes text area
     */
    public String getNotes() {
        if (null == gridInfo) {
            return "";
        }

        return gridInfo.getNotes();
    }

    /**
     * Get company name.
     * 
     * @return company name
     */
    public String getCompName() {
        if (null == companyInfo) {
            return "";
        }

        return companyInfo.getCompanyName();
    }

    /**
     * Get company street address.
     * 
     * @return company street address
     */
    public String getCompStreet() {
        if (null == companyInfo) {
            return "";
        }

        // Only companyInfo is checked for null; a null address object here throws
        // NullPointerException. The same applies to the other address getters and setters.
        return companyInfo.getCompanyAddress().getStreet();
    }

    /**
     * Get company city.
     * 
     * @return company city
     */
    public String getCompCity() {
        if (null == companyInfo) {
            return "";
        }

        return companyInfo.getCompanyAddress().getCity();
    }

    /**
     * Get company state.
     * 
     * @return company state
     */
    public String getCompState() {
        if (null == companyInfo) {
            return "";
        }

        return companyInfo.getCompanyAddress().getState();
    }

    /**
     * Get company zip postal code.
     * 
     * @return company zip postal code
     */
    public String getCompZipPostal() {
        if (null == companyInfo) {
            return "";
        }

        return companyInfo.getCompanyAddress().getZipPostal();
    }

    /**
     * Get company country.
     * 
     * @return company country
     */
    public String getCompCountry() {
        if (null == companyInfo) {
            return "";
        }

        return companyInfo.getCompanyAddress().getCountry();
    }

    /**
     * Get administrator's name.
     * 
     * @return company administrator's name
     */
    public String getAdminName() {
        if (null == adminInfo) {
            return "";
        }

        return adminInfo.getAdminName();
    }

    /**
     * Get administrator's phone number.
     * 
     * @return company administrator's phone number
     */
    public String getAdminNumber() {
        if (null == adminInfo) {
            return "";
        }

        return adminInfo.getAdminNumber();
    }

    /**
     * Get administrator's email.
     * 
     * @return company administrator's email
     */
    public String getAdminEmail() {
        if (null == adminInfo) {
            return "";
        }

        return adminInfo.getAdminEmail();
    }

    /**
     * Set grid location.
     * 
     * @param gridLoc
     */
    public void setGridLoc(String gridLoc) {
        if (null == gridInfo) {
            return;
        }

        // Like every setter here, this silently does nothing before a successful load, so edits
        // made then are lost without warning.
        gridInfo.setGridLocation(gridLoc);
    }

    /**
     * Set grid notes.
     * 
     * @param notes
     */
    public void setNotes(String notes) {
        if (null == gridInfo) {
            return;
        }

        gridInfo.setNotes(notes);
    }

    /**
     * Set company name.
     * 
     * @param name
     */
    public void setCompName(String name) {
        if (null == companyInfo) {
            return;
        }

        companyInfo.setCompanyName(name);
    }

    /**
     * Set company street address
     * 
     * @param street
     */
    public void setCompStreet(String street) {
        if (null == companyInfo) {
            return;
        }

        // The update goes into the nested address object owned by companyInfo and is sent on the
        // next save.
        companyInfo.getCompanyAddress().setStreet(street);
    }

    /**
     * Set company city
     * 
     * @param city
     */
    public void setCompCity(String city) {
        if (null == companyInfo) {
            return;
        }

        companyInfo.getCompanyAddress().setCity(city);
    }

    /**
     * Set company state
     * 
     * @param state
     */
    public void setCompState(String state) {
        if (null == companyInfo) {
            return;
        }

        companyInfo.getCompanyAddress().setState(state);
    }

    /**
     * Set company zip postal code.
     * 
     * @param zipPostal
     */
    public void setCompZipPostal(String zipPostal) {
        if (null == companyInfo) {
            return;
        }

        companyInfo.getCompanyAddress().setZipPostal(zipPostal);
    }

    /**
     * Set company country.
     * 
     * @param country
     */
    public void setCompCountry(String country) {
        if (null == companyInfo) {
            return;
        }

        companyInfo.getCompanyAddress().setCountry(country);
    }

    /**
     * Set administrator's name.
     * 
     * @param name
     */
    public void setAdminName(String name) {
        if (null == adminInfo) {
            return;
        }

        adminInfo.setAdminName(name);
    }

    /**
     * Set administrator's phone number.
     * 
     * @param num
     */
    public void setAdminNumber(String num) {
        if (null == adminInfo) {
            return;
        }

        adminInfo.setAdminNumber(num);
    }

    /**
     * Set administrator's email.
     * 
     * @param email
     */
    public void setAdminEmail(String email) {
        if (null == adminInfo) {
            return;
        }

        adminInfo.setAdminEmail(email);
    }
}
