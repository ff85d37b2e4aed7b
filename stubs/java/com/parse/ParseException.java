/*
 * Stand-in for the Parse SDK (ParseException): why a sign-in of the stand-in failed.
 * Not the real library.
 */
package com.parse;

/**
 * A failure of a Parse operation.
 */
public class ParseException extends Exception {

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
