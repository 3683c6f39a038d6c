/*
 * Renders formatter output as plain text. The output object's text comes first. When headings
 * exist, it is followed by a heading line, a dash separator and one line per row. Every column is
 * padded to the width of its longest heading or cell, and these widths are computed into
 * columnSizes before any line is written.
 */
package com.fendalio.mc.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

public class TabularOutputFormatter extends OutputFormatter {
    
    private static String BLANK = " ";
    private static String SEPARATOR = "-";
    
    /**
     * Column widths indexed by column position. Row cells are looked up against it by index, so a
     * row must not have more cells than there are headings.
     */
    private ArrayList<Integer> columnSizes = new ArrayList<Integer>();

    public TabularOutputFormatter(boolean extended) {
        super(extended);
    }

    public String toString() {
        calcMaxColumnSizes();
        StringBuilder buffer = new StringBuilder();
        if (output != null) {
            buffer.append(output.toString());
            buffer.append("\n");
        }
        // headings will be null for many operations
        if (headings != null) {
            addHeadings(buffer);
            for (ArrayList<String> row_data : data) {
                addRow(row_data, buffer);
            }
        }
        return new String(buffer);
    }
    
    private void calcMaxColumnSizes() {
        if (headings == null) {
            return;
        }
        //Calculate the maximum size of the headings
        for (String heading : headings) {
            // Example: headings Name and Size start the widths at 4 and 4; a row holding client1
            // and 12 then raises the first width to 7.
            columnSizes.add(new Integer(heading.length()));
        }
        
        Logger.getLogger(this.getClass().getName());
        // Calculate the maximum size of the rows.
        // Compare each rows elements to the elements in the columnSizes list
        for (ArrayList<String> row : data) {
            // Null rows are skipped here, and null cells leave the width unchanged.
            if (row == null) {
                continue;
            }
            int colidx = 0;
            for (String col_data : row) {
                Integer max_size = columnSizes.get(colidx);                
                if (null!=col_data && col_data.length() > max_size) {
                        columnSizes.set(colidx, col_data.length());
                }
                colidx++;
            }
        }
    }
    
    public void addRow(ArrayList<String> row, StringBuilder output) {
        Iterator<String> iter = row.iterator();
        int index = 0;
        while (iter.hasNext()) {
            Integer maxlen = columnSizes.get(index);
            String value = iter.next();
            // The last cell is not padded, so each line carries no trailing blanks beyond the
            // single separator space.
            if (index != row.size()-1) {
                output.append(pad(value, maxlen.intValue()));
            } else {
                output.append(value);
            }
            output.append(" ");
            index++;
        }
        output.append("\n");
    }

    public void addHeadings(StringBuilder output) {
        calcMaxColumnSizes();
        StringBuilder sep = new StringBuilder();
        Iterator<String> h_iter = headings.iterator();
        int index = 0;
        while (h_iter.hasNext()) {
            Integer maxlen = columnSizes.get(index);
            String value = h_iter.next();
            output.append(pad(value, maxlen.intValue()));
            output.append(" ");
            // Each heading's run of dashes is as wide as the column, or as the heading if that is
            // longer.
            int outputMax = maxlen.intValue();
            if (value.length() > outputMax) {
                outputMax = value.length();
            }
            for (int i = 0; i < outputMax; i++) {
                sep.append(SEPARATOR);
            }
            
            sep.append(" ");
            index++;
        }
        
        if (null!=sep && !sep.toString().equals("")) {
            output.append("\n");
            output.append(sep);
            output.append("\n");              
        }
    }

    private String pad(String value, int maxlen) {
        StringBuffer buffer = new StringBuffer();
        int padding = 0;
        // A null value gets no padding, and StringBuffer appends it as the text null.
        if (null!=value) {
            padding = maxlen - value.length();   
        }        
        buffer.append(value);
        // Example: pad("ab", 5) adds three blanks to give "ab   "; a value already at or over
        // maxlen is returned unpadded.
        if (padding > 0) {
            for (int i = 0; i < padding; i++) {
                buffer.append(BLANK);
            }
        }
        return new String(buffer);
    }

}
