/*
 * Relays the answer to a pay-password check: the result in string form on success, or the error
 * object's code and message otherwise.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPayPwdHelper extends BaseApiRequest<String> {
    public VerifyPayPwdHelper(Context context) {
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
                Logger.debug("VerifyPayPwdHelper", response.toString());
                if (!response.isNull("result")) {
                    // getString turns whatever the result holds into text, so a boolean true
                    // arrives as the string "true".
                    deliverSuccess(response.getString("result"));
                } else {
                    JSONObject error = response.getJSONObject("error");
                    // If the error object or either of its fields is missing, the read throws and
                    // the catch delivers the exception message instead.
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
