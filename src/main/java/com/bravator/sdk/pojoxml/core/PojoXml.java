package com.bravator.sdk.pojoxml.core;

/**
 * Maps plain objects to XML and back: one element per field, named by its alias or its name.
 * Mapping failures are thrown as the unchecked PojoXmlException.
 */
public interface PojoXml {

	/**
	 * The root element is named by the class alias, or else by the simple class name. Null fields
	 * and binary fields are left out, and array items are written one after another under the
	 * field's name.
	 */
	String getXml(Object pojo);

	/**
	 * Builds an instance of pojoClass with its no-argument constructor; the root element's name is
	 * not checked. Tags match aliases first, then field names, ignoring case. Unknown and empty
	 * elements leave the defaults in place.
	 */
	Object getPojo(String xml, Class pojoClass);

	/**
	 * When enabled, every String value is written as a CDATA section.
	 */
	void enableCDATA(boolean enable);

	void addClassAlias(Class pojoClass, String alias);

	void addFieldAlias(Class pojoClass, String fieldName, String alias);

	/**
	 * Registers the class built for each item element of that name inside a List field.
	 */
	void addCollectionClass(String elementName, Class itemClass);
}
