/*
 * Base for API calls that act as both the success and error listener of the ApiRequest objects
 * they send. sendGet, sendPost and sendPut build a request and add it to the application's shared
 * request queue. The JSON reply goes through dispatchJson to the subclass's onJsonSuccess, and
 * errors show a toast before reaching onVolleyError. Subclasses report typed outcomes to the
 * optional ResultCallback through deliverSuccess and deliverError.
 */
package com.ixrotec.jdlcapp.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.util.DebugUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/** 传统接口处理的数据类 **/
public abstract class BaseApiRequest<T> implements Response.ErrorListener,
		Response.Listener<JSONObject> {
	/**
	 * Optional; deliverSuccess and deliverError do nothing while it is null.
	 */
	private ResultCallback<T> listener;
	private Context context;

	public BaseApiRequest(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public ResultCallback<T> getListener() {
		return listener;
	}

	public void setListener(ResultCallback<T> listener) {
		this.listener = listener;
	}

	protected ApiRequest buildGetRequest(String url, List<NameValuePair> params) {
		// Without parameters the URL is used unchanged, with no trailing question mark.
		if (params == null) {
			return new ApiRequest(url, this, this);
		} else {
			return new ApiRequest(url, params, this, this);
		}
	}

	protected ApiRequest buildPostRequest(String url, Map<String, String> params) {
		return new ApiRequest(Request.Method.POST, url, params, this, this);
	}

	protected ApiRequest buildPutRequest(String url, Map<String, String> params) {
		return new ApiRequest(Request.Method.PUT, url, params, this, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The toast appears only for a non-null error, but onVolleyError is called in both cases.
		if (error != null) {
			UiUtils.showToast(context, "服务器繁忙,请稍后再试");
		}
		onVolleyError(error);
	}

	@Override
	public void onResponse(JSONObject response) {
		dispatchJson(response);
	}

	public void sendGet(String url, List<NameValuePair> params) {
		if (!ApiConstants.DEBUG_MODE) {
			DebugUtils.beforeRequest();
		}
		// This object is passed as both listeners, so the reply returns to onResponse or
		// onErrorResponse here.
		AppController.getInstance().getRequestQueue()
				.add(buildGetRequest(url, params));
	}

	public void sendPost(String url, Map<String, String> params) {
		if (!ApiConstants.DEBUG_MODE) {
			DebugUtils.beforeRequest();
		}
		AppController.getInstance().getRequestQueue()
				.add(buildPostRequest(url, params));
	}

	public void sendPut(String url, Map<String, String> params) {
		if (!ApiConstants.DEBUG_MODE) {
			DebugUtils.beforeRequest();
		}
		AppController.getInstance().getRequestQueue()
				.add(buildPutRequest(url, params));
	}

	protected void deliverSuccess(T result) {
		if (listener != null)
			listener.onSuccess(result);
	}

	protected void deliverError(String code, String message) {
		if (listener != null)
			listener.onError(code, message);
	}

	protected abstract void onVolleyError(VolleyError error);
	
	protected abstract void onJsonSuccess(JSONObject json);

	/**
	 * Public, so JSON obtained elsewhere can go through the same subclass handling without a
	 * request.
	 */
	public void dispatchJson(JSONObject json) {
		onJsonSuccess(json);
	}
}
