package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;

/**
 * This class holds (bean-like) attributes for the new profile panel.
 */
public class NewProfileWizardBean {


    /**
     * Flag indicating whether the user added a profile.
     */
    private boolean addedProfile = false;

    private CustomEventProfile ep = null;

    private MCEventProfile mep = null;

    /**
     * Singleton instance
     */
    private static NewProfileWizardBean _instance = null;

    /**
     *
     * @return Singleton instance.
     */
    public static NewProfileWizardBean getInstance()
    {
        if (null == _instance)
        {
            _instance = new NewProfileWizardBean();
        }
        return _instance;
    }

    /**
     * Resets the values
     */
    public void reset()
    {
        addedProfile = false;
        ep = null;
        mep = null;        
    }

    // attendant getters/setters follow.

    public void setAddedProfile(boolean added)
    {
        addedProfile = added;
    }
    public boolean isAddedProfile()
    {
        return addedProfile;
    }
    public void setCustomEventProfile(CustomEventProfile ep)
    {
        this.ep = ep;
    }
    public CustomEventProfile getAddedCustomEventProfile()
    {        
        return ep;
    }
    public void setEventProfile(MCEventProfile mep)
    {
        this.mep = mep;
    }
    public MCEventProfile getEventProfile()
    {
        return mep;
    }
}
