/*
 * Reports the outcome of a login-password reset: a non-null result is delivered in its string
 * form, otherwise the error object's code and message go to deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPwdHelper extends BaseApiRequest<String> {
    public ResetLoginPwdHelper(Context context) {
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
                Logger.debug("ResetLoginPwdHelper", response.toString());
                if(!response.isNull("result")){
                    // getString returns the text form of the result whatever its JSON type, and
                    // the same text is logged again under the tag RESPONSE before delivery.
                    String result = response.getString("result");
                    Logger.debug("RESPONSE",result);
                    deliverSuccess(result);
                }else{
                    // When the reply has neither a result nor an error, this read throws and the
                    // catch reports the exception message instead.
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
