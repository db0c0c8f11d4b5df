// Stand-in for the maker's IFC GUI library: shifts storey n up by n times a distance.
package com.welvorix.gui.ifc.controller;

import com.welvorix.ifctoolbox.ifc.*;
import com.welvorix.loader3d.ifc.*;

import java.util.*;

import javax.media.j3d.*;
import javax.swing.event.*;
import javax.vecmath.*;

public class StoreyTranslationController {

	private static final StoreyTranslationController instance = new StoreyTranslationController();
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private double distance;

	public static StoreyTranslationController getInstance() {
		return instance;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public List<IfcEntity> getStoreys() {
		List<IfcEntity> storeys = new ArrayList<IfcEntity>();
		for (IfcScene scene : IfcLoadManager.getInstance().getScenes())
			storeys.addAll(scene.getStoreys().keySet());
		Collections.sort(storeys, new Comparator<IfcEntity>() {
			public int compare(IfcEntity a, IfcEntity b) {
				return Double.compare(getElevation(a), getElevation(b));
			}
		});
		return storeys;
	}

	public static double getElevation(IfcEntity storey) {
		return storey.get(9) instanceof Double ? storey.getDouble(9) : 0;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
		List<IfcEntity> storeys = getStoreys();
		for (IfcScene scene : IfcLoadManager.getInstance().getScenes())
			for (Map.Entry<IfcEntity, TransformGroup> storey : scene.getStoreys().entrySet()) {
				Transform3D shift = new Transform3D();
				shift.setTranslation(new Vector3d(0, 0, storeys.indexOf(storey.getKey()) * distance));
				storey.getValue().setTransform(shift);
			}
		for (ChangeListener l : listeners)
			l.stateChanged(new ChangeEvent(this));
	}

	public void resetStoreyTranslation(Object source) {
		setDistance(0);
	}
}
