package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Filters the size of the data table returned to the datataps 
 * Subclass must provide an appropriate WHERE clause
 *
 */
public abstract class DataFilter implements Serializable
{
   /**
    * Report type we're trying to process
    */
   protected final ReportType reportType;

   /**
    * Domain name from site child
    */
   protected final String domain;

      /**
    * Column in table used to select the time range of data we want to extract
    */
   public String dateColumn;

   /**
    * Start of desired date range
    * Inclusive
    */
   public Date startFromDate = null;

   /**
    * End of desired date range
    * Inclusive
    */
   public Date startToDate = null;
   
   /**
    * The unique id which represents this filter in the current registry
    */
   public String source = null;
   
   /**
    * The name of the ddr which belongs to this filter.
    */
   public String ddr = null;
   
   /**
    * Unique ddr id 
    */
   public String ddrId = null;

   /**
    * Name of field indicating which column holds the date of interest
    * Key in getFilterOptions hash table
    */
   public static final String OPT_DATE_COLUMN = "date_column";
   public static final String NO_DATE = "---";

   public static final String OPT_SCRIPT_NAME = "script_name";
   public static final String OPT_CLASS_NAME = "class_name";
   public static final String OPT_GROUP_NAME = "group_name";
   public static final String OPT_CLIENT_NAME = "client_name";
   public static final String OPT_DOMAIN_NAME = "domain_name";
   public static final String OPT_PLUGIN_NUMBER = "plugin_number";
   public static final String OPT_STATUS = "status";
   public static final String OPT_TYPE = "type";
   public static final String OPT_SOURCE = "source";
   public static final String OPT_DDR = "ddr";
   public static final String OPT_DDR_ID = "ddrid";
   
   /**
    * limit the DB query the server result set size
    */
   private boolean limitResultSize = false;
   /**
    * used by user-defined filter; this caches the information generated from one time SQL query 
    */
   private String[][] result;
   
   /**
    * The domain is stored escaped as a SQL literal; if escaping throws, domain is null.
    */
   public DataFilter(ReportType reportType, String domain)
   {
      this.reportType = reportType;
      // FIXME this needs to be refined further to escape appropriate characters
      String localDomain = null;
      try
      {
         localDomain = MCDataIntegrity.appendEscapedLiteral(domain);
      }
      catch (SQLException ex)
      {
      }
      this.domain = localDomain;
   }
   
   public ReportType getReportType()
   {
      return this.reportType;
   }


   /**
    * Return a copy of the data filter
    */
   public abstract DataFilter copy();

   /**
    * Return an XML node with this DataFilter appended as a child
    * @param parent XML node to which the DataFilter will be appended
    */
   public abstract void appendToChild(Element parent);

   /**
    * Return a XML node with the difference between this DataFilter and filter
    * appended as a child
    * @param filter the DataFilter to compare against this one
    * @param parent the XML node to which all differences with other Data Filter will be appended
    */
   public abstract void appendDiffsToChild(DataFilter filter, Element parent);

   /**
    * Return the SELECT SQL statement for this Data Filter
    * @param colNames list of table colnames to return
    *
    */
   public abstract String getSelectStatement(String[] colNames);

   /**
    * Return the SELECT SQL count statement for this Data Filter
    * @param arrColumns list of table columns to return
    *
    */
   public String getSelectCountStatement(MCColumn[] arrColumns)
   {
      // Wraps the subclass's SELECT as a subquery so the count matches exactly what that statement
      // returns.
      String select,
             strCnt;

      String[] cols = new String[arrColumns.length];
      for (int i = 0; i < cols.length; i++)
         cols[i] = arrColumns[i].getName();
      select = getSelectStatement(cols);

      // Null or empty SELECT gives a null count statement.
      if (null != select && !select.equals(""))
      {
         // The derived table needs an alias in the SQL dialect used; foo serves only that purpose.
         strCnt = "select count(*) from ( " + select + "\n ) as foo";
         return strCnt;
      }

      return null;
   }

   /**
    * Return a hashtable of options that matches the HashTable in
    * DataRequest
    */
   public abstract Hashtable<String, String> getFilterOptions();

   /**
    * Return true if the date for this Data Filter is not an empty set
    * @return true if it has a date column
    */
   public boolean hasDateColumn()
   {
      // Tests only for presence of the key, not for a usable value such as NO_DATE.
      return null != this.getFilterOptions().get(DataFilter.OPT_DATE_COLUMN);
   }

   /**
    * Set the indicated option
    * @param opt name of the option (must match a key in getFilterOptions())
    * @param value value of the option
    */
   public abstract void setOption(String opt, String value);

