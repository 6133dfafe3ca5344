/*
 * Turns the JSON reply of a redemption-balance request into a RedeemInfo and passes it to
 * deliverSuccess, or reports failure through deliverError. A Volley transport failure arrives
 * through onVolleyError. A parsed reply arrives through onJsonSuccess, which reads the result
 * object when present and the error object otherwise.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.RedeemInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemBalanceHelper extends BaseApiRequest<RedeemInfo> {

    public RedeemBalanceHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError error) {
        // The literal text "null" covers the case where Volley passes no error object; a non-null
        // error can still return a null message, so err may be null.
        String err = "null";
        if (error != null) {
            err = error.getMessage();
        }
        deliverError("error", err);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (response != null) {
            Logger.debug("RedeemBaseHelper", response.toString());

            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one sends the reply down the error branch.
                if (!response.isNull("result")) {
                    RedeemInfo redeemInfo = new RedeemInfo();

                    JSONObject result = response.getJSONObject("result");

                    // Every field is read before deliverSuccess, so one missing or non-numeric
                    // field throws JSONException and the caller gets deliverError, never a
                    // half-filled RedeemInfo.
                    redeemInfo.balanceAmount = result.getDouble("balance_amount");
                    redeemInfo.capital = result.getDouble("capital");
                    redeemInfo.investmentIncome = result.getDouble("investment_income");
                    redeemInfo.maxTransferFee = result.getInt("max_transferFee");
                    redeemInfo.processFee = result.getInt("process_fee");
                    redeemInfo.redeemMoney = result.getDouble("redeem_money");
                    redeemInfo.transferFee = result.getInt("transfer_fee");

                    deliverSuccess(redeemInfo);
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
