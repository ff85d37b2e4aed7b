/*
 * Stand-in for the Parse SDK (LogInCallback): told the outcome of a sign-in. Not the real library.
 */
package com.parse;

/**
 * Receives the signed-in user, or null and the error.
 */
public interface LogInCallback {
	void done(ParseUser user, ParseException e);
}
