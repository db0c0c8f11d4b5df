// Stand-in for the maker's IFC GUI library: what the tree views share.
package com.welvorix.gui.ifc.views;

import com.welvorix.gui.core.controller.*;
import com.welvorix.gui.core.kernel.*;
import com.welvorix.gui.ifc.controller.*;
import com.welvorix.ifctoolbox.ifc.*;

import java.awt.*;
import java.util.*;

import javax.swing.*;
import javax.swing.event.*;
import javax.swing.tree.*;

// A view of the loaded models is filled on loading, and selecting its nodes selects their
// objects; a view of the selection is filled when the selection changes.
public abstract class IfcTreeView extends JPanel implements LoadManagerListener {

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private final JTree tree = new JTree(treeModel);

	protected IfcTreeView(final boolean ofSelection) {
		super(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		if (ofSelection)
			Kernel.getViewController().addListener(new ViewControllerAdapter() {
				public void selectionChanged(Object source) {
					refresh();
				}
			});
		else {
			IfcLoadManager.getInstance().addListener(this);
			tree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					selectNodes();
				}
			});
		}
	}

	protected abstract void fill(DefaultMutableTreeNode root);

	protected DefaultMutableTreeNode add(DefaultMutableTreeNode parent, final String label, IfcEntity entity) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(entity) {
			public String toString() {
				return label;
			}
		};
		parent.add(node);
		return node;
	}

	private void refresh() {
		root.removeAllChildren();
		fill(root);
		treeModel.reload();
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	private void selectNodes() {
		Set<Object> selection = new LinkedHashSet<Object>();
		for (TreePath path : tree.getSelectionPaths() != null ? tree.getSelectionPaths() : new TreePath[0])
			for (Object node : Collections.list(((DefaultMutableTreeNode) path.getLastPathComponent()).preorderEnumeration()))
				if (((DefaultMutableTreeNode) node).getUserObject() instanceof IfcEntity)
					selection.add(((DefaultMutableTreeNode) node).getUserObject());
		Kernel.getViewController().setSelectedObjects(selection, this);
	}

	public void fileLoaded(Object file) {
		refresh();
	}

	public void willClearModels() {
		root.removeAllChildren();
		treeModel.reload();
	}

	public void willLoadFile(Object file) {
	}

	public void loadFailed(Object file, Throwable e) {
	}
}
