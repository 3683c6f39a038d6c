/*
 * Holds the name, numeric uid, role and status of one DDR system user, filled in through setters.
 * Role and status start as empty strings, so their getters give "" rather than null until they are
 * set.
 */
package com.fendalio.mc.datadomain;

/**
 * A user of a Data Domain system as its SNMP user table gives it.
 */
public class DdrSystemUserInfo
{
    /**
     * Name and uid can be set but have no getters in this class.
     */
    private String userName;
    private int userUid;
    private String userRole = "";
    private String userStatus = "";

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserUid(int userUid)
    {
        this.userUid = userUid;
    }

    public String getUserRole()
    {
        return userRole;
    }

    public void setUserRole(String userRole)
    {
        this.userRole = userRole;
    }

    public String getUserStatus()
    {
        return userStatus;
    }

    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }
}
