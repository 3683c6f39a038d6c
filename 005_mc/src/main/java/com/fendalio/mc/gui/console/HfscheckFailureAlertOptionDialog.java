/*
 * Shows an alert for one event: its code, category, severity and summary, plus a support contact
 * message, in bold red HTML beside the standard error icon. Every inherited dialog button except
 * OK is removed. A centred row holds OK, then View Details, which opens a MonitorDetailDialog for
 * the event, then Clear Until Next Failure. That last button brings up the console manager on its
 * unacknowledged events tab, opens its reset code dialog and closes this alert.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.console.events.MonitorDetailDialog;
import com.fendalio.mc.util.CommonStrings;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class HfscheckFailureAlertOptionDialog
  extends MCDialog
{
  private Event ev;
  
  public HfscheckFailureAlertOptionDialog(JFrame parent, Event ev)
  {
    super(parent, "Fendalio Alert", true);
    setResizable(true);
    setSize(400, 150);

    this.ev = ev;
    removeButton(btnApply);
    removeButton(btnHelp);
    removeButton(btnClose);
    removeButton(btnCancel);
    
    JButton btnView = new JButton("View Details");
    JButton btnHide = new JButton("Clear Until Next Failure");
    
    pnlBottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
    EmptyBorder border = new EmptyBorder(0, 10, 0, 10);
    pnlBottom.setBorder(border);
    pnlBottom.add(btnOk);
    // OK becomes the default button, so Enter closes the alert.
    getRootPane().setDefaultButton(btnOk);
    pnlBottom.add(btnView);
    pnlBottom.add(btnHide);

    // The listener fields below are initialised before this constructor body runs, so they are
    // already set here.
    addOkActionListener(okAction);
    btnView.addActionListener(viewAction);
    btnHide.addActionListener(hideAction);

    StringBuffer message = new StringBuffer();
    message.append("<html>");
    message.append("<div style='color:red;font-weight:bold' font color=red>");
    message.append("Event Code: " + ev.getEventCode());
    message.append("<br>");
    message.append("Category: " + ev.getCategory());
    message.append("<br>");
    message.append("Severity: " + ev.getSeverity());
    message.append("<br>");
    message.append("Summary: " + ev.getSummary() + "<br><br>" + CommonStrings.getContactSupportMsg(MCResource.getCompanyName(), MCResource.getSupportInfo()));
    message.append("</div>");
    message.append("</html>");

    Icon icon = (Icon)UIManager.get("OptionPane.errorIcon");
    JLabel lblIcon = new JLabel(icon);

    JLabel lbl = new JLabel(message.toString());
    lbl.setVerticalAlignment(SwingConstants.TOP);
    JLabel pad = new JLabel();
    JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tmp.add(lblIcon);
    tmp.add(lbl);

    getContentPane().add(tmp, BorderLayout.NORTH);
    getContentPane().add(pnlBottom, BorderLayout.CENTER);
    
    // pack resizes the dialog to the preferred size of its content, replacing the 400 by 150 set
    // above, before the dialog is centred over the parent.
    pack();
    MCUtils.centerOverParent(this, parent);
  }

  private ActionListener okAction = new ActionListener() 
  {
    public void actionPerformed(ActionEvent e) 
    {
      close();
    }
  };

  private ActionListener viewAction = new ActionListener() 
  {
    public void actionPerformed(ActionEvent e) 
    {
      doView();
    }
  };
 
  private void doView()
  {
    MonitorDetailDialog mdd = new MonitorDetailDialog(this, ev);
    mdd.show();
  }
  
  private ActionListener hideAction = new ActionListener() 
  {
    public void actionPerformed(ActionEvent e) 
    {
      try
      {
        ConsoleMgrWindow adminWin = ConsoleMgrWindow.getInstance(HomeFrame.getInstance());
        adminWin.setToUnacknowledgedEventsTab();
        adminWin.doShow();
        adminWin.openResetCodeDialog();
        // close comes last, so if any step above throws, the error is logged and the alert stays
        // open.
        close();
      }
      catch(Exception ex)
      {
        MCException.logException(ex);
      }
    }
  };

  public void updateForPrivileges() {}
}
