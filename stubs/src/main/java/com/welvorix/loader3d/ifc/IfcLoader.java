// Stand-in for the maker's IFC 3D loader: builds the scene of the products' bodies.
package com.welvorix.loader3d.ifc;

import com.sun.j3d.utils.geometry.*;
import com.welvorix.ifctoolbox.ifc.*;

import java.util.*;

import javax.media.j3d.*;
import javax.vecmath.*;

public class IfcLoader {

	/** When set, a product whose geometry cannot be built is left out; else the load fails. */
	public static boolean CATCH_CSG_ERRORS;

	private static final Vector3d X = new Vector3d(1, 0, 0), Z = new Vector3d(0, 0, 1);

	// the polygons of the product being built
	private List<Point3d> coordinates;
	private List<Integer> stripCounts, contourCounts;

	public IfcScene load(IfcModel model) throws Exception {
		IfcScene scene = new IfcScene(model);
		for (IfcEntity storey : model.getEntities("IFCBUILDINGSTOREY")) {
			TransformGroup group = new TransformGroup();
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			scene.getSceneGroup().addChild(group);
			scene.getStoreys().put(storey, group);
		}
		for (IfcEntity product : model.getEntities()) {
			if (product.getEntity(6) == null || !product.getEntity(6).is("IFCPRODUCTDEFINITIONSHAPE")
					|| product.is("IFCOPENINGELEMENT"))
				continue;
			Shape3D shape = null;
			try {
				shape = createShape(product);
			}
			catch (Exception e) {
				if (!CATCH_CSG_ERRORS)
					throw e;
			}
			if (shape != null) {
				Group group = scene.getStoreys().get(storeyOf(product));
				(group != null ? group : scene.getSceneGroup()).addChild(shape);
				scene.getProducts().put(product, shape);
			}
		}
		return scene;
	}

	// the storey that contains the element or an element that aggregates it, or null
	private IfcEntity storeyOf(IfcEntity element) {
		while (element != null && !element.is("IFCBUILDINGSTOREY")) {
			IfcEntity container = null;
			for (IfcEntity rel : element.getUsers("IFCRELCONTAINEDINSPATIALSTRUCTURE"))
				if (rel.getEntity(5) != element)
					container = rel.getEntity(5);
			for (IfcEntity rel : element.getUsers("IFCRELAGGREGATES"))
				if (rel.getEntity(4) != element)
					container = rel.getEntity(4);
			element = container;
		}
		return element;
	}

	private Shape3D createShape(IfcEntity product) throws Exception {
		coordinates = new ArrayList<Point3d>();
		stripCounts = new ArrayList<Integer>();
		contourCounts = new ArrayList<Integer>();
		Matrix4d placement = placement(product.getEntity(5));
		for (Object representation : product.getEntity(6).getList(2))
			if ("Body".equals(((IfcEntity) representation).get(1)))
				for (Object item : ((IfcEntity) representation).getList(3))
					addItem(placement, (IfcEntity) item);
		if (coordinates.isEmpty())
			return null;
		GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		info.setCoordinates(coordinates.toArray(new Point3d[0]));
		info.setStripCounts(toArray(stripCounts));
		info.setContourCounts(toArray(contourCounts));
		new NormalGenerator().generateNormals(info);
		return new Shape3D(info.getGeometryArray(), AppearanceLoader.createAppearance(product));
	}

	private void addItem(Matrix4d m, IfcEntity item) throws Exception {
		if (item.is("IFCEXTRUDEDAREASOLID")) {
			Matrix4d position = multiply(m, placement(item.getEntity(1)));
			Point3d[] bottom = profile(item.getEntity(0)), top = new Point3d[bottom.length];
			Vector3d depth = direction(item.getEntity(2), Z);
			depth.scale(item.getDouble(3));
			for (int i = 0; i < bottom.length; i++) {
				top[i] = new Point3d(bottom[i]);
				top[i].add(depth);
			}
			addFace(position, bottom);
			addFace(position, top);
			for (int i = 0, j = bottom.length - 1; i < bottom.length; j = i++)
				addFace(position, new Point3d[] { bottom[j], bottom[i], top[i], top[j] });
		}
		else if (item.is("IFCFACETEDBREP"))
			for (Object face : item.getEntity(0).getList(0)) {
				List<Object> bounds = ((IfcEntity) face).getList(0);
				Point3d[][] loops = new Point3d[bounds.size()][];
				for (int i = 0; i < loops.length; i++)
					loops[i] = points(((IfcEntity) bounds.get(i)).getEntity(0).getList(0));
				addFace(m, loops);
			}
		else if (item.is("IFCMAPPEDITEM")) {
			IfcEntity map = item.getEntity(0);
			Matrix4d mapped = multiply(multiply(m, placement(item.getEntity(1))), placement(map.getEntity(0)));
			for (Object mappedItem : map.getEntity(1).getList(3))
				addItem(mapped, (IfcEntity) mappedItem);
		}
		else if (item.is("IFCBOOLEANRESULT") || item.is("IFCBOOLEANCLIPPINGRESULT"))
			addItem(m, item.getEntity(1));
		else
			throw new IllegalArgumentException(item.getType() + " is not supported");
	}

