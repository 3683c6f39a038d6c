/*
 * Supplies branding strings from a properties table that is loaded on the first contains or
 * getString call. loadProperties reads a defaults resource and then an override resource from lib/
 * into the same Properties, so override entries replace defaults that have the same key. getString
 * falls back to the caller's default for a missing or null key and logs each missing key only
 * once.
 */
package com.fendalio.mc.util;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class Brander
{

  private static String DEF_FILENAME = "branding_defaults.properties";
  private static String FILENAME = "branding.properties";

  private static boolean loaded = false;
  private static Properties props = new Properties();

  /**
   * Holds the keys already reported missing, so the FINE log gets one line per key.
   */
  private static Set<String> notFoundSet = Collections.synchronizedSet(new HashSet<String>());

  public static boolean contains(String key)
  {
    if (!loaded)
    {
      loadProperties();
    }
    return props.containsKey(key);
  }

  public static String getString(String key, String default_value)
  {
    if (!loaded)
    {
      loadProperties();
    }

    String value = default_value;

    // A null key skips the lookup and returns default_value unchanged.
    if (key != null)
    {
      String prop = props.getProperty(key);

      if (prop != null)
      {
        value = prop; // found
      }
      else
      {
        // key not found

        if (!notFoundSet.contains(key))
        {
          notFoundSet.add(key);

          Logger.getLogger("com.fendalio.mc.util.Brander").fine("Key not found: "+key+", value="+value);
        }
      }
    }

    return value;
  }

  /**
   * Read from two class loader resources into the props:
   * 1) the default file
   * 2) the override file, whose entries replace the defaults
   */
  private static void loadProperties()
  {
    String lib_dir = "lib";
    ClassLoader cl = Brander.class.getClassLoader();

    // default
    String rDefaultFile = lib_dir + "/" + DEF_FILENAME;

    InputStream is = null;
    try
    {
      is = cl.getResourceAsStream(rDefaultFile);

      props.load(is);
    }
    catch (Exception ex)
    {
      Logger.getLogger("com.fendalio.mc.util.Brander").warning("Failed to load "+rDefaultFile+": "+ex.getMessage());
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Exception ex)
        {
          Logger.getLogger("com.fendalio.mc.util.Brander").warning("Failed to load "+rDefaultFile+": "+ex.getMessage());
        }
      }
    }

    // override
    String rBrandingFile = lib_dir + "/" + FILENAME;

    is = null;
    try
    {
      is = cl.getResourceAsStream(rBrandingFile);

      props.load(is);
    }
    catch (Exception ex)
    {
      Logger.getLogger("com.fendalio.mc.util.Brander").warning("Failed to load "+rBrandingFile+": "+ex.getMessage());
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Exception ex)
        {
          Logger.getLogger("com.fendalio.mc.util.Brander").warning("Failed to load "+rBrandingFile+": "+ex.getMessage());
        }
      }
    }

    // This flag is set even when both loads failed, so loading is never retried and lookups return
    // their defaults.
    loaded = true;
  }
}
