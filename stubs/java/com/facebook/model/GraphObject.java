/*
 * Stand-in for the Facebook SDK (GraphObject): an object of the social graph as a map of properties,
 * made by the stand-in's requests from the local test account. Not the real library.
 */
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Named properties of a graph object.
 */
public class GraphObject {

	private final Map<String, Object> m_properties;

	public GraphObject(Map<String, Object> properties) {
		m_properties = new HashMap<String, Object>(properties);
	}

	/** The property's value, or null when the object has none of that name. */
	public Object getProperty(String name) {
		return m_properties.get(name);
	}
}
