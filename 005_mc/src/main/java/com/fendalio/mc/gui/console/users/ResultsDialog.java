/*
 * Shows the validation results for a bulk registration list and, on Commit, pre-registers each
 * registrant of the list through the client proxy in a background SwingWorker. Each registrant's
 * outcome is appended to the results area and to fileBuffer as one '|'-terminated entry, and a
 * ProgressMonitor is advanced on the event thread. doOK must create pm before the worker starts,
 * because the worker's loop and done() both read it. When the worker ends, done() shows any
 * retention-override warning, re-enables Close and Save As, and refreshes the user view. doSaveAs
 * then writes each buffered entry as one line of a UTF-8 file.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.cr.AclSpec;
import com.fendalio.mc.cr.Authentication;
import com.fendalio.mc.cr.BulkRegistrationList;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**    
* Bulk Import Dialog Box
* Displays information on user commit of bulkload file to Client Registry domains.
* 
*/

@SuppressWarnings("serial")
public class ResultsDialog extends MCDialog {

	private JTextArea txtAResults = new JTextArea();
	private JTextArea txtAMessage = new JTextArea("error message");
	private MCScrollPane scrollPaneResults = new MCScrollPane(txtAResults);
	private MCScrollPane scrollPaneMessage = new MCScrollPane(txtAMessage);
	private MCSplitPane splitPane = new MCSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	/**
	 * Built by the field initializer, so the report time is when the dialog was constructed, not
	 * when Commit was pressed.
	 */
	private String header = "--Bulk Load Report: " + MCUtils.getCurrentTime() + "--";
	private JFrame parent;
	/**
	 * The list for this dialog; the background commit reads this dialog's own list.
	 */
	private BulkRegistrationList brl;
	
	private UserViewPanel pnlUserView;
	private JPanel pnlTop = new JPanel(new BorderLayout());

	private String fileLocation = "";
	/**
	 * Entries are joined with '|' and split back on '|' by doSaveAs, so a '|' inside an entry's
	 * own text also starts a new line in the saved file.
	 */
	private StringBuffer fileBuffer = new StringBuffer();

	private JButton btnSaveAs = new JButton("Save As...");

	private Logger logger = Logger.getLogger(getClass().getName()); 

	/**
	 * Replaced by each call to doOK; the worker polls it for cancellation and done() compares its
	 * maximum with cnt.
	 */
	private ProgressMonitor pm;

