/*
 * Holds a space-separated list of credential tokens and turns it into Authentication entries when
 * compile runs. Callers can then walk the entries through a cursor shared by iterator, begin,
 * hasNext and next. put stores the trimmed source. compile must run before users, size or the
 * cursor methods see any entries.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class AclSpec
implements Serializable
{
   String   src;
   Vector<Authentication> Authenticators;
   Iterator ith;

   public AclSpec(String src)
   {
      put(src);
   }

   public void put(String src)
   {
      if(null != src)
         src = src.trim();
      this.src = src;
   }

   public ClientRegistryError compile(
      String userDomainDelimitor, 
      String domainPasswordDelimitor)
   {
      ClientRegistryError status = null;
      if(null != src)
      {
         StringTokenizer st = new StringTokenizer(src, " ");
         try{
            int i = 0;
            String token;
            while (st.hasMoreTokens()) {
               token = st.nextToken();
               if(null != token)
               {
                  // The vector is created only when the first token arrives, so a blank source
                  // leaves Authenticators null and size returns 0; a later compile with tokens
                  // replaces any earlier vector.
                  if(0 == i++)
                     Authenticators = new Vector<Authentication>();
                  Authenticators.add(
                     new Authentication(token, userDomainDelimitor, domainPasswordDelimitor));
               }
            }
         }catch(Exception e) {
            // A null return means success; any exception gives error code 1, and entries added
            // before the failure stay in the vector.
            status = new ClientRegistryError(
               1, 
               "ERROR: ACL list parse failed");
            MCException.logException(e);
         }
      }

      return status;
   }

   public Vector users()
   {
      return Authenticators;
   }

   public Iterator iterator()
   {
      // With nothing compiled an empty iterator is returned, so hasNext is false instead of
      // failing on null.
      ith = (null == Authenticators) ? new Vector<Authentication>().iterator() : Authenticators.iterator();
      return ith;
   }

   public boolean hasNext()
   {
      if(null == ith)
         iterator();
      return ith.hasNext();
   }
      
   public Authentication next()
   {
      // Requires iterator, begin or hasNext to have run first, since only they set ith.
      return (Authentication)ith.next();
   }

   public int begin()
   {
      // Resets the cursor and returns the entry count, e.g. 3 after compiling "a b c".
      iterator();
      return size();
   }

   public int size()
   {
      return (null == Authenticators) ? 0 : Authenticators.size();
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      if(null != Authenticators)
      {
         Iterator ith = Authenticators.iterator();
         while(ith.hasNext())
         {
            Authentication elem = (Authentication)ith.next();
            sb.append(elem.toString());
         }
      }else sb.append("empty");

      return sb.toString();
   }

   public void dump()
   {
      StringBuffer sb = new StringBuffer("AclSpec: ");
      sb.append(toString());
      System.out.println(sb.toString());
   }


}
