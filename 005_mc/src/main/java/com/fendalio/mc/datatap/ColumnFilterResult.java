package com.fendalio.mc.datatap;

import java.util.List;

/**
 * Class representing the results for a column filter.
 * 
 * 
 */

public class ColumnFilterResult {

    /** total number of rows */
    
    private int size;
  
    /** datas for the rows */
    private List<? extends Object> data;

    /**
     * Constructor for this class.
     *
     * @param data
     * @param size
     */
    public ColumnFilterResult(List<? extends Object> data, int size) {
        // size is the total row count, which may exceed the number of rows held in data.
        this.size = size;
        this.data = data;
    }

    /**
     * @return total number of rows
     */
    public int getSize() {
        return size;
    }

    /**
     * @return datas for the rows
     */
    public List<? extends Object> getData() {
        return data;
    }

}
