/*
 * Selection model fixed to discontiguous mode, so any mix of tree paths can be selected at once;
 * it keeps its tree model and, when given one, the JTree.
 */
package com.fendalio.mc.gui.console.avmgr;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class CheckboxTreeSelectionModel extends DefaultTreeSelectionModel {

    private TreeModel model;
    private JTree tree;

    public CheckboxTreeSelectionModel(TreeModel model) {
	super();
    this.model = model;
	setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    public CheckboxTreeSelectionModel(JTree tree) {
		super();
		this.tree = tree;
		// The tree must not be null; its model is read once, here, at construction.
		this.model = tree.getModel();
		setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }
}
