/*
 * Reduces the identity verification response to a status string: the idcard_verify_status number,
 * or "4" when idcard_count is 2. Server errors are forwarded to deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证接口
 * 
 *
 */
public class BindIDHelper extends BaseApiRequest<String> {

	public BindIDHelper(Context context) {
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
				Logger.debug("BindIDHelper", response.toString());
				if(!response.isNull("result")){
					JSONObject result = response.getJSONObject("result");
					// Both fields are read before the branch, so a missing idcard_verify_status
					// fails the request even when idcard_count alone decides the outcome; e.g.
					// idcard_count 2 with status 1 yields "4", while idcard_count 1 with status 1
					// yields "1".
					int flag = result.getInt("idcard_verify_status");
					/*
					 * idcard_count 为 2 时返回自定义状态 4
					 */
					if(result.getInt("idcard_count") == 2){
						deliverSuccess("4");
					}else{
						deliverSuccess(String.valueOf(flag));
					}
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
