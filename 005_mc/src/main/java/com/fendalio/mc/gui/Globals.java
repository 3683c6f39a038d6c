/*
 * Holds process-wide login and connection settings for the GUI in static fields. The constructor
 * fills them from preferences and command-line arguments, and static getters and setters then read
 * or change them. Constructing an instance reruns the parse and overwrites the shared statics; the
 * instance itself keeps only a logger. Beside the settings it keeps a list of LDAP principals that
 * grows through addLdapCredentials and is returned directly by getLdapCredentials.
 */
package com.fendalio.mc.gui;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPreferencesConstants;
import com.fendalio.mc.gui.console.prefs.Storage;
import com.fendalio.mc.ldap.LdapPrincipal;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class Globals implements MCPreferencesConstants {

    public static boolean isDemo=false;
    /**
     * Appended to without any duplicate check; getLdapCredentials returns this same list object,
     * so changes made through it show here.
     */
    private static ArrayList<LdapPrincipal> _ldapCredentialsCache = new java.util.ArrayList<LdapPrincipal>();

    /**
     * Set by -mcsuserid or setUserName, and null until one of them runs.
     */
    private static String userName=null;
    private static LoginPrincipal loginPrincipal = null;
    public  static String pw=null;
    public  static String domain=null;
    public  static String mcsName=null;
    public  static String mcsPort=null;
    public static  boolean restoreOnly=false;
    public static String clientFqn=null;

    /** Indicates whether vcenter is a tenant */
    private static boolean isVCenterTenant = false;


    public static String xmlFileName;
    public static File rootFile;
    /** Log handler. */
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    /**
     * Arguments are scanned left to right. An option that takes a value consumes the next
     * argument, so in "-mcsaddr host" the word host is never tested as an option. A repeated
     * option overwrites its earlier value, and unrecognised arguments are ignored.
     */
    public Globals(String[] args) {
        try {
            // read prefs, and then parse arguments from command line (overriding
            // what we read from prefs)
            Storage.getInstance().getSessionStorage();
            // Only the is_demo key is read from this node; the service host and port come from
            // MCPreferences instead.
            Preferences root = Preferences.userRoot();
            Preferences prefs = root.node("com/fendalio/mc/gui");

            MCDebug.setDebug(MCPreferences.getDebug());

            // serviceHost and servicePort are locals: -serviceHost and -servicePort replace them
            // only within this constructor, where they feed the debug log lines.
            String serviceHost = MCPreferences.getServiceHost();
            if (MCDebug.DEBUG)
                logger.fine("prefs serviceHost " + serviceHost);

            String servicePort = MCPreferences.getServicePort();
            if (MCDebug.DEBUG)
                logger.fine("prefs servicePort " + servicePort);

            // The current isDemo is passed as the default, so a missing key keeps its value, and
            // -demo in the loop below can still force it to true.
            isDemo = prefs.getBoolean("is_demo", isDemo);
            if (MCDebug.DEBUG)
                logger.fine("prefs isDemo " + isDemo);

            // A relative path, so it resolves against the process working directory.
            rootFile = new File("./com");

            int argIndex = 0;
            while(argIndex < args.length) {
                String arg = args[argIndex++];
                if (arg.equals("-h") || arg.equals("-help")) {
                    System.out.println("Usage: java com.fendalio.mc.gui.console.LoginDialog [preferences file] [option...]\n"
                            + "\n"
                            + "  -mcsuserid <user name>\n"
                            + "  -mcspasswd <user password>\n"
                            + "  -mcsaddr <host>  {localhost}   name of host running services\n"
                            + "  -mcsport <port>  {7778}        port to connect to service over\n"
                            + "  -h, -help\n");
                    // Exits the whole JVM with status 0 after printing usage, before any later
                    // argument is parsed.
                    System.exit(0);
                }
                else if (arg.equals("-demo"))
                    isDemo = true;
                else if (arg.equals("-serviceHost"))
                    if (argIndex < args.length)
                        serviceHost = args[argIndex++];
                    else
                        System.err.println("-serviceHost requires  host");
                else if (arg.equals("-servicePort"))
                    if (argIndex < args.length)
                        servicePort = args[argIndex++];
                    else
                        System.err.println("-servicePort requires a port");
                else if (arg.equals("-mcsuserid")){
                    // If the value is missing at the end of args, this option is dropped without a
                    // message, unlike -serviceHost and -servicePort, which print to stderr.
                    if (argIndex < args.length)
                        userName=args[argIndex++];
                }
                else if (arg.equals("-mcspasswd")){
                    if (argIndex < args.length)
                        pw=args[argIndex++];
                }
                else if (arg.equals("-domain")){
                    if (argIndex < args.length)
                        domain=args[argIndex++];
                }
                else if (arg.equals("-mcsaddr")){
                    if (argIndex < args.length)
                        mcsName=args[argIndex++];
                }
                else if (arg.equals("-mcsport")){
                    if (argIndex < args.length)
                        mcsPort=args[argIndex++];
                }
                else if (arg.equals("-restoreonly")){
                    // Takes no value, so the argument after it is parsed as an option.
                    restoreOnly=true;
                }  
                else if (arg.equals("-clientFqn")){
                    if (argIndex < args.length) {
                        clientFqn=args[argIndex++];
                    }
                }                
            }

            if (MCDebug.DEBUG) logger.fine("serviceHost:" + serviceHost);
            if (MCDebug.DEBUG) logger.fine("servicePort:" + servicePort);
            if (MCDebug.DEBUG) logger.fine("isDemo:" + isDemo);
            if (MCDebug.DEBUG) logger.fine("restoreOnly:" + restoreOnly);
            if (MCDebug.DEBUG) logger.fine("client:" + clientFqn);

        }
        catch (Exception e) {
            // The exception is logged and swallowed; settings parsed before it stay set, and the
            // rest keep their previous values.
            MCException.logException(e);
        }
    }
    public static String getPW(){
      return Globals.pw;
    }
    public static void setPW(String _pw){
        Globals.pw=_pw;
    }
    public static String getUserName(){
        return Globals.userName;
    }
    
    public static LoginPrincipal getLoginPrincipal() {
        return loginPrincipal;
    }
    
    public static void setLoginPrincipal(LoginPrincipal p) {
        loginPrincipal = p;
    }

    public static void setUserName(String u){
        Globals.userName=u;
    }
    /**
     * Returns the -domain argument, or null if it was not given.
     */
    public static String getCommandLineDomain(){
        return Globals.domain;
    }

    public static String getMCSName(){
        return Globals.mcsName;
    }

    public static String getMCSPort(){ return Globals.mcsPort; }

    public static boolean getRestoreOnly(){
        return Globals.restoreOnly;
    }

    public static String getClientFqn(){
        return Globals.clientFqn;
    }

    public static void addLdapCredentials(LoginPrincipal lp){
       // Converts the login principal with LdapPrincipal.getLdapPrincipal and appends the
       // converted principal to the shared list.
       LdapPrincipal p = LdapPrincipal.getLdapPrincipal(lp);
       _ldapCredentialsCache.add(p);
    }
    
    public static void addLdapCredentials(LdapPrincipal lp){
        _ldapCredentialsCache.add(lp);
    }

    public static ArrayList<LdapPrincipal> getLdapCredentials(){
        return Globals._ldapCredentialsCache;
    }

    public static boolean isVCenterTenant() {
        return isVCenterTenant;
    }

    /**
     * If t is true, vcenter is set as a tenant.
     * @param t
     */
    public static void setVCenterTenant(boolean t) {
        isVCenterTenant = t;
    }

}
