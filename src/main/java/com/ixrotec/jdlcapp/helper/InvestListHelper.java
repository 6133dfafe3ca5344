/*
 * Parses one page of an investment list reply into a map with two entries. "pagination" is an
 * InvestInfo.InvestPagination holding the current and last page numbers, and "dataList" is a list
 * of InvestInfo built from each element of the "data" array. The map goes to deliverSuccess. A
 * null "result" sends the "error" object's code and message to deliverError, and network failures,
 * a null response and parse errors also end there.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.InvestInfo;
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
 * 更新投资列表
 */
public class InvestListHelper extends BaseApiRequest<Map<String, Object>> {
    private static final String TAG = "InvestListHelp";

    public InvestListHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError error) {
        // Here the code slot carries "volleyError :" rather than "error", and a null error yields
        // the message "null".
        deliverError("volleyError :", null == error ? "null" : error.getMessage());
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) {
        if (null != jsonObject) {
            Logger.debug(TAG, jsonObject.toString());
            try {
                if (!jsonObject.isNull("result")) {
                    Map<String, Object> objMap = new HashMap<>();
                    JSONObject result = jsonObject.getJSONObject("result");
                    InvestInfo.InvestPagination investPagination = new InvestInfo.InvestPagination();
                    investPagination.currentPage = result.getInt("current_page");
                    investPagination.lastPage = result.getInt("last_page");
                    List<InvestInfo> investList = new ArrayList<>();
                    JSONArray dataArray = result.getJSONArray("data");
                    // An empty "data" array gives an empty list. A single element missing any of
                    // the three keys throws, so no partial page is ever delivered.
                    for (int i = 0; i < dataArray.length(); i++) {
                        InvestInfo investInfo = new InvestInfo();
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        investInfo.investDate = dataObject.getString("invest_date");
                        investInfo.investorNickName = dataObject.getString("investor_nick_name");
                        investInfo.investFee = dataObject.getString("invest_fee");
                        investList.add(investInfo);
                    }

                    // Callers read the page info and the rows back by these two keys and must cast
                    // the values, since the map is typed to Object.
                    objMap.put("pagination", investPagination);
                    objMap.put("dataList", investList);
                    Logger.debug(TAG, "dataList：" + investList.toString());
                    Logger.debug(TAG, "pagination：" + investPagination.currentPage + ":" + investPagination.lastPage);
                    deliverSuccess(objMap);
                } else {
                    JSONObject errorObject = jsonObject.getJSONObject("error");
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
