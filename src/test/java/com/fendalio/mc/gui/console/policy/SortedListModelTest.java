/*
 * Checks that SortedListModel follows elements added to and removed from the list it wraps after
 * construction, shows them in the chosen order, and maps view indices back to that list.
 */
package com.fendalio.mc.gui.console.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class SortedListModelTest {

    @Test
    public void showsTheListSortedAndMapsViewIndicesBack() {
        DefaultListModel<Long> unsorted = new DefaultListModel<Long>();
        unsorted.addElement(20L);
        unsorted.addElement(5L);
        SortedListModel sorted = new SortedListModel(unsorted);
        sorted.setSortOrder(SortedListModel.SortOrder.DESCENDING);
        unsorted.addElement(30L);

        assertEquals(3, sorted.getSize());
        assertEquals(30L, sorted.getElementAt(0));
        assertEquals(5L, sorted.getElementAt(2));
        // View 0 holds 30, which sits at unsorted index 2, and view 2 holds 5, at unsorted index
        // 1.
        assertArrayEquals(new int[] {2, 1}, sorted.toUnsortedModelIndices(new int[] {0, 2}));

        unsorted.removeElement(30L);
        assertEquals(20L, sorted.getElementAt(0));
    }
}
