/*
 * Shows a disk report as a table. doRun asks the report proxy for every record of the report named
 * by REPORT_NAME and hands the XML to the table model, which keeps one node per "rec" element. The
 * model reads each cell from that record and its first disk. doExport writes the same rows out
 * through the attrs list, whose names run in column order. The panel and its model share only the
 * JTable, which owns the model made in the constructor.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;

import javax.swing.JTable;

import org.w3c.dom.Node;

public class DiskReport extends ReportsPanel {
	private JTable tbl;
	
	// element names
	private static final String DISKS_ELEMENT = "disks";
	
	// attr name
	private static final String COUNT_ATTR = "count";	
	private static final String DISK_ELEMENT = "disk";
	private static final String ID_ATTR = "id";
	private static final String SIZE_ATTR = "size";
	private static final String USED_ATTR = "used";
	private static final String DEVICE_ATTR = "device";
	private static final String ONLINE_ATTR = "online";
	private static final String FS_FREE_ATTR = "fs_free";
	private static final String FS_USED_ATTR = "fs_used";
	public static final String REPORT_NAME = "DiskInfoRpt";
	
	
	/**
	 * Attribute names for export, in column order: index 0 is the record timestamp, index 1 the
	 * record's id shown as node, index 2 the disk's id, and so on through fs_used at index 8.
	 */
	private String attrs[] = new String[]{
		
		"ts",
		"id",
		"id",
		"size",
		"used",
		"device",
		"online",
		"fs_free",
		"fs_used",	
		
	};
	
	public DiskReport(){
		
		super();
		
		tbl = new JTable( new DiskTableModel() );
		
		add( new MCScrollPane(tbl) );
	}	
	
	public void doRun(){
		
		try{
			
			// A null reply leaves the model's rows as they were; any exception, a parse failure
			// included, goes to the handler with this panel as owner.
			String xml = Proxy.getReportInstance().getAll( REPORT_NAME );
			
			DiskTableModel model = (DiskTableModel) tbl.getModel();
			
			if( null != xml ){
			
				model.parseXml( xml, "rec" );
					
			}
			
		}
		catch( Exception e ){
			MCExceptionHandler.handleException(this, e);
		}
		
	}
	
	public String[] doExport(){
	
		DiskTableModel model = (DiskTableModel) tbl.getModel();
			
        return model.doExportSkipToSecondChild(attrs, 1);
	}
	
	class DiskTableModel extends ReportTableModel {
		
		public static final int TIME_DATE_COL 	= 0;
	    private static final int NODE_COL 		= 1;
	    private static final int ID_COL 		= 2;
	    private static final int SIZE_COL  		= 3;
	    private static final int USED_COL  		= 4;
	    private static final int DEVICE_COL  	= 5;
	    private static final int ONLINE_COL  	= 6;
	    private static final int FS_FREE_COL  	= 7;
	    private static final int FS_USED_COL  	= 8;
	    private static final int COL_CNT    	= 9;
	    
	    protected String[] colNames = new String[ COL_CNT ];

	    public DiskTableModel(){
	    	colNames[ TIME_DATE_COL ]  = "Time/Date";
	    	colNames[ NODE_COL]  	= "node";
	    	colNames[ ID_COL]  		= "id";
	    	colNames[ SIZE_COL]  	= "size";
	    	colNames[ USED_COL]  	= "used";
	    	colNames[ DEVICE_COL]  	= "device";
	    	colNames[ ONLINE_COL]  	= "online";
	    	colNames[ FS_FREE_COL]  = "fs_free";
	    	colNames[ FS_USED_COL ] = "fs_used";
	    	
	    }
		
		/**
		 * Each row node holds its disks element as first child, and only that element's first disk
		 * is read, so a row shows one disk; ts and the node id come from the row node itself.
		 */
		public Object getValueAt(int row, int col){
			
			Node n = data.get(row);
			
			// it should be called disks+. data.get(*).disks.disk.attribute
			Node disks = n.getFirstChild();
			Node disk = disks.getFirstChild();
			
	    
		    	switch (col) {
			      case TIME_DATE_COL:{
				     	// timestamp is in seconds
				     	long t = Long.parseLong( getAttribute(n, "ts"));	
     					return MCDateFormat.formatForDisplay( new Date(t * 1000l) );
		        	 }
			      case NODE_COL: 	    			return getAttribute(n, "id");
			      case ID_COL:						return getAttribute(disk, "id");		  
			      case SIZE_COL: 					return getAttribute(disk,"size");
			      case USED_COL:  					return getAttribute(disk,"used");
			      case DEVICE_COL:  				return getAttribute(disk,"device");
			      case ONLINE_COL:  				return getAttribute(disk,"online");
			      case FS_FREE_COL:  				return getAttribute(disk,"fs_free");
			      case FS_USED_COL:  				return getAttribute(disk,"fs_used");
			      default: return "TODO";
		        }
		   
		 }

		 public String getColumnName(int col){
			 
			return colNames[ col ];
		 }	
		 
		 public int getColumnCount(){
			 
			 return COL_CNT;
		 }	
		 
		 public int getRowCount(){
		 	
			 return data.size();
		 }	
	 
	 } 	
	        
}
