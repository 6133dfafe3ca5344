/*
 * Holds app-wide constants: a one-minute timeout, broadcast action strings, response and status
 * codes, a share text format, base addresses and the API endpoint URLs. Each endpoint constant is
 * computed once, when the class is initialised, by passing a relative path to ApiUrls.buildUrl.
 * Paths ending in "/" leave room for an appended id. Paths with positional %1$s-style placeholders
 * are meant to be filled with String.format. DEBUG_MODE differs from the other fields: it is a
 * non-final static copied from BuildInfo.DEBUG, so code can reassign it at run time.
 */
package com.ixrotec.jdlcapp;

import com.ixrotec.jdlcapp.util.ApiUrls;

/**
 * 描述： 常量定义
 */
public class ApiConstants {
    /**
     * 超时时间一分钟
     */
    public static final int TIMEOUT_MS = 60 * 1000;

    /**
     * 广播注册
     */
    public static final String LOGIN_BROADCAST_ACTION = "com.ixrotec.jdlcapp.LOGINBROADCAST";
    /**
     * Action string for the bind broadcast, in the same package-prefixed form as the login action.
     * The sending Intent and the receiving filter must use the same string, so both should refer
     * to this constant.
     */
    public static final String BIND_BROADCAST_ACTION = "com.ixrotec.jdlcapp.BINDBROADCAST";

    /**
     * Response Code 常量
     */
    public static final String CODE_FAILED = "-2";
    /**
     * Response codes are strings, so they must be compared with equals and not ==. CODE_FAILED is
     * "-2" and this cancelled code is "-5".
     */
    public static final String CODE_CANCELLED = "-5";
    /**
     * STATE_ONE to STATE_THREE are the plain ints 1, 2 and 3; the shown code gives them no further
     * meaning.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    /**
     * Fixed tag string for sharing, kept apart from the package-based broadcast actions.
     */
    public static final String SHARE_TAG = "com.umeng.share";
    /**
     * Unlike the string response codes above, these result codes are ints: 0 for OK and 1 for
     * done.
     */
    public static final int RESULT_OK_CODE = 0;
    public static final int RESULT_DONE_CODE = 1;
    /**
     * 平台返回的业务码“0000”
     */
    public static final String CODE_PAY_SUCCESS = "0000";
    /**
     * 平台返回的业务码"2008"
     */
    public static final String CODE_PAY_PROCESSING = "2008";
    /**
     * Status values are upper-case words. A text match with equals is case-sensitive, so "success"
     * would not match this value.
     */
    public static final String STATUS_SUCCESS = "SUCCESS";

    /**
     * 支付的处理中
     */
    public static final String STATUS_PROCESSING = "PROCESSING";
    /**
     * 延迟加载
     */
    public static final int DELAY_MS = 1000;
    /**
     * A static final boolean set from a literal is a compile-time constant. Callers inline false
     * wherever they read it, so changing it means rebuilding those callers.
     */
    public static final boolean FLAG_DISABLED = false;
    /**
     * 发起投资标识
     */
    public static final String START_INVEST_ACTION = "startInvestActivity";
    /**
     * 友盟分享内容
     */
    public static final String SHARE_TEXT_FORMAT = "示例网【%1$s】-- 年化收益%2$s,项目期限%3$s ";

    /**
     * Default file name for a downloaded package.
     */
    public static final String DEFAULT_APK_NAME = "jdlc.apk";

    /**
     * Plain http base address for debug use, unlike the two https bases that follow.
     */
    public static final String DEBUG_BASE_URL = "http://10.10.1.10:8077/";

    /**
     * Https base address; the endpoint constants below pass only relative paths to
     * ApiUrls.buildUrl.
     */
    public static final String BASE_URL = "https://v2.app.sample.example/";

    /**
     * Second https base address, kept separate from BASE_URL.
     */
    public static final String WEB_BASE_URL = "https://m.sample.example/";

