/*
 * Handles the registration reply. On success it stores the real-name status, and the telephone
 * when present, through PrefsUtil, then delivers the access key string. The reply is logged only
 * from a copy with the key removed. Error replies and parse failures go to deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHelper extends BaseApiRequest<String> {
    public RegisterHelper(Context context) {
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
                // Log a copy without the access key
                JSONObject loggedResponse = new JSONObject(response.toString());
                // The copy is rebuilt from the reply's text, so removing AK from it leaves the
                // original response intact for the reads below; optJSONObject returns null when
                // result is absent or not an object, and then the removal is skipped.
                JSONObject loggedResult = loggedResponse.optJSONObject("result");
                if (loggedResult != null) {
                    loggedResult.remove("AK");
                }
                Logger.debug("RegisterHelper", loggedResponse.toString());
                if (!response.isNull("result")) {
                    // All three fields are read before any preference is written, so a missing AK,
                    // status or telephone throws and nothing is stored.
                    String ak = response.getJSONObject("result").getString("AK");

                    int realNameStatus = response.getJSONObject("result").getInt("real_name_status");
                    String localTelephone = response.getJSONObject("result").getString("telephone");
                    PrefsUtil.putInt("real_name_status", realNameStatus);
                    // An empty telephone leaves both stored values unchanged; a non-empty one is
                    // written under both keys.
                    if (!TextUtils.isEmpty(localTelephone)) {
                        PrefsUtil.putString("bind_mobile", localTelephone);
                        PrefsUtil.putString("account_name", localTelephone);
                    }

                    deliverSuccess(ak);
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
