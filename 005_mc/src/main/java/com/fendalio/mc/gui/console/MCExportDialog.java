/*
 * Exports a Swing table model, or lines supplied by a subclass, to a file the user picks in a save
 * dialog. doExport shows the chooser and builds the target file from the chooser's current
 * directory plus the chosen name, adding a default extension when needed. It then writes an
 * optional header from getExportResultHeader, followed by each line of getExportResult, in UTF-16.
 * Subclasses change the lines by overriding getExportResult, and setForTextFilter, setTitle and
 * setFileName adjust the chooser before doExport runs. When an event was given, it is raised after
 * the write attempt.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Class to export data and save it
 */
public class MCExportDialog {
    /**
     * Supplies headers and cells, and stays null with the component-only constructor, in which
     * case doExport skips the header line.
     */
    protected TableModel model = null;
    protected Component parent = null;
    private String clname = getClass().getName();
    protected Logger logger = Logger.getLogger(clname);
    /**
     * Appended by doExport when the chosen name ends in none of the extensions that hasExtension
     * recognizes.
     */
    protected String extension = ".csv";
    /**
     * Optional event that doExport raises through MCUtils.throwMCEvent after writing.
     */
    protected Event ev = null;
    /**
     * One chooser per dialog, so a title, filter or preset name set before doExport carries into
     * the save dialog.
     */
    MCFileChooser saveFileChooser = new MCFileChooser();

    protected String[] filters = { "csv" };
    protected ExampleFileFilter filter;
    {
    	filter = new ExampleFileFilter(filters, "comma delimited");
    }

    /**
     * Preset name from setFileName, preselected in the chooser by doExport when it is not null.
     */
    private String fileName = null;

    public MCExportDialog(Component c, AbstractTableModel model) {
        this.model = model;
        this.parent = c;
        _init();
    }

    public MCExportDialog(Component c, AbstractTableModel model, Event ev) {
        this.model = model;
        this.parent = c;
        this.ev = ev;
        _init();
    }

    public MCExportDialog(Component c, TableModel model) {
        this.model = model;
        this.parent = c;
        _init();
    }
    
    // Lets the dialog save as text rather than comma separated
    public void setForTextFilter(){
    	// This local array shadows the filters field, which keeps its csv entry; only filter and
    	// extension change, and doExport applies the new filter on its next call.
    	String filters[] = {"txt"};
    	filter = new ExampleFileFilter(filters, "Text Files");
    	extension=".txt";
    }

    public MCExportDialog(Component c){
        this.parent = c;
        _init();
    }

    private void _init() {

    }

