package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.app.BackupBrowseColumn;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.backup.SnapupTarget;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Table Model for the Backup and Recover configuration, Extends MCSortTableModel.
 * This table model consists of the entire list of elements provided to
 * configure the backup process.
 *
 */
public class BrowseTableModel extends MCSortTableModel
{

    /* column identifiers*/
	public final static int CHECK = 0;
	public final static int NAME = 1;
	public final static int DATE = 2;
	public final static int SIZE = 3;
	public final static int FTYPE = 4;
	public final static int USER = 5;
	public final static int GROUP = 6;
	public final static int PROTECTION = 7;

	private boolean enabled = true;

    /**
     * CNT must be greater than the highest column constant, PROTECTION = 7.
     */
    private static final int CNT = 8; //Number of cols
    private List colList;
    private boolean defaultCols = true;
    private List<String> defaultSaveAs; // default save as for table model

    public BrowseTableModel( List colList )
    {
		super();
		// A null or empty list selects the fixed columns. colList and defaultSaveAs are set only
		// for a caller-supplied column list.
		if( colList==null || colList.size()==0 )
		{
			myInit();
			defaultCols = true;
		}
		else
		{
			this.colList = colList;
			defaultCols = false;
			defaultSaveAs = new ArrayList<>();
		}
    }

	private void myInit()
	{
		colNames = new String[CNT];
		colTypes = new Class[CNT];

		colNames[NAME] = "Name";
		colNames[SIZE] = "Size";
		colNames[DATE] = "Date";
		colNames[CHECK] = "Select";
		colNames[FTYPE] = "Type";
		colNames[GROUP] = "Group";
		colNames[USER] = "User";
		colNames[PROTECTION] = "Permissions";

		colTypes[NAME] = String.class;
		colTypes[SIZE] = Double.class;
		colTypes[DATE] = String.class;
		colTypes[CHECK] = Boolean.class;
		colTypes[FTYPE] = String.class;
		colTypes[USER] = String.class;
		colTypes[GROUP] = String.class;
		colTypes[PROTECTION] = String.class;
	}

	
  /**
   * Get backup configuration element data that corresponds to the column provided
   *
   * @param row    Row Number
   * @param col    Column Number
   * @return Object
   */
    public Object getValueAt(int row, int col)
	{
        BrowseTreeNode node = (BrowseTreeNode) data.get(row);
		if( defaultCols )
		{
			switch (col)
			{

				case CHECK:  //Displays a checkbox in the leftmost cell.
				// Radio-button nodes report their radio selection in the checkbox column instead
				// of the checked flag.
				if( node.showRadioBtn )
				{
					return new Boolean(node.isRadioBtnSelected());
				}
				else
				{
					return new Boolean(node.isChecked());
				}
				case NAME:
				return node.getName();
				case DATE:
				return node.getDate();
				case SIZE:
				return node.getSize();
				case FTYPE:
				return node.getType();
				case USER:
				return node.getUser();
				case GROUP:
				return node.getGroup();
				case PROTECTION:
				return node.getProtection();
			}
		}
		else
		{
			// In a caller-supplied layout, column 0 is still always the select state. The other
			// columns come from node.getColumnData(col) with the same index.
			if( col==0 )
			{
				if( node.showRadioBtn )
					return new Boolean(node.isRadioBtnSelected());
				else
					return new Boolean(node.isChecked());
			}
			else
			{
				return node.getColumnData( col );
			}
		}
		// This is reached only in the fixed layout for a column outside 0 to 7.
		return null;
    }

  /**
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   *
   * @param row    Row Number
   * @param col    Column Number
   * @return true if cell is editable, else false
   */
    public boolean isCellEditable(int row, int col)
    {
        BrowseTreeNode node = (BrowseTreeNode) data.get(row);
		boolean b = true;

		// Only the select column can be edited. Files follow their enabled flag, and every other
		// node stays editable.
		if (col == CHECK)
		{
			if( node.isFile() )
			{
				b = node.isEnabled();
			}
			else if( node.showRadioBtn() )
			{
				// radio buttons are always editable
				b=true;
			}
		}
		else
		{
			b = false;
		}
		return b;
	}

    public String getColumnName(int col)
	{
		String colname="";
		if( defaultCols )
		{
			colname = colNames[col];
		}
		else
		{
			colname = ((BackupBrowseColumn)colList.get( col )).getColumnName();
		}
		return colname;
	}

