// Stand-in for the maker's IFC GUI library: the products under their types.
package com.welvorix.gui.ifc.views.typeview;

import com.welvorix.gui.ifc.controller.*;
import com.welvorix.gui.ifc.views.*;
import com.welvorix.ifctoolbox.ifc.*;
import com.welvorix.loader3d.ifc.*;

import java.util.*;

import javax.swing.tree.*;

public class IfcTypeView extends IfcTreeView {

	public IfcTypeView() {
		super(false);
	}

	protected void fill(DefaultMutableTreeNode root) {
		Map<String, DefaultMutableTreeNode> types = new TreeMap<String, DefaultMutableTreeNode>();
		for (IfcScene scene : IfcLoadManager.getInstance().getScenes())
			for (IfcEntity product : scene.getProducts().keySet()) {
				if (!types.containsKey(product.getType()))
					types.put(product.getType(), new DefaultMutableTreeNode(product.getType()));
				add(types.get(product.getType()), product.getLabel(), product);
			}
		for (DefaultMutableTreeNode type : types.values())
			root.add(type);
	}
}
