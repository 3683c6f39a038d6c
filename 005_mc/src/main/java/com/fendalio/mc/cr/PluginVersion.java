/*
 * Extends PluginKind with a version string and an optional default build, and holds a nested
 * numeric version type. The copy constructor runs the PluginKind copy, then copies the version
 * string and the same defaults reference rather than a new build. Version parses
 * "major.minor.patch" strings and orders them field by field, and the class declares several fixed
 * Version constants.
 */
package com.fendalio.mc.cr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single plugin contains a list of one or more versions supported.
 * The PluginVersion object contains meta data describing that particular
 * version type.
 * 
 */
public class PluginVersion extends PluginKind 
  {

    public static final Version v7_1_101 = new Version( "7.1.101" ); 

    public static final Version v7_0_1 = new Version( "7.0.1" ); 
    public static final Version v7_0_100 = new Version( "7.0.100" ); 
    
    public static final Version v6_1_100 = new Version( "6.1.100" ); 

    public static final Version v6_0_100 = new Version( "6.0.100" ); 
    
    public static final Version v5_0_100 = new Version( "5.0.100" ); 

    public static final String ALL = "All";

    // Message for a proxy at version 6.x that cannot restore to the original location.
    public static final String v6_x_NOT_SUPPORT_FLR_TO_ORG = "A proxy exists that is at version 6.x.  This version does not support restoring to the origianl location. Upgrade all 6.x proxies to support this feature.";
    
	String version = null;
	PluginBuild defaults = null;
	
	public PluginVersion(Integer pidNumber, String sKind, String sDescription, String sContent,
								 EncryptionModeEnum eEncryptionMode, String version)
	{
		super(pidNumber, sKind, sDescription, sContent, eEncryptionMode );
    this.version = version;
	}
  
  public PluginVersion( PluginVersion copyme ) {
    super( copyme );    
    this.version  = copyme.getVersion();
    // setDefaults stores the given reference, so the copy and copyme share one PluginBuild.
    setDefaults( copyme.getDefaults() );
  }
  
  public void setDefaults( PluginBuild build ){
    defaults = build;
  }

  public PluginBuild getDefaults(){
    return defaults;
  }

  public String getVersion(){
    return version;
  }
  
  public void setVersion(String s) {
  	this.version = s;
  }
  
  @Override
	public String toString(){
		StringBuilder buf = new StringBuilder();
    buf.append(super.toString());
		buf.append(" version: ");
		buf.append(version);


		// The defaults text is appended only when a default build has been set.
		if( null!= defaults ){
			buf.append( " version defaults: " );
			buf.append( defaults.toString() );
		}

		return buf.toString();
	}
  
  /**
 * A version of the form major.minor.patch, compared numerically.
 */
public static class Version implements Comparable<Version> 
  {
  /**
   * The major part may have several digits, so "10.0.1" sorts above "7.1.101".
   */
  protected static final String versionPattern = "(\\d+)\\.(\\d+)\\.(\\d+)";
  protected Pattern pattern = null;
  protected int major = 0;
  protected int minor = 0;
  protected int patch = 0;
  protected boolean matches = false;

  public Version( String versionString ) 
    {
    // Only a full match counts, and the string is not trimmed before matching: "7.1.101" sets 7, 1
    // and 101, while "7.1", " 7.1.101" or "7.1.101-b2" leave all three at 0 and matches false.
    pattern = Pattern.compile( versionPattern );
    if (( versionString != null ) && ( versionString.trim().length() > 0 ) ) 
      {
      Matcher m = pattern.matcher( versionString );
      if (m.matches ()) 
        {
        major = Integer.parseInt( m.group( 1 ) );
        minor = Integer.parseInt( m.group( 2 ) );
        patch = Integer.parseInt( m.group( 3 ) );
        matches = true;
        }
      }
    }

  @Override
  public int compareTo (Version compare) 
    {
    // The matches flag is not consulted, so unparsed versions compare as 0.0.0, below any parsed
    // one and equal to each other. For 7.0.100 against 7.1.1 the majors tie and the minor decides,
    // giving -1.
    if (major < compare.major) return -1;
    else if (major == compare.major) 
      {
      if (minor < compare.minor) return -1;
      else if (minor == compare.minor) 
        {
        if (patch < compare.patch) return -1;
        else if (patch == compare.patch) return 0;
        else return 1;
        }
      else return 1;
      }
    else return 1;
    }

  public boolean matches() 
    {
    return matches;
    }

  } // end class Version
} // end class PluginVersion
