package com.fendalio.mc.rpt;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Describes a report.
 */
public class ReportDescriptor implements Serializable {
    /**
     * Only id is set by the constructors; domain defaults to "/" and every other field may stay
     * null until its setter runs.
     */
    private String id = null;
    private String name;
    private String domain = "/";
    private ReportType reportType = null;
    private DataFilter filter = null;
    private boolean isReadOnly = false;
    private boolean graphsAllowed = false;
    private String title = null;
    private String description = null;

    /**
     * Creates a report descriptor with the given ID.
     * 
     * @param rid
     *            Report ID
     */
    public ReportDescriptor(String rid) {
        this.id = rid;
    }

    /**
     * Creates a report descriptor with an ID generated from the current time.
     */
    public ReportDescriptor() {
        // The ID is "RPT" plus the current time in milliseconds, e.g. 1234 ms gives "RPT1234", so
        // two descriptors built in the same millisecond get the same ID.
        this.id = "RPT" + (new Date().getTime());
    }

    /**
     * Copy contents from this into a new ReportDescriptor object. The copy gets a new ID; this
     * descriptor keeps its own.
     * 
     * @return new ReportDescriptor object
     */
    public ReportDescriptor copy() {
        // rd receives its own time-based ID from the no-argument constructor.
        ReportDescriptor rd = new ReportDescriptor();
        rd.id = "RPT" + (new Date().getTime());
        rd.name = this.name;
        rd.domain = this.domain;
        rd.reportType = this.reportType;
        // Throws NullPointerException when this descriptor has no filter.
        rd.filter = this.filter.copy();
        rd.isReadOnly = this.isReadOnly;
        rd.graphsAllowed = this.graphsAllowed;
        rd.title = this.title;
        rd.description = this.description;
        return rd;
    }

    /**
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Name of the report.
     * 
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * Set domain
     * 
     * @param domain
     *            The domain the report belongs to
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Get domain
     * 
     * @return The domain the report belongs to
     */
    public String getDomain() {
        return this.domain;
    }

    /**
     * A separator is inserted only when the domain lacks a trailing slash: domain "/" and name
     * "daily" give "/daily", domain "/a" gives "/a/daily". Domain must be non-null.
     */
    public String getFullyQualifiedName() {
        if (!domain.endsWith("/")) {
            return domain + "/" + name;
        }
        else {
            return domain + name;
        }
    }

    /**
     * return the ID of the report
     * 
     * @return String ID.
     */
    public String getID() {
        return this.id;
    }

    /**
     * Filter that was used for the original query.
     * 
     * @return DataFilter
     */
    public DataFilter getFilter() {
        return this.filter;
    }

    /**
     * Returns the dateColumn of the filter.
     * 
     */
    public String getDateColumn() {
        // Returns an empty string, never null, when no filter is set.
        if (null != filter)
            return filter.dateColumn;
        else
            return "";
    }

    /**
     * Set the filter (defined by the user).
     * 
     * @param filter
     *            DataFilter
     */
    public void setFilter(DataFilter filter) {
        this.filter = filter;
    }

    /**
     * Set the name.
     * 
     * @param name
     *            The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns true if the report cannot be modified/deleted
     * 
     * @return boolean
     */
    public boolean getIsReadOnly() {
        return this.isReadOnly;
    }

    /**
     * Set if the report is read-only
     * 
     * @param isReadOnly
     *            boolean
     */
    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * Set the report type
     * 
     * @param reportType
     *            ReportType
     */
    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    /**
     * Returns the report type
     * 
     * @return ReportType
     */
    public ReportType getReportType() {
        return this.reportType;
    }

    /**
     * Throws NullPointerException if no report type has been set.
     */
    public boolean isScriptedReport() {
        return (this.reportType.equals(ReportType.SCRIPT));
    }

    /**
     * Indicates if graphs are allowed from the table reports
     * 
     * @return boolean
     */
    public boolean getGraphsAllowed() {
        return this.graphsAllowed;
    }

    /**
     * Call to set the graphs allowed property
     * 
     * @param graphsAllowed
     *            boolean indicating if the user can add graphs for the data selected
     */
    public void setGraphsAllowed(boolean graphsAllowed) {
        this.graphsAllowed = graphsAllowed;
    }

