/*
 * Lets the user invest in the project passed as the "project" extra. onCreate copies its terms
 * into fields and initViews binds the layout. Each onResume calls refreshData, whose reply reaches
 * onSuccess or onError; onSuccess replaces the balance, the remaining amount and the canInvest and
 * canRecharge flags. The confirm button checks the typed amount against those values and opens a
 * dialog whose buttons go to InvestConfirmClickListener and InvestDismissClickListener. invest
 * posts the amount and hands the reply to InvestDetailCallback. refreshData and invest make the
 * confirm and charge buttons unclickable, and onSuccess and onError here make them clickable
 * again.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.InvestBaseHelper;
import com.ixrotec.jdlcapp.helper.P2CInvestRequest;
import com.ixrotec.jdlcapp.helper.ShareVerifyHelper;
import com.ixrotec.jdlcapp.model.LoanSummary;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.DateUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.ShareHelper;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class InvestActivity extends BaseActivity implements ResultCallback<LoanSummary> {

    /**
     * Height of the confirm dialog in dp; showConfirmDialog converts it to pixels with
     * UiUtils.contextDpToPixels.
     */
    private static final int DIALOG_HEIGHT_DP = 200;
    /**
     * Holds project.pid when planType is 0, else project.redeemId; it is appended to, or formatted
     * into, every request URL.
     */
    long projectId;
    long investId;
    /**
     * A value of 0 selects the P2C branch everywhere; any other value selects the redeem branch.
     */
    int planType;
    int repayType;
    /**
     * Starts as project.termUnit and is forced to 6 for planType 0 projects with no month
     * deadline; calcSimpleProfit reads this field, not its arguments, to choose between days and
     * months.
     */
    private int termUnit;
    /**
     * monthsTerm and daysTerm are set from leftMon and leftDays only when planType is not 0, and
     * stay 0 otherwise.
     */
    int monthsTerm;
    int daysTerm;
    private int redeemDays;
    private TextView redeemRestrictionView;
    /**
     * Starts as project.unfinishedMoney and is replaced by each successful refresh; the confirm
     * check rejects any amount above it.
     */
    int remainingAmount;
    /**
     * Stays empty until onSuccess. The confirm branch parses it only after canInvest is true, and
     * only onSuccess sets canInvest, so the empty value is never parsed there.
     */
    private String balance = "";
    private long minInvest;
    /**
     * Set from the input on a confirm click, then shown in the dialog and sent as the money
     * parameter by invest.
     */
    private long investAmount;
    private String planName;
    private String repayWay;
    private String durationText;
    double annualRate;
    /**
     * Holds the day count for day-term P2C projects, the month count for month-term P2C projects,
     * and leftMon * 30 + leftDays for other plans.
     */
    int durationDays;
    /**
     * Both flags stay false until the first successful refresh, so earlier clicks take the
     * binding-dialog branches.
     */
    private boolean canInvest;
    private boolean canRecharge;
    TextView futureProfitsView;
    private Button chargeButton;
    Button confirmButton;
    ProgressBar progressBar;
    Dialog confirmDialog;
    private Button shareButton;
    private ClearEditText amountInput;
    private TextView accountBalanceView;
    private TextView availableMoneyView;
    View shareContainer;
    /**
     * When true, onBackPressed reports RESULT_OK to the caller.
     */
    boolean dataChanged = false;
    /**
     * setupShare resets and reconfigures this service through ShareHelper before each share.
     */
    final UMSocialService shareService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * The same listener is given to both configureShareSdks and shareToPlatforms.
     */
    SocializeListeners.SnsPostListener shareListener = new InvestShareListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest);

        ActivityStack.getInstance().push(this);

        // getParcelableExtra returns null when the extra is missing, and the next line then
        // throws, so callers must always pass a Project under "project".
        Project project = getIntent().getParcelableExtra("project");
        planType = project.projectType;
        repayType = project.repayTypeId;
        termUnit = project.termUnit;

        Logger.debug("InvestActivity", "plan type :" + planType + " repay type id :" + repayType);

        // planType 0 takes the id from pid and uses the P2C endpoints. Other types take redeemId
        // and the redeem endpoints. refreshData, invest and loadSharingLink must branch the
        // same way.
        if (planType == 0) {

            projectId = project.pid;
            // A repaymentDeadline of 0 marks a day-based term.
            if (project.repaymentDeadline == 0) {

                // A term in days: calcSimpleProfit counts days when termUnit is 6.
                termUnit = 6;
                durationText = String.valueOf(project.repaymentDays) + "天";
                durationDays = project.repaymentDays;
            }
            else {

                // For example, a deadline of 3 gives the text "3个月" and a durationDays of 3.
                durationText = String.valueOf(project.repaymentDeadline) + "个月";
                durationDays = project.repaymentDeadline;
            }
        }
        else {

            projectId = project.redeemId;
            monthsTerm = project.leftMon;
            daysTerm = project.leftDays;
            redeemDays = project.redeemDays;
            // For example, leftMon 2 and leftDays 5 give a durationDays of 65 and, below, the text
            // "2个月5天"; leftMon 0 gives days only, and leftDays 0 gives months only.
            durationDays = (project.leftMon * 30) + project.leftDays;
            if (project.leftMon == 0) {

                durationText = project.leftDays + "天";
            }
            else {
                if (project.leftDays == 0) {

                    durationText = project.leftMon + "个月";
                }
                else {

                    durationText = project.leftMon + "个月" + project.leftDays + "天";
                }
            }
        }

        planName = project.title;
        annualRate = Double.valueOf(project.moneyRate);
        remainingAmount = project.unfinishedMoney;
        repayWay = project.repayType;

        // balance is still empty here, so the balance view starts blank until onSuccess fills it.
        initViews(project, balance);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, not just the first, so the balance and remaining amount are
        // fetched again after returning from ChargeActivity.
        refreshData();
        Logger.logPageStart(InvestActivity.class.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logPageEnd(InvestActivity.class.getName());
    }

    /**
     * Requests the current balance, remaining amount and permission flags for this project. The
     * reply arrives in onSuccess or onError, and both hide the progress bar and make the buttons
     * clickable again.
     */
    private void refreshData() {

        InvestBaseHelper investBaseRequest = new InvestBaseHelper(this);
        investBaseRequest.setListener(this);
        String investBaseUrl;
        if (planType == 0) {
            investBaseUrl = ApiConstants.P2C_INVEST_URL + projectId;
        }
        else {
            investBaseUrl = ApiConstants.REDEEM_INVEST_URL + projectId;
        }
        investBaseRequest.sendGet(investBaseUrl, null);

        progressBar.setVisibility(View.VISIBLE);
        // Blocks confirm and charge while the request is pending, so neither acts on flags from an
        // older reply.
        setButtonsClickable(false);
    }

    /**
     * Must run before refreshData, which uses progressBar and the buttons bound here.
     */
    private void initViews(Project project, String balance) {

        shareContainer = findViewById(R.id.invest_share_container);
        shareContainer.setVisibility(View.GONE);
        shareButton = (Button) findViewById(R.id.btn_invest_share);
        shareButton.setOnClickListener(this);

        ImageButtonTitle titleLayout = (ImageButtonTitle) findViewById(R.id.plan_invest_title_layout);

        ImageButton rightButton = titleLayout.getRightButton();

        // onViewClick matches this button as case 101, so R.integer.right_button_id must equal
        // 101.
        rightButton.setId(getResources().getInteger(R.integer.right_button_id));
        rightButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.loaded_progress_bar);

        TextView projectNameView = (TextView) findViewById(R.id.tv_invest_plan_name);
        TextView repayWayView = (TextView) findViewById(R.id.tv_invest_plan_rpy);
        TextView durationInvestTextView = (TextView) findViewById(R.id.tv_invest_plan_duration);

        accountBalanceView = (TextView) findViewById(R.id.tv_account_balance);
        futureProfitsView = (TextView) findViewById(R.id.tv_future_profits);
        availableMoneyView = (TextView) findViewById(R.id.tv_invest_plan_available_money);

        amountInput = (ClearEditText) findViewById(R.id.et_invest_amount);

        confirmButton = (Button) findViewById(R.id.btn_confirm_invest);
        confirmButton.setOnClickListener(this);
        chargeButton = (Button) findViewById(R.id.btn_invest_charge);
        chargeButton.setOnClickListener(this);

        accountBalanceView.setText(balance);
        // Shows the project's remaining amount until a refresh replaces it.
        availableMoneyView.setText(UiUtils.formatMoney(remainingAmount) + "元");

        projectNameView.setText(project.title);
        // This view shows moneyRate followed by a percent sign.
        repayWayView.setText(project.moneyRate + "%");

        durationInvestTextView.setText(durationText);

        minInvest = project.minInvestFee;
        // For example, a minInvestFee of 100 gives the hint "100 元起投".
        amountInput.setHint(minInvest + " 元起投");

        // Only planType 0 shows the lock-period note, and only when redeemMonthRestriction is
        // nonzero.
        redeemRestrictionView = (TextView) findViewById(R.id.tv_redeem_month_restriction);
        if (planType == 0) {
            if (project.redeemMonthRestriction != 0) {
                redeemRestrictionView.setText("注: 该项目" + project.redeemMonthRestriction + "月内不可赎回");
                redeemRestrictionView.setVisibility(View.VISIBLE);
                Logger.debug("InvestActivity", "project.redeemMonthRes的值为：" + project.redeemMonthRestriction);
            }
        }

        // The watcher receives this activity and is told of each change to the amount text.
        amountInput.addTextChangedListener(new InvestAmountWatcher(this));
    }

    /**
     * Estimated profit; rate is an annual percentage, term counts days when termUnit is 6, else months.
     */
    public String calcSimpleProfit(double rate, float term, int repayType, double money) {

        // rate / 1200 turns an annual percent into a monthly fraction, and rate / 36500 turns it
        // into a daily one over a 365-day year; for example, 12 gives 0.01 and about 0.000329.
        double monthRate = rate / 1200;
        double dayRate = rate / 36500;
        double result = 0;
        // Formats with exactly two decimals and at least one integer digit, so 9.863 becomes
        // "9.86".
        DecimalFormat decimalFormat = new DecimalFormat("###########0.00");
        if (termUnit == 6) {
            // For example, a term of 30 days, money 1000 and rate 12 give 30 * 1000 * 12 / 36500 =
            // 9.86.
            result = term * money * dayRate;
        }
        else {
            switch (repayType) {

                case 1:
                    // For example, term 12, money 1000 and rate 12: (1.01)^12 is about 1.126825,
                    // a1 is about 135.22, a2 is about 0.126825, and a1 / a2 - 1000 gives 66.19.
                    double a1 = term * money * monthRate * Math.pow(1 + monthRate, term);
                    double a2 = Math.pow(monthRate + 1, term) - 1;
                    // Equal instalments: a1 / a2 is the total repaid, less the money lent.
                    result = a1 / a2 - money;
                    break;
                case 2:
                    // Simple interest: term 12, money 1000 and rate 12 give 120.00, and repay type
                    // 3 computes the same.
                    result = term * money * monthRate;
                    break;
                case 3:
                    result = term * money * monthRate;
                    break;
                // Any other repayType leaves result at 0, so "0.00" is returned.
                default:
                    break;
            }
        }

        return decimalFormat.format(result);
    }

    /**
     * Estimated profit for a term of months plus days; rate is an annual percentage.
     */
    public String calcCompoundProfit(double rate, int month, int day, int repayType, double money) {

        double monthRate = rate / 1200;
        // The daily rate spreads the monthly rate over the days in the current month, so the same
        // input can give different results in different months; for example, rate 12 in a 30-day
        // month gives 0.01 / 30.
        double dayRate = monthRate / DateUtil.daysInCurrentMonth();
        double result = 0;
        DecimalFormat decimalFormat = new DecimalFormat("###########0.00");
        Logger.debug("InvestActivity", "" + money);
        Logger.debug("InvestActivity", "" + monthRate);
        Logger.debug("InvestActivity", "" + dayRate);

        switch (repayType) {

            case 1:
                double a1 = month * money * monthRate * Math.pow(1 + monthRate, month);
                double a2 = Math.pow(monthRate + 1, month) - 1;
                double b1 = day * money * dayRate * Math.pow(1 + dayRate, day);
                double b2 = Math.pow(1 + dayRate, day) - 1;

                // Equal instalments over the months, then over the days: each quotient is the total
                // repaid, less the money lent; a part with no terms earns nothing.
                result = (month == 0 ? 0 : a1 / a2 - money) + (day == 0 ? 0 : b1 / b2 - money);
                break;
            case 2:
                // For example, month 2, day 15, money 1000 and rate 12 in a 30-day month give
                // (0.02 + 15 * 0.01 / 30) * 1000 = 25.00.
                result = (month * monthRate + day * dayRate) * money;
                break;
            case 3:
                result = (month * monthRate + day * dayRate) * money;
                break;
            // Unknown repay types yield "0.00".
            default:
                break;
        }

        return decimalFormat.format(result);

    }

    @Override
    public void onBackPressed() {

        // Sets RESULT_OK only when dataChanged is true, and leaves through exitPage rather than
        // goBack.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        exitPage();
    }

    @Override
    public void onViewClick(View view) {

        switch (view.getId()) {

            // title right button
            case 101:
                onBackPressed();
                break;
            case R.id.btn_confirm_invest:
                // Checks run in this order: canInvest, amount entered, amount within the remaining
                // amount, balance at least minInvest, amount at least minInvest. Only the first
                // failure is reported.
                if (canInvest) {
                    if (!TextUtils.isEmpty(amountInput.getText().toString())) {
                        // Long.valueOf accepts only an integer string, so the input must hold
                        // whole-yuan digits; for example, "200" gives 200.
                        investAmount = Long.valueOf(amountInput.getText().toString());
                        // For example, with remainingAmount 5000, balance "300.00" and minInvest
                        // 100: 200 opens the dialog, 6000 gives the over-amount toast, and 50
                        // gives the minimum-amount toast.
                        if (investAmount <= remainingAmount) {
                            if (!(Double.valueOf(balance) < minInvest)) {
                                if (Long.valueOf(amountInput.getText().toString()) >= minInvest) {
                                    showConfirmDialog();
                                }
                                else {
                                    UiUtils.showToast(this, "投资金额最少为：" + minInvest + " 元");
                                }
                            }
                            else {
                                UiUtils.showToast(this, "账户余额不足请先充值");
                            }
                        }
                        else {
                            UiUtils.showToast(this, "投资金额超出项目余额，请重新输入");
                        }
                    }
                    else {
                        UiUtils.showToast(this, "请输入投资金额");
                    }

                }
                else {

                    // Without permission to invest, a stored bind_mobile selects the ID binding
                    // dialog, and an empty one selects the mobile binding dialog.
                    if (!TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
                        UiUtils.showBindIdDialog(this);
                    }
                    else {
                        UiUtils.showBindMobileDialog(this);
                    }
                }
                break;
            case R.id.btn_invest_charge:
                com.umeng.analytics.MobclickAgent.onEvent(this, "btnInvestCharge");
                // Charging requires canRecharge from the last response and a stored bound mobile
                // number.
                if (canRecharge) {
                    if (TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
                        UiUtils.showBindMobileDialog(this);
                    }
                    else {
                        startActivity(new Intent(this, ChargeActivity.class));
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                    }
                }
                else {

                    // Without permission to recharge, the ID binding dialog appears whatever
                    // bind_mobile holds.
                    UiUtils.showBindIdDialog(this);
                }
                break;
            case R.id.btn_invest_share:

                // The share configuration is cleared and rebuilt on every click, before
                // ShareHelper.shareToPlatforms runs.
                setupShare();
                ShareHelper.shareToPlatforms(shareService, this, shareListener);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call and shows it, then sizes it and sets its content; the
     * amount shown is investAmount as parsed on the confirm click.
     */
    private void showConfirmDialog() {

        confirmDialog = new Dialog(this, R.style.MyDialogStyle);

        if (!confirmDialog.isShowing()) {

            confirmDialog.show();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.invest_confirm_dialog, null);

        WindowManager.LayoutParams dialogParams = confirmDialog.getWindow().getAttributes();
        // The width is 90% of the screen, for example 972 px on a 1080 px screen, and the height
        // is DIALOG_HEIGHT_DP converted to pixels.
        dialogParams.width = (int) (UiUtils.getScreenWidth(this) * 0.9f);
        dialogParams.height = UiUtils.contextDpToPixels(this, DIALOG_HEIGHT_DP);

        confirmDialog.getWindow().setAttributes(dialogParams);

        confirmDialog.setContentView(view);

        TextView confirmAmountView = (TextView) confirmDialog.findViewById(R.id.tv_confirm_amount);

        TextView confirmPlanNameView = (TextView) confirmDialog.findViewById(R.id.tv_invest_plan_name);

        confirmAmountView.setText(String.valueOf(investAmount));

        confirmPlanNameView.setText(planName);

        // Both button listeners receive this activity.
        confirmDialog.findViewById(R.id.btn_invest_confirm).setOnClickListener(
                new InvestConfirmClickListener(this));
        confirmDialog.findViewById(R.id.btn_invest_confirm_cancel).setOnClickListener(
                new InvestDismissClickListener(this));
    }

    /**
     * Package-private and final. It shows the progress bar, makes confirm and charge unclickable,
     * and posts investAmount to the vote endpoint for this plan type; InvestDetailCallback handles
     * the reply.
     */
    final void invest() {
        progressBar.setVisibility(View.VISIBLE);
        setButtonsClickable(false);

        P2CInvestRequest investRequest = new P2CInvestRequest(this);
        investRequest.setListener(new InvestDetailCallback(this));
        Map<String, String> params = new HashMap<String, String>();
        // Sent as a whole-number string, for example "200".
        params.put("money", String.valueOf(investAmount));
        String investUrl;

        if (planType == 0) {
            investUrl = ApiConstants.LOAN_VOTE_URL + projectId;
        }
        else {

            investUrl = ApiConstants.REDEEM_VOTE_URL + projectId;
        }
        investRequest.sendPost(investUrl, params);
    }

    /**
     * Asks the share-validation endpoint about this project and hands the reply to
     * InvestOrderCallback; unlike refreshData and invest, it leaves the buttons clickable.
     */
    final void loadSharingLink() {
        ShareVerifyHelper shareVerifyHelper = new ShareVerifyHelper(this);
        shareVerifyHelper.setListener(new InvestOrderCallback(this));
        String validationUrl;
        if (planType == 0) {
            // String.format fills projectId into the template, so each template needs one
            // placeholder that accepts a long, such as %d.
            validationUrl = String.format(ApiConstants.SHARING_VALIDATION_PID_URL, projectId);
        }
        else {
            validationUrl = String.format(ApiConstants.SHARING_VALIDATION_RID_URL, projectId);
        }
        shareVerifyHelper.sendGet(validationUrl, null);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setupShare() {
        ShareHelper.emptyConfig(shareService);
        ShareHelper.initQqSso(this);
        ShareHelper.configureShareSdks(this, shareService, shareListener);
    }

    /**
     * Covers only the confirm and charge buttons; the share and title buttons stay clickable.
     */
    void setButtonsClickable(boolean clickable) {
        confirmButton.setClickable(clickable);
        chargeButton.setClickable(clickable);
    }

    @Override
    public void onSuccess(LoanSummary response) {
        progressBar.setVisibility(View.GONE);
        setButtonsClickable(true);

        // Replaces the flags, the remaining amount and the balance with the server's values and
        // redraws both amounts.
        canInvest = response.flags.canInvest;
        canRecharge = response.flags.canRecharge;

        remainingAmount = response.unfinishedMoney;
        // balance must parse as a double, since both the display below and the confirm check call
        // Double.valueOf on it.
        balance = response.balance;
        // The balance is also stored in the static AppController.accountBalance.
        AppController.accountBalance = balance;

        // The label 可用余额： is five characters long and the amount follows it; the whole text and
        // both colors go to UiUtils.colorFiveAndTail.
        String showingBalance = "可用余额：" + UiUtils.formatMoney(Double.valueOf(balance)) + "元";
        int primaryColor = getResources().getColor(R.color.text_color_light_black);
        int factColor = getResources().getColor(R.color.text_color_orange);
        UiUtils.colorFiveAndTail(accountBalanceView, showingBalance, primaryColor, factColor);

        availableMoneyView.setText(UiUtils.formatMoney(remainingAmount) + "元");
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Only hides the progress bar and unblocks the buttons; the flags, balance and remaining
        // amount keep the values of the last success, or their defaults if none has come.
        progressBar.setVisibility(View.GONE);
        setButtonsClickable(true);
    }
}
