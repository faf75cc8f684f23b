/*
 * Small replacement written for this project, not the ksoap2-android library: the operation
 * element of a request (namespace, name) with its parameters in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}
}
