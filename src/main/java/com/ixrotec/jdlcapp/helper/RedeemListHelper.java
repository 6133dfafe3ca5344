/*
 * Parses one page of redeemable projects into a map and passes the map to deliverSuccess; the map
 * holds the projects under "list" and the paging counters under "page". The paging counts are read
 * from the result object first. The data array, when present, is walked in order, so the list
 * keeps the server's order. A null or missing data array is not an error here: it yields an empty
 * list with the page info still filled. Error replies and parse failures end in deliverError.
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

public class RedeemListHelper extends BaseApiRequest<Map<String, Object>> {
    public RedeemListHelper(Context context) {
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
            Logger.debug("RedeemListHelper", response.toString());
            try {
                if (!response.isNull("result")) {

                    JSONObject result = response.getJSONObject("result");
                    CountInfo countInfo = new CountInfo();
                    // These three counters must be present even when data is null; a missing one
                    // throws before any map is built.
                    countInfo.total = result.getInt("total");
                    countInfo.currentPage = result.getInt("current_page");
                    countInfo.lastPage = result.getInt("last_page");


                    Map<String, Object> map = new HashMap<>();
                    List<Project> list = new ArrayList<>();

                    // Both branches put the same two keys, so callers can cast "list" to
                    // List<Project> and "page" to CountInfo without knowing which branch ran.
                    if(result.isNull("data")){

                        map.put("list", list);
                        map.put("page",countInfo);
                        deliverSuccess(map);
                    }



                    else{

                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0, l = data.length(); i < l; i++) {
                            Project project = new Project();
                            JSONObject jsonObject = data.getJSONObject(i);

                            project.pid = jsonObject.getLong("pid");
                            project.proType = jsonObject.getString("pro_type");
                            // proType and pid must already be set because the title reads them: it
                            // joins the type text, the id and a fixed suffix, so pro_type "A" with
                            // pid 12 gives "A12" followed by that suffix.
                            project.title = project.proType + project.pid + "号";
                            project.investDate = jsonObject.getString("invest_date");
                            project.publishTime = jsonObject.getString("publish_time");
                            project.investFee = jsonObject.getString("invest_fee");
                            project.moneyRate = jsonObject.getString("money_rate");
                            project.interest = jsonObject.getDouble("interest");
                            // redeem_fee is kept as text in redeemFeeStr, while transfer_fee and
                            // the counters after it are read as ints.
                            project.redeemFeeStr = jsonObject.getString("redeem_fee");
                            project.transferFee = jsonObject.getInt("transfer_fee");
                            project.repaymentDeadline = jsonObject.getInt("repayment_deadline");
                            project.repaymentFinishMon = jsonObject.getInt("repayment_finish_mon");
                            project.redeemStatus = jsonObject.getInt("redeem_status");


                            list.add(project);
                        }

                        map.put("list", list);
                        map.put("page",countInfo);
                        deliverSuccess(map);
                    }

                } else {
                    JSONObject error = response.getJSONObject("error");
                    deliverError(error.getString("code"), error.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A field missing from any single entry discards the whole page, so nothing
                // partial reaches deliverSuccess.
                deliverError("Response error msg: ", e.getMessage());
            }
        } else {
            deliverError("Response error msg: ", "response is null!");
        }
    }
}
