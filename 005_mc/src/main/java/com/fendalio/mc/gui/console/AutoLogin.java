/*
 * Logs in without the login dialog, taking its credentials from command-line arguments. main
 * checks the argument count, parses the arguments into Globals, loads the help set, works out
 * user, password, domain and service host, and calls doLogon. doLogon connects through Proxy and
 * turns each kind of failure into an event code. exitIfEventCode then prints a comma-separated
 * line to standard output and ends the process with status 1 for any code other than -1. After a
 * successful log-on, doLogon checks the version, sets the look and feel and shows the HomeFrame,
 * so the process keeps running with the GUI open.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.asn.security.AuthenticationException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.util.MCException;

import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;

import javax.help.HelpSet;
import javax.swing.UIManager;

// Logs in automatically using the credentials given as command line arguments.

@SuppressWarnings("serial")
public class AutoLogin extends LoginDialog {

    public static void main(String[] args) {

        int retStatus;

        try {
            // Fewer than eight arguments exits before Globals ever sees them.
            if (args.length < 8) {
                exitIfEventCode(EventCodeConstants.CLI_MISSING_REQUIRED_ARGS, "Command is missing required arguments.");
            }

            // Globals parses the arguments, and the getters below read the parsed values.
            new Globals( args );

            // The help brokers, as LoginDialog sets them up; the launcher's windows have Help.
            try {
                ClassLoader cl = AutoLogin.class.getClassLoader();
                // A help set that fails to load is only logged; the log-on continues without help.
                HelpSet hs = new HelpSet(cl, cl.getResource("AxionAdministratorOLH.hs"));
                MCResource.setHelpBroker(hs.createHelpBroker());
                MCResource.setDialogHelpBroker(hs.createHelpBroker());
            } catch (Exception e) {
                MCException.logException(e);
            }
            
            String prefServiceHost = MCPreferences.getServiceHost();

            String user = Globals.getUserName();
            String passwd = Globals.getPW();

            // A missing user name or password ends the process with the missing-arguments event.
            if (user == null || passwd == null) {
                exitIfEventCode(EventCodeConstants.CLI_MISSING_REQUIRED_ARGS, "Command is missing required arguments.");
            } else {
                String domain = Globals.getCommandLineDomain();
                if( null == domain )
                {
                    // Defaults to the root domain when none is given.
                    domain = "/";
                }
                
                String serviceHost = Globals.getMCSName();
                if( null == serviceHost )
                {
                    // The host in the arguments takes precedence over the saved preference.
                    serviceHost = prefServiceHost;
                }
                // Any failure ends the process inside doLogon, and the method only returns 0 when
                // it gets that far, so the exit below is not reached.
                retStatus = doLogon(user, passwd, domain, serviceHost );
                if (retStatus != 0) {
                    System.exit( retStatus );
                }
            }

        } catch (Exception e) {
            // Exceptions here are logged and main returns without an explicit exit.
            MCException.logException(e);
        }
    }

    protected static int doLogon( String user, String passwd, String domain, String serviceHost )
    {
        LoginPrincipal principal = null;
        // -1 means no failure; exitIfEventCode ignores it.
        int event_code = -1;
        String event_data = null;
        try {
            // establish connection
            MCGlobals.setMcsName(serviceHost);
            principal = new LoginPrincipal(user, domain, passwd);
            principal.setProduct(ProductEnum.MCGUI);

            // establish proxy link
            Proxy.init(principal);

            // Set only after Proxy.init succeeds. exitIfEventCode reads it to decide whether it
            // can look the event up on the server.
            MCGlobals.setHasConnected(true);
            // The windows' service calls pass it on, as after LoginDialog's log-on.
            Globals.setLoginPrincipal(principal);
        } catch (AuthenticationException ex) {
            event_code = EventCodeConstants.SEC_LOGIN_FAILURE;
            event_data = new String("Failed user login for " + user + ".  Domain " + domain + ".  "
                    + ex.getMessage());

        } catch (ConnectException ce) {
            event_code = EventCodeConstants.CLI_CONNECT_FAILURE;
            event_data = new String("Failed to connect to " + serviceHost + ".  " + ce.getMessage());
        } catch (ConnectIOException cioe) {
            event_code = EventCodeConstants.CLI_CONNECT_FAILURE;
            event_data = new String("Failed to connect to " + serviceHost + ".  " + cioe.getMessage());
        } catch (UnknownHostException he) {
            event_code = EventCodeConstants.CLI_CONNECT_FAILURE;
            event_data = new String("Unknown host: " + he.getMessage());
        } catch (SecurityException se) {
            event_code = EventCodeConstants.SEC_LOGIN_FAILURE;
            event_data = se.getMessage();
        } catch (Exception e) {
            event_code = EventCodeConstants.GUI_INTERNAL;
            event_data = e.getMessage();
        }

        // Exits here with the mapped code if any catch above ran; otherwise execution continues.
        exitIfEventCode(event_code, event_data);

        MCGlobals.setDomainName(domain);


        new CompatibilityCheck();
        // A version mismatch with the service exits with GUI_VERSION_MISMATCH.
        if( !CompatibilityCheck.isSameVersionAsMCS() ) {
            exitIfEventCode(EventCodeConstants.GUI_VERSION_MISMATCH, "Version mismatch");
        }

        try {
            MCGlobals.setRole(Proxy.getRole());
            String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
            // The GTK system look and feel is replaced by Metal; every other system look and feel
            // is used as is.
            if( lookAndFeel.equals( "com.sun.java.swing.plaf.gtk.GTKLookAndFeel" ) )
            {
                // use Metal instead of the GTK Look and Feel
                String lnf = "javax.swing.plaf.metal.MetalLookAndFeel";
                UIManager.setLookAndFeel(lnf);
            }
            else
            {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            
            MCUtils.setMCFont();

            HomeFrame homeFrame = HomeFrame.getInstance();
            homeFrame.doShow();

            // The license warning is shown only for the root role.
            if(MCGlobals.isRootRole()) {
                // show license warning if necessary
                warnIfLicenseViolated(null, domain);
            }
        } catch (Exception e) {
            // Failures after a successful log-on are logged, and the method still returns 0.
            MCException.logException(e);
        }

        return 0;
    }


    /**
     * When not connected, code 7 with data "Unknown host: x" prints "1,7,Unknown host: x". When
     * connected, the server's descriptor code and summary take the place of the raw code. If that
     * lookup throws, "unknown," and the exception message are added instead.
     */
    private static void exitIfEventCode(int event_code, String event_data) {
        if (event_code != -1) {
            StringBuffer buf = new StringBuffer("1,");

            try {
                if (MCGlobals.getHasConnected()) {
                    EventDescriptor ed = Proxy.getEventInstance().getEventDescriptor(event_code);
                    buf.append(ed.getEventCode());
                    buf.append(",");
                    buf.append(ed.getSummary());
                } else {
                    buf.append(event_code);
                    if (event_data == null) {
                        buf.append(",unknown");
                    } else {
                        buf.append(",");
                    }
                }
            } catch (Exception e) {
                buf.append("unknown,");
                buf.append(e.getMessage());
            }

            if (event_data != null) {
                buf.append("");
                buf.append(event_data);
            } else {
                buf.append("unknown");
            }

            System.out.println(new String(buf));
            // The exit status is always 1; the specific event code appears only in the printed
            // line.
            System.exit(1);
        }
    }
}
