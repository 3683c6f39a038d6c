/*
 * Shows the console's login window, remembers the servers used before along with their user names,
 * and opens the main window that fits the user's role once a login succeeds. The constructor
 * builds the widgets, and _init then sets up TLS key and trust stores, the look and feel, help,
 * and the list of saved servers. Pressing Login runs doLogon. It connects through Proxy, stores
 * the session in Globals and MCGlobals, and runs the version, health check and license checks. It
 * then picks a frame by role, starts an optional inactivity monitor and disposes of this window.
 * Saved logins live in Storage under indexed keys, with the most recent server first.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.asn.security.AuthenticationException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.LoginPrincipal2;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.security.VersionMismatchException;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cui.BackupAdminFrame;
import com.fendalio.mc.cui.BackupRestoreAdminFrame;
import com.fendalio.mc.cui.CUIFrame;
import com.fendalio.mc.cui.RestoreAdminFrame;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.dashboard.DashboardDataPoller;
import com.fendalio.mc.gui.console.monitor.activity.ApplicationInactiveEvent;
import com.fendalio.mc.gui.console.monitor.activity.ApplicationInactiveListener;
import com.fendalio.mc.gui.console.monitor.activity.McGuiActivityMonitor;
import com.fendalio.mc.gui.console.prefs.Storage;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.ldap.LdapAuthenticationException;
import com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.security.MCObfuscator;
import com.fendalio.mc.security.mgmt.UserLockedException;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.util.JavaVersionUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.RmiOverSslException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * One instance is kept in the static _instance and shared by main and getInstance. The constant
 * interfaces it implements bring event codes such as HC_LIMIT_REACHED and GUI_VERSION_MISMATCH
 * into scope unqualified.
 */
