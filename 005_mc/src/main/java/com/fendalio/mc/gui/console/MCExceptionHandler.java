package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.security.AuthorizationException;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NoSuchObjectException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;
import java.util.StringTokenizer;
import java.util.logging.LogManager;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class is used to handle most exceptions displayed to the user.
 */
public class MCExceptionHandler {
    /**
     * Product and system names are read once, when the class loads.
     */
    public static final String EXIT_MESSAGE = "The " + MCResource.getProductName()
        + " " + MCResource.getSystemName()
        + " client cannot continue and will now exit.";

    public static final String NOT_COMPATIBLE = "The " + MCResource.getProductName()
        + " " + MCResource.getSystemName()
        + " client is not compatible with the selected server.";

    public static final String [] NOT_COMPATIBLE_MSG = { NOT_COMPATIBLE, EXIT_MESSAGE };

	// prevents multiple fatal errors - only show one at a time.
	private static volatile boolean exitgui = false;

    /**
     * Private constructor
     */
    private MCExceptionHandler() {}

    /**
     * Handles an exception using the home frame, or the login dialog if
     * there is none, as parent component.
     * 
     * @param e - exception to display
     */
    public static void handleException( Exception e ) {
        // The login dialog is used before the home frame exists. Both may be null, leaving the
        // dialog without a parent.
        Component c = HomeFrame.getInstance();
        if ( null == c )
            c = LoginDialog.getInstance();
        handleException(c,e);
    }

    /**
     * All exceptions will be formatted and pushed up to the top-most component 
     * unless the clients application has exited.
     * 
     * 
     * @param c
     * @param e
     */
    public static void handleException(Component c, Exception e) {
        
        // Log the exception
        MCException.logException(e);

        // Once a fatal error has started, later exceptions are logged but not shown, so several
        // failing threads produce only one exit dialog.
        if ( exitgui ){
            return;
        }
        
        // Let's handle the UnknownHostException first
        // this assumes no one outside will throw context-dependent UnknownHostException
        if( e instanceof UnknownHostException) {
            // This case is checked before the empty-message test, so it is fatal even when the
            // exception has no message.
            String msg1="Connection to "
                +MCResource.getMCSName()
                +" lost.";
            String msg2=EXIT_MESSAGE;
            String msgError[]={msg1,msg2};
            fatalError(c,msgError);
            return;
        }

        String msg = e.getMessage();
        if ( null == msg || msg.equals("") ) {
            // Show the exception content in a dialog box
            String logFileName = "";
            logFileName=LogManager.getLogManager().getProperty("java.util.logging.FileHandler.pattern");
            String msgs[] ={"Unknown exception occurred.","Exception written to log file "+logFileName+"."};
            showGenericMessagePopup(c,msgs);
            return;
        }

        // the following code executes when an Exception has a message
        Throwable cause = e.getCause();
        String strCause = "";
        if (null != cause && cause.getMessage() != null)
            strCause = cause.getMessage();

        // The second line is empty when there is no cause message.
        String msgs[] = {msg, strCause};

        if( (e instanceof ConnectException) || (e instanceof ConnectIOException)) {
            // The wording depends on whether a connection ever succeeded in this session.
            if ( MCGlobals.getHasConnected() )
                msgs[0]="Connection to "+MCResource.getMCSName()+" lost.";
            else
                msgs[0]="Failed to connect to "+MCResource.getMCSName()+".";
            msgs[1] = EXIT_MESSAGE;
            fatalError(c,msgs);
        } else if( (e instanceof UnmarshalException) ||
                (null != cause && cause instanceof UnmarshalException)) {
            fatalError( c,NOT_COMPATIBLE_MSG );
        } else if( e instanceof NoSuchObjectException ) {
            msgs[0] = e.getMessage();
            msgs[1] = "Re-establishing service connections as required.";
            // The proxy is told to reconnect before the user is informed.
            Proxy.handleNoSuchObjectException();
            showRegularMessagePopup(c,msgs);
        } else if ( e instanceof AuthorizationException ) {
            // find the nearest frame or dialog to own the event detail dialog
            EventDetailOptionDialog dlg = null;
            // This walks up the parents to the nearest JFrame or JDialog. If there is none, no
            // dialog is shown and the exception is only logged.
            while ( dlg == null && c != null ) {
                if ( c instanceof JFrame )
                    dlg = new EventDetailOptionDialog((JFrame)c, ((AuthorizationException)e).getEvent() );
                else if ( c instanceof JDialog )
                    dlg = new EventDetailOptionDialog((JDialog)c, ((AuthorizationException)e).getEvent() );
                c = c.getParent();
            }
            if ( dlg != null )
                dlg.show();
        } else {
            showGenericMessagePopup(c, msgs);
        }
        // fatalError never returns, so the flag is set here only when another thread began a fatal
        // error while this thread was showing its own popup.
        if ( exitgui ) {
            System.exit(0);
        }
    }


