/*
 * Holds the form values for one user account being added or edited: name, privilege, password,
 * confirmation and directory path. Every field starts as an empty string except the privilege,
 * which starts as ADMIN. init copies name, privilege and directory from an AppUser and leaves both
 * password fields as they were, so they must be set separately. toString prints one "label:value"
 * line per field, with the privilege shown in its toAvmgrValue form.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;

public class AvManagerBean {
    private String username = "";
    /**
     * Stays ADMIN until setPrivilege or init replaces it.
     */
    private AvmgrPrivilege privilege = AvmgrPrivilege.ADMIN;
    private String password = "";
    private String confirmPassword = "";
    private String path = "";
    
    public String getPath() {
  		return path;
  	}

  	public void setPath (String path) {
  		this.path = path;
  	}
    
    public void setUserName(String userName) {
        username = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
    
    public void setPrivilege(AvmgrPrivilege privilege) {
        this.privilege = privilege;
    }
    
    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }
    
    public String getConfirmPassword() {
        return confirmPassword;
    }

    public AvmgrPrivilege getPrivilege() {
        return privilege;
    }
    
    @Override
    public String toString() {
        String value = "";
        value += "username:" + username + "\n";
        value += "password:" + password + "\n";
        value += "confirm password:" + confirmPassword + "\n";
        value += "privilege:" + privilege.toAvmgrValue() + "\n";
        return value;
    }

    /**
     * The user must be non-null; the password and confirmPassword fields are not touched here.
     */
    public void init(AppUser user) {
        setUserName(user.getName());
        setPrivilege(user.getPrivilege());		
        setPath (user.getDirectory());
    }
}
