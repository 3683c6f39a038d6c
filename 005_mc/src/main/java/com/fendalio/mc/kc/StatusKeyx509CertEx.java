/*
 * Carries a success flag and an error message through StatusKeyx509CertBase, together with an
 * optional Keyx509CertEx result.
 */
package com.fendalio.mc.kc;

public class StatusKeyx509CertEx extends StatusKeyx509CertBase {

    private static final long serialVersionUID = 941809160216706571L;

    private Keyx509CertEx keyx509CertEx;

    public StatusKeyx509CertEx()
    {
        // Until setKeyx509CertEx is called, this payload remains null after the no-argument
        // constructor.
        keyx509CertEx = null;
    }

    public StatusKeyx509CertEx(boolean succeeded, String errorMessage, Keyx509CertEx keyx509CertEx)
    {
        super(succeeded, errorMessage);
        this.keyx509CertEx = keyx509CertEx;
    }

    //setters getters

    public Keyx509CertEx getKeyx509CertEx() {
        return keyx509CertEx;
    }

    public void setKeyx509CertEx(Keyx509CertEx keyx509CertEx) {
        this.keyx509CertEx = keyx509CertEx;
    }

}
