/*
 * Converts plain objects to XML text and back by reflection, with both directions consulting the
 * same three registration maps, so aliases and collection classes must be registered before getXml
 * or getPojo is called. Writing recurses through writeObject and writeValue, and any value that is
 * not a String, Integer or Boolean becomes a nested element. Reading finds the root start tag,
 * then lets readObject walk child elements and hand each one to skip, readValue or readList. Each
 * of those leaves the parser on its own end tag. Any other exception is wrapped in
 * PojoXmlException.
 */
package com.bravator.sdk.pojoxml.core;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PojoXml on Android's XmlPullParser for reading and a plain StringBuilder for writing. Fields are
 * reached through get/set plus the field name with its first letter upper-cased, or directly when
 * no such method exists. byte[] fields, and lists holding only byte[] items, are never mapped.
 */
public class PojoXmlImpl implements PojoXml {
	private boolean cdata = false;
	private Map classAliases = new HashMap();
	/**
	 * Keys are the declaring class's full name plus the field name, so an alias registered under a
	 * subclass does not reach inherited fields.
	 */
	private Map fieldAliases = new HashMap();
	/**
	 * Keys are stored lower-cased so that readList matches item names regardless of case.
	 */
	private Map collectionClasses = new HashMap();

	public PojoXmlImpl() {
	}

	public void enableCDATA(boolean enable) {
		cdata = enable;
	}

	public void addClassAlias(Class pojoClass, String alias) {
		classAliases.put(pojoClass, alias);
	}

	public void addFieldAlias(Class pojoClass, String fieldName, String alias) {
		fieldAliases.put(pojoClass.getName() + "." + fieldName, alias);
	}

	public void addCollectionClass(String elementName, Class itemClass) {
		collectionClasses.put(elementName.toLowerCase(), itemClass);
	}

	public String getXml(Object pojo) {
		StringBuilder sb = new StringBuilder();
		try {
			// A null pojo throws NullPointerException here, which the second catch wraps.
			writeObject(sb, className(pojo.getClass()), pojo);
		} catch (PojoXmlException e) {
			// Rethrown unchanged so that it is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new PojoXmlException(e);
		}
		return sb.toString();
	}

