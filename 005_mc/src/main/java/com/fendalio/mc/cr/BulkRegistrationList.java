/*
 * Holds the result of a bulk client registration: the source XML text, a vector of Registrant
 * objects, and two separate error tallies, one for the document handler and one for the bulk
 * loader. A caller stores the parsed list with put, which also recounts list errors from each
 * registrant's status, and then walks it with iterator followed by hasNext and next. The list must
 * be set by put before add, iterator, listSize or toString, and iterator must be called before
 * hasNext or next, because those two use the cursor it stores.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class BulkRegistrationList implements ClientRegistrationConstants, Serializable
{

	// status from/to document handler
	int doc_errorCnt = 0;
	ClientRegistryError doc_status = null;
	// status from bulk loader
	int list_errCnt = 0;
	ClientRegistryError list_status = null;
	String XML_Source;
	Vector<Registrant> list;
	/**
	 * Shared cursor for hasNext and next; each call to iterator replaces it, so the walk restarts
	 * from the first registrant.
	 */
	Iterator<Registrant> ith;

	public BulkRegistrationList(String source)
	{
		XML_Source = source;
	}

	public String source()
	{
		return XML_Source;
	}

	public int docErrorCnt()
	{
		return doc_errorCnt;
	}

	public ClientRegistryError documentStatus()
	{
		return doc_status;
	}

	/**
	 * Stores the latest document status but counts it only when it is non-null, so passing null
	 * clears the stored status without changing the count.
	 */
	public int docStatus(ClientRegistryError status)
	{
		doc_status = status;
		if (null != status)
		{
			doc_errorCnt++;
		}
		return doc_errorCnt;
	}

	public int listErrorCnt()
	{
		return list_errCnt;
	}

	// convenience function
	public int listError(int status, String msg)
	{
		list_status = new ClientRegistryError(status, msg);
		return incListError();
	}

	// increments list error count
	public int incListError()
	{
		return ++list_errCnt;
	}

	public ClientRegistryError listStatus()
	{
		return list_status;
	}

	public void put(ClientRegistryError status, Vector<Registrant> list)
	{
		list_status = status;
		// The caller's vector itself is kept, so registrants added later through add also appear
		// in the caller's vector.
		this.list = list;
		// Replaces any earlier list error count, so errors tallied through listError or
		// incListError before this call are lost; three registrants of which one has a non-null
		// status give a count of 1.
		list_errCnt = doErrCnt();
	}

	public void add(Registrant r)
	{
		if (null != r)
		{
			list.add(r);
		}
	}

	public Iterator<Registrant> iterator()
	{
		ith = list.iterator();
		return ith;
	}

	public boolean hasNext()
	{
		return ith.hasNext();
	}

	public Registrant next()
	{
		return ith.next();
	}

	public int listSize()
	{
		return list.size();
	}

	// counts the registrants that carry an error status
	private int doErrCnt()
	{
		Iterator i = list.iterator();
		int cnt = 0;
		Registrant r;
		while (i.hasNext())
		{
			r = (Registrant) i.next();
			if (null != r.status)
			{
				cnt++;
			}
		}
		return cnt;
	}

	@Override
	public String toString()
	{
		return toString("\n");
	}

	public String toString(String nl)
	{
		StringBuffer sb = new StringBuffer("BulkRegistrationList:\n");
		sb.append("Source Document:");
		sb.append(nl);
		sb.append(XML_Source);
		sb.append(nl);
		sb.append("Document error count: ");
		sb.append(doc_errorCnt);
		sb.append(nl);
		if (null != doc_status)
		{
			sb.append(doc_status.toString());
			sb.append(nl);
		}
		sb.append("List error count: ");
		sb.append(list_errCnt);
		sb.append(nl);
		if (null != list_status)
		{
			sb.append(list_status.toString());
			sb.append(nl);
		}
		sb.append("Registrant List");
		sb.append(nl);
		sb.append("list size : ");
		sb.append(list.size());
		sb.append(nl);
		Iterator i = list.iterator();
		Registrant r;
		while (i.hasNext())
		{
			r = (Registrant) i.next();
			sb.append(r.toString());
			sb.append(nl);
		}
		sb.append("End of Registrant List");
		return sb.toString();
	}

	// convenience
	public void dump()
	{
		System.out.println(toString());
	}
}
