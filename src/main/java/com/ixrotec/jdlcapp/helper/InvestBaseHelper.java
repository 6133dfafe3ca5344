/*
 * Parses the basic investment data reply into a LoanSummary that holds the balance, the unfinished
 * amount and a RiskFlags object. The flags' three permissions are read from the nested
 * "operation_control" object. A non-null "result" leads to deliverSuccess with the summary;
 * otherwise the "error" object's code and message go to deliverError, as do network failures, a
 * null response and parse errors.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.LoanSummary;
import com.ixrotec.jdlcapp.model.RiskFlags;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资基本数据
 */
public class InvestBaseHelper extends BaseApiRequest<LoanSummary> {
    public InvestBaseHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError error) {
        deliverError("error", null == error ? "null" : error.getMessage());
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (null != response) {
            Logger.debug("InvestBaseHelper", response.toString());
            try {
                if (!response.isNull("result")) {
                    LoanSummary summary = new LoanSummary();
                    RiskFlags flags = new RiskFlags();

                    JSONObject result = response.getJSONObject("result");
                    summary.balance = result.getString("balance");
                    // getInt reads "unfinished" as an int, so the whole reply fails with a
                    // JSONException when that value cannot be turned into a number.
                    summary.unfinishedMoney = result.getInt("unfinished");
                    JSONObject control = result.getJSONObject("operation_control");
                    flags.canInvest = control.getBoolean("invest");
                    flags.canRecharge = control.getBoolean("recharge");
                    flags.canWithdraw = control.getBoolean("withdraw");
                    // flags is attached only after all three booleans parse, so a delivered
                    // summary never carries partly filled flags.
                    summary.flags = flags;
                    deliverSuccess(summary);
                } else {
                    JSONObject errorObject = response.getJSONObject("error");
                    deliverError(errorObject.getString("code"),
                            errorObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                deliverError("Response error msg: ", e.getMessage());
            }
        } else {
            deliverError("Response error msg: ", "response is null!");
        }
    }
}
