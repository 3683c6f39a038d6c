/*
 * Exports a table the same way as the base dialog, but does the writing in a background
 * SwingWorker and reports progress in a status dialog. doExport shows the save chooser on the
 * calling thread, builds the target name as the base class does and computes the header line
 * there. It then hands the model, path and header to a GetExportResultTask and starts it. The task
 * writes UTF-8 CSV lines and posts a processed-row count to the status dialog no more often than
 * every five seconds. It stops early when the dialog's Close button is pressed, and done hides the
 * status dialog and raises the event given to the constructor.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *
 * @description Always create this in  swing thread
 *
 */
public class MCExportProgressDialog extends MCExportDialog {

    /**
     * Created only when the parent is a JFrame or JDialog; with any other parent it stays null and
     * every progress step is skipped.
     */
    private TaskStatusDialog taskStatusDialog = null;

    public MCExportProgressDialog(Component c, AbstractTableModel model, Event ev) {

        super( c, model, ev );


        if ( parent instanceof JFrame )
            taskStatusDialog = new TaskStatusDialog((JFrame)parent,"Export Progress" );
        else if ( parent instanceof JDialog )
            taskStatusDialog = new TaskStatusDialog((JDialog)parent,"Export Progress" );
        // Kept hidden until the user approves the save dialog.
        if ( taskStatusDialog != null )
            taskStatusDialog.setVisible(false);
    }

    @Override
    public void setForTextFilter(){
    	String filters[] = {"txt"};
    	filter = new ExampleFileFilter(filters, "Text Files");
    	extension=".txt";
    }


    /**
     * The worker writes every row off the calling thread from its own copies of the model, path
     * and header, and reads the dialog's chooser only for includeHeaders.
     */
    protected class GetExportResultTask extends SwingWorker<Event,Void> {

        private TableModel model = null;
        private TaskStatusDialog taskStatusDialog = null;
        private String exportResultHeader = null;
        private Component parentComponent = null;
        private String parentPathName = null;
        private String userCreatedFileName = null;
        /**
         * Volatile because the Close button listener sets it while doInBackground reads it on the
         * worker thread.
         */
        private volatile boolean isCancelled = false;
        
        File outFile = null;
        FileOutputStream outFileStream = null;
        OutputStreamWriter fw = null;
        PrintWriter pw = null;

        /**
         * Start time used for the elapsed milliseconds logged when writing finishes.
         */
        long baseTime = System.currentTimeMillis();

