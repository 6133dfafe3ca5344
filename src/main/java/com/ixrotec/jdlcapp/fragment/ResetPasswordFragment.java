/*
 * Lets the user set a new login password after phone verification. The mobile number and
 * verification code arrive as fragment arguments and are read once in onCreate. They are sent with
 * the new password when the confirm button passes validation. The request goes through
 * ResetLoginPwdHelper with this fragment as its listener, so the reply lands in onSuccess or
 * onError. While a request is pending the progress bar shows and the form is unclickable; either
 * reply hides the bar and restores the form, and a successful reset also sets resetSuccess and
 * pops this fragment off the back stack.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.ResetLoginPwdHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordFragment extends Fragment implements
        View.OnClickListener,
        ResultCallback<String> {
    private static final String TAG = Logger.tagFor(ResetPasswordFragment.class);

    private static final String ARG_MOBILE = "arg_mobile";
    private static final String ARG_VERIFY_CODE = "arg_verify_code";
    private String mobile;
    private String verifyCode;

    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private Button confirmButton;
    private View rootView;
    private ProgressBar progressBar;
    /**
     * Public and static, so the value outlives this instance and can be read after the fragment
     * has been popped; this class only ever sets it to true, in onSuccess.
     */
    public static boolean resetSuccess = false;

    /**
     * Both values go into the arguments bundle rather than fields so they survive the framework
     * recreating the fragment; onCreate reads them back.
     */
    public static ResetPasswordFragment newInstance(String mobile, String verifyCode) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        args.putString(ARG_VERIFY_CODE, verifyCode);
        fragment.setArguments(args);
        return fragment;
    }

    private final String pageName = "ResetPwdNestedFragment";
    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mobile and verifyCode stay null and are put into the request map as
        // null values.
        if (getArguments() != null) {
            mobile = getArguments().getString(ARG_MOBILE);
            verifyCode = getArguments().getString(ARG_VERIFY_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reset_pwd_nested, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View fView) {
        LButtonRTextTitle titleLayout = (LButtonRTextTitle) fView.findViewById(R.id.user_title_layout);
        ImageButton leftButton = titleLayout.getLeftButton();
        // Reassigning the id is what lets onClick recognise the back button, and the switch
        // matches it by its literal value, so the resource value and that case must stay equal.
        leftButton.setId(getResources().getInteger(R.integer.left_button_id));
        leftButton.setOnClickListener(this);

        progressBar = (ProgressBar) fView.findViewById(R.id.reset_pwd_progress_bar);
        passwordEdit = (EditText) fView.findViewById(R.id.et_new_pwd);
        repeatPasswordEdit = (EditText) fView.findViewById(R.id.et_new_pwd_repeat);
        confirmButton = (Button) fView.findViewById(R.id.btn_reset_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password;
        switch (view.getId()) {
            // id the title's left button gets from R.integer.left_button_id
            case 100:
                getFragmentManager().popBackStack();
                break;

            case R.id.btn_reset_confirm:
                password = passwordEdit.getText().toString();
                String repeatPassword = repeatPasswordEdit.getText().toString();
                // validateInput returns true when a check failed (it has already shown the toast),
                // so the request is sent only when it returns false.
                if (!validateInput(password, repeatPassword)) {
                    ResetLoginPwdHelper resetPwdHelper = new ResetLoginPwdHelper(getActivity());
                    resetPwdHelper.setListener(this);
                    Map<String, String> params = new HashMap<>();
                    params.put("password", password);
                    params.put("ip", "10.10.1.10");
                    params.put("captcha", verifyCode);
                    params.put("phone", mobile);
                    resetPwdHelper.sendPost(ApiConstants.RECOVER_PASSWORD_URL, params);

                    // The progress bar and the unclickable form are set after sendPost is called;
                    // onSuccess and onError both undo them.
                    progressBar.setVisibility(View.VISIBLE);
                    setFormEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    private void setFormEnabled(boolean enable) {
        passwordEdit.setClickable(enable);
        repeatPasswordEdit.setClickable(enable);
        confirmButton.setClickable(enable);
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one message at a time:
     * empty, shorter than six characters ("abc12" fails, "abc123" passes), different from the
     * repeat field, then no network. The network test comes last, so input errors are still
     * reported offline. Returns true on a failure and false when every check passes.
     */
    private boolean validateInput(String password, String repeatPassword) {
        if (TextUtils.isEmpty(password)) {
            UiUtils.showToast(getActivity(), "密码不能为空");
        } else if (password.length() < 6) {
            UiUtils.showToast(getActivity(), "密码长度不能少于6位");
        } else if (!password.equals(repeatPassword)) {
            UiUtils.showToast(getActivity(), "两次密码输入不一致");
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess(String response) {
        setFormEnabled(true);
        UiUtils.showToast(getActivity(), "修改成功");
        progressBar.setVisibility(View.GONE);
        resetSuccess = true;
        getFragmentManager().popBackStack();
    }

    @Override
    public void onError(String code, String msg) {
        setFormEnabled(true);
        // The server's msg is shown as is, and both fields keep their text so the user can try
        // again.
        UiUtils.showToast(getActivity(), msg);
        progressBar.setVisibility(View.GONE);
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
