package com.fendalio.pss.client;

/**
 * Tree row for a domain, whose children are loaded when it is opened; the description is the
 * domain's path.
 */
public class FolderDto extends BaseDto {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected no-argument constructor for GWT serialization, as in BaseDto.
	 */
	protected FolderDto() {
	}

	public FolderDto(String id, String name, String desc) {
		super(id, name, desc);
	}
}
