/*
 * Shows one investment plan, a normal project or a debt transfer, fetched from the server by the
 * pid and plan_type extras. onCreate builds the views and URL and starts the request, which
 * disables the section rows and invest button until onSuccess stores the Project, fills the views,
 * re-enables them and configures sharing. Clicks then read that stored Project. The invest button
 * checks login, a bound mobile and the real-name check before opening InvestActivity with request
 * code 10, and each info row sends PlanInfoActivity a flag plus a Project holding only the fields
 * it needs. A successful investment reloads the data and is reported to the caller on leaving.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Activity;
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
import com.ixrotec.jdlcapp.helper.ProjectDetailRequest;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.DateUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.ShareHelper;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;
import com.ixrotec.jdlcapp.views.LinCircleProgressBar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;

/**
 * 计划详情类
 */
public class PlanDetailActivity extends BaseActivity implements ResultCallback<Project> {
    private ProgressBar loadingProgressBar;

    private View backupPlansLayout;  //后备计划布局
    private View riskControlLayout;   //风控布局
    private View mortgageLayout;   //抵押布局
    private View planInfoLayout;   //项目详情布局
    private View investListLayout;   //投资列表布局
    private View enterpriseLayout;   //企业信息布局
    private TextView enterpriseTitleView;  // 根据是否是企业还是个人显示不同的名称
    private Button investButton;   //投资按钮

    private TextView paymentTypeView;   // 付息方式
    private TextView mccNameView;   //机构名称

    private LinCircleProgressBar progressCircle;   //进度条
    private TextView progressView;   //标的进度，百分比
    private TextView availableMoneyView;  //项目可投金额
    private TextView countdownView;    //项目倒计时

    private TextView planNameView;  //项目名称
    private TextView rpyView;   //年化收益率
    private TextView durationView;   //期限
    private TextView moneyView;   //项目总金额
    private TextView moneyTitleView;   //项目总金额对应的title Id: tv_plan_money_title

    /**
     * Defaults to 0 when the pid extra is missing. It is used in the detail URL and as pid or
     * redeemId for the invest and share paths.
     */
    private long planId;  //项目编号
    private int planType;  //0:普通项目， 1： 债权转让
    private String detailUrl;  //项目详情接口
    /**
     * Null until the first onSuccess. Every click path that reads it relies on
     * setButtonsClickable(false) having blocked clicks until then.
     */
    private Project project;   //项目

    /**
     * Flag handed to PlanInfoActivity: 1 backup plans, 2 mortgage, 3 risk control, 4 borrower, 5
     * project info, 6 investment list. A value of 0 means no info screen is opened.
     */
    private int infoType = 0;
    /**
     * Set once an investment returns RESULT_OK; onBackPressed then passes RESULT_OK to whoever
     * started this screen.
     */
    private boolean investSucceeded = false;   //是否投资成功
    /**
     * Decides whether leaving this screen also opens MainActivity.
     */
    private boolean fromNotify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        // 将该Activity添加到活动堆栈中
        ActivityStack.getInstance().addActivity(this);
        planId = getIntent().getLongExtra("pid", 0);
        planType = getIntent().getIntExtra("plan_type",0);

        String from = this.getIntent().getStringExtra("from");
        // A missing, empty or any other from value leaves fromNotify false; only the exact string
        // notify sets it.
        if (!TextUtils.isEmpty(from)){
            if ("notify".equals(from)) {
                fromNotify = true;
            } else {
                fromNotify = false;
            }
        }else{
            fromNotify = false;
        }

        // Views must exist before requestPlanDetail disables them, and planType must already be
        // read because initViews picks the money title from it.
        initViews();
        // Type 0 appends the id to the loan detail URL and any other type to the redeem detail
        // URL, so plan 123 of type 1 requests REDEEM_DETAIL_URL followed by 123.
        if (planType == 0) {
            detailUrl = ApiConstants.LOAN_DETAIL_URL + planId;
        } else {
            detailUrl = ApiConstants.REDEEM_DETAIL_URL + planId;
        }

