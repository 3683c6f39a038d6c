/*
 * Keeps an in-memory map from client ID strings to lists of certificate serial numbers, mirrored
 * in the data source from MCDataTapFactory. init reloads the map from the data source and adds the
 * RSA root certificate's serial under key "0", while update and remove change the map and the data
 * source together. get returns a client's entries followed by the "0" entries, and every method
 * that touches the map locks on it.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class CertSerialNumCache 
{

		private static CertSerialNumCache _instance = null;
		private final Map<String, ArrayList<CertSerialNum>> hm = new ConcurrentHashMap<String, ArrayList<CertSerialNum>>();
		private MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
		private static final Logger logger = Logger.getLogger(CertSerialNumCache.class.getName());

		 /**
		  * Creates the single instance lazily; the method-level lock stops two first callers from
		  * each building one.
		  */
		 public static synchronized CertSerialNumCache getInstance() {
			 if (null == _instance) {
			   _instance = new CertSerialNumCache();            
			 }
			 return _instance;             
		 } 
		
		private CertSerialNumCache()
		{
	
		}
		
		/*
		 * Reloads the cache from the data source and adds the RSA root cert under CID 0
		 */
		public void init(Keyx509CertPem rsaRootCaPem)
		{
			   try
			   {
				   synchronized(this) 
				   {
					   synchronized(hm)
					   {
						   // Clearing before putAll drops entries that are no longer in the data
						   // source, so the map ends up matching it plus the root entry.
						   hm.clear();
						   hm.putAll(datatap.getClientCertSerialNums());
						   CertificateFactory  cf = CertificateFactory.getInstance("X.509");
							X509Certificate cert = (X509Certificate)cf.generateCertificate(
									new ByteArrayInputStream(rsaRootCaPem.getCert().getBytes()));
						   BigInteger serialNum = cert.getSerialNumber();
						   // The serial is cut to its low 64 bits and written as unsigned hex,
						   // e.g. serial 255 becomes "ff".
						   long n = serialNum.longValue();
						   String hex = Long.toHexString(n);
						   ArrayList<CertSerialNum> al = new ArrayList<CertSerialNum>();
						   String rootca = McsServiceUtil.getInstance().getMCSPreferencesService().getString(
								"com/fendalio/mc/st","rsa_root_cert_alias","mcrsaroot");
						   CertSerialNum cur = new CertSerialNum(hex,rootca,"valid","0");
						   al.add(cur);
						   hm.put("0",al);
					   }
				   
				   }
			   }
			   catch(Exception e)
			   {
				   MCException.logException(e);
			   }
			   return;
		}
		
		public void flushCache()
		{
			dump();
		}

		public void update(CertSerialNum c)
		{
			try
			{
				synchronized(hm)
				{
					// Any existing entry for the client is first removed from both the map and the
					// data source, so the lookup below always finds nothing and the client ends up
					// with a list holding only c.
					if (contains(c.getCid())==true)
					{
						remove(c.getCid());
					}
					ArrayList <CertSerialNum> al = _instance.hm.get(c.getCid());
					if (al==null)
					{
						al = new ArrayList <CertSerialNum>();
					}
					al.add(c);
					hm.put(c.getCid(), al);
					datatap.addCertSerialNum(c.getCid(), c.getSerialNum(), c.getKind());
				}
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
		}
		
		public void remove(String cid) 
		 {
			try
			{
				synchronized(hm)
				{
					_instance.hm.remove(cid);
					datatap.removeCertSerialNums(cid);
				}
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
		 }
		
	 public void dump()
	 {
		 synchronized(hm)
		 {
			 
			 for (ArrayList <CertSerialNum> certArray: hm.values() )
			 {
				 for (CertSerialNum c : certArray)
				 {
					logger.finer(c.toString());
				 }
			 }
		 }
		 return;
	
	 }

	 /*
	  * merge the cert list for CID 0 (RSA root cert ) and return 
	  */
	 public ArrayList<CertSerialNum> get(String cid)
	 {
		 ArrayList<CertSerialNum> al = new ArrayList<CertSerialNum>();
		 synchronized (hm)
		 {
			 ArrayList <CertSerialNum> certSerialNum = hm.get(cid);

			 
			 if (certSerialNum==null)
			 {
				 // An unknown client gives null, not a list holding only the root entries.
				 return null;
			 }
			 al.addAll(certSerialNum);
			 al.addAll(hm.get("0"));
		 }
		 return al;
	 }
	 
	 public boolean contains(String CID)
	 { 
		 synchronized (hm)
		 {
			 return hm.containsKey(CID);
		 }
	 }
		 
	 
	 	 
}
