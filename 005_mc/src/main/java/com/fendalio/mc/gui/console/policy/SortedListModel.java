/*
 * Presents another list model's elements in sorted order without copying them: an index list maps
 * each sorted position to an index in the underlying model. Any change reported by the underlying
 * model, or a new sort order, rebuilds the whole mapping and reports the whole range as changed.
 * Callers convert selected view indices with toUnsortedModelIndices before editing the underlying
 * model.
 */
package com.fendalio.mc.gui.console.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A sorted view of another list model. Elements must be Comparable; edits are made on the
 * unsorted model and the view follows them.
 */
public class SortedListModel extends AbstractListModel {

    public enum SortOrder { ASCENDING, DESCENDING }

    private ListModel unsortedModel;
    private SortOrder sortOrder = SortOrder.ASCENDING;
    /** sorted position -> index in the unsorted model */
    private List<Integer> sorted = new ArrayList<Integer>();

    public SortedListModel(ListModel model) {
        unsortedModel = model;
        // This listener keeps the mapping in step; without it the view would hold stale indices
        // into the changed model.
        unsortedModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { resort(); }
            public void intervalRemoved(ListDataEvent e) { resort(); }
            public void contentsChanged(ListDataEvent e) { resort(); }
        });
        resort();
    }

    public void setSortOrder(SortOrder order) {
        sortOrder = order;
        resort();
    }

    public int getSize() {
        return sorted.size();
    }

    public Object getElementAt(int index) {
        // The sorted position is translated to the underlying index, so an index outside the view
        // throws IndexOutOfBoundsException.
        return unsortedModel.getElementAt(sorted.get(index));
    }

    /**
     * Maps indices of this sorted view to the matching indices of the unsorted model.
     */
    public int[] toUnsortedModelIndices(int[] sortedSelectedIndices) {
        int[] unsorted = new int[sortedSelectedIndices.length];
        for (int i = 0; i < sortedSelectedIndices.length; i++) {
            unsorted[i] = sorted.get(sortedSelectedIndices[i]);
        }
        return unsorted;
    }

    private void resort() {
        int oldSize = sorted.size();
        sorted = new ArrayList<Integer>();
        for (int i = 0; i < unsortedModel.getSize(); i++) {
            sorted.add(i);
        }
        Collections.sort(sorted, new Comparator<Integer>() {
            @SuppressWarnings("unchecked")
            public int compare(Integer a, Integer b) {
                // Each element is cast to Comparable, so an element that is not Comparable throws
                // ClassCastException while sorting.
                int c = ((Comparable) unsortedModel.getElementAt(a)).compareTo(unsortedModel.getElementAt(b));
                // Descending order negates the ascending result instead of using a second
                // comparator.
                return sortOrder == SortOrder.DESCENDING ? -c : c;
            }
        });
        // One event covers both the old and the new size, e.g. going from 5 elements to 3 fires
        // 0..4, so listeners repaint rows that disappeared.
        fireContentsChanged(this, 0, Math.max(oldSize, sorted.size()) - 1);
    }
}
