/*
 * Builds the list of bank cards available for withdrawal from a reply whose result is a JSON
 * array, then delivers the list. Each element becomes one BankInfo with its card, branch and bank
 * fields plus a uniqueness flag, kept in array order. Error replies and parse failures go to
 * deliverError.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawBankHelper extends BaseApiRequest<List<BankInfo>> {
    public WithdrawBankHelper(Context context) {
        super(context);
    }

    @Override
    protected void onVolleyError(VolleyError e) {
        String err = "null";
        if (e != null) {
            err = e.getMessage();
        }
        deliverError("error", err);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) {
        if (response != null) {
            try {
                Logger.debug("WithdrawBankHelper", response.toString());
                if(!response.isNull("result")){

                    // Here the result itself is the array; a result that is an object throws here,
                    // while an empty array delivers an empty list.
                    JSONArray bankArray = response.getJSONArray("result");
                    int len = bankArray.length();
                    List<BankInfo> bankList = new ArrayList<BankInfo>();
                    for(int i=0;i<len;i++){
                        JSONObject item = bankArray.getJSONObject(i);

                        BankInfo bankInfo = new BankInfo();
                        bankInfo.id = item.getInt("id");
                        bankInfo.bankCardType = item.getString("bank_card_type");
                        bankInfo.bankCardNum = item.getString("bank_card_num");
                        bankInfo.bankCity = item.getString("bank_city");
                        bankInfo.bankBranch = item.getString("bank_branch");
                        bankInfo.bankCode = item.getString("bank_num");
                        bankInfo.bankName = item.getString("bank_name");
                        bankInfo.isUniq = item.getInt("is_uniq");
                        // uniqFlag folds is_uniq into 0 or 1: 0 stays 0, and any other value, such
                        // as 2 or -1, becomes 1.
                        if(bankInfo.isUniq==0){
                            bankInfo.uniqFlag = 0;
                        }else{
                            bankInfo.uniqFlag = 1;
                        }
                        bankList.add(bankInfo);
                    }

                    // The list is delivered only after every card has parsed, so one malformed
                    // entry replaces the whole list with deliverError.
                    deliverSuccess(bankList);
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
