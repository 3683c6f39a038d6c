/*
 * Pairs an id with a display name for the filter combos, and can also hold a further name read
 * through getGsaName; toString shows only the id and name.
 */
package com.fendalio.mc.gui.console.monitor;

public class FilterInfo {
    public String id;
    public String name;
    private String gsaName;
    public FilterInfo(String id_,String name_)
    {
        this.id=id_;
        this.name=name_;
    }
    
    public FilterInfo(String id_, String name_, String gsaName_)
    {
        this.id = id_;
        this.name = name_;
        this.gsaName = gsaName_;
    }
    
    public String toString()
    {
        return "id: "+id+" name:"+name;
    }

    public String getGsaName() {
		return this.gsaName;
	}

}
