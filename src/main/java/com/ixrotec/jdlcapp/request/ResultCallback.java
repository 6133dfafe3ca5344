/*
 * Receives either a typed result or an error code and message.
 */
package com.ixrotec.jdlcapp.request;

public interface ResultCallback<T> {
	void onSuccess(T result);
	void onError(String code, String message);
}
