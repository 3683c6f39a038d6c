package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds and runs the Data Domain "adminaccess certificate" CLI commands over SSH and interprets
 * their output by matching known message text.
 */
public class DdrSshCertificateCmd extends DdrSsh {
	
	public static final String DD_CSR_FILE = "/ddvar/certificates/CertificateSigningRequest.csr";
	
	private static final String MSG_NO_CSR = "There is no cert-signing-request certificate";
	private static final String MSG_CSR_GENERATED = "Certificate signing request (CSR) successfully generated";
	private static final String MSG_NO_IMPORT_HOST_CERT = "There is no imported host certificate for application";
	private static final String MSG_IMPORTED_HOST_CERT = "Host certificate imported for application";
	protected static final String MSG_NO_IMPORT_CA_CERT = "There is no imported ca certificate for application";
	/**
	 * Returned when a host certificate exists but no imported CA matches it, so "no CA" has two
	 * distinct wordings.
	 */
	protected static final String MSG_NO_MATCHING_IMPORT_CA_CERT = "There is no matching imported CA certificate found for existing host certificate";
	private static final String MSG_IMPORTED_CA_CERT = "CA certificate imported for application";
	private static final String MSG_NO_CERT_SUBJECT = "There is no certificate with subject";
	private static final String MSG_CERT_DELETED = "Certificate(s) deleted";

	private static final String DDBOOST = "ddboost";
	private static final String HOST_APP = "host application ";
	private static final String CA_APP = "ca application ";
	private static final String IMPORTED_HOST = "imported-host application ";
	private static final String IMPORTED_CA = "imported-ca application ";
	private static final String IMPORTED_SUBJECT = "subject ";
	/**
	 * Each option string ends with a space so the application name or subject can be appended
	 * directly.
	 */
	private static final String IMPORTED_CA_FOR_HOST = "imported-ca-for-host application ";
	private static final String IMPORTED_CA_BY_SUBJECT = "imported-ca subject ";
	
	private static final String BASED_CMD = "adminaccess certificate ";

	private static final String CSR_CMD = "adminaccess certificate cert-signing-request ";
	private static final String CSR_DELETE_CMD = "adminaccess certificate cert-signing-request delete ";
	private static final String CSR_GENERATE_CMD = "adminaccess certificate cert-signing-request generate ";
	private static final String CSR_SHOW_CMD = "adminaccess certificate cert-signing-request show ";

	private static final String CERT_DELETE_CMD = "adminaccess certificate delete ";
	private static final String CERT_IMPORT_CMD = "adminaccess certificate import ";
	private static final String CERT_SHOW_CMD = "adminaccess certificate show ";
	private static final String CERT_EXPORT_CMD = "adminaccess certificate export ";

	/**
	 * Example: CERT_DELETE_IMPORTED_HOST_CMD + "ddboost" gives "adminaccess certificate delete
	 * imported-host application ddboost".
	 */
	private static final String CERT_DELETE_IMPORTED_HOST_CMD = BASED_CMD + "delete " + IMPORTED_HOST;
	private static final String CERT_DELETE_IMPORTED_CA_CMD = BASED_CMD + "delete " + IMPORTED_CA;
	private static final String CERT_IMPORT_HOST_APP_CMD = BASED_CMD + "import " + HOST_APP;
	private static final String CERT_IMPORT_CA_APP_CMD = BASED_CMD + "import " + CA_APP;
	private static final String CERT_SHOW_IMPORTED_HOST_CMD = BASED_CMD + "show " + IMPORTED_HOST;
	private static final String CERT_SHOW_IMPORTED_CA_CMD = BASED_CMD + "show " + IMPORTED_CA;
	private static final String CERT_EXPORT_IMPORTED_CA_FOR_HOST_CMD = BASED_CMD + "export " + IMPORTED_CA_FOR_HOST;
	private static final String CERT_EXPORT_IMPORTED_CA_BY_SUBJECT = BASED_CMD + "export " + IMPORTED_CA_BY_SUBJECT;

