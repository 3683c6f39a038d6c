/*
 * Builds comma-separated text from the inherited output text, headings and data rows: any output
 * text comes first, then a heading line and one line per row.
 */
package com.fendalio.mc.util;

import java.util.ArrayList;
import java.util.Iterator;

public class CsvOutputFormatter extends OutputFormatter {

  public CsvOutputFormatter(boolean extended) {
    super(extended);
  }
  
  public String toString() {
    
    StringBuilder buffer = new StringBuilder();
    
    if(this.output != null) {
      buffer.append(this.output.toString());
      buffer.append("\n");
    }
    
    // Rows are written only when headings are set; with null headings the data list is never read.
    if(this.headings != null) {

      this.addHeadings(buffer);
      
      for(Iterator iter = this.data.iterator(); iter.hasNext();) {
        ArrayList row_data = (ArrayList)iter.next();
        this.addRow(row_data, buffer);
      }
    }
    
    return new String(buffer);
  }

  public void addRow(ArrayList row, StringBuilder output) {
    
    int index = 0;
    for(Iterator iter = row.iterator(); iter.hasNext(); index++) {
      // Each value is cast to String and appended unquoted. For example, a row of a, b, c gets
      // commas after indexes 0 and 1 only, which gives a,b,c and a newline.
      String value = (String)iter.next();
      output.append(value);
      if(index != row.size()-1) {
        output.append(",");
      }
    }
    output.append("\n");
  }

  public void addHeadings(StringBuilder output) {
    
    int index = 0;
    for(Iterator h_iter = this.headings.iterator(); h_iter.hasNext(); index++) {
      String value = (String)h_iter.next();
      output.append(value);
      if(index != this.headings.size()-1) {
        output.append(",");
      }
    }
    output.append("\n");
  }
}
