/*
 * Edits an existing report descriptor with the create-report dialog it extends. Construction fills
 * the type combo, filter panel, source panel and text fields from the descriptor, then swaps the
 * OK action for doOk here. doOk lets the filter and source panels commit and checks a changed
 * name. It then copies the widget values onto the same descriptor, stores it through the report
 * proxy under the logged-in principal, and gives it to the bean before closing. The descriptor is
 * changed in place, so anyone holding it sees the edits.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.FilterSourceConstants;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class EditReportDialog extends NewReportDialog implements FilterSourceConstants{
        
    private ReportDescriptor rd = null;
    
    public EditReportDialog(JFrame parent, String title, String help, ReportDescriptor  rd ){
    	
    	super( parent, title, help );
    	
    	this.rd = rd;
    	
    	_init(rd);
    }

    public EditReportDialog(JDialog parent, String title, String help, ReportDescriptor  rd ){
    	
    	super( parent, title, help );
    	
    	this.rd = rd;
    	
    	_init(rd);
    }
    
    public EditReportDialog(JFrame parent, String title, String help, ReportDescriptor  rd, ReportBean  bean ){
    	
    	super( parent, title, help, bean );    	
    	
    	this.rd = rd;
    	this.bean = bean;
    	
    	_init(rd);
    }
    
    protected void _init(ReportDescriptor  rd ){
    	
    	setupWithDescriptor( rd);
        
        // The inherited OK listener is removed first so that pressing OK runs only this class's
        // doOk.
        removeOkActionListener();
        
        addOkActionListener( new ActionListener(){
        	
          public void actionPerformed(ActionEvent e){         
        	  doOk();
          }
        } );
        
    }

    protected void setupWithDescriptor( ReportDescriptor rd ){
        
        if( null != rd ){
            
       	   cmbList.setSelectedItem( rd.getReportType().getName()  );
       	   
       	   pnlCurrent.resetBean( rd.getFilter() );
           bean.setDescription( rd.getDescription() );
           bean.setTitle( rd.getTitle() );
       	   
        }
        
        // This step runs even with a null descriptor, so the filter panel is set up from its own
        // bean. With a null descriptor only this and setupSourcePanel run, and setupSourcePanel
        // then does nothing.
        if( null != pnlCurrent ){
            
           pnlCurrent.widgetInit();
       }
        	
            
        if( null != rd ){
            
            txtName.setText( rd.getName() );
            txtTitle.setText( rd.getTitle() ); 
            txtDescription.setText( rd.getDescription() );        
            // The date column is restored here only for backend capacity reports.
            if(rd.getReportType().equals(ReportType.BACKEND_CAPACITY)) {
            	pnlCurrent.setSelectedDateItem(rd.getDateColumn());
            }
        }
        
        setupSourcePanel( rd );
    }
    
    @Override
    protected void doOk() {
        // An empty backend capacity filter ends the OK action with nothing saved and the dialog
        // still open.
        if (pnlCurrent instanceof FilterBackendCapacityPanel) {
            FilterBackendCapacityPanel fbcPanel = (FilterBackendCapacityPanel) pnlCurrent;
            if (fbcPanel.isEmpty()) {
                return;
            }
        }
        
        pnlCurrent.doOk();
        
        if( !panelSourceDoOK() ) {
            return;
        }

        String oriName = rd.getName();
        try{
            String name = txtName.getText();
            // The new name goes onto the descriptor before the duplicate check, so the check sees
            // it. Either failure puts the old name back and focuses the field: renaming "daily" to
            // an existing "weekly" fails and rd keeps "daily". An unchanged name skips both
            // checks.
            if( !name.equals( rd.getName() ) ){
                rd.setName(name);
                if (MCUtils.reportNameDuplicated(rd)) {
                    MCUtils.showNameDuplicatedError(this);
                    rd.setName(oriName);
                    setNameHasFocus();
                    return;
                }
                
                if (!MCUtils.nameValidated(name)) {
                    MCUtils.showNameInvalidError(this);
                    rd.setName(oriName);
                    setNameHasFocus();
                    return; 
                }
            }
            rd.setTitle(txtTitle.getText());
            rd.setDescription(txtDescription.getText());
            String dateColumn = pnlCurrent.getSelectedDateItem();
            bean.setDateColumn(dateColumn);
            rd.setReportType(ReportType.fromName(cmbList.getSelectedItem().toString()));
            rd.setFilter(getFilterOptions());
            Proxy.getReportInstance().updateReport(rd, Globals.getLoginPrincipal());
            
            bean.setDescriptor(rd);
            close();
        }
        catch(Exception e){
            MCException.logException(e);
        }
    }
    
    @Override
    public void doReset(){
        super.doReset();
        txtName.setText( rd.getName() );
        txtTitle.setText( rd.getTitle() );
        txtDescription.setText( rd.getDescription() );
    }
    
    /**
     * Missing filter fields fall back to the all-sources and all-systems labels, and isAllDdrs is
     * true only when the system label is "All Systems": ddr "dd01" gives false, a null filter
     * gives true.
     */
    protected void setupSourcePanel( ReportDescriptor rd ){
    	
    	if( null != rd ){
    		
    		if( null != pnlSource ){
    			
	  			String source =  "All Sources"; 
	  	        String ddr = "All Systems" ;
	  	        boolean isAllDdrs = true ;
	  	        
	  	        DataFilter dataFilter = rd.getFilter();
	  	        
	  	        if( null != dataFilter ){
	  	    	  source = ( null == dataFilter.source ? "All Sources" : dataFilter.source );
	  	    	  ddr= ( null == dataFilter.ddr ?  "All Systems" : dataFilter.ddr );
	  	
	  	    	  isAllDdrs = "All Systems".equals(ddr) ;
	  	        }
	  	        
	        	pnlSource.setWidgetValues( source,  isAllDdrs, ddr) ;
	        	
    		}

    	}    	
    }
    
}
