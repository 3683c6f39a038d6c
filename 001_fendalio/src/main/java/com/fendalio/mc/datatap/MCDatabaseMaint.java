package com.fendalio.mc.datatap;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.MCDbVersion;
import com.fendalio.mc.util.MCSVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upgrades the database schema by running versioned SQL scripts through dbmaint, dropping and
 * recreating views and saving then restoring access grants around the upgrade.
 */
public class MCDatabaseMaint {
    protected String baseDir = null;
    protected String dbmaint = null;
    protected String dbmaintParams = null;
    protected Logger log = Logger.getLogger(this.getClass().getName());
    protected String startsWith = null;
    protected String databaseName;
    protected String databasePort;
    protected Preferences _prefs = null;

    // Optional schema marker / version scripts
    protected String dbSetMarkerScript = null;
    protected String dbSetVersionScript = null;
    protected boolean dbUseExtScript = true;

    public MCDatabaseMaint() {
        this(null);
    }

    public MCDatabaseMaint(Preferences prefs) {
        if (prefs == null) {
            _prefs = Preferences.systemRoot();
        } else {
            _prefs = prefs;
        }

        Preferences asnPrefs = _prefs.node("com/fendalio/asn/module/datastore");

        // MCSVar resolves the base directory
        MCSVar.setPreferences(_prefs);
        baseDir = MCSVar.getBaseDir();

        startsWith = asnPrefs.get("upgrade_script_startswith", "");
        // Both parts default to empty, so a missing dbmaint_path leaves only the base directory as
        // the command.
        dbmaint = baseDir + asnPrefs.get("dbmaint_path", "");
        dbmaintParams = asnPrefs.get("dbmaint_params", "");
        databaseName = asnPrefs.get("database_name", "");
        databasePort = asnPrefs.get("database_port", "");

        // Configurable schema marker support
        dbSetMarkerScript = asnPrefs.get("db_set_marker", "");
        dbSetVersionScript = asnPrefs.get("db_set_version", "");
        // Marker and version wrapping runs when either script is configured; if only one is set,
        // the other path becomes sqlPath alone.
        if (dbSetMarkerScript.isEmpty() && dbSetVersionScript.isEmpty()) {
            dbUseExtScript = false;
        }
    }

    public String runDatabaseScript(String script, boolean errorDetect) throws Exception {
        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        String command = dbmaint + " --script=" + script + " " + dbmaintParams;

        log.fine("Running: " + command);
        // 86400000 ms = 24 h; a hung script blocks the upgrade for up to a day.
        CommandResults cr = ec.exec(command, 86400000); // Wait one day
        if (cr.getStderr() != null && cr.getStderr().length() > 0) {
            // Print script errors in any case
            log.fine("Script error:\n" + cr.getStderr());
        }
        log.fine("Script output:\n" + cr.getStdout());

        // Scan stderr for lines containing ERROR
        boolean errorFound = false;
        if (errorDetect == true) {
            // Only lines containing the exact uppercase text ERROR count; a non-zero exit code
            // alone never causes an exception.
            String[] errors = cr.getStderr().split("\n");
            for (int i = 0;i < errors.length;i++) {
                if (errors[i].indexOf("ERROR") >= 0) {
                    if (errorFound == false) {
                        System.err.println("Errors running database script:");
                        errorFound = true;
                    }
                    System.err.println(errors[i]);
                }
            }
        }
        if (errorFound) {
            throw new Exception("Errors encountered running database script.");
        }

        // Return script output
        return cr.getStdout();
    }

