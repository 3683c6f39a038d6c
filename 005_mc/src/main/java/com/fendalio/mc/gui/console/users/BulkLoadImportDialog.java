/*
 * Lets the user pick a client file ending in .xml or .csv, validates it, and shows the outcome in
 * a ResultsDialog. The constructor first runs readCsvPropsFile, which sets appLocation and places
 * csvprops.txt there; doCsv and the log path both depend on that directory. showChooser converts a
 * .csv file to output.xml through CSVToXML, then hands either file to doXml. doXml reads the whole
 * file, asks the client proxy for a BulkRegistrationList, and branches three ways: document
 * errors, list errors or a clean list. List errors are written to clientImportValidation.log and
 * shown with Commit disabled, while a clean list enables Commit.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.cr.BulkRegistrationList;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.gui.console.CSVToXML;
import com.fendalio.mc.gui.console.ExampleFileFilter;
import com.fendalio.mc.gui.console.LoginDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *
 * This class allows users to locate an .xml or .csv file containing clients to be imported.
 * For .csv files, it calls CSVToXML to validate the file and convert it to .xml
 * It parses an .xml file and loads the Registrants into a BulkRegistrationList.
 * The validation results are shown in a ResultsDialog; if there are no errors the clients can be committed.
 * Otherwise, a message is displayed to the user to correct errors.
 */

public class BulkLoadImportDialog extends JFileChooser {

	public static final String PROPS_FILE_NAME	= "csvprops.txt";
	public static final String OUTPUT_FILE_NAME	= "output.xml";
	private JFrame parent = null;
	private ResultsDialog vrd;
	
