/*
 * Holds the form state for an external user entry: name, authentication system, directory path,
 * privilege and an everyone flag, filled from an AppUser by init.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;

public class ExternalUserBean {
   private boolean       everyone = false;
   private String        username = "";
   /**
    * Stays null until set, and toString then prints the text null for it.
    */
   private String        authenticationSystem = null;
   /**
    * New entries default to the restore-only privilege until init or setPrivilege replaces it.
    */
   private AvmgrPrivilege privilege = AvmgrPrivilege.RESTORE_ONLY_USER;
   private String        path = "";
   
   public String getPath() {
      return path;
   }
   public void setPath( String path ) {
      this.path = path;
   }
   public void setUserName( String name ) {
      username = name;
   }
   public void setPrivilege( AvmgrPrivilege privilege ) {
      this.privilege = privilege;
   }
   public void setAuthenticationSystem( String system ) {
      authenticationSystem = system;
   }
   public String getUserName() {
      return username;
   }
   public String getAuthenticationSystem() {
      return authenticationSystem;
   }
   public AvmgrPrivilege getPrivilege() {
      return privilege;
   }
   public String toString() {
      String result = "";
      result += "username:" + username + "\n";
      result += "privileged:" + privilege.toAvmgrValue() + "\n";
      result += "authentication system:" + authenticationSystem + "\n";
      return result;
   }
   public void setEveryone( boolean value ) {
      everyone = value;
   }
   public boolean isEveryone() {
      return everyone;
   }

   /**
    * Copies the name, authentication system, directory and privilege from the user, and always
    * clears the everyone flag.
    */
   public void init(AppUser user) {
      setUserName( user.getName() );
      setAuthenticationSystem( user.getAuthenticationSystem() );
      setPath( user.getDirectory() );
      setEveryone(false);
      setPrivilege( user.getPrivilege() );
   }
}
