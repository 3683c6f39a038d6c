/*
 * Dialog that shows progress while a support bundle is fetched from a client. The constructor
 * stores the client descriptor and the target IDs, builds the layout, shows the dialog and starts
 * a DownloadTask. The task's background step asks the client registry service to transfer the log
 * file with the upload-support-bundle attribute set. When it finishes, done() fills the bar,
 * enables Close and shows the returned file name. The task reads the outer fields and components
 * directly, so they must be set before execute().
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.LogFileDescriptor;
import com.fendalio.mc.cr.SessionLogEnum;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.swingworker.SwingWorker;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * Uploading Support Bundle Progress Bar
 *
 *
 */
public class UploadProgressBar extends MCDialog {
	
	
	//
	// Components
	//
	private JPanel pnlTop = new JPanel(new BorderLayout());
	private JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
	private JLabel labelResults = new JLabel();
	private JTextField txtFileName = new JTextField();
	private AppSession[] sessions;
	
	private Logger logger = Logger.getLogger(getClass().getName());

	//
	// The client we are transfering the file from.
	//
	private ClientDescriptor desc = null;
	
	private String WID = null;
	
	private String targetCid = null;
	
	private String targetPid = null;
	
	private static final String TITLE = "Upload Support Bundle Progress";
	
	//
	// Constructor
	// 
	public UploadProgressBar(JFrame parent, ClientDescriptor desc, 
			String WID, String targetCid, String targetPid)
	{
		
		super(parent, TITLE, false);

		// These fields must be assigned before the task runs, because the transfer call reads
		// them.
		this.WID = WID;
		this.targetCid = targetCid;
		this.targetPid = targetPid;
		this.desc = desc;
		
		DownloadTask task = new DownloadTask(this);
		
		//
		// Init display
		//
		init();
		
		//
		// Start the work
		//
		show();
		// The task starts last, after init() has built the labels and bar that doInBackground()
		// and done() write to.
		task.execute();
	
	} // constructor
	
	//
	// Initializes dialog
	//
	private void init()
	{
		/*
		 * Properties
		 */
		setSize(300, 200);
		setResizable(true);
		
		/*
		 * Buttons
		 */
		// Only keep the Close button
		btnApply.setVisible(false);
		btnOk.setVisible(false);
		btnHelp.setVisible(false);
		
		MCUtils.centerOverParent(this, parent);
		btnCancel.setVisible(false);
		btnClose.setActionCommand("ok");
		btnClose.setVisible(true);
		// Close stays disabled until setDone() runs from the task's done().
		btnClose.setEnabled(false);
		
		/*
		 * Progress Bar
		 */
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		progressBar.setValue(0);
		// The range is 0 to 100, so setResults() can pass a percentage straight in.
		progressBar.setMaximum(100);
		pnlTop.add(progressBar, BorderLayout.SOUTH);
		
		/*
		 * Results Label
		 */
		JPanel pnlResults = new JPanel(new BorderLayout());
		pnlResults.add(labelResults, BorderLayout.NORTH);
		pnlResults.add(txtFileName, BorderLayout.SOUTH);

		pnlTop.add(pnlResults, BorderLayout.NORTH);
		JPanel pnlTmp = new JPanel(new BorderLayout());
		pnlTmp.add(pnlTop, BorderLayout.NORTH);
		
		pnlTop.setBorder(MCResource.getPanelBorder());
		pnlTmp.setBorder(MCResource.getPanelBorder());
		MCScrollPane pane = new MCScrollPane(pnlTmp);
		
		getContentPane().add(pane, BorderLayout.CENTER);
		getRootPane().setDefaultButton(btnClose);
		setPrivileges();

	} // init
	
	/**
	 * Enables Close and disables Cancel, which init() already hid.
	 */
	public void setDone()
	{
		btnClose.setEnabled(true);
		btnCancel.setEnabled(false);
		
	} // setDone
	
	private void doCancel()
	{
		
		
	} // doCancel
	
	@Override
	public void close() 
	{
		// Disposes the window and then hides it.
		dispose();
		setVisible(false);
	}
	
	@Override
	public void updateForPrivileges()
	{
		
	}
	
	public void setResults(double reads, double writes)
	{

		// The ratio is scaled to a percentage and truncated. For example, 50 reads over 200 writes
		// gives 0.25, which sets the bar to 25.
		double percent = reads/writes;
		Double value = new Double(percent*100);
		progressBar.setValue(value.intValue());
	
	} // setResults
	

	//
	// DownloadTask transfers the log file from the client to the server.
	// 
	private class DownloadTask extends SwingWorker <String, Object>
	{

		/**
		 * The owning dialog, used to update the bar and Close button on completion.
		 */
		private UploadProgressBar progressBar = null;
		
		public volatile boolean canceled = false;
		
		public DownloadTask(UploadProgressBar cpb)
		{
			progressBar = cpb;
		
		} // constructor
		
		/**
		 * done() passes this value as both reads and writes, so the ratio is 1 and the bar is set
		 * to 100.
		 */
		double numOfWrites = 100;
		/**
		 * Written by doInBackground() and read by done() once the background step has completed.
		 */
		LogFileDescriptor logFile = null;
		
		@Override
		protected void done()
		{
			// The bar is filled to 100% whether or not the transfer succeeded.
			progressBar.setResults(numOfWrites, numOfWrites);
			progressBar.setDone();
			
			desc.getCid();
			String done = "Logs uploaded to server at: ";
			labelResults.setText(done);
			// logFile stays null when the remote call threw or returned null.
			if (null != logFile) {
				txtFileName.setText(logFile.getFileName());
			}
			// The caret moves to the start so the beginning of the path is visible, and the field
			// is made read-only but still selectable.
			txtFileName.setCaretPosition(0);
			txtFileName.setEditable(false);
		
		} // done
			
		
		@Override
		protected String doInBackground()
		{
			try
			{
				// Gets the client registry service that performs the transfer.
				ClientRegistryServiceRemoteAPI crService = Proxy.getClientInstance();	
				
				logger.fine("Transferring file.");
				labelResults.setText("Copying files from the client to " + MCResource.getMCSName() + "...");
				
				Hashtable <SessionLogEnum, Boolean> userAttrs = new Hashtable <SessionLogEnum, Boolean>();
				// This attribute marks the transfer as a support-bundle upload.
				userAttrs.put(SessionLogEnum.UPLOAD_SUPPORT_BUNDLE, true);

				// Requests the transfer from the client in desc, with "getworklog" as the request
				// name and the stored work and target IDs.
				logFile = crService.transferLogFile
					(desc, WID, "getworklog", targetCid, targetPid, userAttrs);
				
				//
				// Check for errors from the server-side
				//
				if (null != logFile && null != logFile.getErrorText()) {
					// On server-side error text, the dialog is closed and the text is shown in an
					// error message box; done() still runs afterwards.
					close();
					MCOptionPane.showMessageDialog(parent, logFile.getErrorText(), TITLE,
			                JOptionPane.ERROR_MESSAGE);
				}
					
			}
			catch (Exception e)
			{
				// Any failure in the transfer is passed to the shared exception handler with the
				// parent frame.
				MCExceptionHandler.handleException(parent, e);
			}
		
			// The returned string is fixed; the outcome is carried by logFile.
			return "done";
		
		} // doInBackground
			
	} // class DownloadTask
	
} // class UploadProgressBar
