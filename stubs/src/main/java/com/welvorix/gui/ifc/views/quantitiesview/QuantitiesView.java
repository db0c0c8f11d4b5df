// Stand-in for the maker's IFC GUI library.
package com.welvorix.gui.ifc.views.quantitiesview;

import com.welvorix.gui.ifc.views.*;

public class QuantitiesView extends PropertySetView {

	public QuantitiesView() {
		super("IFCELEMENTQUANTITY", 5, 3);
	}
}