        requestPlanDetail();
    }

    private void requestPlanDetail() {
        // The request is told the plan type and reports back to this activity's onSuccess or
        // onError.
        ProjectDetailRequest detailRequest = new ProjectDetailRequest(this, planType);
        detailRequest.setListener(this);
        detailRequest.sendGet(detailUrl, null);
        // 加载中暂时禁用各个按钮
        setButtonsClickable(false);
    }

    private void initViews() {
        ImageButtonTitle imgBtnTitle = (ImageButtonTitle) findViewById(R.id.plan_detail_title_layout);
        ImageButton backBtn = imgBtnTitle.getLeftButton();
        backBtn.setOnClickListener(this);
        backBtn.setId(getResources().getInteger(R.integer.left_button_id));
        ImageButton shareBtn = imgBtnTitle.getRightButton();
        shareBtn.setOnClickListener(this);
        // onViewClick matches these two buttons by 100 and 101, so the resource integers assigned
        // here must have those values for back and share to be handled.
        shareBtn.setId(getResources().getInteger(R.integer.right_button_id));

        // 后备计划信息布局
        backupPlansLayout = findViewById(R.id.layout_backup_plans);
        backupPlansLayout.setOnClickListener(this);

        // 风控信息布局
        riskControlLayout = findViewById(R.id.layout_risk_control_info);
        riskControlLayout.setOnClickListener(this);

        // 抵押信息布局
        mortgageLayout = findViewById(R.id.layout_mortgage_info);
        mortgageLayout.setOnClickListener(this);

        // 项目信息布局
        planInfoLayout = findViewById(R.id.layout_plan_info);
        planInfoLayout.setOnClickListener(this);

        // 投资列表信息布局
        investListLayout = findViewById(R.id.layout_invest_list);
        investListLayout.setOnClickListener(this);

        // 企业信息布局
        enterpriseLayout = findViewById(R.id.layout_enterprise_info);
        enterpriseLayout.setOnClickListener(this);
        enterpriseTitleView = (TextView) findViewById(R.id.tv_enterprise_title);

         // 投资按钮
        investButton = (Button) findViewById(R.id.btn_invest);
        investButton.setOnClickListener(this);

        // 加载中进度条
        loadingProgressBar = (ProgressBar) findViewById(R.id.loaded_progress_bar);
        // Visible from the start and hidden by both onSuccess and onError.
        loadingProgressBar.setVisibility(View.VISIBLE);

        // 标的进度
        progressCircle = (LinCircleProgressBar) findViewById(R.id.progress_bar);
        progressView = (TextView) findViewById(R.id.tv_plan_progress);

        // 项目倒计时
        countdownView = (TextView) findViewById(R.id.tv_plan_countdown);

        // 项目标题名称
        planNameView = (TextView) findViewById(R.id.tv_plan_name);

        // 项目的年化收益率
        rpyView = (TextView) findViewById(R.id.tv_plan_rpy);

        // 项目的可投金额
        availableMoneyView = (TextView) findViewById(R.id.tv_plan_available_money);

        // 项目的投资期限
        durationView = (TextView) findViewById(R.id.tv_plan_duration);

        // 项目总金额
        moneyView = (TextView) findViewById(R.id.tv_plan_money);

        // 项目金额标题
        moneyTitleView = (TextView) findViewById(R.id.tv_plan_money_title);
        // Normal plans label the amount as the project amount and transfers as the transfer
        // amount, matching the loanMoney or transferFee that onSuccess shows.
        if (planType == 0) {
            moneyTitleView.setText("项目金额：");
        } else {
            moneyTitleView.setText("出让金额：");
        }

        // 付息方式
        paymentTypeView = (TextView) findViewById(R.id.tv_payment_type);

        // 机构名称
        mccNameView = (TextView) findViewById(R.id.tv_mcc_name);
    }

    /**
     * Covers the six section rows and the invest button; the back and share buttons stay usable
     * while loading.
     */
    private void setButtonsClickable(boolean clickable) {
        backupPlansLayout.setClickable(clickable);
        riskControlLayout.setClickable(clickable);
        mortgageLayout.setClickable(clickable);
        planInfoLayout.setClickable(clickable);
        investListLayout.setClickable(clickable);
        enterpriseLayout.setClickable(clickable);
        investButton.setClickable(clickable);
    }

    /**
     * Holds title, rate and term in that order, filled by onSuccess; shareProject builds text only
     * when exactly these three are present.
     */
    ArrayList<String> shareParams = new ArrayList<String>();
    /**
     * Created during construction, before onCreate, and reused for every share configuration and
     * the share panel.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 分享sdk方法
     */
    private void shareProject() {
        // 清空配置信息
        ShareHelper.emptyConfig(shareService);

        // 初始化分享平台
        ShareHelper.initQqSso(this);

        // 配置sdk分享参数
        ShareHelper.configureShareSdks(this, shareService, shareListener);

        // 获取分享路径
        String url = "https://m.finance-demo.example/project/detail/" + planId;
        // Only type 1 plans add the transfer=1 query parameter; other types share the bare
        // address.
        if (planType == 1){
            url = url + "?transfer=1";
        }
        // 获取分享文字
        String shareText = null;
        // The rate gets a percent sign here: title A, rate 8.5 and term 6个月 fill the slots as A,
        // 8.5% and 6个月. With any other count, shareText stays null and no address is appended to
        // it.
        if (shareParams.size() == 3) {
            shareText = String.format("示例金融网【%1$s】-- 年化收益%2$s,项目期限%3$s ",
                    shareParams.get(0),
                    shareParams.get(1) + "%",
                    shareParams.get(2));
        }
        if (shareText != null) {
            shareText = shareText + url;
        }
        Logger.debug("hahahahhaha", url);
        // Called at the end of each successful load, so a reload after an investment reconfigures
        // sharing with fresh values.
        ShareHelper.sharePlanDetail(this, shareService, shareText, url);
    }

    /**
     * Created at construction with a reference to this activity, and passed both to the share
     * configuration and to the share panel.
     */
    SocializeListeners.SnsPostListener shareListener = new PlanDetailShareListener(this);

    @Override
    public void onViewClick(View v) {
        // Stays null for back, share and backup plans, so the backup plans screen receives a null
        // project extra.
        Project info = null;
        switch (v.getId()) {
            case 100:
                // 返回
                onBackPressed();
                // Back runs onBackPressed first, so result and notification handling apply; the 0
                // flag keeps the info screen from opening.
                infoType = 0;
                break;
            case 101:
                // 点击分享，打开友盟分享模板
                ShareHelper.shareToPlatforms(shareService, this, shareListener);
                infoType = 0;
                break;
            case R.id.btn_invest:
                // 投资
                infoType = 0;
                // Each failed precondition returns before the flag check. Without a login,
                // UserActivity opens with tag 9 from the bottom; without a bound mobile, the
                // binding dialog shows.
                boolean loggedIn = PrefsUtil.getBoolean("login",false);
                if (!loggedIn) {
                    // 未登录提示登录
                    Intent intent = new Intent(this,UserActivity.class);
                    intent.putExtra("tag",9);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
                    return;
                }else {
                    String bindMobile = PrefsUtil.getString("bind_mobile");
                    if (TextUtils.isEmpty(bindMobile)) {
                        UiUtils.showBindMobileDialog(this);
                        return;
                    }
                }

                // The investment screen opens only when checkRealNameAllowed returns false; a true
                // result ends the click with nothing opened.
                boolean checked = UiUtils.checkRealNameAllowed(this);
                if (!checked) {
                    // A fresh Project carries a subset of the loaded fields. Normal plans pass
                    // planId as pid and transfers pass it as redeemId, each with their own
                    // term fields.
                    info = new Project();

                    // 普通项目记录项目编号，债转记录转让编号
                    if (planType == 0) {
                        info.pid = planId;
                        info.repaymentDeadline = project.repaymentDeadline;
                        info.repaymentDays = project.repaymentDays;
                    } else {
                        info.redeemId = planId;
                        info.leftDays = project.leftDays;
                        info.leftMon = project.leftMon;
                        info.transferFee = project.transferFee;
                    }
                    info.title = project.title;   //项目名称
                    info.moneyRate = project.moneyRate;   //年化收益率
                    // Takes the intent's planType, unlike the investment list case, which uses the
                    // server value.
                    info.projectType = planType;
                    info.repayTypeId = project.repayTypeId;
                    info.unfinishedMoney = project.unfinishedMoney;   //可投金额
                    info.repayType = project.repayType;   //付息方式
                    info.minInvestFee = project.minInvestFee;
                    info.redeemMonthRestriction = project.redeemMonthRestriction;
                    info.redeemDays = project.redeemDays;

                    Intent investIntent = new Intent(this, InvestActivity.class);
                    investIntent.putExtra("project", info);
                    com.umeng.analytics.MobclickAgent.onEvent(PlanDetailActivity.this, "startInvestActivity_Activity");
                    // Request code 10 is what onActivityResult checks to reload after an
                    // investment.
                    startActivityForResult(investIntent, 10);
                    overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
                }
                break;
            case R.id.layout_backup_plans:
                // 后备计划信息
                infoType = 1;
                break;
            case R.id.layout_risk_control_info:
                // 风控信息
                info = new Project();
                info.riskInfo = project.riskInfo;
                infoType = 3;
                break;
            case R.id.layout_enterprise_info:
                // 借款方信息(企业信息或个人信息)
                info = new Project();
                info.isCompany = project.isCompany;
                // Only the matching half of the borrower data is copied, chosen by the server's
                // isCompany flag.
                if (info.isCompany) {
                    info.companyInfo = project.companyInfo; //企业信息
                }else {
                    info.borrowerInfo = project.borrowerInfo; //个人信息
                }
                infoType = 4;
                break;
            case R.id.layout_mortgage_info:
                // 抵押信息
                info = new Project();
                info.mortgageInfo = project.mortgageInfo;
                infoType = 2;
                break;
            case R.id.layout_plan_info:
                // 项目信息
                info = new Project();
                info.projectInfo = project.projectInfo;
                infoType = 5;
                break;
            case R.id.layout_invest_list:
                // 投资信息
                info = new Project();
                // Uses the projectType returned by the server rather than planType from the intent.
                info.projectType = project.projectType;
                if (project.projectType == 0) {
                    info.pid = project.pid; //投资的投标标的Id
                } else {
                    info.redeemId = project.redeemId; //投资的债转标的Id
                }
                infoType = 6;
                break;
            default:
                break;
        }

        // Any case that set a non-zero flag opens PlanInfoActivity with that flag and the prepared
        // Project.
        if (infoType != 0) {
            Intent intent = new Intent(PlanDetailActivity.this, PlanInfoActivity.class);
            intent.putExtra("flag", infoType);
            intent.putExtra("project", info);
            openActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before closeActivity so it is in place when the activity finishes.
        if (investSucceeded) {
            this.setResult(Activity.RESULT_OK);
        }
        closeActivity();
        // When opened from a notification, MainActivity is started after this screen closes.
        if (fromNotify) {
            openActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onSuccess(Project info) {
        // Runs for the first load and again after each successful investment, so every view is
        // overwritten rather than appended to.
        loadingProgressBar.setVisibility(View.GONE);
        setButtonsClickable(true);
        // The borrower row title follows whether personal info came back, not the isCompany flag
        // that the row's click uses.
        if (info.borrowerInfo != null) {
            enterpriseTitleView.setText("个人信息");
        }else {
            enterpriseTitleView.setText("企业信息");
        }
        project = info;
        // Plans of loanType "省心计划" show backup plans instead of mortgage info; loanType must
        // not be null.
        if (project.loanType.equals("省心计划")) {
            mortgageLayout.setVisibility(View.GONE);
            backupPlansLayout.setVisibility(View.VISIBLE);
        } else {
            mortgageLayout.setVisibility(View.VISIBLE);
            backupPlansLayout.setVisibility(View.GONE);
        }

        // The animation starts on each load and is cancelled in onPause.
        progressCircle.setPercent(project.progress).startAnimation();

        // A fully sold plan locks and restyles the invest button after setButtonsClickable(true)
        // above re-enabled it; otherwise the button keeps its layout styling.
        if (project.progress == 100){
            investButton.setClickable(false);
            investButton.setBackgroundColor(getResources().getColor(R.color.edit_text_hint_color));
            investButton.setTextColor(getResources().getColor(R.color.text_color_white));
            investButton.setText("项目已售罄");
        }
        // Progress 45 gives the text 45%, which UiUtils sizes with the arguments 50 and 20.
        String percent = String.valueOf(project.progress) + "%";
        UiUtils.sizeHeadAndTail(progressView, percent, 50, 20);
        availableMoneyView.setText(UiUtils.formatMoney(project.unfinishedMoney) + "元");
        planNameView.setText(project.title);
        rpyView.setText(project.moneyRate + "%");

        // 重新加载时不重复累加分享参数
        shareParams.clear();
        shareParams.add(project.title);
        shareParams.add(project.moneyRate);

        if (project.projectType == 0) {
            // A repaymentDeadline of 0 shows days instead: 0 months and 15 days gives "15天",
            // while 6 months gives "6个月".
            if(project.repaymentDeadline == 0){
                durationView.setText(String.valueOf(project.repaymentDays)+"天");
                shareParams.add(project.repaymentDays+"天");
            }else{
                durationView.setText(String.valueOf(project.repaymentDeadline)+"个月");
                shareParams.add(project.repaymentDeadline+"个月");
            }

            moneyView.setText(UiUtils.formatMoney(project.loanMoney) + "元");
        } else {
            String term;
            // Transfer terms combine months and days: 0 months and 20 days give 20天, 3 and 0 give
            // 3个月, 3 and 20 give 3个月20天, and 0 and 0 give 0天.
            if(project.leftMon == 0 ){
                term = project.leftDays + "天";
            } else if(project.leftDays == 0){
                term = project.leftMon + "个月";
            } else{
                term = project.leftMon + "个月" + project.leftDays + "天";
            }
            project.transferFee = info.transferFee;
            moneyView.setText(UiUtils.formatMoney(project.transferFee) + "元");
            durationView.setText(term);
            shareParams.add(term);
        }
        //在获取信息后更新倒计时时间
        long serverTime = project.serverTime;
        // The online end time is turned from milliseconds into seconds before the countdown is
        // formatted: 1500000000000 becomes 1500000000.
        long endTimeSeconds = DateUtil.parseTimeMillis(project.onlineEndTime)/1000;
        // The countdown is computed once per load from the end time, the server time and progress;
        // nothing in this class refreshes it afterwards.
        countdownView.setText(DateUtil.formatCountdown(endTimeSeconds, serverTime,project.progress));

        paymentTypeView.setText(project.repayType);  //付息方式
        mccNameView.setText(project.mccName);   //机构名称

        // 分享sdk配置
        shareProject();
    }


    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only the spinner is hidden on failure. The rows and invest button stay disabled, and
        // project keeps its previous value, null on a first failure.
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10 with RESULT_OK reloads the plan and marks the investment, which
        // onBackPressed later reports.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                requestPlanDetail();
                investSucceeded = true;
            }
        }
    }

    private void showOtherPlanDialog(Activity context) {
        Dialog otherPlan = new Dialog(context, R.style.MyDialogStyle);
        otherPlan.show();
        View otherPlanView = LayoutInflater.from(context).inflate(R.layout.other_plan_dialog, null);
        //设置Dialog的宽度为屏幕的80%。
        WindowManager.LayoutParams params = otherPlan.getWindow().getAttributes();
        params.width = (int)(UiUtils.getScreenWidth(context) * 0.80F);
        otherPlan.getWindow().setAttributes(params);
        otherPlan.setContentView(otherPlanView);
        otherPlan.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new PlanDetailDoneListener(this,otherPlan));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the progress animation while paused; onResume does not restart it, so it runs
        // again only on the next load.
        progressCircle.cancelAnimation();
        Logger.logPageEnd(PlanDetailActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with the page end logged in onPause.
        Logger.logPageStart(PlanDetailActivity.class.getName());
    }
}
