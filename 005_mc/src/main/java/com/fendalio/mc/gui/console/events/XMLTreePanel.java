/*
 * Turns a DOM document into a Swing tree of XMLTreeNode objects rooted at the document element and
 * shows it in a scroll pane. buildTree mirrors the DOM recursively. A selection listener forwards
 * each newly selected node to the owning XMLTreeDialog's select, which fills the dialog's
 * right-hand pane. init ends by calling select on the root itself, so that pane is filled before
 * the user selects anything.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLTreePanel extends JPanel
{
	public JTree tree;
	private XMLTreeTableModel xmlTreeTableModel = null;
	private XMLTreeDialog xmlTreeDialog = null;
	private XMLTreeNode rootTreeNode = null;
		
	private Document doc = null;
	
	private DefaultTreeModel model;

	private Logger log = Logger.getLogger(getClass().getName());

	public XMLTreePanel(XMLTreeDialog dialog, Document doc)
	{
		xmlTreeDialog = dialog;
		this.doc = doc;
		init();
	}

	private void init()
	{
		Element root = doc.getDocumentElement();
		rootTreeNode = new XMLTreeNode(root);
        model = new DefaultTreeModel(rootTreeNode);

        buildTree(root, rootTreeNode);

        tree = new JTree(model);
        // Row 0 is selected before the listener is added, so this selection fires no select; the
        // explicit select call at the end of init covers it.
        tree.setSelectionRow(0);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setRootVisible(true);
        tree.setShowsRootHandles(false);
        tree.setCellRenderer(new XMLTreeRenderer());
        tree.addTreeSelectionListener(new XMLTreeSelectionListener(xmlTreeDialog));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        setLayout(new BorderLayout());
        
        add(new MCScrollPane(tree));
        xmlTreeDialog.select(rootTreeNode);
	}
	
	public XMLTreeNode getLastSelectedPathComponent()
	{
		// Null when the tree has no selection.
		return (XMLTreeNode) tree.getLastSelectedPathComponent();
	}
	
	private void buildTree(Element element, XMLTreeNode treeNode)
	{
		NodeList nodeList = element.getChildNodes();
		
		// Child nodes are added in document order. Text nodes, including CDATA sections and any
		// whitespace text the parser kept, become leaves; Elements recurse; other node types, such
		// as comments, are skipped.
		for(int i = 0; i < nodeList.getLength(); i++)
		{
			Node n = nodeList.item(i);
			
			// check if text
			if( n instanceof Text )
			{
				Text childElement = (Text)n;
				XMLTreeNode childTreeNode = new XMLTreeNode(childElement);
				treeNode.add(childTreeNode);
			}
			else if( n instanceof Element )
			{
				Element childElement = (Element)n;
				XMLTreeNode childTreeNode = new XMLTreeNode(childElement);
				treeNode.add(childTreeNode);
				buildTree(childElement, childTreeNode);
			}
		}
		
		// Attributes are appended after all child nodes, so under each element they appear below
		// its child elements and text.
		NamedNodeMap namedNodeMap = element.getAttributes();
		for(int i = 0; i < namedNodeMap.getLength(); i++)
		{
			Attr attr = (Attr)namedNodeMap.item(i);
			if(attr != null && attr.getNodeName() != null)
			{
				XMLTreeNode childTreeNode = new XMLTreeNode(attr);
				treeNode.add(childTreeNode);
			}
		}
	}

	class XMLTreeSelectionListener implements TreeSelectionListener
	{

		private XMLTreeDialog xmlTreeDialog = null;

		public XMLTreeSelectionListener(XMLTreeDialog dialog)
		{
			xmlTreeDialog = dialog;
		}

		public void valueChanged(TreeSelectionEvent e)
		{
			TreePath tp = e.getPath();
			XMLTreeNode node = (XMLTreeNode) tp.getLastPathComponent();
			xmlTreeDialog.select(node);
		}
	}
}
