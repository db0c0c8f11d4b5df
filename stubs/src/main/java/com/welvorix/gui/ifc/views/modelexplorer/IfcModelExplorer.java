// Stand-in for the maker's IFC GUI library: the selected instances' attributes.
package com.welvorix.gui.ifc.views.modelexplorer;

import com.welvorix.gui.core.kernel.*;
import com.welvorix.gui.ifc.views.*;
import com.welvorix.ifctoolbox.ifc.*;

import java.util.*;

import javax.swing.tree.*;

public class IfcModelExplorer extends IfcTreeView {

	public IfcModelExplorer() {
		super(true);
	}

	protected void fill(DefaultMutableTreeNode root) {
		for (Object selected : Kernel.getViewController().getSelectedObjects())
			addValue(root, selected, 3);
	}

	// an instance with its attributes, down to that depth of references
	private void addValue(DefaultMutableTreeNode parent, Object value, int depth) {
		if (value instanceof IfcEntity && ((IfcEntity) value).getId() > 0) {
			DefaultMutableTreeNode node = add(parent, ((IfcEntity) value).getLabel(), (IfcEntity) value);
			if (depth > 0)
				for (Object attribute : ((IfcEntity) value).getAttributes())
					addValue(node, attribute, depth - 1);
		}
		else if (value instanceof List) {
			DefaultMutableTreeNode node = add(parent, "(" + ((List<?>) value).size() + " values)", null);
			for (Object element : (List<?>) value)
				addValue(node, element, depth);
		}
		else
			add(parent, value == null ? "$" : value.toString(), null);
	}
}
