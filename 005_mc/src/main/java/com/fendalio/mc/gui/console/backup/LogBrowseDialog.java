/*
 * Modal dialog that lists a client's log files on the left and shows the contents of the one
 * double-clicked on the right. The constructor builds the split layout and calls loadFiles once.
 * loadFiles asks the client registry for the log directory as XML and adds each file element's
 * name (or path) to the list model. A double-click passes the selected entry to showLog, which
 * opens that log through the same registry, appends each line it returns until null, then closes
 * it. Both remote steps hand any exception to the console's exception handler instead of throwing.
 */
package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.cr.BrowserDescriptor;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.LogFileDescriptor;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lists the log files of a client; double-clicking one shows its contents.
 */
public class LogBrowseDialog extends MCDialog {

    private ClientDescriptor cd;
    private DefaultListModel files = new DefaultListModel();
    private JList lstFiles = new JList(files);
    private JTextArea txtLog = new JTextArea();

    public LogBrowseDialog(JFrame parent, AvmgrTreeNode client) {
        super(parent, "Client Logs - " + client.getDisplayName(), true);
        // The client descriptor is taken once here and reused for every registry call this dialog
        // makes later.
        cd = client.getDescriptorNoRefresh();
        lstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstFiles.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double-click with an entry selected opens a log; a single click just
                // changes the selection, which is limited to one entry.
                if (e.getClickCount() == 2 && lstFiles.getSelectedValue() != null) {
                    showLog((String) lstFiles.getSelectedValue());
                }
            }
        });
        txtLog.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new MCScrollPane(lstFiles),
                new MCScrollPane(txtLog));
        split.setDividerLocation(200);
        split.setPreferredSize(new Dimension(700, 400));
        getContentPane().add(split, BorderLayout.CENTER);
        // Only the Close button is shown, since the dialog only displays data and has nothing to
        // accept or apply.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
        btnApply.setVisible(false);
        btnClose.setVisible(true);
        loadFiles();
        pack();
        MCUtils.centerOverParent(this, parent);
    }

    /**
     * Fills the list with the file entries of the client's log directory.
     */
    private void loadFiles() {
        try {
            BrowserDescriptor bd = Proxy.getClientInstance().getLogDir(cd, "", null, null, "name");
            // A null reply, or a reply without XML, leaves the list empty without reporting an
            // error.
            if (bd != null && bd.getXML() != null) {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(bd.getXML()))).getDocumentElement();
                NodeList nl = root.getElementsByTagName("file");
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    // Each file element gives one entry: its name attribute when present, else its
                    // path attribute (an empty string if it has neither). That string is what
                    // showLog later passes to the registry as the path.
                    files.addElement(e.hasAttribute("name") ? e.getAttribute("name") : e.getAttribute("path"));
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    private void showLog(String path) {
        // Clears the previous log first, so a failed read leaves the area empty or holding only
        // the lines read before the failure.
        txtLog.setText("");
        try {
            ClientRegistryServiceRemoteAPI cr = Proxy.getClientInstance();
            LogFileDescriptor lfd = cr.getSessionLog(cd, path, true, null, null, null);
            byte[] bytes;
            // Reads the log one line at a time until the registry returns null. Each line's bytes
            // are decoded as UTF-8 and appended as they are, so line breaks come only from the
            // bytes themselves.
            while (null != (bytes = cr.nextLogFileLine(cd, lfd))) {
                txtLog.append(new String(bytes, "UTF-8"));
            }
            cr.closeLogFile(lfd);
            // Moves the caret back to the start, so the area shows the top of the log rather than
            // its end after the appends.
            txtLog.setCaretPosition(0);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /**
     * Empty: the dialog changes nothing when the user's privileges change.
     */
    public void updateForPrivileges() {
    }
}