    /**
     * get the column headers
     * 
     * @return comma separated column names
     */
    protected String getExportResultHeader() {
        int colCnt = model.getColumnCount();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < colCnt; i++) {
            // Adds a comma only between names, never before the first.
            if (buf.length() > 0) {
                buf.append(",");
            }
            String colName = model.getColumnName(i);
            // Newlines inside a column name become spaces and surrounding whitespace is trimmed,
            // so the header stays on one line; for example "Event\nCode " becomes "Event Code".
            colName = colName.replaceAll("\\n", " ");
            colName = colName.trim();
            buf.append(colName);
        }
        return buf.toString();
    }

    /**
     * Builds one comma separated line per table row.
     * 
     * @return the rows
     */
    protected String[] getExportResult() {
        // Returns one string per model row, built from that row's cells left to right.
        int rowCount = model.getRowCount();
        String result[] = new String[rowCount];

        int colCnt = model.getColumnCount();
        int commaTest = -1;
        String newVal = null;
        String header[] = new String[1];
        for (int i = 0; i < colCnt; i++) {
            if (null != header[0]) {
                header[0] += ",";
            }
            header[0] += model.getColumnName(i);
        }
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCnt; col++) {
                if (col > 0) {
                    // A comma goes before every column after the first, even when cells are null,
                    // so columns stay aligned; for example cells a, null, c give "a,,c".
                    result[row] = (null == result[row] ? "" : result[row]) + ",";
                }
                Object val = model.getValueAt(row, col);
                if (null != val) {
                    if (null == result[row]) {
                        result[row] = "";
                    }
                    commaTest = val.toString().indexOf(',');
                    // A value containing a comma is wrapped in double quotes so it remains one
                    // field; for example 1,200 is written as "1,200".
                    if (commaTest != -1) {
                        newVal = "\"" + val.toString() + "\"";
                        result[row] += newVal;
                    }
                    else {
                        result[row] += val.toString();
                    }
                }
            }
        }
        return result;
    }

    public void doExport() {
        try {
            // Bounds and the current filter are applied on each call, so a filter change made
            // after construction takes effect here.
            saveFileChooser.setBounds(new Rectangle(15, 3, 462, 236));
            saveFileChooser.setFileFilter(filter);
            if ( null != fileName )
            	saveFileChooser.setSelectedFile(new File(fileName));
            int returnVal = saveFileChooser.showSaveDialog(parent);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The output path joins the chooser's current directory with only the name of the
                // selected file.
                File parentDirectory = saveFileChooser.getCurrentDirectory();
                // If getCanonicalPath throws, this placeholder is kept and used as the parent path
                // below.
                String parentPathName = "Error with Canonical Path";
                try {
                    parentPathName = parentDirectory.getCanonicalPath();
                }
                catch (Exception e) {
                    MCException.logException(e);
                }
                logger.fine(parentPathName);
                String userCreatedFileName = saveFileChooser.getSelectedFile().getName();
                // For example "report" becomes "report.csv" with the default extension, while
                // "report.txt" is kept as it is.
                if (!hasExtension(userCreatedFileName)) {
                    userCreatedFileName = userCreatedFileName.concat(extension);
                }
                FileOutputStream outFileStream = null;
                OutputStreamWriter fw = null;
                PrintWriter pw = null;
                try {
                    outFileStream = new FileOutputStream(new File(parentPathName, userCreatedFileName));
                    // Use UTF-16 character encoding when writing output file for localization.
                    fw = new OutputStreamWriter(outFileStream, "UTF-16");
                    pw = new PrintWriter(fw);
                    // The header line is written only when a model exists and the chooser reports
                    // that headers are wanted.
                    if (null != model && saveFileChooser.includeHeaders()) {
                        String header = getExportResultHeader();
                        pw.println(header);
                    }
                    String result[] = getExportResult();
                    for (String str : result) {
                        pw.println(str);
                    }
                }
                catch (Exception e) {
                    // Write errors are shown to the user here, while failures outside this block
                    // are only logged by the outer catch.
                    MCExceptionHandler.handleException(parent,e);
                }
                finally {
                    // Closes in reverse order of creation, with each close guarded so that one
                    // failure does not skip the rest.
                    if (pw != null) try { pw.close(); } catch (Exception ex) {}
                    if (fw != null) try { fw.close(); } catch (Exception ex) {}
                    if (outFileStream != null) try { outFileStream.close(); } catch (Exception ex) {}
                }
                // The event is still raised when the write above failed, because that failure is
                // handled and not rethrown.
                if (null != ev) {
                    MCUtils.throwMCEvent(ev);
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Checks whether the name already ends with a known export extension.
     * 
     * @param name
     * @return
     */
    protected boolean hasExtension(String name) {
    	// The check is case-sensitive; for example "DATA.CSV" does not match, so doExport appends
    	// .csv and gives "DATA.CSV.csv".
    	return (name.endsWith(".csv") || name.endsWith(".txt") || name.endsWith(".html") || name.endsWith(".htm"));
    }

    public void setTitle(String title) {
        saveFileChooser.setDialogTitle(title);
    }

    public void setFileName(String name) {
        fileName=name;
    }

}
