/*
 * Reads the order number from "no_order" and five user_info_ fields from the "result" object into
 * a ChargePayOrder and delivers it. When there is no result, it forwards the server's error code
 * and message.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.ChargePayOrder;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取充值支付单号
 * 
 */
public class ChargePayOrderHelper extends BaseApiRequest<ChargePayOrder> {

	public ChargePayOrderHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		// A null VolleyError is reported as "null" rather than dereferenced.
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("ChargePayOrderHelper", response.toString());
				if (!response.isNull("result")) {
					JSONObject result = response.getJSONObject("result");
					ChargePayOrder pay = new ChargePayOrder();
					
					// All six keys are required; JSONException from any missing one reaches the
					// catch, so a ChargePayOrder is delivered only when every field was read.
					pay.payNo = result.getString("no_order");
					pay.user_info_bind_phone = result.getString("user_info_bind_phone");
					pay.user_info_dt_register = result.getString("user_info_dt_register");
					pay.user_info_no_id_card = result.getString("user_info_no_id_card");
					pay.user_info_uid = result.getString("user_info_uid");
					pay.user_info_name = result.getString("user_info_name");
					
					deliverSuccess(pay);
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
