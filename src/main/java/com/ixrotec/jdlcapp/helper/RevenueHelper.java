/*
 * Reads the income breakdown from a revenue reply into a RevenueInfo and delivers it, or reports
 * the error object's code and message.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.RevenueInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RevenueHelper extends BaseApiRequest<RevenueInfo> {
    public RevenueHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError e) {

        String err = "null";
        if (e != null) {
            err = e.getMessage();
        }
        deliverError("error", err);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (response != null) {
            try {
                Logger.debug("RevenueHelper", response.toString());
                if (!response.isNull("result")) {

                    // result must be a JSON object; any other value makes getJSONObject throw, and
                    // the reply ends in deliverError.
                    JSONObject result = response.getJSONObject("result");
                    RevenueInfo revenueInfo = new RevenueInfo();

                    // All five amounts are kept as text: getString returns a numeric value in its
                    // string form, so no number is parsed here.
                    revenueInfo.balanceIncome = result.getString("balance_income");
                    revenueInfo.cashgiftUnlocked = result.getString("cashgift_unlocked");
                    revenueInfo.investorIncome = result.getString("investor_income");
                    revenueInfo.netIncome = result.getString("net_income");
                    revenueInfo.otherIncome = result.getString("other_income");

                    // Delivery comes after the last read, so a single missing income field yields
                    // deliverError and no RevenueInfo.
                    deliverSuccess(revenueInfo);

                } else {

                    JSONObject error = response.getJSONObject("error");
                    deliverError(error.getString("code"), error.getString("message"));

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
