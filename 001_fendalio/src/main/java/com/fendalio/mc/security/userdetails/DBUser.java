/*
 * Keeps a database user's password in step with the password this object holds. Subclasses supply
 * the validity check, the SQL that changes the password and the way that SQL is run.
 * updateDBPassword checks first and calls changeDBPassword only when the check fails.
 */
package com.fendalio.mc.security.userdetails;

import com.fendalio.mc.security.CannotFindUserException;
import com.fendalio.mc.security.ChangePasswordException;

import java.util.logging.Logger;

import javax.sql.DataSource;

public abstract class DBUser extends BasicDBUser implements IDBUserPassword {

    private static final long serialVersionUID = 1L;
    private Logger logger = Logger.getLogger(this.getClass().getName());

    public DBUser(DataSource dataSource, String user, String password) {
        super(dataSource, user, password);
    }

    public abstract boolean isDBPasswordValid() throws CannotFindUserException;

    protected abstract String getSQLtoChangeDBPassword();

    protected abstract void executeSQL(String sqlCommand);

    @Override
    public void changeDBPassword() throws CannotFindUserException, ChangePasswordException {
        // change user's password in db
        final String sql = this.getSQLtoChangeDBPassword();
        try {
            // Any exception from running the statement or from the validity check after it,
            // including CannotFindUserException, is caught below and rethrown as
            // ChangePasswordException naming the user.
            executeSQL(sql);
            final String msg = "Password of DB user '" + this.getName() + "' has been changed in DB.";
            logger.warning(msg);

            // After the change the password is checked again, and the warning is logged a second
            // time only when that check passes.
            if (this.isDBPasswordValid()) {
                logger.warning(msg);
            }
        } catch (Exception e) {
            throw new ChangePasswordException("Cannot change DB password for " + this.getName(), e);
        }
    }

    @Override
    public void updateDBPassword() throws CannotFindUserException, ChangePasswordException {

        // check whether password is valid and then take any necessary action
        if (this.isDBPasswordValid()) {
            logger.finer("Password of DB user '" + this.getName() + "' is valid.");
        } else {
            final String msg = "Password of DB user '" + this.getName()
                    + "' in DB is different from configuration/preferences file. Trying to update DB...";
            logger.warning(msg);
            // A CannotFindUserException from the check above propagates as it is, while one raised
            // inside changeDBPassword arrives wrapped in ChangePasswordException.
            this.changeDBPassword();
        }
    }

}
