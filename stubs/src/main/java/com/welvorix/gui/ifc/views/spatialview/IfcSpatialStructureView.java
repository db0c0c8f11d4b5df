// Stand-in for the maker's IFC GUI library: project > site > building > storey > elements.
package com.welvorix.gui.ifc.views.spatialview;

import com.welvorix.gui.ifc.controller.*;
import com.welvorix.gui.ifc.views.*;
import com.welvorix.ifctoolbox.ifc.*;
import com.welvorix.loader3d.ifc.*;

import javax.swing.tree.*;

public class IfcSpatialStructureView extends IfcTreeView {

	public IfcSpatialStructureView() {
		super(false);
	}

	protected void fill(DefaultMutableTreeNode root) {
		for (IfcScene scene : IfcLoadManager.getInstance().getScenes())
			for (IfcEntity project : scene.getModel().getEntities("IFCPROJECT"))
				addPart(root, project);
	}

	private void addPart(DefaultMutableTreeNode parent, IfcEntity part) {
		DefaultMutableTreeNode node = add(parent, part.getLabel(), part);
		for (IfcEntity rel : part.getUsers("IFCRELAGGREGATES"))
			if (rel.getEntity(4) == part)
				for (Object child : rel.getList(5))
					addPart(node, (IfcEntity) child);
		for (IfcEntity rel : part.getUsers("IFCRELCONTAINEDINSPATIALSTRUCTURE"))
			if (rel.getEntity(5) == part)
				for (Object child : rel.getList(4))
					addPart(node, (IfcEntity) child);
	}
}
