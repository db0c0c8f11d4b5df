// Stand-in for the maker's Java3D loader library.
package com.welvorix.j3d.loaders;

import com.welvorix.ifctoolbox.ifc.*;

import java.util.*;

import javax.media.j3d.*;

public class Scene {

	private final IfcModel model;
	private final BranchGroup sceneGroup = new BranchGroup();
	private final Map<IfcEntity, Shape3D> products = new LinkedHashMap<IfcEntity, Shape3D>();
	private final Map<IfcEntity, TransformGroup> storeys = new LinkedHashMap<IfcEntity, TransformGroup>();

	public Scene(IfcModel model) {
		this.model = model;
		sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
	}

	public IfcModel getModel() {
		return model;
	}

	public BranchGroup getSceneGroup() {
		return sceneGroup;
	}

	public Map<IfcEntity, Shape3D> getProducts() {
		return products;
	}

	public Map<IfcEntity, TransformGroup> getStoreys() {
		return storeys;
	}
}
