/*
 * Groups of plugin flags that can nest inside one another and are ordered by an order value. Each
 * group holds a flat vector of its own flags plus child groups, and the map methods merge flags
 * keyed by flag id. Ids either come from a static counter shared by all groups or are given
 * explicitly. copy makes a group for a new build, with a fresh id and rebuilt flags.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.datatap.MCDataAccessObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class FlagControlGroup implements Serializable,PluginCatalogConstants {
    private final int id;
    private Vector<PluginFlag> vFlags = new Vector<PluginFlag>();
    private final String type;                   // E.g. network
    private final String desc;                   // E.g. Control File retries
    private final String tooltip;                // E.g. See --mbpsMin=+<0-4294967296>
    private final String command;                // E.g. --fmax
    private int pluginNumber;
    private String version;
    private String build;
    /**
     * This counter is shared by every group. generateID is a static method synchronized on the
     * class, so two constructors running at once get different ids.
     */
    private static int cnt = 0;
    
    // Control groups are sorted via this ordering property.
    private final int order;

    /**
     * Children are added with add and read back through getFlagControlGroups, which returns a
     * copy.
     */
    protected Vector<FlagControlGroup> flagControlGroups = new Vector<FlagControlGroup>();
    private boolean value = false; //default value for NoValueFlag.TYPE
	
    private int parentid = 0;

    public FlagControlGroup(String type,String desc,String tooltip,String command,int order) {
        this.id = generateID();
        this.type=type;
        this.desc=desc;
        this.tooltip=tooltip;
        this.command=command;
        this.order = order;
    }

    /**
     * After this call the next generated id is max + 1. The explicit-id constructor never moves
     * the counter, so generated ids can match explicit ones unless the counter is reset to at
     * least the largest of them.
     */
    public static synchronized void resetIDCounter(int max) {
    	cnt = max;
    }
    
    /**
     * Increments before returning, so the first id after start or after resetIDCounter(0) is 1.
     */
    private static synchronized int generateID() {
        cnt++;
        return cnt;

    }

    /**
     * No-support catch-all flag control group
     * @param command Plug-in specific command
     * @param type Plug-in specific flag type
     * @param order Orders control groups
     */
    public FlagControlGroup(String command,String type, int order) {
    	this(type,null,null,command,order);
    }


    /**
     * Takes the id as given and leaves the shared counter alone.
     */
    public FlagControlGroup(int id,String type,String desc,String tooltip,String command,int order) {
        this.id = id;
        this.type=type;
        this.desc=desc;
        this.tooltip=tooltip;
        this.command=command;
        this.order = order;
    }

    /**
     * The copy gets a new generated id and the given build. Child groups, value and parentid are
     * not copied.
     */
    public FlagControlGroup copy(String build) {
		FlagControlGroup grp = new FlagControlGroup( getType(), getDescription(), getToolTip(), getCommand(), getOrder() );
		grp.setVersion( getVersion() );
		grp.setPluginNumber( getPluginNumber() );
		grp.setBuild( build );

		for( PluginFlag f : getFlags() ) {
			// Each flag is rebuilt through the data-access factory with the new build and the new
			// group's id, so its group link points at the copy.
			PluginFlag fCopy = MCDataAccessObject.createPluginFlag( f.getID(), f.getType(), f.getName(),
					f.getDescription(), f.getPluginNumber(), f.getVersion(), build,
					f.getValue(), f.getToolTip(), f.getCommand(), f.getMinValue(),
					f.getMaxValue(), grp.getID(), f.getAlternatePluginNumber(), 
					f.getSupportedByDTO(), f.getUiOption(), f.getHidden(), f.getNumColumns() );
			// Pulldown options are not passed through the factory, so they are added to the
			// rebuilt flag one by one.
			if( fCopy instanceof PulldownFlag ) {
				PulldownFlag pfc = (PulldownFlag)fCopy;
				for( PulldownOption vo : ((PulldownFlag)f).getOptions() )
					pfc.addOption( vo );
			}
			// Each copied flag takes the group's order, not the order of the source flag.
			fCopy.setOrder( getOrder() );
			grp.addFlag( fCopy );
		}

		return grp;

    }

	
    public int getID() {
    	return this.id;
    }
    
	public void addFlag(PluginFlag f) { vFlags.add(f); }

	/**
    * Return a vector of flags without any sorting
    */
    public Vector<PluginFlag>  getFlags() {
		return vFlags;
	}

    /**
     * Sorted by flag id; if two flags share an id, the later one in the vector wins.
     */
    public Map<String, PluginFlag> getFlagMap() {
        Map<String, PluginFlag> m = new TreeMap<String, PluginFlag>();
        
        Iterator it = vFlags.iterator();
        while( it.hasNext() ) {
            PluginFlag f = (PluginFlag) it.next();
            m.put(f.getID(), f);
        }
        return m;
    }

    /**
     * Recurses through every level of nesting. Child maps go in first and this group's own flags
     * last, so on a clash of ids the outer group's flag wins.
     */
    public Map<String, PluginFlag> getFlagMapIncludingNestedGroups() {
        Map<String, PluginFlag> m = new TreeMap<String, PluginFlag>();
        
        Vector<FlagControlGroup> v = getFlagControlGroups();
        if (v != null) {
            for (FlagControlGroup cg : v) {
            	m.putAll(cg.getFlagMapIncludingNestedGroups());
            }
        }
       
        m.putAll(getFlagMap());
        return m;
    }
	
    public String getDescription() {
		return desc;
	}

    public String getToolTip() {
        return tooltip;
    }
    
	public String getType() {
    		return type;
    }

    public String getCommand() {
        return command;
    }

    public void setPluginNumber(int pluginNumber) {
    	this.pluginNumber = pluginNumber;
    }

    public void setVersion(String version) {
    	this.version = version;
    }

    public void setBuild(String build) {
    	this.build = build;
    }
    
    public int getPluginNumber() {
        return this.pluginNumber;
    }

    public String getVersion() {
        return this.version;
    }

    public String getBuild() {
        return this.build;
    }

    /**
     *
     * @return Ordering value for Flag Control Group
     */
    public int getOrder() {
        return this.order;
    }

    public String toString() {
    	StringBuffer buf = new StringBuffer();
        buf.append(" id:"+this.id);
    	buf.append(" type:"+this.type);
        buf.append(" desc:"+this.desc);
    	buf.append(" tooltip:"+this.tooltip);
    	buf.append(" command:"+this.command);
    	buf.append(" plugin:"+this.pluginNumber);
    	buf.append(" version:"+this.version);
    	buf.append(" build:"+this.build);
        buf.append(" num flags:"+vFlags.size());
        return buf.toString();
    }

    public void add(FlagControlGroup g) {
        flagControlGroups.add(g);
    }

    /**
     * Returns a new vector each time, so callers cannot add children through it; use add.
     */
    public Vector<FlagControlGroup> getFlagControlGroups() {
        Vector<FlagControlGroup> v = new Vector<FlagControlGroup>();
        if (null != flagControlGroups) {
            v.addAll(flagControlGroups);
        }
        return v;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
    
    public boolean getValue() {
        return this.value;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

}
