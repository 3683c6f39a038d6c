/*
 * Starts an HTTPS-only Jetty server that serves, at the root path, the archive or directory this
 * class was loaded from, plus a `/shutdown` endpoint. The constructor runs the whole startup in a
 * fixed order: a Windows admin check, option parsing into the static port and keystore fields, an
 * optional firewall update, keystore and TLS setup, connector and handler wiring, then start and
 * join. Because it ends with join, constructing the object blocks until the server stops. External
 * tools are launched through runCommand, which logs masked arguments and the tool's output.
 */
import com.fendalio.mc.dpn.LockBoxCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.ProtectionDomain;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * This class is responsible for configuring and starting a Jetty server.
 */
public class JettyStarter {
	/**
	 * Starting password, replaced by getKeystorePassword when the system keystore option is set;
	 * the same value is used as key store, trust store and key manager password.
	 */
	private static String KEYSTORE_PWD = "changeme";
	/**
	 * Listen port for the only connector, overwritten by `-https`; the firewall rule and the
	 * printed URL also read it.
	 */
	private static int HTTPS_PORT = 8888;
	private static int HTTP_PORT = 7777;
	private static Server server = null;
	/**
	 * Set by `-useSystemKeystore`; it switches keystore loading from a bundled classpath resource
	 * to a file on disk.
	 */
	private static boolean useSystemKS = false;


	public JettyStarter(String[] args) throws Exception {

		// isWindows matches "win" anywhere in os.name, e.g. "Windows 10". Admin rights are
		// inferred from a test write, and the process then exits with status 0 even though the
		// server never starts.
		if (isWindows()) {
			System.out.println("Checking for Admin privilege");
			if (!canWriteToProgramFiles()) {
				System.out.println("Please run it as an Administrator");
				System.exit(0);
			} else {
				System.out.println("User has Admin privilege");
			}
		}

		// Must run before the firewall and connector steps, because both read HTTPS_PORT; invalid
		// options end the process with status -1.
		parseCommandLineOptions(args);

		// Runs only when the prefs file exists. It inserts an iptables rule at the top of INPUT
		// accepting new and established TCP traffic to HTTPS_PORT, then runs iptables-save; tool
		// failures are only logged and startup continues.
		if (new File("/usr/local/fendalio/var/mc/server_data/prefs/mcserver.xml").exists()) {
			System.out.println("Updating Firewall Rules");
			List<String> commandLine = new ArrayList<String>();
			commandLine.add("iptables");
			commandLine.add("-I");
			commandLine.add("INPUT");
			commandLine.add("-p");
			commandLine.add("tcp");
			commandLine.add("-m");
			commandLine.add("multiport");
			commandLine.add("--dports");
			commandLine.add(Integer.toString(HTTPS_PORT));
			commandLine.add("-m");
			commandLine.add("state");
			commandLine.add("--state");
			commandLine.add("NEW,ESTABLISHED");
			commandLine.add("-j");
			commandLine.add("ACCEPT");

			runCommand(commandLine);

			commandLine = new ArrayList<String>();
			commandLine.add("iptables-save");
			runCommand(commandLine);
		}

		// Defaults to empty, in which case the webapp temp directory is not taken from this
		// property.
		String home = System.getProperty("home", "");

		server = new Server();

		SslContextFactory sslContextFactory = new SslContextFactory();
		// The provider check picks the store type. If it is registered, a PKCS12 store is used, it
		// doubles as the trust store, and cipher suites are restricted; otherwise the JVM default
		// type is used, with no trust store or cipher settings.
		if (Security.getProvider("JsafeJCE") != null) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			String keystoreLocation;
			if (useSystemKS) {
				// The password is fetched before keytool runs because it is passed as source,
				// destination and key password. keytool copies the `tomcat` entry into a separate
				// PKCS12 file that is then loaded; if that file is absent, the FileInputStream
				// throws out of the constructor.
				KEYSTORE_PWD = getKeystorePassword();
				System.out.println("UsingSystemKeystore with Credentials");
				System.out.println("Updating Keystore");
				List<String> commandLine = new ArrayList<String>();
				commandLine.add("/usr/bin/keytool");
				commandLine.add("-importkeystore");
				commandLine.add("-srcalias");
				commandLine.add("tomcat");
				commandLine.add("-srcstoretype");
				commandLine.add("PKCS12");
				commandLine.add("-deststoretype");
				commandLine.add("PKCS12");
				commandLine.add("-v");
				commandLine.add("-noprompt");
				commandLine.add("-srckeystore");
				commandLine.add("/home/admin/.keystore");
				commandLine.add("-destkeystore");
				commandLine.add("/home/admin/.keystore-adme");
				commandLine.add("-deststorepass");
				commandLine.add(KEYSTORE_PWD);
				commandLine.add("-srcstorepass");
				commandLine.add(KEYSTORE_PWD);
				commandLine.add("-keypass");
				commandLine.add(KEYSTORE_PWD);
				runCommand(commandLine);
				keystoreLocation = "/home/admin/.keystore-adme";
				keyStore.load(new FileInputStream(keystoreLocation),
				KEYSTORE_PWD.toCharArray());
			} else {
				// The bundled store is opened with the current KEYSTORE_PWD value, which is the
				// default unless it was reassigned earlier.
				keystoreLocation = "/amol.keystore";
				keyStore.load(JettyStarter.class.getResourceAsStream(keystoreLocation),
				KEYSTORE_PWD.toCharArray());
			}


			sslContextFactory.setKeyStoreProvider("JsafeJCE");
			sslContextFactory.setKeyStore(keyStore);
			sslContextFactory.setKeyStorePassword(KEYSTORE_PWD);

			sslContextFactory.setTrustStoreProvider("JsafeJCE");
			sslContextFactory.setTrustStore(keyStore);
			sslContextFactory.setTrustStorePassword(KEYSTORE_PWD);
			sslContextFactory.setKeyManagerPassword(KEYSTORE_PWD);
			// Only these ECDHE/ECDH suites with AES-GCM or AES-CBC-SHA256/384 are enabled, so a
			// client offering none of them fails the handshake.
			sslContextFactory.setIncludeCipherSuites(
					"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
					"TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
					"TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA256",
					"TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA384",
					"TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256",
					"TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA384",
					"TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
					"TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
					"TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
					"TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384");
		}
		else {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			if (useSystemKS) {
				String keystoreLocation = "/home/admin/.keystore-adme";
				KEYSTORE_PWD = getKeystorePassword();
				keyStore.load(new FileInputStream(keystoreLocation), KEYSTORE_PWD.toCharArray());
			}
			else {
				// Loaded without a store password, while the key manager password still comes from
				// KEYSTORE_PWD.
				keyStore.load(JettyStarter.class.getResourceAsStream("/nsr.keystore"), null);
			}
			sslContextFactory.setKeyStore(keyStore);
			sslContextFactory.setKeyStorePassword(KEYSTORE_PWD);
			sslContextFactory.setKeyManagerPassword(KEYSTORE_PWD);
		}

