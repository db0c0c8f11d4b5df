// Stand-in for the maker's IFC GUI library: the 3D view.
package com.welvorix.gui.ifc.views.view3d.j3d;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.behaviors.keyboard.*;
import com.sun.j3d.utils.behaviors.vp.*;
import com.sun.j3d.utils.universe.*;
import com.welvorix.gui.core.controller.*;
import com.welvorix.gui.core.controller.ViewController.NavigationMode;
import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.ifc.controller.*;
import com.welvorix.ifctoolbox.ifc.*;
import com.welvorix.loader3d.ifc.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import java.util.*;
import java.util.List;

import javax.media.j3d.*;
import javax.swing.*;
import javax.vecmath.*;

public class ModelViewer extends JPanel implements ApplicationControllerListener, LoadManagerListener, ViewControllerListener {

	private static final Color3f SELECTION_COLOR = new Color3f(1f, 0.3f, 0.1f);
	private static final BoundingSphere EVERYWHERE = new BoundingSphere(new Point3d(), 1e6);

	private final Widget3d canvas = new Widget3d();
	private final SimpleUniverse universe = new SimpleUniverse(canvas);
	private final TransformGroup models = new TransformGroup();
	private final Switch grid = new Switch(), origin = new Switch();
	private final OrbitBehavior orbit = new OrbitBehavior(canvas, OrbitBehavior.REVERSE_ALL);
	private final KeyNavigatorBehavior walk = new KeyNavigatorBehavior(universe.getViewingPlatform().getViewPlatformTransform());
	private final Map<IfcEntity, Shape3D> products = new LinkedHashMap<IfcEntity, Shape3D>();
	private BoundingSphere bounds;

	public ModelViewer(boolean stereo) {
		canvas.setStereoEnable(stereo);
		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);

		// IFC's Z axis up is Java3D's Y axis up
		Transform3D zUp = new Transform3D();
		zUp.rotX(-Math.PI / 2);
		models.setTransform(zUp);
		models.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		models.setCapability(Group.ALLOW_CHILDREN_WRITE);
		LineArray gridLines = new LineArray(404, LineArray.COORDINATES | LineArray.COLOR_3);
		float[] grey = new float[404 * 3];
		Arrays.fill(grey, 0.6f);
		gridLines.setColors(0, grey);
		for (int i = 0; i <= 100; i++)
			gridLines.setCoordinates(4 * i, new double[] { i - 50, -50, 0, i - 50, 50, 0, -50, i - 50, 0, 50, i - 50, 0 });
		addSwitch(grid, gridLines);
		LineArray axes = new LineArray(6, LineArray.COORDINATES | LineArray.COLOR_3);
		axes.setCoordinates(0, new double[] { 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2 });
		axes.setColors(0, new float[] { 1, 0, 0, 1, 0, 0, 0, 0.7f, 0, 0, 0.7f, 0, 0, 0, 1, 0, 0, 1 });
		addSwitch(origin, axes);

