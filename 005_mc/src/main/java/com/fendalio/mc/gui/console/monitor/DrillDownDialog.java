/*
 * Shows the session log of one activity in a resizable frame, fetched in the background from the
 * client registry service, with case-insensitive find, back-to-top, refresh, export and help. The
 * first time the frame is shown, doRefresh starts a SessionLogLoader. The loader gets the client
 * descriptor, asks the server to prepare the log, and streams chunks into the shared buffer bos
 * through publish/process. Its done() then decodes the buffer as UTF-8, looks for the size-limit
 * marker and displays it as plain text or HTML. Export reuses bos unless the size-limit flag is
 * set, in which case the full file is downloaded; isRaw() decides the format throughout.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cr.BrowserGUI;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.LogFileDescriptor;
import com.fendalio.mc.cr.SessionLogEnum;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCExportTextDialog;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrefFrame;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.backup.AvagentConstants;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

@SuppressWarnings("serial")
public class DrillDownDialog
	extends MCPrefFrame
   	implements AvagentConstants
{
	private static final Logger logger = Logger.getLogger(DrillDownDialog.class.getName());

	/**
	 * Shown by doInBackground when no client descriptor is returned and the action code is neither
	 * 12 nor 13.
	 */
	static final String ERROR_MESSAGE = "Cannot contact client.";
	/**
	 * Shown instead of ERROR_MESSAGE when the descriptor is missing and the work order's action
	 * code is 12 or 13.
	 */
	static final String REPLICATE_FROM_SRC_MSG = "The session log is unavailable for a replication job on a remote server.";

	private JEditorPane txtArea = new JEditorPane();
	/**
	 * Yellow painter for find matches; it is a layered painter, so MyHighlighter paints its
	 * highlights in HTML mode.
	 */
	private DefaultHighlighter.DefaultHighlightPainter yellowPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);

	/**
	 * Raw-text form of the server's size-limit marker: a line of eleven asterisks around a name,
	 * three newlines, then the indented notice; done() uses it only when isRaw() is true.
	 */
	Pattern patternRaw = Pattern.compile("\\*{11} (.+) \\*{11}\n\n\n     ==>> Size limit exceeded, unable to transmit file", Pattern.CASE_INSENSITIVE);
	/**
	 * HTML form of the same marker, where the arrows arrive escaped as &gt;&gt;; done() uses it
	 * when isRaw() is false.
	 */
	Pattern patternHtml = Pattern.compile("==&gt;&gt; Size limit exceeded, unable to transmit file", Pattern.CASE_INSENSITIVE);
	
	private final static String title = "Activity Session Drill-Down";

	private String key = null;
	private JFrame parent = null;
	private String CID = null;
	private String WID = null;
	private String targetCid = null;
	private String targetPid;
	/**
	 * Set by done() when the log was cut short; makes doExport download the full file instead of
	 * saving the buffer.
	 */
	private boolean fileExceedsSizeLimit = false;
	private String strStatus = null;
	private JLabel lblStatus = new JLabel();

	private JButton btnExport = new JButton("Export...");
	private JButton btnRefresh = new JButton("Refresh");
	private JButton btnClose = new JButton("Close");
	private JButton btnHelp = new JButton("Help");
	private JButton btnTop = new JButton("Back to Top");

	private String helpTopicName = "Activity_Session_Details";

	private MCButton btnNext = new MCButton("Next");
	private MCButton btnPrev = new MCButton("Previous");

	private MCTextField txtSearch = new MCTextField();

	private WOStatus woStatus = null;
	private JScrollPane spTxt = null;

	/**
	 * Ensures setVisible starts a fetch only on the first show; later fetches come from the
	 * Refresh button.
	 */
	boolean firstTimeFlag = true;
	/**
	 * When true, forces raw display regardless of the options dialog setting; see isRaw().
	 */
	boolean ctrlRaw = false;
	
	/**
	 * Holds the fetched log bytes; each new SessionLogLoader replaces it in its constructor, and
	 * doExport reads it.
	 */
	ByteArrayOutputStream bos;

	/**
	 * The most recent loader, kept so doRefresh can cancel it before starting another.
	 */
	private SessionLogLoader loader = null;

	//
	// Constructor
	//
	public DrillDownDialog(JFrame parent, WOStatus wo, boolean ctrlRaw)
	{
		this.parent = parent;
		this.targetCid = wo.getTargetCid();
		this.targetPid = wo.getPID();
		this.CID = wo.getCID();
		this.WID = wo.getWID();
		// Plain concatenation of CID and WID with no separator.
		this.key = CID + WID;
		this.woStatus = wo;
		this.ctrlRaw = ctrlRaw;
		
		setSize(770,430);
		MCUtils.centerOverParent(this, parent);
		setResizable(true);
		setIconImage(MCResource.getCornerImage());
		
		btnExport.addActionListener(new ActionListener()
								{
								public void actionPerformed(java.awt.event.ActionEvent e)
								{
									doExport();
								}
								});
		
		btnTop.addActionListener(new ActionListener()
								{
								public void actionPerformed(java.awt.event.ActionEvent e)
								{
									goToTopOfPage();
								}
								});

		btnRefresh.addActionListener(new ActionListener()
								{
								public void actionPerformed(java.awt.event.ActionEvent e)
								{
									doRefresh();
								}	
								});

		btnClose.addActionListener(new ActionListener()
								{
								public void actionPerformed(java.awt.event.ActionEvent e)
								{
									doClose();
								}
								});

		// Closing from the title bar takes the same path as the Close button.
		addWindowListener(new WindowAdapter()
							{
							public void windowClosing(WindowEvent e)
							{
								doClose();
							}
							});

		// initialize help
		try
		{
			// create the help action for the swing help button
			btnHelp.addActionListener(new CSH.DisplayHelpFromSource(MCResource.getHelpBroker()));
			// If the help broker cannot be obtained or set up, the error is reported and the rest
			// of the frame is still built.
			HelpBroker hb = MCResource.getHelpBroker();
			hb.enableHelpOnButton(btnHelp, helpTopicName, null);
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(this,e);
		}
		btnHelp.setPreferredSize(MCResource.getButtonSize());
		btnHelp.setBorder(MCResource.getButtonBorder());
   
		btnClose.setPreferredSize(MCResource.getButtonSize());
		btnClose.setBorder(MCResource.getButtonBorder());

		btnExport.setPreferredSize(MCResource.getButtonSize());
		btnExport.setBorder(MCResource.getButtonBorder());

		btnRefresh.setPreferredSize(MCResource.getButtonSize());
		btnRefresh.setBorder(MCResource.getButtonBorder());

		JPanel pnlBottom = new JPanel(new BorderLayout());
		
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlButtons.add(btnExport);
		pnlButtons.add(btnRefresh);
		pnlButtons.add(btnClose);
		pnlButtons.add(btnHelp);
		
		JPanel pnlTmp = new JPanel(new BorderLayout());
		pnlTmp.add(lblStatus, BorderLayout.WEST);
		pnlTmp.add(pnlButtons, BorderLayout.CENTER);

		JPanel pnlScroll = new JPanel(new BorderLayout());
		pnlScroll.add(createNavigationPanel(), BorderLayout.SOUTH);
		spTxt = new JScrollPane();
		pnlScroll.add(spTxt, BorderLayout.CENTER);
		getContentPane().add(pnlScroll, BorderLayout.CENTER);
		pnlScroll.setBorder(MCResource.getPanelBorder());
		
		pnlBottom.add(pnlTmp, BorderLayout.SOUTH);
		getContentPane().add(pnlBottom, BorderLayout.SOUTH);
   
		lblStatus.setFont(MCResource.getCompanyFont());
		// Enter in the frame presses Next, so typing a term and pressing Enter runs a forward
		// find.
		getRootPane().setDefaultButton(btnNext);

		txtArea.setContentType("text/html");
		txtArea.setEditable(false);
		// Makes the HTML view use the component font set on the next line for text that has no
		// explicit font.
		txtArea.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
		txtArea.setFont(MCResource.getFixedTypeFont());

		txtArea.addHyperlinkListener(new HyperlinkListener()
									{
									public void hyperlinkUpdate(HyperlinkEvent e)
									{
										// Only activated links are handled. Frame links are passed
										// to the HTML document. Any other link is treated as an
										// in-page anchor: the leading character is dropped, so
										// "#topOfPage" scrolls to "topOfPage". Any exception is
										// reported through the handler.
										if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
										{
											JEditorPane pane = (JEditorPane) e.getSource();
											if (e instanceof HTMLFrameHyperlinkEvent)
											{
												HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
												HTMLDocument doc = (HTMLDocument)pane.getDocument();
												doc.processHTMLFrameHyperlinkEvent(evt);
											}
											else
											{
												try
												{
													String desc = e.getDescription();
													pane.scrollToReference(desc.substring(1, desc.length()));
												}
												catch (Exception ex)
												{
													MCExceptionHandler.handleException(DrillDownDialog.this, ex);
												}
											}
										}
									}
									});

		spTxt.setViewportView(txtArea);
	}

	/**
	 * Background fetch of one session log. The String result is unused; errors travel in
	 * errorMessage, which done() shows. Intermediate values are raw byte chunks. fileSize and
	 * byteCount drive the progress text, and sizeLimitReached is set either by the 10 MB cutoff or
	 * by finding the server's marker.
	 */
	class SessionLogLoader extends SwingWorker<String, byte[]> {
		long baseTime;
		long fileSize;
		long byteCount;
		String cid;
		String errorTitle = "Error";
		String errorMessage;
		boolean sizeLimitReached;
		ClientDescriptor cd;
		
		/**
		 * Runs on the caller's thread (the event thread when started from doRefresh); it replaces
		 * bos, so anything fetched earlier is discarded before this fetch begins.
		 */
		public SessionLogLoader(String cid) {		
			baseTime = System.currentTimeMillis();
			this.cid = cid;
			
			bos = new ByteArrayOutputStream();
			txtArea.setText("Fetching session log...");
			logger.log(Level.INFO, "Fetching session log");
		}
					
		@Override
		public String doInBackground() {			
			// Get the client descriptor
			
			try {
				// A remote or service failure here ends the fetch; done() then finds bos empty and
				// shows the unavailable text followed by the error dialog.
				cd = Proxy.getClientInstance().getClientDescriptor(cid);
			}
			catch (RemoteException ex) {
				errorMessage = ex.getMessage();
				logger.log(Level.WARNING, errorMessage, ex);
				return errorMessage;
			} 
			catch (ServiceException ex) {
				errorMessage = ex.getMessage();
				logger.log(Level.WARNING, errorMessage, ex);
				return errorMessage;
			}
			
			// Initial checks 

			if (cd == null) {
				// A null descriptor means the client could not be resolved; action codes 12 and 13
				// get the replication message, all others the generic one.
				int jobType = woStatus.getActionCode();

				if (12 == jobType || 13 == jobType) {
					errorMessage = REPLICATE_FROM_SRC_MSG;
					logger.log(Level.WARNING, errorMessage);
					return errorMessage;
				}
				else {
					errorMessage = ERROR_MESSAGE;
					logger.log(Level.WARNING, errorMessage);
					return errorMessage;
				}
			}

			// Set the dialog title 
			
			SwingUtilities.invokeLater(
				new Runnable() {
					// The title needs the descriptor's node name, and Swing components are updated
					// on the event thread, hence invokeLater from this worker thread.
					public void run() {
						setTitle(title + " - " + cd.getDisplayNodeName() + " - " + WID);
					}
				}
			);
			
			// Call the Fendalio server to prepare the session log 
	
			LogFileDescriptor lfd = null;

			try {		
				// Options sent to the server: the debug flag from the options dialog and the raw
				// flag from isRaw(), so the server prepares the matching format.
				Hashtable<SessionLogEnum, Boolean> userAttrs = new Hashtable<SessionLogEnum, Boolean>();
				
				userAttrs.put(SessionLogEnum.SHOW_DEBUG, SessionLogOptionsDialog.getInstance(DrillDownDialog.this).getDebug());
				userAttrs.put(SessionLogEnum.SHOW_RAW, isRaw());
				
				lfd = Proxy.getClientInstance().getSessionLog(cd, WID, false, targetCid, targetPid, userAttrs);
				
				if (lfd == null) {
					errorMessage = "Unable to retrieve the session log.";
					return errorMessage;
				}

				this.readLogFromServer(lfd);
			}
			catch (Exception ex) {
				errorMessage = ex.getMessage();
				logger.log(Level.WARNING, errorMessage, ex);
				return errorMessage;
			}
			catch (OutOfMemoryError ex) {
				errorTitle = "Large Log File";
				errorMessage = "Unable to display large log file.  Please export the file to obtain the entire contents.";
				logger.log(Level.SEVERE, ex.getMessage(), ex);	
				return errorMessage;
			}
			finally {
				// Runs after success, error or cancellation, so the server's temporary file is
				// closed whenever it was opened; close failures are only logged.
				if (lfd != null) {
					logger.log(Level.INFO, "Removing temp file from server");

					try {
						Proxy.getClientInstance().closeLogFile(lfd);
					} 
					catch (ServiceException ex) {
						logger.log(Level.WARNING, ex.getMessage(), ex);
					} 
					catch (RemoteException ex) {
						logger.log(Level.WARNING, ex.getMessage(), ex);
					}			
				}
			}
				
			return null;
		}	
		
		@Override
		protected void process(List<byte[]> chunks) {
			if (isCancelled()) {
				return;
			}
			for (byte[] chunk : chunks) {
				for (byte b : chunk) {
					bos.write(b);
				}
			}
			
		    double d = Long.valueOf(byteCount).doubleValue() / Long.valueOf(fileSize).doubleValue();
		    int pct = Double.valueOf(d * 100).intValue();
		    pct = Math.min(pct, 100);
			
		    txtArea.setText("Fetching session log ... " + pct + "% of " + ByteUtils.formatUnits(fileSize));        
		}
		
		@Override
		protected void done() {
			super.done();

			if (isCancelled()) {
				return;
			}

			logger.log(Level.INFO, "Displaying session log");

			StringBuilder buffer = new StringBuilder();

			// An empty buffer means nothing was fetched, either from an error or an empty log; a
			// fixed red notice is shown instead.
			if (bos == null || bos.size() == 0) {
				txtArea.setContentType("text/html");
				
				buffer.append("<html><font color=red>The session log is unavailable.</font></html>");
			}
			else { 
				Charset c = Charset.forName("UTF-8");
				
				try {
					buffer.append(bos.toString(c.name()).trim());
				} catch (UnsupportedEncodingException ex) {
					logger.log(Level.WARNING, ex.getMessage());
					buffer.append(ex.getMessage());
				}

				Matcher m = null;
				
				if (isRaw()) {
					m = patternRaw.matcher(buffer.toString());
				} else {
					m = patternHtml.matcher(buffer.toString());
				}
				
				m.reset();
				
				if (m.find()) {
					m.reset();
					
					if (m.find()) {
						sizeLimitReached = true;
					}
				}

				// Reached with the flag set either by the 10 MB cutoff in readLogFromServer or by
				// the marker match above; the status label then tells the user that export fetches
				// the full raw file.
				if (sizeLimitReached) 
				{
					fileExceedsSizeLimit = true;
					strStatus = "<html><font color=red>Partial file contents displayed due to large file size.<br>Export the file (in raw format only) to obtain the entire contents.</font></html>";
					lblStatus.setText(strStatus);
					lblStatus.setVisible(true);   
				}
				else 
				{
					fileExceedsSizeLimit = false;
					lblStatus.setVisible(false);  
					lblStatus.setText("");  
					strStatus = null;
				}
				
				if (isRaw()) 
				{
					txtArea.setContentType("text/plain");
				}
				else // HTML
				{
					txtArea.setContentType("text/html");
					txtArea.setHighlighter(new MyHighlighter());
					// Removes the charset declaration from the meta content attribute, because the
					// text is already decoded to a String. The greedy .* runs to the last quote on
					// that line.
					buffer = new StringBuilder(buffer.toString().replaceFirst("content=\"text/html; charset=.*\"", "").trim());
					
					// use a fresh HTML editor kit for the new content
					HTMLEditorKit htmlKit = new HTMLEditorKit();
					// A new kit gives the pane a fresh document, so nothing from earlier content
					// is carried over.
					txtArea.setEditorKit(htmlKit);
				}
			}

			txtArea.setText(buffer.toString());
			// Moves the view to the start of the log; focus then goes to the find field so the
			// user can type a term at once.
			txtArea.setCaretPosition(0);
			txtSearch.requestFocusInWindow(); // show the focus
			
			logger.log(Level.INFO, "Finished (" + (System.currentTimeMillis() - baseTime) + " ms)");
			
			// Show any error messages
			
			if (errorMessage != null && !errorMessage.isEmpty()) {
				MCOptionPane.showMessageDialog(DrillDownDialog.this, errorMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
						
		/**
		 * Pulls lines until the server returns null, the loader is cancelled, or more than 10 MB
		 * (10485760 bytes) has been read. The limit is checked before each fetch, so the total can
		 * exceed it by one line: at 10485000 bytes another 2000-byte line is still read, and the
		 * loop stops on the next pass. Error text from the descriptor then replaces any earlier
		 * message.
		 */
		private void readLogFromServer(LogFileDescriptor lfd) throws Exception {
			fileSize = lfd.getFileSize(); 
			
			while (!isCancelled()) {
				// If the size exceeds X MB then abort
				if (byteCount > (10L * 1024L * 1024L)) { // 10 MB limit 
					sizeLimitReached = true;
					break;
				}
				
				byte[] bytes = Proxy.getClientInstance().nextLogFileLine(cd, lfd);
				
				// If we are done reading the file then break out
				if (bytes == null) {
					break;
				}
				
				byteCount += bytes.length;
				publish(bytes); 
				
				logger.log(Level.INFO, "Fetched " + ByteUtils.formatUnits(byteCount));
			}

			if (lfd.getErrorText() != null && !lfd.getErrorText().isEmpty()) {
				errorMessage = lfd.getErrorText();
			}
			
			logger.log(Level.INFO, "Finished fetching session log (" + ByteUtils.formatUnits(byteCount) + ")");
		}
	}
	
	/**
	 * Only the first call with b true de-iconifies the frame and starts the fetch; doClose's later
	 * call with false just hides it.
	 */
	public void setVisible(boolean b)
	{
		// first time load the contents
		if(b && firstTimeFlag)
		{
			firstTimeFlag = false;
			
			// make sure the window is not iconified
			setState(Frame.NORMAL);	
			
			// doRefresh
			doRefresh();
		}

		super.setVisible(b);
	}

	private void doRefresh()
	{
		// cancel(false) does not interrupt the thread; the old worker's loop stops at its next
		// isCancelled check, and its process and done ignore the late results.
		if (loader != null)
			loader.cancel(false);
		loader = new SessionLogLoader(CID);
		loader.execute();
	}	

	/**
	 * For a cut-short log, downloads the full file from the server. Otherwise it saves the decoded
	 * buffer through the text export dialog with a .txt or .html suffix chosen by isRaw(). An
	 * empty buffer does nothing, and export failures are only logged.
	 */
	private void doExport()
	{
		if (fileExceedsSizeLimit)
		{
			doDownload();
		}
		else if (bos != null && bos.size() > 0)
		{
			StringBuilder sb = new StringBuilder();

			Charset c = Charset.forName("UTF-8");
			
			try {
				sb.append(bos.toString(c.name()).trim());
			} catch (UnsupportedEncodingException ex) {
				logger.log(Level.WARNING, ex.getMessage());
				sb.append(ex.getMessage());
			}
			
			try
			{
				MCExportTextDialog dlg = new MCExportTextDialog(this, sb.toString().trim());
				String defaultFileName = BrowserGUI.formLogFileName(woStatus);
				String suffix = "";
				if (isRaw())
					suffix = ".txt";
				else
					suffix = ".html";
				dlg.setFileName(defaultFileName + suffix);
				dlg.setTitle("Save Session Log");
				dlg.doExport();			
			}
			catch (Exception ex)
			{
				logger.log(Level.WARNING, ex.getMessage());
			}
		}
	}

	/**
	 * Only called by doExport when fileExceedsSizeLimit is true, so the suggested name gets .txt.
	 * The directory's canonical path and the chosen name go to DownloadProgressBar along with the
	 * descriptor and target ids. A cancelled chooser or a missing descriptor ends silently; other
	 * errors go to the exception handler.
	 */
	private void doDownload()
	{
        try
        {
            // get "save file" filename
            JFileChooser saveFileChooser = new JFileChooser();

			String defaultFileName = BrowserGUI.formLogFileName(woStatus);
			String suffix = "";
			if (isRaw() || fileExceedsSizeLimit)
				suffix = ".txt";
			else
				suffix = ".html";
            saveFileChooser.setSelectedFile(new File(defaultFileName + suffix));

            int returnVal = saveFileChooser.showSaveDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                // save file has been selected - get file name to display from the save file selector
                String saveFileName = saveFileChooser.getSelectedFile().getName();

                // get the ClientDescriptor for the ClientID passed in
                ClientRegistryServiceRemoteAPI crService = Proxy.getClientInstance();
                // The descriptor is looked up again here rather than reused from the loader, which
                // may have been replaced or never succeeded.
                ClientDescriptor desc = crService.getClientDescriptor(CID);

                /*
                 * need to get parent path name on machine where running MC_console, not server
                 * machine where Fendalio HFS lives. Save log file setup needs to have both file
                 * name (which is same as from save file selector) and parent path name, which is
                 * obtained in the lines below
                 */

                File parentDirectory = saveFileChooser.getCurrentDirectory();
                String parentPathName = parentDirectory.getCanonicalPath();

                // kick off the download progress bar
                if (null != desc)
                {
                    DownloadProgressBar progress = new DownloadProgressBar(this, desc, WID,
                            saveFileName, parentPathName, targetCid, targetPid);
                }
            }
        }
        catch(Exception e) {
            MCExceptionHandler.handleException(this,e);
        }
	}

	/*
	 * Closes the dialog
	 */
	private void doClose()
	{
        try
        {
            // The setVisible(false) call passes through the override with false, so it never
            // triggers a reload.
            this.dispose();
            this.setVisible(false);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
	}

	public void updateForPrivileges()
	{
	}

	/*
	 * goToTopOfPage
	 */
	private void goToTopOfPage()
	{
		// HTML logs are expected to carry an anchor named topOfPage; plain text just moves the
		// caret to offset 0.
		if (!isRaw()) {
			txtArea.scrollToReference("topOfPage");
		} else {
			txtArea.setCaretPosition(0);
		}
	}

	// shows the result of the last search
    private JLabel lblNotFound = new JLabel();
	
	/**
	 * Next and Previous follow the same path: getNextPosition picks the start from the current
	 * match, searchText finds the term, and all highlights are cleared. A match is then
	 * highlighted over the term's length with the caret moved to it; otherwise the red not-found
	 * text is shown.
	 */
	private JPanel createFindPanel()
	{
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnl.add(new JLabel("Find:"));
		pnl.add(txtSearch);
		pnl.add(btnNext);
		pnl.add(btnPrev);
		pnl.add(lblNotFound);

		btnNext.addActionListener(new ActionListener()
									{
									public void actionPerformed(ActionEvent ae)
									{
										boolean isForward = true;
										try
										{
											int foundPos = searchText(txtSearch.getText(), getNextPosition(true), true);
											clearHighlights();
											if(foundPos < 0)
												lblNotFound.setText("<html><font color=red>String not found</font></html>");
											else
											{
												txtArea.getHighlighter().addHighlight(foundPos,
																						foundPos + txtSearch.getText().length(),
																						yellowPainter);
												txtArea.setCaretPosition(foundPos);
												lblNotFound.setText("");
											}
										}
										catch(BadLocationException e)
										{
											MCException.logException(e);
										}
									}
									});

		btnPrev.addActionListener(new ActionListener()
									{
									public void actionPerformed(ActionEvent ae)
									{
										boolean isForward = false;
										try
										{
											int foundPos = searchText(txtSearch.getText(), getNextPosition(false), false);
											clearHighlights();
											if(foundPos < 0)
												lblNotFound.setText("<html><font color=red>String not found</font></html>");
											else
											{
												txtArea.getHighlighter().addHighlight(foundPos,
																						foundPos + txtSearch.getText().length(),
																						yellowPainter);
												txtArea.setCaretPosition(foundPos);
												lblNotFound.setText("");
											}
										}
										catch(BadLocationException e)
										{
											MCException.logException(e);
										}
									}
									});

		return pnl;
	}

	// determine next position
	private int getNextPosition(boolean isForward)
	{
		int nextPos = -1;
		Highlighter.Highlight[] highlights = txtArea.getHighlighter().getHighlights();

		// no previously highlighted text
		if((highlights == null) || (highlights.length == 0))
		{
			if(isForward)
				nextPos = 0;
			else
			{
				nextPos = txtArea.getDocument().getLength() - 1;
			}
			return nextPos;
		}

		Highlighter.Highlight h = highlights[0];

		if(isForward)
			nextPos = h.getStartOffset() + 1;
		else
			nextPos = h.getEndOffset() - 1;

		// reached start or end of the doc
		if(nextPos >= txtArea.getDocument().getLength())
			nextPos = 0;
		else if(nextPos < 0)
			nextPos = txtArea.getDocument().getLength() - 1;

		return nextPos;
	}

	// clear all pre highlights
	private void clearHighlights()
	{
		// Removes every highlight on the pane, not only the find match, so only the new match
		// remains afterwards.
		Highlighter.Highlight[] highlights = txtArea.getHighlighter().getHighlights();
		for(int i = 0; i < highlights.length; i++)
		{
			Highlighter.Highlight h = highlights[i];
			txtArea.getHighlighter().removeHighlight(h);
		}
	}

	// Search for text,
	private int searchText(String findThis, int startPos, boolean isForward)
	{
		int retPos = -1;
		String searchText = null;

		try
		{
			Document doc = txtArea.getDocument();
			int length = doc.getLength();

			// search forward
			if(isForward)
			{
				// search remaining text to the end of a document
				if(startPos + findThis.length() <= length)
				{
					searchText = doc.getText(startPos, doc.getLength() - startPos);
					retPos = searchText.toLowerCase().indexOf(findThis.toLowerCase());
					if(retPos >= 0)
						retPos += startPos;
				}

				// String not found in the above search. Search from beginning of the doc to startPos
				if(retPos < 0)
				{
					startPos += findThis.length() - 1; // search till remaining string
					if(startPos >= length)
						startPos = length - 1;
					searchText = doc.getText(0, startPos);
					retPos = searchText.toLowerCase().indexOf(findThis.toLowerCase());
				}
			}

			// search backward
			else
			{
				// search text from the start of doc to the startPos
				if(findThis.length() <= startPos)
				{
					searchText = doc.getText(0, (findThis.length() > startPos ? findThis.length() : startPos));
					retPos = searchText.toLowerCase().lastIndexOf(findThis.toLowerCase());
				}

				// String not found in the above search. Search from startPos
				// to the end of the document
				if(retPos < 0)
				{
					startPos -= findThis.length() + 1; // search till remaining string
					if(startPos < 0)
						startPos = 0;
					searchText = doc.getText(startPos, doc.getLength() - startPos);
					retPos = searchText.toLowerCase().lastIndexOf(findThis.toLowerCase());
					if(retPos >= 0)
						retPos += startPos;
				}
			}
		}
		catch(Exception e)
		{
			MCException.logException(e);
		}
		return retPos;
	}

	private JPanel createNavigationPanel()
	{
		// The find controls sit on the left and Back to Top on the right, below the log view.
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(createFindPanel(), BorderLayout.WEST);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlBtn.add(btnTop);
		pnl.add(pnlBtn, BorderLayout.EAST);
		return pnl;
	}

	/*
	 * Extended the DefaultHighlighter class to override the paint() method. This paint() method
	 * paints only the layered highlights, using the component area inside its insets as the
	 * bounds passed to each painter.
	 */
	public class MyHighlighter
		extends DefaultHighlighter
	{
		/**
		 * Kept from install so paint can take the component's bounds and insets; cleared again on
		 * deinstall.
		 */
		private JTextComponent component;

		public final void install(JTextComponent c)
		{
			super.install(c);
			component = c;
		}

		public final void deinstall(JTextComponent c)
		{
			super.deinstall(c);
			component = null;
		}

		public final void paint(Graphics g)
		{
			Highlighter.Highlight[] highlights = getHighlights();
			int len = highlights.length;
			for(int i = 0; i < len; i++)
			{
				Highlighter.Highlight info = highlights[i];
				// Layered highlights are recognised by their runtime class name. Once the first is
				// found, the inner loop paints it and every later layered highlight and consumes
				// the index, so the outer loop ends. The rectangle starts at the insets with
				// height reduced by them; the width is the full component width.
				if(info.getClass().getName().indexOf("LayeredHighlightInfo") > -1)
				{
					Rectangle a = component.getBounds();
					Insets insets = component.getInsets();
					a.x = insets.left;
					a.y = insets.top;
					a.height -= insets.top + insets.bottom;

					for(; i < len; i++)
					{
						info = highlights[i];
						if(info.getClass().getName().indexOf("LayeredHighlightInfo") > -1)
						{
							Highlighter.HighlightPainter p = info.getPainter();
							p.paint(g, info.getStartOffset(), info.getEndOffset(), a, component);
						}
					}
				}
			}
		}
	}

	/**
	 * Read afresh on each call, so changing the options dialog between fetch and export can change
	 * the export suffix and which marker pattern done() uses.
	 */
	private boolean isRaw()
	{
		return ctrlRaw || SessionLogOptionsDialog.getInstance(this).getRaw();
	}

}
