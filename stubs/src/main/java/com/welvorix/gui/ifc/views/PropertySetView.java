// Stand-in for the maker's IFC GUI library: the selected products' sets of a type.
package com.welvorix.gui.ifc.views;

import com.welvorix.gui.core.kernel.*;
import com.welvorix.ifctoolbox.ifc.*;

import javax.swing.tree.*;

// Shows set > name: value of each set that an IfcRelDefinesByProperties gives a selected product.
public class PropertySetView extends IfcTreeView {

	private final String setType;
	private final int listIndex, valueIndex;

	protected PropertySetView(String setType, int listIndex, int valueIndex) {
		super(true);
		this.setType = setType;
		this.listIndex = listIndex;
		this.valueIndex = valueIndex;
	}

	protected void fill(DefaultMutableTreeNode root) {
		for (Object selected : Kernel.getViewController().getSelectedObjects()) {
			DefaultMutableTreeNode productNode = add(root, ((IfcEntity) selected).getLabel(), (IfcEntity) selected);
			for (IfcEntity rel : ((IfcEntity) selected).getUsers("IFCRELDEFINESBYPROPERTIES")) {
				IfcEntity set = rel.getEntity(5);
				if (set == null || !set.is(setType))
					continue;
				DefaultMutableTreeNode setNode = add(productNode, set.getName(), set);
				for (Object property : set.getList(listIndex)) {
					Object value = ((IfcEntity) property).get(valueIndex);
					if (value instanceof IfcEntity)
						value = ((IfcEntity) value).get(0);
					add(setNode, ((IfcEntity) property).get(0) + ": " + value, (IfcEntity) property);
				}
			}
		}
	}
}
