/*
 * Static helpers for the console's plugin catalog, backed by lazily filled caches fetched through
 * Proxy.getClientInstance(). getPluginKinds loads the registered plugin versions once, keeps the
 * highest-version PluginKind per plugin number sorted by description, and most lookups here scan
 * that list. Default snapset targets and flag tool tips are cached too, and reset clears the
 * version and target caches and reloads them at once. Other methods match a snapup build's
 * restorable plugin numbers against a client's plugins and fill a restore combo box from them.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.PluginVersion;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.gui.console.monitor.FilterConstants;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComboBox;

public class PluginCatalogUtils implements FilterConstants {

    /**
     * Plugin number to its versions keyed by version string; null until getPluginKinds loads it.
     */
    private static Hashtable<Integer, LinkedHashMap<String, PluginVersion>> pluginVersions = null;
    private static Vector<PluginKind> pluginKindsForHighestVersion = new Vector<PluginKind>();
    private static Vector<SnapTarget> defaultSnapsetTargets = null;

    /**
     * Walks the build's canRestore numbers in order and, for each, adds the first client plugin
     * with that number, so the result follows canRestore order with at most one entry per number.
     * A missing build gives an empty list, and on an exception the error is logged and whatever
     * was collected so far is returned.
     */
    public static Vector<PluginInfo> getValidClientPluginsForRestore(Integer snapupPIDNumber, Vector vClientPlugins) {
        Vector<PluginInfo> vRet = new Vector<PluginInfo>();

        try {
            PluginBuild snapupBuild = Proxy.getClientInstance().getPluginBuild(snapupPIDNumber);
            if (null != snapupBuild) {
                Vector canRestores = snapupBuild.getCanRestore();
                Iterator itRestores = canRestores.iterator();
                while (itRestores.hasNext()) {
                    Integer restorePidNumber = (Integer) itRestores.next();
                    Iterator itClientPlugins = vClientPlugins.iterator();
                    while (itClientPlugins.hasNext()) {
                        PluginInfo info = (PluginInfo) itClientPlugins.next();
                        if (info.getPIDNumber().equals(restorePidNumber)) {
                            vRet.add(info);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return vRet;
    }

    public static String getDescription(int pluginNumber) {
        return PluginCatalogUtils.getDescription(new Integer(pluginNumber));
    }

    /**
     * Passes null and "All Plugins" through unchanged; any other text must parse as an integer, or
     * Integer.valueOf throws.
     */
    public static String getDescription(String pidNumber) {
        if (null != pidNumber && !pidNumber.equals("All Plugins")) {
            return PluginCatalogUtils.getDescription(Integer.valueOf(pidNumber));
        }
        return pidNumber;
    }

    /**
     * Falls back to the number's own text, e.g. an unknown 42 gives "42".
     */
    public static String getDescription(Integer pidNumber) {
        String s = pidNumber.toString();
        Vector<PluginKind> v = PluginCatalogUtils.getPluginKinds();
        Iterator it = v.iterator();
        while (it.hasNext()) {
            PluginKind pk = (PluginKind) it.next();
            if (pk.getPIDNumber().equals(pidNumber)) {
                return pk.getDescription();
            }
        }
        return s;
    }

    /**
     * Synchronized so only one caller fills the cache. For each plugin number the last entry in
     * the version map's iteration order is taken as the highest version. Callers get a copy, so
     * changing it leaves the cache alone, and if the fetch throws, pluginVersions stays null and
     * the next call tries again.
     */
    public static synchronized Vector<PluginKind> getPluginKinds() {
        try {
            if (null == PluginCatalogUtils.pluginVersions) {
                PluginCatalogUtils.pluginVersions = Proxy.getClientInstance().getRegisteredPluginVersionsNoAgents();
                for (Integer i : pluginVersions.keySet()) {
                    ArrayList<PluginVersion> alVersions = new ArrayList<PluginVersion>(pluginVersions.get(i).values());
                    String lastKey = alVersions.get(alVersions.size() - 1).getVersion();
                    PluginKind pk = pluginVersions.get(i).get(lastKey);
                    pluginKindsForHighestVersion.add(pk);
                }
                Collections.sort(pluginKindsForHighestVersion, PluginCatalogUtils.pluginComparatorByName);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return new Vector<PluginKind>(PluginCatalogUtils.pluginKindsForHighestVersion);
    }

    public static PluginKind getPluginKind(Integer pluginNumber) {
        Vector<PluginKind> v = getPluginKinds();
        Iterator it = v.iterator();
        while (it.hasNext()) {
            PluginKind pk = (PluginKind) it.next();
            if (pk.getPIDNumber().equals(pluginNumber)) {
                return pk;
            }
        }
        return null;
    }

    /**
     * Calls getPluginKinds only to make sure the version map is loaded; an unknown plugin number
     * makes the outer lookup null so the chained get throws NullPointerException, while an unknown
     * version returns null.
     */
    public static PluginKind getPluginKind(Integer pluginNumber, String pluginVersion) {
        PluginCatalogUtils.getPluginKinds();
        return PluginCatalogUtils.pluginVersions.get(pluginNumber).get(pluginVersion);
    }

    /**
     * Built once from the sorted kinds: each kind that supports all content and is included in new
     * datasets yields a target with content "ALL". Callers get a copy.
     */
    public static Vector<SnapTarget> getDefaultSnapsetTargets() {
        try {
            Vector<PluginKind> v = PluginCatalogUtils.getPluginKinds();
            if (null == PluginCatalogUtils.defaultSnapsetTargets) {
                PluginCatalogUtils.defaultSnapsetTargets = new Vector<SnapTarget>();
                Iterator it = v.iterator();
                while (it.hasNext()) {
                    PluginKind pk = (PluginKind) it.next();
                    if (pk.supportsAllContent() && pk.includeInNewDataset()) {
                        SnapTarget st = new SnapTarget(pk.getPIDNumber().intValue(), "ALL");
                        PluginCatalogUtils.defaultSnapsetTargets.add(st);
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return new Vector<SnapTarget>(PluginCatalogUtils.defaultSnapsetTargets);
    }

    /**
     * Gives the kind's content string, or an empty string for an unknown number.
     */
    public static String getAllContent(Integer pidNumber) {
        String s = "";
        Vector<PluginKind> v = getPluginKinds();
        Iterator it = v.iterator();
        while (it.hasNext()) {
            PluginKind pk = (PluginKind) it.next();
            if (pk.getPIDNumber().equals(pidNumber)) {
                return pk.getContent();
            }
        }
        return s;
    }

    /**
     * Appends one MCComboItem per client plugin to whatever cmbPIDs already holds, enabled only if
     * its number is restorable from the snapup build. Returns the PluginInfo of the selected item,
     * or null when the "No plug-in" placeholder is selected; every entry in the combo must be an
     * MCComboItem wrapping a PluginInfo.
     */
    public static PluginInfo updatePluginRestoreComboBox(Vector vClientPlugins, JComboBox cmbPIDs, Integer snapupPIDNumber) {
        Vector plugins = PluginCatalogUtils.getValidClientPluginsForRestore(snapupPIDNumber, vClientPlugins);

        MCComboItem NO_PLUGIN_ITEM = new MCComboItem(new String("No plug-in"), true);
        PluginInfo retPluginInfo = null;

        Iterator itClientPlugins = vClientPlugins.iterator();
        while (itClientPlugins.hasNext()) {
            PluginInfo info = (PluginInfo) itClientPlugins.next();
            boolean enabled = false;
            Iterator it = plugins.iterator();
            while (it.hasNext()) {
                PluginInfo rpi = (PluginInfo) it.next();
                if (rpi.getPIDNumber().equals(info.getPIDNumber())) {
                    enabled = true;
                }
            }
            MCComboItem item = new MCComboItem(info, enabled);
            cmbPIDs.addItem(item);
        }

        boolean selected = false;
        // walk through cmbPIDs to see if we can find the snapupPIDNumber, if yes, select that one
        if (cmbPIDs.getItemCount() > 0) {
            PluginInfo info = null;
            // First choice is an enabled item with the snapup build's own plugin number.
            for (int i = 0; i < cmbPIDs.getItemCount(); i++) {
                MCComboItem item = (MCComboItem) cmbPIDs.getItemAt(i);
                info = (PluginInfo) item.getObject();
                if (info.getPIDNumber().equals(snapupPIDNumber) && item.isEnabled()) {
                    cmbPIDs.setSelectedItem(item);
                    selected = true;
                    break;
                }
            }
            if (selected) {
                retPluginInfo = info;
            } else {
                selected = false;
                // With no break the last enabled item wins; e.g. disabled A, enabled B and enabled
                // C ends with C selected and returned.
                for (int i = 0; i < cmbPIDs.getItemCount(); i++) {
                    MCComboItem item = (MCComboItem) cmbPIDs.getItemAt(i);

                    if (item.isEnabled()) {
                        cmbPIDs.setSelectedItem(item);
                        retPluginInfo = (PluginInfo) item.getObject();
                        selected = true;
                    }
                }
                if (!selected) {
                    // No enabled item at all, so the placeholder goes first and is selected.
                    cmbPIDs.insertItemAt(NO_PLUGIN_ITEM, 0);
                    retPluginInfo = null;
                    cmbPIDs.setSelectedItem(NO_PLUGIN_ITEM);
                }
            }
        } else {
            cmbPIDs.insertItemAt(NO_PLUGIN_ITEM, 0);
            retPluginInfo = null;
            cmbPIDs.setSelectedItem(NO_PLUGIN_ITEM);
        }
        return retPluginInfo;
    }

    public static boolean isNDMPPlugin(Integer pluginNumber) {
        return PluginKind.isNDMPPlugin(pluginNumber);
    }

    public static boolean isWindowsVSSPlugin(Integer pluginNumber) {
        return PluginKind.isWindowsVssPlugin(pluginNumber.intValue());
    }

    /**
     * Plugin number to a map of flag id to tool tip, filled one entry per proxy lookup.
     */
    private static TreeMap<Integer, TreeMap> tmPluginFlagToolTips = new TreeMap<Integer, TreeMap>();

    /**
     * Id "99999" gives an empty string without any lookup. A null answer from the proxy is stored
     * but still reads as missing, so it is fetched again next time; on an exception nothing is
     * cached and an empty string is returned.
     */
    public static String getPluginFlagToolTip(int pluginNumber, String flagid) {
        try {
            // the filter flag id does not need to be processed.
            if (flagid.equals("99999")) {
                return "";
            }
            Integer pid = new Integer(pluginNumber);
            TreeMap<String, String> tm = PluginCatalogUtils.tmPluginFlagToolTips.get(pid);
            if (null == tm) {
                tm = new TreeMap<String, String>();
                PluginCatalogUtils.tmPluginFlagToolTips.put(pid, tm);
            }
            String tt = tm.get(flagid);
            if (null == tt) {
                tt = Proxy.getClientInstance().getPluginFlagToolTip(pluginNumber, flagid);
                tm.put(flagid, tt);
            }
            return tt;
        } catch (Exception e) {
            MCException.logException(e);
            return "";
        }
    }

    /**
     * Not cached; falls back to the flag id itself when the proxy call fails.
     */
    public static String getReplPluginFlagDescription(int pluginNumber, String flagid) {
        try {
            return Proxy.getClientInstance().getReplPluginFlagDescription(pluginNumber, flagid);
        } catch (Exception e) {
            MCException.logException(e);
            return flagid;
        }
    }

    public static boolean isExchangeDatabasePlugin(Integer pluginNumber) {
        final int PID_NUMBER_EXCHANGE_DB_OFFSET = 5;
        if (null == pluginNumber) {
            return false;
        }

        // Tests only the last three digits, e.g. 3005 % 1000 = 5 gives true, while 3015 gives 15
        // and false.
        return ((pluginNumber.intValue() % 1000) == PID_NUMBER_EXCHANGE_DB_OFFSET);
    }

    public static boolean isExchangeGLRPlugin(Integer pluginNumber) {
        return PluginKind.isExchangeGLRPlugin(pluginNumber.intValue());
    }

    public static boolean isSybasePlugin(Integer pluginNumber) {
        return PluginKind.isSybasePlugin(pluginNumber.intValue());
    }

    /**
     * The tool tip cache is left as it is. Kinds are reloaded before targets because the targets
     * are built from the kinds list.
     */
    public static void reset() {
        PluginCatalogUtils.pluginVersions = null;
        PluginCatalogUtils.pluginKindsForHighestVersion = new Vector<PluginKind>();
        PluginCatalogUtils.defaultSnapsetTargets = null;

        // force init
        getPluginKinds();
        getDefaultSnapsetTargets();
    }

    private static class PluginComparatorByName implements Comparator {
        public int compare(Object o1, Object o2) {
            PluginKind p1 = (PluginKind) o1;
            PluginKind p2 = (PluginKind) o2;
            // Plain String comparison, so the order is case-sensitive, with upper-case letters
            // before lower-case.
            return p1.getDescription().compareTo(p2.getDescription());
        }
    }

    /**
     * Declared last but assigned during class initialization, before any static method can run, so
     * getPluginKinds always finds it set.
     */
    private static PluginComparatorByName pluginComparatorByName = new PluginComparatorByName();
}
