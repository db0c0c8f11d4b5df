// Stand-in for the maker's GUI core library: view settings and selected and hidden objects.
package com.welvorix.gui.core.controller;

import java.util.*;

public class ViewController {

	public enum NavigationMode { ORBIT, WALK, SELECT }

	private final List<ViewControllerListener> listeners = new ArrayList<ViewControllerListener>();
	private NavigationMode navigationMode = NavigationMode.ORBIT;
	private NavigationMode previousNavigationMode = NavigationMode.ORBIT;
	private boolean gridEnabled, originEnabled, edgeViewEnabled, transparentViewEnabled;
	private final Set<Object> objects = new LinkedHashSet<Object>();
	private final Set<Object> selectedObjects = new LinkedHashSet<Object>();
	private final Set<Object> hiddenObjects = new HashSet<Object>();

	public void addListener(ViewControllerListener listener) {
		listeners.add(listener);
	}

	public NavigationMode getNavigationMode() {
		return navigationMode;
	}

	public void setNavigationMode(NavigationMode mode, Object source) {
		previousNavigationMode = navigationMode;
		navigationMode = mode;
		for (ViewControllerListener l : listeners)
			l.navigationModeChanged(mode);
	}

	public void setPreviousNavigationMode(Object source) {
		setNavigationMode(previousNavigationMode, source);
	}

	public boolean isGridEnabled() {
		return gridEnabled;
	}

	public void setGridEnabled(boolean enabled, Object source) {
		gridEnabled = enabled;
		for (ViewControllerListener l : listeners)
			l.gridVisibilityChanged(enabled);
	}

	public boolean isOriginEnabled() {
		return originEnabled;
	}

	public void setOriginEnabled(boolean enabled, Object source) {
		originEnabled = enabled;
		for (ViewControllerListener l : listeners)
			l.coordSystemVisibilityChanged(enabled);
	}

	public boolean isEdgeViewEnabled() {
		return edgeViewEnabled;
	}

	public void setEdgeViewEnabled(boolean enabled, Object source) {
		edgeViewEnabled = enabled;
		for (ViewControllerListener l : listeners)
			l.edgeViewStateChanged(enabled);
	}

	public boolean isTransparentViewEnabled() {
		return transparentViewEnabled;
	}

	public void setTransparentViewEnabled(boolean enabled, Object source) {
		transparentViewEnabled = enabled;
		for (ViewControllerListener l : listeners)
			l.transparentViewStateChanged(enabled);
	}

	public void resetView(Object source) {
		for (ViewControllerListener l : listeners)
			l.resetView();
	}

	//--- objects of the loaded models

	public void addObjects(Collection<?> newObjects) {
		objects.addAll(newObjects);
	}

	public void clearObjects() {
		objects.clear();
		hiddenObjects.clear();
		setSelectedObjects(new ArrayList<Object>(), null);
		fireVisibilityChanged();
	}

	public Set<Object> getSelectedObjects() {
		return selectedObjects;
	}

	public boolean isHidden(Object object) {
		return hiddenObjects.contains(object);
	}

	public void setSelectedObjects(Collection<?> selection, Object source) {
		selectedObjects.clear();
		selectedObjects.addAll(selection);
		for (ViewControllerListener l : listeners)
			l.selectionChanged(source);
	}

	public void setAllObjectsSelected(boolean selected) {
		setSelectedObjects(selected ? objects : new ArrayList<Object>(), null);
	}

	public void invertSelection() {
		Set<Object> inverted = new LinkedHashSet<Object>(objects);
		inverted.removeAll(selectedObjects);
		setSelectedObjects(inverted, null);
	}

	public void setSelectedObjectsVisible(boolean visible) {
		if (visible)
			hiddenObjects.removeAll(selectedObjects);
		else
			hiddenObjects.addAll(selectedObjects);
		fireVisibilityChanged();
	}

	public void setAllObjectsVisible(boolean visible) {
		hiddenObjects.clear();
		if (!visible)
			hiddenObjects.addAll(objects);
		fireVisibilityChanged();
	}

	private void fireVisibilityChanged() {
		for (ViewControllerListener l : listeners)
			l.visibilityChanged();
	}
}
