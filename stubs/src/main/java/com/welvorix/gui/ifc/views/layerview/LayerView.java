// Stand-in for the maker's IFC GUI library: the products under their layers.
package com.welvorix.gui.ifc.views.layerview;

import com.welvorix.gui.ifc.controller.*;
import com.welvorix.gui.ifc.views.*;
import com.welvorix.ifctoolbox.ifc.*;
import com.welvorix.loader3d.ifc.*;

import java.util.*;

import javax.swing.tree.*;

public class LayerView extends IfcTreeView {

	public LayerView() {
		super(false);
	}

	// a product is on a layer that is assigned one of its representations or their items
	protected void fill(DefaultMutableTreeNode root) {
		for (IfcScene scene : IfcLoadManager.getInstance().getScenes())
			for (IfcEntity layer : scene.getModel().getEntities("IFCPRESENTATIONLAYERASSIGNMENT")) {
				DefaultMutableTreeNode node = add(root, String.valueOf(layer.get(0)), layer);
				List<Object> assigned = layer.getList(2);
				for (IfcEntity product : scene.getProducts().keySet())
					for (Object representation : product.getEntity(6).getList(2))
						if (assigned.contains(representation) || !Collections.disjoint(assigned, ((IfcEntity) representation).getList(3))) {
							add(node, product.getLabel(), product);
							break;
						}
			}
	}
}
