/*
 * Small replacement written for this project, not the ksoap2-android library: one named
 * parameter of a SOAP call. Its value is written as its text; the type is kept but not written.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	String name;
	Object value;
	Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
