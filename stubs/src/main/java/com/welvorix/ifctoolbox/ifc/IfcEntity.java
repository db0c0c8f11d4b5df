// Stand-in for the maker's IFC toolbox: an instance, or a typed value.
package com.welvorix.ifctoolbox.ifc;

import java.util.*;

// Attributes are String (also enumerations, with their dots), Double, IfcEntity (references and
// typed values), List, IfcModel.DERIVED ('*') and null ('$').
public class IfcEntity {

	private final int id;
	private final String type;
	final List<Object> attributes;
	final List<IfcEntity> users = new ArrayList<IfcEntity>();
	String line;

	IfcEntity(int id, String type, List<Object> attributes) {
		this.id = id;
		this.type = type;
		this.attributes = attributes;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public boolean is(String typeName) {
		return type.equalsIgnoreCase(typeName);
	}

	public List<Object> getAttributes() {
		return attributes;
	}

	public Object get(int index) {
		return index < attributes.size() ? attributes.get(index) : null;
	}

	public IfcEntity getEntity(int index) {
		Object value = get(index);
		return value instanceof IfcEntity ? (IfcEntity) value : null;
	}

	public List<Object> getList(int index) {
		Object value = get(index);
		return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
	}

	public double getDouble(int index) {
		Object value = get(index);
		return value instanceof IfcEntity ? ((IfcEntity) value).getDouble(0) : (Double) value;
	}

	public String getName() {
		return get(2) instanceof String ? (String) get(2) : "";
	}

	public List<IfcEntity> getUsers(String typeName) {
		List<IfcEntity> result = new ArrayList<IfcEntity>();
		for (IfcEntity user : users)
			if (user.is(typeName))
				result.add(user);
		return result;
	}

	public String getLabel() {
		return "#" + id + " " + type + " " + getName();
	}

	public String toString() {
		return line != null ? line : type + attributes;
	}
}
