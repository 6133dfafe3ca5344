/*
 * Turns the invite-friends reply into a ProjectDetail by copying the six text fields of "result"
 * onto a new object, which then goes to deliverSuccess. When "result" is null or absent, the
 * "error" object supplies the code and message for deliverError. Network failures and a null
 * response also go there.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.ProjectDetail;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新邀请好友页面信息
 */
public class FriendsHelper extends BaseApiRequest<ProjectDetail> {
    public FriendsHelper(Context context) {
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
                // isNull is true both for a missing key and for a JSON null, so either case takes
                // the error branch.
                if (!response.isNull("result")) {
                    Logger.debug("FriendsHelper", response.toString());
                    JSONObject result = response.getJSONObject("result");
                    ProjectDetail data = new ProjectDetail();
                    data.chargedFriends = result.getString("charged_friends");
                    data.invitedFriends = result.getString("invited_friends");
                    data.investedFriends = result.getString("invested_friends");
                    data.totalAward = result.getString("total_award");
                    data.totalCashGift = result.getString("total_cash_gift");
                    // The server key is "url" while the field is inviteUrl; if any of these six
                    // keys is missing, getString throws and the whole object is abandoned.
                    data.inviteUrl = result.getString("url");
                    deliverSuccess(data);
                } else {
                    JSONObject errorObject = response.getJSONObject("error");
                    deliverError(errorObject.getString("code"),
                            errorObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The code slot carries a fixed label here, and the message is the parser's text
                // describing what failed.
                deliverError("Response error msg: ", e.getMessage());
            }
        } else {
            deliverError("Response error msg: ", "response is null!");
        }
    }

}
