/*
 * Parses the investment record reply into a map with two entries: "page", a CountInfo carrying the
 * total count and the current and last page numbers, and "list", the Project objects built from
 * the "projects" array. Each project copies its ids, status, dates, amounts, rate and repayment
 * fields from one array element and gets a display title built from its type and pid. A null
 * "result" sends the "error" object's code and message to deliverError, and network failures, a
 * null response and parse errors end there too.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取投资记录
 */
public class InvestRecordHelper extends BaseApiRequest<Map<String, Object>> {

    public InvestRecordHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError error) {
        // A null error is reported with the message "null".
        deliverError("volleyError :", null == error ? "null" : error.getMessage());
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (null != response) {
            Logger.debug("InvestRecordHelper", response.toString());
            try {
                if (!response.isNull("result")) {
                    JSONObject result = response.getJSONObject("result");
                    CountInfo count = new CountInfo();
                    count.total = result.getInt("total");
                    count.currentPage = result.getInt("current_page");
                    count.lastPage = result.getInt("last_page");
                    Map<String, Object> map = new HashMap<>();
                    List<Project> projects = new ArrayList<>();
                    // A missing or null "projects" still counts as success: the else branch
                    // delivers the same two keys with an empty list and the paging info.
                    if (!result.isNull("projects")) {
                        JSONArray projectsJsa = result.getJSONArray("projects");
                        int size = projectsJsa.length();
                        for (int i = 0; i < size; i++) {
                            Project data = new Project();
                            JSONObject json = projectsJsa.getJSONObject(i);
                            data.pid = json.getLong("pid");
                            data.redeemId = json.getLong("rid");
                            data.ipid = json.getLong("ipid");
                            // can_redeem is the only optional key in an element. When it is
                            // missing or null, canRedeem keeps whatever default Project gives it,
                            // while every other key here throws if absent.
                            if (!json.isNull("can_redeem")) {
                                data.canRedeem = json.getInt("can_redeem");
                            }
                            data.mccId = json.getInt("mcc_id");

                            data.proType = json.getString("pro_type");

                            // The title joins the type text, the pid and the suffix 号, so a
                            // pro_type of "A" with pid 12 gives "A12号".
                            data.title = data.proType + data.pid + "号";

                            data.loanStatus = json.getString("loan_status");
                            data.investDate = json.getString("invest_date");
                            data.investFee = json.getString("invest_fee");
                            data.loanMoney = json.getInt("loan_money");
                            data.doneDealTime = json.getString("done_deal_time");
                            data.mccName = json.getString("mcc_name");
                            data.moneyRate = json.getString("money_rate");
                            data.totalIncome = json.getString("total_income");
                            data.nextRepaymentDay = json.getString("next_repayment_day");
                            data.repaymentDeadline = json.getInt("repayment_deadline");
                            data.repaymentFinishMon = json.getInt("repayment_finish_mon");

                            data.agreementType = json.getInt("agreement_type");

                            // A JSONException on any element aborts the loop, so the projects
                            // gathered so far are dropped and only the error is delivered.
                            projects.add(data);
                        }
                        map.put("list", projects);
                        map.put("page", count);
                        deliverSuccess(map);
                    } else {
                        map.put("list", projects);
                        map.put("page", count);
                        deliverSuccess(map);
                    }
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
