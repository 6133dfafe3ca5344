package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class P2CInvestRequest extends BaseApiRequest<HashMap<String, String>> {
    public P2CInvestRequest(final Context context) {
        super(context);
    }

    @Override
    protected void onJsonSuccess(final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                Logger.debug("P2CInvestHelper", jsonObject.toString());
                // A null or absent "result" means the "error" object is read instead.
                if (!jsonObject.isNull("result")) {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    String pid = null;
                    if (!jsonObject2.isNull("pid")) {
                        pid = jsonObject2.getString("pid");
                    }
                    String rid = null;
                    if (!jsonObject2.isNull("rid")) {
                        rid = jsonObject2.getString("rid");
                    }
                    // Prefers rid and falls back to pid. For example, rid null and pid "12" gives
                    // id "12". If both are absent, "id" maps to null.
                    String id = rid;
                    if (rid == null) {
                        id = pid;
                    }
                    hashMap.put("id", id);
                    // ipid is required. A missing or non-numeric ipid throws and an error is
                    // delivered.
                    hashMap.put("ipid", String.valueOf(jsonObject2.getLong("ipid")));
                    this.deliverSuccess(hashMap);
                    return;
                }
                final JSONObject jsonObject3 = jsonObject.getJSONObject("error");
                this.deliverError(jsonObject3.getString("code"), jsonObject3.getString("message"));
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.deliverError("Response error msg: ", ex.getMessage());
            }
        } else {
            this.deliverError("Response error msg: ", "response is null!");
        }
    }

    @Override
    protected void onVolleyError(final VolleyError error) {
        this.deliverError("error", (error == null) ? "null" : error.getMessage());
    }
}