   /**
    * When it is a raw SQL filter, dynamically determine what the DataFilter
    * is requesting MC to store. getMetaDataStatementForRawSQL creates
    * a 'SELECT query' only to extract the appropriate meta data and not the data (hence LIMIT 1)
    *  @param cols list of columns referenced in a raw SQL filter
    *  @param classes list of Java classes for each requested col
    */
   protected ArrayList<MCColumn> getMCColumns(ArrayList<String> cols, ArrayList<Integer>classes)
   {
      ArrayList<MCColumn> al = new ArrayList<MCColumn>();
      for (int i = 0; i < cols.size(); i++)
      {
         Class<? extends Object> colClass;
         // Only INTEGER, DOUBLE, VARCHAR, BOOLEAN and DATE map to specific classes; every other
         // SQL type, including BIGINT and TIMESTAMP, is treated as String.
         switch (classes.get(i).intValue())
         {
            case Types.INTEGER:
               colClass = Integer.class;
               break;
            case Types.DOUBLE:
               colClass = Double.class;
               break;
            case Types.VARCHAR:
               colClass = String.class;
               break;
            case Types.BOOLEAN:
               colClass = Boolean.class;
               break;
            case Types.DATE:
               colClass = Date.class;
               break;
            default:
               colClass = String.class;
         }// switch

         // name better be colnames[i] because otherwise a filter request
         // using raw_sql may not match the client child
         String displayName = cols.get(i);

         al.add(new MCColumn(cols.get(i), // column name
                             displayName,
                             colClass)); // output format
      }

      return al;
   }

   /**
    * Passes null column names, so the subclass must accept null and return its full raw statement.
    */
   public String getMetaDataStatementForRawSQL()
   {
      // Retrieve the actual SELECT req'd for this DataFilter, then create another one
      // pegged to LIMIT 1 to more quickly dyamically get MCColumn info
      String select = getSelectStatement(null);
      if (null != select && !select.equals(""))
      {
         // append LIMIT 1
         String meta;
         int offset = select.toLowerCase().indexOf("limit");
         // An offset of 0 means the statement begins with limit and falls through to appending a
         // second one.
         if (offset > 0)
         {
            // replace every limit clause with LIMIT 1
            Pattern p = Pattern.compile("\\b[L|l][I|i][M|m][I|i][T|t][ ]+[0-9]*");
            Matcher m = p.matcher(select);
            StringBuffer sb = new StringBuffer();

            // Every match is replaced, including one inside a string, such as limit
            // followed by spaces.
            boolean replaced = false;
            for (boolean result = m.find(); result; result = m.find())
            {
               m.appendReplacement(sb, "limit 1");
               replaced = true;
            }
            m.appendTail(sb);

            meta = replaced ? sb.toString() : select + " limit 1";
         }
         else
         {
            meta = select + " limit 1";
         }
         return meta;
      }

      return null;
   }

   protected StringBuffer getStartRange(String strCol)
   {
      StringBuffer bufStart = new StringBuffer();

      try
      {
         // Dates become whole epoch seconds; milliseconds are dropped, so 12:00:00.900 becomes
         // 12:00:00.
         long lStart = startFromDate.getTime() / 1000;
         long lEnd = startToDate.getTime() / 1000;

         // Both ends are inclusive, matching the startFromDate and startToDate field comments.
         bufStart.append("( select " +
            strCol + " >= timestamp 'epoch' +" +
            lStart + " * interval '1 second' and " +
            strCol + " <= timestamp 'epoch' +" +
            lEnd + " * interval '1 second' )");
      }
      catch (Exception e)
      {
         MCException.logException(e);
      }

      return bufStart;
   }

   public String getDomain()
   {
      return domain;
   }
   
   
   @Override
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      // reportType must be non-null or this throws.
      buf.append(" table:" + this.reportType.getTable());
      buf.append(" domain:" + this.domain);
      buf.append(" dateColumn:" + this.dateColumn);
      buf.append(" startFromDate:" + this.startFromDate);
      buf.append(" startToDate:" + this.startToDate);
      return buf.toString();
   }


   public String getFullyQualifiedName()
   {
      return this.reportType.getTable();
   }
   
   public String[][] getResult()
   {
      return result;
   }

   public void setResult(String[][] result)
   {
      this.result = result;
   }

   public boolean isLimitResultSize()
   {
      return limitResultSize;
   }

   public void setLimitResultSize(boolean limitResultSize)
   {
      this.limitResultSize = limitResultSize;
   }



}// class DataFilter
