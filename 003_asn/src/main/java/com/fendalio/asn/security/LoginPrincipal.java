/*
 * Login identity passed to LoginServer.login: it holds user ID, domain and password, optional
 * host, product and role, and a random UUID fixed at construction. equals and hashCode rely only
 * on the userID@domain string from getName, so principals that differ just in password, host,
 * product, role or UUID compare equal. The static getRealIp helper resolves this machine's first
 * non-loopback address, or returns null on failure.
 */
package com.fendalio.asn.security;

import java.io.Serializable;
import java.net.InetAddress;
import java.security.Principal;
import java.util.UUID;
import java.util.logging.Logger;

/*

   Function:	LoginPrincipal

*/



public class LoginPrincipal implements
                                       Principal,
                                       Serializable
{

    private static Logger logger  = Logger.getLogger(LoginPrincipal.class.getName());

    private String userID;
    /**
     * Defaults to empty, so the two-argument constructor gives names like "user1@" with nothing
     * after the @.
     */
    private String domain = "";
    private String password;
    private InetAddress host;

    /** Identifies the product for which Login was performed.
     Defaults to NONE.
     @see com.fendalio.asn.security.ProductEnum
     */
    private String product = ProductEnum.NONE.name();

    private String role;

    /**
     * Random per instance and left out of equals and hashCode, so it can tell apart two principals
     * that compare equal.
     */
    private final UUID uniqueId;

    public LoginPrincipal(String userID,
                          String password)
    {
        // Rejecting nulls here keeps userID and password non-null; domain keeps its empty default.
        if (userID == null || password == null)
            throw new NullPointerException("LoginPrincipal: illegal null input");

        this.userID = userID;
        this.password = password;

        uniqueId = UUID.randomUUID();
    }

    public LoginPrincipal(String userID,
                          String domain,
                          String password)
    {
        // Unlike the two-argument form, a null domain is also rejected, so domain is never null.
        if (userID == null || domain == null || password == null)
            throw new NullPointerException("LoginPrincipal: illegal null input");

        this.userID = userID;
        this.domain = domain;
        this.password = password;

        uniqueId = UUID.randomUUID();
    }

    public String getName()
    {
        // Example: user "user1" in domain "corp" gives "user1@corp"; this string is the whole
        // basis of equals and hashCode.
        return userID + "@" + domain;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getDomain()
    {
        return domain;
    }

    public String getPassword()
    {
        return password;
    }

    public String toString()
    {
        // Password and role are left out of the text; host prints as "null" until setHost is
        // called.
        StringBuilder sb = new StringBuilder();

        sb.append("user: " + userID);
        sb.append(" host: " + host);
        sb.append(" domain: " + domain);
        sb.append(" product: " + product);

        return sb.toString();
    }

    public InetAddress getHost()
    {
        return host;
    }

    public void setHost(InetAddress host)
    {
        this.host = host;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (this == o)
            return true;

        if (!(o instanceof LoginPrincipal))
           return false;

        LoginPrincipal that = (LoginPrincipal) o;

        // Only names are compared; the instanceof test lets a LoginPrincipal2 equal a
        // LoginPrincipal with the same name.
        if (this.getName().equals(that.getName()))
            return true;

        return false;
    }

    public UUID getUniqueId()
    {
        return uniqueId;
    }

    /**
     * The hash comes from getName, matching equals, so host and product do not affect it.
     */
    public int hashCode()
    {
        String ident = getName();
        return ident.hashCode();
    }

    public void setProduct(ProductEnum e)
    {
        // Stores the constant's name, for example ProductEnum.MCS gives "MCS"; a null argument
        // fails in e.name() with NullPointerException.
        setProduct(e.name());
    }

    public void setProduct(String product)
    {
        if (product == null)
            throw new IllegalArgumentException();

        // Keeps at most the first 21 characters: a 30-character name is cut to 21, while "MCS"
        // stays as it is.
        this.product = product.substring(0, Math.min(product.length(), 21));
    }

    public String getProduct()
    {
        return product;
    }

    public static InetAddress getRealIp()
    {
       InetAddress ipAdrs[] = null;
       InetAddress hostInet=null;
       String hostName=null;
       byte[] hostIp=null;

       try
       {
           // Get host name and host IP
           hostName = (InetAddress.getLocalHost()).getHostName();
           // This local host address is the fallback kept when the loop below finds no
           // non-loopback address.
           hostIp=  (InetAddress.getLocalHost()).getAddress();

           // Get IP address from host name
           ipAdrs= InetAddress.getAllByName(hostName);

           // Addresses are tested in the order getAllByName returns them, and each one is logged
           // at INFO before the test.
           for(InetAddress addr: ipAdrs)
           {
               // Display host name and IP address
               logger.info("Host Name: " + addr.getHostName() + " - Host IP: " + addr.getHostAddress());

                // Use the first non-loopback address
                if(!addr.isLoopbackAddress())
                {
                  logger.info("Passed the isLoopbackAddress");
                  hostIp=addr.getAddress();
                  break;
                }
           }
      //Build InetAddress for the host IP address
      hostInet=InetAddress.getByAddress(hostName,hostIp);
      // getByAddress pairs the chosen raw address with the local host name without doing a lookup.
      return hostInet;
    }catch (Exception e){
         // Any failure, such as a local host name that does not resolve, yields null, so callers
         // must handle a null result.
         return null;
    }
  }

  public String getRole()
  {
    return this.role;
  }

  public void setRole(String role)
  {
    // No check is made: role may be null, and it plays no part in equals or toString.
    this.role = role;
  }
}
