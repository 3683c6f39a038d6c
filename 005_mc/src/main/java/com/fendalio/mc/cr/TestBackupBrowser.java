/*
 * Builds browse requests as one UTF-8 XML browse element, printing debug lines to standard output.
 * composeBrowseRequest puts the cid, a fixed pid string and the cleaned path into a Vector, which
 * _composeBrowseRequest reads back in that order.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.util.MCException;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class TestBackupBrowser extends BackupBrowser
{
	public TestBackupBrowser( String browseCid,
	                          String address, String port, String pagePortSecurity,int time_out_millis, EncryptionModeEnum eEncryptType) {
		super( browseCid, address, port, pagePortSecurity, time_out_millis, eEncryptType );
	}

	@Override
  protected byte[] composeBrowseRequest(String targetCid, String account,
			String labelNum, String path, Hashtable<String, Object> attr) {
		System.out.println("DEBUG: TestBackupBrowser.compose path: " + path);
		Vector v = new Vector();
		v.add(browseCid);
		// Need to change
		v.add("xxx");
		// Only the first slash is dropped before the @2f rewrites; for example "/@2fdata/" becomes
		// "@2fdata/", then "@data/", then "@data" after the trailing-slash trim, which leaves a
		// lone "/" intact.
		path = path.replaceFirst("/", "");

		if (path.equals("@2f@")) {
			path = "";
		}

		if (path.startsWith("@2f")) {
			path = path.replaceFirst("@2f", "@");
		}

		if (path.endsWith("2f@")) {
			path = path.replaceFirst("2f@", "@");
		}

		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}

		v.add(path.trim());

		return _composeBrowseRequest(v);
	}

	private byte[] _composeBrowseRequest(Vector path) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		System.out.println("DEBUG: _composeBrowseRequest");
		String r = "";
		byte[] rBytes;
		try {
			Iterator i = path.iterator();
			boolean first = true;

			// The Vector must hold cid then pid; any later elements are joined with "/" into the
			// path attribute, and a shorter Vector throws, which is logged while the bytes written
			// so far are returned.
			String sCid = (String) i.next();
			String sPid = (String) i.next();
			String sPidnum = getPidnum(sPid);

			// browsetimeout rounds the receive timeout to the nearest second: 2499 ms gives 2,
			// 2500 ms gives 3.
			r = "<browse msgver=\"" + msgver + "\" cid=\"" + sCid + "\" pid=\"" + sPid +
               "\" pidnum=\"" + sPidnum + "\""  +" browsetimeout=" + "\"" + Integer.toString(( m_iReceiveTimeoutMsec + 500 )/1000) + "\"" +
					" path=\"";
			rBytes = r.getBytes("UTF-8");
			ba.write(rBytes, 0, rBytes.length);

			while (i.hasNext()) {
				if (!first) {
					rBytes = "/".getBytes("UTF-8");
					ba.write(rBytes, 0, rBytes.length);
				} else {
					first = false;
				}

				String cur = (String) i.next();
				byte[] curBytes = cur.getBytes("UTF-8");
				ba.write(curBytes, 0, curBytes.length);
			}
			
			r = "";

			r = r + "\" ack=\"no\"";
			r = r + " sync=\"fg\"";
			r = r + " />";
			rBytes = r.getBytes("UTF-8");
		

			ba.write(rBytes, 0, rBytes.length);
			String hostWithPort = AppUtils.formCompatibleAddressWithPort( address, Integer.toString( port ) );
			logger.fine( "MCS to Client(" + hostWithPort + ")"  + " Request: " + ba.toString( "UTF-8" ) );

		} catch (Exception e) {
			MCException.logException(e);
		}

		return ba.toByteArray();
	}
	

	
}