	private static final String CERT_BEGINNING = "-----BEGIN\\s+CERTIFICATE-----";
	private static final String CERT_ENDING = "-----END\\s+CERTIFICATE-----";
	/**
	 * The body group [^-]* stops at the first dash, so it matches one certificate from BEGIN to
	 * END; base64 text never contains a dash.
	 */
	private static final String CERT_REGEX = "(" + CERT_BEGINNING + ")([^-]*)(" + CERT_ENDING + ")";
	// One certificate row in the output of the show command
	private static final String CERT_OUT_OUTPUT_CERT_LINE = 
		"\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+\\s+\\S+\\s+\\d+\\s+\\d+:\\d+:\\d+\\s+\\d+)\\s+" +
		"(\\S+\\s+\\S+\\s+\\d+\\s+\\d+:\\d+:\\d+\\s+\\d+)\\s+(\\S+)\\s+";

	/**
	 * Constructor for SSH command execution using a password.
	 */
	public DdrSshCertificateCmd(String host, String username, String password){
		super(host, username, password);
	}

	/**
	 * Constructor for SSH command execution using an SSH key file pair.
	 */
	public DdrSshCertificateCmd(String host, String username, ArrayList<File> sshKeyFilePair){
		super(host, username, sshKeyFilePair);
	}

	/**
	 * Constructor for SSH command execution.
	 * This constructor uses an existing open SSH connection to run commands against.
	 */
	public DdrSshCertificateCmd(SshClient clientSession){
		super(clientSession);
	}

	/**
	 * Delete certificate-signing-request
	 */
	public boolean delCertificateSigningRequest(){
		String cmd = CSR_DELETE_CMD;
		return executeDdrCommandWithoutOutput(cmd);
	}

	/**
	 * To generate a certificate signing request
	 *
	 * @param cmd command line to run
	 */
	public DdrSshCmdResult genCertificateSigningRequest(String cmd){
		String succeedMsg = MSG_CSR_GENERATED;
		return executeDdrCommand(cmd, succeedMsg);
	}

	/**
	 * To generate a certificate signing request
	 * Options with an unknown or empty value are left out of the command.
	 *
	 * @param keyStrength
	 * @param country
	 * @param state
	 * @param city
	 * @param orgName
	 * @param orgUnit
	 * @param commonName
	 */
	public DdrSshCmdResult genCertificateSigningRequest(DdrCertKeyStrength keyStrength, String country, String state, String city,
		String orgName, String orgUnit, String commonName){
		String cmd = CSR_GENERATE_CMD;
		if(DdrCertKeyStrength.UNKNOWN != keyStrength){
			cmd += " key-strength ";
			cmd += keyStrength.getDisplayValue();
		}
		if(!isNullString(country)){
			cmd += " country ";
			// Values are wrapped in single quotes so multi-word names like "Example City" stay one
			// argument; quotes inside a value are escaped by quoteStr.
			cmd += quoteStr(country);
		}
		if(!isNullString(state)){
			cmd += " state ";
			cmd += quoteStr(state);
		}
		if(!isNullString(city)){
			cmd += " city ";
			cmd += quoteStr(city);
		}
		if(!isNullString(orgName)){
			cmd += " org-name ";
			cmd += quoteStr(orgName);
		}
		if(!isNullString(orgUnit)){
			cmd += " org-unit ";
			cmd += quoteStr(orgUnit);
		}
		if(!isNullString(commonName)){
			cmd += " common-name ";
			cmd += quoteStr(commonName);
		}
		return genCertificateSigningRequest(cmd);
	}

	/**
	 * Escapes any single quote in the string so it stays inside one quoted argument.
	 */
	public String quoteStr(String toQuote){
		String ret = "'";
		ret += toQuote.replace("'", "'\\''");
		ret += "'";
		return ret;
	}

	/**
	 * To generate a certificate signing request with default subject values
	 *
	 * @param keyStrength
	 */
	public DdrSshCmdResult genCertificateSigningRequest(DdrCertKeyStrength keyStrength){
		String country = "US";
		String state = "CA";
		String city = "Example City";
		String orgName = "Example Org";
		String orgUnit = "Example Unit";
		// An empty common name is dropped by isNullString, so the command carries no common-name
		// option.
		String commonName = "";
		return genCertificateSigningRequest(keyStrength, country, state, city,
			orgName, orgUnit, commonName);
	}

