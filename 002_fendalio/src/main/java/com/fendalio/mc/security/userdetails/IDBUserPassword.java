package com.fendalio.mc.security.userdetails;

import com.fendalio.mc.security.CannotFindUserException;
import com.fendalio.mc.security.ChangePasswordException;

/**
 * Operations to check a database user's password against the database, and to change it or bring
 * it up to date there.
 */
public interface IDBUserPassword {
	boolean isDBPasswordValid() throws CannotFindUserException;
	void changeDBPassword() throws CannotFindUserException, ChangePasswordException;
	void updateDBPassword() throws CannotFindUserException, ChangePasswordException;
}
