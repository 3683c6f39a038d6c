package com.fendalio.mc.gui.console;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds the option flags of one command, keyed by plugin description, flag name, flag id and
 * command. The sorted map makes getOptions return flags in key order.
 */
public class CommandBean {

    /** Stores SnapFlag objects */
    protected Map<String, SnapFlag> m =  Collections
            .synchronizedMap(new TreeMap<String, SnapFlag>());

    /** task specific variable */
    protected String restoreType;

    /**
     * Flags taken out through removeFlag, under the same keys as m. reset() leaves this map alone;
     * only clearFlags() empties it.
     */
    protected Map<String, SnapFlag> removedOptions = Collections
            .synchronizedMap(new TreeMap<String, SnapFlag>());

    /** Holds the executing command */
    private FlagCommandEnum command;

    public CommandBean(FlagCommandEnum e) {
        command = e;
    }

    /**
     * Clears the current flags and restore type but keeps the removed options.
     */
    protected void reset() {
        m.clear();
        restoreType = null;
    }

    /**
     * Clear all flags from the collection.
     */
    public void clearFlags() {
        m.clear();
        removedOptions.clear();
    }

    /**
     * Add a flag, set its type and value.
     */
    public void addFlag(String flag, String type, String value,
            int pluginNumber, String flagid,
            String defaultValue, int alternatePID, String command) {

        // A null or empty command falls back to the command this bean was built with.
        if ((command == null) || command.isEmpty()) {
            command = this.command.toString();
        }
        SnapFlag sflag = new SnapFlag(pluginNumber, type,
                flag, value, flagid, defaultValue, alternatePID, command);

        addFlag(sflag);
    }

    /**
     * Add a flag
     */
    public void addFlag(SnapFlag flag) {
        // The key uses the flag's own command, so adding a flag whose key is already present
        // replaces the earlier flag.
        String key = getKey(flag.getFlagID(), flag.getPluginNumber(),
                flag.name, flag.getCommand());
        m.put(key, flag);
    }

    /**
     * Removes an option from the bean and adds it to a list of removed options.
     * @param flag - The option to be removed.
     * @param command - For which command the option has been removed
     */
    public void removeFlag(SnapFlag flag, FlagCommandEnum command) {
        // The key uses the command passed in, not the flag's, so an entry is removed only if it
        // was added under that command. The flag is recorded as removed either way.
        String key = getKey(flag.getFlagID(), flag.getPluginNumber(),
                flag.name, command);
        m.remove(key);
        removedOptions.put(key, flag);
    }


    /**
     * Formulate the sort and hash key for the local collection.
     */
    private static String getKey(String flagid, int pluginNumber,
            String flagName, FlagCommandEnum command) {
        String sflagid = flagid;
        String splugin;

        // Only an Error is caught here, and it yields a fixed description. Flags of such plugins
        // then share the same key prefix.
        try {
            splugin = PluginCatalogUtils.getDescription(pluginNumber);
        } catch (Error e) {
            splugin = "Unknown Description";
        }

        StringBuffer buf = new StringBuffer();
        buf.append(splugin);
        buf.append(".");
        buf.append(flagName);
        buf.append(".");

        // flagid must not be null. Id "99999" gets a "z" prefix so it sorts after the other ids
        // under the same name, e.g. "Desc.name.z99999.cmd".
        if (flagid.equals("99999")) {
            buf.append("z"); // nothing beginning with this character
            buf.append(sflagid);
        }
        else {
            buf.append(sflagid);
        }
        buf.append(".");
        // A null command is appended as "null".
        buf.append(command);
        return buf.toString();
    }

    /**
     * Does this bean have dynamic options.
     */
    public boolean hasDynamicOptions() {
        // True once at least one flag has been added.
        return ((null != m) && (m.size() > 0));
    }

    /**
     * Get a vector of dynamic options.
     */
    public Vector<SnapFlag> getOptions() {
        // A copy in key order, so changing the returned Vector does not change the bean.
        Collection<SnapFlag> c = m.values();
        return new Vector<SnapFlag>(c);
    }


    /**
     * Compare to SnapFlags to allow for display order sorting
     */
    public static class SnapFlagComparator implements Comparator {

        /**
         * Orders flags by plugin description first, using the same key as the map. Objects other
         * than SnapFlag throw ClassCastException.
         */
        @Override
        public int compare(Object o1, Object o2) {
            SnapFlag ni1 = (SnapFlag) o1;
            SnapFlag ni2 = (SnapFlag) o2;

            String key1 = getSortKey(ni1.getFlagID(), ni1.getPluginNumber(),
                    ni1.name, true, ni1.getCommand());
            String key2 = getSortKey(ni2.getFlagID(), ni2.getPluginNumber(),
                    ni2.name, true, ni2.getCommand());

            return key1.compareTo(key2);
        }

    };


    /**
     * Formulate the sort key for the local collection.
     */
    private static String getSortKey(String flagid, int pluginNumber,
            String flagName, boolean byPlugin,
            FlagCommandEnum command) {

        // This call sits outside any try, so an Error from it propagates here, unlike in getKey.
        String descr = PluginCatalogUtils.getDescription(pluginNumber);

        if (byPlugin) {
            return getKey(flagid, pluginNumber, flagName, command);
        }
        else {
            // Name-first key with no separator between description and id and no command, e.g.
            // "x.Foo12". Flags that differ only by command compare equal.
            String sflagid = flagid;
            StringBuffer buf = new StringBuffer();
            buf.append(flagName);
            buf.append(".");
            buf.append(descr);

            if (flagid.equals("99999")) {
                buf.append("z"); // nothing beginning with this character
                buf.append(sflagid);
            }
            else {
                buf.append(sflagid);
            }

            return buf.toString();
        }
    }



    /**
     * Compare two SnapFlags by name for sorting purposes.
     */
    public static class SnapFlagComparatorByName implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            SnapFlag ni1 = (SnapFlag) o1;
            SnapFlag ni2 = (SnapFlag) o2;

            // Orders by flag name first, then plugin description.
            String key1 = getSortKey(ni1.getFlagID(), ni1.getPluginNumber(),
                    ni1.name, false, ni1.getCommand());
            String key2 = getSortKey(ni2.getFlagID(), ni2.getPluginNumber(),
                    ni2.name, false, ni2.getCommand());

            return key1.compareTo(key2);
        }

    };


    public void setRestoreType(String value) {
        restoreType = value;
    }


    public String getRestoreType() {
        return restoreType;
    }

    /**
     * A copy of the removed flags, in key order.
     */
    public Vector<SnapFlag> getRemovedOptions() {
        Collection<SnapFlag> c = removedOptions.values();
        return new Vector<SnapFlag>(c);
    }

    /**
     * Returns only the flags that belong to a browse command.
     */
    public Vector<SnapFlag> getBrowseFlags() {
        // Filters the current flags only, keeping key order.
        Vector<SnapFlag> browseFlags = new Vector<SnapFlag>();
        for (SnapFlag flag : m.values()) {
            if (flag.isBrowseCommand()) {
                browseFlags.add(flag);
            }
        }
        return browseFlags;
    }
}
