/*
 * Final registration step: reads an inviter phone number and posts the registration with the
 * phone, password and SMS code that the earlier steps left in UserActivity's static fields.
 * submitRegister shows progress and disables both buttons. The RegisterHelper callback, which is
 * this fragment, restores them in onSuccess or onError. A non-empty success result is saved in
 * preferences under "ak", after which the lock-pattern creation screen opens and the hosting
 * activity finishes.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.CreateLockPatternActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.RegisterHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.views.TitleLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Register3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Register3Fragment extends Fragment implements View.OnClickListener, ResultCallback<String> {

    private Button submitButton;
    private Button rightButton;
    private ClearEditText inviterPhoneInput;
    private ProgressBar progressBar;

    private RegisterHelper presenter;

    /**
     * Starts empty and keeps the last value read from the field; it is sent as "invitor_phone".
     */
    private String inviterPhone = "";

    private static final String TAG = Logger.tagFor(Register3Fragment.class);

    public static Register3Fragment newInstance() {
        return new Register3Fragment();
    }

    public Register3Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_register3, container, false);
        TitleLayout titleLayout = (TitleLayout) ret.findViewById(R.id.user_title_layout);
        rightButton = titleLayout.getRightButton();
        // The id comes from R.integer.right_button_id, so this button has no case of its own in
        // onClick.
        rightButton.setId(getResources().getInteger(R.integer.right_button_id));
        rightButton.setOnClickListener(this);

        progressBar = (ProgressBar) ret.findViewById(R.id.register3_progress_bar);
        inviterPhoneInput = (ClearEditText) ret.findViewById(R.id.et_register_invite_mobile);
        submitButton = (Button) ret.findViewById(R.id.btn_register_confirm);
        submitButton.setOnClickListener(this);
        return ret;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new RegisterHelper(getActivity());
        presenter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break here: a confirm tap with a non-empty inviter falls through into
            // default for the network check and submission.
            case R.id.btn_register_confirm:
                inviterPhone = inviterPhoneInput.getText().toString();
                if (TextUtils.isEmpty(inviterPhone)) {
                    UiUtils.showToast(getActivity(), "请输入邀请人手机号码");
                    return;
                }
            // Any other click, including the right title button, skips the inviter check and
            // submits with inviterPhone as last read, which is "" if confirm was never tapped.
            default:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    UiUtils.showToast(getActivity(), "未连接到网络，请检查您的网络");
                    return;
                }
                submitRegister();
                break;
        }
    }

    private void submitRegister() {
        Map<String, String> params = new HashMap<>();
        // registerPhone and registerPassword are set by RegisterFragment, and registerCaptcha by
        // Register2Fragment.
        params.put("username", UserActivity.registerPhone);
        params.put("password", UserActivity.registerPassword);
        params.put("ip", "10.10.1.10");
        params.put("captcha", UserActivity.registerCaptcha);
        params.put("invitor_phone", inviterPhone);
        String channel = AppController.getInstance().getChannel();
        Logger.debug(TAG, "channel name : " + channel);
        // TextUtils.isEmpty also accepts null, so a null channel never reaches equals. One
        // specific channel name gets its own code, and any other name, an empty string or null
        // sends "0".
        if (!TextUtils.isEmpty(channel)) {
            if (channel.equals("weiyinghudong")) {
                params.put("channel_code", "YOUR_CHANNEL_CODE");
            } else {
                params.put("channel_code", "0");
            }
        } else {
            params.put("channel_code", "0");
        }
        presenter.sendPost(ApiConstants.REGISTER_URL, params);
        // Both buttons stay unclickable until a callback arrives, so a second registration cannot
        // be posted while one is pending.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setClickable(false);
        rightButton.setClickable(false);
    }

    @Override
    public void onSuccess(String data) {
        progressBar.setVisibility(View.GONE);
        submitButton.setClickable(true);
        rightButton.setClickable(true);
        // An empty result only clears the busy state, and the user stays on this step.
        if (!TextUtils.isEmpty(data)) {
            UiUtils.showToast(getActivity(), "注册成功");
            // Stored before the next activity is started and this one finished, so the value is
            // already in preferences when the next screen opens.
            PrefsUtil.putString("ak", data);
            startActivity(new Intent(getActivity(), CreateLockPatternActivity.class));
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
            getActivity().finish();
            // Each overridePendingTransition call follows the startActivity or finish whose
            // animation it sets.
            getActivity().overridePendingTransition(R.anim.enter_from_top, R.anim.exit_from_top);
        }
    }

    @Override
    public void onError(String errCode, String errMsg) {
        progressBar.setVisibility(View.GONE);
        submitButton.setClickable(true);
        rightButton.setClickable(true);
        UiUtils.showToast(getActivity(), errMsg);
    }

    private final String pageName = "Register3Fragment";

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