	/**
	 *
	 * Show certificate signing request
	 */
	public DdrSshCmdResult showCertificateSigningRequest(){
		String cmd = CSR_SHOW_CMD;
		return executeDdrCommand(cmd);
	}

	/**
	 *
	 * Checks whether cert-signing-request certificate exists.
	 */
	public boolean certificateSigningRequestExists(){
		DdrSshCmdResult result = showCertificateSigningRequest();
		String failMsg = MSG_NO_CSR;
		// True only when the output lacks the "no CSR" message, so a failed show is not treated as
		// "exists".
		return parseDdrCommandResult2(result, failMsg);
	}

	/**
	 *
	 * Get cert-signing-request certificate
	 */
	public String getcertificateSigningRequest(){
		// Reads the CSR from its fixed path on the DD, so it depends on generate having written it
		// there.
		return copyFileEx(DD_CSR_FILE);
	}

	/**
	 *
	 * Import cert, confirming the prompt with "yes"
	 */
	public DdrSshCmdResult importCert(String cmd, String certPem){
		// The PEM text is sent on stdin and "yes" answers the confirmation prompt; the newline
		// keeps the answer off the last PEM line.
		String inputString = certPem + "\nyes";
		return executeDdrCommandWithInput(cmd, inputString);
	}

	/**
	 *
	 * Import cert, confirming the prompt with "yes", and verify key words in output message.
	 */
	public DdrSshCmdResult importCert(String cmd, String certPem, String succeedMsg){
		String inputString = certPem + "\nyes";
		return executeDdrCommandWithInput(cmd, inputString, succeedMsg);
	}

	/**
	 *
	 * Import certificate to host
	 */
	public DdrSshCmdResult importCertHostApp(String appType, String certPem){
		String cmd = CERT_IMPORT_HOST_APP_CMD;
		cmd += appType;
		String succeedMsg = MSG_IMPORTED_HOST_CERT;
		return importCert(cmd, certPem, succeedMsg);
	}

	/**
	 *
	 * Import certificate to host for ddboost
	 */
	public DdrSshCmdResult importCertHostAppForDdboost(String certPem){
		return importCertHostApp(DDBOOST, certPem);
	}

	/**
	 *
	 * Import certificate to CA
	 */
	public DdrSshCmdResult importCertCaApp(String appType, String certPem){
		String cmd = CERT_IMPORT_CA_APP_CMD;
		cmd += appType;
		return importCert(cmd, certPem, MSG_IMPORTED_CA_CERT);
	}

	/**
	 *
	 * Import certificate to CA for ddboost
	 */
	public DdrSshCmdResult importCertCaAppForDdboost(String certPem){
		return importCertCaApp(DDBOOST, certPem);
	}

	/**
	 *
	 * Show certificate(s)
	 */
	public DdrSshCmdResult showCert(String cmd){
		return executeDdrCommand(cmd);
	}

	/**
	 *
	 * Show all certificates
	 */
	public DdrSshCmdResult showAllCerts(){
		String cmd = CERT_SHOW_CMD;
		return showCert(cmd);
	}

	/**
	 *
	 * Check if imported certificate exists
	 */
	public boolean importedCertExists(String cmd, String notExistsMsg){
		DdrSshCmdResult result = showCert(cmd);
		// Existence is decided by the absence of notExistsMsg in the output, so a change in DD
		// message text would report false positives.
		return parseDdrCommandResult2(result, notExistsMsg);
	}

	/**
	 *
	 * Show certificate imported for host
	 */
	public DdrSshCmdResult showImportedHostCert(String appType){
		String cmd = CERT_SHOW_IMPORTED_HOST_CMD;
		cmd += appType;
		return showCert(cmd);
	}

	/**
	 *
	 * Show certificate imported for host for ddboost
	 */
	public DdrSshCmdResult showImportedHostCertForDdboost(){
		return showImportedHostCert(DDBOOST);
	}

