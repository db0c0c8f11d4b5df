// Stand-in for the maker's IFC GUI library.
package com.welvorix.gui.ifc.views.propertiesview;

import com.welvorix.gui.ifc.views.*;

public class PropertiesView extends PropertySetView {

	public PropertiesView() {
		super("IFCPROPERTYSET", 4, 2);
	}
}
