/*
 * Converts a page of remaining repayment entries into a map, with the entries under "list" and the
 * paging counters under "page", then delivers it. Each data element becomes an OrderRecord whose
 * generic display slots carry the repayment date, description, capital and interest texts. Error
 * replies and parse failures go to deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.OrderRecord;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemainPaymentHelper extends BaseApiRequest<Map<String, Object>> {
    public RemainPaymentHelper(Context context) {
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
                Logger.debug("RemainPaymentHelper", response.toString());
                if (!response.isNull("result")) {
                    CountInfo countInfo = new CountInfo();
                    Map<String, Object> map = new HashMap<String, Object>();
                    List<OrderRecord> list = new ArrayList<OrderRecord>();
                    JSONObject result = response.getJSONObject("result");
                    // All four counters, including per_page, are read before the array, so a
                    // missing counter fails the whole reply.
                    countInfo.total = result.getInt("total");
                    countInfo.perPage = result.getInt("per_page");
                    countInfo.currentPage = result.getInt("current_page");
                    countInfo.lastPage = result.getInt("last_page");
                    // A missing or null data throws here and ends in deliverError; an empty array
                    // still delivers the page with an empty list.
                    JSONArray data = result.getJSONArray("data");
                    for (int i = 0, l = data.length(); i < l; i++) {
                        OrderRecord record = new OrderRecord();
                        // OrderRecord's text slots are reused for repayment fields, and getString
                        // keeps every server value as text, so the capital and interest amounts
                        // stay strings.
                        record.title = data.getJSONObject(i).getString("reback_date");
                        record.subtitle = data.getJSONObject(i).getString("description");
                        record.content = data.getJSONObject(i).getString("reback_capital");
                        record.remark = data.getJSONObject(i).getString("reback_interest");
                        // status is fixed at 0 for every entry, whatever the reply holds.
                        record.status = 0;
                        list.add(record);
                    }
                    // The keys match those of the redeem list helper: "list" holds a
                    // List<OrderRecord> and "page" holds a CountInfo.
                    map.put("list", list);
                    map.put("page",countInfo);
                    deliverSuccess(map);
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
