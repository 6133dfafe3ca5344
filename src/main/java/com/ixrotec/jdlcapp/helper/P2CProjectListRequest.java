package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2CProjectListRequest extends BaseApiRequest<List<Project>> {
    public P2CProjectListRequest(final Context context) {
        super(context);
    }

    @Override
    protected void onJsonSuccess(final JSONObject jsonObject) {
        if (jsonObject != null) {
            Logger.debug("P2CProjectsHelper", jsonObject.toString());
            try {
                final ArrayList<Project> list = new ArrayList<Project>();
                // A null or absent "result" falls through to reading the "error" object.
                if (!jsonObject.isNull("result")) {
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    // A null or absent "loans" is a success with an empty list.
                    if (jsonObject2.isNull("loans")) {
                        this.deliverSuccess(list);
                        return;
                    }
                    final JSONArray jsonArray = jsonObject2.getJSONArray("loans");
                    for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                        final Project project = new Project();
                        final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        // The channel fields are optional. Every other key is required, and one
                        // bad entry drops the whole list.
                        if (!jsonObject3.isNull("channel_display_msg")) {
                            project.channelDisplayMsg = jsonObject3.getString("channel_display_msg");
                        }
                        if (!jsonObject3.isNull("channel_id")) {
                            project.channelId = jsonObject3.getInt("channel_id");
                        }
                        project.pid = jsonObject3.getLong("pid");
                        // Projects from this list are always type 0.
                        project.projectType = 0;
                        project.loanMoney = jsonObject3.getInt("loan_money");
                        project.repaymentDeadline = jsonObject3.getInt("repayment_deadline");
                        project.repaymentDays = jsonObject3.getInt("repayment_days");
                        project.unfinishedMoney = jsonObject3.getInt("unfinish_money");
                        project.minInvestFee = jsonObject3.getInt("min_invest_fee");
                        project.progress = jsonObject3.getInt("progress");
                        project.repayType = jsonObject3.getString("repay_type");
                        project.repayTypeId = jsonObject3.getInt("repay_type_id");
                        project.moneyRate = jsonObject3.getString("money_rate");
                        project.mccName = jsonObject3.getString("mcc_name");
                        project.loanType = jsonObject3.getString("loan_type");
                        project.loanTypeId = jsonObject3.getInt("loan_type_id");
                        // The title joins the loan type and pid with no separator. For example,
                        // loan type "A" and pid 15 give "A15号".
                        project.title = project.loanType + project.pid + "号";
                        project.redeemMonthRestriction = jsonObject3.getInt("redeem_month_restriction");
                        list.add(project);
                    }
                    this.deliverSuccess(list);
                    return;
                }
                final JSONObject jsonObject4 = jsonObject.getJSONObject("error");
                this.deliverError(jsonObject4.getString("code"), jsonObject4.getString("message"));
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
        this.deliverError("volleyError :", (error == null) ? "null" : error.getMessage());
    }
}
