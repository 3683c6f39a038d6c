package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.HashMap;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Calls avtar --list.
 */
public class RestoreList extends AvtarCmd {

   public RestoreList(DPNState dpnState) throws Exception {
       super(dpnState);
   }

   /**
    * Run avtar --list, get back XML.
    *
    * @param hfsaddr The server address.
    * @param client The client path.
    * @param optdate Optional date for --after.
    * @param optpath Optional partial path, that will become a separate argument.
    * @return Vector of hashmap entries with key value pairs.
    */
   public Vector<HashMap<String, String>> query(String hfsaddr, String client, String optdate, String optpath)
           throws Exception, ServiceException {

      String baseDir = MCSVar.getBaseDir();

      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");

      String avtarPath = baseDir+prefs.get("avtarPath", "/usr/local/fendalio/bin/avtar");
      // This value is added verbatim as an argument, so the preference must hold the complete flag
      // text.
      String vardirFlag = prefs.get("vardirFlag", "--vardir=/usr/local/fendalio/var");

      MCUserPasswordCache passwordCache = MCUserPasswordCache.getInstance();

      Vector<String> args = new Vector<String>();
      args.add(avtarPath);
      args.add("--list");
      args.add("--id="+passwordCache.getUsername());
      args.add("--ap="+passwordCache.getPassword());

      args.add("--format=xml");

      // list only the given level, without recursing into directories
      args.add("--no-recursion");

      args.add("--verbose");

      args.add(vardirFlag);

      Vector<HashMap<String, String>> output = null;
      try {
         args.add("--hfsaddr="+hfsaddr);
         args.add("--path="+client);

         // Null and empty both mean no --after limit.
         if ((optdate != null) && (optdate.length() > 0)) {
            args.add("--after='"+optdate+"'");
         }

         if ((optpath != null) && (optpath.length() > 0)) {
            // optpath is added as its own positional argument after the flags, with no option
            // name.
            args.add(optpath);
         }

         output = exec(args);
      } catch (Exception e) {
         MCException.logException(e);
         throw e;
      }
      return output;
   }
}
