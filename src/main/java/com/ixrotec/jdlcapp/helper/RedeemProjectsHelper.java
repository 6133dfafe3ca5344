/*
 * Builds a list of Project entries from a redeem-projects reply and delivers it through
 * deliverSuccess, or reports the server's error code and message through deliverError. Each
 * element of result.data becomes one Project carrying redemption ids, remaining term, fees and
 * display fields, and the list keeps the array order.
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

public class RedeemProjectsHelper extends BaseApiRequest<List<Project>> {
    public RedeemProjectsHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError e) {
        String err = "null";
        if (e != null) {
            err = e.getMessage();
        }
        deliverError("volleyError :", err);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (response != null) {
            Logger.debug("RedeemProjectsHelper", response.toString());
            try {
                // The list is created before the branch, but it is filled and delivered only on
                // the result path.
                List<Project> projects = new ArrayList<Project>();
                if (!response.isNull("result")) {

                    JSONObject result = response.getJSONObject("result");
                    // getJSONArray throws when data is missing or null, so such a reply ends in
                    // deliverError rather than an empty list; an empty array still delivers an
                    // empty list.
                    JSONArray data = result.getJSONArray("data");
                    for (int i = 0, l = data.length(); i < l; i++) {
                        Project project = new Project();
                        JSONObject jsonObject = data.getJSONObject(i);

                        project.pid = jsonObject.getLong("pid");
                        // Every project built here is a transfer (projectType 1), whatever the
                        // response holds.
                        project.projectType = 1;
                        // rid is read as a long into redeemId and is kept separate from the
                        // project id pid.
                        project.redeemId = jsonObject.getLong("rid");
                        project.redeemProFee = jsonObject.getInt("redeem_pro_fee");
                        project.unfinishedMoney = jsonObject.getInt("money_unfinish");
                        project.leftMon = jsonObject.getInt("left_mon");
                        project.leftDays = jsonObject.getInt("left_days");

                        project.progress = jsonObject.getInt("progress");
                        project.repayType = jsonObject.getString("repay_type");
                        project.repayTypeId = jsonObject.getInt("repay_type_id");
                        project.moneyRate = jsonObject.getString("money_rate");
                        project.mccName = jsonObject.getString("mcc_name");

                        // Here redeem_fee is read as an int into redeemFee, not as text.
                        project.redeemFee = jsonObject.getInt("redeem_fee");
                        project.proType = jsonObject.getString("pro_type");
                        project.proTypeId = jsonObject.getInt("pro_type_id");

                        project.transferFee = jsonObject.getInt("transfer_fee");
                        // proType and pid are both set above, so the title can be built last; pid
                        // 7 with pro_type "B" yields "B7" plus the fixed suffix.
                        project.title = project.proType + project.pid + "号";


                        projects.add(project);
                    }
                    // Delivery happens once, after the whole array has parsed, so one bad element
                    // discards every project.
                    deliverSuccess(projects);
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
