/*
 * Copies four bonus totals from the "result" object into a Bonus and delivers it, or forwards the
 * server's error code and message when there is no result.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.Bonus;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包信息
 * 
 */
public class BonusInfoHelper extends BaseApiRequest<Bonus> {
	
	public BonusInfoHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		// A null VolleyError becomes the message "null".
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("BonusInfoHelper", response.toString());
				if (!response.isNull("result")) {
					JSONObject result = response.getJSONObject("result");
					Bonus bonus = new Bonus();
					
					// total_unlocking fills bonusLocked and total_invest_to_unlock fills invest;
					// all four keys are required, since a missing one throws JSONException and no
					// Bonus is delivered.
					bonus.totalBonus = result.getString("total_cashgift");
					bonus.bonusUnlocked = result.getString("total_unlocked");
					bonus.bonusLocked = result.getString("total_unlocking");
					bonus.invest = result.getString("total_invest_to_unlock");
					
					deliverSuccess(bonus);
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
