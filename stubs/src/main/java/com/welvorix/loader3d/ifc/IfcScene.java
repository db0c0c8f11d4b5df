// Stand-in for the maker's IFC 3D loader: the scene it builds, with the products and storeys in it.
package com.welvorix.loader3d.ifc;

import com.sun.j3d.loaders.*;
import com.welvorix.ifctoolbox.ifc.*;

import java.util.*;

import javax.media.j3d.*;

public class IfcScene extends SceneBase {

	private final IfcModel model;
	private final Map<IfcEntity, Shape3D> products = new LinkedHashMap<IfcEntity, Shape3D>();
	private final Map<IfcEntity, TransformGroup> storeys = new LinkedHashMap<IfcEntity, TransformGroup>();

	public IfcScene(IfcModel model) {
		this.model = model;
		setSceneGroup(new BranchGroup());
		getSceneGroup().setCapability(BranchGroup.ALLOW_DETACH);
	}

	public IfcModel getModel() {
		return model;
	}

	public Map<IfcEntity, Shape3D> getProducts() {
		return products;
	}

	public Map<IfcEntity, TransformGroup> getStoreys() {
		return storeys;
	}
}
