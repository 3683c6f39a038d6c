/*
 * Decides whether a client certificate fits the host it connected from by checking, in turn, the
 * certificate's DNS alternative names, the domains in its subject common name and its IP
 * alternative names. The name checks compare only the part after the first dot, so any host in the
 * same domain passes. When nothing matches or a lookup fails, verify logs the failure, reports it
 * through the message handler if one is given, and returns false.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.cr.messages.ClientMessageErrorResponse;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class CertificateHelper {
	private static final Logger logger = Logger.getLogger(BcServer.class.getName());

	public static boolean verify(X509Certificate clientCertificate, String peerHost)  throws CertificateParsingException, UnknownHostException
	{
		return verify(clientCertificate, peerHost, null);
	}
	public static boolean verify(X509Certificate clientCertificate, String peerHost, bcMsgHandler msgHandler) throws CertificateParsingException, UnknownHostException
	{
		if (clientCertificate == null)
		{
			return false;
		}
		Collection <List<?>> altNames= clientCertificate.getSubjectAlternativeNames();
		
		ArrayList <String> DNS = new ArrayList <String>();
		ArrayList <InetAddress> convertedIpAddress = new ArrayList <InetAddress>();
		
		// a certificate without subject alternative names still falls through to the CN check
		if (altNames != null)
		{
			Iterator <List<?>> iterator = altNames.iterator();
			while(iterator.hasNext())
			{
				List<?> item = iterator.next();
				Integer type = (Integer) 	item.get(0);
				Object value = item.get(1);
				
				// 2 = dNSName, 7 = iPAddress
				switch(type)
				{
				case 2:
					DNS.add((String)value);
					break;
				case 7:
					convertedIpAddress.add(InetAddress.getByName((String)value));
					break;
				default:
					break;
				}
			}
		}
		
		
		try 
		{	
			String[] domain = new String[2];
			InetAddress addr = InetAddress.getByName(peerHost);
			String host = addr.getHostName();
			// Splits off the first label, e.g. "app.example.org" gives "example.org" in domain[1];
			// a host name without a dot skips both name checks and goes straight to the IP check.
			domain = host.split("\\.",2);
			
			if (domain.length == 2)
			{
				int i;
				for (i =0; i<DNS.size();i++)
				{
					// A DNS name such as "web1.example.org" matches that peer because both share
					// "example.org", compared case-insensitively; names without a dot are skipped.
					if((DNS.get(i).contains(".") == true) && DNS.get(i).split("\\.",2)[1].toLowerCase().equals(domain[1].toLowerCase()))
					{
						return true;
					}
				}
				
				String sub = clientCertificate.getSubjectDN().getName().toString();
				logger.warning("verifying DNS failed...continue verifying CN. " + sub);
				ArrayList <String> domainList = extractCommonName(sub);

				for (i =0; i<domainList.size();i++)
				{
					if(domainList.get(i).equalsIgnoreCase(domain[1].toLowerCase()))
					{
						return true;
					}
				}
				
				logger.warning("verifying CN failed...continue verfying ipaddress.");
			
			
			}
			
			
			// Every address peerHost resolves to is compared with every IP alternative name.
			InetAddress [] ina = InetAddress.getAllByName(peerHost);
			int i,j;
			for (i=0; i<convertedIpAddress.size();i++)
			{
				for (j=0; j<ina.length; j++)
				{
					if(convertedIpAddress.get(i).equals(ina[j]))
					{
						return true;
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception ends all the checks and falls through to the failure path.
			logger.warning("cannot get client's domain from the session");
		}
		
		
		logger.warning("client certificate verification failed " + peerHost);
		if(msgHandler != null)
			msgHandler.setErrorResponse(ClientMessageErrorResponse.CLIENT_CERT_VERIFICATION_FAILED, peerHost);
		return false;
	}
	
	
	/**
	 * Splits the DN on commas and, for each part that contains a dot and "cn" in any case, keeps
	 * the value after "=" minus its first label, e.g. "CN=srv.example.org, O=Acme" gives
	 * ["example.org"].
	 */
	public static ArrayList<String> extractCommonName(String cn)
	{
		ArrayList<String> domainList = new ArrayList <String>();
		String [] cnString = cn.split(",");
		int i;
		for(i=0; i<cnString.length; i++)
		{
			if((cnString[i].contains(".") == true) && (cnString[i].toLowerCase().contains("cn") == true))
			{
				domainList.add(cnString[i].split("=")[1].split("\\.", 2)[1].trim());
			}
		}
		
		return domainList;
	}
}
