package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.monitor.ClientDomainBean;
import com.fendalio.mc.gui.console.monitor.ClientDomainPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A modal dialog for select domains and clients.
 */
public class ClientFilterDialog extends MCDialog {
    private static final String helpTopic = "";
    private static final String title = "Filter Clients";
    private ClientDomainPanel pnlSelect;
    private String rootDomain = null;
     
    
    /**
     * Constructor.
     * 
     * @param parent parent frame
     * @param bean data to save if the user choses ok
     */
    public ClientFilterDialog(JDialog parent, ClientDomainBean bean) {
        // Modal dialog with an empty help topic.
        super(parent, title, true, helpTopic);
        _init(bean);
        MCUtils.centerOverParent(this, parent);
    }
    /**
     * Constructor.
     * 
     * @param parent parent frame
     * @param bean data to save if the user choses ok
     */
    public ClientFilterDialog(JFrame parent, ClientDomainBean bean) {
        super(parent, title, true, helpTopic);
        _init(bean);
        MCUtils.centerOverParent(this, parent);
    }
    /**
     * Constructor.
     * 
     * @param parent parent frame
     * @param bean data to save if the user choses ok
     * @param rootDomain name of the root domain.  Used if there are subdomains
     *      to display but you don't want to display the root domain.
     */
    public ClientFilterDialog(JDialog parent, ClientDomainBean bean, String rootDomain) {
        super(parent, title, true, helpTopic);
        // The root domain must be set before _init, which picks the panel constructor based on it.
        this.rootDomain = rootDomain;
        _init(bean);
        MCUtils.centerOverParent(this, parent);
    }
    private void _init(ClientDomainBean bean){
        setSize(300,300);
        if(null != rootDomain){
            pnlSelect = new ClientDomainPanel(bean, helpTopic, false, rootDomain);
        }else{
            pnlSelect = new ClientDomainPanel(bean, helpTopic, false);
        }
        
        // Only domain selection is shown; the client list is hidden.
        pnlSelect.setClientPanelVisible(false);
        pnlSelect.widgetInit();
        
        // Help and Apply are hidden, so the bean is changed only through OK.
        btnHelp.setVisible(false);
        btnApply.setVisible(false);
        
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(pnlSelect, BorderLayout.NORTH);
        pnl.setBorder(MCResource.getDefaultEmptyBorder());
        getContentPane().add(pnl, BorderLayout.CENTER);
        
        // Cancel closes without copying widget values into the bean.
        btnCancel.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        
        addOkActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doOk();
            }
        });
    }
    private void doOk(){
        // Widget values are written into the bean before the dialog closes, so the caller reads
        // them after the modal show returns.
        pnlSelect.setupBeanValuesFromWidgets();
        close();
    }  
    @Override
    public void updateForPrivileges() {
        // No privilege-dependent controls exist here.
        return;
    }
}
