/*
 * Shows a DOM document in a split pane whose left side is an XMLTreePanel tree of its elements,
 * text and attributes. The right side is rebuilt by select for whichever tree node is chosen. The
 * tree panel's selection listener calls select, and the panel also calls it once for the root
 * while it is being built. An attribute appears as its wrapped, read-only text. Any other node
 * appears as a two-column table of its attribute children, plus the node itself when it wraps a
 * Text node.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Document;
import org.w3c.dom.Text;

public class XMLTreeDialog extends MCDialog
{
	protected Logger log = Logger.getLogger(getClass().getName());

	private MCSplitPane splitPane = null;
	private MCScrollPane xmlTreeScrollPane = null;
	private MCScrollPane rightScrollPane = null;
	
	public JTable xmlTreeTable = null;
	public XMLTreePanel xmlTree = null;
	private XMLTreeTableModel xmlTreeTableModel = null;
	private JTextArea textArea = null;
	private Document doc = null;
	
	public XMLTreeDialog(Window parent, Document doc, String name)
	{
		super( parent, "Event Data - " + name, true, "" );
		
		this.doc = doc;
		
		// doc is stored before init because XMLTreePanel reads it while init runs.
		init();
	}

	private void init()
	{
		setSize( 800, 600 );

		// The split pane must exist before XMLTreePanel is built, because that constructor calls
		// select, which sets the right component of this pane.
		splitPane = new MCSplitPane( JSplitPane.HORIZONTAL_SPLIT );

		xmlTree = new XMLTreePanel(this, doc);
		xmlTreeScrollPane = new MCScrollPane( xmlTree );
		
		splitPane.setLeftComponent(xmlTree);
		splitPane.setBorder( null );
		splitPane.setDividerSize( 4 );
		splitPane.setBackground( Color.lightGray );
		splitPane.setDividerLocation( 175 );
	
		getContentPane().add(splitPane, java.awt.BorderLayout.CENTER);
		
    // now that everything is built, center dialog over its parent
    MCUtils.centerOverParent( this, parent );
		
		setReadOnlyButtons();
	}
	
	public void select(XMLTreeNode node)
	{
		// Each call drops the previous right-side components and builds new ones, so nothing from
		// an earlier selection is reused.
		textArea = null;
		xmlTreeTableModel = null;
		xmlTreeTable = null;
		rightScrollPane = null;

		if(node.isAttribute())
		{
			// attribute: show its value in a read-only text area
			
			String text = node.getValue();
			if (text == null)
				text = "";
			
			String lines [] = text.split("\\n");
			
			// The column count is the longest line with 80 as a floor: a value whose longest line
			// has 30 characters gets 80 columns, and one with a 120-character line gets 120.
			int maxLength = 80;
			for(int i = 0; i < lines.length; i++)
			{
				if(lines[i].length() > maxLength)
					maxLength = lines[i].length();
			}
			
			textArea = new JTextArea(node.getValue(), lines.length, maxLength);
			
			textArea.setLineWrap(true);
			textArea.setEditable(false);
			rightScrollPane = new MCScrollPane(textArea);
			
			splitPane.setRightComponent(rightScrollPane);
		}
		else
		{
			// multi-row table
			
			Vector<XMLTreeNode> attributes = new Vector<XMLTreeNode>();
			Enumeration children =  node.children();
			while(children.hasMoreElements())
			{
				XMLTreeNode child = (XMLTreeNode)children.nextElement();
				if(child.isAttribute())
					attributes.add(child);
			}
			
			// check if text
			if(node.getData() instanceof Text)
			{
				// A selected Text node becomes its own row, showing the DOM name of a text node
				// and its content; text under an element is a tree child, not a row here.
				attributes.add(node);
			}
			
			xmlTreeTableModel = new XMLTreeTableModel(attributes);
			
			xmlTreeTable = new JTable(xmlTreeTableModel);
			
			DefaultTableCellRenderer r = new DefaultTableCellRenderer();

			TableColumnModel cm = xmlTreeTable.getColumnModel();
			cm.getColumn(0).setCellRenderer(r);

			cm.getColumn(1).setCellRenderer( new ToolTipTableCellRenderer());

			rightScrollPane = new MCScrollPane(xmlTreeTable);
			
			splitPane.setRightComponent(rightScrollPane);
		}
	}

       /* Shows long values as a formatted tool tip */
        public class ToolTipTableCellRenderer extends DefaultTableCellRenderer {



    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
	Component comp = super.getTableCellRendererComponent( 
             table, value, isSelected, hasFocus, row, column );

	// Values longer than 40 characters get a tool tip built by JustifyString's leftXML. Shorter
	// ones clear it, because the same renderer component is reused for every cell in the column.
	if (null != value && ((String)value).length() > 40){
    	((JLabel) comp).setToolTipText(
            JustifyString.getInstance().leftXML((String)value));
	} else{
    	((JLabel) comp).setToolTipText(null);
	}
   	return comp;
    }
  }

	
	/**
   * Intentionally does nothing; privileges do not change this dialog.
   */
  public void updateForPrivileges()
  {
  	
  }

}
