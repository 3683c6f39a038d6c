/*
 * Lets the user pick an event source from a combo whose first entry is All Sources. For the Data
 * Domain source, the user can also choose either all systems or one system, typed in or picked
 * through a browse dialog. setDdrEnabledBySelection ties the system controls to the source choice,
 * and both the combo listener and setWidgetValues end in it. On the way out, getDdrInfo turns the
 * typed name into a DdrInfo through the Data Domain proxy. isDdrInputOK reports a name that could
 * not be resolved in an error dialog, and the doOK overloads copy the source, the all-systems flag
 * and the system into a filter bean.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.gui.console.events.CommonFilterBean;
import com.fendalio.mc.gui.console.events.SelectDdrBean;
import com.fendalio.mc.gui.console.events.SelectDdrDialog;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for selecting the event source and, for the Data Domain
 * source, a single system or all systems.
 */
//------------------------------------------------------------------------------
public class FilterSourcePanel 
extends JPanel 
implements FilterSourceConstants 
{
	/**
	 * Parent for the browse dialog and for the error message shown by isDdrInputOK.
	 */
	private JDialog parentDlg = null;
  private JLabel lblSource = new JLabel( "Source:" );

  /**
   * Created in createSourcePanel, so it stays null until init has run.
   */
  private JComboBox cmbSource = null;
  private JRadioButton rdoDdr = new JRadioButton( "System" );
  private JRadioButton rdoAllDdrs = new JRadioButton( "All Systems" );
  private JButton btnBrowseDdr = new JButton();
  private JTextField txtDdr = new JTextField( "" );
  
  //----------------------------------------------------------------------------
  public FilterSourcePanel( JDialog parentDlg )
  {
  	// init must come first: it creates cmbSource, which doReset then sets.
  	init();
  	this.parentDlg = parentDlg;
    // doReset runs before the combo listener is added, so its setSelectedItem does not reach the
    // listener; setWidgetValues applies the enabling rule itself at its end.
    doReset();
    
    cmbSource.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( ActionEvent e )
          {
            setDdrEnabledBySelection();
          }
        }
      );
  }
  
  //----------------------------------------------------------------------------
  private void init()
  {
  	this.setLayout( new BorderLayout() );
  	
  	JPanel pnlSource = createSourcePanel();
  	this.add( pnlSource, BorderLayout.CENTER );
  }

  //----------------------------------------------------------------------------
  private JPanel createSourcePanel()
  {
  	JPanel pnl = new JPanel( new BorderLayout() );
		lblSource.setHorizontalAlignment( SwingConstants.LEFT );
		lblSource.setPreferredSize( new Dimension( 180, 24 ) );
		lblSource.setMaximumSize( new Dimension( 180, 24 ) );

    Vector<String> vSource = EventSourceEnum.getSourcesVector();
    // Inserting at index 0 puts All Sources ahead of every source name from EventSourceEnum, so it
    // is the first choice in the combo.
    vSource.add( 0, ALL_SOURCES );
    cmbSource = new JComboBox( vSource );
    cmbSource.setAlignmentX( 0 );
    cmbSource.setBorder( MCResource.getComboBoxBorder() );

    final JPanel pnlDdr = createDdrPanel();
    
    JPanel pnlNorth = new JPanel( new BorderLayout() );
    pnlNorth.add( cmbSource,BorderLayout.NORTH );
    pnl.add( pnlNorth, BorderLayout.WEST );
    pnl.add( pnlDdr, BorderLayout.SOUTH );  


    pnl.setBorder( MCResource.getEtchedTitledBorder("Source") );
    return pnl;
  }
  
  //----------------------------------------------------------------------------
  private JPanel createDdrPanel()
  {  
    final BorderLayout bl= new BorderLayout();
    bl.setHgap( 5 );
    JPanel pnlDdrBrowse = new JPanel( bl );
    btnBrowseDdr.setText( "..." );
    btnBrowseDdr.setBorder( MCResource.getButtonBorder() );
    pnlDdrBrowse.add( txtDdr, BorderLayout.CENTER );
    pnlDdrBrowse.add( btnBrowseDdr, BorderLayout.EAST );

    JPanel pnlAllDdrs = new JPanel( new BorderLayout() );
    JPanel pnlDdr = new JPanel( new BorderLayout() );
    
    JPanel pnl = new JPanel( new BorderLayout() );
    // Once BoxLayout replaces the BorderLayout, the BorderLayout constraints given to add below
    // have no effect, and the rows stack top to bottom in add order: the single-system row, then
    // the all-systems row.
    BoxLayout boxLayout = new BoxLayout( pnl,BoxLayout.Y_AXIS );
    pnl.setLayout( boxLayout );
    // The group keeps the two radio buttons mutually exclusive, though both start unselected until
    // one is chosen.
    ButtonGroup btnGroupBasic = new ButtonGroup();
    Border titledBorder = MCResource.getEtchedTitledBorder( "Data Domain System" );
    pnl.setBorder( titledBorder );

    pnlDdr.add( rdoDdr, BorderLayout.WEST );
    pnlDdr.add( pnlDdrBrowse, BorderLayout.CENTER );

    pnlAllDdrs.add( rdoAllDdrs,BorderLayout.WEST );
    btnGroupBasic.add( rdoDdr );
    btnGroupBasic.add( rdoAllDdrs );
    
    pnl.add( pnlDdr,BorderLayout.CENTER );
    pnl.add( pnlAllDdrs,BorderLayout.SOUTH );
    
    txtDdr.setEnabled( false );

    txtDdr.getDocument().addDocumentListener( 
        new DdrDocumentListener() );

    pnl.setAlignmentX( 0 );

    // Button listeners.
    btnBrowseDdr.addActionListener(
        new ActionListener() 
        {
          public void actionPerformed( ActionEvent e ) 
          {
            doDdrBrowse();
          }
        }
      );
    // The radio listeners only enable or disable the text field and browse button for the chosen
    // mode; they do not look at the source combo.
    rdoDdr.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( ActionEvent e )
          {
            if( rdoDdr.isSelected() )
            {
              txtDdr.setEnabled( true );
              btnBrowseDdr.setEnabled( true );
            }
          }
        } 
      );
    rdoAllDdrs.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( ActionEvent e )
          {
            if( rdoAllDdrs.isSelected() )
            {
              txtDdr.setEnabled( false );
              btnBrowseDdr.setEnabled( false );
            }
          }
        } 
      );
      
    // Placing the box in the NORTH slot keeps it at its preferred height instead of stretching it
    // into the space below.
    JPanel pnlNorth = new JPanel( new BorderLayout() );  
    pnlNorth.add( pnl, BorderLayout.NORTH );
    
    return pnlNorth;    
  }

  //----------------------------------------------------------------------------
  // Data Domain
  private class DdrDocumentListener
    implements DocumentListener
  { 
    public void insertUpdate( DocumentEvent e )
    { 
    }

    public void removeUpdate( DocumentEvent e )
    { 
    }
    public void changedUpdate( DocumentEvent e )
    {
    }
  }

  //----------------------------------------------------------------------------
  private void doDdrBrowse()
  {
    SelectDdrDialog dlg = new SelectDdrDialog( parentDlg, "Filter_Event" );
    dlg.addOkActionListener( new ActionListener() 
    {
      public void actionPerformed( ActionEvent e ) 
      {				
          String ddrName = ALL_DDRS;
          
	        // The chosen system comes back through the SelectDdrBean singleton rather than from
	        // the dialog. With no system chosen, the field gets the All Systems text, which
	        // setWidgetValues would treat as all systems.
	        SelectDdrBean beanDdr = SelectDdrBean.getInstance();
	        DdrInfo ddrInfo = beanDdr.getDdr();
	        
	        if( null != ddrInfo )
	        {
	        	ddrName = ddrInfo.getPrimaryHostname();
	        }
          txtDdr.setText( ddrName ); 
      } 
    } );   
    dlg.setVisible( true );
  }
  
  //----------------------------------------------------------------------------
  private void setDdrEnabledBySelection()
  {
  	// Everything is disabled first, so any source other than Data Domain, such as All Sources at
  	// index 0, leaves all four system controls off.
  	setPanelDdrEnabled( false );
  	
    String sel = (String)cmbSource.getSelectedItem();
    if( sel.equals( EventSourceEnum.DATADOMAIN.toString() ) )
    {
    	// System selection is only available for the Data Domain source
    	setPanelDdrEnabled( true );
    	// configPanelDdr then narrows the enabling to the radio mode in force.
    	configPanelDdr();
    }
  }

  //----------------------------------------------------------------------------
  private void setPanelDdrEnabled( boolean b )
  {
  	rdoDdr.setEnabled( b );
  	rdoAllDdrs.setEnabled( b );
  	btnBrowseDdr.setEnabled( b );
  	txtDdr.setEnabled( b );
  }
  
  //----------------------------------------------------------------------------
  private void configPanelDdr()
  {
  	// Configure layout based on radio button selection
   	boolean allDdrs = rdoAllDdrs.isSelected();
   	
   	// If neither button is selected yet, allDdrs is false, so the single-system button gets
   	// selected and the text field and browse button are enabled.
   	rdoDdr.setSelected( !allDdrs );
   	rdoAllDdrs.setSelected( allDdrs );
   	txtDdr.setEnabled( !allDdrs );
   	btnBrowseDdr.setEnabled( !allDdrs );  	
  }

  //----------------------------------------------------------------------------
  public void setWidgetValues( String source, boolean allDdr, String ddr )
  {
    // A value not in the list leaves the current selection unchanged, since a non-editable
    // JComboBox ignores items it does not hold.
    cmbSource.setSelectedItem( source );

    // All systems wins when the flag is set or the name is null, empty or the All Systems text.
    // For example, allDdr false with ddr "All Systems" still clears the field and selects the
    // all-systems button.
    if( allDdr
		|| null == ddr 
    || 0 >= ddr.length() 
    || ALL_DDRS.equals( ddr ) )
    {
      txtDdr.setText( "" );
    	rdoAllDdrs.setSelected( true );
    	rdoDdr.setSelected( false );
    }
    else
    {
      txtDdr.setText( ddr );
    	rdoAllDdrs.setSelected( false );
    	rdoDdr.setSelected( true );
    }

    // The source just set decides whether the radio setup above ends up enabled or disabled.
    setDdrEnabledBySelection();
  }
  
  //----------------------------------------------------------------------------
  public void doReset()
  {
		// With All Sources and the all-systems flag, the text field is cleared and every system
		// control ends up disabled.
		setWidgetValues( ALL_SOURCES, true, ALL_DDRS );
  }
  
  //----------------------------------------------------------------------------
  public void setPanelFont( Font f )
  {
    lblSource.setFont( f );
    cmbSource.setFont( f );
    rdoDdr.setFont( f );
    rdoAllDdrs.setFont( f );
    btnBrowseDdr.setFont( f );
    txtDdr.setFont( f );
  }
  
  //----------------------------------------------------------------------------
  public void setPanelEnabled( boolean b )
  {
    // Enables the system controls along with the combo whatever source is chosen; the next change
    // in the source combo applies the Data Domain rule again.
    lblSource.setEnabled( b );
    cmbSource.setEnabled( b );
    rdoDdr.setEnabled( b );
    rdoAllDdrs.setEnabled( b );
    btnBrowseDdr.setEnabled( b );
    txtDdr.setEnabled( b );
  }
  
  //----------------------------------------------------------------------------
  public String getSource()
  {
    return (String)cmbSource.getSelectedItem();
  }

  //----------------------------------------------------------------------------
  // Returns the entered system if it matches a known system,
  // otherwise ALL_DDRS.
  // Note: This method is now Deprecated. 
  //       Replaced by getDdrInfo() and isDdrInputOK().
  @Deprecated
  public String getDdr()
  {
  	// Falls back to ALL_DDRS whenever no single system is confirmed: all-systems mode, neither
  	// button selected, empty text, no match in the known list, or a lookup exception.
  	if( rdoAllDdrs.isSelected() )
  	{
  		return ALL_DDRS;
  	}
  	
  	String sDdr = null;
  	
  	if( rdoDdr.isSelected() )
  	{
    	sDdr = MCInputValidator.getNonNullString( txtDdr.getText() );
    	if( 0 < sDdr.length() )
    	{
    		try
    		{
    			Collection<DdrInfo> alDdrInfo = Proxy.getDataDomainInstance().getDdrInfo();
    			// With an empty list of known systems nothing is matched, so the typed text is
    			// returned as it is.
    			if( 0 < alDdrInfo.size() )
    			{
    				String host = MCInputValidator.matchInetAddressFromList( sDdr, alDdrInfo );
    				if( null == host 
    				|| 0 >= host.length() )
    				{
    					sDdr = null;
    				}
    			}
    		}
    		catch( Exception e )
    		{
    			MCException.logException( e );
    			sDdr = null;
    		}
    	}
  	}
    
  	if( null == sDdr
  	|| 0 >= sDdr.length() )
  	{
  		sDdr = ALL_DDRS;
  	}
  	
    return sDdr;
  }

  /**
   * Returns whether all systems are selected.
   */
  //----------------------------------------------------------------------------
  public boolean isAllDdr()
  {
  	return rdoAllDdrs.isSelected();
  } 
  
  //----------------------------------------------------------------------------
  public DdrInfo getDdrInfo()
  {
  	// A null result means all systems here, but it also comes from no button selected, empty text
  	// or a failed lookup. Callers tell these apart with isAllDdr and getTextDdr, as isDdrInputOK
  	// does.
  	if( rdoAllDdrs.isSelected() )
  	{
  		return null;
  	}
  	
  	DdrInfo ddrInfo = null;
  	
  	if( rdoDdr.isSelected() )
  	{
    	String ddrName = MCInputValidator.getNonNullString( txtDdr.getText() );
      if( ( 0 ) < ddrName.length() )
      {	
      	try
      	{
          // Exceptions from the proxy lookup are logged and turned into null rather than passed
          // on.
          ddrInfo = Proxy.getDataDomainInstance().getDdrInfo( ddrName );
      	}
      	catch( Exception e )
      	{
      		MCException.logException( e );
      		ddrInfo = null;
      	}
      }
  	}
  	
    return ddrInfo;
  }
  
  //----------------------------------------------------------------------------
  public String getTextDdr()
  {
    return txtDdr.getText();
  }
  
  //----------------------------------------------------------------------------
  /**
   * Validates the current source and system selection.
   */
  public boolean isDdrInputOK()
  {
  	String source = getSource();
  	DdrInfo ddrInfo = getDdrInfo();
  	return isDdrInputOK( source, ddrInfo );
  }
  
  //----------------------------------------------------------------------------
  public boolean isDdrInputOK( String source, DdrInfo ddrInfo )
  {
  	// Only one case fails: a Data Domain source, single-system mode, non-empty text and no
  	// DdrInfo. Other sources, all-systems mode and an empty field all pass even with a null
  	// DdrInfo.
  	boolean bRet = true;
  	
    if( source.equals( EventSourceEnum.DATADOMAIN.toString() ) )
    {
      // A single system was entered but could not be resolved
      String ddrText = getTextDdr();
      if( !isAllDdr()
      && null != ddrText
      && 0 < ddrText.length() )
      {
      	// Besides returning false, this shows the error message to the user, so callers need not
      	// report it again.
      	if( null == ddrInfo )
      	{
      		bRet = false;
      		String msg = "Invalid Data Domain system or system is not in the selection list";
	        MCOptionPane.showMessageDialog( parentDlg, msg, 
            "Error", 
            JOptionPane.ERROR_MESSAGE );
      	}
      }
    }
    
    return bRet;
  }

  //----------------------------------------------------------------------------
  public boolean doOK( com.fendalio.mc.gui.console.monitor.FilterBean filterBean )
  {
  	// A null bean counts as success, and nothing is written.
  	if( null == filterBean )
  	{
  		return true;
  	}
  	
    String source = getSource();
  	// The source and the all-systems flag are written before validation, so on failure the bean
  	// holds these two new values while setDdr is not called.
  	filterBean.setSource( source );  	
  	filterBean.setAllDdrs( isAllDdr() );
    
    DdrInfo ddrInfo = getDdrInfo();
    boolean bRet = isDdrInputOK( source, ddrInfo ); 
    if( bRet )
    {
    	filterBean.setDdr( ddrInfo );
    }
    return bRet;
  } 
  
  //----------------------------------------------------------------------------
  public boolean doOK( CommonFilterBean filterBean )
  {
    // Same sequence as the FilterBean overload: a null bean passes, the source and flag are
    // written first, and the system is written only when validation passes.
    if( null == filterBean )
    {
      return true;
    }
    
    String source = getSource();
    filterBean.setSource( source ); 
    filterBean.setAllDdrs( isAllDdr() );
    
    DdrInfo ddrInfo = getDdrInfo();
    boolean bRet = isDdrInputOK( source, ddrInfo ); 
    if( bRet )
    {
      filterBean.setDdr( ddrInfo );
    }
    return bRet;
  }
}