    // Runs a script directly as [script params] instead of through dbmaint.
    public String runDatabaseScriptWithParams(String script, String params,
            boolean errorDetect) throws Exception {
        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        String command = script + " " + params;

        log.fine("Running: " + command);
        CommandResults cr = ec.exec(command, 86400000); // Wait one day
        log.fine("Script output:\n" + cr.getStdout());

        // Scan stderr for lines containing ERROR
        boolean errorFound = false;
        if (errorDetect == true) {
            String[] errors = cr.getStderr().split("\n");
            for (int i = 0;i < errors.length;i++) {
                if (errors[i].indexOf("ERROR") >= 0) {
                    if (errorFound == false) {
                        System.err.println("Errors running database script:");
                        errorFound = true;
                    }
                    System.err.println(errors[i]);
                }
            }
        }
        if (errorFound) {
            throw new Exception("Errors encountered running database script.");
        }

        // Return script output
        return cr.getStdout();
    }

    // Run database upgrade scripts to bring the database to the latest version.
    public void runDatabaseUpgrade(MCDbCompatibilityVersion dbVersion) throws Exception {
        // Get the database's current version
        String curDbVersion = dbVersion.getSchemaVersion();
        String curViewVersion = dbVersion.getSchemaViewsVersion();

        // Get the new version
        Preferences prefs = _prefs.node("com/fendalio/mc/compatibility");
        String newDbVersion = prefs.get("db_schema_version", "");
        String newViewVersion = prefs.get("db_views_schema_version", "");

        // Get the oldest version we can upgrade from
        prefs = _prefs.node("com/fendalio/asn/module/datastore");
        String requiredDbVersion = prefs.get("db_schema_version_required_for_update", "");

        // Check if update is needed
        if (curDbVersion.equals(newDbVersion) && curViewVersion.equals(newViewVersion)) {
            // No update needed
            log.fine("No upgrade needed.");
        } else {
            // We need to update the schema
            log.fine("Upgrading database schema from version " + curDbVersion +
                     " to version " + newDbVersion);
            log.fine("Upgrading database views schema from version " + curViewVersion +
                     " to version " + newViewVersion);

            // Save db access privileges
            String dbGrantPrivileges = saveAccessPrivileges();

            // Drop the views
            dropViews();

            // Upgrade the tables, indexes, etc. - throw an exception if upgrade fails
            if (curDbVersion.equals(newDbVersion) == false)
                upgradeDB(curDbVersion, newDbVersion, requiredDbVersion, dbVersion);

            // Rebuild the database views
            recreateViews();

            // regrant priveleges. Script errors are ignored
            regrantPriveledges(dbGrantPrivileges);
        }
    }

    protected void upgradeDB(String curDbVersion, String newDbVersion, String requiredDbVersion,
            MCDbCompatibilityVersion dbVersion) throws Exception {
        // Check that the current version is not too old to upgrade to the new version
        if (new MCDbVersion(requiredDbVersion).compareTo(curDbVersion) > 0) {
            throw new Exception("Current database schema version " + curDbVersion +
                                " is less than required version " + requiredDbVersion +
                                ".  Your old administrator server software is too old to upgrade" +
                                " to the new version you have installed.  Please contact support" +
                                " support for assistance.");
        }

        // Run all the scripts between the current version and the target version
        String sqlPath = MCSVar.getUpgradeDir();
        log.fine("sqlPath = " + sqlPath);
        File sqlPathFile = new File(sqlPath);
        if (sqlPathFile.isDirectory() == false) {
            log.fine(sqlPath + " is not a valid directory.");
            throw new Exception("Error locating database upgrade scripts.");
        }

        // Build a list of scripts to run, order them from lowest to highest version
        String[] upgradeScripts =
            sqlPathFile.list(new DBUpgradeFileFilter(curDbVersion, newDbVersion));
        TreeSet<DBUpgradeScript> scriptsSet = new TreeSet<DBUpgradeScript>();
        for (int i=0;  i < upgradeScripts.length;  i++) {
            scriptsSet.add(new DBUpgradeScript(upgradeScripts[i]));
        }

        // Run the scripts found
        for (DBUpgradeScript script : scriptsSet) {
            // When marker scripts are configured, each upgrade script is wrapped:
            // 1) run the marker script with a _start suffix
            // 2) run the upgrade script
            // 3) run the marker script with an _end suffix
            // 4) run the version script with the script's version
            if (dbUseExtScript) {
                System.out.println(runDatabaseScriptWithParams(sqlPath + dbSetMarkerScript,
                                                               script.getName()  + "_start", false));
            }

            // Only the upgrade script itself has error detection on; a failure here stops the loop
            // before the end marker and version are written, leaving the _start marker as the last
            // record.
            System.out.println(runDatabaseScript(sqlPath + script.getName(), true));

            if (dbUseExtScript) {
                System.out.println(runDatabaseScriptWithParams(sqlPath + dbSetMarkerScript,
                                                               script.getName() + "_end", false));
                // Records the four-part version; the patch number is not part of it.
                System.out.println(runDatabaseScriptWithParams(sqlPath + dbSetVersionScript,
                                                               script.getVersion(), false));
            }
        }

        // Verify the version of the database
        String updatedDbVersion = dbVersion.getSchemaVersion();

        if (updatedDbVersion.equals(newDbVersion) == false) {
            throw new Exception("Updated database schema version " + updatedDbVersion +
                                " does not equal required version " + newDbVersion +
                                ".  Please contact Fendalio support for assistance.");
        }
    }

