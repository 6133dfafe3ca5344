/*
 * Handles the reply of a redeem request: a non-null result is passed on as a string, otherwise the
 * error object's code and message are reported through deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHelper extends BaseApiRequest<String> {
    public RedeemHelper(Context context) {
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
                Logger.debug("RedeemHelper", response.toString());
                if (!response.isNull("result")) {
                    // getString also accepts a number, boolean or nested object and returns its
                    // text form, so callers receive whatever the result held, as a string.
                    deliverSuccess(response.getString("result"));
                } else {
                    JSONObject error = response.getJSONObject("error");
                    // A reply with neither a result nor an error object makes getJSONObject throw,
                    // and the catch below turns that into deliverError.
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
