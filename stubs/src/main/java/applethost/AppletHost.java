// Stand-in for a web browser's applet plug-in.
package applethost;

import java.awt.event.*;

import javax.swing.*;

public class AppletHost {

	// init() and start() the applet in a frame; closing the frame calls stop() and destroy()
	public static JFrame open(String appletClass) throws Exception {
		final JApplet applet = (JApplet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
		final JFrame frame = new JFrame(appletClass);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}
		});
		frame.add(applet);
		applet.init();
		frame.setSize(1024, 768);
		frame.setVisible(true);
		applet.start();
		return frame;
	}

	public static void main(String[] args) throws Exception {
		open(args[0]).addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
	}
}
