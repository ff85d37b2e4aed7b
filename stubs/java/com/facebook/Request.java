/*
 * Stand-in for the Facebook SDK (Request): the "me" and "my friends" requests are answered from the
 * local test account of the session, with no network. Not the real library.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One request on a session. It runs when its RequestBatch is executed.
 */
public class Request {

	/** Called with the signed-in user. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** Called with the signed-in user's friends. */
	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private static final String[] USER_KEYS = { "id", "name", "first_name", "last_name", "email",
			"gender", "birthday" };

	private final Session m_session;
	private final GraphUserCallback m_userCallback;
	private final GraphUserListCallback m_listCallback;
	private Bundle m_parameters = new Bundle();

	private Request(Session session, GraphUserCallback userCallback,
			GraphUserListCallback listCallback) {
		m_session = session;
		m_userCallback = userCallback;
		m_listCallback = listCallback;
	}

	/** A request for the session's own user. */
	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback, null);
	}

	/** A request for the friends of the session's user. */
	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, null, callback);
	}

	/** The parameters; "fields" (a comma list) limits the properties of the users returned. */
	public void setParameters(Bundle parameters) {
		m_parameters = parameters;
	}

	/** Answers the request from the account and calls its callback. */
	void run() {
		if (!m_session.isOpened()) {
			Response failed = new Response(new FacebookRequestError("The session is closed"));
			if (m_userCallback != null) {
				m_userCallback.onCompleted(null, failed);
			} else {
				m_listCallback.onCompleted(null, failed);
			}
			return;
		}
		Properties account = m_session.getAccount();
		Response response = new Response(null);
		if (m_userCallback != null) {
			Map<String, Object> properties = new HashMap<String, Object>();
			for (String key : USER_KEYS) {
				properties.put(key, account.getProperty(key));
			}
			Map<String, Object> location = new HashMap<String, Object>();
			location.put("name", account.getProperty("location"));
			properties.put("location", new GraphObject(location));
			m_userCallback.onCompleted(new GraphUser(limitToFields(properties)), response);
		} else {
			List<GraphUser> friends = new ArrayList<GraphUser>();
			String[] names = account.getProperty("friends", "").split(",");
			for (int i = 0; i < names.length; i++) {
				String name = names[i].trim();
				if (name.isEmpty()) {
					continue;
				}
				int space = name.indexOf(' ');
				Map<String, Object> properties = new HashMap<String, Object>();
				properties.put("id", account.getProperty("id") + "-" + (i + 1));
				properties.put("name", name);
				properties.put("first_name", space < 0 ? name : name.substring(0, space));
				properties.put("last_name", space < 0 ? "" : name.substring(space + 1));
				friends.add(new GraphUser(limitToFields(properties)));
			}
			m_listCallback.onCompleted(friends, response);
		}
	}

	/** Keeps the id and the fields asked for, or everything when no fields are asked. */
	private Map<String, Object> limitToFields(Map<String, Object> properties) {
		String fields = m_parameters.getString("fields");
		if (fields == null) {
			return properties;
		}
		Map<String, Object> kept = new HashMap<String, Object>();
		kept.put("id", properties.get("id"));
		for (String field : fields.split(",")) {
			if (properties.containsKey(field.trim())) {
				kept.put(field.trim(), properties.get(field.trim()));
			}
		}
		return kept;
	}
}