	private Point3d[] profile(IfcEntity profile) {
		if (profile.is("IFCRECTANGLEPROFILEDEF")) {
			double x = profile.getDouble(3) / 2, y = profile.getDouble(4) / 2;
			Point3d[] corners = { new Point3d(-x, -y, 0), new Point3d(x, -y, 0), new Point3d(x, y, 0), new Point3d(-x, y, 0) };
			Matrix4d position = placement(profile.getEntity(2));
			for (Point3d corner : corners)
				position.transform(corner);
			return corners;
		}
		if (profile.is("IFCARBITRARYCLOSEDPROFILEDEF") && profile.getEntity(2).is("IFCPOLYLINE"))
			return points(profile.getEntity(2).getList(0));
		throw new IllegalArgumentException(profile.getType() + " is not supported");
	}

	// a polygon: its outer loop and its holes
	private void addFace(Matrix4d m, Point3d[]... loops) {
		for (Point3d[] loop : loops) {
			for (Point3d point : loop) {
				Point3d p = new Point3d(point);
				m.transform(p);
				coordinates.add(p);
			}
			stripCounts.add(loop.length);
		}
		contourCounts.add(loops.length);
	}

	// IfcLocalPlacement, IfcAxis2Placement2D or 3D, IfcCartesianTransformationOperator3D
	static Matrix4d placement(IfcEntity p) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		if (p == null)
			return m;
		if (p.is("IFCLOCALPLACEMENT"))
			return multiply(placement(p.getEntity(0)), placement(p.getEntity(1)));
		boolean operator = p.is("IFCCARTESIANTRANSFORMATIONOPERATOR3D"), flat = p.is("IFCAXIS2PLACEMENT2D");
		Vector3d z = flat ? Z : direction(p.getEntity(operator ? 4 : 1), Z);
		Vector3d x = direction(p.getEntity(operator ? 0 : flat ? 1 : 2), X), y = new Vector3d();
		y.cross(z, x);
		y.normalize();
		x.cross(y, z);
		Point3d origin = points(p.getEntity(operator ? 2 : 0).getList(0))[0];
		m.setColumn(0, x.x, x.y, x.z, 0);
		m.setColumn(1, y.x, y.y, y.z, 0);
		m.setColumn(2, z.x, z.y, z.z, 0);
		if (operator && p.get(3) instanceof Double)
			m.setScale(p.getDouble(3));
		m.setColumn(3, origin.x, origin.y, origin.z, 1);
		return m;
	}

	private static Matrix4d multiply(Matrix4d a, Matrix4d b) {
		Matrix4d m = new Matrix4d();
		m.mul(a, b);
		return m;
	}

	private static Vector3d direction(IfcEntity direction, Vector3d standard) {
		Vector3d v = new Vector3d(direction == null ? standard : points(direction.getList(0))[0]);
		v.normalize();
		return v;
	}

	private static Point3d[] points(List<Object> values) {
		if (values.get(0) instanceof Double)
			return new Point3d[] { new Point3d((Double) values.get(0), (Double) values.get(1), values.size() > 2 ? (Double) values.get(2) : 0) };
		List<Point3d> points = new ArrayList<Point3d>();
		for (Object value : values)
			points.add(points(((IfcEntity) value).getList(0))[0]);
		if (points.get(0).equals(points.get(points.size() - 1)))
			points.remove(points.size() - 1);
		return points.toArray(new Point3d[0]);
	}

	private static int[] toArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = list.get(i);
		return array;
	}
}
