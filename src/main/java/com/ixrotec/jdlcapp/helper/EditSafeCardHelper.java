/*
 * Delivers the "result" of the safe card edit response as a string, or the server's error code and
 * message when "result" is null or absent.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改安全卡
 *
 */
public class EditSafeCardHelper extends BaseApiRequest<String> {

	public EditSafeCardHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("EditSafeCardHelper", response.toString());
				if(!response.isNull("result")){
					// getString yields text for a numeric or boolean result too, e.g. false
					// becomes "false".
					deliverSuccess(response.getString("result"));
				} else {
					// Without result or error, getJSONObject throws and the catch delivers the
					// exception message instead.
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
