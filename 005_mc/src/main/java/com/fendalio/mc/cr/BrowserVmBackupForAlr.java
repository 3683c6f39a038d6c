package com.fendalio.mc.cr;

import com.fendalio.mc.app.AppName;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.grp.SessionTicketEx;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.wo.JobScheduler;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * Browser for a virtual machine's backups whose browse request carries the hfsaddr, hfsport, id,
 * ap and label number as string flags inside the directives block.
 */
public class BrowserVmBackupForAlr extends BackupBrowser
{

	protected String hfsaddr;
	protected String hfsport;
	protected String id;
	protected String ap;
	protected String browseCid;
	protected int browsePid;

	/**
	 * Browser for the backups of a virtual machine.
	 *
	 * @param cid the client id used for the browse
	 * @param address
	 * @param port
	 * @param portSecurity
	 * @param time_out_millis
	 * @param eEncryptType
	 */
	public BrowserVmBackupForAlr(String cid, String address, String port, String portSecurity, int time_out_millis, EncryptionModeEnum eEncryptType)
	{
		super(cid, address, port, portSecurity, time_out_millis, eEncryptType);
		// Kept separately from the superclass cid because composeBrowseRequest puts this value,
		// not targetCid, in the cid attribute and the session ticket.
		browseCid = cid;
	}

	@Override
	public void setHfsaddr(String addr)
	{
		hfsaddr = addr;
	}

	@Override
	public void setHfsport(String port)
	{
		hfsport = port;
	}

	@Override
	public void setId(String id)
	{
		this.id = id;
	}

	@Override
	public void setAp(String ap)
	{
		this.ap = ap;
	}

	/**
	 * Get an XML document describing a subfolder.
	 * @param targetCid  the client id of the browse target
	 * @param account  the account name/domain
	 * @param labelNum 
	 * @param path the path to browse
	 * @param attr    optional attributes added to the browse request (You can also pass null)
	 * @return XML response document for the browse call
	 */
	@Override
	public String browse(String targetCid, String account, String labelNum, String path, Hashtable<String, Object> attr)
	{
		String result = null;
		try
		{
			// compositieBrowseRequest sends to CLI the following command message:
			// <browse msgver="xxx" ticketid="xxx" cid="xxx" pid="xxx" pidnum="xxx" 
			// browsetimeout="xxx" type="xxx" path="xxx" ack="xxx" sync="xxx">
			// <directives>xxxx</directives></browse>
			byte[] baRequest = composeBrowseRequest(targetCid, account, labelNum, path, attr);
			// open TCP requets to socket server
			Iopen(32000);
			// The reply is awaited only when the request was sent; otherwise result stays null and
			// the error branches below decide the answer.
			if (sendBrowseRequestAsBytes(baRequest))
			{
				result = awaitReply(null);
			}
			// Closed before the result is inspected, so openState below reflects the state after
			// closing.
			Iclose();
			if (null != result)
			{
				StringBuffer r = new StringBuffer();
				r.append("<?xml version=\"1.0\" ?>");
				r.append(result);
				result = r.toString();
			} else if (errorText.indexOf("Timeout") != -1)
			{
				result = "<browse errno=\"6208\"></browse>";
			} else if (!openState())
			{
				result = "<browse errdesc=\"" + errorText + "\"></browse>";
			}
		} catch (Exception e)
		{
			MCException.logException(e);
		}
		logger.fine("Client to MCS response to backup browse. " + result);
		return result;
	}

