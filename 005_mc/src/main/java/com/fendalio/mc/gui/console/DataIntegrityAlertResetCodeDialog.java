/*
 * Modal-capable dialog that asks for a support-issued reset code and uses it to clear data
 * integrity alerts on the cluster. The constructor creates the text field and the OK/Cancel
 * handlers first, then lays out the UI. On OK it first checks whether anything needs clearing,
 * then sends the code with the login principal and shows the returned event. Whether the dialog
 * closes depends on that result.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cm.HfscheckFailureInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DataIntegrityAlertResetCodeDialog extends MCDialog {

	/**
	 * Created in initialize, so initialize must run before buildUI. Otherwise buildUI would add a
	 * null field to the panel.
	 */
	private MCTextField tfResetCode;
	private final static String helpTopicName = "Clear_Data_Integrity_Alert_dialog_box";

	public DataIntegrityAlertResetCodeDialog(final JFrame parent, final String title, final boolean modal) {
		super(parent, title, modal, helpTopicName);
		initialize();
		buildUI();
	}

    private void initialize() {
    	// Leaves only OK and Cancel. Nothing is applied without closing.
    	removeApplyButton();
    	
    	tfResetCode = new MCTextField();

    	addOkAction(new ActionListener() {
 			public void actionPerformed(final ActionEvent e) {
 				doOk();
 			}
 		});
 		
    	addCancelAction(new ActionListener() {
 			public void actionPerformed(final ActionEvent e) {
 				doCancel();
 			}
 		});    	
    }

    private void buildUI() {
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(MCResource.getPanelBorder());
		
		//instructions above the field for entering the reset code
		StringBuffer buf = new StringBuffer();
		buf.append("<html>");
		buf.append("To clear the data integrity alert contact ");
		buf.append("<br>");
		buf.append("Customer Support for the reset code. ");
		buf.append("</html>");

		JLabel lbl = new JLabel(buf.toString());
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		center.add(lbl, BorderLayout.NORTH);

		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnl.add(new JLabel("Enter reset code: "));
		
		pnl.add(tfResetCode);
		pnl.setBorder(MCResource.emptyBorderTenSquare);
		
		center.add(pnl, BorderLayout.CENTER);
		
		add(center);		
		
		pack();
    }

	public void updateForPrivileges() {}
 	
 	private void doCancel() {
 		super.close();
 	}
 	
 	private void doOk(){
 	
 		String code = getResetCode();
 		
 		try {
 			Vector<HfscheckFailureInfo> vFailures = Proxy.getClusterInstance().getHfscheckFailureAlerts();
 			// 22426: unacknowledged data integrity event code
 		    boolean dataIntegrityEvent = Proxy.getEventInstance().unackEventCodeExists(EventCodeConstants.DATA_INTEGRITY_ALERT);
            // A reset is attempted when there is at least one hfscheck failure alert or an
            // unacknowledged alert event. For example, with zero failures and no such event, only
            // the information message is shown.
            if (vFailures.size() > 0 || dataIntegrityEvent)
            {
					AppStatus status = Proxy.getClusterInstance().resetHfscheckFailureAlerts(code, Globals.getLoginPrincipal());
					// The event detail is shown for both success and failure, before the outcome
					// is checked.
					EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,status.getEvent());
					dlg.show();
					// On failure the early return skips close(), so the user can retype the code
					// and press OK again.
					if(!status.isSuccessful()){
						return; //keep this dialog open
					}
            } else {
            	String msg = "There are no outstanding data integrity alerts to clear.";
       			MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
 		} catch (Exception e) {
 			MCException.logException(e);
 		}
 		super.close(); //close this dialog
 	}

	public String getResetCode() {
		
		return MCInputValidator.getNonNullString(tfResetCode.getText());
	}
}
