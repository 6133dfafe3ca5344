/*
 * Collects a withdrawal bank card (a bank picked from a dialog, plus the card number, city and
 * branch) and posts it to the card-add API through BindBankCardHelper. The helper reports back
 * through this class's ResultCallback methods, onSuccess and onError. The card holder name is
 * shown from the "bind_id" preference. On success the activity sets RESULT_OK and closes, and on
 * error codes "-2" or "-5" it clears the stored preferences and opens the user page.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.BindBankCardHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BindWithdrawCardActivity extends BaseActivity implements ResultCallback {

    private TextView cardHolderView;
    private EditText bankCardNoInput;
    private EditText bankCityInput;
    private EditText bankBranchInput;
    TextView bankNameView;

    Dialog chooseBankDialog;
    String selectedBankName;

    String bankCardTypeId;

    /**
     * Set in onBindSuccess and cleared in onError; onBackPressed reports RESULT_OK only while it
     * is true.
     */
    private boolean bindSucceeded;

    @Override
    public void onSuccess(
        Object result) {
        // The cast requires the helper's success result to be a String.
        String message = (String) result;
        onBindSuccess(message);
    }

    @Override
    protected void onCreate(
        Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_withdraw_bank_card);

        findViewById(R.id.layout_choose_bank).setOnClickListener(this);
        findViewById(R.id.btn_bind_submit).setOnClickListener(this);

        cardHolderView = (TextView) findViewById(R.id.tv_bind_card_holder);
        String bindId = PrefsUtil.getString("bind_id");
        cardHolderView.setText(PhoneUtils.formatHolderName(bindId));

        bankNameView = (TextView) findViewById(R.id.tv_bank_name);

        bankCardNoInput = (EditText) findViewById(R.id.et_bind_bank_no);
        bankCityInput = (EditText) findViewById(R.id.et_bind_bank_city);
        bankBranchInput = (EditText) findViewById(R.id.et_bind_bank_branch);

        ActivityStack.getInstance().addActivity(this);

        ImageButtonTitle titleLayout = (ImageButtonTitle) findViewById(R.id.bind_card_title_layout);
        ImageButton backButton = titleLayout.getLeftButton();
        backButton.setOnClickListener(this);
        backButton.setId(this.getResources().getInteger(R.integer.left_button_id));
    }

    @Override
    public void onBackPressed() {
        if(bindSucceeded) {
            setResult(RESULT_OK);
        }
        closeActivity();
    }

    @Override
    public void onViewClick(
        View view) {
        switch (view.getId()) {
            // left title button
            case 100:
                closeActivity();
                break;

            case R.id.layout_choose_bank:
                showBankPicker(this);
                break;

            case R.id.btn_bind_submit:
                String bankCardNo = bankCardNoInput.getText().toString();
                String bankCity = bankCityInput.getText().toString();
                String bankBranch = bankBranchInput.getText().toString();

                // validateInput returns true when a check failed, so the request is sent only when
                // it returns false.
                if (!validateInput(bankCardNo, bankCity, bankBranch)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("bank_card_num", bankCardNo);
                    params.put("bank_city", bankCity);
                    params.put("bank_branch", bankBranch);
                    params.put("bank_card_type_id", bankCardTypeId);
                    params.put("is_uniq", "0");

                    BindBankCardHelper bindHelper = new BindBankCardHelper(this);
                    // The outcome comes back through this activity's onSuccess and onError.
                    bindHelper.setListener(this);
                    bindHelper.sendPost(ApiConstants.BANKCARD_ADD_URL, params);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. For example, with a
     * bank chosen and card number "1234", the length test fails (4 < 16) and the city is never
     * checked. The network check runs last, so bad input is reported even when offline. Returns
     * true on failure and false when every check passes.
     */
    private boolean validateInput(String bankCardNo, String bankCity, String bankBranch) {
        if (TextUtils.isEmpty(selectedBankName)) {
            UiUtils.showToast(this, "请您选择银行");
        } else if (TextUtils.isEmpty(bankCardNo)) {
            UiUtils.showToast(this, "银行卡号不能为空");
        } else if (bankCardNo.length() < 16) {
            UiUtils.showToast(this, "银行卡号不能少于16位");
        } else if (bankCardNo.contains("+")){
            UiUtils.showToast(this, "银行卡号中不能含有特殊字符");
        } else if (TextUtils.isEmpty(bankCity)) {
            UiUtils.showToast(this, "开户城市不能为空");
        } else if (TextUtils.isEmpty(bankBranch)) {
            UiUtils.showToast(this, "开户支行名称不能为空");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            UiUtils.showToast(this, getString(R.string.public_str_network_error));
        } else {
            return false;
        }
        return true;
    }

    //弹出选择银行对话框
    private void showBankPicker(Context context) {
        View chooseBankView;
        // A new dialog is built on every call, replacing the previous reference.
        chooseBankDialog = new AlertDialog.Builder(context).create();
        if (!chooseBankDialog.isShowing()) {
            // The dialog is shown first, and its window is sized and given its content afterwards.
            chooseBankDialog.show();
        }
        chooseBankView = LayoutInflater.from(context).inflate(R.layout.choose_bank_dialog, null);

        WindowManager.LayoutParams params = chooseBankDialog.getWindow().getAttributes();
        int screenWidth = UiUtils.getScreenWidth(context);
        int screenHeight = UiUtils.getScreenHeight(context);
        // The dialog takes 90% of the screen in each direction; for example, a 1080x1920 screen
        // gives 972x1728.
        params.width = (int) (screenWidth * 0.9f);
        params.height = (int) (screenHeight * 0.9f);
        chooseBankDialog.getWindow().setAttributes(params);
        chooseBankDialog.setContentView(chooseBankView);

        ListView chooseBankList = (ListView) chooseBankDialog.findViewById(R.id.lv_bank);
        String[] bankList = context.getResources().getStringArray(R.array.banks_array);
        int[] bankListCode = context.getResources().getIntArray(R.array.bank_code);//银行代码数组；
        // Icons are matched to banks_array and bank_code by position, so the three lists must keep
        // the same order, and the icon and code arrays must be at least as long as the bank names.
        int[] bankListIcon = new int[] {
            R.drawable.icon_bank_cmb,
            R.drawable.icon_bank_icbc,
            R.drawable.icon_bank_ccb,
            R.drawable.icon_bank_abc,
            R.drawable.icon_bank_boc,
            R.drawable.icon_bank_bocom,
            R.drawable.icon_bank_ceb,
            R.drawable.icon_bank_spdb,
            R.drawable.icon_bank_hxbc,
            R.drawable.icon_bank_gdb,
            R.drawable.icon_bank_citic,
            R.drawable.icon_bank_cib,
            R.drawable.icon_bank_cmbc,
            R.drawable.icon_bank_bobj,
            R.drawable.icon_bank_pab,
            R.drawable.icon_bank_psbc
        };

        ArrayList<Map<String, Object>> listData = buildBankList(bankList, bankListCode, bankListIcon);
        // Only "icon" and "name" are bound to row views; "code" stays in each row map but is not
        // displayed.
        SimpleAdapter listAdapter = new SimpleAdapter(
            context,
            listData,
            R.layout.bind_choose_bank_list_item,
                new String[] {"icon", "name"},
            new int[] {R.id.iv_bank_icon, R.id.tv_bank_name}
        );

        chooseBankList.setAdapter(listAdapter);
        chooseBankList.setOnItemClickListener(new BankListClickListener(this));
    }

    /**
     * Builds one row map per bank name; because all three arrays are indexed by the same i, a
     * shorter code or icon array throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList<Map<String, Object>> buildBankList(String[] bankTitles, int[] listBankCode,
        int[] listBankIcon) {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < bankTitles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", bankTitles[i]);
            map.put("code", String.valueOf(listBankCode[i]));
            map.put("icon", listBankIcon[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logPageStart(BindWithdrawCardActivity.class.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logPageEnd(BindWithdrawCardActivity.class.getName());
    }

    public void onBindSuccess(
        String message) {
        UiUtils.showToast(this, "绑定成功");
        bindSucceeded = true;
        // RESULT_OK is set directly before closing, so the caller sees success without relying on
        // onBackPressed.
        setResult(RESULT_OK);
        closeActivity();
    }

    @Override
    public void onError(
        String errorCode,
        String errorMsg) {
        UiUtils.showToast(this, errorMsg);
        bindSucceeded = false;
        // "-2" and "-5" trigger a full logout; any other code only shows the message.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            logoutToUserPage();
        }
    }

    public void logoutToUserPage() {
        // Clears every stored preference and resets the pattern manager before opening
        // UserActivity with tag 9; this activity is not closed here.
        PrefsUtil.clearAll();

        AppController.getInstance().getPatternManager().reset();

        Intent intent = new Intent(this, UserActivity.class);

        intent.putExtra("tag", 9);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

}