	@Override
	protected byte[] composeBrowseRequest(String targetCid, String account, String labelNum, String path, Hashtable<String, Object> attr)
	{
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try
		{
			String sCid = browseCid;
			String sPid = getPluginName("" + browsePid);
			String sid = JobScheduler.generateSessionID();
			// Rounds the receive timeout to whole seconds, e.g. 29600 ms gives (29600+500)/1000 =
			// 30.
			String timeout = Integer.toString((m_iReceiveTimeoutMsec + 500) / 1000);
			boolean bOvertime = true;
			boolean bPathOverride = false;

			SessionTicketEx sessionTicketEx =
					Snapset.doSessionTicket(
							6,
							sid, browseCid, browsePid, targetCid, bOvertime, bPathOverride);

			// The ticket id written into the request is the one derived from the session ticket,
			// replacing the plain generated session id.
			sid = Snapset.createSessionIDEx(sessionTicketEx);

			String sessionTicket = sessionTicketEx.getSessionTicket();
			String r = "<browse msgver=\"" + msgver +
					"\" ticketid=\"" + sid +
					"\" cid=\"" + sCid +
					"\" pid=\"" + sPid +
					"\" pidnum=\"" + browsePid +
					"\" browsetimeout=\"" + timeout;
			PluginVersion.Version myVersion = new PluginVersion.Version(getPluginVersion(sPid));
			// The type attribute is only sent to plugins at version 7.0.100 or later.
			if (myVersion.compareTo(PluginVersion.v7_0_100) >= 0)
			{
				r += "\" type=\"" + BrowseTypeEnum.BACKUP.getBrowseValue();
			}
			r += "\" path=\"";
			// The attributes before the path are written as UTF-8 text; the path itself follows as
			// raw bytes.
			byte[] rBytes = r.getBytes("UTF-8");
			ba.write(rBytes, 0, rBytes.length);

			String hexPath = "";
			if (path != null && path.length() > 0)
			{
				hexPath = (new AppName(path)).getHexName();
				// Drops a trailing "2f" pair from the hex name so the path is sent without a
				// closing slash; the length check keeps a one-character name intact.
				if (hexPath.length() > 2 && hexPath.endsWith("2f"))
				{
					hexPath = hexPath.substring(0, hexPath.length() - 2);
				}
			}
			Matcher m = pattern.matcher(hexPath);
			while (m.find()) // grab the complete filesystem path
			{
				String cur = m.group(1); // each part of the path on a hexadecimal value
				// Each matched hex pair is decoded and written as one raw byte, e.g. "41" becomes
				// 0x41, so the path bytes are not re-encoded.
				Integer b = Integer.decode("0x" + cur);
				ba.write(b.intValue()); // write the hex values to the buffer as a supposed to byte array.. per protocol
			}
			// Starts a fresh string: the quote closes the path attribute opened before the raw
			// bytes.
			r = "\" ack=\"no\"";
			r += " sync=\"fg\"";
			String xmlAttributes = null;
			StringBuilder catalogFlags = new StringBuilder();

			// Add browse flags
			if (null != attr)
			{
				for (String name : attr.keySet())
				{
					// take path-data out of directive list and put where expected
					if (name.startsWith("path-data"))
					{
						Object val = attr.get(name);
						xmlAttributes = (String) val;
						continue;
					}
					// take catalog flags out of directive list and put in a special place
					if (name.equals("catalog"))
					{
						catalogFlags.append("<catalog>");
						// The catalog value must be a Vector of SnapFlag; any other type fails the
						// cast and ends composition through the catch.
						Vector<SnapFlag> flags = (Vector<SnapFlag>) attr.get(name);
						for (SnapFlag flag : flags)
						{
							catalogFlags.append(flag.toCommandString(flag.getPluginNumber()));
						}
						catalogFlags.append("</catalog>");
						continue;
					}
					// All other attribute values must be Strings; they become attributes on the
					// browse element.
					String val = (String) attr.get(name);
					if (name.equalsIgnoreCase("name"))
					{
						r += (" " + name + "=\"" + MCXmlUtils.escapeAttributeValue(val) + "\"");
					} else
					{
						r += (" " + name + "=\"" + escapeAttr(val) + "\"");
					}
				}
			}
			r += " >";
			StringBuffer rbuf = new StringBuffer();
			rbuf.append(r);
			if (xmlAttributes != null && xmlAttributes.length() > 0)
			{
				rbuf.append("<path-data>").append(xmlAttributes).append("</path-data>");
			}

			// build directives
			rbuf.append("<directives>");
			rbuf.append("<flag type=\"string\" name=\"hfsaddr\" value=\"" + escapeAttr(hfsaddr) + "\" />");
			rbuf.append("<flag type=\"string\" name=\"hfsport\" value=\"" + escapeAttr(hfsport) + "\" />");
			rbuf.append("<flag type=\"string\" name=\"id\" value=\"" + escapeAttr(id) + "\" />");
			rbuf.append("<flag type=\"string\" name=\"ap\" value=\"" + escapeAttr(ap) + "\" />");
			rbuf.append("<flag type=\"string\" name=\"labelnum\" value=\"" + escapeAttr(labelNum) + "\" />");
			// The "path" directive carries the account argument, not the browse path.
			rbuf.append("<flag type=\"string\" name=\"path\" value=\"" + escapeAttr(account) + "\" />");
			rbuf.append("</directives>");

			rbuf.append(catalogFlags.toString());
			rbuf.append("</browse>");
			// The session ticket is appended after the closing browse tag, outside the element.
			rbuf.append(sessionTicket);

			byte[] moreBytes = rbuf.toString().getBytes("UTF-8");
			ba.write(moreBytes, 0, moreBytes.length);

			// mask the ap value before logging the request
			String apPattern = "name=\"ap\"\\s*value=\"\\S+\"";
			String logMsg = ba.toString("UTF-8");
			// Masks the ap value so it never appears in the log; the pattern needs ap to be
			// non-empty and without whitespace.
			logMsg = logMsg.replaceAll(apPattern, "name=\"ap\" value=\"*******\"");
			String hostWithPort = AppUtils.formCompatibleAddressWithPort(address, Integer.toString(port));
			logger.fine(new StringBuilder().append("MCS to Client(").append(hostWithPort).append(")").
					append(" Application restore browse backup request: ").append(logMsg).toString());
		} catch (Exception e)
		{
			MCException.logException(e);
		}
		// On an exception the bytes written so far are still returned, so a partial request can be
		// sent.
		return ba.toByteArray();
	}

	@Override
	public void setBrowsePid(int pidNum)
	{
		browsePid = pidNum;
	}

	private static String escapeAttr(String value)
	{
		// A null value stays null and is then written into the request as the text "null".
		return value == null ? null : MCXmlUtils.escapeAttributeValue(value);
	}
}
