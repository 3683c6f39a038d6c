package com.fendalio.pss.client;

import java.io.Serializable;

/**
 * One named value of the dashboard charts; the description carries text for the info panel.
 */
public class DataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * A boxed Double, so data is null until set, while the primitive id defaults to 0.
	 */
	private Double data;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getData() {
		return data;
	}

	public void setData(Double data) {
		this.data = data;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
