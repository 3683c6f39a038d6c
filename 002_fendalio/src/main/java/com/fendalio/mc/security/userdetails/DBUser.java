/*
 * Keeps a database user's password in the database matched to the configured one. updateDBPassword
 * asks the subclass's isDBPasswordValid; on a mismatch it calls changeDBPassword. changeDBPassword
 * takes SQL from getSQLtoChangeDBPassword, runs it through executeSQL, then checks the password
 * again. Subclasses supply the check, the SQL text and how it runs.
 */
package com.fendalio.mc.security.userdetails;

import com.fendalio.mc.security.CannotFindUserException;
import com.fendalio.mc.security.ChangePasswordException;

import java.util.logging.Logger;

import javax.sql.DataSource;

public abstract class DBUser extends BasicDBUser implements
		IDBUserPassword {
	private static final long serialVersionUID = 1L;
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public DBUser(DataSource dataSource, String username, String password) {
		super(dataSource, username, password);
	}
	
	@Override
	public abstract boolean isDBPasswordValid() throws CannotFindUserException;
	protected abstract String getSQLtoChangeDBPassword();
	protected abstract void executeSQL(String sql);
	
	@Override
	public void changeDBPassword() throws CannotFindUserException, ChangePasswordException {
		String sql = getSQLtoChangeDBPassword();
		try {
			executeSQL(sql);
			// If the re-check still fails after the SQL runs, nothing is logged and no exception
			// is raised.
			if (isDBPasswordValid()) {
				String msg = "Password of DB user '" + getName() + "' has been changed in DB.";
				System.out.println("INFO: " + msg);
				logger.warning(msg);
			}
		} catch(Exception e) {
			// Any exception here, including CannotFindUserException from the re-check, reaches the
			// caller as ChangePasswordException.
			throw new ChangePasswordException("Cannot change DB password for " + getName(), e);
		}
	}

	@Override
	public void updateDBPassword() throws CannotFindUserException, ChangePasswordException {
		if (isDBPasswordValid()) {
			logger.finer("Password of DB user '" + getName() + "' is valid.");
		} else {
			String msg = "Password of DB user '" + getName() + "' in DB" +
				" is different from configuration/preferences file." +
				" Trying to update DB...";
			System.out.println("WARNING: " + msg);
			logger.warning(msg);
			changeDBPassword();
		}
	}

}
