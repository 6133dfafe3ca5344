/*
 * Builds a list of Bonus records from the array at result.data.hongbao, each holding cash_type,
 * cash_money and cash_time as strings, and delivers it. A null or absent result forwards the
 * server's error instead.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.Bonus;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取红包记录
 * 
 */
public class BonusRecordsHelper extends BaseApiRequest<List<Bonus>> {

	public BonusRecordsHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		deliverError("volleyError :",
			error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("BonusRecordsHelper", response.toString());
				List<Bonus> lists = new ArrayList<Bonus>();
				if (!response.isNull("result")) {
					// The path result, then data, then hongbao must exist in full; any missing
					// level throws JSONException, so the caller gets an error rather than a
					// partial or empty list.
					JSONObject data = response.getJSONObject("result").getJSONObject("data");
					JSONArray records = data.getJSONArray("hongbao");
					int length = records.length();
					// An empty hongbao array skips the loop and delivers an empty list, not null.
					for (int i = 0; i < length; i++) {
						Bonus bonus = new Bonus();
						JSONObject item = records.getJSONObject(i);
						bonus.cashType = item.getString("cash_type");
						bonus.cashMoney = item.getString("cash_money");
						bonus.cashTime = item.getString("cash_time");
						lists.add(bonus);
					}
					deliverSuccess(lists);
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
