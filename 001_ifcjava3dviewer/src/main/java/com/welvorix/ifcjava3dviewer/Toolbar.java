package com.welvorix.ifcjava3dviewer;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The tool bar of the program: one button for each item of the menu bar, so that the applet,
 * which has no menu bar, has every action too.
 */
public class Toolbar extends JToolBar {

	/**
	 * Serializable needs the field; the value is kept fixed on purpose.
	 */
	private final static long serialVersionUID = 1;

	public Toolbar(IfcJava3DPanel viewerPanel) {
		setFloatable(false);
		// The buttons share the button models of the items of a menu bar of their own, so a click
		// runs the item's action and the check marks follow the view controller.
		MenuBar menuBar = new MenuBar(viewerPanel);
		// Each menu of the menu bar becomes a run of buttons, with a separator after each run, the
		// last one included.
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			addItems(menuBar.getMenu(i));
			addSeparator();
		}
	}

	private void addItems(JMenu menu) {
		for (Component component : menu.getMenuComponents()) {
			// Submenus are flattened into the same run of buttons.
			if (component instanceof JMenu)
				addItems((JMenu) component);
			else if (component instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) component;
				// Check and radio items become toggle buttons, so the shared model's selected
				// state shows on the button.
				boolean toggle = item instanceof JCheckBoxMenuItem || item instanceof JRadioButtonMenuItem;
				AbstractButton button = toggle ? new JToggleButton(item.getIcon()) : new JButton(item.getIcon());
				button.setModel(item.getModel());
				// ProgramTest.assertChecked finds a button by this text, so it must stay equal to
				// the item text.
				button.setToolTipText(item.getText());
				// Clicking a button leaves keyboard focus where it was.
				button.setFocusable(false);
				add(button);
			}
		}
	}
}