		BranchGroup root = new BranchGroup();
		root.addChild(models);
		Background background = new Background(0.93f, 0.93f, 0.96f);
		background.setApplicationBounds(EVERYWHERE);
		root.addChild(background);
		Light[] lights = { new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f)),
				new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(-0.5f, -1f, -0.7f)) };
		for (Light light : lights) {
			light.setInfluencingBounds(EVERYWHERE);
			root.addChild(light);
		}
		walk.setSchedulingBounds(EVERYWHERE);
		walk.setEnable(false);
		root.addChild(walk);
		universe.addBranchGraph(root);
		orbit.setSchedulingBounds(EVERYWHERE);
		universe.getViewingPlatform().setViewPlatformBehavior(orbit);
		fitView();

		// in SELECT mode a box dragged with the mouse selects the products inside it
		canvas.addMouseListener(new MouseAdapter() {
			private Rectangle area;

			public void mousePressed(MouseEvent e) {
				canvas.requestFocus();
				if (Kernel.getViewController().getNavigationMode() == NavigationMode.SELECT)
					area = new Rectangle(e.getPoint());
			}
			public void mouseReleased(MouseEvent e) {
				if (area != null) {
					area.add(e.getPoint());
					selectProducts(area);
					area = null;
				}
			}
		});

		Kernel.getApplicationController().addListener(this);
		IfcLoadManager.getInstance().addListener(this);
		Kernel.getViewController().addListener(this);
	}

	public Widget3d getWidget3d() {
		return canvas;
	}

	private void addSwitch(Switch lines, LineArray geometry) {
		lines.setCapability(Switch.ALLOW_SWITCH_WRITE);
		lines.addChild(new Shape3D(geometry));
		lines.setWhichChild(Switch.CHILD_NONE);
		models.addChild(lines);
	}

	private void fitView() {
		BoundingSphere sphere = bounds != null ? bounds : new BoundingSphere(new Point3d(0, 0, 2), 7);
		Point3d center = new Point3d();
		sphere.getCenter(center);
		double radius = sphere.getRadius();
		center.set(center.x, center.z, -center.y);
		Transform3D camera = new Transform3D();
		camera.lookAt(new Point3d(center.x + radius, center.y + radius, center.z + 3 * radius), center, new Vector3d(0, 1, 0));
		camera.invert();
		universe.getViewingPlatform().getViewPlatformTransform().setTransform(camera);
		View view = universe.getViewer().getView();
		view.setBackClipDistance(radius * 50);
		view.setFrontClipDistance(radius / 50);
		orbit.setRotationCenter(center);
		orbit.setTransFactors(radius / 10, radius / 10);
		// the orbit behaviour takes over the camera as it is now
		orbit.setViewingPlatform(universe.getViewingPlatform());
	}

	private void selectProducts(Rectangle area) {
		List<IfcEntity> selection = new ArrayList<IfcEntity>();
		Transform3D toImagePlate = new Transform3D();
		canvas.getVworldToImagePlate(toImagePlate);
		Point3d eye = new Point3d();
		canvas.getCenterEyeInImagePlate(eye);
		for (Map.Entry<IfcEntity, Shape3D> product : products.entrySet()) {
			Transform3D toVworld = new Transform3D();
			product.getValue().getLocalToVworld(toVworld);
			Point3d p = new Point3d((Point3d) product.getValue().getUserData());
			toVworld.transform(p);
			toImagePlate.transform(p);
			// perspective projection through the eye onto the image plate
			p.interpolate(eye, p, eye.z / (eye.z - p.z));
			Point2d pixel = new Point2d();
			canvas.getPixelLocationFromImagePlate(p, pixel);
			if (area.contains(pixel.x, pixel.y))
				selection.add(product.getKey());
		}
		Kernel.getViewController().setSelectedObjects(selection, this);
	}

	private void updateAppearances() {
		ViewController controller = Kernel.getViewController();
		for (Map.Entry<IfcEntity, Shape3D> product : products.entrySet()) {
			Appearance appearance = product.getValue().getAppearance();
			boolean selected = controller.getSelectedObjects().contains(product.getKey());
			appearance.getMaterial().setDiffuseColor(selected ? SELECTION_COLOR : AppearanceLoader.getColor(product.getKey()));
			appearance.getPolygonAttributes().setPolygonMode(
					controller.isEdgeViewEnabled() ? PolygonAttributes.POLYGON_LINE : PolygonAttributes.POLYGON_FILL);
			appearance.getTransparencyAttributes().setTransparencyMode(
					controller.isTransparentViewEnabled() ? TransparencyAttributes.NICEST : TransparencyAttributes.NONE);
			RenderingAttributes rendering = appearance.getRenderingAttributes();
			// set on a change only: Java3D 1.5 else keeps the shape where it was before a later move
			if (rendering.getVisible() == controller.isHidden(product.getKey()))
				rendering.setVisible(!rendering.getVisible());
		}
	}

	public void loadScene(Scene scene) {
		Map<IfcEntity, Shape3D> sceneProducts = ((IfcScene) scene).getProducts();
		for (Shape3D shape : sceneProducts.values()) {
			BoundingSphere sphere = new BoundingSphere(shape.getBounds());
			Point3d center = new Point3d();
			sphere.getCenter(center);
			shape.setUserData(center);
			if (bounds == null)
				bounds = sphere;
			else
				bounds.combine(sphere);
		}
		products.putAll(sceneProducts);
		updateAppearances();
		models.addChild(scene.getSceneGroup());
		fitView();
	}

	public void willClearModels() {
		for (IfcScene scene : IfcLoadManager.getInstance().getScenes())
			scene.getSceneGroup().detach();
		products.clear();
		bounds = null;
		fitView();
	}

	public void selectionColorChanged(Color color) {
	}

	public void programClosing() {
	}

	public void progressBarUpdated(int progress, String message) {
	}

	public void willLoadFile(Object file) {
	}

	public void fileLoaded(Object file) {
	}

	public void loadFailed(Object file, Throwable e) {
	}

	public void navigationModeChanged(NavigationMode mode) {
		if (mode == NavigationMode.ORBIT)
			orbit.setViewingPlatform(universe.getViewingPlatform());
		orbit.setEnable(mode == NavigationMode.ORBIT);
		walk.setEnable(mode == NavigationMode.WALK);
		canvas.requestFocus();
	}

	public void gridVisibilityChanged(boolean visible) {
		grid.setWhichChild(visible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
	}

	public void coordSystemVisibilityChanged(boolean visible) {
		origin.setWhichChild(visible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
	}

	public void edgeViewStateChanged(boolean edgeViewEnabled) {
		updateAppearances();
	}

	public void transparentViewStateChanged(boolean transparentViewEnabled) {
		updateAppearances();
	}

	public void selectionChanged(Object source) {
		updateAppearances();
	}

	public void visibilityChanged() {
		updateAppearances();
	}

	public void resetView() {
		fitView();
	}

	public static class Widget3d extends Canvas3D {

		Widget3d() {
			super(SimpleUniverse.getPreferredConfiguration());
		}

		/**
		 * @return the view rendered off screen as an RGB image
		 */
		public BufferedImage createSnapshot() {
			Canvas3D offScreen = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true);
			Screen3D screen = getScreen3D();
			offScreen.getScreen3D().setSize(screen.getSize());
			offScreen.getScreen3D().setPhysicalScreenWidth(screen.getPhysicalScreenWidth());
			offScreen.getScreen3D().setPhysicalScreenHeight(screen.getPhysicalScreenHeight());
			BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			offScreen.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB, image));
			getView().addCanvas3D(offScreen);
			offScreen.renderOffScreenBuffer();
			offScreen.waitForOffScreenRendering();
			getView().removeCanvas3D(offScreen);
			return offScreen.getOffScreenBuffer().getImage();
		}
	}
}
