/*
 * Handles the feedback request's reply: a non-null "result" is passed on as text through
 * deliverSuccess, and otherwise the "error" object's code and message go to deliverError. Network
 * failures, a null response and JSON that lacks the expected keys also end in deliverError, so
 * every path through a reply ends in one of the two calls.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackHelper extends BaseApiRequest<String> {
    public FeedBackHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError error) {
        // A null error is reported with the literal message "null" rather than being dereferenced.
        deliverError("error", null == error ? "null" : error.getMessage());
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (null != response) {
            try {
                Logger.debug("FeedBackHelper", response.toString());
                if (!response.isNull("result")) {
                    deliverSuccess(response.getString("result"));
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