		// This configuration backs the single TLS connector below; no plain-HTTP connector is
		// added.
		HttpConfiguration httpsConf = new HttpConfiguration();
		httpsConf.setSecurePort(HTTPS_PORT);
		httpsConf.setSecureScheme("https");
		// Keep server and version details out of the response headers
		httpsConf.setSendServerVersion(false);
		httpsConf.setSendDateHeader(false);
		httpsConf.setSendXPoweredBy(false);
		// For Strict-Transport-Security (HSTS).
		SecureRequestCustomizer secureCustomizer = new SecureRequestCustomizer();
		// HSTS max-age is in seconds, so 3600 tells browsers to use HTTPS only for one hour,
		// including subdomains.
		secureCustomizer.setStsMaxAge(3600);
		secureCustomizer.setStsIncludeSubDomains(true);
		httpsConf.addCustomizer(secureCustomizer);
		// Incoming bytes pass through the SSL factory first, which hands the decrypted stream to
		// the http/1.1 factory built on httpsConf.
		ServerConnector httpsConnector = new ServerConnector(server,
				new ConnectionFactory[] {
						new SslConnectionFactory(sslContextFactory, "http/1.1"),
						new HttpConnectionFactory(httpsConf) });
		httpsConnector.setPort(HTTPS_PORT);
		server.addConnector(httpsConnector);

		// Deploy the WAR this class was loaded from
		ProtectionDomain domain = JettyStarter.class.getProtectionDomain();
		// The code source location is the jar, war or class directory holding this class, and it
		// becomes the deployed WAR.
		URL location = domain.getCodeSource().getLocation();

		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath("/");
		// On non-Windows systems the temp directory set further down replaces this one, so the
		// `home` property only takes effect on Windows.
		if (home.length() != 0) {
			webapp.setTempDirectory(new File(home));
		}
		webapp.setWar(location.toExternalForm());
		if (!isWindows()) {
			webapp.setTempDirectory(new File("/home/admin/admeadmin/webtmp/"));
		}
		// Requests under `/shutdown` go to StopJettyHandler, which gets the same Server instance
		// so it can stop it.
		ContextHandler shutdownhandler = new ContextHandler();
		shutdownhandler.setContextPath("/shutdown");
		StopJettyHandler contextStopJettyHandler = new StopJettyHandler(server);
		shutdownhandler.setHandler(contextStopJettyHandler);

		ContextHandlerCollection contexts = new ContextHandlerCollection();
		// The collection routes each request by context path, so `/shutdown` reaches its own
		// handler and everything else goes to the webapp.
		contexts.setHandlers(new Handler[] { webapp, shutdownhandler });

