// Stand-in for the maker's IFC toolbox: the type class of spaces.
package com.welvorix.ifctoolbox.ifc;

public final class IfcSpace {
	private IfcSpace() {
	}
}
