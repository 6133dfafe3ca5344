/*
 * Handles the login reply. From "result" it takes the access key "AK", stores the real-name
 * status, a formatted real name and the telephone in preferences through PrefsUtil, and passes the
 * key to deliverSuccess. A null "result" sends the "error" object's code and message to
 * deliverError, and network failures, a null response and parse errors end there too.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginHelper extends BaseApiRequest<String> {
    public LoginHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError error) {
        deliverError("error", null == error ? "null" : error.getMessage());
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (null != response) {
            try {
                // The response carries the access key, so it is not logged in full
                Logger.debug("LoginHelper", "login response received");
                if (!response.isNull("result")) {
                    JSONObject result = response.getJSONObject("result");
                    // All four keys are read before anything is stored, so a missing key throws
                    // before preferences change.
                    String ak = result.getString("AK");
                    int real_name_status = result.getInt("real_name_status");
                    String real_name = result.getString("real_name");
                    String telephone = result.getString("telephone");
                    PrefsUtil.putInt("real_name_status", real_name_status);
                    // On Android, getString turns a JSON null into the text "null", so that text
                    // is treated like an empty value and the previously stored name is left as it
                    // was.
                    if (!TextUtils.isEmpty(real_name) && !real_name.equals("null")) {
                        PrefsUtil.putString("bind_id", PhoneUtils.formatName(real_name));
                    }
                    if (!TextUtils.isEmpty(telephone) && !telephone.equals("null")) {
                        PrefsUtil.putString("bind_mobile", telephone);
                    }
                    deliverSuccess(ak);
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
