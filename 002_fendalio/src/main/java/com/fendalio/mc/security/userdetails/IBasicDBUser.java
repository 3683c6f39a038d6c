package com.fendalio.mc.security.userdetails;

import javax.sql.DataSource;

/**
 * Adds, to IBasicUser, the DataSource these credentials belong to.
 */
public interface IBasicDBUser extends IBasicUser {
	DataSource getDataSource();

}
