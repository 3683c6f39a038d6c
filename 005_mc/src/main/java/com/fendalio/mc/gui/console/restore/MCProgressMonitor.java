/*
 * Replaces ProgressMonitor's pop-up logic with its own, so the dialog can carry a chosen title and
 * a pane sized to the message. Callers construct it and then feed setProgress. Once
 * getMillisToDecideToPopup has passed and the projected total time reaches getMillisToPopup, it
 * builds a ProgressOptionPane holding the message, note label and bar, and shows it. isCanceled
 * polls the pane's value, which becomes the Cancel text when the button is pressed or the window
 * is closed. close, or a progress value at or above the maximum, disposes the dialog.
 */
package com.fendalio.mc.gui.console.restore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.UIManager;

public class MCProgressMonitor extends ProgressMonitor {
    private JDialog      dialog;
    private JOptionPane  pane;
    private Component    parentComponent;
    private JLabel       noteLabel;
    private JProgressBar myBar;
    /**
     * Single option for the pane; isCanceled compares the pane's value with its only element.
     */
    private Object[]     cancelOption = null;
    private Object       message;
    private long         T0;
    /**
     * Used as the dialog title; setTitle replaces it.
     */
    private String       progressTitle = "Browse Progress";

    public MCProgressMonitor (Component parentComponent,
                              Object    message,
                              String    note,
                              int       min,
                              int       max) {
        super(parentComponent, message, note, min, max);
        // Start time for both the pop-up delay and the completion-time estimate.
        T0 = System.currentTimeMillis();
        
        // set up cancel button
        cancelOption = new Object[1];
        // The look-and-feel's Cancel text serves as both the button label and the value that
        // signals cancellation.
        cancelOption[0] = UIManager.getString ("OptionPane.cancelButtonText");
        
        this.parentComponent = parentComponent;
        this.message         = message;
        // noteLabel does not exist yet, so this only stores the note in the superclass.
        setNote(note);
    }

    /**
     * Takes effect only if called before the dialog pops up, because the title is read when the
     * dialog is created.
     */
    public void setTitle (String title) {
        progressTitle = title;
        return;
    }
    
    public void setProgress(int nv) {
        // Reaching the maximum closes any dialog; nothing else is done for that value.
        if (nv >= getMaximum()) {
            close();
        } else if (myBar != null) {
            myBar.setValue(nv);
        } else {
            // create modal progress bar?
            long T  = System.currentTimeMillis();
            long dT = (int)(T - T0);
            if (dT >= getMillisToDecideToPopup()) {
                int predictedCompletionTime = 0;
                // Without progress past the minimum the rate is unknown, so the estimate is set to
                // the pop-up threshold itself, and the dialog appears as soon as the decide delay
                // has passed.
                if (nv > getMinimum()) {
                    // Projects total time from the rate so far. With Swing's defaults of 500 ms to
                    // decide and 2000 ms to pop up, a range of 0 to 100 and progress 20 after 600
                    // ms give 600*100/20 = 3000 ms, so the dialog appears. Progress 50 at the same
                    // time gives 1200 ms, so no dialog is shown.
                    predictedCompletionTime = (int)(dT * (getMaximum() - getMinimum()) /
                                                    (nv - getMinimum()));
                } else {
                    // predict based on minimum estimate
                    predictedCompletionTime = getMillisToPopup();
                }
                if (predictedCompletionTime >= getMillisToPopup()) {
                    myBar = new JProgressBar();
                    myBar.setMinimum(getMinimum());
                    myBar.setMaximum(getMaximum());
                    myBar.setValue(nv);
                    // Without a note, noteLabel stays null and later setNote calls change only the
                    // stored note.
                    if (getNote() != null) {
                        noteLabel = new JLabel(getNote());
                    }
                    pane = new ProgressOptionPane(new Object[] {message, noteLabel, myBar });
                    
                    dialog = pane.createDialog (parentComponent, progressTitle);
                    
                    dialog.setResizable (true);
                    // would rather not do this super invisibly, but can't delay
                    // popping up the dialog without threads (!)
                    
                    dialog.show();
                }
            }
        }
    }

    /**
     * Keeps the visible label in step with the note once the dialog exists.
     */
    public void setNote(String s) {
        super.setNote(s);
        if (noteLabel != null) {
            noteLabel.setText(s);
        }
    }

    /**
     * True only while a pane exists and its value equals the Cancel text, which happens when
     * Cancel is pressed or the window is closed. After close the pane is gone and this returns
     * false.
     */
    public boolean isCanceled() {
        if(pane == null) {
            return false;
        } else {
            Object v = pane.getValue();        
            return ((v != null) &&
                    (cancelOption.length == 1) &&
                    (v.equals(cancelOption[0])));
        }
    }

    /**
     * Drops the dialog, pane and bar, so isCanceled reports false afterwards; noteLabel is kept.
     * Nothing happens if the dialog never appeared.
     */
    public void close() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog     = null;
            pane       = null;
            myBar      = null;
        }
    }
    
    /**
     * Option pane whose only button is cancelOption and whose height grows with the length of the
     * monitor's message.
     */
    private class ProgressOptionPane extends JOptionPane {
        ProgressOptionPane(Object messageList){
            super(messageList,
                  JOptionPane.INFORMATION_MESSAGE,
                  JOptionPane.DEFAULT_OPTION,
                  null,
                  cancelOption,
                  null);
            // Adds one 20-pixel row per 60 characters of message; for example, a 130-character
            // message gives i = 2 and a size of 445 by 145. The monitor's message is cast to
            // String here, so it must be one.
            int i = ((String)message).length () / getMaxCharactersPerLineCount ();
            setPreferredSize (new Dimension (445, 105 + (i*20)));
        }

        public JDialog createDialog (Component parentComponent, String title) {
            final JDialog dialog = super.createDialog (parentComponent, title);
            dialog.addWindowListener (new WindowAdapter() {
                boolean gotFocus = false;
                // Closing the window counts as cancelling.
                public void windowClosing (WindowEvent we) {
                    setValue (cancelOption[0]);
                }
                public void windowActivated (WindowEvent we) {
                    // The initial value is selected once, on the first activation only.
                    if (!gotFocus) {
                        selectInitialValue ();
                        gotFocus = true;
                    }
                }
            });
            
            addPropertyChangeListener (new PropertyChangeListener() {
                public void propertyChange (PropertyChangeEvent event){
                    // Any value change on this pane while it is visible hides and disposes the
                    // dialog, so pressing Cancel both closes it and leaves the value for
                    // isCanceled to see.
                    if (dialog.isVisible() &&
                            event.getSource() == ProgressOptionPane.this &&
                            (event.getPropertyName().equals (VALUE_PROPERTY) ||
                             event.getPropertyName().equals (INPUT_VALUE_PROPERTY))){
                        dialog.setVisible (false);
                        dialog.dispose();
                    }
                }
            });
            return dialog;
        }
        
        public int getMaxCharactersPerLineCount(){ return 60; }
   }
}
