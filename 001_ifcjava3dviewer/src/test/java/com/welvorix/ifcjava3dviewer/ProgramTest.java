/*
 * Drives the frame program the way a user would: each test clicks menu items by their text,
 * answers the dialogs they open, and checks the result in Swing components, the view controller,
 * the loaded scenes and the recorded events. start() launches the program once for all tests and
 * registers two instances of this class as listeners, whose callbacks append names to the static
 * events list. load() clears that list first, so a test reads the events of one load only. The
 * frame, scenes and view settings are shared by all tests, and this class does not reset them
 * between tests.
 */
package com.welvorix.ifcjava3dviewer;

import static org.junit.Assert.*;

import com.sun.j3d.loaders.Scene;
import com.welvorix.gui.core.controller.*;
import com.welvorix.gui.core.controller.ViewController.NavigationMode;
import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.core.views.stepfileview.*;
import com.welvorix.gui.ifc.controller.*;
import com.welvorix.gui.ifc.views.*;
import com.welvorix.gui.ifc.views.layerview.*;
import com.welvorix.gui.ifc.views.modelexplorer.*;
import com.welvorix.gui.ifc.views.propertiesview.*;
import com.welvorix.gui.ifc.views.quantitiesview.*;
import com.welvorix.gui.ifc.views.spatialview.*;
import com.welvorix.gui.ifc.views.typeview.*;
import com.welvorix.gui.ifc.views.view3d.j3d.*;
import com.welvorix.loader3d.ifc.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.zip.*;

import javax.imageio.*;
import javax.media.j3d.*;
import javax.swing.*;
import javax.vecmath.*;

import org.junit.*;

// Uses the frame program as a user does: clicks its menu items and answers its dialogs.
public class ProgramTest implements ApplicationControllerListener, LoadManagerListener {

	static final File SAMPLE = new File("src/test/resources/sample.ifc");
	/**
	 * A Vector, whose methods are synchronized, because load() polls it on the test thread while
	 * loads finish asynchronously and report through the listeners.
	 */
	static final List<String> events = new Vector<String>();
	static final ViewController controller = Kernel.getViewController();
	/**
	 * Taken once; the later size checks rely on this being the load manager's own list, not a
	 * copy.
	 */
	static final List<IfcScene> scenes = IfcLoadManager.getInstance().getScenes();
	static IfcJava3DViewer frame;