	private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);
	
	private String filters[] = { "xml", "csv" };
	private ExampleFileFilter filter = new ExampleFileFilter (filters, "");
	private UserViewPanel pnlUserView;
	private File selectedFile;
	private String selectedFileName;
	private String fileLocation = "";
	/**
	 * The timestamp is taken when the dialog is constructed, so every report written by the same
	 * instance carries that one time.
	 */
	private String header = "--Client Import Validation Report: " + MCUtils.getCurrentTime() + "--";
	private String appLocation;
	private final String importClientsFailureLog = "clientImportValidation.log";
	
	/**
	 * @param parent	parent Frame used for displaying dialogs
	 * @param pnlUserView 	the user view panel passed on to the results dialog
	 */
	public BulkLoadImportDialog(JFrame parent, UserViewPanel pnlUserView){
		super();
		this.parent = parent;
		this.pnlUserView = pnlUserView;
		// This must run before anything reads appLocation; init only sets the chooser bounds and
		// the filter.
		readCsvPropsFile();
		init();
	}
	
	/**
	 * Sets file chooser defaults.
	 */
	private void init() {
		this.setBounds(new Rectangle(15, 3, 462, 236));
		this.setFileFilter(filter);
	}
	
	public void showChooser() {
		// show the file selection dialog
		int returnVal = this.showDialog(parent, "Validate");
		// Cancel or a chooser error leaves the method without doing anything.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			selectedFile = this.getSelectedFile();
			selectedFileName = selectedFile.getName();
			// The extension test ignores case, so "Clients.CSV" takes the csv branch; any other
			// extension only gets the message in the final else.
			if (selectedFileName.toLowerCase().endsWith(".csv")) {
				if (doCsv()) {
					// doXml reads the converted file from the same appLocation path that doCsv
					// gave CSVToXML as its output.
					File convertedFile = new File(appLocation, OUTPUT_FILE_NAME);
					doXml(convertedFile);
				} else {
					MCOptionPane.showMessageDialog(this, "csv File could not be processed, see " + new File(appLocation, importClientsFailureLog) + " for details.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
			} else if (selectedFileName.toLowerCase().endsWith(".xml")) {
				doXml(selectedFile);
			} else {
				MCOptionPane.showMessageDialog(this, "File Name must end in .csv or .xml.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	

	/**
	 * Builds the props, output and failure-log paths under appLocation and returns CSVToXML's
	 * verdict. A false result makes showChooser send the user to the failure log.
	 */
	private boolean doCsv() {
		File propsFile = new File(appLocation, PROPS_FILE_NAME);
		File outputFile = new File(appLocation, OUTPUT_FILE_NAME);
		File fileFailureLog = new File(appLocation, importClientsFailureLog);
		CSVToXML csvXml = new CSVToXML(propsFile,selectedFile,outputFile, fileFailureLog);
		
		return csvXml.doConversion();
	}
	
	
	public void doXml(File file){
		// read the file into an input stream
		BufferedReader in = null;
		
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			in = new BufferedReader(isr);
			// put all those lines read from the InputStream into a buffer
			StringBuffer stringBuffer = new StringBuffer();
			String oneLine;
			// readLine strips line terminators and the lines are appended with no separator, so
			// "<a>" followed by "</a>" becomes "<a></a>". Text that spans a line break is joined
			// with no gap.
			while ((oneLine = in.readLine()) != null) {
				stringBuffer.append(oneLine);
			}
			String fileContents = stringBuffer.toString();
			BulkRegistrationList brl = Proxy.getClientInstance().buildBulkRegistrationList(fileContents);
			// The dialog is built before the checks so that both error-free and list-error
			// branches can configure it; in the document-error branch it is created but never
			// shown.
			vrd = new ResultsDialog(parent,brl, pnlUserView);
			
			// Check BulkRegistrationList for Document Errors
            if (brl.docErrorCnt() != 0) {
                // Document errors take precedence; list errors are only examined when the document
                // error count is zero.
                String error = (brl.documentStatus()).toString();
                MCOptionPane.showMessageDialog(parent,error + "  Please correct your .xml document and try again.", MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);
            }
            // Check BulkRegistrationList for List Errors
            else if (brl.listErrorCnt() != 0){
            	try {
            		// Opening the stream without append overwrites the log from any earlier run.
            		File outFile = new File(appLocation, importClientsFailureLog);
                    outFile.getCanonicalPath();
                    fileLocation = outFile.toString();
                	FileOutputStream outFileStream = new FileOutputStream(outFile);
                    OutputStreamWriter fw = new OutputStreamWriter(outFileStream, "UTF-8");
                    PrintWriter pw = new PrintWriter(fw);
                    StringBuffer buffer = new StringBuffer();
                    pw.println(header);
                    ClientRegistryError cre = null;
                    // Only registrants with a non-null status are reported, and each appears both
                    // in the log and in the buffer shown in the dialog.
                    for (Iterator i = brl.iterator(); i.hasNext();) { 
                    	Registrant r = (Registrant)i.next();
                    	cre = r.status;
                    	if (cre != null) {
                			String error = cre.toString();
                			buffer.append("ERROR: " + error+"\n");
                			pw.println("ERROR: " + error);
                    	}
                    }  
                    // The writer is closed before the dialog points the user at the file.
                    fw.close();
                    vrd.setCommitEnabled(false);
                    vrd.setMessage(buffer.toString());
                	vrd.setErrorMessage("There were errors with the content of your file.\nPlease correct and try importing again.\nThe above error report has been written to:\n"
                    		+ fileLocation, Color.red);
                	vrd.show();
                	
            	}
            	catch(Exception e) {
                    MCExceptionHandler.handleException(parent,e);
                }
            }
            else {
            	vrd.setCommitEnabled(true);
            	vrd.setErrorMessage("The content of your file was all valid.\nClick Commit to import the clients.", Color.green.darker().darker());
            	vrd.show();
            }

		} catch (Exception e) {
			// Any failure while reading the file or building the list goes to the shared handler;
			// the finally block still closes the reader.
			MCExceptionHandler.handleException(parent,e);
		} finally {
			try {
				if (in != null){
					in.close();
				}
			} catch (Exception e) {
				MCExceptionHandler.handleException(parent,e);
			}
		}
	}

	
	/**
	 * Chooses the working directory under the user's home. If mkdirs throws, it falls back to the
	 * deployment temp directory or, when that property is absent, to java.io.tmpdir. It copies the
	 * bundled csvprops.txt from the classpath only when no copy exists yet, so an existing copy is
	 * kept. Exceptions are only logged, so the constructor carries on.
	 */
	private void readCsvPropsFile() {
		InputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			File dir = new File(System.getProperty("user.home") + File.separatorChar + ".avamardata/var/mc/gui_log");
			// appLocation always ends with a separator, so the plain string concatenation below
			// forms a valid path.
			appLocation = dir.getAbsolutePath() + File.separatorChar;
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception se) {
					appLocation = (System.getProperty("deployment.user.tmp")!=null) ? 
							System.getProperty("deployment.user.tmp") + File.separatorChar 
							: System.getProperty("java.io.tmpdir") + File.separatorChar;
				}
			}
			
			ClassLoader cl = LoginDialog.class.getClassLoader();
			String fnProps = appLocation + PROPS_FILE_NAME;
			// Turns URL escapes in the path back into characters; for example "%20" becomes a
			// space.
			fnProps = URLDecoder.decode(fnProps, "UTF-8");
			inStream = cl.getResourceAsStream(PROPS_FILE_NAME);
			File f = new File(fnProps);
			if (!f.exists()) {
				outStream = new FileOutputStream(fnProps);
				// Copies byte by byte until read returns -1 at the end of the resource.
				for (int c; (c = inStream.read()) != -1;) {
					outStream.write(c);
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
	}
		
}
