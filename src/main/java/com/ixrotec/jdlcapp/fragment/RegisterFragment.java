/*
 * First registration step: checks the phone number and password, then requests an SMS code for
 * that phone. When the request returns a non-empty result, it saves both values in UserActivity's
 * static fields and pushes the second step with count plus one. The fragment is both the click
 * listener for the register button and the SmsCaptchaHelper callback. Part of the agreement text
 * below the form is a clickable span that opens the agreement screen.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.helper.SmsCaptchaHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.widget.ListenerSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, ResultCallback<String> {
    private static final String TAG = Logger.tagFor(RegisterFragment.class);

    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    private SmsCaptchaHelper presenter;
    /**
     * phone and password hold the values from the latest click, and onSuccess saves these rather
     * than reading the inputs again.
     */
    private String phone;
    private String password;
    private static final String ARG_COUNT = "arg_count";
    /**
     * Back-stack depth at creation; onSuccess compares it with the current depth before pushing
     * the next step, which receives count + 1.
     */
    private int count;
    private ProgressBar progressBar;

    public static RegisterFragment newInstance(int count) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            count = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_register, container, false);
        View registerGetCodeButton = ret.findViewById(R.id.btn_register);
        registerGetCodeButton.setOnClickListener(this);
        phoneInput = (ClearEditText) ret.findViewById(R.id.et_register_user_name);
        passwordInput = (ClearEditText) ret.findViewById(R.id.et_register_pwd);
        progressBar = (ProgressBar) ret.findViewById(R.id.register_progress_bar);
        TextView agreementTextView = (TextView) ret.findViewById(R.id.tv_register_agreement);
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "点击注册即代表您同意示例平台协议";
        SpannableString spannableString = new SpannableString(text);
        // The text is 16 characters long, so both spans run from index 10 to 16 and only its last
        // six characters are orange and clickable.
        spannableString.setSpan(new ListenerSpan(new AgreementClickListener(this)), 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(spannableString);

        // Initialize presenter
        presenter = new SmsCaptchaHelper(getActivity());
        // Created in onCreateView, so each new view gets a new helper with this fragment as its
        // listener.
        presenter.setListener(this);

        return ret;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        phone = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        // validateInput returns true when input is rejected, so the request goes out only when
        // every check passes.
        if (!validateInput(phone, password)) {
            requestSmsCode(phone);
        }
    }

    private void requestSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "0");
        presenter.sendPost(ApiConstants.SMS_REGISTER_URL, params);
        // Only the progress bar marks the pending request, and onSuccess and onError hide it.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty phone or
     * password, then phone format via PhoneUtils.isValidPhone, then a password shorter than 6
     * ("abc12", 5 characters, is rejected; "abc123" passes), then network availability.
     */
    private boolean validateInput(String phone, String password) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            UiUtils.showToast(getActivity(), "用户名或密码为空");
            return true;
        } else if (!PhoneUtils.isValidPhone(phone)) {
            UiUtils.showToast(getActivity(), "您输入的手机号码格式不正确");
            return true;
        } else if (password.length() < 6) {
            UiUtils.showToast(getActivity(), "密码不能少于6位");
            return true;
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UiUtils.showToast(getActivity(), "未连接到网络，请检查您的网络");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSuccess(String data) {
        progressBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data)) {
            Logger.debug(TAG, "REGISTER SMS CODE received");
            // Stored only after a non-empty result, so the later steps see the phone and password
            // for which a code was sent.
            UserActivity.registerPhone = phone;
            UserActivity.registerPassword = password;
            // Pushes the next step only while the back-stack depth equals count; at any other
            // depth the values are stored and the fields cleared without navigating.
            if (getActivity().getFragmentManager().getBackStackEntryCount() == count) {
                com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended fragmentTransaction = new com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended(getActivity(), getFragmentManager().beginTransaction(), this, Register2Fragment.newInstance(count + 1), R.id.fragment_container2, "register2");
                fragmentTransaction.addTransition(7);
                fragmentTransaction.commit();
            }
            // The inputs are cleared once a code is sent, even when no navigation happened.
            phoneInput.setText("");
            passwordInput.setText("");
        }
    }

    @Override
    public void onError(String errCode, String errMsg) {
        progressBar.setVisibility(View.GONE);
        // On failure the UserActivity fields are left as they were, and only the progress bar and
        // a message change.
        UiUtils.showToast(getActivity(), errMsg);
    }

    private final String pageName = "RegisterFragment";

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
