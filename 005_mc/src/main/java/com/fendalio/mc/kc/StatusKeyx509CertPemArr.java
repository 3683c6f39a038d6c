/*
 * Carries a success flag and an error message through StatusKeyx509CertBase, together with a list
 * of Keyx509CertPem results that can be filled one at a time with add.
 */
package com.fendalio.mc.kc;

import java.io.Serializable;
import java.util.ArrayList;

public class StatusKeyx509CertPemArr extends StatusKeyx509CertBase implements Serializable
{

    private static final long serialVersionUID = -4323262191073468420L;

    private ArrayList<Keyx509CertPem> keyx509CertPemArr;

    public StatusKeyx509CertPemArr()
    {
        // Starting with an empty list rather than null lets add be called right away after the
        // no-argument constructor.
        keyx509CertPemArr = new ArrayList<Keyx509CertPem>();
    }

    public StatusKeyx509CertPemArr(boolean succeeded, String errorMessage, ArrayList<Keyx509CertPem> keyx509CertPemArr)
    {
        super(succeeded, errorMessage);
        // The list is stored as given; if it is null, add will throw NullPointerException until a
        // non-null list is set.
        this.keyx509CertPemArr = keyx509CertPemArr;
    }

    //setters getters

    public ArrayList<Keyx509CertPem> getKeyx509CertPemArr() {
        return keyx509CertPemArr;
    }

    public void setKeyx509CertPemArr(ArrayList<Keyx509CertPem> keyx509CertPemArr) {
        // A null argument is ignored and the current list is kept, so this setter never replaces a
        // list with null.
        if (null == keyx509CertPemArr)
            return;
        this.keyx509CertPemArr = keyx509CertPemArr;
    }

    public void add(Keyx509CertPem keyx509CertPem){
        // The item is appended to the held list itself, so a list passed in earlier also sees it.
        // ArrayList accepts duplicates and null entries.
        keyx509CertPemArr.add(keyx509CertPem);
    }


}
