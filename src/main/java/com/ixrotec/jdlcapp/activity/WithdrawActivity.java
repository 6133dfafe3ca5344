/*
 * Withdrawal screen. It loads the user's bank cards on every resume and either fixes the first
 * card or lets the user pick one from a dialog. It then checks the amount and payment password
 * locally before posting the withdrawal. The chosen card's id, number, city and branch are kept in
 * package-private fields that validation reads. Bank card results arrive through this activity's
 * own ResultCallback methods, and the withdrawal result goes to WithdrawRequestCallback. On back
 * it reports RESULT_OK only when balanceChanged is set.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.WithdrawBankHelper;
import com.ixrotec.jdlcapp.helper.WithdrawHelper;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements ResultCallback<List<BankInfo>>
{

    /**
     * The card fields are filled either by the first card when it has isUniq == 1, or by a pick from
     * the bank dialog.
     */
    String cardNumber, cardId, bankName, amountText, bankCity, bankBranch;
    EditText     amountInput;

    Button submitButton;
    Dialog chooserDialog;
    TextView bankNameView;
    ProgressBar progressBar;
    private TextView safeTipView, balanceView;
    private EditText passwordInput;
    private View     bankLayout;
    /**
     * Balance string copied from AppController when the screen is created; validation parses it as
     * a double.
     */
    private String balance;

    /**
     * Replaced by each bank card response. It is empty until the first response, so the picker
     * refuses to open before then.
     */
    private List<BankInfo> bankCards = new ArrayList<BankInfo>();
    
    boolean balanceChanged = false;

    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // 将当前Activity压入栈
        ActivityStack.getInstance().push(this);
        // 初始化页面
        ImageButtonTitle title = (ImageButtonTitle) findViewById(R.id.withdraw_title_layout);
        title.getLeftButton().setId(getResources().getInteger(R.integer.left_button_id));
        title.getLeftButton().setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.withdraw_progress_bar);
        bankLayout = findViewById(R.id.layout_choose_bank);
        bankLayout.setOnClickListener(this);
        safeTipView = (TextView) findViewById(R.id.tv_bank_safe);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        balanceView = (TextView) findViewById(R.id.tv_withdraw_balance);
        // 提现金额和密码
        balance = AppController.accountBalance;
        balanceView.setText(balance);
        amountInput = (EditText) findViewById(R.id.et_withdraw_count);
        passwordInput = (EditText) findViewById(R.id.et_withdraw_pwd);
        submitButton = (Button) findViewById(R.id.btn_withdraw_submit);
        submitButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new WithdrawAmountWatcher(this));

    }

    @Override
    public void onViewClick(View v)
    {
        switch (v.getId())
        {
        case 100:
            onBackPressed();
            break;
        case R.id.layout_choose_bank:
            showBankPicker(this);
            break;
        case R.id.btn_withdraw_submit:
            amountText = amountInput.getText().toString();
            String payPwd = passwordInput.getText().toString();
            // validateWithdraw returns true on error, so the request is built only when every
            // check passes.
            if (!validateWithdraw(amountText, payPwd))
            {
                WithdrawHelper withdrawHelper = new WithdrawHelper(this);
                withdrawHelper.setListener(new WithdrawRequestCallback(this));
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("money", amountText);
                paramsMap.put("card_id", cardId);
                paramsMap.put("pay_pwd", payPwd);
                Logger.debug("withdraw", "card id" + cardId);
                // The button is made unclickable and the progress bar is shown before the post,
                // which blocks a second submit while the request is out.
                submitButton.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                withdrawHelper.sendPost(ApiConstants.WITHDRAW_URL, paramsMap);
            }
            break;
            default:
                break;

        }
    }
    
    @Override
    public void onBackPressed()
    {
        if(balanceChanged) {
            Logger.debug("WithdrawActivity", "mRefreshBalance " + balanceChanged);
            setResult(RESULT_OK);
        }
        finishActivity();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.logPageStart(getClass().getName());
        // Cards are fetched again on each resume, so the list reflects changes made while the
        // screen was away; the response goes to onSuccess or onError here.
        WithdrawBankHelper withdrawBankHelper = new WithdrawBankHelper(this);
        withdrawBankHelper.setListener(this);
        withdrawBankHelper.sendGet(ApiConstants.BANKCARDS_URL, null);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Logger.logPageEnd(getClass().getName());
    }

    /**
     * 选择银行卡，用于提现
     * 
     * @param context
     */
    private void showBankPicker(Context context)
    {
        // With no cards loaded, whether none exist or the request has not returned yet, only a
        // toast appears.
        if (bankCards.size() == 0)
        {
            UiUtils.showToast(context, "未绑定银行卡，请先绑定银行卡");
            return;
        }
        // A new dialog is built on each open; a freshly created dialog is not showing, so show
        // always runs here.
        chooserDialog = new AlertDialog.Builder(context).create();
        if (!chooserDialog.isShowing())
        {
            chooserDialog.show();
        }

        // 重要！！！！！将其移到show之后
        View view = LayoutInflater.from(context).inflate(R.layout.choose_bank_dialog, null);

        WindowManager.LayoutParams layoutParams = chooserDialog.getWindow().getAttributes();
        // 获取屏幕的宽度，根据屏幕的宽度设置dialog的大小
        int screenWidth = UiUtils.getScreenWidth(context);
        int screenHeight = UiUtils.getScreenHeight(context);
        // The dialog takes 90% of each screen dimension, e.g. a 1080 x 1920 px screen gives 972 x
        // 1728.
        layoutParams.width = (int) (screenWidth * .90f);
        layoutParams.height = (int) (screenHeight * .90f);

        chooserDialog.getWindow().setAttributes(layoutParams);
        // 设置自定义布局应该在window显示之后
        chooserDialog.setContentView(view);

        ListView listView = (ListView) chooserDialog.findViewById(R.id.lv_bank);
        // The three keys map in order to the name text, the logo image and the last-four text of
        // each row.
        SimpleAdapter adapter = new SimpleAdapter(context, buildBankItems(this.bankCards),
                R.layout.withdraw_choose_bank_list_item,
                new String[] { "bank_name", "bank_icon", "card_no_show" },
                new int[] { R.id.tv_bank_name, R.id.iv_bank_logo, R.id.tv_bank_card_no });
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BankSelectListener(this));
    }

    /**
     * 根据后台获取到的银行卡数据，构造ListView Item显示的集合
     */
    private ArrayList<Map<String, Object>> buildBankItems(List<BankInfo> bankCards)
    {
        // One row map is built per card, in the order the response lists them.
        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < bankCards.size(); i++)
        {
            BankInfo card = bankCards.get(i);

            Map<String, Object> item = new HashMap<String, Object>();
            item.put("bank_name", card.bankName);

            String cardNumber = card.bankCardNum;
            item.put("card_no", cardNumber);
            // Only the last four characters are shown, e.g. 1234567890123456 gives 3456; the full
            // number stays under card_no.
            item.put("card_no_show", cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
            // Keys not bound by the adapter stay in the row map but are not displayed.
            item.put("bank_id", card.id);
            item.put("bank_city", card.bankCity);
            item.put("bank_branch", card.bankBranch);
            
            // The icon is looked up by name from the lower-cased bankCode, so its case does not matter.
            item.put("bank_icon", UiUtils.getDrawableId("icon_bank_"+card.bankCode.toLowerCase()));

            items.add(item);
        }

        return items;
    }

    /**
     * 用于提现信息的验证，所有的参数不能为空
     * 
     * @param amount
     * @param payPwd
     * @return 有错误时返回true
     */
    private boolean validateWithdraw(String amount, String payPwd)
    {
        // hasError starts true, and the do-while(false) lets each failed check break out early.
        // Only reaching the end clears it, and only the first failed check shows a toast.
        boolean hasError = true;
        do
        {
            // Card, city and branch must all be set, whether they came from the locked first card
            // or from a dialog pick.
            if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cardNumber))
            {
                UiUtils.showToast(this, "请选择您要提现的银行卡");
                break;
            }
            if(TextUtils.isEmpty(bankCity)) {
                UiUtils.showToast(this, "提现银行卡开户城市为空,请到账户页面完善信息");
                break;
            }
            if(TextUtils.isEmpty(bankBranch)) {
                UiUtils.showToast(this, "提现银行卡支行为空,请到账户页面完善信息");
                break;
            }
            if (TextUtils.isEmpty(amount))
            {
                UiUtils.showToast(this, "请输入提现金额");
                break;
            }
            // Both strings are parsed as doubles; the amount is known to be non-empty at this
            // point.
            double balanceVal = Double.valueOf(balance);
            double amountVal = Double.valueOf(amount);
            if (amountVal <= 0)
            {
                UiUtils.showToast(this, "提现金额金额不能为0");
                break;
            }
            
            // Zero and negatives are caught first; this check catches values such as 0.005, which
            // are above zero but under one cent.
            if(amountVal < 0.01) {
                UiUtils.showToast(this, "提现金额不能小于0.01");
                break;
            }
            
            // An amount of 150 against a balance of 100.00 stops here; equal values pass.
            if (amountVal > balanceVal)
            {
                UiUtils.showToast(this, "提现金额超出账户余额，请重新输入");
                break;
            }
            if (TextUtils.isEmpty(payPwd))
            {
                UiUtils.showToast(this, "支付密码不能为空");
                break;
            }
            
            // Length bounds are inclusive: 5 characters fail, 6 and 32 pass, and 33 fail.
            if(!(payPwd.length() >=6 && payPwd.length() <= 32)) {
                UiUtils.showToast(this, "支付密码的长度为6~32位,请重新输入");
                break;
            }

            // The network is checked last, after every input check has passed.
            if (!NetworkUtils.isNetworkAvailable(this))
            {
                UiUtils.showToast(this, getString(R.string.public_str_network_error));
                break;
            }

            hasError = false;
        }
        while (false);
        return hasError;
    }

    @Override
    public void onSuccess(List<BankInfo> response)
    {
        progressBar.setVisibility(View.GONE);
        // The new list replaces the old one; an empty list leaves the card views as they were.
        bankCards = response;
        if (bankCards.size() > 0)

        {
            // Only the first card is checked. When its isUniq is 1 it is locked in, the picker is
            // disabled and the card fields are filled. Otherwise the user must pick a card.
            if (bankCards.get(0).isUniq == 1)
            {
                BankInfo card = bankCards.get(0);
                // bank_safe：提现卡为安全卡
                // bank_unsafe：默认显示提现银行卡
                safeTipView.setText("提现卡为安全卡");
                // 银行名称（尾号）
                String bankName = card.bankName;
                String cardNumber = card.bankCardNum;
                // The card text reads the name followed by the last four in brackets, e.g. last
                // four 3456 gives name(3456).
                String cardShow = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());

                // The picker is made unclickable, so the locked card cannot be swapped.
                bankLayout.setClickable(false);
                bankNameView.setText(bankName + "(" + cardShow + ")");

                cardId = String.valueOf(card.id);
                // 取完整的银行卡号
                this.cardNumber = card.bankCardNum;
                bankCity = card.bankCity;
                bankBranch = card.bankBranch;
            }
            else
            {
                bankLayout.setClickable(true);
                bankNameView.setText(R.string.account_str_choose_plz);
                safeTipView.setText("提现银行卡");
            }
        }

    }

    @Override
    public void onError(String errorCode, String msg)
    {
        // Only the progress bar is hidden; the previous card list and any chosen card stay as they
        // were.
        progressBar.setVisibility(View.GONE);

    }

}
