/*
 * Turns the server's loan listing reply into a list of Project objects and delivers it, or else
 * delivers an error. A result without loans yields an empty list rather than an error. Each loan
 * must carry every required key, because a single JSONException drops the whole list and delivers
 * the exception message instead.
 */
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
                if (!jsonObject.isNull("result")) {
                    final JSONObject result = jsonObject.getJSONObject("result");
                    // An absent or JSON-null loans array counts as an empty listing, so the caller
                    // gets success with zero projects.
                    if (result.isNull("loans")) {
                        this.deliverSuccess(list);
                        return;
                    }
                    final JSONArray loans = result.getJSONArray("loans");
                    for (int length = loans.length(), i = 0; i < length; ++i) {
                        final Project project = new Project();
                        final JSONObject item = loans.getJSONObject(i);
                        // channel_display_msg and channel_id are optional. When either is absent,
                        // the project keeps its field's starting value.
                        if (!item.isNull("channel_display_msg")) {
                            project.channelDisplayMsg = item.getString("channel_display_msg");
                        }
                        if (!item.isNull("channel_id")) {
                            project.channelId = item.getInt("channel_id");
                        }
                        // pid is read as a long, and every key from here on is required. A value
                        // that cannot be turned into a number makes getInt throw, which fails the
                        // whole list.
                        project.pid = item.getLong("pid");
                        // Each project from this listing is marked type 0, the same value
                        // ProjectDetailRequest sets in its type 0 branch.
                        project.projectType = 0;
                        project.loanMoney = item.getInt("loan_money");
                        project.repaymentDeadline = item.getInt("repayment_deadline");
                        project.repaymentDays = item.getInt("repayment_days");
                        project.unfinishedMoney = item.getInt("unfinish_money");
                        project.minInvestFee = item.getInt("min_invest_fee");
                        project.progress = item.getInt("progress");
                        project.repayType = item.getString("repay_type");
                        project.repayTypeId = item.getInt("repay_type_id");
                        project.moneyRate = item.getString("money_rate");
                        project.mccName = item.getString("mcc_name");
                        project.loanType = item.getString("loan_type");
                        project.loanTypeId = item.getInt("loan_type_id");
                        // The title is the loan type text, then the pid, then 号. For loan type X
                        // and pid 15, the title is X15号.
                        project.title = project.loanType + project.pid + "号";
                        project.redeemMonthRestriction = item.getInt("redeem_month_restriction");
                        list.add(project);
                    }
                    this.deliverSuccess(list);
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
        // Network failures are delivered with the code label "volleyError :" and the Volley
        // message, or null when no error object is given.
        this.deliverError("volleyError :", (error == null) ? "null" : error.getMessage());
    }
}
