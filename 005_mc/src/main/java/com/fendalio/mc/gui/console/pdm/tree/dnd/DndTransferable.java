/*
 * Wraps a dragged object together with the flavors it offers. Any requested flavor returns that
 * same object, and support is tested by equals against the offered flavors.
 */
package com.fendalio.mc.gui.console.pdm.tree.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;

public class DndTransferable implements Transferable {
    Object data;

    DataFlavor[] dragFlavors = new DataFlavor[0];

    public DndTransferable(Object data, DataFlavor... dnDFlavors) {
        this.data = data;
        this.dragFlavors = dnDFlavors;
    }

    public Object getTransferData(DataFlavor flavor) {
        return data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return dragFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return Arrays.asList(dragFlavors).contains(flavor);
    }

}
