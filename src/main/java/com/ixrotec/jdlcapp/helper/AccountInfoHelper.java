/*
 * Parses the account summary response into an AccountInfo with an attached RiskFlags and passes it
 * to deliverSuccess. When "result" is null or absent, onJsonSuccess forwards the server's "error"
 * code and message to deliverError instead. onVolleyError reports transport failures the same way.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.AccountInfo;
import com.ixrotec.jdlcapp.model.RiskFlags;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账户信息
 * 
 */
public class AccountInfoHelper extends BaseApiRequest<AccountInfo> {
	
	public AccountInfoHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		// A null VolleyError is reported with the literal message "null" rather than dereferenced.
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("AccountInfoHelper", response.toString());
				// isNull is true both when "result" is absent and when it holds JSON null, so
				// either case takes the error branch.
				if (!response.isNull("result")) {
					JSONObject result = response.getJSONObject("result");
							
					AccountInfo accountInfo = new AccountInfo();
					RiskFlags restriction = new RiskFlags();		// 操作限制
					
					// Every field below is required: a missing key throws JSONException, which
					// skips deliverSuccess and ends in the catch block's deliverError.
					accountInfo.property_total = result.getString("property_total");
					accountInfo.investing_fee = result.getString("investing_fee");
					accountInfo.withdrawal_fee = result.getString("withdrawal_fee");
					accountInfo.account_balance = result.getString("account_balance");
					accountInfo.net_income = result.getString("net_income");
					accountInfo.repayment_nums = result.getString("repayment_nums");
					accountInfo.yesx_enabled = result.getInt("yesx_enabled");
					
					// The three operation_control booleans become the invest, recharge and
					// withdraw permissions on RiskFlags.
					JSONObject operation_control = result.getJSONObject("operation_control");
					restriction.canInvest = operation_control.getBoolean("invest");
					restriction.canRecharge = operation_control.getBoolean("recharge");
					restriction.canWithdraw = operation_control.getBoolean("withdraw");
					
					accountInfo.riskFlags = restriction;
					
					deliverSuccess(accountInfo);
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