    /**
     * Display a dialog and then exit the gui
     * 
     * 
     * @param c - parent component, can be null
     * @param msgError - strings to display
     */
    private static void fatalError(Component c,final String[] msgError) {

        // prevent multiple popups on multiple thread failures
        exitgui=true;

        // From the event dispatch thread the dialog is shown directly, because queuing it and then
        // sleeping here would block the very thread that must run it.
        if ( SwingUtilities.isEventDispatchThread() ) {
        	MCOptionPane.showMessageDialog(c,msgError,MCGlobals.TITLE,MCOptionPane.ERROR_MESSAGE);
        	System.exit(0);
        } else {
	        SwingUtilities.invokeLater(new Runnable() { public void run() {
	        	MCOptionPane.showMessageDialog(c,msgError,MCGlobals.TITLE,MCOptionPane.ERROR_MESSAGE);
	        	System.exit(0);
	        }});
	
	        // Block this thread until the popup exits the gui
        	while(true) {
	            try { Thread.sleep(1000);
	            } catch (InterruptedException ex) {};
        	}
        }
    }

    /**
     * Displays message.  Button has "OK" text
     * 
     * @param c
     * @param msgs
     */
    private static void showRegularMessagePopup(Component c,String[] msgs) {
        MCOptionPane.showMessageDialog( c, msgs, MCGlobals.TITLE, MCOptionPane.ERROR_MESSAGE );
    }


    /**
     * Show a message popup with details of the generic error event
     * 
     * @param c
     * @param javaErrorMsgs
     */
    private static void showGenericMessagePopup( Component c,String[] javaErrorMsgs ) {
        showGenericMessagePopup( c, javaErrorMsgs, EventCodeConstants.GUI_INTERNAL );
    }
    
    
    /**
     * Show a message popup with details of the catalog event
     * 
     * 
     * @param c
     * @param javaErrorMsgs
     * @param eventCode
     */
    public static void showGenericMessagePopup( Component c, String[] javaErrorMsgs, int eventCode ) {
        try {
            // create detail message using the log event dialog
            EventDescriptor ed = Proxy.getEventInstance().getEventDescriptor( eventCode );
            Integer codeInt = new Integer(eventCode);
            // Entries 1 to 3 stay null when no descriptor exists for the code.
            Object[] message = new Object[4];     
            message[0] = "Event Code: "+codeInt.toString();

            if ( ed != null ) {
	            message[1] = "Category: "+ed.getCategory();
	            message[2] = "Severity: "+ed.getSeverity();
	            message[3] = "Summary: "+ed.getSummary();
            }
    
            String options[]={"OK","View Details"};
            
            int result = MCOptionPane.showOptionDialog(c,message,MCGlobals.TITLE, 
            		                              MCOptionPane.DEFAULT_OPTION, 
            		                              MCOptionPane.ERROR_MESSAGE,
            		                              null,
            		                              options,
            		                              options[0]);
            
            // The result is the index of the chosen option, and 1 is "View Details". Any other
            // result does nothing.
            switch ( result ) {
               case 1: {
	                   JustifyString jf = new JustifyString(80);
	                   String msg = jf.left(arrayToString(javaErrorMsgs));
	                   MCOptionPane.showMessageDialog(c,msg);
                   }
            }
        } catch (Exception ee) {
            // A failure while building the popup, such as the event lookup, is shown and logged
            // here instead of leaving the handler.
            MCOptionPane.showMessageDialog(c,ee,"Exception Handler Error",MCOptionPane.ERROR_MESSAGE,null);
            MCException.logException(ee);
        }
    }
    
    
    /**
     * Format a String array to be displayed to the gui
     * 
     * 
     * @param a
     * @return
     */
    private static String arrayToString(String[] a) {
        StringBuffer result = new StringBuffer();
        int cntLines = 0;
        int totalTokens = 0;
        if (a.length > 0) {
            for(int i=0; i<a.length; i++) {
                StringTokenizer tokenizer = new StringTokenizer(a[i], "\n");
                String str = null;
                totalTokens += tokenizer.countTokens();
                // The cap of 25 lines counts across all strings combined. For two 20-line strings,
                // all of the first and 5 of the second are kept.
                for (int j=0; ( tokenizer.hasMoreTokens() && cntLines < 25 ); j++, cntLines++) {
                   str = tokenizer.nextToken();
                   result.append(str);
                }
            }
            // The log file note also appears when the total is exactly 25 lines, even though
            // nothing was dropped.
            if ( cntLines >= 25 ) {
            	result.append("\n");
            	result.append("\n");
            	result.append("Entire message can be viewed in the log file.");
            }
        }
        return result.toString();
     }
}
