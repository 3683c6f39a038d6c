/*
 * Processes a plugin request for a known client and writes the outcome into the message handler as
 * response attributes and an event code. It reads the request's attributes, drops any message
 * whose msgver starts at 2 or more, checks the plugin kind name against a fixed list, finds the
 * client, and checks the message's encryption against what the client requires. Request type 2
 * registers a new plugin, 3 updates or adds one, and 4 removes one; each change is stored on the
 * client and then passed to ClientStore.update. Catalog builds come from the PluginCatalogStore
 * instance taken in the constructor.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EventCodeConstants;

import java.util.StringTokenizer;
import java.util.Vector;

public class PluginMsgHandler
  implements bcServerConstants, PluginConstants {

  protected PluginCatalogStore pcs = null;

  public PluginMsgHandler() {
    // The catalog instance obtained here serves every build lookup in handleMsg.
    pcs = PluginCatalogStore.getInstance();
  }

  /*-------------------------------------------------------------------
     Parse registration message and return results as response camsg.
  -------------------------------------------------------------------*/

  public int handleMsg( ClientStore cs, int rqstType, bcMsgHandler mh ) {

    // The "pid" attribute carries the plugin kind name, checked later against isValidPID's list,
    // while "pidnum" carries the number.
    String PID = mh.getAttribute( "pid" );
    String version = mh.getAttribute( "version" );
    String drives = mh.getAttribute( "drives" );
    String CID = mh.getAttribute( "cid" );
    Integer pidnum = null;
    // the pidnum attribute is optional; parse failures leave it null
    try {
      if (mh.getAttribute("pidnum") != null) {
        pidnum = Integer.parseInt(mh.getAttribute( "pidnum" ));
      }
    } catch (Exception e) { }
    // The split parts serve lookups by kind name and updates of an existing entry, while lookups
    // by number pass the whole version string.
    String build = PluginCatalogStore.getBuildPart( version );
    String ver = PluginCatalogStore.getVersionPart( version );

    // read the leading number of the msg version
    int iVer = 1;
    try {
      String sVer = mh.getAttribute("msgver");
      if (null != sVer) {
        // Quotes become spaces and are trimmed off, then the first token before a '.' or '-' is
        // read: "\"1.5-2\"" yields 1 and "2.0" yields 2. An absent or non-numeric value keeps the
        // default of 1.
        sVer = sVer.replace('"', ' ');
        sVer = sVer.trim();
        StringTokenizer parser = new StringTokenizer(sVer, ".-");
        if (parser.hasMoreTokens()) {
          iVer = Integer.parseInt(parser.nextToken());
        }
      }
    } catch (NumberFormatException ex) {
      // we had an error converting the attribute msgver to an integer so keep the default
    }

    // messages of version 2 or later are not handled here
    if (iVer >= 2) {
      // This check runs before the PID is validated, so any message at version 2 or later gets
      // this reply and status 1, whatever its other attributes.
      mh.setResponseAttribute("msgver", "2");
      mh.setResponseAttribute("errdesc", "Plugin: obsolete msg type ignored.");
      mh.setEventCode(EventCodeConstants.CR_PI_UNKNOWN_REQ);
      return 1;
    }

    int status = 0;
    // The result is 0 on success and 1 on a rejection, except for the encryption mismatch branch
    // below, which leaves it at 0.
    if( isValidPID( PID ) )
      {
        // find client by ID
        Client client = null;
        if( cs.hasClientID( CID ) ) {
          client = cs.get( CID );
        }

        // Handle the request only if the client requires no encryption or the
        // message uses the required encryption type. Send 'ack=no' otherwise.
        if( client != null && ( client.getRequiredEncryptionType().equals( EncryptionModeEnum.NONE )
            || client.getRequiredEncryptionType().equals( mh.getEncryptType() ) ) )
          {
            switch( rqstType )
              {
              case 2: {
                // A new registration goes ahead when either lookup finds nothing on the client:
                // the numeric one when pidnum is present, or the one by kind name. Otherwise it is
                // reported as a duplicate.
                if( ( pidnum != null && client.getPluginInfo( pidnum ) == null ) ||
                    client.getPluginInfo( PID ) == null ) {

                  // With a number the catalog is searched by number and the full version string;
                  // without one it is searched by kind name and the split version part.
                  PluginBuild pb = pidnum == null ? pcs.get( PID, ver, build ) : pcs.get( pidnum, version, build );
                  if( null == pb ) {
                    status = 1;
                    mh.setResponseAttribute( "errdesc", " Invalid Plugin: " + PID );
                    mh.setEventCode( EventCodeConstants.CR_PI_UNKNOWN_PI );
                    // Leaving the switch here skips the client update and the PID response
                    // attribute.
                    break;
                  }
                  PluginInfo  p  = new PluginInfo( pb );
                  p.setDrives( drives );

                  // Update the client object with this new plugin
                  client.putPluginInfo( p );
                  // cs.update runs after putPluginInfo so the store records the changed client.
                  cs.update( client.getID() );
                  mh.setResponseAttribute( "PID", PID ); }

                else {
                  status = 1;
                  mh.setResponseAttribute( "errdesc", "Plugin " + PID + " already registered" );
                  mh.setEventCode( EventCodeConstants.CR_PI_DUPREG ); }
                break;
              }

              case 3: {
                PluginInfo p = null;
                // Looks up by number first and falls back to the kind name, the same order that
                // removal uses below.
                if ( pidnum != null ) p   = client.getPluginInfo( pidnum );
                if (p == null) {
                  p   = client.getPluginInfo( PID );
                }

                if( null != p ) {
                    // Plugin already registered; update version and build info.
                    p.setVersion(ver);
                    p.setBuild(build);
                    p.setDrives(drives);
                }
                else {
                  // Need to add new plugin.
                  PluginBuild pb = pidnum == null ? pcs.get( PID, ver, build ) : pcs.get( pidnum, version, build );
                  // If plugin is not found, put in dummy bld for GUI display.
                  if( null == pb ) {
                    // Unlike type 2, an unknown build is not an error here: a placeholder build
                    // with number 0 and the description "Unknown Plugin " plus the kind name is
                    // used instead.
                    pb = new PluginBuild( new Integer( 0 ), PID, "Unknown Plugin "+PID, "",
                      EncryptionModeEnum.NONE, ver, build );
                  }
                  p  = new PluginInfo( pb );
                  p.setDrives( drives );
                }

                // This check covers both an existing entry and a freshly built one; a disabled or
                // obsolete plugin is neither timestamped nor stored.
                if( !p.getIsDisabled() && ! p.getIsObsolete() ) {
                  p.setInstalledMillis();
                  p.setUpdatedMillis();
                                           
                  // Update the client object with this new plugin
                  client.putPluginInfo( p );
                  cs.update( client.getID() ); }

                else {
                  status = 1;
                  // The client's description and node name go into the request attributes, not the
                  // response.
                  mh.setAttribute(new String("clientname"), client.getDescription());

                  String sHostname = client.getNodeName();
                  if( null != sHostname ) {
                    mh.setAttribute(new String("hostname"), sHostname); 
                  }
                  mh.setResponseAttribute( "errdesc", " Invalid Plugin: " + PID );
                  mh.setEventCode( EventCodeConstants.CR_PI_UNKNOWN_PI ); }
                // Set on both the success and the failure path of this request type.
                mh.setResponseAttribute( "PID", PID );
                break;
              }

              case 4: {
                PluginInfo p = null;
                if ( pidnum != null ) p = client.getPluginInfo( pidnum );
                if (p == null) {
                  p = client.getPluginInfo( PID );
                }
                if( null != p ) {
                  // Removal uses the number held by the found entry, and the reply carries that
                  // entry's kind name rather than the PID attribute.
                  client.removePluginInfo(p.getPluginNumber());
                  cs.update( client.getID() );
                  mh.setResponseAttribute("PID", p.getPluginKind()); }
                else {
                  status = 1;
                  mh.setResponseAttribute( "errdesc", "Remove Plugin: " + PID + " not found" );
                  mh.setEventCode( EventCodeConstants.CR_PI_DELETE ); }
                break;
              }

              default:
                mh.setResponseAttribute( "errdesc", "Plugin: request id ("+rqstType+") is undefined." );
                mh.setEventCode( EventCodeConstants.CR_PI_UNKNOWN_REQ );
                status = 1;
                break;
              }
          }

        // Client not found in client store.
        else if( client == null ){
          status = 1;
          mh.setResponseAttribute( "errdesc", "Plugin: Unknown Client ID=" + CID );
          mh.setEventCode( EventCodeConstants.CR_PI_CLIENT_NOT_REG );
        }
        else {
          // Status stays 0 on this path; only the ack attribute and an error ID of 0 are set.
          mh.setResponseAttribute( "ack", " no" );
          mh.setErrID( 0 );
        }
      }
    // Invalid PID value.
    else
      {
        status = 1;
        mh.setResponseAttribute( "errdesc", " Invalid Plugin: " + PID );
        mh.setEventCode( EventCodeConstants.CR_PI_UNKNOWN_PI );
      }
    return status;
  }

  // This method returns true if this pid in the valid pid list
  private boolean isValidPID(String PID) {
   // Exact, case-sensitive match against seven kind names, so null or text such as "unix" gives
   // false. The list is rebuilt on every call.
   boolean status = false;

   Vector <String> v = new Vector<String>();

   v.add("Unix");
   v.add("Windows");
   v.add("Oracle");
   v.add("Exchange Message");
   v.add("Exchange Database");
   v.add("NDMP");
   v.add("Shell");

   for(String plugin : v)
     {
       if(plugin.equals(PID))
         {
           status = true;
           break;
         } 
     }
   return status;
  }

} // end class PluginMsgHandler
