/*
 * Abstract serializable base that stores a ReportID once at construction and returns it from
 * getID.
 */
package com.fendalio.mc.datatap;

import java.io.Serializable;

public abstract class Report implements Serializable {
	final protected ReportID id;

	public Report(ReportID id) {
		this.id = id;
	}

	public ReportID getID() {
		return id;
	}


}