        GetExportResultTask(final TaskStatusDialog taskStatusDialog, TableModel model, Component parentComponent, 
                            String parentPathName, String userCreatedFileName, String header) {
            this.model = model;
            this.taskStatusDialog = taskStatusDialog;
            this.exportResultHeader = header;
            this.parentComponent = parentComponent;
            this.parentPathName = parentPathName;
            this.userCreatedFileName = userCreatedFileName;
            
            if ( this.taskStatusDialog != null ) {
                this.taskStatusDialog.setReadOnlyButtons();
                
                // Close only sets isCancelled; the row loop checks the flag after building each
                // row.
                this.taskStatusDialog.btnClose.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
                	isCancelled = true;
                }});
            }
        }

        @Override
        protected Event doInBackground() throws Exception {
            Event ev=null;
            try {
                // Output File
                outFile = 
                	new File(parentPathName, userCreatedFileName);
                logger.info("Created export file: "+outFile.getAbsolutePath());
                
                outFileStream = new FileOutputStream(outFile);
                // Uses UTF-8 here, unlike the base doExport, which writes UTF-16.
                fw = new OutputStreamWriter(outFileStream, "UTF-8");
                pw = new PrintWriter(fw);
                if (null != model && saveFileChooser.includeHeaders()) {
                    String header = exportResultHeader;
                    pw.println(header);
                }

                // Table
                int rowCount = model.getRowCount();
                int colCnt = model.getColumnCount();
                logger.info("Writing "+rowCount+" rows and "+colCnt+" columns");

                int commaTest = -1;
                if (taskStatusDialog != null) {
                    taskStatusDialog.appendResults("Total Records: " + rowCount);
                }
                
                long lastUpdateTime = System.currentTimeMillis();
                // Progress lines follow the total only after more than 5000 ms since the last
                // update; for example, a 12-second export posts about two "Records Processed"
                // lines.
                for (int row = 0; row < rowCount; row++ ) {
                	// Update progress after certain interval to reduce SWING thrashing
                    if (taskStatusDialog != null && System.currentTimeMillis() - lastUpdateTime > 5000) { 
                        taskStatusDialog.appendResults("Records Processed: "+row);
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    
                    StringBuffer result = new StringBuffer();
                    // Uses the same comma and quoting rule as the base getExportResult; for
                    // example three null cells give ",,".
                    for (int col = 0; col < colCnt; col++ ) {
                        if (col > 0)
                        	result.append(",");
                        
                        Object val = model.getValueAt(row, col);
                        if (null != val) {
                            commaTest = val.toString().indexOf(',');
                            if (commaTest != -1) 
                                result.append("\""+val.toString()+"\"");
                            else 
                            	result.append( val.toString() );
                        }
                    }
                    // Cancellation is checked after the row is built, so the row in progress when
                    // Close is pressed is dropped and the file keeps only the rows already
                    // written.
                    if (!isCancelled) {
                    	pw.println( result.toString() );
                    } else 
                        break;
                }
                logger.info("Finished ("+(System.currentTimeMillis()-baseTime)+" ms)");
            }
            catch (Exception e) {
            	// The error is logged, shown through MCExceptionHandler, and the worker is then
            	// cancelled.
            	MCException.logException(e);
                MCExceptionHandler.handleException(parentComponent,e);
            	cancel(true);
            }
            finally {
                // The streams are closed in the finally block after completion, cancellation or
                // error, and any exception thrown while closing is swallowed.
                try {
                    pw.close();
                    fw.close();
                    outFileStream.close();
                } catch( Exception e ) {}
            }
            // ev is never assigned in this method, so the result is null; the event raised in done
            // comes from the enclosing dialog's field.
            return ev;
        }

		@Override
		protected void done() {
            // Hides and releases the status dialog once the work has ended.
            if (taskStatusDialog != null) {
            	taskStatusDialog.setVisible(false);
            	taskStatusDialog.cleanup();
            }
            // Here ev resolves to the enclosing dialog's field set by the constructor, not to the
            // local variable in doInBackground.
            if (null != ev) {
                MCUtils.throwMCEvent(ev);
            }
            
			super.done();
		}
    }   

    @Override
    public void doExport() {
        try {

            saveFileChooser.setBounds(new Rectangle(15, 3, 462, 236));
            saveFileChooser.setFileFilter(filter);

            int returnVal = saveFileChooser.showSaveDialog(parent);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File parentDirectory = saveFileChooser.getCurrentDirectory();
                // If getCanonicalPath throws, this placeholder is kept and passed to the task as
                // the parent path.
                String parentPathName = "Error with Canonical Path";
                try {
                    parentPathName = parentDirectory.getCanonicalPath();
                }
                catch (Exception e) {
                	MCException.logException(e);
                }

                String userCreatedFileName = saveFileChooser.getSelectedFile().getName();
                if (!hasExtension(userCreatedFileName)) {
                    userCreatedFileName = userCreatedFileName.concat(extension);
                }

                // Shown before the task starts, so the first progress lines have a visible target.
                if (taskStatusDialog != null) {
                	taskStatusDialog.setVisible(true);
                }
                
                // The header is computed here on the calling thread and passed in, so the worker
                // only reads cells from the model.
                GetExportResultTask task = new GetExportResultTask(taskStatusDialog,model,parent, parentPathName, userCreatedFileName, getExportResultHeader());
                task.execute();
            } else {
                // Cancelling the chooser still hides and cleans up the status dialog.
                if (taskStatusDialog != null) {
                	taskStatusDialog.setVisible(false);
                	taskStatusDialog.cleanup();
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
    }
}
