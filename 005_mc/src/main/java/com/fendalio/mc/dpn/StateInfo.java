package com.fendalio.mc.dpn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dashboard state with the lines of text that explain it.
 */
public class StateInfo implements Serializable {

    private StatesEnum state;
    private ArrayList<String> info = new ArrayList<String>();

    public StatesEnum getState() {
        return state;
    }

    public void setState(StatesEnum state) {
        this.state = state;
    }

    /**
     * Returns the live list, so changes made through it change this state.
     */
    public ArrayList<String> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<String> info) {
        this.info = info;
    }
}
