package com.ixrotec.jdlcapp.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成充值的支付订单。Both orders take the values of a ChargePayOrder in the same order as their
 * callers pass them: user name, order number, ID number, user id, amount, the card or agreement
 * number, bound phone and register date.
 */
public class PayOrderUtil {

    // 已绑定安全卡的充值订单，用签约协议号支付
    public static Map<String, String> constructPreCardPayOrder(String userName, String noOrder, String idNo,
            String userId, String money, String noAgree, String bindPhone, String dtRegister) {
        Map<String, String> order = constructOrder(userName, noOrder, idNo, userId, money, bindPhone, dtRegister);
        order.put("no_agree", noAgree);
        return order;
    }

    // 首次充值（绑定安全卡）的订单，用银行卡号支付
    public static Map<String, String> constructFirstPreCardPayOrder(String userName, String noOrder, String idNo,
            String userId, String money, String cardNo, String bindPhone, String dtRegister) {
        Map<String, String> order = constructOrder(userName, noOrder, idNo, userId, money, bindPhone, dtRegister);
        order.put("card_no", cardNo);
        return order;
    }

    private static Map<String, String> constructOrder(String userName, String noOrder, String idNo,
            String userId, String money, String bindPhone, String dtRegister) {
        Map<String, String> order = new HashMap<String, String>();
        order.put("no_order", noOrder);
        order.put("money_order", money);
        order.put("user_id", userId);
        order.put("acct_name", userName);
        order.put("id_no", idNo);
        order.put("user_info_bind_phone", bindPhone);
        order.put("user_info_dt_register", dtRegister);
        return order;
    }
}
