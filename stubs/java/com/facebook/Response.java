/*
 * Stand-in for the Facebook SDK (Response): the outcome of one request of the stand-in.
 * Not the real library.
 */
package com.facebook;

/**
 * The outcome of a request: its error, or null when it succeeded.
 */
public class Response {

	private final FacebookRequestError m_error;

	Response(FacebookRequestError error) {
		m_error = error;
	}

	public FacebookRequestError getError() {
		return m_error;
	}
}
