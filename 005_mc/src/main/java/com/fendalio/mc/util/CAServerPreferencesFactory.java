package com.fendalio.mc.util;

import java.io.File;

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

        // Versions are compared by number, as MCServerPreferencesFactory does. When the template is newer,
        // stored attributes are carried into it and its root is used; otherwise the stored prefs
        // root is used.
        if(new MCPreferencesVersion(templateVersion).compareTo(prefsVersion) > 0)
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
}
