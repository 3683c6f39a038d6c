/*
 * LoginPrincipal with an extra, unchecked productVersion field; equals and hashCode are inherited
 * and use only getName, so the version never affects identity or the toString text.
 */
package com.fendalio.asn.security;

/*

   Function:	LoginPrincipal2
   
*/



public class LoginPrincipal2 extends LoginPrincipal
{
	private String productVersion;
	
	public LoginPrincipal2(String userID, String password)
	{
		super(userID, password);
	}
	
	public LoginPrincipal2( String userID, String domain, String password )
	{
		super(userID, domain, password);
	}
	
	public String getProductVersion()
	{
		return this.productVersion;
	}
	
	public void setProductVersion(String productVersion)
	{
		this.productVersion = productVersion;
	}
}
