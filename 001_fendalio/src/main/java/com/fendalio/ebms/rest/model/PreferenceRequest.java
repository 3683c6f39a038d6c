package com.fendalio.ebms.rest.model;

/**
 * Request model that pairs a host login with one preference.
 */
public class PreferenceRequest {
    
    private HostLogin hostLogin;
    private Preference preference;
    
    /**
     * No-arg constructor leaves both fields null.
     */
    public PreferenceRequest() {
        
    }
    
    public PreferenceRequest(HostLogin hostLogin, Preference preference) {
        this.hostLogin = hostLogin;
        this.preference = preference;
    }

    /**
     * @return the hostLogin
     */
    public HostLogin getHostLogin() {
        return hostLogin;
    }

    /**
     * @param hostLogin the hostLogin to set
     */
    public void setHostLogin(HostLogin hostLogin) {
        this.hostLogin = hostLogin;
    }

    /**
     * @return the preference
     */
    public Preference getPreference() {
        return preference;
    }

    /**
     * @param preference the preference to set
     */
    public void setPreference(Preference preference) {
        this.preference = preference;
    }
}
