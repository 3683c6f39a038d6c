/*
 * Exposes the session ticket service remotely by implementing SessionTicketServiceRemoteAPI on
 * ServiceContextImpl and forwarding each call to the SessionTicketServiceAPI held in service.
 * Every method takes the same two steps. First it calls env.invokeService with the service, the
 * method name as a string and subj. Only if that returns normally does it call the matching local
 * method with the caller's arguments and return the result unchanged. setService must run before
 * any call, and only the subset declared in the remote interface is forwarded.
 */
package com.fendalio.mc.st;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.StatusKeyPem;
import com.fendalio.mc.kc.StatusKeyx509CertBase;
import com.fendalio.mc.kc.StatusKeyx509CertPem;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class SessionTicketServiceContext extends ServiceContextImpl implements SessionTicketServiceRemoteAPI {
    /**
     * Version id for Java serialization of this context; changing it makes previously serialized
     * forms incompatible.
     */
    private static final long serialVersionUID = -7575299897084559725L;
    /**
     * Equals the fully qualified name of the SessionTicketService class in this package.
     */
    public static final String SERVICE_NAME = "com.fendalio.mc.st.SessionTicketService";

    /**
     * Null until setService runs. Every forwarding method calls a method on this field, so if
     * invokeService returns before then, the following call throws NullPointerException.
     */
    private SessionTicketServiceAPI service;

    /**
     * Passes the node to ServiceContextImpl and leaves service unset for setService to supply.
     */
    public SessionTicketServiceContext(Node node) throws RemoteException {
        super(node);
    }

    /**
     * Accepts the wider ServiceAPILocal type and casts it, so an object that does not implement
     * SessionTicketServiceAPI fails here with ClassCastException rather than at call time. Calling
     * it again replaces the previous service.
     */
    public void setService(ServiceAPILocal serviceAPI) {
        this.service = (SessionTicketServiceAPI)serviceAPI;
    }

    public boolean isStFeatureOn()
                                    throws ServiceException, RemoteException {
        // The string names the method for invokeService and must be kept in step if the method is
        // renamed, because nothing links the two at compile time.
        env.invokeService(service, "isStFeatureOn", subj);
        return service.isStFeatureOn();
    }

    public boolean isStFeatureManual()
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "isStFeatureManual", subj);
        return service.isStFeatureManual();
    }

    public int getSessionTicketExpirationMinutes()
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "getSessionTicketExpirationMinutes", subj);
        // The local int is returned as is; no unit conversion happens here.
        return service.getSessionTicketExpirationMinutes();
    }

    public StatusKeyx509CertBase checkCertificateRequest(String certReq)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "checkCertificateRequest", subj);
        // certReq is forwarded unchanged; any checking happens in the local service, and its
        // outcome comes back inside the StatusKeyx509CertBase.
        return service.checkCertificateRequest(certReq);
    }

    public String generateCertificateRequest(String key, String subject)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateCertificateRequest", subj);
        // key and subject are forwarded in the order they arrive, and since both are String,
        // swapping them would not be caught at compile time.
        return service.generateCertificateRequest(key, subject);
    }

    public ArrayList<String> extractSANFromCsr(String csr)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "extractSANFromCsr", subj);
        return service.extractSANFromCsr(csr);
    }

	public com.fendalio.mc.kc.Keyx509CertPem getEcRootCa() throws ServiceException, RemoteException {
		env.invokeService(service, "getEcRootCa", subj);
		return service.getEcRootCa();
	}

	public com.fendalio.mc.kc.Keyx509CertPem getEcIntermediateCa() throws ServiceException, RemoteException {
		env.invokeService(service, "getEcIntermediateCa", subj);
		return service.getEcIntermediateCa();
	}
	
	public StatusKeyx509CertPem generateEcKeyCert(ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        // All four generateEcKeyCert overloads pass the same name to invokeService, so the name
        // alone does not distinguish them; the overload is picked only in the delegate call that
        // follows.
        env.invokeService(service, "generateEcKeyCert", subj);
        return service.generateEcKeyCert(sans);
    }

    public StatusKeyx509CertPem generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateEcKeyCert", subj);
        return service.generateEcKeyCert(ecCurveName, subject, validDays, dgst, sans);
    }

    public String generateEcCert(String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        // Likewise, all four generateEcCert overloads share one name, and the parameter list picks
        // the local overload.
        env.invokeService(service, "generateEcCert", subj);
        return service.generateEcCert(certReq, sans);
    }

    public String generateEcCert(int validDays, String dgst, String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateEcCert", subj);
        return service.generateEcCert(validDays, dgst, certReq, sans);
    }

    public StatusKeyPem generateEcKey(String ecCurveName)
                                    throws ServiceException, RemoteException {
        // ecCurveName is passed as given; this class does not check it.
        env.invokeService(service, "generateEcKey", subj);
        return service.generateEcKey(ecCurveName);
    }

    public StatusKeyx509CertPem generateEcKeyCert(long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        // serialNum is forwarded unchanged as a long, with no range check in this class.
        env.invokeService(service, "generateEcKeyCert", subj);
        return service.generateEcKeyCert(serialNum, sans);
    }

    public StatusKeyx509CertPem generateEcKeyCert(String ecCurveName, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateEcKeyCert", subj);
        return service.generateEcKeyCert(ecCurveName, subject, validDays, dgst, serialNum, sans);
    }

    public String generateEcCert(String certReq, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateEcCert", subj);
        return service.generateEcCert(certReq, serialNum, sans);
    }

    public String generateEcCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateEcCert", subj);
        return service.generateEcCert(validDays, dgst, certReq, serialNum, sans);
    }

    /**
     * The verify and GeneratedByFendalio methods return the local StatusKeyx509CertBase without
     * inspecting it, and this class adds no exception beyond what invokeService or the service
     * throws.
     */
    public StatusKeyx509CertBase verifyEcCertificate(String cert)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "verifyEcCertificate", subj);
        return service.verifyEcCertificate(cert);
    }

    public StatusKeyx509CertBase isEcRootCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "isEcRootCaGeneratedByFendalio", subj);
        return service.isEcRootCaGeneratedByFendalio();
    }

    public StatusKeyx509CertBase isEcIntermediateCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "isEcIntermediateCaGeneratedByFendalio", subj);
        return service.isEcIntermediateCaGeneratedByFendalio();
    }



	/**
	 * The RSA forwarding mirrors the EC block above, with getRsaTlsCert as an extra getter.
	 */
	public Keyx509CertPem getRsaRootCa() throws ServiceException, RemoteException {
		env.invokeService(service, "getRsaRootCa", subj);
		return service.getRsaRootCa();
	}

	public Keyx509CertPem getRsaIntermediateCa() throws ServiceException, RemoteException {
		env.invokeService(service, "getRsaIntermediateCa", subj);
		return service.getRsaIntermediateCa();
	}

	public Keyx509CertPem getRsaTlsCert() throws ServiceException, RemoteException {
		env.invokeService(service, "getRsaTlsCert", subj);
		return service.getRsaTlsCert();
	}

	public StatusKeyx509CertPem generateRsaKeyCert(ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        // As with EC, all four generateRsaKeyCert overloads share one invokeService name.
        env.invokeService(service, "generateRsaKeyCert", subj);
        return service.generateRsaKeyCert(sans);
    }

    public StatusKeyx509CertPem generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaKeyCert", subj);
        // numbits and validDays are passed through unchecked, so zero or negative values reach the
        // local service as given.
        return service.generateRsaKeyCert(numbits, subject, validDays, dgst, sans);
    }

    public String generateRsaCert(String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaCert", subj);
        return service.generateRsaCert(certReq, sans);
    }

    public String generateRsaCert(int validDays, String dgst, String certReq, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaCert", subj);
        return service.generateRsaCert(validDays, dgst, certReq, sans);
    }

    public StatusKeyPem generateRsaKey(int numbits)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaKey", subj);
        return service.generateRsaKey(numbits);
    }

    public StatusKeyx509CertPem generateRsaKeyCert(long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaKeyCert", subj);
        return service.generateRsaKeyCert(serialNum, sans);
    }

    public StatusKeyx509CertPem generateRsaKeyCert(int numbits, String subject, int validDays, String dgst, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaKeyCert", subj);
        return service.generateRsaKeyCert(numbits, subject, validDays, dgst, serialNum, sans);
    }

    public String generateRsaCert(String certReq, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaCert", subj);
        return service.generateRsaCert(certReq, serialNum, sans);
    }

    public String generateRsaCert(int validDays, String dgst, String certReq, long serialNum, ArrayList<String> sans)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "generateRsaCert", subj);
        // This is the longest generateRsaCert form; validDays, dgst, certReq and serialNum go
        // straight to the local service in the same order.
        return service.generateRsaCert(validDays, dgst, certReq, serialNum, sans);
    }

    public StatusKeyx509CertBase verifyRsaCertificate(String cert)
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "verifyRsaCertificate", subj);
        return service.verifyRsaCertificate(cert);
    }

    public StatusKeyx509CertBase isRsaRootCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "isRsaRootCaGeneratedByFendalio", subj);
        return service.isRsaRootCaGeneratedByFendalio();
    }

    public StatusKeyx509CertBase isRsaIntermediateCaGeneratedByFendalio()
                                    throws ServiceException, RemoteException {
        env.invokeService(service, "isRsaIntermediateCaGeneratedByFendalio", subj);
        return service.isRsaIntermediateCaGeneratedByFendalio();
    }

    public StatusKeyx509CertBase isRsaTlsGeneratedByFendalio()
                                    throws ServiceException, RemoteException {
        // This is the last forwarded status check. The local API's isSecureAgentFeatureOn, key
        // pair, signer getters and generateRsaAvClientCert have no forwarding method here.
        env.invokeService(service, "isRsaTlsGeneratedByFendalio", subj);
        return service.isRsaTlsGeneratedByFendalio();
    }
}
