/*
 * Checked exception with an optional detail message, so callers of a method that throws it must
 * catch or declare it.
 */
package com.norlania.juyouba.exception;

public class NetworkDisconnectedException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetworkDisconnectedException() {
		super();
	}

	public NetworkDisconnectedException(String detailMessage) {
		super(detailMessage);
	}
}
