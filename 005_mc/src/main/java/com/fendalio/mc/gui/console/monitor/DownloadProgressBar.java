/*
 * Non-modal dialog that copies a log from a client through the client registry service into a
 * local file and shows the progress. Either constructor hands its arguments to _init, which stores
 * them, builds the UI, shows the dialog and starts a DownloadTask. The task's doInBackground
 * fetches a LogFileDescriptor and pulls byte chunks with nextLogFileLine until it gets null or is
 * cancelled. It writes each chunk to disk and passes bytes read against the expected total to
 * setResults. done() then either enables Close and shows the saved path, or reports the
 * cancellation. Cancel calls task.cancel(true).
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.asn.service.ServiceException;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class DownloadProgressBar extends MCDialog 
{
  private JPanel pnlTop = new JPanel(new BorderLayout());
  private JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
  private JLabel labelResults = new JLabel();
  private JTextField txtFileName = new JTextField();
  private Logger logger = Logger.getLogger(getClass().getName());

  /**
   * Client and log parameters passed to transferLogFile. They are set once in _init, before the
   * task starts.
   */
  ClientDescriptor desc = null;
  
  String WID = null;
  String saveFileName = null;
  String parentPathName = null;
  private String targetCid = null;
  private String targetPid = null;

  private static final String TITLE = "Download Session Log Progress";
  private static final String TITLE_SUPPORT = "Download Support Bundle Progress";

  /**
   * Attribute flags forwarded to transferLogFile. The session-log constructor sets this to null.
   */
  private Hashtable<SessionLogEnum, Boolean> userAttrs = new Hashtable<SessionLogEnum, Boolean>();

  private DownloadTask task = null;
	
  /**
   * Session-log download: userAttrs is forced to null, so the service receives null flags and the
   * plain TITLE is kept.
   */
  public DownloadProgressBar(	  
      JFrame parent,
      ClientDescriptor desc,
      String WID,
      String saveFileName,
      String parentPathName,
      String targetCid,
      String targetPid) {
	  
	    super(parent,TITLE,false);
	    userAttrs = null;	  
	    _init(parent,desc, WID,saveFileName,parentPathName,targetCid,targetPid,userAttrs);
  }
  
  /**
   * Support-bundle download: forwards the given flags and switches the title to TITLE_SUPPORT.
   */
  public DownloadProgressBar(
      JFrame parent,
      ClientDescriptor desc,
      String WID,
      String saveFileName,
      String parentPathName,
      String targetCid,
      String targetPid,
      Hashtable<SessionLogEnum, Boolean> userAttrs) {
	  
	    super(parent,TITLE,false);
	    this.userAttrs = userAttrs;
	    this.setTitle(TITLE_SUPPORT);
	    _init(parent,desc, WID,saveFileName,parentPathName,targetCid,targetPid,userAttrs);
  }  

  private void _init(
	      JFrame parent,
	      ClientDescriptor desc,
	      String WID,
	      String saveFileName,
	      String parentPathName,
	      String targetCid,
	      String targetPid,
	      Hashtable<SessionLogEnum, Boolean> userAttrs) {
	  
    this.WID = WID;
    this.targetCid = targetCid;
    this.targetPid = targetPid;
    this.saveFileName = saveFileName;       
    this.desc = desc;	
    this.parentPathName = parentPathName;
    // The task is created before init(), so the Cancel listener added there always finds a task to
    // cancel.
    task = new DownloadTask(this);

    init();
    setVisible(true);
    // execute() comes after setVisible, so the dialog is on screen before the background copy
    // starts updating its label and bar.
    task.execute();      
  }

  private void init() 
  {
    setSize(390,170);
    setResizable(true);
    
    txtFileName.setEditable(false);
    
    // Only Cancel, while running, and Close, after success, are offered. Close starts disabled,
    // and setDone swaps which of the two is enabled.
    btnApply.setVisible(false);
    btnOk.setVisible(false);  
    btnHelp.setVisible(false);
    
    MCUtils.centerOverParent(this, parent);

    btnCancel.setActionCommand("cancel");
    addCancelAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doCancel();
      }
    });

    btnClose.setActionCommand("ok");
    btnClose.setVisible(true);
    btnClose.setEnabled(false);
 
    // The bar works in whole percent from 0 to 100, which is the scale setResults produces.
    progressBar.setMinimum(0);
    progressBar.setStringPainted(true);
    progressBar.setValue(0);
    progressBar.setMaximum(100);
    
    JPanel pnlResults = new JPanel(new BorderLayout());
    
    pnlResults.add(labelResults,BorderLayout.NORTH);
    pnlResults.add(txtFileName,BorderLayout.SOUTH);

    pnlTop.add(progressBar, BorderLayout.SOUTH);
    pnlTop.add(pnlResults, BorderLayout.NORTH);
    
    JPanel pnlTmp = new JPanel(new BorderLayout());
    pnlTmp.add(pnlTop, BorderLayout.NORTH);

    pnlTop.setBorder(MCResource.emptyBorderFifteenSquare);
    pnlTmp.setBorder(MCResource.getPanelBorder());
    
    MCScrollPane pane = new MCScrollPane(pnlTmp);
    getContentPane().add(pane, BorderLayout.CENTER);
    
    getRootPane().setDefaultButton(btnClose);
    
    setPrivileges();
  }
  

  /**
   * Called from done() only when the task was not cancelled and a file was written.
   */
  public void setDone()
  {
    btnClose.setEnabled(true);
    btnCancel.setEnabled(false);
  }
  
  private void doCancel()
  {
    task.cancel(true);
  }
  
  public void close() 
  {
    dispose();
    setVisible(false);
  }
  
  public void updateForPrivileges()
  {
  }
    
  /**
   * Turns a byte ratio into a truncated percent. For example, 2500 read of 10000 expected gives
   * 0.25, then 25.0, and the bar shows 25.
   */
  public void setResults(double reads, double writes) 
  {
    double percent = reads/writes;
    Double D = new Double(percent*100);
    progressBar.setValue(D.intValue());
  }
  
  private class DownloadTask extends SwingWorker<String, Object>
  {

    /**
     * Refers to the outer dialog and hides the outer progressBar field inside this class, so
     * setResults and setDone go through the dialog.
     */
    private DownloadProgressBar progressBar = null;
    public volatile boolean canceled = false;
    
    public DownloadTask (DownloadProgressBar cpb)
    {
      this.progressBar = cpb;
    }

    /**
     * Expected total byte count taken from the descriptor. It stays 0 if the transfer fails before
     * the count is read.
     */
    double numOfWrites = 0;
    LogFileDescriptor lfd = null;
    /**
     * Set only once a target file is created, and cleared on any unexpected exception, so done()
     * uses it as the success marker.
     */
    File outFile = null;
    
    protected void done()
    {
      // Passing the total as both values fills the bar when the total is nonzero, even if fewer
      // bytes were counted.
      progressBar.setResults(numOfWrites,numOfWrites);
      String value=null;
      
      // After cancel(true), get() throws CancellationException. That path hides the dialog, shows
      // a warning and disposes it.
      try {
        value = get();
      } catch (InterruptedException e) {
        MCExceptionHandler.handleException(parent, e);
      } catch (ExecutionException e) {
        MCExceptionHandler.handleException(parent, e);
      } catch (CancellationException e) {
        // caught exception because task was canceled() - so dispose of everything
        DownloadProgressBar.this.setVisible(false);
        MCOptionPane.showMessageDialog(parent, "Log download operation canceled.", "Cancel Log Download", MCOptionPane.WARNING_MESSAGE);
        dispose();
      }
      
      // The isCancelled check keeps the success text from appearing after a cancel. pack() resizes
      // the dialog so the path fits.
      if (!isCancelled() && null != outFile) {
        progressBar.setDone();
        String done = "Log(s) downloaded to: ";
        labelResults.setText(done);
        txtFileName.setText(outFile.getAbsolutePath());
        txtFileName.setCaretPosition(0);
        DownloadProgressBar.this.pack();
      }
    }
    
    // on a new thread
    protected String doInBackground()
    {

      ClientRegistryServiceRemoteAPI crService = null;
      FileOutputStream outFileStream = null;
      
      try {
        crService = Proxy.getClientInstance();
        logger.fine("Transferring file.");
        labelResults.setText("Copying file from the client to " + MCResource.getMCSName() + "...");

        // Download the log file from the client
        lfd = crService.transferLogFile(desc, WID, "getworklog", targetCid, targetPid, userAttrs); 
       
        // A non-null error text ends the download before any file is opened, so outFile stays null
        // and done() shows no result.
        if (null != lfd && null != lfd.getErrorText())
        {
          // a non-null error text means the transfer failed
          close();
          MCOptionPane.showMessageDialog(parent, lfd.getErrorText(),TITLE,MCOptionPane.ERROR_MESSAGE);
        } else {
          numOfWrites = lfd.getNumOfWrites();
          
          // A name already ending in .csv, .txt, .html or .htm is used as is, so "report.csv"
          // stays unchanged. "report" gets the descriptor's extension appended. The file is
          // created under parentPathName.
          outFile = new File(parentPathName, saveFileName + (hasExtension(saveFileName) ? "" : lfd.getFileExtension()));
          outFileStream = new FileOutputStream(outFile);
          byte[] bytes = null;
          double numOfReads = 0; // number of bytes read from the stream

          labelResults.setText("Writing contents to " + outFile.getAbsolutePath());

          /**
           * Write contents of the log
           */
          if (null != lfd)
          {
            // The loop ends when the service returns null or the task is cancelled. Each chunk's
            // length is counted and shown on the bar before the chunk is written.
            while(!isCancelled() && null != (bytes = crService.nextLogFileLine(desc, lfd))) {
              numOfReads += bytes.length;
              progressBar.setResults(numOfReads,numOfWrites);
              outFileStream.write(bytes, 0, bytes.length);  // Write out the bytes
            }
          }
          // Turning a cancel into InterruptedException routes it to the "cancel" return, while the
          // finally block still closes the stream and the remote log.
          if (isCancelled()) {
            // report the cancellation
            throw new InterruptedException();
          }
        }
      } catch(InterruptedException e) {
        return "cancel";
      } catch (Exception ex) {
        // Clearing outFile makes done() skip the success display after this error has been
        // reported.
        outFile = null;
        MCExceptionHandler.handleException(parent, ex);
      } finally {
        if (outFileStream != null) {
          try {
            outFileStream.close();
          } catch (Exception ex) {
            MCExceptionHandler.handleException(parent, ex);
          }
        }
        if (crService != null && lfd != null) {
          try {
            crService.closeLogFile(lfd);
          } catch (RemoteException e) {
            MCExceptionHandler.handleException(parent, e);
          } catch (ServiceException e) {
            MCExceptionHandler.handleException(parent, e);
          }
        }
      }
      return "done";
    }
  }  // end of DownloadTask
  
  /**
   * The check ignores case and surrounding whitespace, so "Log.TXT " counts as having an
   * extension.
   */
  private boolean hasExtension(String name) {

      String lowerCaseName = name.toLowerCase().trim();
      
      return (lowerCaseName.endsWith(".csv") || lowerCaseName.endsWith(".txt") || lowerCaseName.endsWith(".html") || lowerCaseName.endsWith(".htm"));
  }
  
}