public class LoginDialog extends MCPrefFrame
            implements MCPreferencesConstants, MCPrivilegeConstants,
            EventCodeConstants, EventDescriptorConstants {

    private static final long serialVersionUID = -6324904321950185075L;

    /**
     * Holds the number of saved server entries. Each entry is stored under the three prefixes
     * below with its index 0..count-1 appended, so login_server_name_0 always holds the most
     * recently used server.
     */
    private static final String PREF_LOGIN_SERVER_COUNT = "login_server_count";
    private static final String PREF_LOGIN_SERVER_NAME = "login_server_name_";
    private static final String PREF_LOGIN_USER_NAME = "login_user_name_";
    private static final String PREF_LOGIN_DOMAIN = "login_domain_";

    /**
     * Two help brokers are created from one help set: hb drives the Help button and is handed to
     * MCResource as the main broker, while dialogHb is handed to MCResource as the dialog broker.
     */
    HelpBroker hb, dialogHb;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private String clname = this.getClass().getName();
    /**
     * Set by main and by getInstance; both return or show this same dialog.
     */
    private static LoginDialog _instance = null;
    /**
     * Copied from Globals.getRestoreOnly in the constructor. doLogon opens a CUIFrame from it only
     * when the role matches none of the four admin roles.
     */
    private boolean bRestoreOnlyForVIEW_SEARCHES = false;
    /**
     * Set in _init when the web start trusted-certs property is present. doLogon passes its
     * negation as the third argument of Proxy.init.
     */
    private boolean webstart = false;

    /**
     * These are the JSSE system property names. _init and setTrustStore15 fill them with the
     * bundled keystore password.
     */
    private static final String TRUST_STORE_PASSWORD_PROPERTY_NAME = "javax.net.ssl.trustStorePassword";
    private static final String KEY_STORE_PASSWORD_PROPERTY_NAME = "javax.net.ssl.keyStorePassword";

    /**
     * LoginDialog constructor
     */
    public LoginDialog() {
        // initComponents must run first, because _init, through jbInit and loadPreferences, writes
        // into the text fields and the combo box it creates.
        initComponents();
        _init();
        // The flag is set after _init, so nothing run during _init can see it as true.
        if (Globals.getRestoreOnly()) {
            bRestoreOnlyForVIEW_SEARCHES = true;
        }
    }

    /**
     * Load persisted username, password, and domain.
     */
    private void loadPreferences() {
        // Values already in Globals prefill the fields. The saved credentials loaded below can
        // overwrite the user and domain again.
        if (null != Globals.getUserName()) {
            txtUser.setText(Globals.getUserName());
        }
        if (null != Globals.getPW()) {
            txtPassword.setText(Globals.getPW());
        }
        // A domain given on the command line wins over the one held in MCPreferences.
        if (null != Globals.getCommandLineDomain()) {
            txtDomain.setText(Globals.getCommandLineDomain());
        } else {
            txtDomain.setText(MCPreferences.getDomainName());
        }
        
        // The server name starts empty and is filled only when a host comes from Globals or
        // MCPreferences. An empty name keeps this entry out of the list.
        Credential globalCred = new Credential("", txtUser.getText(), txtDomain.getText());
        if (Globals.getMCSName() != null) {
            txtServiceHost.addItem(Globals.getMCSName());
            globalCred.serverName = Globals.getMCSName();
        } else if (MCPreferences.getServiceHost() != null) {
            txtServiceHost.addItem(MCPreferences.getServiceHost());
            globalCred.serverName = MCPreferences.getServiceHost();
        }
       
        final List<Credential> list = getSavedCredentials();
        // Credential equality compares server names only, so a host that is already saved is not
        // added twice, and its saved user and domain win over the command-line ones. Example: with
        // saved [a, b] and host b from the command line the list stays [a, b]; host c gives [a, b,
        // c].
        if (!list.contains(globalCred) && !globalCred.serverName.isEmpty()){
            list.add(globalCred);
        }
        // The combo box is rebuilt so that its item order matches the list index. The listener
        // below relies on that match to find the user and domain by the selected index.
        if (!list.isEmpty()) {
            txtServiceHost.removeAllItems();
            for (Credential c : list){
                txtServiceHost.addItem(c.serverName);
            }
            // Index 0 is the most recently used server, because savePreferences puts each
            // successful login at the front.
            txtServiceHost.setSelectedIndex(0);
            txtUser.setText(list.get(0).userName);
            txtDomain.setText(list.get(0).domain);
        } else {
            // Nothing is saved and no host is known. With no selected item this stores a count of
            // zero.
            savePreferences();
        }
        txtServiceHost.setEditable(true);
        txtServiceHost.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent ae) {
                // A typed host that is not an item gives index -1 and leaves the user and domain
                // untouched. The count check keeps the index from reaching into the captured list
                // when the items no longer match it.
                if (txtServiceHost.getSelectedIndex() > -1 && txtServiceHost.getItemCount() == list.size()){
                    txtUser.setText(list.get(txtServiceHost.getSelectedIndex()).userName);
                    txtDomain.setText(list.get(txtServiceHost.getSelectedIndex()).domain);
                }
            }
        
        });    
    }

    /**
     * Save username, password, and domain to persisted storage.
     */
    private void savePreferences() {
        // Called by doLogon after a successful connection, and by loadPreferences when nothing is
        // saved yet.
        try {
            List<Credential> list = getSavedCredentials();
            if (txtServiceHost.getSelectedItem() != null) {
                String str =  txtServiceHost.getSelectedItem().toString();
                

                // Equality uses only the server name, so remove drops the old entry for this host
                // whatever its user or domain, and add(0) moves the fresh entry to the front.
                // Example: saved [a, b, c] and a login to c gives [c, a, b], with c's new user and
                // domain.
                final Credential c = new Credential(str, txtUser.getText(), txtDomain.getText());
                list.remove(c);
                list.add(0, c);
            }
            // The count is written first and then every index is rewritten. getSavedCredentials
            // reads only indices below the stored count.
            Storage.store(this, PREF_LOGIN_SERVER_COUNT, list.size() +"");
            for (int i = 0; i < list.size(); i++) {
                Credential c =  list.get(i);
                Storage.store(this, PREF_LOGIN_SERVER_NAME + i, c.serverName);
                Storage.store(this, PREF_LOGIN_USER_NAME + i, c.userName);
                Storage.store(this, PREF_LOGIN_DOMAIN + i, c.domain);
            }
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }        
    }

    /**
     * Rebuilds the saved list in stored order. An entry whose server name is missing or empty is
     * skipped, so the result can be shorter than the stored count. A read failure returns whatever
     * was read up to that point.
     */
    private List<Credential> getSavedCredentials(){
        List<Credential> list = new ArrayList<Credential>();
        try {
            // When nothing has been stored, the count defaults to "0" and the loop is skipped.
            String pref = Storage.restore(this, PREF_LOGIN_SERVER_COUNT, "0");
            int count = Integer.parseInt(pref);
            for (int i = 0; i < count; i++) {
                pref = Storage.restore(this, PREF_LOGIN_SERVER_NAME + i, "");
                if (!pref.isEmpty()) {
                    String un = Storage.restore(this, PREF_LOGIN_USER_NAME + i, "");
                    String dm = Storage.restore(this, PREF_LOGIN_DOMAIN + i, "");
                    final Credential c = new Credential(pref, un, dm);
                    list.add(c);
                }
            }
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }            
        return list;
    }

    /**
     * One remembered login: a server plus the user and domain last used with it. equals and
     * hashCode look at serverName alone, so List.contains and List.remove treat any two entries
     * for the same server as the same entry.
     */
    private class Credential {

        String serverName;
        String userName;
        String domain;

        public Credential(String serverName, String userName, String domain) {
            this.serverName = serverName;
            this.userName = userName;
            this.domain = domain;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Credential)) {
                return false;
            }
            // The server name alone decides equality; the user and domain are ignored.
            return ((Credential) o).serverName.equals(this.serverName);
        }

        @Override
        public int hashCode() {
            // The hash comes from serverName only, which keeps it consistent with equals: 61 * 5
            // plus the name's hash, or 305 for a null name.
            int hash = 5;
            hash = 61 * hash + (this.serverName != null ? this.serverName.hashCode() : 0);
            return hash;
        }
        
        
    }

    /**
     * Sets the trust store using the java 1.6 api
     */
    private void setTrustStore16() {
        // Declared outside the try so that the finally block can close the stream whichever step
        // fails.
        InputStream keystoreStream = null;

        try {
            logger.info("Using JRE1.6 trust store");
            // Uses the JSSE default algorithms. The trust managers and the key managers are both
            // built from the one bundled keystore.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.
                    getInstance(TrustManagerFactory.getDefaultAlgorithm());

            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            ClassLoader cl = LoginDialog.class.getClassLoader();

            // Get the keystore
            keystoreStream = cl.getResourceAsStream("lib/rmi_ssl_keystore");
            // The keystore is read from the classpath resource lib/rmi_ssl_keystore, using the
            // shared password from getKeyStorePsswd.
            keystore.load(keystoreStream, getKeyStorePsswd().toCharArray());
            trustManagerFactory.init(keystore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            //setup keymanager
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                    KeyManagerFactory.
                    getDefaultAlgorithm());

            // The key password passed here equals the store password, so the bundled keystore must
            // use one password for both.
            keyManagerFactory.init(keystore, getKeyStorePsswd().toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

            // Using the key and trust managers, create an SSLContext and
            // register it as a default as well.
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // A null SecureRandom makes the SSLContext use its default source of randomness.
            sslContext.init(keyManagers, trustManagers, null);

            // Replacing the JVM-wide default context makes every later default SSL socket use
            // these key and trust managers.
            SSLContext.setDefault(sslContext);
        } catch (Exception e) {
            // Any failure is only logged; setDefault is then not reached, and the JVM keeps its
            // previous default context.
            MCException.logException(e);
        } finally {
            if (null != keystoreStream) {
                try {
                    keystoreStream.close();
                } catch (IOException ex) {
                    MCException.logException(ex);
                }
            }
        }
    }

    /**
     * SetTrustStore15
     *
     * Sets the trust store using the java 1.5 api.
     *
     * Copies the bundled rmi_ssl_keystore next to the jar on the file system
     * and sets that file as both the trust store and the key store.
     */
    private void setTrustStore15() {
        // Instead of building an SSLContext, this path writes the keystore to disk and names it
        // through the javax.net.ssl system properties, which JSSE reads when it builds its default
        // context.
        try {
            logger.info("Using JRE1.5 trust store");
            ClassLoader cl = LoginDialog.class.getClassLoader();

            // Copy the bundled rmi_ssl_keystore to disk and
            // set it up as the truststore.
            File jarFile = new File(LoginDialog.class.getProtectionDomain().
                    getCodeSource().getLocation().getFile());
            String fileSep = System.getProperty("file.separator");
            // The copy goes into the directory that holds the jar this class was loaded from. For
            // example, a jar at /opt/app/lib/mc.jar gives /opt/app/lib/rmi_ssl_keystore.
            String fnKeystore = jarFile.getParent() + fileSep + "rmi_ssl_keystore";
            // The code source location is a URL path, so characters such as spaces arrive as %20.
            // Decoding turns them back into a usable file name.
            fnKeystore = URLDecoder.decode(fnKeystore, "UTF-8");

            InputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                inStream = cl.getResourceAsStream("lib/rmi_ssl_keystore");
                outStream = new FileOutputStream(fnKeystore);
                int c;

                // Copies one byte at a time until read returns -1 at the end of the stream.
                // FileOutputStream overwrites any existing file of the same name.
                while ((c = inStream.read()) != -1) {
                    outStream.write(c);
                }
            } finally {
                // Both streams are closed even when the copy throws. The exception then reaches
                // the outer catch, and the properties below stay unset.
                if (null != outStream) {
                    outStream.close();
                }
                if (null != inStream) {
                    inStream.close();
                }
            }

            // The same file serves as both trust store and key store, with one password for both.
            System.setProperty("javax.net.ssl.trustStore", fnKeystore);
            System.setProperty(TRUST_STORE_PASSWORD_PROPERTY_NAME,
                    getTrustStorePsswd());
            System.setProperty("javax.net.ssl.keyStore", fnKeystore);
            System.setProperty(KEY_STORE_PASSWORD_PROPERTY_NAME,
                    getKeyStorePsswd());
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * getTrustStorePsswd
     * @return trust store password
     */
    private String getTrustStorePsswd() {
        // The trust store and the key store share one password.
        return getKeyStorePsswd();
    }

    /**
     * getKeyStorePsswd
     * @return trust store key password
     */
    private String getKeyStorePsswd() {
        return MCObfuscator.deobfuscate("mcobf://1sot1v961saj1v9i1v941sar1v9g1sox");
    }

    /**
     * setTrustStore
     *
     * Set the trust store and servers private key password, based on the java
     * version.
     */
    private void setTrustStore() {
        // JavaVersionUtils.isJRE16 selects the SSLContext path; otherwise the file-copy and
        // system-property path runs.
        if (JavaVersionUtils.isJRE16()) {
            setTrustStore16();
        } else {
            setTrustStore15();
        }
    }

    /**
     * _init
     */
    private void _init() {
        logger.entering(clname, "");
        logger.info("Using Java version: " + System.getProperty("java.version"));

        // If we are loaded in via web start then we need to setup our truststore.
        String webstartTrustedCert =
                System.getProperty("deployment.user.security.trusted.certs");

        // The presence of this deployment property is taken to mean a web start launch. That case
        // installs the bundled keystore; a desktop start only supplies the passwords.
        if (null != webstartTrustedCert) {
            webstart = true;
            setTrustStore();
        } else {
            // If running the client from a local desktop use the internal password.
            if (null == System.getProperty(TRUST_STORE_PASSWORD_PROPERTY_NAME)) {
                // A password already set, for example with -D on the command line, is kept. Only a
                // missing password is filled in.
                System.setProperty(TRUST_STORE_PASSWORD_PROPERTY_NAME,
                        getTrustStorePsswd());
            }
            if (null == System.getProperty(KEY_STORE_PASSWORD_PROPERTY_NAME)) {
                System.setProperty(KEY_STORE_PASSWORD_PROPERTY_NAME,
                        getKeyStorePsswd());
            }
        }

        try {
            String lookAndFeel = UIManager.getSystemLookAndFeelClassName();

            // The GTK system look and feel is swapped for Metal; every other platform keeps its
            // system look and feel.
            if (lookAndFeel.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) {
                String lnf = "javax.swing.plaf.metal.MetalLookAndFeel";
                UIManager.setLookAndFeel(lnf);
            } else {
                UIManager.setLookAndFeel(
                        UIManager.getSystemLookAndFeelClassName());
            }

            MCUtils.setMCFont();
            // initComponents has already built the widgets, so the tree update is needed to apply
            // the new look and font to them.
            SwingUtilities.updateComponentTreeUI(this);

            // Check for java.rmi.server.hostname from preferences.
            String rmiServerHostname = MCPreferences.getRMIServerHostname();

            // A non-empty preference overrides java.rmi.server.hostname, the host RMI writes into
            // the remote references it exports. An empty or missing preference leaves the JVM
            // value alone.
            if (rmiServerHostname != null && rmiServerHostname.length() > 0) {
                System.setProperty("java.rmi.server.hostname",
                        rmiServerHostname);
            }

            // jbInit runs after the look and feel is set and before the window is centred. It also
            // loads the saved logins.
            jbInit();
            MCUtils.centerScreen(this);
            // Together with DO_NOTHING_ON_CLOSE from jbInit, this routes the window's close button
            // through the exit confirmation.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // Throw a confirm dialog and exit the app if OK is pressed
                    doLoginExit();                    
                }
            });
        } catch (Exception e) {
            // An exception anywhere above is logged at fine level and skips the rest of this
            // block, including jbInit and the close listener. The logo and pack below still run.
            logger.fine(e.getMessage());
        }

        emcLogoLbl.setIcon(MCImages.EMC_LOGO);
        pack();

        // Focus starts in the password field, and any prefilled password is selected so that
        // typing replaces it.
        txtPassword.requestFocus();
        txtPassword.selectAll();

        logger.exiting(clname, "");
    }

    /**
     * jbInit
     */
    private void jbInit() throws Exception {
        // The close button does nothing by itself; the listener added in _init handles it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // set the corner icon

        ImageIcon imageCorner = MCImages.CORNER;
        setIconImage(imageCorner.getImage());
        MCResource.setCornerImage(imageCorner.getImage());

        // setup help
        try {
            System.setSecurityManager(null);

            ClassLoader cl = LoginDialog.class.getClassLoader();
            // The help set is a classpath resource. If it is missing or unreadable, the catch
            // below logs the error and the dialog runs without help.
            URL hsURL = cl.getResource("AxionAdministratorOLH.hs");
            HelpSet hs = new HelpSet(cl, hsURL);
            hb = hs.createHelpBroker();

            // Centres the help windows using the screen size and the dialog bounds at this point.
            // For example, a 1920x1080 screen and 400x300 bounds give (760, 390).
            Dimension dim = getToolkit().getScreenSize();
            Rectangle abounds = getBounds();
            Point p = new Point((dim.width - abounds.width) / 2,
                    (dim.height - abounds.height) / 2);
            hb.setLocation(p);

            MCResource.setHelpBroker(hb);

            dialogHb = hs.createHelpBroker();
            dialogHb.setLocation(p);
            MCResource.setDialogHelpBroker(dialogHb);

            // And assign the help
            hb.enableHelpOnButton(helpBtn, "Log_On", null);
        } catch (Exception e) {
            MCException.logException(e);
        }

        // Set up Labels
        setTitle("Log On - " + MCResource.getProductName() +
                 " " + MCResource.getSystemName() + " " + MCVersion.getMCVersion());

        // logonAction is a field initialised before the constructor body runs, so it is already
        // set when jbInit attaches it here.
        btnLogin.addActionListener(logonAction);

        btnExit.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnExit_actionPerformed();
                    }
                });

        btnOptions.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnOptions_actionPerformed();
                    }
                });

        btnOptions.setToolTipText("Specify parameters.");
        // Runs after the buttons are wired and fills the combo box and the fields from Storage.
        loadPreferences();
        // An empty domain field means the root domain.
        txtDomain.setToolTipText("Leaving this field blank implies the root domain.");

        // Pressing Enter in any field fires Login, and with it doLogon.
        getRootPane().setDefaultButton(btnLogin);
    } // end jbInit

    /**
     * Asks for confirmation and exits the application.
     */
    public void doLoginExit() {
        // Throw a confirm dialog and exit the app if OK is pressed
        int response;

        // Response 0 is the yes button. Any other answer, including closing the prompt, returns
        // and leaves the window open.
        response = MCOptionPane.showConfirmDialogBigYesNoButton(this,
                    "Are you sure you want to exit the system?", "Exit?");

        switch (response) {

        case 0:
            // The server session is disconnected and the window disposed before the JVM exits.
            Proxy.disconnect();
            this.dispose();
            setVisible(false);
            System.exit(0);
        }        
    }

    /**
     * setForegroundColor
     * @param array of Components
     */
    public void setForegroundColor(Component[] array) {

        // Sets the text colour of every given component to black.
        for (int i = 0; i < array.length; i++) {
            array[i].setForeground(Color.black);
        }
    }

    /**
     * main
     * @param args command-line arguments
     */
    public static void main(String[] args) {

        // Use the legacy merge sort
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // Init a Globals object
        try {
            // Globals is built from the command-line arguments before the dialog, because the
            // constructor and loadPreferences read the user, password, domain, server and
            // restore-only values from it.
            new Globals(args);

            // Show subsequent screens
            _instance = getInstance();
            _instance.setVisible(true);
        } catch (Exception e) {
            // Any exception while building Globals or the dialog is only logged, and no window is
            // shown.
            MCException.logException(e);
        }
    }

    /**
     * Check for DST update
     */
    private void checkForSunDSTUpdate() {
        // Warns only on JRE 1.5 updates 8 to 12, only when the default zone shows as EST, HST or
        // MST, and only when the zone files are present. The user can then go on or quit. The user
        // preference dst_update_check, true by default, turns the whole check off when false.
        String javaVersion = System.getProperty("java.version");
        String[] msg = {
            "Detected JRE version: " + javaVersion,
            "JRE is missing Daylight Savings Time fix.",
            "Please consult " + MCGlobals.TITLE + " FSB-2007-01-12-1 ",
            "for fix information and instructions.",
            "",
            "",
            "Continue at your own risk. Do you want to continue?"
        };
        String[] options = {"Yes", "No"};
        Preferences prefs = Preferences.userRoot().node("com/fendalio/mc/gui");
        boolean bCheck = prefs.getBoolean("dst_update_check", true);
        boolean jreBadTz = false;

        // Bad JRE 1.5 update versions
        String JRE150 = "1.5.0_";

        if (javaVersion.startsWith(JRE150)) {
            try {
                // The text after "1.5.0_" must be a plain number. For example, "1.5.0_10" gives
                // 10, which lies in 8..12; "1.5.0_11-b03" fails to parse and counts as unaffected.
                int rev = Integer.parseInt(javaVersion.substring(JRE150.length()));
                jreBadTz = (rev >= 8) && (rev <= 12);
            } catch (NumberFormatException ne) {
                logger.fine("error parsing the java 1.5 revision number");
            }
        }

        if (bCheck && jreBadTz) {
            TimeZone tz = TimeZone.getDefault();
            // Uses the short standard-time display name of the default zone, so only zones shown
            // as EST, HST or MST count.
            String affectedTz = tz.getDisplayName(false, TimeZone.SHORT);
            boolean bAffectedTz = false;

            if (affectedTz.equals("EST") || affectedTz.equals("HST") ||
                affectedTz.equals("MST")) {
                bAffectedTz = true;
            }

            // dstUpdateInstalled answers true when none of the three zone files exists, and then
            // no warning is shown.
            if (!dstUpdateInstalled() && bAffectedTz) {
                int result = MCOptionPane.showOptionDialog(this, msg,
                            MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                // "Yes" is option 0, which equals YES_OPTION and continues the login. "No",
                // closing the dialog or any other value disconnects and exits.
                switch (result) {

                case JOptionPane.YES_OPTION:
                    break;

                case JOptionPane.NO_OPTION:
                case JOptionPane.CANCEL_OPTION:
                case JOptionPane.CLOSED_OPTION:
                default:
                    Proxy.disconnect();
                    System.exit(0);
                }
            }
        }
    }

    /**
     * Check for DST update
     */
    private static boolean dstUpdateInstalled() {
        // Builds java.home/lib/zi/ with the platform separator, for example
        // /usr/java/jre/lib/zi/EST for the first file.
        StringBuffer buf = new StringBuffer();
        String javaHome = System.getProperty("java.home");

        buf.append(javaHome);
        buf.append(File.separatorChar);
        buf.append("lib");
        buf.append(File.separatorChar);
        buf.append("zi");
        buf.append(File.separatorChar);

        File fEST = new File(buf.toString() + "EST");
        File fHST = new File(buf.toString() + "HST");
        File fMST = new File(buf.toString() + "MST");

        // True only when all three files are absent; if any one of them exists the result is
        // false.
        if (!fEST.exists() && !fHST.exists() && !fMST.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * doLogon
     */
    private void doLogon() {
        // The domain text is trimmed, validated and then normalised before use. An invalid domain
        // stops here with the same message as a failed login.
        String domain = txtDomain.getText();
        String serviceHost = "";
        domain = domain.trim();

        if (!PolicyIdentifier.validDomain(domain)) {
            String[] msg = {"Failed user login."};
            MCOptionPane.showConfirmDialog(this, msg,
                    MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        domain = PolicyIdentifier.normalizeDomain(domain);

        LoginPrincipal principal = null;

        // login attempt if this is not the demo version
        if (!Globals.isDemo) {
            try {

                serviceHost = MCInputValidator.getNonNullString(
                            txtServiceHost.getSelectedItem().toString());

                // A blank server stops the login with a message before any connection is tried.
                if (serviceHost.length() == 0) {
                    MCOptionPane.showMessageDialog(this,
                            "Administrator Server field cannot be blank",
                            MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }

                logger.fine("Using serviceHost:" + serviceHost);
                logger.fine("Using domain:" + domain);

                // The server name is stored in MCGlobals before connecting and stays set even if
                // the connection fails.
                MCGlobals.setMcsName(serviceHost);

                // Try to log in and init logger etc...
                principal = new LoginPrincipal2(txtUser.getText(), domain,
                        new String(txtPassword.getPassword()));
                // The product name and client version are sent with the credentials. The
                // AuthenticationException handler below checks for a VersionMismatchException
                // cause.
                principal.setProduct(ProductEnum.MCGUI.name());
                ((LoginPrincipal2) principal).setProductVersion(MCVersion.getMCVersion());

                // Proxy.init connects and logs in. The principal is then replaced with the one
                // Proxy holds, which the later checks and events use.
                Proxy.init(principal, false, !webstart);
                principal = Proxy.getPrincipal();
                MCGlobals.setHasConnected(true);
                // The server, user and domain are saved only after a successful connection, which
                // moves this server to the front of the list.
                savePreferences();                

            } catch (LdapAuthenticationException ex) {
                String[] msg = new String[2];
                msg[0] = "Failed user login.";
                msg[1] = ex.getMessage();
                MCOptionPane.showConfirmDialog(this, msg,
                        MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                MCException.logException(ex);
                return;
            } catch (UserLockedException ex) {
                String[] msg = new String[2];
                msg[0] = "The account has exceeded the maximum number of login attempts.";
                msg[1] = ex.getMessage();
                MCOptionPane.showConfirmDialog(this, msg,
                        MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                MCException.logException(ex);
                return;
            } catch (AuthenticationException ex) {
                MCException.logException(ex);                
                // Only a version mismatch shows the version dialog. If handleVersionMismatch
                // returns without exiting, for example because no browser can be opened, doLogon
                // returns and the login window stays open.
                if (!(ex.getCause() instanceof VersionMismatchException)) {
                    String[] msg = {"Failed user login."};
                    MCOptionPane.showConfirmDialog(this,
                            msg, MCGlobals.TITLE,
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                VersionMismatchException vme = (VersionMismatchException) ex.getCause();
                // Passed with fatal set, so the only choices are download or close. The principal
                // is still the one built above, because Proxy.init did not complete.
                handleVersionMismatch(vme.getGuiVersion(), vme.getServerVersion(),
                        vme.getMinimumVersion(), null, vme.getServerHostName(), true, principal);
                return;
            } catch (ConnectException ce) {
                String[] msg = {
                    "Failed to connect to " + MCResource.getMCSName() + ".",
                    ce.getMessage()
                };
                MCOptionPane.showConfirmDialog(this,
                        msg, MCGlobals.TITLE,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                return;
            } catch (NoSuchObjectException nso) {
                String[] msg = {
                    "Failed to connect to " + MCResource.getMCSName() + ".",
                    nso.getMessage()
                };
                MCOptionPane.showConfirmDialog(this,
                        msg, MCGlobals.TITLE,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                return;
            } catch (RmiOverSslException re) {
                JustifyString jf = new JustifyString(60);
                String msg = jf.left("Invalid certificate.  " +
                            "Install a valid certificate and try again.  " +
                            "You can use the Java Control Panel to import the " +
                            "certificate.");
                MCOptionPane.showConfirmDialog(
                            this, msg, MCGlobals.TITLE,
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE);
                return;
            } catch (ConnectIOException cioe) {
                String[] msg = {
                    "Failed to connect to " + MCResource.getMCSName() + ".",
                    cioe.getMessage()
                };
                MCOptionPane.showConfirmDialog(this,
                        msg, MCGlobals.TITLE,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                return;
            } catch (UnknownHostException he) {
                String[] msg = {
                    "Failed to connect to " + MCResource.getMCSName() + ".",
                    "Unknown host: " + he.getMessage()
                };
                MCOptionPane.showConfirmDialog(this,
                        msg, MCGlobals.TITLE,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                return;
            } catch (SecurityException se) {
                // A SecurityException shows only its own message.
                MCOptionPane.showConfirmDialog(this, se.getMessage(),
                        MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                return;
            } catch (UnmarshalException e) {
                // A reply that cannot be unmarshalled is reported as incompatible, and the
                // application ends at once.
                MCOptionPane.showMessageDialog(this,
                        MCExceptionHandler.NOT_COMPATIBLE_MSG,
                        MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            } catch (Exception e) {
                // Any other failure shows the exception itself in the dialog and prints its stack
                // trace to standard error.
                MCOptionPane.showConfirmDialog(this, e,
                        MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);                                
                e.printStackTrace(System.err);
                return;
            }

            // Reached only on a successful connection. The session globals are set before the
            // compatibility and warning checks
            // that read them.
            Globals.setUserName(txtUser.getText());
            // The password text is copied into Globals for the rest of the session.
            Globals.setPW(new String(txtPassword.getPassword()));
            Globals.setLoginPrincipal(principal);
            // This needs the live connection, because isVCenterTenant reads server preferences and
            // the domain node through Proxy.
            Globals.setVCenterTenant(isVCenterTenant(domain));
            MCGlobals.setDomainName(domain);

            // Check for Sun DST update
            checkForSunDSTUpdate();

            // check for GUI/MCS version compatibility
            if (!MCVersion.isCompatible(CompatibilityCheck.getMCGuiVersion(),
                    CompatibilityCheck.getMCSVersion(),
                    CompatibilityCheck.getMCGuiMinimumVersion(),
                    CompatibilityCheck.getMCGuiCurrentVersion())) {
                // A non-fatal mismatch after a successful login offers download, skip or cancel.
                // Skip publishes a mismatch event, and the login then continues.
                handleVersionMismatch(CompatibilityCheck.getMCGuiVersion(),
                        CompatibilityCheck.getMCSVersion(),
                        CompatibilityCheck.getMCGuiMinimumVersion(),
                        CompatibilityCheck.getMCGuiCurrentVersion(),
                        serviceHost, false, principal);
            }
            // This event carries no data. It is shown, and possibly acknowledged, only when the
            // server reports an unacknowledged health check limit event.
            EventSource evSrc = new EventSource("GUI", this.getClass().
                        getName());
            XMLEventData evData = new XMLEventData(
                    new XMLEventData.Entry[] {});

            Event ev = new Event(this, HC_LIMIT_REACHED, evSrc, evData, domain);
            warnIfHealthCheckLimitViolated(this, ev, principal);

            // Only the root role sees the license warnings and starts the background request for
            // plugin versions.
            if (MCGlobals.isRootRole()) {

                warnIfLicenseViolated(this, domain);

                // Start Plugin Versions Poll
                GetPluginVersionsRequestTask task = new GetPluginVersionsRequestTask();
                task.execute();
            }
        } // Check for demo

        // Show next dialog...
        MCGlobals.setRole(Proxy.getRole());

        try {
            // The role and the DPN name are stored before any frame is created.
            MCGlobals.setDpnName(Dpn.getInstance().getName());

            // only give activity operator the monitor interface
            if (Proxy.getRole().equals(AvmgrPrivilege.ACTIVITY_OPERATOR.name())) {
                MonitorFrame monitorFrame = MonitorFrame.getInstance(null);
                monitorFrame.setTitle(MCResource.getFrameTitle(
                            Proxy.getRoleDisplayName()));
                monitorFrame.setCloseButtonVisible(false);
                // The close button is routed to doExit through the listener, which fetches the
                // same singleton again with getInstance.
                monitorFrame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                monitorFrame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // get an instance of monitorFrame
                        MonitorFrame monitorFrame = MonitorFrame.getInstance(null);
                        monitorFrame.doExit();
                    }
                });

                monitorFrame.initStatusThread(monitorFrame);
                monitorFrame.doShow();
            } else if (Proxy.getRole().equals(AvmgrPrivilege.RESTORE_ADMIN.
                        name())) {
                RestoreAdminFrame fr = RestoreAdminFrame.getInstance(
                            MCGlobals.getDomainName());
                fr.setTitle(MCResource.getFrameTitle(Proxy.getRoleDisplayName()));
                fr.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                fr.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        RestoreAdminFrame fr = RestoreAdminFrame.getInstance(
                                    MCGlobals.getDomainName());
                        fr.doExit();
                    }
                });
                fr.initStatusThread(fr);
                fr.doShow();
            } else if (Proxy.getRole().equals(AvmgrPrivilege.BACKUP_ADMIN.
                        name())) {
                BackupAdminFrame fr = BackupAdminFrame.getInstance(
                            MCGlobals.getDomainName());
                fr.setTitle(MCResource.getFrameTitle(Proxy.getRoleDisplayName()));
                fr.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                fr.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        BackupAdminFrame fr = BackupAdminFrame.getInstance(
                                    MCGlobals.getDomainName());
                        fr.doExit();
                    }
                });
                fr.initStatusThread(fr);
                fr.doShow();
            } else if (Proxy.getRole().equals(AvmgrPrivilege.
                        BACKUP_RESTORE_ADMIN.name())) {
                BackupRestoreAdminFrame fr =
                        BackupRestoreAdminFrame.getInstance(
                        MCGlobals.getDomainName());
                fr.setTitle(MCResource.getFrameTitle(Proxy.getRoleDisplayName()));
                fr.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                fr.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        BackupRestoreAdminFrame fr =
                                BackupRestoreAdminFrame.getInstance(MCGlobals.
                                getDomainName());
                        fr.doExit();
                    }
                });
                fr.initStatusThread(fr);
                fr.doShow();
            } else if (bRestoreOnlyForVIEW_SEARCHES) {
                // Opened for the client name from Globals when the session was started as
                // restore-only.
                CUIFrame f = new CUIFrame(Globals.getClientFqn());

                f.pack();
                f.doShow();
            } else { // everyone else
                // Every other role gets the dashboard.
                DashboardHomeFrame homeFrame = DashboardHomeFrame.getInstance();
                homeFrame.initStatusThread(homeFrame);
                homeFrame.doShow();
            }
        } catch (Exception e) {
            // A failure while opening the next window goes to MCExceptionHandler. The inactivity
            // setup and the disposal below still run.
            MCExceptionHandler.handleException(this, e);
        }

        // monitor console inactivity
        int consoleInactiveMinutesToReport = 0;

        try {
            // Minutes of inactivity after which the console shuts down, read from the server
            // preferences. Zero, the default, or a read failure turns the monitor off.
            consoleInactiveMinutesToReport = Proxy.getMCSPreferencesInstance().
                        getInt("com/fendalio/mc/mon",
                        "consoleInactiveMinutesToReport",
                        0);
        } catch (Exception ex) {
            MCException.logException(ex);
            consoleInactiveMinutesToReport = 0;
        }

        if (consoleInactiveMinutesToReport > 0) {
            // The listener runs once inactivity is detected. It stops dashboard polling, closes
            // all windows and disconnects; the finally block then shows a modal notice and exits
            // even if that cleanup threw.
            McGuiActivityMonitor.addInactiveListener(new ApplicationInactiveListener() {

                @Override
                public void inactivityDetected(ApplicationInactiveEvent event) {

                    // stop polling then exit the console.
                    try {

                        // Stop dashboard polling.
                        DashboardDataPoller.getInstance().stopAllSourcePolling();
                        MCUtils.closeAllWindows();
                        Proxy.disconnect();                        
                    } catch (Exception ex) {
                        MCException.logException(ex);                        
                    } finally {
                        // The idle time is the millisecond gap between detection and last access
                        // divided by 60000. For example, 1,800,000 ms is shown as 30 minutes.
                        JOptionPane pane =
                                new JOptionPane(MCResource.getFrameTitle() +
                                " has been inactive for " + (event.getDetectedTime() -
                                event.getLastAccessed()) / 60000 + " minutes." +
                                     "\nClick OK to shut down.", JOptionPane.INFORMATION_MESSAGE);
                        JDialog dialog = pane.createDialog(null,
                                MCResource.getFrameTitle() + " - Inactive ");
                        dialog.setModal(true);
                        // The notice stays on top, because every other window was closed before it
                        // appears.
                        dialog.setAlwaysOnTop(true);
                        dialog.setVisible(true);
                        System.exit(0);
                    }
                }
            });

            McGuiActivityMonitor.startInactivityMonitor(consoleInactiveMinutesToReport);
        }

        // Kill the login window
        dispose();
        // The login window is disposed and hidden whether or not the next frame opened.
        setVisible(false);
    }

    /**
     * Are we VCenter tenant or not?
     *
     * @param loginDomain the login domain
     * @return true if the domain is a VCenter tenant
     */
    private boolean isVCenterTenant(final String loginDomain) {
        // Answers false unless multi-tenancy is on, the domain is not the root "/", and the server
        // returns a directory node for the domain. The node's flags then decide. Any remote
        // failure is logged and also gives false.
        try {
            boolean multiTenancyFlag = Proxy.getMCSPreferencesInstance().
                        getBooleanPreference(
                        "com/fendalio/mc/vmware",
                        "multi_tenancy",
                        false);
            
            if (!multiTenancyFlag) {
                return false;
            // Root Tenant is not VCenter tenant
            } else if ("/".equals(loginDomain)) {
                return false;
            }

            AppDirComponent appNode = Proxy.getUserManagerInstance().
                        getAppDirComponent(loginDomain);

            if (appNode == null) {
                return false;
            } else {
                // Detect VC Tenant
                return appNode.getDirInVcDomain() && !appNode.isVirtualCenterDir();
            }
        } catch (Exception e) {            
            MCException.logException(e);            
        }
        return false;
    }

    /**
     * Shows the version dialog for a mismatch. With fatal set the buttons are Download and Install
     * and Close; otherwise they are Download and Install, Skip and Cancel. With custom options
     * JOptionPane returns the button index, so index 0 matches YES_OPTION, 1 NO_OPTION and 2
     * CANCEL_OPTION, while closing the dialog gives CLOSED_OPTION.
     */
    private void handleVersionMismatch(String guiVersion, String serverVersion,
            String minimumVersion, String currentVersion, String serverHostName, boolean fatal, LoginPrincipal principal) {
        // A non-empty currentVersion replaces the server version in both the comparison and the
        // text. The fatal call from doLogon passes null and so uses serverVersion.
        final String serverVer = (currentVersion == null || currentVersion.isEmpty() ? serverVersion : currentVersion);
        int serverResult = MCVersion.compare(guiVersion, serverVer);
        int minResult = MCVersion.compare(guiVersion, minimumVersion);
        int result;
        String msg = "", title = "";        
        Object[] options = {};
        int optionType = JOptionPane.YES_NO_CANCEL_OPTION;
        int messageType = JOptionPane.ERROR_MESSAGE;
        Object defaultOption = null;
        String versions = "<br><br>Client version: " + guiVersion +
                "<br>Server version: " + serverVer;
        // The minimum version line appears only when a minimum is given.
        if (minimumVersion != null && !minimumVersion.isEmpty()) {
            versions += "<br>Minimum version: " + minimumVersion;
        }
        if (!fatal) {
            options = new Object[]{"Download and Install", "Skip", "Cancel"};
            defaultOption = options[0];
            // When the client compares at or above both the server version and the minimum, the
            // message treats the client as incompatible; otherwise it offers an update.
            if (serverResult >= 0 && minResult >= 0) {
                msg = "<html><b>Your Fendalio Administrator is incompatible with the server.</b>" + versions;
                msg += "<br><br>Running a newer version of the client is not recommended and will yield unpredictable results." +
                    "<br><br>Would you like to download and install the appropriate version (restart required)?<br>&nbsp;</html>";
                title = "Client Version Error";
            } else {                
                msg = "<html><b>A new version of Fendalio Administrator is available.</b>" + versions;
                msg += "<br><br>Running an older version of the client is not recommended and will yield unpredictable results." +
                    "<br><br>Would you like to download and install the new version (restart required)?<br>&nbsp;</html>";
                title = "Update Available";                                
            }
        } else {
            options = new Object[]{"Download and Install", "Close"};
            // In the fatal case the default button is Close, not Download.
            defaultOption = options[1];
            msg = "<html><b>Your Fendalio Administrator is incompatible with the server.</b>" + versions +
                    "<br><br>Please download and install the latest version (restart required).<br>&nbsp;</html>";
            title = "Client Version Error";
        }
        result = JOptionPane.showOptionDialog(this, msg, title, optionType, messageType, null, options, defaultOption);
        switch (result) {
            // Cancel or closing the dialog disconnects and exits in both modes.
            case JOptionPane.CANCEL_OPTION:
            case JOptionPane.CLOSED_OPTION:
                Proxy.disconnect();
                System.exit(0);
                break;
            case JOptionPane.YES_OPTION:
                openDownloadPage("https://" + serverHostName);
                break;
            case JOptionPane.NO_OPTION:
                // Three options mean the non-fatal dialog, where index 1 is Skip: a mismatch event
                // is published and the login continues. In the two-option dialog index 1 is Close,
                // which exits.
                if (options.length == 3) {
                    publishIncompatibleEvent(principal);
                } else {                
                    Proxy.disconnect();
                    System.exit(0);
                }
                break;
            default:
                break;
        }
    }

    private void openDownloadPage(String link) {
        // Desktop is used only when it is supported and can browse. Otherwise nothing happens and
        // the caller's flow continues.
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
		// URI.create throws IllegalArgumentException for a malformed host name, which the catch
		// below handles.
		URI uri = URI.create(link);
		desktop.browse(uri);
                // Once the browser has been asked to open the page, the session is ended and the
                // application exits.
                Proxy.disconnect();
                System.exit(0);
            }
            catch (Exception ex) {
                MCException.logException(ex);
                // A browse failure is shown to the user, and the method returns without exiting.
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void publishIncompatibleEvent(LoginPrincipal principal) {
        // The event records the client and server versions read from CompatibilityCheck, in the
        // current login domain.
        EventSource evSrc = new EventSource("GUI", this.getClass().getName());
        // empty EventData
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] {});
        // add the client and server versions
        eventData.setAttribute("client-version", CompatibilityCheck.getMCGuiVersion());
        eventData.setAttribute("server-version", CompatibilityCheck.getMCSVersion());
        Event ev = new Event(this, GUI_VERSION_MISMATCH, evSrc, eventData, MCGlobals.getDomainName());
        EventDescriptor ed = null;
        try {
            // The server's descriptor for this code is used when it has one. EVENT_NOTFOUND or a
            // lookup failure falls back to the local GUI_VERSION_MISMATCH_EV_DESC.
            ed = Proxy.getEventInstance().getEventDescriptor(ev.getEventCode());
            if (ed.getEventCode() == EVENT_NOTFOUND) {
                ev.setEventDescriptor(GUI_VERSION_MISMATCH_EV_DESC);
            } else {
                ev.setEventDescriptor(ed);
            }
            ev.setPrincipal(principal);
            ev.publish(ev.getEventID());
        } catch (Exception e) {
            MCException.logException(e);
            ev.setEventDescriptor(GUI_VERSION_MISMATCH_EV_DESC);
        } finally {
            try {
                // The finally block hands the event to the event service whether or not the lookup
                // succeeded. Remote or service failures from it are only logged.
                Proxy.getEventInstance().publish(ev);
            } catch (RemoteException ex) {
                MCException.logException(ex);
            } catch (ServiceException ex) {
                MCException.logException(ex);
            }
        }
    }

    /**
     * exitLogin button
     */
    private void btnExit_actionPerformed() {
        doLoginExit();
    }

    /**
     * Shared by the Login button and, because Login is the default button, by the Enter key.
     */
    private ActionListener logonAction = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            doLogon();
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnLogin;
    private javax.swing.JButton btnOptions;
    private javax.swing.JLabel domainLbl;
    private javax.swing.JLabel emcLogoLbl;
    private javax.swing.JButton helpBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel passwordLbl;
    private javax.swing.JLabel serverLbl;
    private javax.swing.JScrollPane sp;
    private javax.swing.JTextField txtDomain;
    private javax.swing.JPasswordField txtPassword;
    /**
     * Holds the server names in the order of the saved credential list. It is editable, so new
     * names can be typed.
     */
    private javax.swing.JComboBox txtServiceHost;
    private javax.swing.JTextField txtUser;
    private javax.swing.JLabel usernameLbl;
    
    // End of variables declaration//GEN-END:variables
    /**
     * btnOptions_actionPerformed
     */
    private void btnOptions_actionPerformed() {
        // Opens LoginOptionsDialog with this window as its owner.
        LoginOptionsDialog lod = new LoginOptionsDialog(this, true);
        lod.setVisible(true);
    }

    /**
     * getInstance
     * @return instance of LoginDialog
     */
    public static LoginDialog getInstance() {
        // The dialog is created on the first call; later calls return the same one, including the
        // one that main created.
        if (_instance == null) {
            _instance = new LoginDialog();
        }

        return _instance;
    }

    /**
     * warnIfLicenseViolated
     * @param c is a Component
     * @param domain - the login domain
     */
    protected static void warnIfLicenseViolated(final Component c, String domain) {
        // All three warnings depend on the user preference lm_warn, true by default. The expired
        // and expiring warnings exclude each other, while the quota warning can follow either. c
        // must be a JFrame for the event dialogs to open.
        try {
            LicenseManagerServiceRemoteAPI license = Proxy.
                    getLicenseManagerInstance();
            MCSManagerServiceRemoteAPI mcsm = Proxy.getMCSManagerInstance();
            boolean bExceeded = license.bytesProtectedQuotaExceeded();
            boolean bExpired = license.isLicenseExpired();
            double daysToExpiration = license.getDaysToExpiration();
            Preferences prefs = Preferences.userRoot().node("com/fendalio/mc/gui");
            boolean bWarn = prefs.getBoolean("lm_warn", true);
            // The event source names the current server and this class.
            EventSource evSrc = new EventSource(MCGlobals.getMcsName(),
                    getInstance().getClass().getName());

            // An expired license shows the expiry date and customer details in an event dialog
            // that has only an OK button.
            if (bExpired && bWarn) {
                LicenseInfo info = Proxy.getLicenseManagerInstance().
                        getLicenseInfo();
                JustifyString jf = new JustifyString(60);
                String msg = jf.left(
                        "Your license expired on " +
                        MCDateFormat.formatForDisplay(info.getExpires()) +
                        "\n" +
                        "Customer name: " + info.getCustomerName() + "\n" +
                        "Customer asset name: " + info.getCustomerAssetName() +
                        "\n" +
                        "Customer asset ID: " + info.getCustomerAssetId());

                Event ev = license.getLicenseExpiredEvent(info, evSrc);
                EventDetailOptionDialog eod = new EventDetailOptionDialog(
                        (JFrame) c, ev, msg);

                eod.setOkButtonOnly(true);

                eod.show();
            }

            // Shown while days remain on a license that has not expired. The double is printed as
            // it is, so 12.5 gives "expire in 12.5 days".
            if (bWarn && !bExpired && (daysToExpiration > 0)) {
                LicenseInfo info = Proxy.getLicenseManagerInstance().
                        getLicenseInfo();
                JustifyString jf = new JustifyString(60);
                String msg = jf.left("Your license will expire in " +
                        daysToExpiration + " days.\n" +
                        "Customer name: " + info.getCustomerName() + "\n" +
                        "Customer asset name: " + info.getCustomerAssetName() +
                        "\n" +
                        "Customer asset ID: " + info.getCustomerAssetId());

                Event ev = license.getLicenseExpiringEvent(info, evSrc,
                        daysToExpiration);
                EventDetailOptionDialog eod = new EventDetailOptionDialog(
                        (JFrame) c, ev, msg);

                eod.setOkButtonOnly(true);

                eod.show();
            }

            if (bExceeded && bWarn) {

                // The quota and the current bytes protected are both formatted with
                // ByteUtils.formatUnits.
                long quota = license.getBytesProtectedQuota();
                double bytesProtected = mcsm.getBytesProtected();
                String[] msg = {
                    "The bytes protected quota has been exceeded.",
                    "The quota is " + ByteUtils.formatUnits(quota) + ".",
                    "The number of bytes protected is " + ByteUtils.formatUnits(
                            bytesProtected) + "."
                };
                MCOptionPane.showMessageDialog(c, msg, "Warning",
                               JOptionPane.WARNING_MESSAGE);

            }
        } catch (Exception e) {
            // A remote failure, or a c that is not a JFrame, is logged and skips any warning not
            // yet shown.
            MCException.logException(e);
        }
    }

    /**
     * warnIfHealthCheckLimitViolated
     * @param c is a Component
     * @param ev is a Event
     * @param principal is a LoginPrincipal
     */
    protected static void warnIfHealthCheckLimitViolated(final Component c,
            Event ev, LoginPrincipal principal) {
        // Asks the user only when the server has an unacknowledged health check limit event.
        // Answer 0 acknowledges it by event code under the given principal and confirms with a
        // message; any other answer leaves it unacknowledged.
        try {
            EventServiceRemoteAPI evService = Proxy.getEventInstance();
            boolean exists = evService.unackEventCodeExists(
                        HC_LIMIT_REACHED);

            if (exists) {
                JustifyString jf = new JustifyString(60);
                String msg = jf.left(
                        "The health check limit has been reached and " +
                        "backups are now suspended.  " +
                        "To resume backups this event " +
                        "must be acknowledged here or in " +
                        "the Event Management->" +
                        "Unacknowledged Events tab.\n" +
                        "\n" +
                        "Do you want to acknowledge this event now?");

                EventDetailOptionDialog eod = new EventDetailOptionDialog((JFrame) c, ev, msg);
                int response = eod.show();

                switch (response) {
                case 0:
                    evService.acknowledgeEvent(ev.getEventCode(), principal);
                    MCOptionPane.showMessageDialog(c, "Event acknowledged.",
                            MCGlobals.TITLE,
                            JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * A background request for plugin kinds, started for root users after login. Errors are
     * logged, the result is always true, and nothing happens on completion.
     */
    private class GetPluginVersionsRequestTask extends SwingWorker<Boolean, Void> {

        public GetPluginVersionsRequestTask() {
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            try {
                // Runs in doInBackground, off the event dispatch thread, so the login flow does
                // not wait for it.
                PluginCatalogUtils.getPluginKinds();
            } catch (Exception e) {
                MCException.logException(e);
            }

            return true;
        }

        @Override
        protected void done() {
        }

    }

    // <editor-fold defaultstate="collapsed" desc="initComponents">                          
    private void initComponents() {
        // The layout is a scroll pane without scroll bars holding a white panel, with a blue logo
        // header above a light blue body. The body's titled panel stacks label and field pairs for
        // server, user, password and domain in one column, followed by the button row.
        java.awt.GridBagConstraints gridBagConstraints;

        sp = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        emcLogoLbl = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        serverLbl = new javax.swing.JLabel();
        txtServiceHost = new javax.swing.JComboBox<String>();
        usernameLbl = new javax.swing.JLabel();
        txtUser = new javax.swing.JTextField();
        passwordLbl = new javax.swing.JLabel();
        txtPassword = new javax.swing.JPasswordField();
        domainLbl = new javax.swing.JLabel();
        txtDomain = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        btnLogin = new javax.swing.JButton();
        btnExit = new javax.swing.JButton();
        btnOptions = new javax.swing.JButton();
        helpBtn = new javax.swing.JButton();

        setName("LoginDialog"); // NOI18N
        setResizable(false);

        sp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        sp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jPanel3.setBackground(new java.awt.Color(59, 117, 181));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 10, 10);
        jPanel3.add(emcLogoLbl, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel4.add(jPanel3, gridBagConstraints);

        jPanel5.setBackground(new java.awt.Color(223, 233, 246));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new com.fendalio.mc.gui.console.swing.MCTitlePanelBorder("Fendalio Administrator Login"));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        serverLbl.setText("Server");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridx 0 with the default relative gridy places each component in the next row of column
        // 0, so the order of the add calls sets the order from top to bottom.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(serverLbl, gridBagConstraints);

        // Editable so that a new server name can be typed. The handler wired here does nothing;
        // the listener that syncs user and domain is added in loadPreferences.
        txtServiceHost.setEditable(true);
        txtServiceHost.setMinimumSize(new java.awt.Dimension(300, 25));
        txtServiceHost.setPreferredSize(new java.awt.Dimension(300, 25));
        txtServiceHost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtServiceHostActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        jPanel1.add(txtServiceHost, gridBagConstraints);

        usernameLbl.setText("Username");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(usernameLbl, gridBagConstraints);

        txtUser.setColumns(25);
        txtUser.setMinimumSize(new java.awt.Dimension(300, 25));
        txtUser.setPreferredSize(new java.awt.Dimension(300, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        jPanel1.add(txtUser, gridBagConstraints);

        passwordLbl.setText("Password");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(passwordLbl, gridBagConstraints);

        txtPassword.setColumns(25);
        txtPassword.setMinimumSize(new java.awt.Dimension(300, 25));
        txtPassword.setPreferredSize(new java.awt.Dimension(300, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        jPanel1.add(txtPassword, gridBagConstraints);

        domainLbl.setText("Domain");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(domainLbl, gridBagConstraints);

        txtDomain.setColumns(25);
        txtDomain.setMinimumSize(new java.awt.Dimension(300, 25));
        txtDomain.setPreferredSize(new java.awt.Dimension(300, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        jPanel1.add(txtDomain, gridBagConstraints);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.GridBagLayout());

        btnLogin.setText("Login");
        btnLogin.setToolTipText("Log into the system");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The Login button gets 20 pixels of extra width.
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel2.add(btnLogin, gridBagConstraints);

        btnExit.setText("Cancel");
        btnExit.setToolTipText("Exit the console");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel2.add(btnExit, gridBagConstraints);

        btnOptions.setText("Options...");
        btnOptions.setToolTipText("Specify parameters");
        jPanel2.add(btnOptions, new java.awt.GridBagConstraints());

        helpBtn.setText("Help");
        helpBtn.setToolTipText("Help");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel2.add(helpBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel1.add(jPanel2, gridBagConstraints);

        jPanel5.add(jPanel1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 1 puts the body below the header panel added earlier in row 0.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel4.add(jPanel5, gridBagConstraints);

        sp.setViewportView(jPanel4);

        getContentPane().add(sp, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The empty handler wired to the combo box in initComponents.
     */
    private void txtServiceHostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtServiceHostActionPerformed
    }//GEN-LAST:event_txtServiceHostActionPerformed
}
