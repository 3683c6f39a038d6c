package com.fendalio.mc.util;

import com.fendalio.mc.cli.VersionShowCommand;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.event.XMLEventData;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * OutputFormatter is responsible for populating the final output in a concrete
 * format supplied by a subclass.
 * 
 * The OutputFormatter is mostly stateful.  The application will call the appropriate
 * set methods and then when it's done call <code>toString</code> to get the finalized output.
 * 
 */
public abstract class OutputFormatter {
    
    private static final Logger LOGGER = Logger.getLogger(OutputFormatter.class.getName());
    
    /**
     * final version of all output contexts.
     */
    protected EventOutput output = null;    

    /**
     * Headings for the columnar data.
     */
    protected ArrayList<String> headings = null;
    
    /**
     * <p>Data for the columns of data</p>
     * Each row holds the column values in the order of the headings. The 
     * headings/data columns are not tracked separately, that is its up to the client 
     * adding data to make sure the column data lines up with the column headings.
     * For example, consider the table:
     * <pre>
     *   Id      Userid  Type Level            Event
     *   ------- ------- ---- ---------------- ------------
     *   1556510 SYSTEM  MC   Management   20260  Login (BMS) successful.
     *   1556516 SYSTEM  MC   Management   10077 Operating as Fendalio server.
     * </pre>
     * The headings would be set (using <code>setDataHeadings</code>) as follows:
     *   <code>
     *     headings.add("Id");
     *     headings.add("UserId");
     *     headings.add("Type");
     *     headings.add("Level");
     *     headings.add("Event");
     *   </code>
     *   
     *   The data should then be populated using <code>addData</code> as follows:
     *   <code>
     *     data_row.add("1556510");
     *     data_row.add("SYSTEM");
     *     data_row.add("MC");
     *     data_row.add("Management");
     *     data_row.add("20260 Login (BMS) successful.");
     *   </code>
     *   and 
     *   <code>
     *     data_row.add("1556516");
     *     data_row.add("SYSTEM");
     *     data_row.add("MC");
     *     data_row.add("Management");
     *     data_row.add("10077 Operating as Fendalio server.");
     *   </code>
     *   
     */
    protected ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
    
    /** 
     * Express that the data output is more complex than just operation success/error.  Should
     * be set when constructed.
     */
    protected boolean extended;
    
    /**
     * This is initialized with an Fendalio event service.  This gives us an interface to
     * the event descriptors.  Using this we obtain details for translating the event
     * codes to str messages.
     */
    protected EventServiceRemoteAPI evService = null;

    /**
     * When true, parse drops event attributes whose value starts with "<requestor", so reports
     * built from events leave that entry out.
     */
    private boolean stripRequestor = false;

    /**
     * Constructor sets whether this output is "extended" or not.  If extended the
     * output object expects a collection of data to be provided.  If it's not extended
     * the result can be assumed to be operation success/failure only.
     * @param extended Indicates it the output data should be non-trivial.
     */
    public OutputFormatter(boolean extended) {
        this.extended = extended;
        this.output = null;
        this.headings = null;
        this.evService = null;
    }
    
    @Override
    public abstract String toString();
    
    
    /**
     * Retrieve the populated event output object.  
     * @return The event output object.
     */
    public EventOutput getResult() {
        return output;
    }
        
