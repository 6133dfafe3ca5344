/*
 * Static helpers around a card payment: one turns an order map into the JSON string handed to the
 * payer, one parses the payer's answer without throwing, and one shows the result dialog.
 */
package com.ixrotec.jdlcapp.pay;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付用的辅助方法：订单转JSON、解析支付结果、弹出支付提示框
 */
public class BaseHelper {

    // PayOrderUtil生成的订单转为JSON字符串
    public static String toJSONString(Map<String, String> order) {
        // Key order in the resulting string follows the map's iteration order, which a HashMap
        // does not fix.
        return new JSONObject(order).toString();
    }

    // 解析支付结果；不是JSON时返回空对象，调用方读到的ret_code为空串
    public static JSONObject string2JSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    // 支付提示框，成功与失败用不同的图标
    public static void showPayTipsDialog(Context context, String msg, boolean success) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
