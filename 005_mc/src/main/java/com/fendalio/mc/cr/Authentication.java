/*
 * Splits one credential token into user, domain and password, using the two delimiters given to
 * the constructor; permission is only set directly. parse runs from each constructor after the
 * delimiters are stored, because the tokenizing depends on them.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Authentication
implements Serializable
{
   String user;
   String userDomainDelimitor;
   String userDomain;
   String domainPasswordDelimitor;
   String password;
   String permission;

   public Authentication(
      String userString, 
      String userDomainDelimitor, 
      String domainPasswordDelimitor)
   {
      this.userDomainDelimitor = userDomainDelimitor;
      this.domainPasswordDelimitor = domainPasswordDelimitor;
      parse(userString);
   }

   public Authentication(
      String userString, 
      String userDomainDelimitor, 
      String domainPasswordDelimitor,
      String permission)
   {
      // Delimiters must be assigned before parse, which reads them.
      this.userDomainDelimitor = userDomainDelimitor;
      this.domainPasswordDelimitor = domainPasswordDelimitor;
      this.permission = permission;
      parse(userString);
   }

   public String user()
   {
       return user;
   }

   public String userDomain()
   {
       return userDomain;
   }
    
   public void password(String password)
   {
       this.password = password;
   }
    
   public String password()
   {
       return password;
   }
    
   public void permission(String permission)
   {
       this.permission = permission;
   }
    
   public String permission()
   {
       return permission;
   }

   public String toString()
   {
      // format: "Authentication-( user:..., userDomain:...,permission:..., password:... ) "
      StringBuffer sb = new StringBuffer("Authentication-( ");
      
      sb.append("user:");
      sb.append(user);
      sb.append(", ");

      sb.append("userDomain:");
      sb.append(userDomain);
      sb.append(",");

      sb.append("permission:");
      sb.append(permission);
      sb.append(", ");

      sb.append("password:");
      sb.append(password);
      sb.append(" ) ");

      return sb.toString();
   }

   private void parse(String in)
   {
      if(null != in)
      {
         // StringTokenizer treats every character of domainPasswordDelimitor as a separator and
         // skips empty tokens. The first token gives user and domain, the second the password, and
         // later tokens are ignored. With "@" and ":", "bob@corp:pw" gives user "bob", domain
         // "corp" and password "pw".
         StringTokenizer st = new StringTokenizer(
            in.trim(),
            domainPasswordDelimitor);
         try{
            int i = 0;
            String token;
            while (st.hasMoreTokens()) {
               token = st.nextToken();
               if(0 == i)
               {
                  userDomain = domainOf(token);
                  user   = userOf(token);
               }
               if(1 == i)
                  password = token;
               i++;
            }
         }catch(Exception e) {
            // Fields set before the failure keep their values; the rest stay null.
            MCException.logException(e);
         }            
      }
   }

   private String domainOf(String u)
   {
      int i;
      // Without the delimiter the domain is null; "@corp" still gives domain "corp".
      if((i = u.indexOf(userDomainDelimitor)) >= 0)
         return u.substring(i + userDomainDelimitor.length());
      return null;
   }

   private String userOf(String u)
   {
      int i;
      // Requires the delimiter after position 0, so "@corp" gives a null user while its domain is
      // set.
      if((i = u.indexOf(userDomainDelimitor)) > 0)
         return u.substring(0, i);
      return null;
   }

}
