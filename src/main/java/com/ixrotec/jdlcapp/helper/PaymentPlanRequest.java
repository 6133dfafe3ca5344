/*
 * Builds the repayment plan list from the server's reply and delivers it, or else delivers an
 * error. Parsing runs in two phases. The first phase checks for a result and reports either the
 * server's error or a parse error. The second phase fills the list. Unlike the other list requests
 * here, a failure in the second phase still delivers success with the records parsed before it.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.OrderRecord;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanRequest extends BaseApiRequest<ArrayList<OrderRecord>> {
    public PaymentPlanRequest(final Context context) {
        super(context);
    }

    @Override
    protected void onJsonSuccess(final JSONObject jsonObject) {
        if (jsonObject != null) {
            final ArrayList<OrderRecord> list;
            try {
                Logger.debug("PaymentModelHelper", jsonObject.toString());
                // A null or absent "result" delivers the server's "error" code and message. If the
                // error object itself is malformed, a parse error is delivered.
                if (jsonObject.isNull("result")) {
                    final JSONObject error = jsonObject.getJSONObject("error");
                    this.deliverError(error.getString("code"), error.getString("message"));
                    return;
                }
                // The list is created before the second try so that its catch can still deliver
                // whatever was collected.
                list = new ArrayList<OrderRecord>();
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.deliverError("Response error msg: ", ex.getMessage());
                return;
            }

            try {
                final JSONObject result = jsonObject.getJSONObject("result");
                // A missing data array means an empty plan, which is delivered as success.
                if (result.isNull("data")) {
                    this.deliverSuccess(list);
                    return;
                }
                final JSONArray data = result.getJSONArray("data");
                for (int length = data.length(), i = 0; i < length; ++i) {
                    final OrderRecord orderRecord = new OrderRecord();
                    final JSONObject item = data.getJSONObject(i);
                    // Each JSON key is copied into the OrderRecord field shown; for example,
                    // is_reback goes into date. Anything reading OrderRecord must follow this
                    // mapping, not the field names.
                    orderRecord.title = item.getString("reback_date");
                    orderRecord.subtitle = item.getString("description");
                    orderRecord.content = item.getString("reback_capital");
                    orderRecord.remark = item.getString("reback_interest");
                    orderRecord.date = item.getString("is_reback");
                    orderRecord.status = 0;
                    list.add(orderRecord);
                }
                this.deliverSuccess(list);
            } catch (JSONException ex) {
                // A malformed entry still delivers the records parsed so far.
                this.deliverSuccess(list);
            }
        } else {
            this.deliverError("Response error msg: ", "response is null!");
        }
    }

    @Override
    protected void onVolleyError(final VolleyError error) {
        // A null VolleyError is delivered with the message null.
        this.deliverError("error", (error == null) ? "null" : error.getMessage());
    }
}
