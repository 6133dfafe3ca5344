/*
 * Delivers the "result" of the safe card binding response as a string, or the server's error code
 * and message when "result" is null or absent.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定安全卡
 *
 */
public class BindSafeCardHelper extends BaseApiRequest<String> {

	public BindSafeCardHelper(Context context) {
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
				Logger.debug("BindSafeCardHelper", response.toString());
				if(!response.isNull("result")){
					// getString gives the text of any scalar result, e.g. a numeric 1 arrives as
					// "1".
					deliverSuccess(response.getString("result"));
				} else {
					// If neither result nor error is present, getJSONObject throws and the catch
					// block reports the exception message.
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