    public int getColumnCount()
	{
		if( defaultCols )
			return colNames.length;
		else
			return colList.size();
	}
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int col)
	{
		Class<?> cc=null;
		if( defaultCols )
		{
			cc = colTypes[col];
		}
		else
		{
			BackupBrowseColumn bbc = (BackupBrowseColumn)colList.get( col );
			cc = bbc.getColumnType();
		}
		   return cc;
	}
	
	
    /**
	 * Check all nodes in the table
	 * @param b - true to check or false to uncheck
	 */
	public void setAllNodesChecked(boolean b)
	{
		BrowseTreeNode tmp=null;
		Iterator it = data.iterator();
		while( it.hasNext() )
		{
			tmp = (BrowseTreeNode)it.next();
			tmp.setChecked(b);
		}
	}
	
	

    /**
    * Get node for the non sorted row
    * @param row - selected row
    * @return the BrowseTreeNode for the row selected
    */
    public BrowseTreeNode getBrowseTreeNodeAt(int row)
    {
        // A negative row returns null. When a sorter is set, row is a view row and is mapped
        // through it.
        if (row >= 0 )
        {
            if (null != super.sorter)
            {
                return (BrowseTreeNode) super.getObjectAt(row);
			}
            else
			{
            	return (BrowseTreeNode)data.get(row);
			}
        }
        return null;
    }


  /**
   * Gives the ability to set backup configuration element data that corresponds to the
   * column provided
   *
   * @param value  Object
   * @param row    Row Number
   * @param col    Column Number
   */
    public void setValueAt(Object value, int row, int col)
	{
		// Only Boolean values on the select column are stored; anything else is ignored. The row
		// indexes the data directly, not the sorted view.
		if( value instanceof Boolean && col==CHECK )
		{
			BrowseTreeNode node = (BrowseTreeNode) data.get(row);
			node.setChecked(((Boolean)value).booleanValue());
		}
	}
    /**
     * Find the row of the node with the same name
     * @return the row, or -1 if not found
     */
    public int getRowForNode(BrowseTreeNode node)
    {
        Iterator it = data.iterator();
        BrowseTreeNode tmp=null;
        int cnt=0;

        while(it.hasNext())
        {
            tmp = (BrowseTreeNode)it.next();
            // Matching is by name only, so with duplicate names the first row wins.
            if(tmp.getName().equals(node.getName()))
            {
                return cnt;
            }
            cnt++;
        }
        return -1;
    }

    /**
     * Set the enabled state
     * @param b - enabled
     */
    public void setEnabled(boolean b)
    {
        enabled = b;
    }

    public void addSnapupRow(BrowseTreeNode node)
    {
        data.add(node);
    }

    public BrowseTreeNode getNodeForPath(String path, boolean caseInsensitive)
    {
        Iterator it = data.iterator();
        BrowseTreeNode tmp=null;
        int cnt=0;
        while(it.hasNext())
        {
            tmp = (BrowseTreeNode)it.next();

			if( caseInsensitive )
			{
	            if(tmp.getPathAsString().equalsIgnoreCase(path))
	            {
	                return tmp;
	            }
	        }
	        else
	        {
	            if(tmp.getPathAsString().equals(path))
	            {
	                return tmp;
	            }
	        }
        }
        return null;
    }

	public boolean isSameColumns( List newColList )
	{
		boolean isTheSame=false;

		// Two null lists count as the same. A null list and a non-null list do not.
		if( newColList == null )
			isTheSame = (colList==null); // true if current col list is also null, else false
		else
			isTheSame = (colList != null && colList.size()==newColList.size() && matchAllColumnHeaders( newColList ));
			
		return isTheSame;
    }

    /**
     * The caller has already checked that the sizes match. Each old name counts down by one if
     * some new name equals it, ignoring case. For example, old [A,B] against new [a,c] leaves
     * count 1, which gives false.
     */
    private boolean matchAllColumnHeaders( List newColList )
	{
		int count = this.colList.size();
    	Iterator oldIt = colList.iterator();
    	Iterator newIt=null;
    	BackupBrowseColumn bbc=null;
    	BackupBrowseColumn newBbc=null;
    	while( oldIt.hasNext() )
    	{
    		bbc = (BackupBrowseColumn)oldIt.next();
        	newIt = newColList.iterator();
        	while( newIt.hasNext() )
        	{
        		newBbc = (BackupBrowseColumn)newIt.next();
        		if( bbc.getColumnName().equalsIgnoreCase( newBbc.getColumnName() ) )
        		{
        			--count;
        			break;
        		}
        	}
    		// The loop stops early only when the first old column has no match.
    		if( count==this.colList.size() )
    			break;
    	}
    	// count must equal zero here, else return false; not the same columns
    	return (count==0);
    }

    public int getSaveAsColumnIdx()
    {
    	for( int i = 0; i < getColumnCount(); i++ )
    	{
    		if( this.isDestinationColumn( i ) )
    			return i;
    	}
    	return -1;
    }

    public boolean isDestinationColumn( int col )
    {
    	String colName = getColumnName( col );
    	// A blank name is never treated as a destination, so the "" returned when there is no
    	// saveas column matches nothing.
    	return (colName != null && colName.trim().length() > 0 && colName.equals( getSaveAsColumnName() ) );
    }

    public String getSaveAsColumnName()
    {
    	Iterator it = colList.iterator();
		BackupBrowseColumn bbc;
		while( it.hasNext() )
		{
			bbc = (BackupBrowseColumn)it.next();
			// The tag comparison is exact and case-sensitive.
			if( bbc.getXMLTag().equals("saveas") )
			{
				return bbc.getColumnName();
			}
		}
		return "";
    }

    public void resetDefaultDestination()
    {
    	for( int i = 0; i < data.size(); i++ )
    	{
    		// defaultSaveAs must hold one entry per row, in data order. A shorter list throws.
    		String defaultSaveAsStr = defaultSaveAs.get( i );
    		((SnapupTreeNode)data.get( i )).setSaveAs( defaultSaveAsStr );
    	}
    	fireTableDataChanged();
    }

	public void setDestination( int row, String saveAs )
    {
		// The row here goes through getObjectAt, and every call fires a full data change.
		SnapupTreeNode node = (SnapupTreeNode)this.getObjectAt( row );
		node.setSaveAs( saveAs );

    	fireTableDataChanged();
	}

	public void setDestinations( String saveAs )
    {
    	for( int i = 0; i < data.size(); i++ )
    	{
			// Every row must be a SnapupTreeNode or the cast throws.
			SnapupTreeNode node = (SnapupTreeNode)data.get( i );
			node.setSaveAs( saveAs );
    	}
    	fireTableDataChanged();
	}

	public void addData( Vector<BrowseTreeNode> dataSet )
    {
		Iterator it = dataSet.iterator();
		BrowseTreeNode btn=null;
		while( it.hasNext() )
		{
			btn = (BrowseTreeNode)it.next();
			this.addSnapupRow( btn );
		}
	}

	public void setDefaultSaveAs( List<String> defSaveAs )
    {
    	this.defaultSaveAs = defSaveAs;
    }

	public List<String> getDefaultSaveAs()
    {
    	return defaultSaveAs;
    }

	public void addDefaultSaveAs( BrowseTreeNode node )
    {
		this.defaultSaveAs.add( getSaveAs( node ) );
    }

	public Vector<SnapupTarget> getSnapupTargets()
    {
		Vector<SnapupTarget> targets = new Vector<>();
		Enumeration e = getDataVector().elements();
		StringBuilder bufByteName = null;

		while(e.hasMoreElements())
		{
			SnapupTreeNode sc = (SnapupTreeNode)e.nextElement();
			// byte name is wrapped in '@' delimiters
			bufByteName = new StringBuilder();
			// For example, byte name abc becomes "@abc@".
			bufByteName.append("@");
			bufByteName.append(sc.getByteName());
			bufByteName.append("@");
			SnapupTarget target= new SnapupTarget(sc.getPIDNumber(),
					sc.getName(),
					bufByteName.toString(),
					sc.getIsUnicode(),
					sc.getXMLAttributes(),
					sc.getCharset()
					);
			target.setDescription( sc.getDescription() );
			target.setDefaultSaveAs( getSaveAs( sc ) );
			targets.add(target);
		}
		return targets;
    }

	public void updateSaveAs( Vector<BrowseTreeNode> treenodes )
    {
    	for( int i=0; i<treenodes.size(); i++ )
    	{
			BrowseTreeNode btn = treenodes.get( i );
			// Position i in treenodes is used as the data index, not the sorted view row.
			SnapupTreeNode node = (SnapupTreeNode)data.get( i );
			node.setSaveAs( getSaveAs( btn ) );
    	}
    	fireTableDataChanged();
    }

    private String getSaveAs( BrowseTreeNode node )
    {
		return node.getSaveAs();
    }

	public Vector<BrowseTreeNode> getCloneData()
    {
		BrowseTreeNode node=null;
		Vector<BrowseTreeNode> cloneData = new Vector<>(data.size());
		for( int i = 0; i < data.size(); i++ )
		{
			node = (BrowseTreeNode)data.get( i );
			// Every row must be a SnapupTreeNode, or the cast throws a ClassCastException.
			SnapupTreeNode clone = (SnapupTreeNode)node.clone();
			cloneData.add( i, clone );
		}
		return cloneData;
    }

	public boolean isDestinationEmpty()
	{
		boolean isEmpty = true;
		String saveAs=null;
		if( data!=null )
		{
			Iterator it = data.iterator();
			BrowseTreeNode btn=null;
			while( it.hasNext() )
			{
				btn = (BrowseTreeNode)it.next();
				saveAs = getSaveAs( btn );
				// The result is true when there are no rows or every saveAs is null or blank.
				isEmpty = (isEmpty && (saveAs==null||saveAs.trim().length()==0));
			}
		}
		return isEmpty;
	}
}
