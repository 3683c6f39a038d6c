/*
 * Holds a username and password together with the DataSource those credentials belong to, and
 * refuses to build one without a DataSource or a name.
 */
package com.fendalio.mc.security.userdetails;

import javax.sql.DataSource;

public class BasicDBUser extends BasicUser implements
		IBasicDBUser {
	private static final long serialVersionUID = 1L;
	private DataSource dataSource;
	
	public BasicDBUser(DataSource dataSource, String username, String password) {
		super(username, password);
		
		if (dataSource == null)
			 throw new IllegalArgumentException("DataSource cannot be null");
		// The name field is checked here, after super(username, password), because Java requires
		// the superclass constructor call to come first.
		if (name == null)
			 throw new IllegalArgumentException("Username cannot be null");
		setDataSource(dataSource);
	}
	
	@Override
	public DataSource getDataSource() {
		return dataSource;
	}
	
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}
