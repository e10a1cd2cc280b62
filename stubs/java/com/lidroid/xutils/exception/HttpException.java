// Stand-in for com.lidroid.xutils.exception.HttpException (xUtils, not served).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}
}
