// Stand-in for the maker's IFC GUI library.
package com.welvorix.gui.ifc.views.storeytranslation;

import com.welvorix.gui.core.kernel.*;
import com.welvorix.gui.ifc.controller.*;
import com.welvorix.ifctoolbox.ifc.*;

import java.awt.*;
import java.util.*;

import javax.swing.*;
import javax.swing.event.*;

public class StoreyTranslationDialog extends JDialog {

	private final StoreyTranslationController controller = StoreyTranslationController.getInstance();
	private final JList<String> storeyList = new JList<String>();
	// the distance between the storeys in tenths of a metre
	private final JSlider slider = new JSlider(0, 100, 0);

	public StoreyTranslationDialog() {
		super(Kernel.getApplicationController().getMainFrame(), "Storey Shifting");
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				controller.setDistance(slider.getValue() / 10.0);
			}
		});
		controller.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				slider.setValue((int) Math.round(controller.getDistance() * 10));
			}
		});
		add(new JScrollPane(storeyList), BorderLayout.CENTER);
		add(slider, BorderLayout.SOUTH);
		setSize(350, 300);
	}

	public void setVisible(boolean visible) {
		Vector<String> storeys = new Vector<String>();
		for (IfcEntity storey : controller.getStoreys())
			storeys.add(storey.getName() + " (" + StoreyTranslationController.getElevation(storey) + " m)");
		storeyList.setListData(storeys);
		super.setVisible(visible);
	}
}
