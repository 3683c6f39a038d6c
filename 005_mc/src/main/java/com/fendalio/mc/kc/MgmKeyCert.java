package com.fendalio.mc.kc;

import com.fendalio.mc.util.MCException;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Logger;

/**
 * A management interface to generate/load certificates
 *
 *
 */
public abstract class MgmKeyCert
{
    protected Keyx509CertEx keyCertRoot = new Keyx509CertEx();
    protected Keyx509CertEx keyCertInter = new Keyx509CertEx();
    protected Keyx509CertEx keyCertTls = new Keyx509CertEx();

    private PrefsMgmKeyCert prefsMgm;
    private PrefsCert prefsCert;
    private GenKeyCert keyCertGen;

    private boolean isRootCaNew = true;
    private boolean isInterCaNew = true;

    private static Logger logger = Logger.getLogger(MgmKeyCert.class.getName());

    /**
     * A default constructor
     */
    public MgmKeyCert()
    {
    }

    /**
     * A constructor
     *
     * @param prefsMgm a management preference instance
     * @param prefsCert a certificate preference instance
     * @param keyCertGen a certificate generator instance
     */
    public MgmKeyCert(PrefsMgmKeyCert prefsMgm, PrefsCert prefsCert, GenKeyCert keyCertGen)
    {
        this.prefsMgm = prefsMgm;
        this.prefsCert = prefsCert;
        this.keyCertGen = keyCertGen;
    }

    /**
     * Checks whether ca's are newly generated, and mark as
     * false after that.
     */
    private void getAndSetCasAsNew()
    {
        // If the preferences fail the check, both flags keep their previous values, which start as
        // true for a fresh instance.
        boolean ret = prefsMgm.checkPrefs(logger);
        if (!ret)
        {
            logger.severe("Invalid preference.");
            return;
        }

        // Reading the flag and marking the CA as old happen together, so only the first caller
        // after a CA is marked new sees isRootCaNew as true; later calls see false.
        String caAlias = prefsMgm.getRootCaAlias();
        isRootCaNew = Commons.isCaNew(caAlias);
        if (isRootCaNew)
        {
            Commons.markCaAsOld(caAlias);
        }

        // When the intermediate CA is not in use, isInterCaNew is neither read nor changed and
        // keeps its previous value.
        if (isIfUseInterCA())
        {
            caAlias = prefsMgm.getInterCaAlias();
            isInterCaNew = Commons.isCaNew(caAlias);
            if (isInterCaNew)
            {
                Commons.markCaAsOld(caAlias);
            }
        }
    }

    /**
     * Marks ca's as newly generated
     */
    public void setCasAsNew()
    {
        // Checks ca alias
        String errorMessage = "";
        // Unlike getAndSetCasAsNew, this clears the control files of both the root and the
        // intermediate alias, whether or not the intermediate CA is in use.
        boolean ret = prefsMgm.checkPrefs(logger);
        if (!ret)
        {
            errorMessage = "Invalid preference.";
            logger.severe(errorMessage);
            return;
        }

        // Delete control files for root ca
        String caAlias = prefsMgm.getRootCaAlias();
        // Deleting the flag and serial files is what marks a CA as new here; the in-memory flags
        // only change on the next getAndSetCasAsNew.
        Commons.deleteCaFlagFile(caAlias);
        Commons.deleteCaSerialFile(caAlias);

        // Delete control files for intermediate ca
        caAlias = prefsMgm.getInterCaAlias();
        Commons.deleteCaFlagFile(caAlias);
        Commons.deleteCaSerialFile(caAlias);
    }