    /**
     * DEBUG
     */
    public static boolean DEBUG_MODE = BuildInfo.DEBUG;
    /**
     * 登录
     */
    public static final String LOGIN_URL = ApiUrls.buildUrl("user/login");
    /**
     * 注册
     */
    public static final String REGISTER_URL = ApiUrls.buildUrl("user/register");
    /**
     * 退出
     */
    public static final String LOGOUT_URL = ApiUrls.buildUrl("user/logout");
    /**
     * 认证
     */
    public static final String AUTHENTICATE_URL = ApiUrls.buildUrl("user/authenticate");
    /**
     * This path has no trailing slash and no placeholder, so it takes no appended id or
     * formatting.
     */
    public static final String BIND_PHONE_URL = ApiUrls.buildUrl("user/bind-phone");
    /**
     * 注册获取短信验证码
     */
    public static final String SMS_REGISTER_URL = ApiUrls.buildUrl("sms-code/register");

    /**
     * 登录获取短信验证码
     */
    public static final String SMS_LOGIN_BACK_URL = ApiUrls.buildUrl("sms-code/login-back");

    /**
     * 绑定手机号获取短信验证码
     */
    public static final String SMS_BIND_PHONE_URL = ApiUrls.buildUrl("sms-code/bind-phone");

    /**
     * 修改支付密码获取短信验证码
     */
    public static final String SMS_MODIFY_PAY_PWD_URL = ApiUrls.buildUrl("sms-code/modify-pay-pwd");

    /**
     * 重置支付密码
     */
    public static final String RESET_PAYMENT_PASSWORD_URL = ApiUrls.buildUrl("user/reset-payment-password");

    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD_URL = ApiUrls.buildUrl("user/reset-password");

    /**
     * 账户密码找回
     */
    public static final String RECOVER_PASSWORD_URL = ApiUrls.buildUrl("user/recover-password");

    /**
     * 意见反馈
     */
    public static final String FEEDBACK_URL = ApiUrls.buildUrl("mobile/feedback");

    /**
     * 平台首页：可投+预售+回款中
     */
    public static final String LOANS_URL = ApiUrls.buildUrl("loans?type=-1");

    /**
     * 平台首页：标的详情
     */
    public static final String LOAN_DETAIL_URL = ApiUrls.buildUrl("loans/");

    /**
     * 平台首页：原始债权
     */
    public static final String REDEEMS_URL = ApiUrls.buildUrl("redeems");

    /**
     * 首页债权详情
     */
    public static final String REDEEM_DETAIL_URL = ApiUrls.buildUrl("redeems/");

    /**
     * 我的资产：债权列表
     */
    public static final String REDEEM_RECORD_URL = ApiUrls.buildUrl("account/redeem-record?status=%1$s&page=%2$s");

    /**
     * 我的资产-还款记录
     */
    public static final String REBACK_URL = ApiUrls.buildUrl("projects-relation/reback/");

    /**
     * 账户余额资产
     */
    public static final String ACCOUNT_URL = ApiUrls.buildUrl("account");

    /**
     * 回款计划
     */
    public static final String INVESTOR_REBACK_URL = ApiUrls.buildUrl("investor-reback?type=0&page=%1$s");

    /**
     * 回款详情
     */
    public static final String INVESTOR_BILL_URL = ApiUrls.buildUrl("investor-bill?type_id=%1$s&page=%2$s");

    /**
     * 投资有礼
     */
    public static final String CASHGIFT_INFO_URL = ApiUrls.buildUrl("cashgift/info");
    /**
     * Shares the cashgift/ prefix with CASHGIFT_INFO_URL; neither path has a placeholder.
     */
    public static final String CASHGIFT_RECORDER_URL = ApiUrls.buildUrl("cashgift/recorder");

    /**
     * 获取账户资产
     */
    public static final String BALANCE_ACCOUNT_SPACED_URL = ApiUrls.buildUrl("balance-accounts ");

    /**
     * 投资记录
     */
    public static final String INVEST_RECORD_URL = ApiUrls.buildUrl("projects-relation/invest-record?status=%1$s&page=%2$s");

    /**
     * 提现中
     */
    public static final String WITHDRAWING_URL = ApiUrls.buildUrl("secure/withdrawing?page_size=100");

    /**
     * 债权预投资
     */
    public static final String P2C_INVEST_URL = ApiUrls.buildUrl("loans/invest/base/p2c/");

