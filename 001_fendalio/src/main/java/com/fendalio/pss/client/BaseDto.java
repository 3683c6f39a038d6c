package com.fendalio.pss.client;

import java.io.Serializable;

/**
 * Tree row for a client: its id, name and description (the client's full path).
 */
public class BaseDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String desc;

	/**
	 * For GWT serialization.
	 */
	protected BaseDto() {
	}

	/**
	 * There are no setters, so the values are fixed at construction.
	 */
	public BaseDto(String id, String name, String desc) {
		this.id = id;
		this.name = name;
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
