package com.fendalio.mc.cr;

import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Tracks the version of each plugin catalog file in the database and decides which catalog files
 * to load, according to the loading preference.
 */
public class PluginCatalogVersion implements PluginCatalogConstants {

    private static PluginCatalogVersion _instance = null;

    private Logger logger;

    private static final String VERSION = "plugin_catalog_version";

    private static final String NEWER = "newer";

    private static final String ALWAYS = "always";

    private static final String DIFFERENT = "different";

    /**
     * Lazy singleton with no synchronization, so two threads calling at once may each create an
     * instance.
     */
    public static PluginCatalogVersion getInstance() {
        if (null == _instance) {
            _instance = new PluginCatalogVersion();
        }
        return _instance;
    }

    /**
     * Create an instance
     */
    private PluginCatalogVersion() {
        this.logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Write out plugin catalog version
     */
    public void write(ArrayList<File> files) {
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

            // write the version number for each plugin catalog
            for (File f : files) {
                // The plugin id is the name up to the first dot, e.g. "1000-3.xml" gives "1000-3".
                // A name without a dot makes indexOf return -1, and substring throws, which aborts
                // the remaining files.
                String name = f.getName();
                int idx = name.indexOf(".");
                String pid = name.substring(0, idx);
                // form the version name, e.g., plugin_catalog_version_pid
                String verName = formVersion(pid);
                // form the version value
                String verVal = "";
                // parse the file to retrieve the version number
                ArrayList<File> lstFiles = new ArrayList<File>();
                lstFiles.add(f);
                Document doc = PluginCatalogStore.getDocument(lstFiles);
                Element root = doc.getDocumentElement();
                NamedNodeMap attrs = root.getAttributes();
                // retrieve the current version
                verVal = attrs.getNamedItem("version").getNodeValue();
                // write out the version number to the database if it
                // doesn't exist
                if (datatap.getCompatibilityVersion(verName).equals("0.0.0.0")) {
                    // The first write stores the version twice: once under the name that later
                    // writes update, and once under a "_init" copy that is never updated here.
                    datatap.insertCompatibility(verName, verVal);
                    // also store the initial version
                    datatap.insertCompatibility(verName + "_init", verVal);
                } else {
                    datatap.updateCompatibilityVersion(verName, verVal);
                }
            }
        } catch (Exception e) {
            // Any failure stops the loop, so files after the failing one keep their old stored
            // version.
            MCException.logException(e);
        }
    }