    /**
     * Loads a tls certificate from keystore using a generator
     *
     * @return a status
     */
    public StatusKeyx509CertBase loadTlsCert()
    {
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        // Checks tls certificate credential
        boolean ret = prefsMgm.checkPrefsTlsCertCredetials(logger);
        if (!ret)
        {
            errorMessage = "Invalid TLS certificate preference.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Successful

        // Loads tls certificate
        String alias = prefsMgm.getTlsCertAlias();
        errorMessage = "Loading TLS certificate '" + alias + "'.";
        logger.info(errorMessage);

        // The TLS certificate is loaded with its own alias and password, separate from the CA
        // credentials.
        char[] keyPasswd = prefsMgm.getTlsCertKeyPasswd();
        StatusKeyx509CertEx statusEx = keyCertGen.loadKeyCertFromKeystoreEx(alias, keyPasswd);
        if (!statusEx.succeeded)
        {
            errorMessage = "Failed to load TLS certificate '" + alias + "'.";
            logger.severe(errorMessage);
            // The detailed generator message replaces the short one in the returned status; the
            // short one only goes to the log.
            errorMessage = statusEx.getErrorMessage();
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Successful

        this.keyCertTls = statusEx.getKeyx509CertEx();

        errorMessage = "Successfully loaded TLS certificate '" + alias + "'.";
        logger.info(errorMessage);

        // Verifies tls certificate
        status = verifyCertificate(keyCertTls);
        if (!status.succeeded)
        {
            errorMessage = "Failed to verify TLS certificate '" + alias + "'. Error message: ";
            errorMessage += status.getErrorMessage();
            logger.severe(errorMessage);
        }
        else
        {
            errorMessage = "Successfully verified TLS certificate '" + alias + "'.";
            logger.info(errorMessage);
        }

        return status;
    }

    /**
     * Loads root certs into current management
     *
     * @return a status
     */
    public StatusKeyx509CertBase loadRoots()
    {
        // Order matters: verification reads keyCertRoot and keyCertInter, which loadCAs fills in.
        StatusKeyx509CertBase status = loadCAs();
        if (status.succeeded)
        {
            status = verifyCAs();
            if (status.succeeded)
            {
                // Runs only after both loading and verification succeed, so the new-CA flags are
                // consumed only for a CA set that actually loaded; a failed load leaves the flag
                // files untouched for the next attempt.
                getAndSetCasAsNew();
            }
        }

        return status;
    }

    /**
     * Gets root ca certificate
     *
     * @return root ca certificate
     */
    public Keyx509CertEx getKeyCertRoot()
    {
        return keyCertRoot;
    }

    /**
     * Sets root ca certificate
     *
     * @param keyCertRoot certificate instance
     */
    public void setKeyCertRoot(Keyx509CertEx keyCertRoot)
    {
        this.keyCertRoot = keyCertRoot;
    }

    /**
     * Gets intermediate ca certificate
     *
     * @return intermediate ca certificate
     */
    public Keyx509CertEx getKeyCertInter()
    {
        return keyCertInter;
    }

    /**
     * Sets intermediate ca certificate
     *
     * @param keyCertInter certificate instance
     */
    public void setKeyCertInter(Keyx509CertEx keyCertInter)
    {
        this.keyCertInter = keyCertInter;
    }

    /**
     * Gets tls certificate
     *
     * @return tls certificate instance
     */
    public Keyx509CertEx getKeyCertTls()
    {
        return keyCertTls;
    }

    /**
     * Sets mgm Tls certificate
     *
     * @param keyCertTls certificate instance
     */
    public void setKeyCertTls(Keyx509CertEx keyCertTls)
    {
        this.keyCertTls = keyCertTls;
    }

    /**
     * Generates a ca signed certificate using the certificate preference
     *
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param sans subject alternative names
     * @return certificate in pem format
     */
    public String generateCert(String certReq, boolean certReqAsFile, ArrayList<String> sans)
    {
        // With autoSn true the serial number passed along is ignored and the generator picks the
        // next one, so 0 here is only a placeholder value.
        long serialNum = 0L;
        boolean autoSn = true;
        return generateCert(certReq, certReqAsFile, serialNum, autoSn, sans);
    }

    /**
     * Generates a ca signed certificate using the certificate preference
     *
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param serialNum given serial number
     * @param sans subject alternative names
     * @return certificate in pem format
     */
    public String generateCert(String certReq, boolean certReqAsFile, long serialNum, ArrayList<String> sans)
    {
        // The caller's serial number is used as given; with autoSn false it is not increased.
        boolean autoSn = false;
        return generateCert(certReq, certReqAsFile, serialNum, autoSn, sans);
    }

    /**
     * Generates a ca signed certificate
     *
     * @param validDays days the certificate is valid
     * @param dgst digest algorithm
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param sans subject alternative names
     * @return certificate in pem format
     */
    public String generateCert(int validDays, String dgst, String certReq, boolean certReqAsFile,
                               ArrayList<String> sans)
    {
        long serialNum = 0L;
        boolean autoSn = true;
        return generateCert(validDays, dgst, certReq, certReqAsFile, serialNum, autoSn, sans);
    }

    /**
     * Generates a ca signed certificate
     *
     * @param validDays days the certificate is valid
     * @param dgst digest algorithm
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param serialNum given serial number
     * @param sans subject alternative names
     * @return certificate in pem format
     */
    public String generateCert(int validDays, String dgst, String certReq, boolean certReqAsFile, long serialNum,
                               ArrayList<String> sans)
    {
        boolean autoSn = false;
        return generateCert(validDays, dgst, certReq, certReqAsFile, serialNum, autoSn, sans);
    }

    /**
     * Generates a ca signed certificate using the certificate preference
     *
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param serialNum given serial number
     * @param autoSn whether serialNum is given or automatically increased
     * @param sans subject alternative names
     * @return certificate in pem format
     */
    private String generateCert(String certReq, boolean certReqAsFile, long serialNum, boolean autoSn,
                                ArrayList<String> sans)
    {
        // All public generateCert overloads produce OTHERCERT; only generateRsaAvClientCert asks
        // for AVCLIENT.
        CertType certType = CertType.OTHERCERT;
        return generateCert(certReq, certReqAsFile, serialNum, autoSn, sans, certType);
    }

    /**
     * Generates a ca signed certificate using the certificate preference
     *
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param serialNum given serial number
     * @param autoSn whether serialNum is given or automatically increased
     * @param sans subject alternative names
     * @param certType generated certificate type
     * @return certificate in pem format
     */
    private String generateCert(String certReq, boolean certReqAsFile, long serialNum, boolean autoSn,
                                ArrayList<String> sans, CertType certType)
    {
        String cert = null;
        String errorMessage = "";
        try
        {
            // Checks certificate preference
            boolean ret = prefsCert.checkPrefs(logger);
            if (!ret)
            {
                errorMessage = "Invalid preference.";
                logger.severe(errorMessage);
                return null;
            }

            // Gets validity and digest from preference
            int validDays = prefsCert.getValidDays();
            String dgst = prefsCert.getDigestAlgorithm();

            // Generates certificate
            cert = generateCert(validDays, dgst, certReq, certReqAsFile, serialNum, autoSn, sans, certType);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

        return cert;
    }

    /**
     * Generates a ca signed certificate
     *
     * @param validDays days the certificate is valid
     * @param dgst digest algorithm
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param serialNum given serial number
     * @param autoSn whether serialNum is given or automatically increased
     * @param sans subject alternative names
     * @return certificate in pem format
     */
    private String generateCert(int validDays, String dgst, String certReq, boolean certReqAsFile, long serialNum,
                                boolean autoSn, ArrayList<String> sans)
    {
        CertType certType = CertType.OTHERCERT;
        return generateCert(validDays, dgst, certReq, certReqAsFile, serialNum, autoSn, sans, certType);
    }

    /**
     * Generates a ca signed certificate
     *
     * @param validDays days the certificate is valid
     * @param dgst digest algorithm
     * @param certReq csr as content or csr file path
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param serialNum given serial number
     * @param autoSn whether serialNum is given or automatically increased
     * @param sans subject alternative names
     * @param certType generated certificate type
     * @return certificate in pem format
     */
    private String generateCert(int validDays, String dgst, String certReq, boolean certReqAsFile, long serialNum,
                                boolean autoSn, ArrayList<String> sans, CertType certType)
    {
        String cert = null;
        String errorMessage = "";
        try
        {
            // Gets rootCA or intermediateCA key
            Keyx509CertPem keyx509CertPem = this.keyCertRoot.getKeyx509CertPem();
            if (isIfUseInterCA())
            {
                keyx509CertPem = this.keyCertInter.getKeyx509CertPem();
            }

            String rootKeyPriPem = keyx509CertPem.getKeyPri();
            String rootCertPem = keyx509CertPem.getCert();

            // Checks rootCA or intermediateCA credential
            boolean ret = prefsMgm.checkPrefs(logger);
            if (!ret)
            {
                errorMessage = "Invalid preference.";
                logger.severe(errorMessage);
                return null;
            }

            // Get alias
            String alias = prefsMgm.getRootCaAlias();
            // This alias choice has to match the key choice above, because the generator uses the
            // alias together with the given key and certificate.
            if (isIfUseInterCA())
            {
                alias = prefsMgm.getInterCaAlias();
            }

            // Generates certificate
            cert = this.keyCertGen.generateCaSignedCert(serialNum, alias, rootKeyPriPem, rootCertPem,
                    validDays, dgst, certReq, certReqAsFile, certType, autoSn, sans);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

        return cert;
    }

    /**
     * Generates an fendalio client certificate using the certificate preference
     *
     * @param certReq csr as file path or certificate content
     * @param certReqAsFile whether certReq is csr as content or file path. true if it is file path, false if it is content
     * @param sans Subject Alternative Name
     * @return certificate in pem format
     */
    public String generateRsaAvClientCert(String certReq, boolean certReqAsFile, ArrayList<String> sans)
    {
        // The client certificate always gets an automatically assigned serial number.
        long serialNum = 0L;
        boolean autoSn = true;
        CertType certType = CertType.AVCLIENT;

        return generateCert(certReq, certReqAsFile, serialNum, autoSn, sans, certType);
    }

    /**
     * Checks if root ca of current management is new
     * Not sync with flag file, need to call getAndSetCasAsNew to sync
     *
     * @return whether root ca of current management is new
     */
    public boolean isRootCaNew()
    {
        return isRootCaNew;
    }

    /**
     * Checks if intermediate ca of current management is new
     * Not sync with flag file, need to call getAndSetCasAsNew to sync
     *
     * @return whether intermediate ca of current management is new
     */
    public boolean isInterCaNew()
    {
        return isInterCaNew;
    }

    /**
     * Converts pem to key cert object
     *
     * @param keyx509CertPem pem content
     * @return status
     */
    public StatusKeyx509Cert convertKeyCertFromPem(Keyx509CertPem keyx509CertPem)
    {
        return this.keyCertGen.convertKeyCertFromPem(keyx509CertPem);
    }

    /**
     * Gets root ca of the specific management, no validating process
     *
     * @return a root ca or null
     */
    public Keyx509CertPem getRootCa()
    {
        // The fields start non-null and are only null if a setter stores null, so these getters
        // normally return the wrapped PEM object.
        if (null == keyCertRoot)
        {
            return null;
        }

        return keyCertRoot.getKeyx509CertPem();
    }

    /**
     * Gets intermediate ca of the specific management, no validating process
     *
     * @return an intermediate ca or null
     */
    public Keyx509CertPem getIntermediateCa()
    {
        if (null == keyCertInter)
        {
            return null;
        }

        return keyCertInter.getKeyx509CertPem();
    }

    /**
     * Gets tls of the specific management, no validating process
     *
     * @return a tls certificate or null
     */
    public Keyx509CertPem getTlsCert()
    {
        if (null == keyCertTls)
        {
            return null;
        }

        return keyCertTls.getKeyx509CertPem();
    }

    /**
     * Gets ca's of the specific management, no validating process
     *
     * @return a list of ca's
     */
    public ArrayList<Keyx509CertPem> getRoots()
    {
        // The list is ordered root first, then intermediate; a null root is still added, so the
        // list holds at least one element.
        ArrayList<Keyx509CertPem> keyx509CertPemArr = new ArrayList<>();

        Keyx509CertPem rootCa = this.getRootCa();
        keyx509CertPemArr.add(rootCa);

        // The intermediate CA is added only when the preference enables it, even if keyCertInter
        // was loaded earlier.
        if (isIfUseInterCA())
        {
            Keyx509CertPem interCa = this.getIntermediateCa();
            keyx509CertPemArr.add(interCa);
        }

        return keyx509CertPemArr;
    }

    /**
     * Verifies certificate
     *
     * @param certEx a certificate to be validated
     * @return a status
     */
    public StatusKeyx509CertBase verifyCertificate(Keyx509CertEx certEx)
    {
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        // A null wrapper fails with a status instead of throwing; the status starts unsucceeded,
        // so only setting the message is needed.
        if (null == certEx)
        {
            errorMessage = "Null certificate.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Successful

        Keyx509CertPem certPem = certEx.getKeyx509CertPem();
        status = verifyCertificate(certPem);

        return status;
    }

    /**
     * Verifies certificate
     *
     * @param certPem a certificate to be validated
     * @return a status
     */
    public StatusKeyx509CertBase verifyCertificate(Keyx509CertPem certPem)
    {
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        if (null == certPem)
        {
            errorMessage = "Null certificate.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Successful

        String cert = certPem.getCert();
        status = verifyCertificate(cert);

        return status;
    }

    /**
     * Verifies certificate
     *
     * @param cert certificate to be validated
     * @return a status
     */
    public StatusKeyx509CertBase verifyCertificate(String cert)
    {
        // Trust is built from the CAs currently held, so a certificate signed by a CA that is not
        // loaded will not verify.
        ArrayList<Keyx509CertPem> keyx509CertPemArr = this.getRoots();

        return keyCertGen.verifyCertificate(keyx509CertPemArr, cert);
    }

    /**
     * Writes root ca to file system
     *
     * @param fileName where root ca is written
     * @param append whether append to existing file
     * @return a status
     */
    public StatusKeyx509CertBase writeRootCertToFile(String fileName, boolean append)
    {
        Keyx509CertPem rootCa = this.getRootCa();
        return Commons.writeCertToFile(fileName, rootCa, append, logger);
    }

    /**
     * Writes intermediate ca to file system
     *
     * @param fileName where intermediate ca is written
     * @param append whether append to existing file
     * @return a status
     */
    public StatusKeyx509CertBase writeInterCertToFile(String fileName, boolean append)
    {
        Keyx509CertPem interCA = this.getIntermediateCa();
        return Commons.writeCertToFile(fileName, interCA, append, logger);
    }

    /**
     * Writes root ca and intermediate ca to file system
     *
     * @param fileName where ca's are written
     * @return a status
     */
    public StatusKeyx509CertBase writeRootInterCertToFile(String fileName)
    {
        // The root is written first without appending so the file is replaced; the intermediate is
        // then appended, giving root followed by intermediate in one file.
        StatusKeyx509CertBase status = this.writeRootCertToFile(fileName, false);
        // If writing the root fails, the intermediate is not written and the root's status is
        // returned.
        if (!status.isSucceeded())
        {
            return status;
        }

        // The intermediate is appended even when the intermediate CA is not in use, in which case
        // it is the default object held in keyCertInter.
        status = this.writeInterCertToFile(fileName, true);
        return status;
    }

    /**
     * Checks whether root ca in this management is generated by fendalio
     *
     * @return status contains succeeded flag and error message
     */
    public StatusKeyx509CertBase isRootCaGeneratedByFendalio()
    {
        Keyx509CertEx certEx = this.getKeyCertRoot();
        return this.isCertGeneratedByFendalio(certEx);
    }

    /**
     * Checks whether intermediate ca in this management is generated by fendalio
     *
     * @return status contains succeeded flag and error message
     */
    public StatusKeyx509CertBase isIntermediateCaGeneratedByFendalio()
    {
        Keyx509CertEx certEx = this.getKeyCertInter();
        return this.isCertGeneratedByFendalio(certEx);
    }

    /**
     * Checks whether TLS certificate in this management is generated by fendalio
     *
     * @return status contains succeeded flag and error message
     */
    public StatusKeyx509CertBase isTlsGeneratedByFendalio()
    {
        Keyx509CertEx certEx = this.getKeyCertTls();
        return this.isCertGeneratedByFendalio(certEx);
    }

    /**
     * Checks whether certificate in this management is generated by fendalio
     *
     * @param certEx certificate to be checked
     * @return status contains succeeded flag and error message
     */
    public StatusKeyx509CertBase isCertGeneratedByFendalio(Keyx509CertEx certEx)
    {
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        if (null == certEx)
        {
            errorMessage = "Null certificate.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        // The check works on the parsed X509 certificate, not on the PEM text.
        Keyx509Cert cert = certEx.getKeyx509Cert();
        status = this.isCertGeneratedByFendalio(cert);

        return status;
    }

    /**
     * Check whether certificate in this management is generated by fendalio
     *
     * @param cert keyx509cert to be checked
     * @return status contains succeeded flag and error message
     */
    public StatusKeyx509CertBase isCertGeneratedByFendalio(Keyx509Cert cert)
    {
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        if (null == cert)
        {
            errorMessage = "Null certificate.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        X509Certificate x509Cert = cert.getCert();
        status = Commons.isCertGeneratedByFendalio(x509Cert);

        return status;
    }

    /**
     * Extracts a list of SAN from csr
     *
     * @param csr certificate request
     * @return list of SAN
     */
    public ArrayList<String> extractSANFromCsr(String csr)
    {
        return keyCertGen.extractSANFromCsr(csr);
    }

    public String extractSubjectFromCert(String certInPem)
    {
        return keyCertGen.extractSubjectFromCert(certInPem);
    }

    /**
     * Returns the parsed root certificate, or null when either wrapper level is missing.
     */
    public X509Certificate getRootCaX509()
    {
        String errorMessage = "";

        // Get key cert
        Keyx509CertEx certEx = this.getKeyCertRoot();
        if (null == certEx)
        {
            errorMessage = "Null certificate.";
            logger.severe(errorMessage);
            return null;
        }

        // Get key x509 cert
        Keyx509Cert cert = certEx.getKeyx509Cert();
        if (null == cert)
        {
            errorMessage = "Null certificate.";
            logger.severe(errorMessage);
            return null;
        }

        // Get x509 cert
        return cert.getCert();
    }

    public ConstantsMgm.CertificateState getRootCaState()
    {
        // A missing root certificate is reported as Invalid; no exception leaves this method.
        ConstantsMgm.CertificateState state = ConstantsMgm.CertificateState.Invalid;
        X509Certificate x509Cert = this.getRootCaX509();
        if (null == x509Cert)
        {
            return state;
        }

        // Checks cert
        state = ConstantsMgm.CertificateState.Valid;
        try
        {
            x509Cert.checkValidity();
        }
        catch (CertificateExpiredException e)
        {
            state = ConstantsMgm.CertificateState.Expired;
        }
        catch (CertificateNotYetValidException e)
        {
            state = ConstantsMgm.CertificateState.NotYetValid;
        }

        return state;
    }

    /**
     * Returns null when no root certificate is loaded, so callers must handle a missing date.
     */
    public Date getRootCaNotAfter()
    {
        X509Certificate x509Cert = this.getRootCaX509();
        if (null == x509Cert)
        {
            return null;
        }

        return x509Cert.getNotAfter();
    }

    /**
     * Checks whether the preference indicates to use intermediate ca
     *
     * @return true if the preference indicates to use intermediate ca
     */
    public boolean isIfUseInterCA()
    {
        // Read from the preferences on every call, so a change in the preference affects signing,
        // root lists and loading right away.
        return prefsMgm.isIfUseInterCA();
    }

    //Interface methods need to be implemented in subclass

    public abstract StatusKeyx509CertPem generateKeyCert(ArrayList<String> sans);

    /**
     * Loads ca's from keystore using a generator
     *
     * @return a status
     */
    public StatusKeyx509CertBase loadCAs()
    {
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        // Checks rootCA credential
        boolean ret = prefsMgm.checkPrefsRootCredetials(logger);
        if (!ret)
        {
            errorMessage = "Invalid root ca preference.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Successful

        // Loads rootCA
        errorMessage = "Loading ca's...";
        logger.info(errorMessage);

        String alias = prefsMgm.getRootCaAlias();
        char[] keyPasswd = prefsMgm.getRootCaKeyPasswd();
        StatusKeyx509CertEx statusEx = this.keyCertGen.loadKeyCertFromKeystoreEx(alias, keyPasswd);
        if (!statusEx.succeeded)
        {
            errorMessage = "Failed to load root ca '" + alias + "'.";
            logger.severe(errorMessage);
            errorMessage = statusEx.getErrorMessage();
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Successful

        this.keyCertRoot = statusEx.getKeyx509CertEx();

        errorMessage = "Successfully loaded root ca '" + alias + "'.";
        logger.info(errorMessage);

        // Checks intermediateCA credential
        ret = prefsMgm.checkPrefsInterCredetials(logger);
        if (!ret)
        {
            errorMessage = "Invalid intermediate ca preference.";
            logger.severe(errorMessage);
            status.setErrorMessage(errorMessage);
            return status;
        }

        // Loads intermediateCA
        if (isIfUseInterCA())
        {
            alias = prefsMgm.getInterCaAlias();
            keyPasswd = prefsMgm.getInterCaKeyPasswd();
            statusEx = this.keyCertGen.loadKeyCertFromKeystoreEx(alias, keyPasswd);

            // On failure keyCertInter keeps its previous value while keyCertRoot already holds the
            // newly loaded root.
            if (!statusEx.succeeded)
            {
                errorMessage = "Failed to load intermediate ca '" + alias + "'.";
                logger.severe(errorMessage);
                errorMessage = statusEx.getErrorMessage();
                status.setErrorMessage(errorMessage);
                return status;
            }

            // Successful

            this.keyCertInter = statusEx.getKeyx509CertEx();

            errorMessage = "Successfully loaded intermediate ca '" + alias + "'.";
            logger.info(errorMessage);
        }

        // This is the only path that marks the status as succeeded; every early return leaves it
        // unsucceeded.
        status.setErrorMessage("succeeded");
        status.setSucceeded(true);
        return status;
    }

    /**
     * Verifies ca's, verifying algorithm is left to underlying generator
     *
     * @return a status
     */
    public StatusKeyx509CertBase verifyCAs()
    {
        String errorMessage = "Verifying ca's...";
        logger.info(errorMessage);

        // Gets rootCA or intermediateCA certificate
        ArrayList<Keyx509CertPem> keyx509CertPemArr = this.getRoots();

        // Verifies root ca's
        StatusKeyx509CertBase status = keyCertGen.verifyRoots(keyx509CertPemArr);
        if (!status.succeeded)
        {
            errorMessage = "Failed to verify ca. Error message: ";
            errorMessage += status.getErrorMessage();
            logger.severe(errorMessage);
        }
        else
        {
            errorMessage = "Successfully verified ca's.";
            logger.info(errorMessage);
        }

        return status;
    }

    /**
     * Verifies tls
     *
     * @return a status
     */
    public StatusKeyx509CertBase verifyTls()
    {
        String errorMessage = "Verifying TLS certificate...";
        logger.info(errorMessage);

        // Verifies tls certificate
        Keyx509CertEx tlsCert = getKeyCertTls();

        StatusKeyx509CertBase status = verifyCertificate(tlsCert);
        if (!status.succeeded)
        {
            errorMessage = "Failed to verify TLS certificate. Error message: ";
            errorMessage += status.getErrorMessage();
            logger.severe(errorMessage);
        }
        else
        {
            errorMessage = "Successfully verified TLS certificate.";
            logger.info(errorMessage);
        }

        return status;
    }
}
