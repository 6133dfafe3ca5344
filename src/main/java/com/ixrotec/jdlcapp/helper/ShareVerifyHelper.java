/*
 * Checks a share-verification reply and delivers either the sharing link from the result or the
 * fixed text "ok" when no link is given. Error replies and parse failures go to deliverError with
 * a code and a message.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareVerifyHelper extends BaseApiRequest<String> {
    public ShareVerifyHelper(Context context) {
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
                Logger.debug("ShareVerifyHelper", response.toString());
                if (!response.isNull("result")) {

                    // The result has to be an object here; a plain string or boolean result makes
                    // getJSONObject throw and ends in deliverError.
                    JSONObject result = response.getJSONObject("result");
                    // A missing key and an explicit null both count as no link, so callers receive
                    // "ok" in either case and cannot tell the two replies apart.
                    if (result.isNull("sharing_link")) {
                        deliverSuccess("ok");
                    } else {
                        deliverSuccess(result.getString("sharing_link"));
                    }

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
