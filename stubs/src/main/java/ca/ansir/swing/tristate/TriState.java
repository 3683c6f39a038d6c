// Stands in for ca.ansir's TriState: the three states of a TriStateCheckBox.
package ca.ansir.swing.tristate;

public enum TriState {
    UNSELECTED, SELECTED, MIXED
}
