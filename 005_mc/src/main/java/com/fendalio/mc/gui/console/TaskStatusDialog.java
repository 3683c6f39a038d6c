package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.console.events.MonitorDetailDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * TaskStatusDialog - A dialog which displays
 * the status of an operation.
 *
 */
public class TaskStatusDialog extends MCDialog
{
   /**
    * Used as the parent of dialogs opened from listeners
    */
   protected JDialog   myself;

   /**
    * The JProgressBar used to denote the action is in-process.
    */
   protected JProgressBar progressBar;

   /**
    * The text area used to display the results.
    */
   protected JTextArea txtAResults;

   /**
    * Boolean that indicates if the operation was successful
    * This value should be updated by the inheriting class
    */
   protected boolean taskSuccess;
   /**
    * Event describing the task
    */
   protected Event taskEvent;


   /**
    * Constructor #1
    *
    * @param parent
    * @param dlgTitle
    */
   public TaskStatusDialog(Window parent, String dlgTitle)
   {
      // Non-modal, so the caller keeps control and can append results while the dialog is showing.
      super(parent, dlgTitle, false);
      _init();
      MCUtils.centerOverParent(this, parent);
   }
   
   /**
    * Constructor #2
    *
    * @param parent
    * @param dlgTitle
    * @param doNothingOnClose
    */
   public TaskStatusDialog(Window parent, String dlgTitle, boolean doNothingOnClose)
   {
      super(parent, dlgTitle, false, doNothingOnClose);
      _init();
      MCUtils.centerOverParent(this, parent);
   }

   /**
    * Builds the dialog contents and shows it.
    *
    */
   private void _init()
   {
      // The anonymous listeners below use this to parent child dialogs; inside them "this" is the
      // listener.
      myself = this;
      taskSuccess = false;
      

      // Apply is relabelled View Details, and both it and Close start disabled until enabled
      // elsewhere.
      this.btnOk.setVisible(false);
      this.btnHelp.setVisible(false);
      this.btnApply.setText("View Details");
      this.btnApply.setEnabled(false);
      this.btnCancel.setText("Close");
      this.btnCancel.setEnabled(false);
      this.setResizable(true);

      progressBar = new JProgressBar(0, 100);
      // Indeterminate because the task length is unknown; the 0 to 100 range is unused while
      // indeterminate.
      progressBar.setIndeterminate(true);

      txtAResults = new JTextArea("");
      txtAResults.setEditable(false);
      txtAResults.setMargin(new Insets(5, 5, 5, 5));

      MCScrollPane scrollPaneResults =
         new MCScrollPane(txtAResults);

      JPanel panel2 = new JPanel(new GridBagLayout());
      
      // The RELATIVE row puts the bar in row 0, above the results in row 1. A weighty of 0 keeps
      // the bar's height fixed while the text area takes the extra space.
      panel2.add(progressBar, 
         new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
             GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

      panel2.add(scrollPaneResults, 
         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                     GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                     new Insets(0, 5, 0, 5), 0, 0));
      
      panel2.setPreferredSize(new Dimension(400,200));
      
      this.add(panel2, BorderLayout.CENTER);     
      this.pack();
      // The dialog is shown during construction, before the button listeners below are attached
      // and before the constructor returns.
      this.setVisible(true);

      btnCancel.addActionListener(
         new ActionListener()
         { 
            public void actionPerformed(ActionEvent e) {
               close();
            }
         }
      );
      btnApply.addActionListener(
         new ActionListener()
         { 
            public void actionPerformed(ActionEvent e) 
            {
               // View Details does nothing until taskEvent has been set.
               if (null != taskEvent)
               {
                  MonitorDetailDialog dlg = new MonitorDetailDialog(myself, taskEvent);
                  dlg.show();
               }
            }
         }
      );
   } // private void _init()

   /**
    * appendResults(String s)
    * @param s
    */
   public void appendResults(String s)
   {
      // Null or empty strings are skipped, so no blank line is added.
      if (null == s || 0 >= s.length())
         return;

      txtAResults.append(s + "\n");
      // Moving the caret to the end keeps the newest line scrolled into view.
      int pos = txtAResults.getText().length();
      txtAResults.setCaretPosition(pos);
   }   
   
   /**
    * appendResults(String[] sArr)
    * @param sArr
    */
   public void appendResults(String[] sArr)
   {
      if (null == sArr || 0 >= sArr.length)
         return;

      for (String s : sArr)
         appendResults(s);
   }
   
   /**
    * isTaskSuccess()
    * @return boolean - whether or not the task succeeded
    */
   public boolean isTaskSuccess()
   {
      return (taskSuccess);
   }

   /**
    * For a given event, return a nice string array for use inside a message dialog
    * @param c - parent component
    * @param event - the event we want to display
    * @return the String array
    */
   public String [] getEventDetail(Component c, Event event)
   {
      String [] msg = new String[5];

      if (null == event)
         return null;

      // Makes sure the event's fields are filled before they are read into the five lines.
      EventDetailOptionDialog.fillEventFieldsIfNecessary(event);
      msg[0] = "Event Information: ";
      msg[1] = "Event Code: " + event.getEventCode();
      msg[2] = "Category: " + event.getCategory();
      msg[3] = "Severity: " + event.getSeverity();
      msg[4] = "Summary: " + event.getSummary();

      return msg;
   }

   @Override
   public void updateForPrivileges() {
      
   }

   /**
    * Get the progress bar so we can start/stop it as we need.
    * @return - progressBar Object
    */
   public JProgressBar getProgressBar() {
      return progressBar;
   }

} // class TaskStatusDialog
