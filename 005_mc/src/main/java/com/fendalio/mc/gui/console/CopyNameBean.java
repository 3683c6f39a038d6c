/*
 * Keeps the name, domain and include-members choice from the copy dialogs in one lazily created
 * shared instance; reset restores empty strings and false.
 */
package com.fendalio.mc.gui.console;

public class CopyNameBean
{

    private static CopyNameBean instance = null;

    private String name = "";
    private String domain = "";
    private boolean members = false;

    private CopyNameBean()
    {
    }

    /**
     * Every caller gets the same object, so one dialog's reset clears values another dialog wrote.
     */
    public static CopyNameBean getInstance()
    {
        if (null == instance)
        {
            instance = new CopyNameBean();
        }
        return instance;
    }


    public void setName(String name)
    {
        this.name = name;
    }
    public String getName() { return name; }

    public void reset()
    {
        name = "";
        domain = "";
        members = false;
    }

    public void setMembers(boolean members)
    {
        this.members = members;
    }

    public boolean isMembers()
    {
        return members;
    }

    public void setDomain(String s)
    {
        domain = s;
    }

    public String getDomain()
    {
        return domain;
    }


}