    /**
     * 标的投票
     */
    public static final String LOAN_VOTE_URL = ApiUrls.buildUrl("loans/vote/");

    /**
     * 债权投票
     */
    public static final String REDEEM_VOTE_URL = ApiUrls.buildUrl("redeems/vote/");

    /**
     * 购买债权、变现
     */
    public static final String REDEEM_INVEST_URL = ApiUrls.buildUrl("loans/invest/base/redeem/");

    /**
     * 更多
     */
    public static final String MORE_URL = ApiUrls.buildUrl("more");

    /**
     * 银行卡列表
     */
    public static final String BANKCARDS_URL = ApiUrls.buildUrl("bankcards");

    /**
     * 我的邀请信息
     */
    public static final String INVITE_SUMMARY_URL =  ApiUrls.buildUrl("invite-info/summary");

    /**
     * 绑银行卡
     */
    public static final String BANKCARD_ADD_URL = ApiUrls.buildUrl("bankcards/add");

    /**
     * 管理银行卡
     */
    public static final String BANKCARD_EDIT_URL = ApiUrls.buildUrl("bankcards/edit");

    /**
     * 提现
     */
    public static final String WITHDRAW_URL = ApiUrls.buildUrl("secure/withdraw");

    /**
     * 交易记录
     */
    public static final String BALANCE_ACCOUNTS_URL = ApiUrls.buildUrl("balance-accounts");

    /**
     * 绑定安全卡
     */
    public static final String BIND_SAFE_CARD_URL = ApiUrls.buildUrl("mobile/bind-safe-card");

    /**
     * 获取安全卡
     */
    public static final String FETCH_SAFE_CARD_URL = ApiUrls.buildUrl("mobile/fetch-safe-card");

    /**
     * 资金详情
     */
    public static final String DETAIL_FUNDS_URL = ApiUrls.buildUrl("account/detail-funds");

    /**
     * 创建订单
     */
    public static final String CREATE_ORDER_URL = ApiUrls.buildUrl("mobile/create-order");

    /**
     * 获取版本更新信息
     */
    public static final String VERSION_URL = ApiUrls.buildUrl("mobile/version/android");

    /**
     * 验证支付密码是否正确
     */
    public static final String VERIFY_PAY_PWD_URL = ApiUrls.buildUrl("user/verification/paypwd");

    /**
     * Two positional placeholders for String.format: %1$s is the type and %2$s is the id. For
     * example, arguments "1" and "42" fill the query as type=1&id=42.
     */
    public static final String AGREEMENT_URL = ApiUrls.buildUrl("agreement?type=%1$s&id=%2$s");

    /**
     * Fixed path with no placeholder and no trailing slash, so it needs no formatting.
     */
    public static final String ANXIN_LOAN_URL = ApiUrls.buildUrl("loans/anxin");

    /**
     * 发现
     */
    public static final String DISCOVER_URL = ApiUrls.buildUrl("discover");

    /**
     * 购买原始债权Base
     */
    public static final String RELATION_REDEEM_BASE_URL = ApiUrls.buildUrl("loans-relation/redeem/base?ipid=%1$s");

    /**
     * 购买原始债权
     */
    public static final String RELATION_REDEEM_URL = ApiUrls.buildUrl("loans-relation/redeem/");

    /**
     * 标的验证
     */
    public static final String SHARING_VALIDATION_PID_URL = ApiUrls.buildUrl("loans/sharing/validation?pid=%1$s");

    /**
     * 债权验证
     */
    public static final String SHARING_VALIDATION_RID_URL = ApiUrls.buildUrl("loans/sharing/validation?rid=%1$s");

    /**
     * 分享奖励
     */
    public static final String SHARED_AWARD_URL = ApiUrls.buildUrl("loans/shared-award");

    /**
     * 投资记录(标的)
     */
    public static final String LOAN_INVEST_RECORD_URL = ApiUrls.buildUrl("loans/invest-record/%1$s?page=%2$s&page_size=%3$s");

    /**
     * 投资记录(原始债权)
     */
    public static final String REDEEM_INVEST_RECORD_URL = ApiUrls.buildUrl("redeems/invest-record/%1$s?page=%2$s&page_size=%3$s");

}