    /**
     * Indicates if the report query can be modified
     * 
     * @return boolean
     */
    public boolean getAdhocQuery() {
        // True only for CANNED and SCRIPT; requires a non-null report type.
        return (this.reportType.equals(ReportType.CANNED) || this.reportType.equals(ReportType.SCRIPT));
    }

    /**
     * Sets the description
     * 
     * @param desc
     *            String describing the report
     */
    public void setDescription(String desc) {
        this.description = desc;
    }

    /**
     * Gets the description
     * 
     * @return String describing the report
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the report title
     * 
     * @param title
     *            String title of the report
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the title
     * 
     * @return String title of the report
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Get the document view of this object
     * 
     * @param bIdOnly
     *            boolean
     * @return Document
     */
    public Document getDocument(boolean bIdOnly) {
        try {
            // Builds a new DOM document on each call.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element root = doc.createElement("report");
            doc.appendChild(root);

            Element child = doc.createElement("properties");
            child.setAttribute("name", this.name);
            child.setAttribute("id", id);
            child.setAttribute("domain", this.domain);

            // XML attribute names are case-sensitive, so this exact spelling is what ends up in
            // the document.
            child.setAttribute("reportTYpe", this.reportType.toString());

            // With bIdOnly only name, id, domain and type are written. Otherwise title and desc
            // are added, as empty strings when null, along with the filter.
            if (bIdOnly == false) {
                child.setAttribute("title", ((null != this.title) ? this.title : ""));
                child.setAttribute("desc", ((null != this.description) ? this.description : ""));
                // append the filter information for this report
                Element childFilter = doc.createElement("filter");
                // Requires a non-null filter when bIdOnly is false.
                this.filter.appendToChild(childFilter);
                root.appendChild(childFilter);
            }

            // Appended after any filter element, so properties always follows filter in document
            // order.
            root.appendChild(child);
            return doc;
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return null;
    }

    /**
     * get the changes between two reports.
     * 
     * @param orig
     *            The original report
     * @return The xml document containing the differences.
     */
    public Document getDiffDocument(ReportDescriptor orig) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element root = doc.createElement("report");
            doc.appendChild(root);

            Element child = doc.createElement("properties");
            // A changed name is written as a new-name/old-name pair in place of name; orig must
            // have a non-null name.
            if (!orig.getName().equals(this.name)) {
                child.setAttribute("new-name", this.name);
                child.setAttribute("old-name", orig.getName());
            }
            else {
                child.setAttribute("name", this.name);
            }

            child.setAttribute("id", id);
            child.setAttribute("domain", this.domain);

            // The type is always written; the new/old pair is added only when it differs from
            // orig.
            child.setAttribute("reportTYpe", this.reportType.toString());
            if (!orig.reportType.equals(this.reportType)) {
                child.setAttribute("new-reportType", this.reportType.toString());
                child.setAttribute("old-reportType", orig.reportType.toString());
            }

            // Objects.equals treats two nulls as equal; a null side is written as an empty string.
            if (!Objects.equals(orig.getTitle(), title)) {
                child.setAttribute("new-title", ((null != this.title) ? this.title : ""));
                child.setAttribute("old-title", ((null != orig.getTitle()) ? orig.getTitle() : ""));
            }
            if (!Objects.equals(orig.getDescription(), description)) {
                child.setAttribute("new-desc", ((null != this.description) ? this.description : ""));
                child.setAttribute("old-desc", ((null != orig.getDescription()) ? orig.getDescription() : ""));
            }
            Element childFilter = doc.createElement("filter");
            // Filter differences are computed only between reports of the same type; otherwise
            // this descriptor's whole filter is written.
            if (this.getReportType().equals(orig.getReportType())) {
                filter.appendDiffsToChild(orig.getFilter(), childFilter);
                root.appendChild(childFilter);
            }
            else {
                this.filter.appendToChild(childFilter);
                root.appendChild(childFilter);
            }

            root.appendChild(child);
            return doc;
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return null;
    }
}
