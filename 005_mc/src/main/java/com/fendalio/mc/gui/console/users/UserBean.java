/*
 * Holds the state of a user being added or edited: name, authentication system, directory path,
 * privilege, the password pair, an everyone flag and the AppUser itself. getInstance creates one
 * shared instance on first use, so every caller works on the same data and should call reset or an
 * init method before filling it. The init methods copy fields from an AppUser and record its
 * privilege as the original.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;

public class UserBean {

  /**
   * Created on the first getInstance call and kept from then on.
   */
  private static UserBean _instance = null;

  /**
   * Private, so getInstance is the only way to obtain the bean.
   */
  private UserBean() {}

  public static UserBean getInstance() {
    if (null == _instance) {
      _instance = new UserBean();
    }
    return _instance;
  }

  /**
   * Restores the defaults for a fresh entry; origPrivilege is not touched, so it keeps the value
   * from the last init call.
   */
  public void reset() {
    everyone = false;
    username = "";
    authenticationSystem = null;
    privilege = AvmgrPrivilege.RESTORE_ONLY_USER;
    password = "";
    confirmPassword = "";
    user = null;
    path = "";
  }

  private boolean everyone = false;
  private String username = "";
  private String authenticationSystem = null;
  private AvmgrPrivilege privilege = AvmgrPrivilege.RESTORE_ONLY_USER;
  /**
   * Set only by initExternal and initInternal, to the privilege of the loaded user.
   */
  private AvmgrPrivilege origPrivilege = AvmgrPrivilege.RESTORE_ONLY_USER;
  private String password = "";
  private String confirmPassword = "";
  private AppUser user = null;
  private String path = "";

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setUserName(String userName) {
    this.username = userName;
  }

  public void setPrivilege(AvmgrPrivilege privilege) {
    this.privilege = privilege;
  }

  public void setAuthenticationSystem(String authenticationSystem) {
    this.authenticationSystem = authenticationSystem;
  }

  public String getUserName() {
    return this.username;
  }

  public String getAuthenticationSystem() {
    return this.authenticationSystem;
  }

  public AvmgrPrivilege getPrivilege() {
    return this.privilege;
  }

  public AvmgrPrivilege getOriginalPrivilege() {
    return this.origPrivilege;
  }

  /**
   * Produces multi-line text with the username, the privilege as its avmgr value and the
   * authentication system, leaving out the password fields; it throws if privilege has been set to
   * null.
   */
  @Override
  public String toString() {
    String result = "";
    result += "username:" + username + "\n";
    result += "privileged:" + privilege.toAvmgrValue() + "\n";
    result += "authentication system:" + authenticationSystem + "\n";
    return result;
  }

  public void setEveryone(boolean everyone) {
    this.everyone = everyone;
  }

  public boolean isEveryone() {
    return everyone;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setConfirmPassword(String confirmPassword) {
    this.confirmPassword = confirmPassword;
  }

  public String getPassword() {
    return password;
  }

  public String getConfirmPassword() {
    return confirmPassword;
  }

  /**
   * Loads an AppUser and also clears the everyone flag.
   */
  public void initExternal(AppUser user) {
    setUserName(user.getName());
    setAuthenticationSystem(user.getAuthenticationSystem());
    setPath(user.getDirectory());
    setEveryone(false);
    setPrivilege(user.getPrivilege());
    origPrivilege = user.getPrivilege();
    this.user = user;
  }

  /**
   * Same as initExternal, except that the everyone flag keeps its current value.
   */
  public void initInternal(AppUser user) {
    setUserName(user.getName());
    setAuthenticationSystem(user.getAuthenticationSystem());
    setPrivilege(user.getPrivilege());
    setPath(user.getDirectory());
    origPrivilege = user.getPrivilege();
    this.user = user;
  }

  public void setAppUser(AppUser user) {
    this.user = user;
  }

  public AppUser getAppUser() {
    return user;
  }
}
