/*
 * Preferences factory that finds an mds.xml template and an installed preferences file and passes
 * both to the inherited init(String, String). The no-argument init searches fixed locations in
 * order, while the two-argument constructor skips the search and uses the files it is given.
 */
package com.fendalio.mc.util;

import java.io.File;

public class MDSPreferencesFactory extends MCPreferencesFactory
{
  protected static final String PREFS_PATH = "var/mds/server_data/prefs";
  protected static final String FULL_PREFS_PATH = "/usr/local/fendalio/var/mds/server_data/prefs";
  protected static final String SYS_FILENAME = "mds.xml";

  private static final String SYS_TEMPLATE = "mds.xml";

  public MDSPreferencesFactory()
  {
    super();
  }


  public MDSPreferencesFactory(String defaultFile, String installedFile)
  {
    init(defaultFile, installedFile);
  }


  protected void init()
  {
    // The template is looked up relative to the working directory first, then under a fixed
    // absolute lib directory; if neither exists, an IllegalArgumentException is thrown.
    String templateFile = "lib" + File.separator + SYS_TEMPLATE;
    if( !fileExists(templateFile) )
    {
      templateFile = "/usr/local/fendalio/lib" + File.separator + SYS_TEMPLATE;
      if( !fileExists(templateFile) )
      {
        throw new IllegalArgumentException( "Unable to locate template file." );
      }
    }

    // The search order is the installedFile system property, then mds.xml under the systemRoot
    // property, then the fixed full path, which is used without checking that it exists.
    String prefsFile = System.getProperty( "java.util.prefs.installedFile" );
    if( !fileExists(prefsFile) )
    {
      String systemRoot = System.getProperty( "java.util.prefs.systemRoot" );
      prefsFile = systemRoot + File.separator + SYS_FILENAME;
      if( !fileExists(prefsFile) )
      {
        prefsFile = FULL_PREFS_PATH + File.separator + SYS_FILENAME;
      }
    }

    init( templateFile, prefsFile );
  }
}
