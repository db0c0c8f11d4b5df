// Stand-in for the maker's IFC toolbox: an IFC model read from a STEP file.
package com.welvorix.ifctoolbox.ifc;

import java.io.*;
import java.util.*;

public class IfcModel {

	/** The value of an attribute written as '*' (derived). */
	public static final Object DERIVED = new Object() {
		public String toString() {
			return "*";
		}
	};

	private final String name;
	private final Map<Integer, IfcEntity> entities = new LinkedHashMap<Integer, IfcEntity>();
	private String text;
	private int pos;

	public IfcModel(String name, Reader reader) throws IOException {
		this.name = name;
		StringWriter writer = new StringWriter();
		reader.transferTo(writer);
		text = writer.toString();
		if (!text.trim().startsWith("ISO-10303-21;") || text.indexOf("DATA;") < 0)
			throw new IOException(name + " is no IFC STEP file");
		pos = text.indexOf("DATA;") + 5;
		while (skipSpace() != 'E') {
			int start = pos;
			expect('#');
			int id = Integer.parseInt(word());
			skipSpace();
			expect('=');
			skipSpace();
			IfcEntity entity = new IfcEntity(id, word().toUpperCase(), list());
			skipSpace();
			expect(';');
			entity.line = text.substring(start, pos);
			entities.put(id, entity);
		}
		for (IfcEntity entity : entities.values())
			resolve(entity, entity.attributes);
	}

	public IfcEntity getEntity(int id) {
		return entities.get(id);
	}

	public Collection<IfcEntity> getEntities() {
		return entities.values();
	}

	public List<IfcEntity> getEntities(String type) {
		List<IfcEntity> result = new ArrayList<IfcEntity>();
		for (IfcEntity entity : entities.values())
			if (entity.is(type))
				result.add(entity);
		return result;
	}

	//--- parser

	private char skipSpace() {
		while (text.startsWith("/*", pos) || Character.isWhitespace(text.charAt(pos)))
			pos = text.startsWith("/*", pos) ? text.indexOf("*/", pos) + 2 : pos + 1;
		return text.charAt(pos);
	}

	private void expect(char c) throws IOException {
		if (text.charAt(pos) != c)
			throw new IOException(name + ": '" + c + "' expected at " + pos);
		pos++;
	}

	private String word() {
		int start = pos;
		while (Character.isLetterOrDigit(text.charAt(pos)) || "_.+-".indexOf(text.charAt(pos)) >= 0)
			pos++;
		return text.substring(start, pos);
	}

	private List<Object> list() throws IOException {
		List<Object> values = new ArrayList<Object>();
		expect('(');
		while (skipSpace() != ')') {
			values.add(value());
			if (skipSpace() == ',')
				pos++;
		}
		pos++;
		return values;
	}

	private Object value() throws IOException {
		char c = skipSpace();
		if (c == '\'') {
			StringBuilder s = new StringBuilder();
			while (true) {
				int end = text.indexOf('\'', pos + 1);
				s.append(text, pos + 1, end);
				pos = end + 1;
				if (pos < text.length() && text.charAt(pos) == '\'')
					s.append('\'');
				else
					return s.toString();
			}
		}
		if (c == '(')
			return list();
		if (c == '$' || c == '*') {
			pos++;
			return c == '$' ? null : DERIVED;
		}
		if (c == '#') {
			pos++;
			return Integer.valueOf(word());
		}
		String word = word();
		if (c == '.')
			return word;
		if (Character.isLetter(c))
			return new IfcEntity(0, word.toUpperCase(), list());
		return Double.valueOf(word);
	}

	private void resolve(IfcEntity user, List<Object> values) {
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			if (value instanceof Integer) {
				IfcEntity target = entities.get(value);
				values.set(i, target);
				if (target != null)
					target.users.add(user);
			}
			else if (value instanceof List)
				resolve(user, (List<Object>) value);
			else if (value instanceof IfcEntity)
				resolve(user, ((IfcEntity) value).attributes);
		}
	}
}
