// Stand-in for the maker's IFC 3D loader.
package com.welvorix.loader3d.ifc;

import com.welvorix.ifctoolbox.ifc.*;

import java.awt.*;
import java.util.*;

import javax.media.j3d.*;
import javax.vecmath.*;

public class AppearanceLoader {

	private static final Map<String, Color> standardColors = new HashMap<String, Color>();
	private static final Color DEFAULT_COLOR = new Color(200, 200, 190);

	public static void setStandardColor(Class type, Color color) {
		standardColors.put(type.getSimpleName().toUpperCase(), color);
	}

	public static Color3f getColor(IfcEntity product) {
		Color color = standardColors.get(product.getType());
		return new Color3f(color != null ? color : DEFAULT_COLOR);
	}

	static Appearance createAppearance(IfcEntity product) {
		Appearance appearance = new Appearance();
		Material material = new Material();
		material.setDiffuseColor(getColor(product));
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		appearance.setMaterial(material);
		PolygonAttributes polygon = new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0, true);
		polygon.setCapability(PolygonAttributes.ALLOW_MODE_WRITE);
		appearance.setPolygonAttributes(polygon);
		TransparencyAttributes transparency = new TransparencyAttributes(TransparencyAttributes.NONE, 0.6f);
		transparency.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
		appearance.setTransparencyAttributes(transparency);
		RenderingAttributes rendering = new RenderingAttributes();
		rendering.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
		appearance.setRenderingAttributes(rendering);
		return appearance;
	}
}
