/*
 * Holds one audit record as a serializable bean of package-private fields behind plain getters and
 * setters, with no checks or conversion. Timestamps are java.util.Date, size and count are
 * nullable Long, and the other fields are String apart from the Integer id. Each instance takes a
 * sequential id from a static counter at construction. ATOAuditProperties reads these fields
 * through generated value providers and uses id as the store key, so each property name here must
 * stay in step with a method there.
 */
package com.fendalio.pss.client;

import java.io.Serializable;
import java.util.Date;

public class ATOAudit implements Serializable {

	/**
	 * A fixed value lets Java serialization accept streams from builds whose fields changed only
	 * in compatible ways. Changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -2590912355073691844L;

	/**
	 * Static, so it is not serialized and every instance in this runtime shares it. Numbering
	 * starts at 0 and never resets, and ids from different processes can coincide.
	 */
	private static int COUNTER = 0;
	
	/**
	 * Set from the counter before any setter can run: the third ATOAudit created gets 2. The int
	 * wraps negative after Integer.MAX_VALUE instances.
	 */
	Integer id = COUNTER++;
	String recordtype;
	Date migrationstartdatetime;
	Date avamarbackupdate;
	String clientgroup;
	String buid;
	String sourceclientname;
	String stagingserver;
	String stagingpath;
	String exportservername;
	String exportpolicyname;
	String lastmigrationflag;
	String migrationlogname;
	String migrationstatusflag;
	String exportapplication;	
	String networkerssid;
	String networkerbackuplevel;
	Date networkerbackupstartdatetime;
	Date networkerbackupenddatetime;
	/**
	 * Browse and retention are stored as Date values rather than as text, so callers supply points
	 * in time.
	 */
	Date networkerbrowseperiod;
	Date networkerretentionperiod;
	/**
	 * Size and file count are wrapper Longs, so they read null until set rather than 0.
	 */
	Long networkerbackupsizeinbytes;
	Long networkerbackupfilecount;
	/**
	 * The property name keeps this spelling, and the matching method in ATOAuditProperties uses it
	 * too. Changing it in only one place breaks the generated provider.
	 */
	String networkersavesetdefination;
	String networkermediapool;
	String networkermediavolume;
	String networkertapebarcode;
	String migrationsequencenumber;

	
	public Integer getId() {
		return id;
	}

	/**
	 * Overrides the counter value, and hand-set ids are not checked against counter-assigned ones.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(String recordtype) {
		this.recordtype = recordtype;
	}

	public Date getMigrationstartdatetime() {
		return migrationstartdatetime;
	}

	public void setMigrationstartdatetime(Date migrationstartdatetime) {
		this.migrationstartdatetime = migrationstartdatetime;
	}

	public Date getAvamarbackupdate() {
		return avamarbackupdate;
	}

	public void setAvamarbackupdate(Date avamarbackupdate) {
		this.avamarbackupdate = avamarbackupdate;
	}

	public String getClientgroup() {
		return clientgroup;
	}

	public void setClientgroup(String clientgroup) {
		this.clientgroup = clientgroup;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getSourceclientname() {
		return sourceclientname;
	}

	public void setSourceclientname(String sourceclientname) {
		this.sourceclientname = sourceclientname;
	}

	public String getStagingserver() {
		return stagingserver;
	}

	public void setStagingserver(String stagingserver) {
		this.stagingserver = stagingserver;
	}

	public String getStagingpath() {
		return stagingpath;
	}

	public void setStagingpath(String stagingpath) {
		this.stagingpath = stagingpath;
	}

	public String getExportservername() {
		return exportservername;
	}

	public void setExportservername(String exportservername) {
		this.exportservername = exportservername;
	}

	public String getExportpolicyname() {
		return exportpolicyname;
	}

	public void setExportpolicyname(String exportpolicyname) {
		this.exportpolicyname = exportpolicyname;
	}

	public String getLastmigrationflag() {
		return lastmigrationflag;
	}

	public void setLastmigrationflag(String lastmigrationflag) {
		this.lastmigrationflag = lastmigrationflag;
	}

	public String getMigrationlogname() {
		return migrationlogname;
	}

	public void setMigrationlogname(String migrationlogname) {
		this.migrationlogname = migrationlogname;
	}

	public String getMigrationstatusflag() {
		return migrationstatusflag;
	}

	public void setMigrationstatusflag(String migrationstatusflag) {
		this.migrationstatusflag = migrationstatusflag;
	}

	public String getExportapplication() {
		return exportapplication;
	}

	public void setExportapplication(String exportapplication) {
		this.exportapplication = exportapplication;
	}

	public String getNetworkerbackuplevel() {
		return networkerbackuplevel;
	}

	public void setNetworkerbackuplevel(String networkerbackuplevel) {
		this.networkerbackuplevel = networkerbackuplevel;
	}

	public Date getNetworkerbackupstartdatetime() {
		return networkerbackupstartdatetime;
	}

	public void setNetworkerbackupstartdatetime(Date networkerbackupstartdatetime) {
		this.networkerbackupstartdatetime = networkerbackupstartdatetime;
	}

	public Date getNetworkerbackupenddatetime() {
		return networkerbackupenddatetime;
	}

	public void setNetworkerbackupenddatetime(Date networkerbackupenddatetime) {
		this.networkerbackupenddatetime = networkerbackupenddatetime;
	}

	public Date getNetworkerbrowseperiod() {
		return networkerbrowseperiod;
	}

	public void setNetworkerbrowseperiod(Date networkerbrowseperiod) {
		this.networkerbrowseperiod = networkerbrowseperiod;
	}

	public Date getNetworkerretentionperiod() {
		return networkerretentionperiod;
	}

	public void setNetworkerretentionperiod(Date networkerretentionperiod) {
		this.networkerretentionperiod = networkerretentionperiod;
	}

	public Long getNetworkerbackupsizeinbytes() {
		return networkerbackupsizeinbytes;
	}

	public void setNetworkerbackupsizeinbytes(Long networkerbackupsizeinbytes) {
		this.networkerbackupsizeinbytes = networkerbackupsizeinbytes;
	}

	public String getNetworkermediapool() {
		return networkermediapool;
	}

	public void setNetworkermediapool(String networkermediapool) {
		this.networkermediapool = networkermediapool;
	}

	public String getNetworkermediavolume() {
		return networkermediavolume;
	}

	public void setNetworkermediavolume(String networkermediavolume) {
		this.networkermediavolume = networkermediavolume;
	}

	public String getNetworkertapebarcode() {
		return networkertapebarcode;
	}

	public void setNetworkertapebarcode(String networkertapebarcode) {
		this.networkertapebarcode = networkertapebarcode;
	}

	public String getMigrationsequencenumber() {
		return migrationsequencenumber;
	}

	public void setMigrationsequencenumber(String migrationsequencenumber) {
		this.migrationsequencenumber = migrationsequencenumber;
	}

	/**
	 * These accessors sit after the others, but their position has no effect because property
	 * access goes by name.
	 */
	public String getNetworkerssid() {
		return networkerssid;
	}

	public void setNetworkerssid(String networkerssid) {
		this.networkerssid = networkerssid;
	}

	public Long getNetworkerbackupfilecount() {
		return networkerbackupfilecount;
	}

	public void setNetworkerbackupfilecount(Long networkerbackupfilecount) {
		this.networkerbackupfilecount = networkerbackupfilecount;
	}

	public String getNetworkersavesetdefination() {
		return networkersavesetdefination;
	}

	public void setNetworkersavesetdefination(String networkersavesetdefination) {
		this.networkersavesetdefination = networkersavesetdefination;
	}

}