	@BeforeClass
	public static void start() throws Exception {
		IfcJava3DViewer.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f instanceof IfcJava3DViewer)
				frame = (IfcJava3DViewer) f;
		// Two separate instances, one per controller, both writing to the same static events list.
		Kernel.getApplicationController().addListener(new ProgramTest());
		IfcLoadManager.getInstance().addListener(new ProgramTest());
	}

	@Test
	public void startShowsMenusToolbarTabsAndStatusBar() {
		assertEquals("SAMPLE VENDOR - IFC JAVA3D VIEWER", frame.getTitle());
		assertEquals(4, frame.getJMenuBar().getMenuCount());
		// Toolbar makes one button per leaf item of every menu, submenus included, so 23 is the
		// count of clickable items in the four menus.
		assertEquals(23, find(find(frame, Toolbar.class).get(0), AbstractButton.class).size());
		int tabs = 0;
		// The tabs of every tabbed pane in the frame, nested ones included, are added up.
		for (JTabbedPane pane : find(frame, JTabbedPane.class))
			tabs += pane.getTabCount();
		assertEquals(7, tabs);
	}

	@Test
	public void fileItemsLoadAddSaveAndCloseFiles() throws Exception {
		load("Load IFC File", SAMPLE);
		// A full load in order: the old models are cleared, progress goes to -1 and then 50, and
		// the scene with 5 products arrives between willLoadFile and fileLoaded.
		assertEquals("[willClearModels, progress -1, progress 50, willLoadFile, loadScene 5, fileLoaded]", events.toString());
		assertEquals(" ", find(frame, JProgressBar.class).get(0).getString());
		load("Add IFC File", SAMPLE);
		assertEquals(2, scenes.size());
		File zip = new File("target/sample.ifczip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entry lies in a subfolder of the archive, and the IFCZIP load still has to find it.
		out.putNextEntry(new ZipEntry("a/sample.ifc"));
		out.write(Files.readAllBytes(SAMPLE.toPath()));
		out.close();
		// The address is typed into the input dialog as a file URI; this load replaces both
		// scenes, leaving 1.
		load("IFCZIP File", zip.toURI().toString());
		assertEquals(1, scenes.size());
		assertTrue(events.contains("loadScene 5"));
		// A null answer cancels the address dialog, so load() skips its wait; the empty list shows
		// that no listener fired.
		load("IFC STEP File", null);
		assertEquals("Cancel loads nothing", "[]", events.toString());
		click("IFC STEP File");
		// This text is not an address. The error dialog that follows is cancelled by the next
		// answer, which returns its option pane.
		answer("no address");
		assertEquals("The file cannot be loaded.", ((Object[]) answer(null).getMessage())[0]);

		File shot = new File("target/shot.jpg").getAbsoluteFile();
		click("Save Snapshot");
		answer(shot);
		BufferedImage image = ImageIO.read(shot);
		int model = 0;
		// Counts the pixels whose lowest byte, the blue channel, differs by more than 30 from the
		// corner pixel, which is taken as the background. For an 800 by 600 image, more than 48000
		// pixels must differ.
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (Math.abs((image.getRGB(x, y) & 0xff) - (image.getRGB(0, 0) & 0xff)) > 30)
					model++;
		assertTrue("the snapshot shows the model", model > image.getWidth() * image.getHeight() / 10);
		click("Close All Files");
		assertEquals(0, scenes.size());
	}

	@Test
	public void failedLoadsAreReported() throws Exception {
		// pom.xml is not an IFC file, so the load fails before progress 50; answer(null) then
		// closes the error dialog.
		load("Load IFC File", new File("pom.xml").getAbsoluteFile());
		answer(null);
		assertEquals("[willClearModels, progress -1, loadFailed]", events.toString());
		assertEquals("Error!", find(frame, JProgressBar.class).get(0).getString());
		// With CSG errors no longer caught, the load of the sample fails too; the flag is set back
		// so that later loads of the sample succeed.
		IfcLoader.CATCH_CSG_ERRORS = false;
		load("Load IFC File", SAMPLE);
		answer(null);
		assertTrue("the railing's swept disk fails the load", events.contains("loadFailed"));
		IfcLoader.CATCH_CSG_ERRORS = true;
	}

	@Test
	public void viewItemsAndTheirButtonsChangeTheView() throws Exception {
		click("Walk Mode");
		click("Selection Box Mode");
		assertChecked("Selection Box Mode", true);
		// Clicking the checked box mode again returns to the mode used before it, here walk, not
		// to a fixed mode.
		click("Selection Box Mode");
		assertEquals("back to the mode before", NavigationMode.WALK, controller.getNavigationMode());
		assertChecked("Walk Mode", true);
		click("Orbit Mode");
		assertTrue("the origin is on at start", controller.isOriginEnabled());
		// One click each flips the four settings: grid, edges and transparency go on, and origin
		// goes off.
		for (String item : new String[] { "Grid", "Origin", "Edges", "Transparent View" })
			click(item);
		assertTrue(controller.isGridEnabled() && controller.isTransparentViewEnabled());
		assertChecked("Origin", false);
		load("Load IFC File", SAMPLE);
		// With edges on, every product is drawn as lines, unselected and visible; the next click
		// turns edges off for later tests.
		assertDrawn(false, true, PolygonAttributes.POLYGON_LINE);
		click("Edges");

		click("Storey Shifting");
		JDialog dialog = (JDialog) window(JDialog.class);
		// Row 1 of the storey list is the first floor, labelled with its elevation.
		assertEquals("First Floor (3.0 m)", find(dialog, JList.class).get(0).getModel().getElementAt(1));
		JSlider slider = find(dialog, JSlider.class).get(0);
		// At slider value 50, storey entity 12, the ground floor in the spatial view, stays at 0
		// while storey 13 is raised by 5.
		slider.setValue(50);
		assertEquals(0, shift(12), 0);
		assertEquals(5, shift(13), 0);
		click("Reset View Settings");
		assertEquals(0, shift(13), 0);
		assertEquals(0, slider.getValue());
		// Disposed because window() returns the first showing dialog, and a leftover one would
		// take the next answer.
		dialog.dispose();
	}

	@Test
	public void selectionItemsAndTheBoxActOnTheProducts() throws Exception {
		load("Load IFC File", SAMPLE);
		// Right after a load nothing is selected, so inverting selects every product, and all of
		// them are then hidden.
		click("Invert Selection");
		click("Hide Selected Objects");
		assertDrawn(true, false, PolygonAttributes.POLYGON_FILL);
		click("Show Selected Objects");
		assertDrawn(true, true, PolygonAttributes.POLYGON_FILL);
		click("Clear Selection");
		assertDrawn(false, true, PolygonAttributes.POLYGON_FILL);

		Component canvas = find(frame, ModelViewer.class).get(0).getWidget3d();
		click("Selection Box Mode");
		// A box from the corner at 0,0 to the far corner covers the whole view and selects all 5
		// products; a 5 by 5 box at that corner selects none.
		drag(canvas, canvas.getWidth(), canvas.getHeight());
		assertEquals(5, controller.getSelectedObjects().size());
		drag(canvas, 5, 5);
		assertEquals(0, controller.getSelectedObjects().size());
	}

	@Test
	public void viewsShowTheModelAndTheSelection() throws Exception {
		load("Load IFC File", SAMPLE);
		assertTrue(text(IfcSpatialStructureView.class).startsWith("#1 IFCPROJECT Sample Project\n#10 IFCSITE Site\n"
				+ "#11 IFCBUILDING Building\n#12 IFCBUILDINGSTOREY Ground Floor\n#50 IFCSPACE Room\n"));
		assertTrue(text(IfcTypeView.class).contains("IFCWALL\n#40 IFCWALL Wall 'B'\n"));
		assertEquals("Walls\n#30 IFCWALLSTANDARDCASE Wall A\n#40 IFCWALL Wall 'B'\n", text(LayerView.class));

		// the ninth row is the first floor, the sixth wall A
		JTree tree = find(find(frame, IfcSpatialStructureView.class).get(0), JTree.class).get(0);
		// Selecting the storey row selects the 3 objects under it.
		tree.setSelectionRow(8);
		assertEquals(3, controller.getSelectedObjects().size());
		tree.setSelectionRow(5);
		// Selecting one wall fills the explorer with its attributes, with $ for unset ones, and
		// fills the STEP view with its single line.
		assertTrue(text(IfcModelExplorer.class).startsWith("#30 IFCWALLSTANDARDCASE Wall A\n30\n$\nWall A\n$\n$\n#6 IFCLOCALPLACEMENT \n$\n"));
		assertEquals("#30=IFCWALLSTANDARDCASE('30',$,'Wall A',$,$,#6,#31,$);\n",
				find(find(frame, StepFileView.class).get(0), JTextArea.class).get(0).getText());
		assertTrue(text(PropertiesView.class).endsWith("Pset_WallCommon\nIsExternal: .T.\nFireRating: F90\n"));
		assertTrue(text(QuantitiesView.class).endsWith("BaseQuantities\nLength: 5.0\nNetVolume: 3.0\n"));
		click("Close All Files");
		assertEquals("", text(IfcSpatialStructureView.class) + text(PropertiesView.class));
	}

	@Test
	public void helpItemsOpenHomepageSystemInfoAndAbout() throws Exception {
		File log = new File("target/xdg-open.log");
		click("IFC Tools Project Homepage");
		// Waits up to 100 times 50 ms, that is 5 s, for the opened address to reach the log.
		for (int i = 0; i < 100 && log.length() == 0; i++)
			Thread.sleep(50);
		assertEquals("http://www.viewer-homepage.example\n", new String(Files.readAllBytes(log.toPath())));
		// The trailing space is part of the item's text, which menuItem matches exactly.
		click("System Info ");
		String info = find(window(JDialog.class), JTextArea.class).get(0).getText();
		// Any property that came out null would show as the text null, which must not appear.
		assertTrue(info, info.contains("Processors: ") && info.contains("3D renderer: ") && !info.contains("null"));
		window(JDialog.class).dispose();
		click("About IFC JAVA3D VIEWER");
		// answer(null) closes the about dialog and returns its pane for the checks.
		JOptionPane about = answer(null);
		assertTrue(about.getIcon() != null);
		assertEquals("Version 4.2.0 of 2016-03-09", ((Object[]) about.getMessage())[1]);
	}

	//--- helpers

	static <T> List<T> find(Container container, Class<T> type) {
		// Depth first over every descendant, each parent before its children. Menu items sit in
		// popup menus outside this tree, so menus are searched with menuItem instead.
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}

	static Window window(Class<?> type) {
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return window;
		return null;
	}

	private JMenuItem menuItem(MenuElement parent, String text) {
		// getSubElements leads from bar to menu to popup to item; the first item with exactly that
		// text is returned, or null if there is none.
		for (MenuElement element : parent.getSubElements()) {
			JMenuItem item = element instanceof JMenuItem && ((JMenuItem) element).getText().equals(text)
					? (JMenuItem) element : menuItem(element, text);
			if (item != null)
				return item;
		}
		return null;
	}

	// clicks the menu item and waits until it is done or shows a dialog
	private void click(String text) throws Exception {
		final JMenuItem item = menuItem(frame.getJMenuBar(), text);
		// invokeLater keeps the test thread free when the item opens a modal dialog. sync() then
		// returns once the click is done or the dialog is up, because a showing modal dialog keeps
		// the event queue running.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick(0);
			}
		});
		sync();
	}

	private void sync() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private void assertChecked(String item, boolean checked) {
		assertEquals(item, checked, menuItem(frame.getJMenuBar(), item).isSelected());
		// Toolbar gives each button its item's text as tooltip, and the two share one model, so
		// both must agree.
		for (AbstractButton button : find(frame, AbstractButton.class))
			if (item.equals(button.getToolTipText()))
				assertEquals(item + " button", checked, button.isSelected());
	}

	// answers the dialog: a file chooser with that file, an input dialog with that text, others with Cancel
	private JOptionPane answer(final Object value) throws Exception {
		// Waits up to 200 times 50 ms, that is 10 s, for a showing dialog.
		for (int i = 0; i < 200 && window(JDialog.class) == null; i++)
			Thread.sleep(50);
		final List<JFileChooser> choosers = find(window(JDialog.class), JFileChooser.class);
		final List<JOptionPane> panes = find(window(JDialog.class), JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (!choosers.isEmpty()) {
					choosers.get(0).setSelectedFile((File) value);
					choosers.get(0).approveSelection();
				}
				else {
					panes.get(0).setInputValue(value);
					// A null value cancels; any other value confirms with OK.
					panes.get(0).setValue(value == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
				}
			}
		});
		sync();
		return panes.isEmpty() ? null : panes.get(0);
	}

	private void load(String item, Object file) throws Exception {
		// Cleared first so the assertions see only this load's events.
		events.clear();
		click(item);
		answer(file);
		// When a file is given, waits up to 10 s for the load to end either way; a cancelled
		// dialog loads nothing, so there is nothing to wait for.
		for (int i = 0; file != null && i < 200 && !events.contains("fileLoaded") && !events.contains("loadFailed"); i++)
			Thread.sleep(50);
		// Lets the events queued by the finished load run before the test checks them.
		sync();
	}

	private void assertDrawn(boolean selected, boolean visible, int polygonMode) {
		for (Shape3D shape : scenes.get(0).getProducts().values()) {
			Appearance appearance = shape.getAppearance();
			Color3f color = new Color3f();
			appearance.getMaterial().getDiffuseColor(color);
			// A red component of exactly 1 is taken as the selection colour.
			assertEquals("in the selection colour", selected, color.x == 1f);
			assertEquals(visible, appearance.getRenderingAttributes().getVisible());
			assertEquals(polygonMode, appearance.getPolygonAttributes().getPolygonMode());
		}
	}

	private void drag(Component canvas, int x, int y) {
		// Press at 0,0 and release at x,y with no drag events between; dispatchEvent runs the
		// listeners at once on the calling thread.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}

	private String text(Class<? extends IfcTreeView> view) {
		JTree tree = find(find(frame, view).get(0), JTree.class).get(0);
		String text = "";
		// getRowCount counts only the rows now shown, so collapsed nodes are left out; each row
		// gives the string of its last path element.
		for (int row = 0; row < tree.getRowCount(); row++)
			text += tree.getPathForRow(row).getLastPathComponent() + "\n";
		return text;
	}

	// the height that the storey is shifted up by
	private double shift(int storey) {
		Transform3D transform = new Transform3D();
		// Gets the storey group of the first scene for the entity with that number; the z of its
		// translation is the shift.
		scenes.get(0).getStoreys().get(scenes.get(0).getModel().getEntity(storey)).getTransform(transform);
		Vector3d shift = new Vector3d();
		transform.get(shift);
		return shift.z;
	}

	//--- what the controllers tell

	public void programClosing() {
		events.add("programClosing");
	}

	public void loadScene(Scene scene) {
		// Records the number of products, 5 for the sample.
		events.add("loadScene " + ((IfcScene) scene).getProducts().size());
	}

	public void selectionColorChanged(Color color) {
	}

	public void progressBarUpdated(int progress, String message) {
		events.add("progress " + progress);
	}

	public void willLoadFile(Object file) {
		events.add("willLoadFile");
	}

	public void fileLoaded(Object file) {
		events.add("fileLoaded");
	}

	public void loadFailed(Object file, Throwable e) {
		events.add("loadFailed");
	}

	public void willClearModels() {
		events.add("willClearModels");
	}
}
