/*
 * Shows a small dialog holding a text label above an indeterminate progress bar, with no buttons.
 * The layout is taken from a JOptionPane: buildGUI has the option pane create a dialog, adopts
 * that dialog's content pane, then pads, packs and centres it on the parent. Callers hand a
 * SwingWorker to createTask, which only starts it, and may switch the bar between indeterminate
 * and determinate modes or set its string while the work runs.
 */
package com.fendalio.mc.gui.console;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MCProgressDialog
    extends MCDialog
    implements ChangeListener
{
    private JProgressBar progressBar;
    private String labelText;

    ////////////////////////////////////////////////////////
    // functions
    ////////////////////////////////////////////////////////

    public MCProgressDialog( Frame parent, String title, String labelText )
    {
        // The label text must be stored before buildGUI runs, because buildGUI reads it into the
        // option pane's message.
        super( parent, title, true );
        this.labelText = labelText;
        initUIComponents();
        buildGUI();
    }


    public MCProgressDialog( Dialog parent, String title, String labelText )
    {
        super( parent, title, true );
        this.labelText = labelText;
        initUIComponents();
        buildGUI();
    }


    private void initUIComponents()
    {
        // The bar must exist before buildGUI places it in the option pane's message array.
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
    }

    private void buildGUI()
    {
       // The message array stacks the label above the bar, and the empty options array leaves the
       // pane without buttons.
       JOptionPane pane = new JOptionPane( new Object[] { labelText, progressBar },
                                           JOptionPane.INFORMATION_MESSAGE,
                                           JOptionPane.DEFAULT_OPTION,
                                           null,
                                           new Object[] {  },
                                           null );
        
        // The dialog made by createDialog serves only as a source for its content pane and is
        // never shown itself.
        setContentPane( pane.createDialog(parent, getTitle() ).getContentPane() );
        
        JPanel panel = (JPanel) getContentPane();
        panel.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10) );

        pack();
        setResizable( false );
        setLocationRelativeTo(parent);
     }

    /**
     * Starts the given task on a background worker thread.
     */
    public void createTask( SwingWorker task )
    {
        // Only starts the worker; showing the dialog and closing it when the task ends are left to
        // the caller and the task.
        task.execute();
    }

    public void setProgressString( String progressString )
    {
        progressBar.setString( progressString );
    }

    public void setProgressBarIndeterminate( boolean isIndeterminate )
    {
        progressBar.setIndeterminate( isIndeterminate );
    }


    @Override
    public void updateForPrivileges()
    {
    }

    @Override
    public void stateChanged( ChangeEvent e )
    {
    }
}