    protected void dropViews() throws Exception {
        String dbdropviews = null;

        // Get the dropviews script name
        try {
            Preferences prefs = _prefs.node("com/fendalio/asn/module/datastore");
            dbdropviews = prefs.get("dbdropviewsPath", "");
        }
        catch (Exception e) {
            /* Ignore */
        }

        // Drop the views
        if (dbdropviews != null && dbdropviews.length() > 0) {
            System.out.println("Dropping database views....");
            // Paths from preferences are appended to baseDir, so they are expected to be relative
            // to it.
            runDatabaseScript(baseDir + dbdropviews, false); // Ignore errors
        }
    }

    protected void recreateViews() throws Exception {
        String dbviews = null;

        // Get the views script name
        try {
            Preferences prefs = _prefs.node("com/fendalio/asn/module/datastore");
            dbviews = prefs.get("dbviewsPath", "");
        }
        catch (Exception e) {
            /* Ignore */
        }

        if (dbviews != null && dbviews.length() > 0) {
            System.out.println("Creating database views....");
            System.out.println(runDatabaseScript(baseDir + dbviews, false)); // Ignore errors
        }
    }

    protected void regrantPriveledges(String dbGrantPrivileges) throws Exception {
        String dbgrant = null;

        // Get the grants script name
        try {
            Preferences prefs = _prefs.node("com/fendalio/asn/module/datastore");
            dbgrant = prefs.get("dbgrantPath", "");
        } catch (Exception e) {
            /* Ignore */
        }

        // Run the grants script
        if (dbgrant != null && dbgrant.length() > 0) {
            System.out.println(runDatabaseScript(baseDir + dbgrant, false)); // Ignore errors
        }

        // regrant the priveledges that were saved during the upgrade.
        if (dbGrantPrivileges != null)
            System.out.println(runDatabaseScript(dbGrantPrivileges, false));
    }

    protected String saveAccessPrivileges() throws Exception {
        Preferences prefs = _prefs.node("com/fendalio/asn/module/datastore");
        String savePGPrivileges = baseDir +
            prefs.get("savePGPrivilegesPath", "")+ " "+
            databasePort  + " "+
            databaseName;

        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        // Output file for the saved grants
        String dbGrantPrivileges = MCSVar.getDataDir() + "dbGrantPrivileges.sql";

        // Run the save-privileges script, writing its output to the file
        log.fine("dbGrantPrivileges: " + dbGrantPrivileges);
        FileOutputStream fos;
        File outFile  = new File(dbGrantPrivileges);
        // Any file from a previous run is removed so the output holds only this run's grants.
        if (outFile.exists()) {
            outFile.delete();
        }
        outFile.createNewFile();
        fos = new FileOutputStream(outFile);
        log.fine("Running: " + savePGPrivileges);

        // 7200000 ms = 2 h. Standard output goes to the file; a non-zero rc is only logged, so a
        // failed save still returns the path.
        CommandResults cr = ec.exec(savePGPrivileges, 7200000, fos, false);
        // Not closed if exec throws.
        fos.close();
        if (cr.getRc() != 0)
            log.fine("rc = " + cr.getRc());
        if (cr.getStderr() != null && cr.getStderr().length() > 0) {
            // Print script errors in any case
            log.fine("Script error:\n" + cr.getStderr());
        }

        return dbGrantPrivileges;
    }

