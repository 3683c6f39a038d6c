/*
 * Adds users from a registrant's access list to the user manager service under the machine path
 * "mcs_domain/host_name", acting as the login principal given at construction. register takes a
 * single Authentication from the access list per call, fills in a default permission, and sends it
 * to the internal or the external add depending on its domain. Failures come back as a
 * ClientRegistryError instead of an exception, and null means either success or that nothing was
 * added.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.um.UserManagerServiceAPI;

public class BulkUserRegistrar
{

	UserManagerServiceAPI umService = null;
	private LoginPrincipal principal = null;

	public BulkUserRegistrar(UserManagerServiceAPI umService, LoginPrincipal loginPrincipal)
	{
		this.umService = umService;
		this.principal = loginPrincipal;
	}

	/**
	 * Returns null without adding anything when access_list is null, when begin() gives zero or
	 * less, or when hasNext is false.
	 */
	public ClientRegistryError register(Registrant r, String userPermits)
	{
		ClientRegistryError status = null;
		Authentication authentication = null;
		if ((null != r.access_list) && (r.access_list.begin() > 0))
		{
			if (r.access_list.hasNext())
			{
				// add one particular user at a time
				authentication = r.access_list.next();
				// users of the 'fendalio' domain are added as internal users,
				// all others as external users
				if (authentication.userDomain.equals("fendalio"))
				{
					if (null == authentication.permission)
					{
						// userPermits is used only when the entry carries no permission, and it is
						// written into the Authentication, so the entry keeps that permission
						// afterwards.
						authentication.permission = userPermits;
					}
					return addUser(r, authentication);
				} else
				{
					if (null == authentication.permission)
					{
						// External users are passed their domain where internal users are passed a
						// password.
						authentication.permission = userPermits;
					}
					return addExternalUser(r, authentication);
				}
			}
		}
		return status;
	}

	private ClientRegistryError addUser(Registrant r, Authentication authentication)
	{
		ClientRegistryError status = null;
		try
		{
			// For example, domain "clients" and host "copper" give the path "clients/copper".
			String machinePath = r.mcs_domain + "/" + r.host_name;
			umService.addUser(machinePath, authentication.user,
					authentication.password, authentication.permission, principal);
		} catch (Exception e)
		{
			// The exception's text is appended to the message, so the cause reaches the caller
			// through the returned error.
			status = new ClientRegistryError(EventCodeConstants.APP_FAILED_USER_ADD, "ERROR: AddUser" + e);
		}
		return status;
	}

	private ClientRegistryError addExternalUser(Registrant r, Authentication authentication)
	{
		ClientRegistryError status = null;
		try
		{
			String machinePath = r.mcs_domain + "/" + r.host_name;
			umService.addExternalUser(machinePath, authentication.user,
					authentication.userDomain, authentication.permission, principal);
		} catch (Exception e)
		{
			status = new ClientRegistryError(EventCodeConstants.APP_FAILED_USER_ADD, "ERROR: AddExternalUser" + e);
		}
		return status;
	}
}