	public Object getPojo(String xml, Class pojoClass) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.next();
			// Skips the XML declaration, comments and whitespace; input with no element reaches
			// END_DOCUMENT.
			while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT)
				event = parser.next();
			if (event != XmlPullParser.START_TAG)
				throw new PojoXmlException("no root element");
			// Needs an accessible no-argument constructor; any failure is wrapped below.
			Object pojo = pojoClass.newInstance();
			readObject(parser, pojo);
			return pojo;
		} catch (PojoXmlException e) {
			throw e;
		} catch (Exception e) {
			throw new PojoXmlException(e);
		}
	}

	private String className(Class c) {
		String alias = (String) classAliases.get(c);
		return alias != null ? alias : c.getSimpleName();
	}

	private String fieldName(Field f) {
		String alias = (String) fieldAliases.get(f.getDeclaringClass().getName() + "." + f.getName());
		return alias != null ? alias : f.getName();
	}

	/**
	 * Non-static fields in declaration order, superclass fields first.
	 */
	private static List fields(Class c) {
		List list = new ArrayList();
		if (c.getSuperclass() != null && c.getSuperclass() != Object.class)
			list.addAll(fields(c.getSuperclass()));
		Field[] declared = c.getDeclaredFields();
		for (int i = 0; i < declared.length; i++) {
			// Excluding synthetic fields keeps compiler-added members, such as an inner class's
			// outer reference, out of the XML.
			if (!Modifier.isStatic(declared[i].getModifiers()) && !declared[i].isSynthetic())
				list.add(declared[i]);
		}
		return list;
	}

	private static boolean isScalar(Class c) {
		// Only these three types are written as text, and every other value type is handled as a
		// nested object.
		return c == String.class || c == Integer.class || c == Boolean.class;
	}

	private static String accessor(String prefix, Field f) {
		String n = f.getName();
		// For example, field "AppID" gives "getAppID" and "setAppID".
		return prefix + n.substring(0, 1).toUpperCase() + n.substring(1);
	}

	private static Object get(Object pojo, Field f) throws Exception {
		try {
			// getMethod finds only public methods, so a non-public getter falls back to reading
			// the field directly.
			return pojo.getClass().getMethod(accessor("get", f)).invoke(pojo);
		} catch (NoSuchMethodException e) {
			f.setAccessible(true);
			return f.get(pojo);
		}
	}

	private static void set(Object pojo, Field f, Object value) throws Exception {
		try {
			// The setter must take exactly the field's declared type, or the field is set
			// directly.
			pojo.getClass().getMethod(accessor("set", f), f.getType()).invoke(pojo, value);
		} catch (NoSuchMethodException e) {
			f.setAccessible(true);
			f.set(pojo, value);
		}
	}

	private void writeObject(StringBuilder sb, String tag, Object pojo) throws Exception {
		sb.append('<').append(tag).append('>');
		for (Iterator it = fields(pojo.getClass()).iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			Object value = get(pojo, f);
			// Null fields write nothing, so when read back they keep their constructor defaults.
			if (value == null || value instanceof byte[])
				continue;
			String name = fieldName(f);
			if (value.getClass().isArray()) {
				// Each array item becomes a sibling element named after the field, with no
				// wrapper; readObject gathers the repeats back into an array.
				for (int i = 0; i < Array.getLength(value); i++)
					writeValue(sb, name, Array.get(value, i));
			} else if (value instanceof Collection) {
				// Items are buffered so that an empty or all-null collection writes no wrapper
				// element. Each item's tag is its class name or alias, which readList resolves
				// through collectionClasses.
				StringBuilder items = new StringBuilder();
				for (Iterator ci = ((Collection) value).iterator(); ci.hasNext();) {
					Object item = ci.next();
					if (item != null && !(item instanceof byte[]))
						writeValue(items, className(item.getClass()), item);
				}
				if (items.length() > 0)
					sb.append('<').append(name).append('>').append(items).append("</").append(name).append('>');
			} else {
				writeValue(sb, name, value);
			}
		}
		sb.append("</").append(tag).append('>');
	}

	private void writeValue(StringBuilder sb, String tag, Object value) throws Exception {
		if (value == null)
			return;
		if (!isScalar(value.getClass())) {
			writeObject(sb, tag, value);
			return;
		}
		String text = String.valueOf(value);
		sb.append('<').append(tag).append('>');
		// Text already wrapped in CDATA is written verbatim, without escaping.
		if (text.startsWith("<![CDATA[") && text.endsWith("]]>"))
			sb.append(text);
		else if (cdata && value instanceof String)
			sb.append("<![CDATA[").append(text.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
		else
			sb.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("</").append(tag).append('>');
	}

	/**
	 * Alias first, then field name, both ignoring case; null when no field matches.
	 */
	private Field findField(List fields, String tag) {
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			if (fieldName(f).equalsIgnoreCase(tag))
				return f;
		}
		// The second pass lets a tag equal to the raw field name match even when that field has an
		// alias.
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			if (f.getName().equalsIgnoreCase(tag))
				return f;
		}
		return null;
	}

	/**
	 * The parser stands on the object's start tag and is left on its end tag. Items of an array
	 * field are collected and set once the object's element is closed.
	 */
	private void readObject(XmlPullParser parser, Object pojo) throws Exception {
		List fields = fields(pojo.getClass());
		Map arrays = new LinkedHashMap();
		int event;
		// The first END_TAG seen here is this object's own, because every child element is fully
		// consumed by the branch that handles it.
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event != XmlPullParser.START_TAG)
				continue;
			Field f = findField(fields, parser.getName());
			Class type = f == null ? null : f.getType();
			if (type == null || type == byte[].class) {
				skip(parser);
			} else if (type.isArray()) {
				Object item = readValue(parser, type.getComponentType(), null);
				if (item != null) {
					// A LinkedHashMap keyed by Field sets the arrays in the order their fields
					// first appeared.
					if (!arrays.containsKey(f))
						arrays.put(f, new ArrayList());
					((List) arrays.get(f)).add(item);
				}
			} else if (Collection.class.isAssignableFrom(type)) {
				set(pojo, f, readList(parser));
			} else {
				// An existing nested object, such as an eagerly created one, is filled in place
				// rather than replaced.
				Object value = readValue(parser, type, isScalar(type) ? null : get(pojo, f));
				if (value != null)
					set(pojo, f, value);
			}
		}
		for (Iterator it = arrays.keySet().iterator(); it.hasNext();) {
			Field f = (Field) it.next();
			List items = (List) arrays.get(f);
			Object array = Array.newInstance(f.getType().getComponentType(), items.size());
			for (int i = 0; i < items.size(); i++)
				Array.set(array, i, items.get(i));
			set(pojo, f, array);
		}
	}

	/**
	 * Returns null for an empty scalar, so the caller leaves the default in place.
	 */
	private Object readValue(XmlPullParser parser, Class type, Object current) throws Exception {
		if (isScalar(type)) {
			String text = readText(parser).trim();
			// Whitespace-only text also counts as empty.
			if (text.length() == 0)
				return null;
			if (type == Integer.class)
				return Integer.valueOf(text);
			if (type == Boolean.class)
				return Boolean.valueOf(text);
			return text;
		}
		Object pojo = current != null ? current : type.newInstance();
		readObject(parser, pojo);
		return pojo;
	}

	/**
	 * Items whose element name has no registered collection class are skipped.
	 */
	private List readList(XmlPullParser parser) throws Exception {
		List list = new ArrayList();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event != XmlPullParser.START_TAG)
				continue;
			Class itemClass = (Class) collectionClasses.get(parser.getName().toLowerCase());
			if (itemClass == null)
				skip(parser);
			else
				list.add(readValue(parser, itemClass, null));
		}
		return list;
	}

	/**
	 * Text and CDATA of the element, nested elements skipped; leaves the parser on its end tag.
	 */
	private static String readText(XmlPullParser parser) throws Exception {
		StringBuilder sb = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.TEXT)
				sb.append(parser.getText());
			else if (event == XmlPullParser.START_TAG)
				skip(parser);
		}
		return sb.toString();
	}

	private static void skip(XmlPullParser parser) throws Exception {
		// Starts at 1 because the caller stands on a start tag, and returns once the matching end
		// tag has been read.
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG)
				depth++;
			else if (event == XmlPullParser.END_TAG)
				depth--;
		}
	}
}
