/*
 * Unchecked exception for the XML mapping code, built with a message, a cause or neither.
 */
package com.bravator.sdk.pojoxml.core;

public class PojoXmlException extends RuntimeException {
	private static final long serialVersionUID = 123456789102134L;

	public PojoXmlException() {
	}

	public PojoXmlException(String message) {
		super(message);
	}

	public PojoXmlException(Throwable cause) {
		super(cause);
	}
}
