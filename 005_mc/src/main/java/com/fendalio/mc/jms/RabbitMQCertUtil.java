package com.fendalio.mc.jms;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.kc.Commons;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.kc.MgmKeyCertEc;
import com.fendalio.mc.kc.StatusKeyx509CertBase;
import com.fendalio.mc.kc.StatusKeyx509CertPem;
import com.fendalio.mc.util.FileUtils;

import java.util.logging.Logger;

/**
 * Sets up the certificate files that the local RabbitMQ shovels use to reach
 * the BRM broker over TLS: this server's EC root certificate and an EC client
 * key and certificate signed by that root.
 */
public class RabbitMQCertUtil
{
    private static final String ROOT_CERT = "/etc/rabbitmq/root_ec_cert.pem";
    private static final String PRIVATE_KEY = "/etc/rabbitmq/client_ec_pri_key.pem";
    private static final String CLIENT_CERT = "/etc/rabbitmq/client_ec_cert.pem";

    private static RabbitMQCertUtil instance = null;
    private static Logger logger = Logger.getLogger(RabbitMQCertUtil.class.getName());

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized RabbitMQCertUtil getInstance()
    {
        if (instance == null) {
            instance = new RabbitMQCertUtil();
        }
        return instance;
    }

    /**
     * Writes the root certificate and a new client key and certificate for the connection to
     * the BRM host; a failure throws ServiceException.
     */
    public void configureRabbitmqSsl(String brmHostname, String brmUser, String brmPassword)
    {
        logger.fine("Configuring RabbitMQ certificates for " + brmHostname + " as " + brmUser);
        MgmKeyCertEc mgm = new MgmKeyCertEc();
        // The roots must load first, because the client certificate is signed by the root.
        StatusKeyx509CertBase status = mgm.loadRoots();
        if (!status.isSucceeded()) {
            throw new ServiceException("Unable to load the root certificate: " + status.getErrorMessage());
        }
        // The local host goes into the client certificate's subject alternative names.
        StatusKeyx509CertPem client = mgm.generateKeyCert(Commons.getLocalHostForSAN());
        if (!client.isSucceeded()) {
            throw new ServiceException("Unable to generate the RabbitMQ client certificate: " + client.getErrorMessage());
        }
        Keyx509CertPem pem = client.getKeyx509CertPem();
        // The root file is written first. The || chain stops at the first failure, so later files
        // are not written, and files written before it stay.
        status = mgm.writeRootCertToFile(ROOT_CERT, false);
        if (!status.isSucceeded()
                || !FileUtils.writeToFile(PRIVATE_KEY, pem.getKeyPri(), false)
                || !FileUtils.writeToFile(CLIENT_CERT, pem.getCert(), false)) {
            throw new ServiceException("Unable to write the RabbitMQ certificate files.");
        }
    }
}
