package com.fendalio.mc.gui.console;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * This model is for filling a combo box or pop up menu with ProxyClientDescriptors.
 *
 */
public class ProxyListComboBoxModel<ProxyClientDescriptor> extends AbstractListModel implements ComboBoxModel {

    /**
     * The caller's list is kept, not copied. Changes to it fire no list events.
     */
    private List<ProxyClientDescriptor> proxyList;
    private Object selection;

    public ProxyListComboBoxModel(List<ProxyClientDescriptor> proxyList) {
        this.proxyList = proxyList;
    }

    /**
     * Returns the ProxyClientDescriptor at the specified index
     *
     * @param index the position of the item in the combo box
     * @return The ProxyClientDescriptor at the specified position in the list
     */
    @Override
    public Object getElementAt(int index) {
        return proxyList.get(index);
    }

    /**
     * Returns the length of the list.
     * @return size of proxyList
     */
    @Override
    public int getSize() {
        // A null list counts as empty. getElementAt would still throw on a null list.
        return proxyList != null ? proxyList.size() : 0;
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Any object is accepted, including ones not in the list. A contents change is fired, as
        // the combo box takes its selection changes from it.
        selection = anItem;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return selection;
    }

}
