/*
 * Binds a phone number in two steps: request an SMS code for the number, then post the number
 * together with the received code. Both helpers report into the shared onModifySuccess through
 * answerOf wrappers, which set requestType so the method knows which request finished. After a
 * code is sent, a ButtonCountdown posted on handler drives the get-code button, and an SMS loader
 * started under id 1 is given codeInput. onDestroyView cancels the countdown and destroys that
 * loader. phone is kept in a field because the bind answer stores it.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.countdown.ButtonCountdown;
import com.ixrotec.jdlcapp.helper.BindMobileHelper;
import com.ixrotec.jdlcapp.helper.SmsCaptchaHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.widget.SmsInboxLoaderCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号码
 */
public class BindMobileFragment extends BaseFragment {

    private static final String TAG = Logger.tagFor(BindMobileFragment.class);
    private final String pageName = "BindMobileFragment";

    /**
     * Values stored in requestType by the answerOf wrappers; onModifySuccess tests only for
     * TYPE_BIND.
     */
    private static final int TYPE_BIND = 1;
    private static final int TYPE_GET_CODE = 2;

    /**
     * Runs the countdown runnable; every path that posts it or tears down first removes any
     * pending copy.
     */
    private Handler handler = new Handler();

    private SmsInboxLoaderCompat codeLoader;

    private ClearEditText phoneInput;
    private ClearEditText codeInput;

    private SmsCaptchaHelper smsCodeRequest;
    private BindMobileHelper bindMobileRequest;

    private Button getCodeButton;
    private Button bindButton;

    private ProgressBar progressBar;

    /**
     * Set from the input on clicks of either button and written to preferences under bind_mobile
     * when the bind succeeds.
     */
    private String phone;

    /**
     * Both helpers report to this fragment, so this field records which request the next
     * onModifySuccess belongs to. Each helper's listener from answerOf sets it when the answer
     * arrives.
     */
    private int requestType;

    /**
     * Both cancelled and posted as a Runnable on handler, so it has to be both a countdown and a
     * Runnable.
     */
    private ButtonCountdown countdown;

    @Override
    public void onConfirmClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_mobile_get_code:
                phone = phoneInput.getText().toString();
                // Any earlier code is cleared before a new one is requested, so the bind step
                // can't send a stale code with the new request.
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    codeInput.setText("");
                }

                // The phone format is checked before the network; the code request goes out only
                // when both pass, and each failure shows its own toast.
                if (!PhoneUtils.isValidPhone(phone)) {
                    UiUtils.showToast(hostActivity, getString(R.string.user_str_verify_mobile));
                } else if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
                    UiUtils.showToast(hostActivity, getString(R.string.public_str_network_error));
                } else {
                    requestSmsCode(phone);
                }

                break;
            case R.id.btn_bind:
                String code = codeInput.getText().toString();
                phone = phoneInput.getText().toString();
                // On this path only the code is checked for emptiness before bindMobile is called.
                if (TextUtils.isEmpty(code)) {
                    UiUtils.showToast(hostActivity, "验证码不能为空");
                } else {
                    bindMobile(phone, code);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bind_mobile, container, false);

        phoneInput = (ClearEditText) root.findViewById(R.id.et_bind_mobile_no);
        codeInput = (ClearEditText) root.findViewById(R.id.et_bind_mobile_verify_code);

        bindButton = (Button) root.findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
        progressBar = (ProgressBar) root.findViewById(R.id.bind_mobile_progress_bar);

        getCodeButton = (Button) root.findViewById(R.id.btn_bind_mobile_get_code);
        getCodeButton.setOnClickListener(this);

        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        smsCodeRequest = new SmsCaptchaHelper(hostActivity);
        bindMobileRequest = new BindMobileHelper(hostActivity);
        bindMobileRequest.setListener(answerOf(TYPE_BIND));
        smsCodeRequest.setListener(answerOf(TYPE_GET_CODE));

        countdown = new ButtonCountdown(hostActivity, getCodeButton);
        // codeLoader is registered as the loader callbacks under id 1; that id must match
        // destroyLoader(1) in onDestroyView.
        codeLoader = new SmsInboxLoaderCompat(hostActivity, codeInput, UiUtils.getSimCarrier(hostActivity));
        getLoaderManager().initLoader(1, null, codeLoader);
    }

    private void requestSmsCode(String phone) {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("type", "0");

        smsCodeRequest.sendPost(ApiConstants.SMS_BIND_PHONE_URL, param);
        progressBar.setVisibility(View.VISIBLE);
        // Each request disables only its own button; onModifySuccess and onError make the buttons
        // clickable again.
        getCodeButton.setClickable(false);
    }

    private void bindMobile(String phone, String code) {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("ip", "10.10.1.10");
        param.put("captcha", code);

        bindMobileRequest.sendPost(ApiConstants.BIND_PHONE_URL, param);
        progressBar.setVisibility(View.VISIBLE);
        bindButton.setClickable(false);
    }

    /**
     * Gives each helper its own callback that records which request answered before calling
     * onModifySuccess. Errors go straight to the shared onError without a type, because onError
     * resets both buttons anyway.
     */
    private ResultCallback<String> answerOf(final int type) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Must be set before onModifySuccess runs, since that method branches on it.
                requestType = type;
                onModifySuccess(result);
            }

            @Override
            public void onError(String errorCode, String message) {
                BindMobileFragment.this.onError(errorCode, message);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and removing pending posts keeps the countdown from running after the view
        // and its button are gone.
        if (countdown != null) {
            countdown.cancel();
            handler.removeCallbacks(countdown);
        }
        // Pairs with initLoader(1, ...) in onViewCreated; the loader is then dropped so it no
        // longer holds the input view.
        getLoaderManager().destroyLoader(1);
        codeLoader = null;
    }

    @Override
    public void onModifySuccess(String result) {

        Logger.debug(TAG, "RESULT");

        progressBar.setVisibility(View.GONE);
        // The get-code button is re-enabled after either answer; the bind button only matters in
        // the bind branch.
        getCodeButton.setClickable(true);

        // A finished bind stores the phone, sets RESULT_CANCELED on the host activity and closes
        // it; any other requestType is treated as a sent code.
        if (requestType == TYPE_BIND) {
            UiUtils.showToast(hostActivity, "提交成功");
            bindButton.setClickable(true);
            PrefsUtil.putString("bind_mobile", phone);
            hostActivity.setResult(Activity.RESULT_CANCELED);
            finishCurrentActivity();
        } else {
            if (countdown != null) {
                countdown.cancel();
                handler.removeCallbacks(countdown);
                // Removing before posting leaves at most one queued countdown run; two quick code
                // answers still schedule a single start one second later.
                handler.postDelayed(countdown, 1000L);
            }
            UiUtils.showToast(hostActivity, "验证码已发送");
        }

    }

    @Override
    public void onError(String errorCode, String message) {
        // The null check covers only the toast; both buttons and the progress bar are reset
        // regardless.
        if (hostActivity != null) {
            UiUtils.showToast(hostActivity, message);
        }
        getCodeButton.setClickable(true);
        bindButton.setClickable(true);
        progressBar.setVisibility(View.GONE);

        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            navigateToLogin();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // This path calls onModifySuccess without touching requestType, so its last value decides
        // the branch; before any wrapper has fired it is 0, which takes the sent-code branch.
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
