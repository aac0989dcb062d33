/*
 * Checked exception with an optional detail message; a method that throws it forces its callers to
 * catch or declare it.
 */
package com.norlania.juyouba.exception;

public class SessionDisconnectedException extends Exception {
	private static final long serialVersionUID = 1L;

	public SessionDisconnectedException() {
		super();
	}

	public SessionDisconnectedException(String detailMessage) {
		super(detailMessage);
	}
}
