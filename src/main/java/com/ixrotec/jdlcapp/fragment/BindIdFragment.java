/*
 * Collects a real name and an ID card number, checks them, posts them for real-name authentication
 * and stores the returned status in preferences. onConfirmClick reads both inputs; validateInput
 * shows a toast and returns true when something is wrong, and only a false result leads to
 * submitBind. submitBind locks the button and shows the progress bar until the answer comes back
 * through onSuccess into onModifySuccess, or through onError, which both unlock it. realName is
 * kept in a field between the click and the answer because onModifySuccess reads it.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.BindIDHelper;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定身份证信息
 */

public class BindIdFragment extends BaseFragment {

    private static final String TAG = Logger.tagFor(BindIdFragment.class);
    private final String pageName = "BindIDFragment";

    private ClearEditText idNoInput;
    private ClearEditText realNameInput;

    private BindIDHelper bindRequest;

    private Button bindButton;

    private ProgressBar progressBar;

    /**
     * Overwritten on every confirm click and read later by onModifySuccess when the status is 2.
     */
    private String realName;

    public BindIdFragment() {

    }

    @Override
    public void onConfirmClick(View v) {
        // Only the bind button's id is acted on; any other view id is ignored.
        if (v.getId() == R.id.btn_bind_id) {
            String idNo = idNoInput.getText().toString();
            realName = realNameInput.getText().toString();
            // validateInput returns true on failure, so the negation means the input passed every
            // check.
            if (!validateInput(realName, idNo)) {
                submitBind(realName, idNo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bind_id, container, false);

        bindButton = (Button) root.findViewById(R.id.btn_bind_id);
        // The fragment itself is the click listener for the bind button.
        bindButton.setOnClickListener(this);

        idNoInput = (ClearEditText) root.findViewById(R.id.et_bind_id_no);
        realNameInput = (ClearEditText) root.findViewById(R.id.et_bind_id_name);
        progressBar = (ProgressBar) root.findViewById(R.id.bind_id_progress_bar);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindRequest = new BindIDHelper(hostActivity);
        // Replies from this helper arrive in this fragment's onSuccess and onError below.
        bindRequest.setListener(this);
    }

    /**
     * Checks run in a fixed order, empty name, empty ID, ID format, then network, and the first
     * failure shows its toast and returns true. Example: with both fields empty only the name
     * message appears.
     */
    private boolean validateInput(String realName, String idNo) {
        if (TextUtils.isEmpty(realName)) {
            UiUtils.showToast(hostActivity, getString(R.string.user_str_real_name_not_null));
            return true;
        } else if (TextUtils.isEmpty(idNo)) {
            UiUtils.showToast(hostActivity, getString(R.string.user_str_id_no_not_null));
            return true;
        } else if (!PhoneUtils.isValidIdCard(idNo)) {
            UiUtils.showToast(hostActivity, getString(R.string.user_str_id_no_invalid));
            return true;
        } else if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            UiUtils.showToast(hostActivity, getString(R.string.public_str_network_error));
            return true;
        }
        return false;
    }

    private void submitBind(String realName, String idNo) {
        Map<String, String> param = new HashMap<>();
        param.put("real_name", realName);
        param.put("card_id", idNo);
        param.put("real_time", "1");

        bindRequest.sendPost(ApiConstants.AUTHENTICATE_URL, param);
        progressBar.setVisibility(View.VISIBLE);
        // The button stays unclickable until onModifySuccess or onError makes it clickable again,
        // so further taps send no second request meanwhile.
        bindButton.setClickable(false);
    }

    @Override
    public void onModifySuccess(String result) {
        progressBar.setVisibility(View.GONE);
        bindButton.setClickable(true);
        // The reply text is parsed as an integer status, for example "2" becomes 2.
        int status = Integer.valueOf(result);
        // RESULT_CANCELED is set for every status, including ones the switch ignores.
        hostActivity.setResult(Activity.RESULT_CANCELED);
        // Status 1 and 2 store real_name_status and close the screen, 2 also storing the result of
        // PhoneUtils.maskIdNo under bind_id; 3 stores the status but keeps the screen open; -1 and
        // 4 share one toast and close the screen; any other value only resets the button and
        // progress bar.
        switch (status) {
            case 1:
                UiUtils.showToast(hostActivity, "认证审核中");
                PrefsUtil.putInt("real_name_status", status);
                finishCurrentActivity();
                break;
            case 2:
                UiUtils.showToast(hostActivity, "认证成功");
                PrefsUtil.putString("bind_id", PhoneUtils.maskIdNo(realName));
                PrefsUtil.putInt("real_name_status", status);
                finishCurrentActivity();
                break;
            case 3:
                UiUtils.showToast(hostActivity, "认证失败");
                PrefsUtil.putInt("real_name_status", status);
                break;
            case -1:
            case 4:
                UiUtils.showToast(hostActivity, "认证次数超限,请联系客服400-0000-000");
                // Status 4 is stored as -1, so both cases leave the same value in preferences.
                if (status == 4) {
                    PrefsUtil.putInt("real_name_status", -1);
                } else {
                    PrefsUtil.putInt("real_name_status", status);
                }
                finishCurrentActivity();
                break;
        }
    }

    @Override
    public void onError(String errorCode, String message) {
        // Code "1015" stores -1 as real_name_status, the same value a limit hit stores in
        // onModifySuccess; the toast and UI reset below still run.
        if (errorCode.equals("1015")) {
            PrefsUtil.putInt("real_name_status", -1);
        }

        // The null check covers only the toast; the button and progress bar are reset regardless.
        if (hostActivity != null) {
            UiUtils.showToast(hostActivity, message);
        }
        bindButton.setClickable(true);
        progressBar.setVisibility(View.GONE);

        // Codes "-2" and "-5" go to login after the button and progress bar are restored.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            navigateToLogin();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The reply must be a String holding the status number, since it is cast here and parsed
        // as an integer in onModifySuccess.
        onModifySuccess((String) data);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(pageName);
    }

}
