/*
 * Reads yesterday's and total interest figures, plus the qrnh and wfsy values, from the "result"
 * object into a CompanyContact and delivers it. When there is no result, it forwards the server's
 * error instead.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.CompanyContact;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活利钱昨日收益和总收益接口
 * 
 */
public class BalanceInterestHelper extends BaseApiRequest<CompanyContact> {

	public BalanceInterestHelper(Context context) {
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
				Logger.debug("BalanceInterestHelper", response.toString());
				if (!response.isNull("result")) {
					JSONObject result = response.getJSONObject("result");
					
					// An empty result object, {}, is delivered as a null CompanyContact, so
					// callers must handle a null success value; a non-empty object must carry all
					// four keys or JSONException is reported instead.
					if (result.length() == 0) {
						deliverSuccess(null);
						return ;
					}
					
					CompanyContact contact = new CompanyContact();
					contact.yesterdayTotalInterest = result
						.getString("yesterday_interest_amount");
					contact.totalInterest = result
							.getString("sum_interest_amount");
					contact.qrnh = result.getString("qrnh");
					contact.wfsy = result.getString("wfsy");
					
					deliverSuccess(contact);
				} else {
					// When result is null or absent the response must hold an "error" object;
					// otherwise getJSONObject throws and the catch reports that exception message.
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
