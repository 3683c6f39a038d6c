package com.fendalio.mc.util;

import java.io.File;
import java.math.BigInteger;

import org.w3c.dom.Element;

public class CAServerPreferencesFactory extends MCPreferencesFactory {

    protected final static String PREFS_PATH = "var/em/server_data/prefs";
    protected final static String SYS_FILENAME = "emserver.xml"; 
    
    private static final String SYS_TEMPLATE = "emserver.xml";
    
    public CAServerPreferencesFactory() {
        
    }
    
    public CAServerPreferencesFactory(String defaultFile, String installedFile) {
        init(defaultFile, installedFile);
    }
    
    @Override
    protected void init(String sysTemplateFile, String sysPrefsFile)
    {
        sysRoot = loadMCPreferences(sysTemplateFile, sysPrefsFile);
        userRoot = new MCPreferences("");
    }

    /**
     * The template is looked for under ./lib, then under /usr/local/fendalio/lib, and it must exist.
     * The prefs file is taken from the installedFile property, then from systemRoot, then from the
     * relative default path.
     */
    protected void init()
    {
        String templateFile = "lib" + File.separator + SYS_FILENAME;
        if(!fileExists(templateFile))
        {
            templateFile = "/usr/local/fendalio/lib" + File.separator + SYS_TEMPLATE;
            if(!fileExists(templateFile))
                throw new IllegalArgumentException("Unable to locate template file.");
        }

        String prefsFile = System.getProperty("java.util.prefs.installedFile");
        if(!fileExists(prefsFile))
        {
            String systemRoot = System.getProperty("java.util.prefs.systemRoot");
            prefsFile = systemRoot + File.separator + SYS_FILENAME;
            if(!fileExists(prefsFile))
                     prefsFile = PREFS_PATH + File.separator + SYS_FILENAME;
        }

        init(templateFile, prefsFile);
    }
    
    protected MCPreferences loadMCPreferences(String templateFile, String prefsFile)
    {
        Element templateElement = getDocRoot(templateFile);
        String templateVersion = getFileVersion(templateElement);

        Element prefsElement = null;
        String prefsVersion = null;

        File f = new File(prefsFile);
        if(f.exists())
        {
            prefsElement = getDocRoot(prefsFile);
            prefsVersion = getFileVersion(prefsElement);
        } else
        {
            prefsElement = templateElement;
            prefsVersion = templateVersion;
        }

        // Versions are compared segment by segment, numerically where both are digits. When the template is newer,
        // stored attributes are carried into it and its root is used; otherwise the stored prefs
        // root is used.
        if(compareVersions(templateVersion, prefsVersion) > 0)
        {
            templateElement = saveAttributesToTemplate(templateFile, templateElement, prefsElement);
            Element root = (Element) templateElement.getElementsByTagName("root").item(0);
            return new MCPreferences("", root, prefsFile, templateVersion,prefsVersion, templateElement, prefsElement);
        } 
        else
        {
            Element root = (Element) prefsElement.getElementsByTagName("root").item(0);
            return new MCPreferences("", root, prefsFile, templateVersion,prefsVersion, templateElement, prefsElement);
        }
    }

    private static int compareVersions(String a, String b)
    {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for(int i = 0; i < Math.min(x.length, y.length); i++)
        {
            int c = (x[i].matches("\\d+") && y[i].matches("\\d+"))
                ? new BigInteger(x[i]).compareTo(new BigInteger(y[i]))
                : x[i].compareTo(y[i]);
            if(c != 0)
                return c;
        }
        return Integer.compare(x.length, y.length);
    }
}
