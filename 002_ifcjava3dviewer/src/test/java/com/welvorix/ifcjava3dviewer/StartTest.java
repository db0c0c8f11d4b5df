/*
 * Starts the frame program through main, finds its viewer frame among all frames, and checks the
 * title, the program version from the application info, and that the content pane starts with the
 * IfcJava3DPanel.
 */
package com.welvorix.ifcjava3dviewer;

import static org.junit.Assert.*;

import com.welvorix.gui.core.kernel.*;

import java.awt.*;

import org.junit.*;

public class StartTest {

	@Test
	public void laterFrameStartsOverTheFirstPartsPanel() throws Exception {
		IfcJava3DViewer.main(new String[0]);
		IfcJava3DViewer frame = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof IfcJava3DViewer)
				frame = (IfcJava3DViewer) f;
		assertEquals("WELVORIX - IFC JAVA3D VIEWER", frame.getTitle());
		assertEquals("4.3.2", Kernel.getApplicationInfo().getProgramVersion());
		assertTrue(frame.getContentPane().getComponent(0) instanceof IfcJava3DPanel);
	}
}
