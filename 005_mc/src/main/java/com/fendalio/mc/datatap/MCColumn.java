/*
 * Holds one column's name, display label and Java value type.
 */
package com.fendalio.mc.datatap;

import java.io.Serializable;

public class MCColumn implements Serializable {
	private final String displayName;
	private String name;
	private Class<? extends Object> columnType;

	public MCColumn(String name, String displayName, Class<? extends Object> columnType) {
		// A null display name falls back to the column name. The label is then fixed while the
		// name and type stay settable, so a renamed column keeps its old label.
		if (null == displayName) {
			this.displayName = name;
		} else {
			this.displayName = displayName;
		}
		this.name = name;
		this.columnType = columnType;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	public String getName() {
		return name;
	}
	public Class<? extends Object> getColumnType() {
		return columnType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setColumnType(Class<? extends Object> type) {
		this.columnType = type;
	}
}