    // Accepts versions that are greater than the start version and less than or
    // equal to the end version.
    public class DBUpgradeFileFilter implements FilenameFilter {
        DBUpgradeScript startVersion;
        DBUpgradeScript endVersion;

        public DBUpgradeFileFilter(String startVersion, String endVersion) {
            this.startVersion = new DBUpgradeScript(startsWith + startVersion + ".sql");
            this.endVersion = new DBUpgradeScript(startsWith + endVersion + ".sql");
        }

        @Override
        public boolean accept(File dir, String name) {
            DBUpgradeScript script = new DBUpgradeScript(name);
            if (!script.matches())
                return false;

            // Check if we have a version between the start & end versions
            if (script.compareTo(startVersion) > 0 &&
                script.compareTo(endVersion) <= 0)
                return true;

            return false;
        }
    }


    // Parse and compare SQL upgrade scripts based on their version numbers
    public class DBUpgradeScript implements Comparable<DBUpgradeScript> {
        protected static final String endsWith = "sql|pl";
        /**
         * Four dot-separated numbers with an optional fifth patch number; x.y.z.w. with an empty
         * fifth part still matches, leaving patch 0.
         */
        protected static final String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)\\.?(\\d*)";

        protected Pattern pattern = null;
        protected Pattern oldPattern = null;
        protected String name;
        protected int major = 0;
        protected int minor = 0;
        protected int release = 0;
        protected int build = 0;
        protected int patch = 0;
        protected boolean matches = false;
        protected String version;

        public DBUpgradeScript(String name) {
            this.name = name;

            // startsWith is inserted into the regex unescaped, so any regex metacharacters in it
            // act as pattern syntax.
            pattern = Pattern.compile(startsWith + versionPattern + "\\.("+ endsWith + ")");

            Matcher m = pattern.matcher(name);
            if (m.matches()) {
                // Integer.parseInt throws on digit runs beyond int range, failing the constructor
                // and thereby the file listing.
                major = Integer.parseInt(m.group(1));
                minor = Integer.parseInt(m.group(2));
                release = Integer.parseInt(m.group(3));
                build = Integer.parseInt(m.group(4));
                if (m.group(5) != null && m.group(5).length() > 0) {
                    patch = Integer.parseInt(m.group(5));
                }
                matches = true;
            }

            // Four-part version of this script, recorded after it runs
            version = major + "." + minor + "." + release + "." + build;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Compares major, minor, release, build, then patch; names that did not match compare as
         * all zeros.
         */
        @Override
        public int compareTo(DBUpgradeScript compare) {
            if (major < compare.major)
                return -1;
            else if (major == compare.major) {
                if (minor < compare.minor)
                    return -1;
                else if (minor == compare.minor) {
                    if (release < compare.release)
                        return -1;
                    else if (release == compare.release) {
                        if (build < compare.build)
                            return -1;
                        else if (build == compare.build) {
                            if (patch < compare.patch)
                                return -1;
                            else if (patch == compare.patch)
                                return 0;
                            else
                                return 1;
                        } else
                            return 1;
                    } else
                        return 1;
                } else
                    return 1;
            } else
                return 1;
        }

        public boolean matches() {
            return matches;
        }

        public String getName() {
            return name;
        }

    }
}
