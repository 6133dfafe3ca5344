/*
 * Reads the more page's account details into a NoticeInfo, taking the real-name status as an int
 * and the real name and telephone as text, then passes it to deliverSuccess. A null "result" sends
 * the "error" object's code and message to deliverError, and network failures, a null response and
 * parse errors end there too.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.NoticeInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新更多页面信息
 */
public class MoreHelper extends BaseApiRequest<NoticeInfo> {

    public MoreHelper(Context context) {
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
                Logger.debug("MoreHelper", response.toString());
                if (!response.isNull("result")) {
                    JSONObject result = response.getJSONObject("result");
                    NoticeInfo data = new NoticeInfo();
                    data.realNameStatus = result.getInt("real_name_status");
                    // Unlike LoginHelper, nothing here filters a JSON null, so realName or
                    // telephone may hold the text "null"; nothing is written to preferences
                    // either.
                    data.realName = result.getString("real_name");
                    data.telephone = result.getString("telephone");
                    deliverSuccess(data);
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
