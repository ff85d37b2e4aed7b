/*
 * Stand-in for the Facebook SDK (GraphUser): a user of the social graph, made by the stand-in's
 * requests from the local test account. Not the real library.
 */
package com.facebook.model;

import java.util.Map;

/**
 * A user: its properties (id, name, first_name, last_name, email, gender, birthday, location).
 */
public class GraphUser extends GraphObject {

	public GraphUser(Map<String, Object> properties) {
		super(properties);
	}

	public String getId() {
		return (String) getProperty("id");
	}

	public String getName() {
		return (String) getProperty("name");
	}

	/** The birthday as MM/DD/YYYY, or null. */
	public String getBirthday() {
		return (String) getProperty("birthday");
	}

	/** The user's place, whose "name" property is the place's name; null when not known. */
	public GraphObject getLocation() {
		return (GraphObject) getProperty("location");
	}
}
