/*
 * Reads the reply to an invest request and delivers a map of two strings, id and ipid, or else an
 * error. A non-null result supplies the ids. Without one, the server's error code and message are
 * passed on. Any JSONException becomes an error carrying its message.
 */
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
                // A missing or JSON-null result goes to the error branch below.
                if (!jsonObject.isNull("result")) {
                    final HashMap<String, String> map = new HashMap<String, String>();
                    final JSONObject result = jsonObject.getJSONObject("result");
                    String pid = null;
                    if (!result.isNull("pid")) {
                        pid = result.getString("pid");
                    }
                    String rid = null;
                    if (!result.isNull("rid")) {
                        rid = result.getString("rid");
                    }
                    // rid wins over pid when both are present, and id is stored as null when
                    // neither is. For example, pid 12 with rid 7 gives id "7", and pid 12 alone
                    // gives "12".
                    String id = rid;
                    if (rid == null) {
                        id = pid;
                    }
                    map.put("id", id);
                    // ipid is required. A missing or non-numeric ipid throws and an error is
                    // delivered.
                    map.put("ipid", String.valueOf(result.getLong("ipid")));
                    this.deliverSuccess(map);
                    return;
                }
                final JSONObject error = jsonObject.getJSONObject("error");
                this.deliverError(error.getString("code"), error.getString("message"));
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
        // A null VolleyError is reported with the message text null.
        this.deliverError("error", (error == null) ? "null" : error.getMessage());
    }
}
