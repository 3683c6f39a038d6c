/*
 * Holds one environment settings entry as a serializable bean of package-private String fields
 * plus an Integer id, accessed through plain getters and setters that do no checks.
 */
package com.fendalio.pss.client;

import java.io.Serializable;

public class ATOEnvFile implements Serializable {
	
	private static final long serialVersionUID = -5165415248249278990L;
	
	String envnum;

	/**
	 * These accessors precede the field they use, which Java allows because field order affects
	 * only initialisation order, not visibility.
	 */
	public String getDefaultstaginglocation() {
		return defaultstaginglocation;
	}
	public void setDefaultstaginglocation(String defaultstaginglocation) {
		this.defaultstaginglocation = defaultstaginglocation;
	}


	String stagingserver;
	String tapeserverhostname;
	String tapetype;
	String mailto;
	String mailtoerror;
	/**
	 * Reads COUNTER, which is declared below it. Static initialisation runs at class load, before
	 * any instance is built, so numbering still starts at 0 and rises by one per instance.
	 */
	Integer id = COUNTER++;
	String ostype;
	String defaultstaginglocation;
	String status; 
	
	/**
	 * Not serialized, and shared across all instances in this runtime.
	 */
	private static int COUNTER = 0;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getStatus(){
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	
	public String getStagingserver() {
		return stagingserver;
	}

	public void setStagingserver(String stagingserver) {
		this.stagingserver = stagingserver;
	}

	public String getTapeserverhostname() {
		return tapeserverhostname;
	}

	public void setTapeserverhostname(String tapeserverhostname) {
		this.tapeserverhostname = tapeserverhostname;
	}


	public String getTapetype() {
		return tapetype;
	}

	public void setTapetype(String tapetype) {
		this.tapetype = tapetype;
	}

	public String getMailto() {
		return mailto;
	}

	public void setMailto(String mailto) {
		this.mailto = mailto;
	}
	
	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}
	
	public String getEnvnum() {
		return envnum;
	}

	public void setEnvnum(String envnum) {
		this.envnum = envnum;
	}
	
	public String getMailtoerror() {
		return mailtoerror;
	}
	
	public void setMailtoerror(String mailtoerror) {
		this.mailtoerror = mailtoerror;
	}

}
