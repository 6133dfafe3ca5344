/*
 * Passes the "result" of the mobile binding response to deliverSuccess as text, logging it first.
 * When "result" is null or absent, it forwards the server's "error" code and message instead.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileHelper extends BaseApiRequest<String> {

	public BindMobileHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		// A null error is reported as the text "null".
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("BindMobileHelper", response.toString());
				if (!response.isNull("result")) {
					String result = response.getString("result");
					Logger.debug("RESPONSE", result);
					deliverSuccess(result);
				} else {
					// With no result the "error" object is required; if it is missing too, the
					// JSONException handler reports the exception message instead.
					JSONObject error = response.getJSONObject("error");
					deliverError(error.getString("code"), error.getString("message"));
				}
			} else {
				deliverError("Response error msg: ",
					"response is null!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			deliverError("Response error msg: ", e.getMessage());
		}
	}

}
