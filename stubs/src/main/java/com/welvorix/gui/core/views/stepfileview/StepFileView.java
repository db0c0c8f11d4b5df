// Stand-in for the maker's GUI core library: the STEP lines of the selected objects.
package com.welvorix.gui.core.views.stepfileview;

import com.welvorix.gui.core.controller.*;
import com.welvorix.gui.core.kernel.*;

import java.awt.*;

import javax.swing.*;

public class StepFileView extends JPanel {

	private final JTextArea text = new JTextArea();

	public StepFileView() {
		super(new BorderLayout());
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(text), BorderLayout.CENTER);
		Kernel.getViewController().addListener(new ViewControllerAdapter() {
			public void selectionChanged(Object source) {
				StringBuilder lines = new StringBuilder();
				for (Object selected : Kernel.getViewController().getSelectedObjects())
					lines.append(selected).append('\n');
				text.setText(lines.toString());
				text.setCaretPosition(0);
			}
		});
	}
}