	/**
	 * Constructor
	 * @param parent
	 * @param brl
	 * @param pnlUserView
	 */
	public ResultsDialog(JFrame parent, BulkRegistrationList brl, UserViewPanel pnlUserView) {
		super(parent, "Validation Results", false, "Import_Client_Definition_File");

		this.parent = parent;
		this.brl = brl;
		this.pnlUserView = pnlUserView;

		// Hide the "Apply" button:
		btnApply.setVisible(false);

		// Add the save button:
		btnSaveAs.setToolTipText("Save results to a file.");
		btnSaveAs.setBorder(MCResource.getButtonBorder());
		// Stays disabled until the worker's done() runs, so there is nothing to save before a
		// commit.
		btnSaveAs.setEnabled(false);
		pnlBottom.add(btnSaveAs);

		btnCancel.setText("Close");	
		MCUtils.centerOverParent(this, parent);
		setResizable(true);
		setSize(520, 430);
		scrollPaneResults.setPreferredSize(new Dimension(520, 270));
		btnOk.setText("Commit");
		
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		btnSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSaveAs();
			}
		});
		
		splitPane.setTopComponent(scrollPaneResults);
		splitPane.setBottomComponent(scrollPaneMessage);
		
		getContentPane().add(splitPane, BorderLayout.CENTER);
	}

	@Override
	public void updateForPrivileges() {
	}
	
	public void setCommitEnabled(boolean shouldBeEnabled) {
		btnOk.setEnabled(shouldBeEnabled);
	}
	
	/**
	 * Replaces the whole results text, whereas txtAResultsAppend adds to it and scrolls to the
	 * end.
	 */
	public void setMessage(String message) {
		txtAResults.setText(message);
	}

	public void setErrorMessage(String message, Color textColor) {
		txtAMessage.setText(message);
		txtAMessage.setForeground(textColor);
	}

	/**
	 *  The Bulk Load Thread
	 */
	@SuppressWarnings("unchecked")
	private class BulkLoadThread extends SwingWorker {

		/**
		 * Number of registrants processed; it is incremented only inside the Runnables posted to
		 * the event thread, one per registrant.
		 */
		int cnt = 0;
		boolean hasOverrideRetention = false;
		boolean failed = false;
		/**
		 * retIDs, grpIDs and clients are filled together, so index k in each of the three refers
		 * to the same registrant.
		 */
		ArrayList<String> retIDs = new ArrayList<String>();
		ArrayList<String> grpIDs = new ArrayList<String>();
		ArrayList<String> clients = new ArrayList<String>();

		/**
		 * Runs on the caller's thread before execute(); Close is re-enabled in done(), but Commit
		 * is never re-enabled, so a list cannot be committed twice from this dialog.
		 */
		public BulkLoadThread() {
			setTitle("Importing clients...");
			btnCancel.setEnabled(false);
			btnOk.setEnabled(false);
		}

		@Override
		protected Void doInBackground() throws Exception {
			try {
				ClientRegistryError cre = null;
				Iterator i = brl.iterator();
				txtAResultsAppend(header + "\n");
				fileBuffer.append(header +"|");
				// Stops at the end of the list or as soon as the user cancels the progress
				// monitor; each registrant is preceded by a 25 ms pause.
				while (i.hasNext() && !pm.isCanceled()) {
					try{
						Thread.sleep(25);
					}
					catch (InterruptedException e){
						MCException.logException(e);
					}
					Registrant r = (Registrant)i.next();

					// Check if user wants to override retention information:
					if (null != r.retPolicy) {
						if (null != r.mcsGroup) {
							hasOverrideRetention = true;
							r.retPolicy_overide = true;
							retIDs.add(r.retPolicy);
							grpIDs.add(r.mcsGroup);
						}
						else {
							hasOverrideRetention = true;
							r.retPolicy_overide = true;
							retIDs.add(r.retPolicy);
							grpIDs.add("Default:GID");
						}

						clients.add(MCUtils.getFullyQualifiedName(r.mcs_domain, r.host_name));
					}

					// A null result and a successful result are both reported as SUCCESSFUL with
					// the registrant's ACL text; only an unsuccessful result is reported as an
					// error.
					cre = Proxy.getClientInstance().preRegister(r, Proxy.getPrincipal());
					if (cre != null) {
						if (!cre.isSuccessful()) {
							String errorOutput = cre.toString() + " " + r.toString();
							txtAResultsAppend(errorOutput + "\n");
							txtAMessage.setText(errorOutput);
							fileBuffer.append(errorOutput +"|");
						} else {
							String successfulOutput = " SUCCESSFUL: " + r.toString() + " " + createACLList(r);
							txtAResultsAppend(successfulOutput + "\n");
							txtAMessage.setText(successfulOutput);
							fileBuffer.append(successfulOutput +"|");
						}
					}
					else{
						String successfulOutput = " SUCCESSFUL: " + r.toString() + " " + createACLList(r);
						txtAResultsAppend(successfulOutput + "\n");
						txtAMessage.setText(successfulOutput);
						fileBuffer.append(successfulOutput +"|");
					}

					//Update Progress Bar
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run () {
								pm.setProgress(++cnt);
								pm.setNote(Integer.toString(cnt));
							}
						}		
					);

				}
				if (pm.isCanceled()) {
					MCOptionPane.showMessageDialog(ResultsDialog.this, "Operation canceled.", "Cancellation", 2);
				}
			} catch (Exception e) {
				failed = true;
				MCException.logException(e);
			}
			return null;
		}

		@Override
		@SuppressWarnings("unused")
		protected void done() {
			// Reset in progress close and title:
			ArrayList<String> clientsOut = new ArrayList<String>();

			if (hasOverrideRetention) {
				// Call external method to show messagebox info:
				doShowAdvancedRetentionInfo(retIDs, grpIDs, clients);		
			}

			// ProgressMonitor closes itself once progress reaches its maximum, so it only needs an
			// explicit close when fewer registrants were processed, as after a cancel or an
			// exception.
			if(cnt < pm.getMaximum())
				pm.close();
			ResultsDialog.this.setTitle("Bulk Import Commit Results");
			btnSaveAs.setEnabled(true);
			btnCancel.setEnabled(true);
			// Refreshes the user view so that it reflects the clients just registered.
			pnlUserView.doRefresh();
			StringBuffer buf = new StringBuffer();
			buf.append(failed ? "Import stopped on an error; the remaining clients were not imported.\n" : "Import finished.\n");
			buf.append("Click Save As if you wish to export the results to a file.");
			setErrorMessage(buf.toString(), Color.black);
		}
	}
	
	/**
	 * Concatenates the toString of each Authentication in the access list with no separator;
	 * returns an empty string when the registrant has no access list.
	 */
	public String createACLList(Registrant r) {
		StringBuffer buffer = new StringBuffer("");
		if(r.access_list != null) {
			AclSpec _access_list = r.access_list;
			Iterator i = _access_list.iterator();
			while(i.hasNext()) {
				Authentication authentication = (Authentication) i.next();
				buffer.append(authentication.toString());
			}
		}
		return buffer.toString();
	}

	/**
	 * Rebuilds the output path from the chooser's canonical current directory and the selected
	 * file's name; if getCanonicalPath fails, the handler is shown and the fallback text becomes
	 * the parent path.
	 */
	public void doSaveAs() {
		JFileChooser saveFileChooser = new JFileChooser();
		saveFileChooser.setBounds(new Rectangle(15, 3, 462, 236));
		int returnVal = saveFileChooser.showSaveDialog(parent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File parentDirectory = saveFileChooser.getCurrentDirectory(); 
			String parentPathName = "Error with Canonical Path";
			try {
				parentPathName = parentDirectory.getCanonicalPath();
			} catch (Exception e) {
				MCExceptionHandler.handleException(parent, e);
			}
			String userCreatedFileName = saveFileChooser.getSelectedFile().getName();
			File outFile = new File(parentPathName, userCreatedFileName);
			try {
				FileOutputStream outFileStream = new FileOutputStream(outFile);
				OutputStreamWriter fw = new OutputStreamWriter(outFileStream, "UTF-8");
				PrintWriter pw = new PrintWriter(fw);
				// Each '|'-delimited entry becomes one line; StringTokenizer skips empty tokens,
				// so consecutive delimiters produce no blank lines.
				StringTokenizer st = new StringTokenizer(fileBuffer.toString(), "|");
				while(st.hasMoreTokens())
					pw.println(st.nextToken());
				fw.close();
			} catch (Exception e) {
				MCExceptionHandler.handleException(parent, e);
			}
		}
	}

	/**
	 * Case-sensitive: "report.txt" returns true, "report.TXT" returns false.
	 */
	public boolean hasExtension(String name) {
		if (name.endsWith(".txt")) {
			return true;
		} else {
			return false;
		}
	}

	private void doOK() {
		txtAMessage.setText("Importing clients...");
		txtAMessage.setForeground(Color.green.darker().darker());
		splitPane.repaint();
		// The monitor's maximum is the list size, so with 40 registrants it closes itself when cnt
		// reaches 40.
		pm = new ProgressMonitor(this, "Loading clients:", "", 0, brl.listSize());

		// New Thread to commit the bulkload
		BulkLoadThread t = new BulkLoadThread();
		t.execute();
	}
	
	// Appends to the results area and scrolls to the end.
	private void txtAResultsAppend(String s) {
		txtAResults.append(s);		
		// Moving the caret to the end of the text scrolls the area to the line just appended.
		int pos = txtAResults.getText().length();
		txtAResults.setCaretPosition(pos);
	}

	/**
	 * Adds a warning block only when MCUtils returns at least one affected client. The block is
	 * buffered as a single '|' entry, so its embedded newlines keep it together in the saved file.
	 */
	private void doShowAdvancedRetentionInfo(ArrayList<String> retIDs, ArrayList<String> grpIDs, ArrayList<String> clients) {
		ArrayList clientsOut = new ArrayList();

		// Show the advanced retention warning and get the list of affected clients:
		clientsOut = MCUtils.showAdvancedRetentionWarning(retIDs, grpIDs, clients, this);
		if (clientsOut.size() > 0) {
			StringBuffer buf = new StringBuffer();
			buf.append("WARNING: ");
			for (int i=0;i<MCUtils.msgAdvancedRetWarnBulk.length;i++) {
				buf.append(MCUtils.msgAdvancedRetWarnBulk[i] + "\n");
			}
			buf.append("The warning applies to the following clients:\n");

			String name = "";
			for (int i=0;i<clientsOut.size() ;i++ ) {
				name = (String) clientsOut.get(i);
				buf.append("    " + name + "\n");
			}
			txtAResultsAppend(buf.toString());
			fileBuffer.append(buf.toString()+"|");
		} // End IF - yes we have clients to name
	}
}
