/*
 * Volley request that parses every response body as UTF-8 JSON and hands it to a single listener.
 * Each request sends an AK header read from preferences when it is built, and uses a 300 second
 * timeout with no retries. POST and PUT supply the given map as form parameters, while the GET
 * constructors carry parameters in the URL. Error responses with a body become errors whose
 * message is that body.
 */
package com.ixrotec.jdlcapp.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class ApiRequest extends Request<JSONObject> {
	private Map<String, String> params;
	private Response.Listener<JSONObject> listener;
	private Map<String, String> defaultHeaders = new HashMap<String, String>();
	
	public ApiRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		
		// 超时时间设为300s，不重试
		this.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.params = params;
		this.listener = listener;
		// The AK value is read once here, so later changes to the stored value do not affect this
		// request.
		defaultHeaders.put("AK", PrefsUtil.getString("ak"));
		
	}

	public ApiRequest(String url, List<NameValuePair> params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Parameters are already in the URL, so the body parameter map is null for GET.
		this(Method.GET, buildUrl(url, params), null, listener, errorListener);
	}

	public ApiRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, null, listener, errorListener);
	}

	private static String buildUrl(String url, List<NameValuePair> params) {
		// Form encoding: "/list" with a=1 and b="x y" becomes "/list?a=1&b=x+y"; an empty list
		// leaves a trailing question mark.
		return url + "?" + URLEncodedUtils.format(params, "UTF-8");
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Logs only the header names, not the AK value.
		Logger.debug("AK", defaultHeaders.keySet().toString());
		return defaultHeaders;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}	

	/**
	 * 解析服务器返回的数据
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// Any failure, including a body that is not a JSON object, becomes a ParseError.
			String jsonString = new String(response.data, "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonString);
			result = Response.success(jsonObject,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
			// The new error's message is the body text, and it no longer holds the network
			// response or status code.
			volleyError = new VolleyError(new String(volleyError.networkResponse.data));
		}
		return volleyError;
	}

	/**
	 * 返回的数据交给对应的listener处理
	 */
	@Override
	protected void deliverResponse(JSONObject response) {
		deliverJson(response);
	}

	/**
	 * Separate hook so subclasses can change how parsed JSON reaches the listener.
	 */
	protected void deliverJson(JSONObject json) {
		listener.onResponse(json);
	}
}