    /**
     * Determine if the specified file has a higher version number than that
     * stored in the system. If that is the case, we should load the specified
     * file.
     * 
     * @param f
     */
    private boolean isNewer(File f) {
        try {
            MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
            String name = f.getName();
            int idx = name.indexOf(".");
            String pid = name.substring(0, idx);
            String dbVer = dataTap.getCompatibilityVersion(formVersion(pid));

            // just load it if it doesn't exist in the system yet
            if (dbVer.equals("0.0.0.0")) {
                return true;
            }

            // current version number in the database
            Version dbVersion = new Version(dbVer);
            String fileVersion = "";

            // parsing the file to get the version number
            ArrayList<File> files = new ArrayList<File>();
            files.add(f);
            Document doc = PluginCatalogStore.getDocument(files);
            Element root = doc.getDocumentElement();
            NamedNodeMap attrs = root.getAttributes();
            fileVersion = attrs.getNamedItem("version").getNodeValue();
            Version xmlVersion = new Version(fileVersion);

            StringBuffer buf = new StringBuffer();
            buf.append("Plugin catalog version (").append(name).append(")")
                    .append(": ").append(fileVersion).append(" existing: ")
                    .append(dbVer);
            logger.fine(buf.toString());

            // load file
            if (xmlVersion.compareTo(dbVersion) > 0) {
                return true;
            } else if (xmlVersion.compareTo(dbVersion) < 0) {
                logger
                        .warning("The installed plugin catalog version is more recent than that indicated by the plugin catalog file.");
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        // Any exception, such as a missing "version" attribute, counts as "not newer", so the file
        // is skipped.
        return false;
    }

    /**
     * Determine if the specified file has a different version number than that
     * stored in the system. If that is the case, we should load the specified
     * file.
     * 
     * @param f
     */
    private boolean isDifferent(File f) {
        try {
            MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
            String name = f.getName();
            int idx = name.indexOf(".");
            String pid = name.substring(0, idx);
            String dbVer = dataTap.getCompatibilityVersion(formVersion(pid));

            // current version number in the database
            Version dbVersion = new Version(dbVer);
            String fileVersion = "";

            // parsing the file to get the version number
            try {
                ArrayList<File> files = new ArrayList<File>();
                files.add(f);
                Document doc = PluginCatalogStore.getDocument(files);
                Element root = doc.getDocumentElement();
                NamedNodeMap attrs = root.getAttributes();
                fileVersion = attrs.getNamedItem("version").getNodeValue();
            } catch (Exception e) {
                // Parsing failures are swallowed and fileVersion stays "", which parses to
                // 0.0.0-0. The file then loads only if the stored version is not also zero.
                MCException.logException(e);
            }

            Version xmlVersion = new Version(fileVersion);

            StringBuffer buf = new StringBuffer();
            buf.append("Plugin catalog version (").append(name).append(")")
                    .append(": ").append(fileVersion).append(" existing: ")
                    .append(dbVer);
            logger.fine(buf.toString());

            // load file
            return xmlVersion.compareTo(dbVersion) != 0;
        } catch (Exception e) {
            MCException.logException(e);
        }
        return false;
    }

    /**
     * Determine which plugin catalog files in the directory should be loaded,
     * depending on the catalog loading preference.
     */
    public ArrayList<File> getFilesToLoad(String catalogLoadingPref,
            String pluginDirectory) {
        // The preference is matched case-insensitively. An unknown value falls through and loads
        // nothing. A null value throws NullPointerException.
        if (catalogLoadingPref.equalsIgnoreCase(NEWER)) {
            ArrayList<File> filesToInclude = new ArrayList<File>();

            // retrieve the plugin files from the directory
            File dir = new File(pluginDirectory);
            PluginFileNameFilter filter = new PluginFileNameFilter();
            // listFiles returns null when the directory is missing or unreadable. Each branch
            // checks for this and returns an empty list.
            File[] lst = dir.listFiles(filter);

            if (null != lst) {
                // loop through each file to form the list
                for (int i = 0; i < lst.length; i++) {
                    File f = lst[i];
                    if (isNewer(f)) {
                        logger.fine("Plugin file has newer version: "
                                + f.getName());
                        filesToInclude.add(f);
                    }
                }
            }
            return filesToInclude;
        } else if (catalogLoadingPref.equalsIgnoreCase(ALWAYS)) {
            // retrieve the plugin files from the directory
            File dir = new File(pluginDirectory);
            PluginFileNameFilter filter = new PluginFileNameFilter();
            File[] lst = dir.listFiles(filter);

            if (null != lst) {
                return new ArrayList<File>(Arrays.asList(lst));
            }
            return new ArrayList<File>();
        } else if (catalogLoadingPref.equalsIgnoreCase(DIFFERENT)) {
            ArrayList<File> filesToInclude = new ArrayList<File>();

            // retrieve the plugin files from the directory
            File dir = new File(pluginDirectory);
            PluginFileNameFilter filter = new PluginFileNameFilter();
            File[] lst = dir.listFiles(filter);

            if (null != lst) {
                // loop through each file to form the list
                for (int i = 0; i < lst.length; i++) {
                    File f = lst[i];
                    if (isDifferent(f)) {
                        logger.fine("Plugin file has different version: "
                                + f.getName());
                        filesToInclude.add(f);
                    }
                }
            }
            return filesToInclude;
        }

        return new ArrayList<File>();
    }

    /**
     * Strips '.' and '-' from the version string and parses the rest as an
     * integer; returns 0 on failure.
     */
    public int convertVersion(String version) {
        try {
            String v = new String(version);
            String r = "";
            for (int i = 0; i < v.length(); i++) {
                if (v.charAt(i) != '.' && v.charAt(i) != '-') {
                    r = r + v.charAt(i);
                }
            }
            return Integer.parseInt(r);
        } catch (Exception e) {
            MCException.logException(e);
            return 0;
        }
    }

    /**
     * Forms the version name, e.g., plugin_catalog_version_pid
     */
    private String formVersion(String pid) {
        StringBuffer buf = new StringBuffer();
        buf.append(VERSION).append("_").append(pid);
        return buf.toString();
    }

    /**
     * Define a plugin catalog version
     */
    public class Version implements Comparable<Version> {
        protected final static String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)[\\.-](\\d+)";

        protected Pattern pattern = null;
        protected Pattern oldPattern = null;
        protected int major = 0;
        protected int minor = 0;
        protected int patch = 0;
        protected int revision = 0;
        protected boolean matches = false;

        /**
         * Defines a plugin catalog version
         * 
         * @param versionString
         */
        public Version(String versionString) {
            // Create search string
            pattern = Pattern.compile(versionPattern);

            // regex
            Matcher m = pattern.matcher(versionString);

            // check for match
            if (m.matches()) {
                // Get values
                major = Integer.parseInt(m.group(1));
                minor = Integer.parseInt(m.group(2));
                patch = Integer.parseInt(m.group(3));
                revision = Integer.parseInt(m.group(4));

                matches = true;
            }
        }

        /**
         * Compare the version to another version
         * 
         * @param compare
         *            to compare to
         * @return -1,0,+1 if less than, equal to, or greater than param
         */
        public int compareTo(Version compare) {
            // compare major
            if (major < compare.major)
                return (-1);
            if (major == compare.major) {
                // compare minor
                if (minor < compare.minor)
                    return (-1);
                if (minor == compare.minor) {
                    // compare patch
                    if (patch < compare.patch)
                        return (-1);
                    if (patch == compare.patch) {
                        // compare revision
                        if (revision < compare.revision)
                            return (-1);
                        if (revision == compare.revision)
                            return (0);
                        else
                            return (1);
                    } else
                        return (1);
                } else
                    return (1);
            } else
                return (1);
        }

        public boolean matches() {
            return matches;
        }
    }
}
