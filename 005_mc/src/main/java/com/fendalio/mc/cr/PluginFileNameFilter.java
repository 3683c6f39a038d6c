package com.fendalio.mc.cr;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * Class PluginFileNameFilter
 * 
 * This class filters files for xml plug-in files.
 * 
 ******************************************************************************/
public class PluginFileNameFilter implements FilenameFilter {
    /**
     * Requires a non-blank prefix, a hyphen, then digits before ".xml", e.g. "abc-1000.xml".
     * Matching is case-sensitive, so ".XML" is rejected.
     */
    private static Pattern pluginFileNamePattern = Pattern.compile("\\S+-[0-9]+\\.xml");

    /**
     * accept method performs actual file filtering. Only regular files whose
     * names have the form "name-number.xml" are accepted.
     * 
     * @param theDirectory
     * @param theName
     * @return true if match to pattern
     */
    public boolean accept(File theDirectory, String theName) {
        File file = new File(theDirectory, theName);
        // Directories and other non-regular entries are rejected before the name is tested.
        if (!file.isFile()) {
            return false;
        }

        try {
            String curName = file.getName();
            Matcher m = pluginFileNamePattern.matcher(curName);
            return (m.matches());
        } catch (Exception e) {
            return false;
        }
    }
}
