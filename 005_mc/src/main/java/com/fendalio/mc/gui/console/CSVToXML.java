/*
 * Converts a comma-separated text file into an XML document, using a properties file that names
 * the root element, the row element, the number of fields and each field's name. doConversion
 * opens a failure log first and then loads the properties through loadFieldNamesAsProperties. It
 * checks them with parseProperties, which fills the instance fields that parseLine and the write
 * loop depend on, and then checks the source and output files. Each data line is split by
 * parseLine and written as one self-closing row element with an attribute per non-empty field,
 * nested inside HIGHEST_ROOT and the configured root element. Invalid properties, unreadable or
 * unwritable files and lines with the wrong column count are reported in the log and make
 * doConversion return false.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

public class CSVToXML
{
   /**
    * Class name, used only to name this instance's logger.
    */
   private String clname = this.getClass().getName();
   private Logger logger = Logger.getLogger(clname);
   
   // XML strings
   public final static String PROLOG        = "<?xml version=\"1.0\"?>";
   /**
    * Fragments concatenated to build tags: OPEN_START opens a start tag, OPEN_END opens an end
    * tag, and CLOSE ends a row element with no body.
    */
   public final static String OPEN_START    = "<";
   public final static String OPEN_END      = "</";
   public final static String CLOSE_ELEMENT = ">";
   public final static String QUOTES        = "\"";
   public final static String EQUALS        = "=";
   public final static String CLOSE         = "/>";
   public final static String INDENT        = "\t";
   /**
    * Marker parseLine stores for empty fields; the write loop compares it case-insensitively, so a
    * field whose text is literally "null" or "NULL" is also left out of the output.
    */
   public final static String NULL_SET      = "null";

   // Properties
   private String  delimiter;
   /**
    * Expected column count from the "fields" property; set to 0 when that value is not an integer.
    */
   private int     nfields;
   private int     nrows;
   private String  rootname;
   private String  rowname;
   /**
    * Attribute names indexed by column, taken from the properties field0 up to field(nfields-1).
    */
   private String[] fieldnames;

   // Log file
   private File fileFailureLog;
   
   // Passed-in values
   private File propsFileName;
   private File sourceFile;
   private File outputFileName;

   /**
    * Outermost element; the configured rootname element is nested inside it.
    */
   public static final String HIGHEST_ROOT = "registration_stream";

   /**
    * Only stores the files; nothing is opened or validated until doConversion runs.
    */
   public CSVToXML(File propsFileName, File sourceFile, File outputFileName, File fileFailureLog)
   {
      this.propsFileName = propsFileName;
      this.sourceFile = sourceFile;
      this.outputFileName = outputFileName;
      this.fileFailureLog = fileFailureLog;
   }

   /**
    * Splits on every comma, with no quote handling, trimming each token and replacing empty ones
    * with NULL_SET, so the list always holds one more entry than the line has commas. Example: "a,
    * ,b," gives ["a", "null", "b", "null"].
    */
   private ArrayList parseLine(final String sLine)
   {
      ArrayList<String> alRetVal = new ArrayList<String>(nfields);
      int bookmark = 0;
      int comma = sLine.indexOf(',', bookmark);

      while (comma != -1) {

         String sToken = NULL_SET;

         // Adjacent commas leave bookmark equal to comma, so the token stays NULL_SET without
         // calling substring.
         if (bookmark < comma) {
            sToken = sLine.substring(bookmark,comma).trim();
            if (sToken.length() == 0) {
               sToken = NULL_SET;
            }
         }
         alRetVal.add(sToken);
         bookmark = comma + 1;
         comma = sLine.indexOf(',', bookmark);
      }

      // The text after the last comma is always added, even when the line ends in a comma.
      String sToken = NULL_SET;

      if (bookmark < sLine.length()) {
         sToken = sLine.substring(bookmark).trim();
         if (sToken.length() == 0) {
            sToken = NULL_SET;
         }
      }
      alRetVal.add(sToken);

      return alRetVal;
   }

   // Escapes characters that are not allowed literally inside a quoted XML attribute value.
   private static String escapeAttribute(String value)
   {
      // The ampersand is replaced first so the entities created by the later replacements are not
      // escaped a second time.
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   /**
    * Returns false after logging a validation or write failure; an exception thrown outside the
    * inner write block goes to MCExceptionHandler and the method then still returns true.
    */
   public boolean doConversion()
   {
      FileOutputStream outFileStream = null;
      OutputStreamWriter fwLog = null;
      PrintWriter pwLog = null;

      try
      {
         // Open the log file and wrap a writer around it.
         outFileStream = new FileOutputStream(fileFailureLog);
         // The log is opened before anything else so every later check can report into it; opening
         // it truncates any earlier log, even when the run succeeds.
         fwLog = new OutputStreamWriter(outFileStream, "UTF-8");
         pwLog = new PrintWriter(fwLog);
         
         // Attempt to load the properties file
         Properties props = loadFieldNamesAsProperties(propsFileName);
         
         // If the properties file could not be loaded, props is empty, "fields" is missing and
         // this branch is taken.
         if (!parseProperties(props)) {
            pwLog.println(propsFileName.getPath() + " is invalid");
            return false;
         }
         
         if (!sourceFile.exists() || sourceFile.isDirectory() || !sourceFile.canRead()) {
            pwLog.println(sourceFile.getPath() + " is not readable");
            return false;
         }
         
         // An output file that does not exist yet is accepted; only an existing file that cannot
         // be written is rejected.
         if (outputFileName.exists() && !outputFileName.canWrite()) {
            pwLog.println(outputFileName.getPath() + " is not writeable");
            return false;
         }

         // Write the necessary tags to the output file.
         FileOutputStream outStream = null;
         OutputStreamWriter outWriter = null;
         BufferedWriter out = null;
         BufferedReader in = null;
         FileInputStream fis = null;
         InputStreamReader inReader = null;

         try
         {
            // Creates or truncates the output file; the prolog and both opening root tags are
            // written before any input is read.
            outStream = new FileOutputStream(outputFileName);
            outWriter = new OutputStreamWriter(outStream,"UTF-8");
            out = new BufferedWriter(outWriter);
            out.write(PROLOG);
            out.newLine();
            out.write(OPEN_START + HIGHEST_ROOT + CLOSE_ELEMENT);
            out.newLine();
            out.write(OPEN_START + rootname + CLOSE_ELEMENT);
            out.newLine();
      
            fis = new FileInputStream(sourceFile);
            inReader = new InputStreamReader(fis,"UTF-8");
            in = new BufferedReader(inReader);
            
            String sLine;
            // Counts every physical line, including skipped blank and comment lines, so the line
            // number in a log message matches the source file.
            int iRowCount = 0;
      
            // Finally read in from the data files and add the row information.
            while ((sLine = in.readLine()) != null)
            {
               ++iRowCount;
               sLine = sLine.trim();
      
               // Lines are trimmed first, so a line that holds only spaces or starts with '#'
               // after leading spaces is skipped.
               if (0 == sLine.length() || '#' == sLine.charAt(0))
               {
                  continue;
               }
      
               ArrayList alColumns = parseLine(sLine);
      
               // A mismatch stops the whole run and leaves the output without its closing tags.
               // Example: with fields=3, the line "a,b" parses to two tokens and fails here.
               if (alColumns.size() < nfields)
               {
                  pwLog.println(sourceFile.getPath() + " doesn't have enough entries on line " + iRowCount);
                  return false;
               }
      
               if (alColumns.size() > nfields)
               {
                  pwLog.println(sourceFile.getPath() + " has too many entries on line " + iRowCount);
                  return false;
               }
      
               // Each row becomes a self-closing element with one attribute per line. Example:
               // field names name and age with the line "Ann," write name="Ann" and leave out age.
               out.write(INDENT + OPEN_START + rowname);
               for (int i = 0; i < nfields; ++i) {
                  String s = (String)alColumns.get(i);
                  if (!s.equalsIgnoreCase(NULL_SET)) {
                     out.write(INDENT + INDENT + fieldnames[i] + EQUALS);
                     out.write(QUOTES + escapeAttribute(s) + QUOTES);
                     out.newLine();
                  }
               }
               out.write(INDENT + CLOSE);
               out.newLine();
            }
      
            out.write(OPEN_END + rootname + CLOSE_ELEMENT);
            out.newLine();
            out.write(OPEN_END + HIGHEST_ROOT + CLOSE_ELEMENT);
            out.newLine();
            out.flush(); // flush the last 8K buffer
         }
         catch (Exception e)
         {
            // Any I/O error while writing or reading is logged as text and fails the conversion;
            // the finally block below still closes the streams.
            pwLog.println(e.toString());
            return false;
         }
         finally
         {
            // Both wrapper chains are closed from the outermost object inward; closing an already
            // closed inner stream again is harmless, and close errors are ignored.
            if (null != in) try { in.close(); } catch(IOException ioe) {} 
            if (null != inReader) try { inReader.close(); } catch(IOException ioe) {} 
            if (null != fis) try { fis.close(); } catch(IOException ioe) {}             
            if (null != out) try { out.close(); } catch(IOException ioe) {}               
            if (null != outWriter) try { outWriter.close(); } catch(IOException ioe) {}               
            if (null != outStream) try { outStream.close(); } catch(IOException ioe) {}
         }
      }
      catch (Exception e)
      {
         // Reached for failures outside the inner try, such as the log file itself not opening, in
         // which case pwLog stays null.
         MCExceptionHandler.handleException(e);
      }
      finally
      {
         // Runs after every return above, so log messages are flushed to disk.
         if (null != pwLog) 
            pwLog.close();
         if (null != fwLog)
            try { fwLog.close(); } catch(IOException ioe) {}
         if (null != outFileStream)
            try { outFileStream.close(); } catch(IOException ioe) {}
      }
      return true;
   }

   /**
    * Never throws: a missing or unreadable file is logged and an empty or partly filled Properties
    * is returned, which parseProperties then rejects because "fields" is absent.
    */
   public Properties loadFieldNamesAsProperties(File filename)
   {
      BufferedInputStream buffer = null;
      Properties props = new Properties();

      try
      {
         FileInputStream instream = new FileInputStream(filename);

         buffer = new BufferedInputStream(instream);
         props.load(buffer);
      }

      catch (Exception e)
      {
         MCException.logException(e);
         logger.fine(e.toString());
      }

      finally
      {
         if (null != buffer)
         {
            try
            {
               buffer.close();
            }

            catch (Exception e)
            {
               MCException.logException(e);
               logger.fine(e.toString());
            }
         }
      }
      return props;
   }
   
   /**
    * Requires "fields" and exactly field0 to field(n-1); a field(n) entry is also an error.
    * Example: fields=2 with field0, field1 and field2 defined returns false.
    */
   private boolean parseProperties(Properties props) {
      try {
         delimiter = props.getProperty("delimiter", ",");      // defaults to comma
         rootname  = props.getProperty("rootname", "registrants"); // defaults to registrants
         rowname   = props.getProperty("recordname", "entry"); // defaults to entry
         
         props.getProperty("prolog");
         props.getProperty("dtd");
         props.getProperty("comment");
         
         
         String sFields = props.getProperty("fields"); // Number of fields
         if (null == sFields)
            return false;
         
         try {
            // A negative count makes the array allocation below throw, and the outer catch turns
            // that into false.
            nfields = Integer.parseInt(sFields);
         }
         catch (NumberFormatException e)  {
            nfields = 0;
         }
         
         fieldnames = new String[nfields];
         
         int field;
         for  (field = 0; field < nfields; field++) {
            String fieldref = "field" + field;
            fieldnames[field] = props.getProperty(fieldref);
            if (null == fieldnames[field])
               return false;
         }
         
         // Error condition: More fields than advertised.
         String fieldref = "field" + field;
         // field now equals nfields, so this checks for one entry past the advertised count.
         if (null != props.getProperty(fieldref))
            return false;            
      }
      catch (Exception ex) 
      {
         MCException.logException(ex);
         return false;
      }
      return true;
   }
}