    /***
     * Parse the event data and populate the heading and data values from it.
     * Every key/value pair of the event data becomes one row with an
     * "Attribute" and a "Value" column.
     *
     * @param ev          The event to parse.
     * @param headings    Out: column headings
     * @param data_row    Out: event data - one [key, value] row per attribute.
     * @return            Always false.
     */      
    private boolean parse(Event ev,     //In
                          ArrayList<String> headings,   //Out
                          ArrayList<ArrayList<String>> data_row //Out
                          ) {
    
        // Never set to true, so callers can't use the return value to tell whether parsing worked.
        boolean success = false;
        
        try {
            // A ClassCastException here, when the event data is not XMLEventData, is caught below
            // and logged, leaving headings and data empty.
            Vector<XMLEventData.Entry> eventDataEntries = ((XMLEventData) ev.getEventData()).getAttributes();
            for (XMLEventData.Entry entry : eventDataEntries) {
                ArrayList<String> al = new ArrayList<String>();
                // Attributes with a null value produce no row at all rather than a blank one.
                if (entry.value == null)
                	continue;
                if (stripRequestor) {
                	// This check could definitely stand to be improved, but for now, we should be able to ensure our reports
                	// don't include the requestor info without hard breaking other CLI output
                	if (entry.value.startsWith("<requestor"))
                		continue;
                }
                al.add(entry.key);
                al.add(entry.value);
                data_row.add(al);
            }
            // Headings are only added when at least one row was produced, so an event with no
            // usable attributes leaves headings empty, not null.
            if (0 < data_row.size()) {
	            headings.add("Attribute");
	            headings.add("Value");
            }
            
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        
        return success;
    }

    
    /**
     * Build the results data context from an event.  The event data is parsed into
     * headings and data unless the event comes from the version command.
     * 
     * @param command_succeeded True if command executed successfully.  False otherwise.
     * @param ev                Event object that caused the result.
     */
    public void setResult(boolean command_succeeded, Event ev) {
        int event_code = ev.getEventCode();
        String event_summary = "CLI command failed.";                            
        try { 
            // Once an event service is set, the built-in summaries for 23996, 23995 and 22801 are
            // never used; an unknown code keeps "CLI command failed.".
            if (null != evService) { 
                EventDescriptor ed = evService.getEventDescriptor(event_code);
                if (null != ed) {
                    event_summary = ed.getSummary(); 
                }
            } else if (event_code == EventCodeConstants.CLI_CONNECT_FAILURE) { //Event Code for MCS connection failure
                event_summary = "CLI failed to connect to MCS.";
            } else if (event_code == EventCodeConstants.CLI_INVALID_OPTION) { //Event Code for invalid command/option specified
                event_summary = "Invalid option specified on the CLI.";
            } else if (event_code == EventCodeConstants.SEC_LOGIN_FAILURE) { //Event Code for auth_failed (User login failure)
                event_summary = "User login failure.";
            } 
            boolean isSkipParse = false;
            // Version events keep whatever headings and data were set before, because the fresh
            // lists are only created when parsing.
            if (null != ev.getSource() && (ev.getSource() instanceof VersionShowCommand)) {
                isSkipParse = true;
            } 
            if (!isSkipParse) {
                // Fresh lists replace any earlier headings and rows, so data added before this
                // call is lost.
                headings = new ArrayList<String>();
                data = new ArrayList<ArrayList<String>>();
                parse(ev, headings, data);
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        // Built even when the lookup or parse threw, so a result always exists after this call,
        // with the default summary at worst.
        output = new EventOutput( extended, command_succeeded, event_code, "", event_summary );
    }

    /**
     * Build the results data context when there is a failed operation.  Use this when
     * the output has error details only.
     * 
     * @param command_succeeded True if command executed successfully.  False otherwise.
     * @param event_code        Event associated to the failure.
     * @param event_data        Description of the failure.
     */
    public void setResult(boolean command_succeeded, int event_code, String event_data ) {
        //build the event output
        String event_summary = "CLI command failed.";                            
        try { 
            // With an event service, event_data is passed on untrimmed and the summary comes from
            // the descriptor.
            if (null != evService) { 
                EventDescriptor ed = evService.getEventDescriptor(event_code);
                if (null != ed) {
                    event_summary = ed.getSummary(); 
                }
            } else if (event_code == EventCodeConstants.CLI_CONNECT_FAILURE) { //Event Code for MCS connection failure
                event_summary = "CLI failed to connect to MCS.";
            } else if (event_code == EventCodeConstants.CLI_INVALID_OPTION) { //Event Code for invalid command/option specified
                event_summary = "Invalid option specified on the CLI.";
            } else {
                // A null event_data throws here; the exception is logged and output still gets
                // "CLI command failed." with null data.
                event_data = event_data.trim();
                event_summary = event_data;
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        output = new EventOutput( extended, command_succeeded, event_code, event_data, event_summary );
    }
    
    
    /**
     * Set the headings for the data to be output.  Denotes the "blocks" of data columns to be displayed
     * or the column headings. Usage for this must line up with that of <code>addData</code>, that is,
     * the headings must match the columns of the rows of data.
     * 
     * See <code>addData</code> for details.
     * 
     * @param row_headings Collection of headings for the columns in the final output.
     */
    public void setDataHeadings(ArrayList<String> row_headings) {
        // The list is kept by reference, so later changes by the caller show up in the headings.
        headings = row_headings;
    }
    
    /**
     * Retrieve the current set of column headings for the data output.
     * 
     * @return The column headings.
     */
    public ArrayList<String> getDataHeadings() {
        return headings;
    }
    
    /**
     * Retrieve the number of data rows currently populated in the output.
     * 
     * @return The number of rows of data.
     */
    public int getRowCount() {
        // Counts only rows held in memory; rows that toFile reads from the serialized file are not
        // included.
        return data.size();
    }
    
    /**
     * Appends a set of column values to fill out the set of data.  The content displays are blocks
     * of columns with headings whose order corresponds directly to the order in which the heading
     * column was added using the <code>setDataHeadings</code> method and the rows of columns
     * that are populated using this <code>addData</code> method.
     * 
     * For this to work properly the number of columns in the headings must match the number of
     * data columns - an IllegalArgumentException is thrown if this condition is not satisfied.
     *  
     * @param row_data collection of column values that are appended to the list of column values.
     * 
     * 
     */    
    public void addData(ArrayList<String> row_data) {

        //Verify the size of the row_data, that it matches the size of the headings.        
        if ((headings != null) && (row_data.size() != headings.size())) {
            throw new java.lang.IllegalArgumentException(
                    "Number of data columns " + row_data.size()
                    + " does not match number of heading columns " + headings.size()
                    );
        }
        data.add(row_data);
    }
    
    /**
     * Sets the event service client object that allows for looking up an event
     * code to get its correlated details.  
     * 
     * @param ev The event service client.
     */
    public void setEventService(EventServiceRemoteAPI ev) {
        evService = ev;            
    }
     
    public void setStripRequestor(boolean b) {
    	stripRequestor  = b;
	}
    
    //TODO: provide methods for adding data from specialized sources
    //  or from an array list or generic collection type to streamline the collection of
    //  the data in our own internal usage scenarios.
    
    
      /**
       * Add one row of blank column data.
       * This is intended to be used when the column headings are set, but no actual
       * data is populated for the row.
       */
	public void addBlankRowData() {

		// With no headings there is no width to fill, so nothing is added.
		int headingsSize = null == headings ? 0 : headings.size();
		if (0 < headingsSize) {
			
			ArrayList<String> row_data = new ArrayList<String>();

			for (int i = 0; i < headingsSize; i++) {
				row_data.add("");
			}
			data.add(row_data);
		}
	}

    
    
    //Use this version instead of toString where the container size could get large or
    //potentially very large.
    public void toFile(File fromFile, File toFile) {
        
        // Rows are streamed from fromFile rather than taken from data, so in-memory rows are never
        // written by this method.
        FileWriter fw = null;
        try {
            LOGGER.fine("Writing report: " + toFile.getAbsolutePath());
            
            fw = new FileWriter(toFile);
            
            if (output != null) {
                fw.write(output.toString());
                fw.write("\n");
            }
            
            // With null headings no rows are written at all, even if fromFile holds some.
            if (headings != null) {
                StringBuilder sb = new StringBuilder();
                addHeadings(sb);
                fw.write(sb.toString());
	            sb.setLength(0);
	            
	            writeData(fromFile, fw);
            }
            
            fw.flush();
            LOGGER.fine("Finished writing report");
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (fw != null) {
                // A close failure is ignored so it cannot hide an earlier write error that was
                // already logged.
                try {fw.close();}catch(IOException a){}
            }
        }        
    }
    
    
    private void writeData(File fromFile, FileWriter fw) {
        
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        
        try {
            //From the generated serialized file pull the data.
            fis = new FileInputStream(fromFile);
            // fromFile must hold a sequence of serialized ArrayList objects, one per row, each
            // with values in heading order.
            ois = new ObjectInputStream(fis);
            
            StringBuilder sb = new StringBuilder();
            
            try {
                // The loop only ends on EOFException at the end of the stream; any other error is
                // logged and stops writing, leaving earlier rows in the file.
                while (true) {
                    //Each serialized object is one row of column values.
                    ArrayList<Object> row = (ArrayList<Object>) ois.readObject();
                    
                    //Turn each of the values in the row into a String
                    ArrayList<String> data = new ArrayList<String>(row.size());
                    for (Object obj : row) {
                        // Null cells become empty strings; other values use their toString.
                        data.add((obj == null ? "" : obj.toString()));
                    }
                 
                    addRow(data, sb);
                    fw.write(sb.toString());
                    sb.setLength(0);
                }
            } catch (EOFException ex) {
                //normal end of the serialized rows
            }
            
        } catch (Exception ex) {
            MCException.logException(ex);
        } finally {
            if (ois != null) {
                try {ois.close();}catch(Exception ex){}
            }
            if (fis != null) {
                try {fis.close();}catch(Exception ex){}
            }
        }
    }
    
    
    public EventOutput getOutput() {
        return output;
    }
    
    /**
     * Subclasses append one formatted row to sb; the caller writes sb and clears it after each
     * row.
     */
    public abstract void addRow(ArrayList<String> row, StringBuilder sb);
    public abstract void addHeadings(StringBuilder sb);
}