		server.setHandler(contexts);
		// start opens the connector and deploys both contexts before the URL is printed from the
		// local canonical host name; join then blocks the main thread until the server stops.
		server.start();
		System.out.println("Point your browser to the following URL");
		System.out.println("----------------------------------------");
		System.out.println("https://"
				+ InetAddress.getLocalHost().getCanonicalHostName() + ":"
				+ HTTPS_PORT + "/");
		System.out.println("----------------------------------------");
		server.join();

	}

	/**
	 * Logs a copy of the arguments in which every value following an argument ending in "pass" is
	 * replaced. For example, `[-srcstorepass, x, -keypass, y]` is logged as `[-srcstorepass, ****,
	 * -keypass, ****]`, while the unmasked list is executed. Process output goes to stdout, not
	 * into the returned list.
	 */
	public List<String> runCommand(List<String> commands) {
		// Mask values that follow password options before logging
		List<String> shown = commands == null ? null : new ArrayList<String>(commands);
		if (shown != null) {
			for (int i = 1; i < shown.size(); i++) {
				if (String.valueOf(shown.get(i - 1)).endsWith("pass")) {
					shown.set(i, "****");
				}
			}
		}
		System.out.println("Executing commands : " + shown);
		List<String> result = new ArrayList<String>();
		try {
			ProcessBuilder probuilder = null;
			Process process = null;
			try {
				int exitcode = -1;
				probuilder = new ProcessBuilder(commands);
				// Merging stderr into stdout lets one reader drain both streams, so the child
				// cannot stall on a full, unread error pipe.
				probuilder.redirectErrorStream(true);

				process = probuilder.start();

				InputStream is = process.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line;
				while ((line = br.readLine()) != null) {
					System.out.println(line);
				}
				// waitFor runs only after output reaches end of stream. The exit code is printed
				// but not acted on, and any exception is printed and swallowed.
				exitcode = process.waitFor();
				System.out.println("Exit Code : " + exitcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception re) {
			re.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false if the probe file already exists (createNewFile returns false) or if creating
	 * it throws IOException; the probe is deleted after a successful create.
	 */
	private boolean canWriteToProgramFiles() {
		try {
			String programFiles = System.getenv("ProgramFiles");
			if (programFiles == null) {
				programFiles = "C:\\Program Files";
			}
			File temp = new File(programFiles, "foo.txt");
			if (!temp.createNewFile()) {
				return false;
			}
			temp.delete();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static boolean isWindows() {
		String os = System.getProperty("os.name").toLowerCase();
		return (os.indexOf("win") >= 0);
	}

	public static void main(String[] args) throws Exception {
		new JettyStarter(args);
	}

	/**
	 * Delegates to the LockBoxCommand singleton for the system keystore password.
	 */
	public static String getKeystorePassword() {
		LockBoxCommand lockBoxCommand = LockBoxCommand.getInstance();
		return lockBoxCommand.getKeyStorePwd();

	}

	/**
	 * Declares `help`, `https` (one argument) and `useSystemKeystore` for a BasicParser. For
	 * example, `-https 9443` sets HTTPS_PORT to 9443, while `-https abc` raises
	 * NumberFormatException, prints the message and usage, and exits with -1.
	 */
	private static void parseCommandLineOptions(String[] args) {
		boolean successfullyParsed = false;

		Options options = new Options();

		OptionBuilder.withArgName("port");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("specify custom https port (default: "
				+ HTTPS_PORT + ")");
		Option https = OptionBuilder.create("https");

		// No hasArg call here, so this option is a plain flag.
		OptionBuilder.withArgName("useSystemKeystore");
		OptionBuilder.withDescription("Use /home/admin/.keystore as the keystore");
		Option useSystemKeystore = OptionBuilder.create("useSystemKeystore");

		OptionBuilder.withArgName("help");
		OptionBuilder.withDescription("prints Help Information");
		Option help = OptionBuilder.create("help");

		options.addOption(help);
		options.addOption(https);
		options.addOption(useSystemKeystore);

		CommandLineParser parser = new BasicParser();
		try {
			// If command line parsing fails then HelpFormatter will have to be
			// shown.
			// parse the command line arguments
			CommandLine line = parser.parse(options, args);

			if (line.hasOption("useSystemKeystore")) {
				useSystemKS = true;
			}

			if (line.hasOption("https")) {
				HTTPS_PORT = Integer.parseInt(line.getOptionValue("https"));
			}

			// Help is checked after the port is parsed, so the printed default reflects any
			// `-https` value; the process then exits with status 0.
			if (line.hasOption("help")) {
				System.out.println("Build 20221122");
				System.out
						.println("--https <Port_Num> Specify a custom https port (Default : "
								+ HTTPS_PORT + ")");
				System.out.println("--help Prints Help");
				System.exit(0);
			}

			successfullyParsed = true;

		}
		// Command Line Parsing Issues
		catch (NumberFormatException e) {
			System.out.println("Invalid number format: " + e.getMessage());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		if (!successfullyParsed) {

			// automatically generate the help statement
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("help", options);
			System.exit(-1);
		}

	}
}
