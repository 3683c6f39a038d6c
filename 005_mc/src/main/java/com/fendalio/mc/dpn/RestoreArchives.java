package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.HashMap;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Calls avtar --archives.
 */
public class RestoreArchives extends AvtarCmd {

   public RestoreArchives(DPNState dpnState) throws Exception {
       super(dpnState);
   }

   /**
    * Run avtar --archives for a client.
    *
    * @param hfsaddr The server address.
    * @param client The client path.
    * @param before Optional date for --before, may be null.
    * @param after Optional date for --after, may be null.
    * @return Vector of hashmap entries with key value pairs.
    */
   public Vector<HashMap<String, String>> query(String hfsaddr, String client, AvCmdDate before, AvCmdDate after) throws Exception, ServiceException {

      String baseDir = MCSVar.getBaseDir();

      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");

      // avtarPath is prefixed with the base directory, so a stored preference must be relative to
      // it.
      String avtarPath = baseDir+prefs.get("avtarPath", "/usr/local/fendalio/bin/avtar");
      // This value is passed through as one whole argument, so the preference must contain the
      // complete flag, not just a directory.
      String vardirFlag = prefs.get("vardirFlag", "--vardir=/usr/local/fendalio/var");

      MCUserPasswordCache passwordCache = MCUserPasswordCache.getInstance();

      Vector<String> args = new Vector<String>();
      args.add(avtarPath);
      args.add("--archives");
      args.add("--id="+passwordCache.getUsername());
      // The password is passed as a plain command-line argument.
      args.add("--ap="+passwordCache.getPassword());
      args.add("--web_format");

      args.add(vardirFlag);

      if (before != null) {
         // before is widened to its end of day and after to its start of day, so both dates are
         // included in the range.
         args.add("--before='"+before.getEndOfDay()+"'");
      }
      if (after != null) {
         args.add("--after='"+after.getStartOfDay()+"'");
      }

      Vector<HashMap<String, String>> output = null;
      try {
         args.add("--hfsaddr="+hfsaddr);
         args.add("--path="+client);

         output = exec(args);
      } catch (Exception e) {
         MCException.logException(e);
         throw e;
      }
      return output;
   }
}
