/*
 * Turns a withdrawal-history reply into a list of WithdrawRecord entries, one per element of
 * result.data in array order, and delivers it. Error replies and parse failures are reported
 * through deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.WithdrawRecord;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordHelper extends BaseApiRequest<List<WithdrawRecord>>{
    public WithdrawRecordHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError e) {
        String err = "null";
        if (e != null) {
            err = e.getMessage();
        }
        // Transport failures are labelled "volleyError :" here, apart from the "Response error
        // msg: " label used for parse failures.
        deliverError("volleyError :", err);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (response != null) {
            Logger.debug("WithdrawRecordHelper",response.toString());
            try {
                if(!response.isNull("result")){
                    // Both result and its data array must be present: a missing or null data
                    // throws and ends in deliverError, while an empty array delivers an empty
                    // list.
                    JSONArray data = response.getJSONObject("result").getJSONArray("data");

                    int len = data.length();
                    List<WithdrawRecord> list = new ArrayList<WithdrawRecord>();
                    for(int i=0;i<len;i++){
                        WithdrawRecord record = new WithdrawRecord();
                        JSONObject item = data.getJSONObject(i);
                        record.applyDate = item.getString("apply_date");
                        // money stays as the text returned by getString, so amounts are not parsed
                        // into numbers here.
                        record.money = item.getString("money");
                        record.bankCode = item.getString("bank_code");

                        list.add(record);
                    }
                    // Nothing is delivered until every item has parsed, so one item lacking
                    // apply_date, money or bank_code discards the whole list.
                    deliverSuccess(list);
                }else{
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
