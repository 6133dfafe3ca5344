package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.RecordInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceRequest extends BaseApiRequest<Map<String, Object>> {
    public AccountBalanceRequest(final Context context) {
        super(context);
    }

    /**
     * Delivers a map with "list" (the records) and "page" (the paging counts). If "result" is null
     * or absent, the "error" code and message are delivered instead.
     */
    @Override
    protected void onJsonSuccess(final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                Logger.debug("AccountBalanceHelper", jsonObject.toString());
                if (!jsonObject.isNull("result")) {
                    final CountInfo countInfo = new CountInfo();
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    final ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    countInfo.total = jsonObject2.getInt("total");
                    // The paging keys map onto differently named fields: per_page goes to pending,
                    // current_page to approved, last_page to rejected.
                    countInfo.pending = jsonObject2.getInt("per_page");
                    countInfo.approved = jsonObject2.getInt("current_page");
                    countInfo.rejected = jsonObject2.getInt("last_page");
                    final JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                        final RecordInfo recordInfo = new RecordInfo();
                        final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        // Every record key is required. One missing key throws and aborts the
                        // whole response.
                        recordInfo.title = jsonObject3.getString("bill_type_name");
                        recordInfo.content = jsonObject3.getString("bill_date");
                        recordInfo.subtitle = jsonObject3.getString("balance_fee");
                        recordInfo.date = jsonObject3.getString("summary");
                        recordInfo.remark = jsonObject3.getString("income_fee");
                        recordInfo.status = 0;
                        list.add(recordInfo);
                    }
                    hashMap.put("list", list);
                    hashMap.put("page", countInfo);
                    this.deliverSuccess(hashMap);
                    return;
                }
                final JSONObject jsonObject4 = jsonObject.getJSONObject("error");
                this.deliverError(jsonObject4.getString("code"), jsonObject4.getString("message"));
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.deliverError("Response error msg: ", ex.getMessage());
            }
        } else {
            // A null response is reported as an error, not as an empty result.
            this.deliverError("Response error msg: ", "response is null!");
        }
    }

    @Override
    protected void onVolleyError(final VolleyError error) {
        this.deliverError("error", (error == null) ? "null" : error.getMessage());
    }
}
