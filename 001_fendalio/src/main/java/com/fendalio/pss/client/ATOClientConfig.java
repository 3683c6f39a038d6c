/*
 * Holds one client configuration entry as a serializable bean of package-private String fields,
 * plus an Integer id, behind plain getters and setters with no validation. Dates such as startdate
 * and enddate are kept as raw text and are not parsed or checked here. Each instance takes a
 * sequential id from a static counter at construction, and ATOClientConfigProperties binds the
 * fields to GXT value providers keyed on that id.
 */
package com.fendalio.pss.client;

import java.io.Serializable;

public class ATOClientConfig implements Serializable {
	

	/**
	 * A fixed serial version keeps older serialized forms readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -9058966438762106847L;
	/**
	 * The envnumber accessors come before the field declarations, and their placement has no
	 * effect.
	 */
	public String getEnvnumber() {
		return envnumber;
	}

	public void setEnvnumber(String envnumber) {
		this.envnumber = envnumber;
	}

	/**
	 * Reads COUNTER even though it is declared further down. Static fields are initialised when
	 * the class loads, before any instance initialiser runs, so the first instance still gets 0.
	 */
	Integer id = COUNTER++;
	String siteID;
	String startdate;
	String enddate;
	String domain;
	String client;
	String policygroupname;
	String retentiontype;
	String exclFiles;
	String opFiles;
	String destdir;
	String tapebkscript;
	String monthlypool;
	String yearlypool;
	String ntwkgroup;
	String sstypes;
	String destpathsuffix;
	String inclfiles;
	String incdelete;
	String envnumber;
	String status;
	
	/**
	 * Shared by all instances in this runtime and not serialized. It only grows, and wraps
	 * negative after Integer.MAX_VALUE instances.
	 */
	private static int COUNTER = 0;
	

	public Integer getId() {
		return id;
	}

	/**
	 * Overrides the counter-assigned id, which the properties interface uses as the store key.
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getPolicygroupname() {
		return policygroupname;
	}

	public void setPolicygroupname(String policygroupname) {
		this.policygroupname = policygroupname;
	}

	public String getRetentiontype() {
		return retentiontype;
	}

	public void setRetentiontype(String retentiontype) {
		this.retentiontype = retentiontype;
	}

	public String getExclFiles() {
		return exclFiles;
	}

	public void setExclFiles(String exclFiles) {
		this.exclFiles = exclFiles;
	}

	public String getOpFiles() {
		return opFiles;
	}

	public void setOpFiles(String opFiles) {
		this.opFiles = opFiles;
	}

	public String getDestdir() {
		return destdir;
	}

	public void setDestdir(String destdir) {
		this.destdir = destdir;
	}

	public String getTapebkscript() {
		return tapebkscript;
	}

	public void setTapebkscript(String tapebkscript) {
		this.tapebkscript = tapebkscript;
	}

	public String getMonthlypool() {
		return monthlypool;
	}

	public void setMonthlypool(String monthlypool) {
		this.monthlypool = monthlypool;
	}

	public String getYearlypool() {
		return yearlypool;
	}

	public void setYearlypool(String yearlypool) {
		this.yearlypool = yearlypool;
	}

	public String getNtwkgroup() {
		return ntwkgroup;
	}

	public void setNtwkgroup(String ntwkgroup) {
		this.ntwkgroup = ntwkgroup;
	}

	public String getSstypes() {
		return sstypes;
	}

	public void setSstypes(String sstypes) {
		this.sstypes = sstypes;
	}

	public String getDestpathsuffix() {
		return destpathsuffix;
	}

	public void setDestpathsuffix(String destpathsuffix) {
		this.destpathsuffix = destpathsuffix;
	}

	public String getInclfiles() {
		return inclfiles;
	}

	public void setInclfiles(String inclfiles) {
		this.inclfiles = inclfiles;
	}

	public String getIncdelete() {
		return incdelete;
	}

	public void setIncdelete(String incdelete) {
		this.incdelete = incdelete;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
}
