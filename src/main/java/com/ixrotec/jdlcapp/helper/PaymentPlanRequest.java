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
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("error");
                    this.deliverError(jsonObject2.getString("code"), jsonObject2.getString("message"));
                    return;
                }
                list = new ArrayList<OrderRecord>();
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.deliverError("Response error msg: ", ex.getMessage());
                return;
            }

            try {
                // This try always ends in a success. If "result" is not an object, the empty list
                // is delivered.
                final JSONObject jsonObject3 = jsonObject.getJSONObject("result");
                // A null or absent "data" is a success with an empty list.
                if (jsonObject3.isNull("data")) {
                    this.deliverSuccess(list);
                    return;
                }
                final JSONArray jsonArray = jsonObject3.getJSONArray("data");
                for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                    final OrderRecord orderRecord = new OrderRecord();
                    final JSONObject jsonObject4 = jsonArray.getJSONObject(i);
                    orderRecord.title = jsonObject4.getString("reback_date");
                    orderRecord.subtitle = jsonObject4.getString("description");
                    orderRecord.content = jsonObject4.getString("reback_capital");
                    orderRecord.remark = jsonObject4.getString("reback_interest");
                    orderRecord.date = jsonObject4.getString("is_reback");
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
        this.deliverError("error", (error == null) ? "null" : error.getMessage());
    }
}
