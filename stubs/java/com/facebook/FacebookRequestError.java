/*
 * Stand-in for the Facebook SDK (FacebookRequestError): why a request of the stand-in failed.
 * Not the real library.
 */
package com.facebook;

/**
 * The error of a failed request.
 */
public class FacebookRequestError {

	private final String m_errorMessage;

	FacebookRequestError(String errorMessage) {
		m_errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + m_errorMessage;
	}
}
