package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.datadomain.DdrMappingDescriptor;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCSortTableModel;

/**
 * Table model for displaying replicate domain to Data Domain system mappings.
 */
public class StorageDdrMappingTableModel extends MCSortTableModel {

    /**
     * Number of columns in table.
     */
    public static final int CNT = 2;

    /**
     * Domains.
     */
    public static final int DOMAINS     = 0;
    
    /**
     * Destination.
     */
    public static final int DESTINATION = 1;

    /**
     * Create StorageDdrMappingTableModel.
     */
    public StorageDdrMappingTableModel() {
        super();
        // Column arrays are indexed by DOMAINS and DESTINATION, so CNT must equal the number of
        // column constants.
        colNames = new String[CNT];
        colTypes = new Class<?>[CNT];

        colNames[DOMAINS]     = MCResource.getProductName() + " Replicate Domain";
        colNames[DESTINATION] = "Data Domain System";

        colTypes[DOMAINS]     = java.lang.String.class;
        colTypes[DESTINATION] = java.lang.String.class;
    }

    /**
     * Implementation specific {@code getValueAt}.
     * 
     * @see com.fendalio.mc.gui.console.MCSortTableModel#getValueAt(int, int)
     *
     * @param row row index
     * @param col column index
     * @return value at the specific row/col
     */
    public Object getValueAt(int row, int col) {
        // Assumes every element of data is a DdrMappingDescriptor and that row is in range.
        DdrMappingDescriptor     d = (DdrMappingDescriptor) data.get(row);

        switch (col) {
        case DOMAINS:
            return ( d.getDomain() );
        case DESTINATION:
            return ( d.getDestination() );
        default:
            return ( null );
        }
    }

    /**
     * Get data object for a specific row of the table data.
     * 
     * @param row row index
     * @return data object
     */
    public Object getValueAt( int row ) {
        // Returns null for an empty table or a negative row; a row past the end is still passed to
        // data.get.
        if ( ( data.size() == 0 ) || ( row < 0 ) ) {
            return null;
        } else {
            return data.get( row );
        }
    }

    /**
     * Checks if new entry exists in the table.
     * @param dat new entry
     * @return true, if new entry exists in the table already
     */
    public boolean isDuplicate(DdrMappingDescriptor dat ) {
        // Only the domain is compared, so a domain already mapped to any destination counts as a
        // duplicate.
        boolean isDup = false;
        DdrMappingDescriptor d = null;

        for ( int i = 0; i < getRowCount(); i++ ) {
            d = (DdrMappingDescriptor) data.get( i );

            // A null domain on an existing row would throw here.
            if ( d.getDomain().equals( dat.getDomain() ) ) {
                isDup = true;
                break;
            }
        }
        return isDup;
    }
}
