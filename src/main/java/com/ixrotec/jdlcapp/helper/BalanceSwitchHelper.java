/*
 * Delivers the "result" value of the switch-change response as a string, or the server's error
 * code and message when "result" is null or absent.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变活利钱开启状态接口
 * 
 */
public class BalanceSwitchHelper extends BaseApiRequest<String> {

	public BalanceSwitchHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		// A null VolleyError is reported with the text "null" instead of being dereferenced.
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("BalanceSwitchHelper", response.toString());
				if (!response.isNull("result")) {
					// getString turns a number or boolean result into its text, e.g. true becomes
					// "true", so callers compare strings.
					String result = response.getString("result");
					Logger.debug("RESPONSE", result);
					deliverSuccess(result);
				} else {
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
