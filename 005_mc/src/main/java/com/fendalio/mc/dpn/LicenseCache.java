/*
 * Holds one polling command that runs the maintenance tool's license query against the given
 * address and port, keeps the document that update receives for it, and parses that document into
 * a LicenseInfo.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCException;

import java.util.Vector;

import org.w3c.dom.Document;

public class LicenseCache implements DOMCache
{
	public static final String name = "LicenseCache";
	
	private Vector<PollingRequest> cmds;
	private Document doc;           // latest license document
	private LicenseInfo licenseInfo;
	
	public LicenseCache(String hfsaddr, String hfsport, String avmaintPath)
	{
		cmds = new Vector<PollingRequest>();
		doc = null;
		this.licenseInfo = null;

		try
		{
			String cmd = avmaintPath + " license" +
						" --avamaronly" + 
						" --hfsaddr=" + hfsaddr +
						" --hfsport=" + hfsport;
			cmds.add(new PollingRequest(cmd, null));
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}

	@Override
	public String getName()
    {
		return name;
	}

	@Override
	public Document getDocument()
	{
		return doc;
	}
    
	@Override
	public Vector<PollingRequest> getCommands()
	{
		return cmds;
	}
	
	@Override
	public int getRetries()
	{
		// Sums the retries of each command; with the single command built in the constructor this
		// is that command's count.
		int retries = 0;

		for (PollingRequest cmd : cmds)
		{
			retries += cmd.getRetries();
		}

		return retries;
	}

	@Override
	public boolean update(Vector<PollingRequest> newdocs)
	{
		// Exactly one result is expected, matching the one command built in the constructor.
		if (newdocs.size() != 1)
		{
			return false;
		}

		PollingRequest request = newdocs.elementAt(0);
		if (null == request)
		{
			return false;
		}

		// doc is replaced before the null check, so a null result also clears the previous
		// document.
		doc = request.getDocResult();
		if (null == doc)
		{
			return false;
		}

		try
		{
			licenseInfo = new LicenseInfo(doc.getDocumentElement());
		}
		catch (Exception iae)
		{
			MCException.logException(iae);
			// A parse failure still returns true: the document is kept, but getLicenseInfo then
			// gives null.
			licenseInfo = null;
		}

		return true;
	}

	@Override
	public boolean handleFailure(Vector<PollingRequest> newdocs) throws Exception
	{
		return false;
	}

	@Override
	public void flush()
	{
		// Only the document is cleared; the last parsed LicenseInfo stays available.
		doc = null;
	}

	@Override
	public void preProcess() {}

	@Override
	public void postProcess(boolean success) {}

	public LicenseInfo getLicenseInfo() { return licenseInfo; }
}
