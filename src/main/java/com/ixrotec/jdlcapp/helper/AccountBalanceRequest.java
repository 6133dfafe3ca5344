/*
 * Parses a paged list of account bill records from the server's JSON reply and passes it on
 * through deliverSuccess or deliverError. A non-null result yields a map with the record list
 * under "list" and the paging counters under "page". Otherwise the error object's code and message
 * are delivered. Any missing or mistyped field stops the parse, and the exception message is
 * delivered as an error.
 */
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

    @Override
    protected void onJsonSuccess(final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                Logger.debug("AccountBalanceHelper", jsonObject.toString());
                // A result that is absent or JSON null counts as failure and falls through to read
                // the error object.
                if (!jsonObject.isNull("result")) {
                    final CountInfo countInfo = new CountInfo();
                    final HashMap<String, Object> map = new HashMap<String, Object>();
                    final ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
                    final JSONObject result = jsonObject.getJSONObject("result");
                    countInfo.total = result.getInt("total");
                    countInfo.perPage = result.getInt("per_page");
                    countInfo.currentPage = result.getInt("current_page");
                    countInfo.lastPage = result.getInt("last_page");
                    final JSONArray records = result.getJSONArray("data");
                    // Each entry's keys are copied into the RecordInfo fields shown, and all five
                    // are required. One incomplete entry therefore turns the whole page into an
                    // error.
                    for (int length = records.length(), i = 0; i < length; ++i) {
                        final RecordInfo recordInfo = new RecordInfo();
                        final JSONObject item = records.getJSONObject(i);
                        recordInfo.title = item.getString("bill_type_name");
                        recordInfo.content = item.getString("bill_date");
                        recordInfo.subtitle = item.getString("balance_fee");
                        recordInfo.date = item.getString("summary");
                        recordInfo.remark = item.getString("income_fee");
                        recordInfo.status = 0;
                        list.add(recordInfo);
                    }
                    map.put("list", list);
                    map.put("page", countInfo);
                    this.deliverSuccess(map);
                    return;
                }
                // If error is also missing, getJSONObject throws and the catch delivers the parse
                // message instead.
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
