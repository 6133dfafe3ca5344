/*
 * Hands the "result" of the bank card binding response to deliverSuccess as a string, or passes
 * the server's "error" code and message to deliverError when no result is present.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 * 
 */
public class BindBankCardHelper extends BaseApiRequest<String>{

	public BindBankCardHelper(Context context) {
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
				Logger.debug("BindBankCardHelper", response.toString());
				if(!response.isNull("result")){
					// getString returns the result's text even when the server sends a number or
					// boolean, so success carries a String in either case.
					deliverSuccess(response.getString("result"));
				}else{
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
