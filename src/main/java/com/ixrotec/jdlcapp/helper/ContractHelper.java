/*
 * Extracts the download_link string from the "result" object of the contract response and delivers
 * it. When "result" is null or absent, it forwards the server's error code and message.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractHelper extends BaseApiRequest<String> {

	public ContractHelper(Context context) {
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
				Logger.debug("ContractHelper", response.toString());
				if(!response.isNull("result")){
					// result must be an object holding download_link; a string result or a missing
					// link throws JSONException, which the catch reports instead.
					deliverSuccess(response.getJSONObject("result").getString("download_link"));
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
