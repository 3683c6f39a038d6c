/*
 * Builds a dialog that lists the DdrInfo entries returned by Proxy.getDataDomainInstance() and
 * lets the user pick one of them. jbInit lays out a label above a scrolling single-selection list
 * and preselects the first entry when the collection is non-empty. Pressing OK stores the selected
 * DdrInfo in the shared SelectDdrBean singleton and closes the dialog. Cancel closes without
 * touching the bean, so callers read the choice from the bean once the dialog is gone.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Title: GSAN</p>
 *
	 * <p>Description: This class is being used to select which Data Domain system 
	 * (from a list of Data Domains) to use inthe Fendalio configuration process.</p>
 *
 * 
 */
public class SelectDdrDialog extends MCDialog
{

  private static final String TITLE = "Select Data Domain System";
  
  // main panel with border layout
  private JPanel pnlBack = new JPanel( new BorderLayout() );
  
  // various panels on the main panel
  private JPanel pnlTop = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
  private JPanel pnlSouth = new JPanel( new BorderLayout() );

  private JLabel lblEnterPath = new JLabel();
  
  // borders for all panels
  private Border borderTop;
  private Border borderSouth;
  
  private JList ddrList = null;
  // ActionListener for buttons
  private ActionListener generalAction;
  
  /**
   * Shared singleton, so the choice made here is visible to any code that later asks SelectDdrBean
   * for its instance; it keeps its previous value when Cancel is pressed.
   */
  private SelectDdrBean bean = SelectDdrBean.getInstance();
  
  public SelectDdrDialog(JFrame parent, String helpTopic)
  {
    super(parent, TITLE, true, helpTopic);
    _init();
    // Centering runs after _init, so the dialog already has its packed size when it is placed over
    // the parent.
    MCUtils.centerOverParent(this, parent);
  }

  public SelectDdrDialog(JDialog parent, String helpTopic)
  {
    super(parent, TITLE, true, helpTopic);
    _init();
    MCUtils.centerOverParent(this, parent);
  }
    
  private void _init()
  {
    try
    {
      jbInit();
      // pack sizes the dialog from the preferred sizes set in jbInit, including the 250 by 160
      // list scroller.
      pack();
    }
    catch (Exception ex)
    {
      // Layout failures go to the shared handler, with the inherited parent, rather than being
      // thrown out of the constructor.
      MCExceptionHandler.handleException(parent, ex);
    }
  }
  
  /**
   * Picks the constructor that matches the parent's type; a parent that is neither a JFrame nor a
   * JDialog, including null, yields null instead of a dialog.
   */
  public static SelectDdrDialog getInstance(Window parent, String helpTopic) {
  	SelectDdrDialog dlg = null;
  	if (parent instanceof JFrame) {
  		dlg = new SelectDdrDialog((JFrame)parent, helpTopic);
  	} else if (parent instanceof JDialog){
  		dlg = new SelectDdrDialog((JDialog)parent, helpTopic);
  	}
  	
  	return dlg;
  }
  
  private void jbInit() throws Exception
  {
  	
    // Only OK and Cancel, inherited from MCDialog, stay visible; Apply and Help are hidden.
    btnApply.setVisible( false );
    btnHelp.setVisible( false );   
    
    pnlBack.setBorder( MCResource.getPanelBorder() );
    
    // Empty borders only add spacing: 10 pixels above and to the left of the label row, and 10 to
    // the left of and 30 below the list.
    borderTop   = BorderFactory.createEmptyBorder( 10, 10, 0, 0 );
    borderSouth = BorderFactory.createEmptyBorder( 0, 10, 30, 0 );
    
    lblEnterPath.setText("Select Data Domain System:");
    
    pnlTop.setBorder(borderTop);
    pnlSouth.setBorder(borderSouth);
    
    getContentPane().add(pnlBack);    
    pnlBack.add(pnlTop, BorderLayout.NORTH);
    
    pnlTop.add(lblEnterPath, null);
    pnlBack.add(pnlSouth, BorderLayout.CENTER);   
    
    try {   	   
    	Collection<DdrInfo> alDdrInfo = Proxy.getDataDomainInstance().getDdrInfo();
    	ddrList = new JList(alDdrInfo.toArray());
    	// With an empty collection no index is set, so the list starts with no selection.
    	if (alDdrInfo.size() > 0) {  
    		ddrList.setSelectedIndex(0); // select first ddr from the list, if it is there
    	}
    }
    catch ( Exception e ) {
      MCException.logException( e );    
    }
    
    // add DDRs' list
    ddrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ddrList.setLayoutOrientation(JList.VERTICAL);
    ddrList.setVisibleRowCount(-1);
   
	ddrList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// selection is read when OK is pressed
		}
	});

    MCScrollPane listScroller = new MCScrollPane(ddrList);
    listScroller.setPreferredSize(new Dimension(250, 160));
    
    pnlSouth.add(listScroller);
    
    generalAction = new ActionListener(){
      public void actionPerformed( ActionEvent e ) { 
        Object source = e.getSource();
        if ( source == btnCancel ) 
        {
          close();
        }
        else if ( source == btnOk ) 
        {
        	// This is null when nothing is selected, and that null is what the bean then receives.
        	DdrInfo sel = (DdrInfo) ddrList.getSelectedValue();
        	bean.setDdr(sel);
        	close();
        }
      }
    };
     
    btnCancel.addActionListener( generalAction );    
    btnOk.addActionListener( generalAction );
    
    setResizable( true );
  }
  
  /**
   * Intentionally does nothing; privileges do not change this dialog.
   */
  public void updateForPrivileges()
  {
  }
}
