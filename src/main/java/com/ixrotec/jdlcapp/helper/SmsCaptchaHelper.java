/*
 * Reports whether the SMS captcha request succeeded, delivering either a fixed "success" string or
 * the server's error code and message.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCaptchaHelper extends BaseApiRequest<String> {
    public SmsCaptchaHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError e) {
        String err = "null";
        if (e != null) {
            err = e.getMessage();
        }
        deliverError("volley error", err);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (response != null) {

            try {
                // Logs through android.util.Log directly rather than through Logger.
                Log.d("SMSCaptchaHelper", response.toString());
                // The result's value is never read: any non-null result, even false or 0, counts
                // as success.
                if(!response.isNull("result")){
                    deliverSuccess("success");
                }else{
                    JSONObject error = response.getJSONObject("error");
                    // A reply with neither a result nor an error object throws here and falls into
                    // the catch.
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
