/*
 * Reads bank card details from the "result" object into a BankInfo, namely bank code, card number,
 * bank name and the no_agree value, and delivers it. When there is no result, it forwards the
 * server's error instead.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行卡信息
 * 
 */
public class ChargeBankCardHelper extends BaseApiRequest<BankInfo> {

	public ChargeBankCardHelper(Context context) {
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
				Logger.debug("ChargeBankCardHelper", response.toString());
				if (!response.isNull("result")) {
					JSONObject result = response.getJSONObject("result");
					BankInfo bankInfo = new BankInfo();
					
					// An empty result object, {}, leads to null being delivered as the success
					// value; callers must check for null before reading fields.
					if (result.length() == 0) {
						bankInfo = null;
					} else {
						// bank_code_llapy fills bankCode; a missing key among the four throws
						// JSONException and no BankInfo is delivered.
						bankInfo.bankCode = result.getString("bank_code_llapy");
						bankInfo.bankCardNum = result.getString("card_no");
						bankInfo.bankName = result.getString("bank_name");
						bankInfo.bankNoAgree = result.getString("no_agree");
					}
					
					deliverSuccess(bankInfo);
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
