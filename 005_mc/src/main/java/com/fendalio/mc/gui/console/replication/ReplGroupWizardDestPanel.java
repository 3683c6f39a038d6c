/*
 * Lets the replication-group wizard pick a destination server from a combo box, and shows the
 * chosen server's details in a two-column property table. load() stores the group and starts a
 * SwingWorker. The worker decides which destination to preselect and fetches the domain's
 * destination list, and its done() step refills the combo on the event thread. Each selection
 * event sets currentSd and reloads the table, and update() copies currentSd into the group. A
 * trailing sentinel entry and the New and Modify buttons open ReplDestFrame with a RefreshAction,
 * which reloads the list and reselects the saved destination.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCTableHeader;
import com.fendalio.mc.gui.console.MultiLineTableCellRenderer;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplGroupDescriptor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ReplGroupWizardDestPanel extends JPanel implements ItemListener, ReplGroupWizardStep
{
   final static Logger LOG = Logger.getLogger(ReplGroupWizardDestPanel.class.getName());

   /**
    * Destination the user has chosen. Only selection events and RefreshAction set it, and it stays
    * null until one of them runs, so update() may store null.
    */
   private ReplDestServerDescriptor currentSd;

   /**
    * Sentinel appended as the last combo entry. itemStateChanged recognises it by reference
    * identity, so this single instance must be the one placed in the combo.
    */
   private ReplDestServerDescriptor newSd = new ReplDestServerDescriptor("0", "New Destination...");

   private DestPropTable table = new DestPropTable();

   /**
    * Wizard model handed to load(); BackgroundLoader reads it on its worker thread.
    */
   private ReplGroup group;

   // Variables declaration - do not modify                     
   private JComboBox combo;

   private JLabel destLbl;

   private JScrollPane destSP;

   private JButton modifyDestButton;

   private JButton newDestButton;

   // End of variables declaration                   

   public ReplGroupWizardDestPanel()
   {
      // The scroll pane and combo exist only after initComponents. The listener is attached after
      // the placeholder model is set, so that setup triggers no selection handling.
      initComponents();

      destSP.setViewportView(table);
      combo.addItemListener(this);
   }

   @Override
   public void load(ReplGroup group)
   {
      this.group = group;

      // Each call starts a fresh worker. The combo is filled later, in done(), so the selection is
      // not ready when load() returns.
      new BackgroundLoader().execute();
   }

   @Override
   public void update(ReplGroup group)
   {
      // Stores whatever is current at this moment, which may be null or an earlier choice if the
      // loader has not finished.
      group.setDestination(getSelected());
   }

   private ReplDestServerDescriptor getSelected()
   {
      return currentSd;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // Only SELECTED events matter; the DESELECTED event fired for the old item on each change is
      // ignored.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         ComboItem ci = (ComboItem) combo.getSelectedItem();
         if (ci != null)
         {
            // Picking the sentinel does not make it current. The combo goes back to the item
            // holding currentSd, or to index 0 when none is found, which fires its own SELECTED
            // event. The editor opens only after this event finishes, through invokeLater.
            if (ci.sd == newSd)
            {
               setItem(findItem(currentSd));

               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     new ReplDestFrame(SwingUtilities.getWindowAncestor(ReplGroupWizardDestPanel.this), new ReplDestServerDescriptor(), true,
                           new RefreshAction()).setVisible(true);
                  }
               });
            }
            else
            {
               // Besides user choices, this branch also runs for selections made in code by done()
               // and setItem(), which is how a reload updates currentSd and the table.
               currentSd = ci.sd;
               table.replaceData(ci.sd.getID());
            }
         }
      }
   }

   /**
    * Matches by reference, not by ID, so only descriptors held by the current items are found;
    * returns null when nothing matches.
    */
   private ComboItem findItem(ReplDestServerDescriptor item)
   {
      for (int i = 0; i < combo.getItemCount(); i++)
      {
         ComboItem ci = (ComboItem) combo.getItemAt(i);
         if (ci.sd == item)
            return ci;
      }
      return null;
   }

   private void setItem(ComboItem ci)
   {
      // Falls back to the first entry when there is nothing to select, for example when currentSd
      // was not found.
      if (ci == null || ci.sd == null)
         combo.setSelectedIndex(0);
      else
         combo.setSelectedItem(ci);
   }

   /**
    * Wraps a descriptor so the combo shows its name through toString().
    */
   private class ComboItem
   {
      ReplDestServerDescriptor sd;

      public ComboItem(ReplDestServerDescriptor sd)
      {
         this.sd = sd;
      }

      @Override
      public String toString()
      {
         return sd.getName();
      }
   }

   private class BackgroundLoader extends SwingWorker
   {
      /**
       * Filled on the worker thread and read in done(). It stays empty if the fetch fails, which
       * leaves only the sentinel in the combo.
       */
      List<ReplDestServerDescriptor> members = new Vector<ReplDestServerDescriptor>();

      /**
       * Destination to preselect. RefreshAction sets it before execute(); otherwise doInBackground
       * derives it.
       */
      ReplDestServerDescriptor tempCurrentSd;

      @Override
      protected Object doInBackground() throws Exception
      {
         long baseTime = System.currentTimeMillis();
         try
         {
            // A destination just saved in the editor comes first; otherwise one already chosen in
            // this wizard takes precedence over the one saved on the group. When none exists,
            // tempCurrentSd stays null.
            if (tempCurrentSd != null)
            {
               // Keep the destination set before execute()
            }
            else if (group.getDestination() != null)
               tempCurrentSd = group.getDestination();
            else
            {
               // Last resort: look up the server recorded on the saved group descriptor by its ID.
               ReplGroupDescriptor rgd = group.getGroup();
               if (rgd.getReplDestServerID() != null)
                  tempCurrentSd = Proxy.getReplInstance().getReplDestServer(rgd.getReplDestServerID());
            }

            // Get the list of replication servers
            members = Proxy.getReplInstance().getReplDestServerList(MCGlobals.getDomainName());
         }
         catch (Exception e)
         {
            // The error is reported rather than rethrown, so the worker completes and done() still
            // fills the combo with whatever was loaded.
            MCExceptionHandler.handleException(ReplGroupWizardDestPanel.this, e);
         }
         finally
         {
            LOG.finest("Finished loading destinations (" + (System.currentTimeMillis() - baseTime) + " ms)");
         }

         return null;
      }

      @Override
      protected void done()
      {
         // Fill out the combo
         combo.removeAllItems();
         // Adding and selecting items here fires itemStateChanged, which updates currentSd and the
         // table.
         for (ReplDestServerDescriptor sdd : members)
         {
            ComboItem ci = new ComboItem(sdd);
            combo.addItem(ci);

            // Matched by ID because the list holds freshly fetched descriptor objects. For
            // example, if tempCurrentSd has ID "7", the item whose descriptor has ID "7" is
            // selected.
            if (tempCurrentSd != null && sdd.getID().equals(tempCurrentSd.getID()))
            {
               setItem(ci);
            }
         }

         // Nothing matched, so the first real destination is picked. This happens before the
         // sentinel is appended, so the sentinel is never the default here.
         if (combo.getSelectedIndex() < 0 && combo.getItemCount() > 0)
         {
            combo.setSelectedIndex(0);
         }

         // Add the new destination item
         combo.addItem(new ComboItem(newSd));
      }
   }

   private class RefreshAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         // The frame must fire this action with itself as the event source, or the cast fails.
         ReplDestFrame frame = (ReplDestFrame) e.getSource();

         // The saved or new destination becomes current before reloading. This works only if the
         // reloaded list has an entry with the same ID, because done() matches by ID.
         currentSd = frame.getDestination();
         BackgroundLoader loader = new BackgroundLoader();
         loader.tempCurrentSd = currentSd;
         loader.execute();
      }
   }

   /**
    * Property/value table listing the chosen destination. Both columns use MyCellRenderer so that
    * long values wrap.
    */
   class DestPropTable extends MCPropertyValueTable
   {
      public DestPropTable()
      {
         super();

         // set the default header renderer
         this.getTableHeader().setDefaultRenderer(new MCTableHeader(this));

         MCPropertyValueTableModel model = new MCPropertyValueTableModel();
         this.setModel(model);

         MyCellRenderer renderer = new MyCellRenderer(this, String.class);
         this.getColumnModel().getColumn(0).setCellRenderer(renderer);
         this.getColumnModel().getColumn(1).setCellRenderer(renderer);
      }

      /**
       * Runs on the calling thread, normally the event thread via itemStateChanged, and replaces
       * every row.
       */
      public void replaceData(String id)
      {
         Vector<Object> v = getData(id);
         super.replaceData(v);
      }

      /**
       * Fetches a fresh descriptor by ID rather than using the combo's copy. On failure the error
       * is shown and the empty vector clears the table.
       */
      private Vector<Object> getData(String id)
      {
         Vector<Object> v = new Vector<Object>();
         ReplDestServerDescriptor sd = null;
         try
         {
            sd = Proxy.getReplInstance().getReplDestServer(id);
         }
         catch (Exception e)
         {
            MCExceptionHandler.handleException(this, e);
         }

         if (null != sd)
         {
            v.add(new Object[] { "Name", sd.getName() });
            v.add(new Object[] { "Host/IP", sd.getHost() });
            v.add(new Object[] { "Configuration", ReplDestPanel.getConfigFlags(sd) });
            v.add(new Object[] { "Domain", sd.getDomain() });
         }

         return v;
      }
   }

   private class MyCellRenderer extends MultiLineTableCellRenderer
   {
      public MyCellRenderer(JTable table, Class classType)
      {
         super(table, classType);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

         // Only the value column drives row height. The index is compared in model terms, so
         // reordering the columns does not change which one is checked.
         int col = table.convertColumnIndexToModel(column);
         if (col == 1)
         {
            int r = table.convertRowIndexToModel(row);

            // The "comp" should be multi-line label since the "value" can be
            // really long text
            int height = comp.getPreferredSize().height;
            // setRowHeight makes the table lay out and repaint, which renders the cell again.
            // Setting it only when the height differs stops that cycle from repeating.
            if (table.getRowHeight(r) != height)
               table.setRowHeight(r, height);
         }

         return comp;
      }
   }

   // This method is called from within the constructor to
   // initialize the form.
   private void initComponents()
   {
      // Builds a three-row grid: the prompt label, the combo with the Modify button beside it, and
      // the property table's scroll pane filling the rest.
      newDestButton = new JButton();
      destLbl = new JLabel();
      combo = new JComboBox();
      modifyDestButton = new JButton();
      destSP = new JScrollPane();

      newDestButton.setText("New Destination...");
      newDestButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            newDestButtonActionPerformed(evt);
         }
      });

      setLayout(new GridBagLayout());

      destLbl.setText("Where would you like to replicate the backups to?");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(10, 10, 0, 10);
      add(destLbl, gridBagConstraints);

      // Placeholder entries; the loader removes them before adding destinations.
      combo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(2, 10, 0, 0);
      add(combo, gridBagConstraints);

      modifyDestButton.setText("Modify...");
      modifyDestButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            modifyDestButtonActionPerformed(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(2, 0, 0, 10);
      add(modifyDestButton, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(10, 10, 10, 10);
      add(destSP, gridBagConstraints);
   }

   private void modifyDestButtonActionPerformed(ActionEvent evt)
   {
      // Edits the current destination. The RefreshAction lets the frame trigger a reload that
      // reselects the edited destination.
      new ReplDestFrame(SwingUtilities.getWindowAncestor(this), getSelected(), false, new RefreshAction()).setVisible(true);
   }

   private void newDestButtonActionPerformed(ActionEvent evt)
   {
      // Same editor with an empty descriptor, as the sentinel entry opens.
      new ReplDestFrame(SwingUtilities.getWindowAncestor(this), new ReplDestServerDescriptor(), true, new RefreshAction()).setVisible(true);
   }

}