	/**
	 * Check if imported host certificate for ddboost exists
	 */
	public boolean importedHostCertForDdboostExists(){
		String cmd = CERT_SHOW_IMPORTED_HOST_CMD;
		cmd += DDBOOST;
		String notExistsMsg = MSG_NO_IMPORT_HOST_CERT;
		return importedCertExists(cmd, notExistsMsg);
	}

	/**
	 *
	 * Show all imported CA certificates
	 */
	public DdrSshCmdResult showAllImportedCaCert(String appType){
		String cmd = CERT_SHOW_IMPORTED_CA_CMD;
		cmd += appType;
		return showCert(cmd);
	}

	/**
	 *
	 * Show all imported CA certificates for ddboost
	 */
	public DdrSshCmdResult showImportedCaCertForDdboost(){
		return showAllImportedCaCert(DDBOOST);
	}

	/**
	 *
	 * Checks whether imported CA certificate for ddboost exists
	 */
	public boolean anyImportedCaCertForDdboostExists(){
		String cmd =  CERT_SHOW_IMPORTED_CA_CMD + DDBOOST;
		String notExistsMsg = MSG_NO_IMPORT_CA_CERT;
		return importedCertExists(cmd, notExistsMsg);
	}

	/**
	 * Returns 0 both when no CA is imported and when the show command fails, so a failure cannot
	 * be told apart from an empty list.
	 */
	public int countImportedCaCertForDdboost(){
		int count = 0;
		DdrSshCmdResult ret = showImportedCaCertForDdboost();
		if(null != ret && ret.isSucceed()){
			String out = ret.getOutput();
			// Counts rows rather than PEM blocks, because show prints a table, not certificates.
			Pattern pattern = Pattern.compile(CERT_OUT_OUTPUT_CERT_LINE);
			Matcher matcher = pattern.matcher(out);
			while (matcher.find()) {
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 *
	 * Delete certificate(s)
	 */
	public DdrSshCmdResult deleteCert(String cmd){
		// Delete. Yes
		String inputString = "yes";
		return executeDdrCommandWithInput(cmd, inputString);
	}

	/**
	 *
	 * Delete certificate(s) and verify key words in output message.
	 */
	public boolean deleteCert(String cmd, String succeedMsg){
		DdrSshCmdResult result = deleteCert(cmd);
		return parseDdrCommandResult1(result, succeedMsg);
	}

	/**
	 *
	 * Delete host certificate for App.
	 */
	public boolean deleteCertHostApp(String appType){
		// e.g. adminaccess certificate delete imported-host application ddboost 
		String cmd = CERT_DELETE_IMPORTED_HOST_CMD;
		cmd += appType;
		String succeedMsg = MSG_CERT_DELETED;
		return deleteCert(cmd, succeedMsg);
	}

	/**
	 *
	 * Delete host certificate for ddboost.
	 */
	public boolean deleteCertHostAppForDdboost(){
		return deleteCertHostApp(DDBOOST);
	}

	/**
	 *
	 * Delete all CA certificate for App.
	 */
	public boolean deleteAllCertCaApp(String appType){
		// e.g. adminaccess certificate delete imported-ca application ddboost 
		String cmd = CERT_DELETE_IMPORTED_CA_CMD;
		cmd += appType;
		String succeedMsg = MSG_CERT_DELETED;
		return deleteCert(cmd, succeedMsg);
	}

	/**
	 *
	 * Delete all CA certificate for ddboost.
	 */
	public boolean deleteAllCertCaAppForDdboost(){
		return deleteAllCertCaApp(DDBOOST);
	}

	/**
	 *
	 * Export certificate.
	 *
	 * @param cmd: command line for export certificate with option(s)
	 * @param notExistsMsg: message that would be outputted if no certificate available to export
	 */
	public DdrSshCmdResult exportCert(String cmd, String notExistsMsg){
		DdrSshCmdResult ret = executeDdrCommand(cmd);
		// The not-exists check runs before extraction, so getCert sees an already-failed result
		// and leaves it unchanged.
		ret = parseDdrCommandResult3(ret, notExistsMsg);
		ret = getCert(ret);
		return ret;
	}

	/**
	 *
	 * Export certificate.
	 *
	 * @param cmd: command line for export certificate with option(s)
	 * @param notExistsMsgs: messages that would be outputted if no certificate available to export
	 */
	public DdrSshCmdResult exportCert(String cmd, String[] notExistsMsgs){
		DdrSshCmdResult ret = executeDdrCommand(cmd);
		ret = parseDdrCommandResult3(ret, notExistsMsgs);
		ret = getCert(ret);
		return ret;
	}

	/**
	 *
	 * Gets certificate from command output.
	 *
	 * @param resultCert: certificate command output
	 */
	public DdrSshCmdResult getCert(DdrSshCmdResult resultCert){
		// Results that already failed, or are null, are passed through untouched.
		if(null != resultCert && resultCert.isSucceed()){
			String cert = "";
			String out = resultCert.getOutput();
			// Get cert only
			Pattern pattern = Pattern.compile(CERT_REGEX);
			Matcher matcher = pattern.matcher(out);
			// Only the first PEM block is kept; any later certificates in the output are dropped.
			if (matcher.find()) {
				cert = matcher.group();
			}
			if(null != cert && 0 < cert.length()){
				resultCert.setOutput(cert);
			} else {
				// Failed to get certificate
				resultCert.setOutput("Failed to get certificate. Output from DD: " + out);
				resultCert.setSucceed(false);
			}
		}
		return resultCert;
	}

	/**
	 * Export All CA certificate, for app.
	 */
	public DdrSshCmdResult exportedCaCertForDdboost(){
		// e.g. adminaccess certificate export imported-ca-for-host application ddboost
		String cmd = CERT_EXPORT_IMPORTED_CA_FOR_HOST_CMD;
		cmd += DDBOOST;
		String notExistsMsg = MSG_NO_IMPORT_CA_CERT;
		return exportCert(cmd, notExistsMsg);
	}

	/**
	 * Export All CA certificate, for app.
	 */
	public DdrSshCmdResult exportedCaCertForDdboost2(){
		// e.g. adminaccess certificate export imported-ca-for-host application ddboost
		String cmd = CERT_EXPORT_IMPORTED_CA_FOR_HOST_CMD;
		cmd += DDBOOST;
		String[] notExistsMsgs = { MSG_NO_IMPORT_CA_CERT, MSG_NO_MATCHING_IMPORT_CA_CERT };
		return exportCert(cmd, notExistsMsgs);
	}

	/**
	 * Show certificate by subject.
	 */
	public DdrSshCmdResult showCertBySubject(String subject){
		String cmd = CERT_SHOW_CMD;
		cmd += IMPORTED_SUBJECT;
		// The subject is appended unquoted, so the caller must supply any quoting a multi-word
		// subject needs.
		cmd += subject;
		return showCert(cmd);
	}

	/**
	 * Check if imported certificate exists by subject.
	 */
	public boolean importedCertExistsBySubject(String subject){
		String notExistsMsg = MSG_NO_CERT_SUBJECT;
		DdrSshCmdResult result = showCertBySubject(subject);
		return parseDdrCommandResult2(result, notExistsMsg);
	}

	/**
	 * Delete imported certificate by subject.
	 */
	public boolean deleteImportCertBySubject(String subject){
		String cmd = CERT_DELETE_CMD;
		cmd += IMPORTED_SUBJECT;
		cmd += subject;
		String succeedMsg = MSG_CERT_DELETED;
		return deleteCert(cmd, succeedMsg);
	}

	/**
	 *
	 * Export CA certificate, for CA subject.
	 */
	public DdrSshCmdResult exportedCaCertBySubject(String subject){
		// e.g. adminaccess certificate export imported-ca subject '<subject>'
		String cmd = CERT_EXPORT_IMPORTED_CA_BY_SUBJECT + subject;
		String notExistsMsg = MSG_NO_CERT_SUBJECT;
		return exportCert(cmd, notExistsMsg);
	}
}
