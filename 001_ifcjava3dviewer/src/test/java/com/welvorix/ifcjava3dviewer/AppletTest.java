/*
 * Runs the viewer as an applet inside AppletHost's frame and checks that it has no menu bar but
 * exactly one Toolbar, and that closing the host window fires programClosing and nothing else.
 */
package com.welvorix.ifcjava3dviewer;

import static org.junit.Assert.*;

import com.welvorix.gui.core.kernel.*;

import java.awt.event.*;

import javax.swing.*;

import org.junit.*;

import applethost.*;

public class AppletTest {

	@Test
	public void appletShowsThePanelWithToolbarAndItsStopEndsOnlyTheViewer() throws Exception {
		JFrame host = AppletHost.open(IfcJava3DApplet.class.getName());
		// Its callbacks append to ProgramTest's static events list, which the final assertion
		// reads.
		Kernel.getApplicationController().addListener(new ProgramTest());
		JApplet applet = ProgramTest.find(host, JApplet.class).get(0);
		assertNull(applet.getJMenuBar());
		assertEquals(1, ProgramTest.find(applet, Toolbar.class).size());
		host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
		// this JVM goes on: closeProgram ended no JVM
		assertEquals("[programClosing]", ProgramTest.events.toString());
	}
}
