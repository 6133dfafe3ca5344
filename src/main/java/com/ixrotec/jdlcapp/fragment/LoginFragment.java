/*
 * Login screen for an existing account. It reads the username and password, checks them locally,
 * and posts them to the login URL through LoginHelper with this fragment as listener. On a
 * non-empty response it stores the response as "ak", sets the login flag, remembers the account
 * name and moves on to the lock pattern screen. The login button is unclickable while a request is
 * pending, and either callback makes it clickable again. The forgot-password button replaces this
 * fragment with ResetPwdFragment, but only when the host's back stack depth still equals the count
 * this fragment was created with.
 */
package com.ixrotec.jdlcapp.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.CreateLockPatternActivity;
import com.ixrotec.jdlcapp.helper.LoginHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 已有账号登录
 */
public class LoginFragment extends Fragment implements View.OnClickListener,
        ResultCallback<String> {

    /**
     * Argument key under which newInstance stores the expected back stack depth.
     */
    private static final String ARG_COUNT_KEY = "arg_count";
    private static final String TAG = Logger.tagFor(LoginFragment.class);
    private final String tag = "LoginFragment";

    /**
     * Parameters
     */
    private int backStackCount;
    /**
     * UI references.
     */
    private EditText userNameInput;
    private EditText passwordInput;
    private Button loginButton;
    private FragmentActivity hostActivity;
    private LoginHelper loginTask;
    /**
     * Kept from the last login click so onSuccess can save it as the remembered account name.
     */
    private String userName;


    /**
     * count is the back stack depth expected while this fragment is on top. onClick compares it
     * with the host's fragment manager before it opens the reset screen.
     */
    public static LoginFragment newInstance(int count) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT_KEY, count);
        fragment.setArguments(args);

        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            backStackCount = getArguments().getInt(ARG_COUNT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        userNameInput = (EditText) rootView.findViewById(R.id.et_login_user_name);
        passwordInput = (EditText) rootView.findViewById(R.id.et_login_pwd);

        rootView.findViewById(R.id.btn_forgot_pwd).setOnClickListener(this);

        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        // Pre-fills the username that was saved by the last successful login.
        String accountName = PrefsUtil.getString("account_name");
        if (!TextUtils.isEmpty(accountName)) {
            userNameInput.setText(accountName);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                userName = userNameInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Emptiness is checked before length. An empty password therefore gets this toast,
                // not the length toast.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    UiUtils.showToast(hostActivity, "用户名或密码为空");
                    return;
                }
                // Length is counted in chars: 5 is rejected, 6 and 32 pass, 33 is rejected.
                if (password.length() < 6 || password.length() > 32) {
                    UiUtils.showToast(hostActivity, "密码长度为6~32位,请重新输入");
                    return;
                }

                // Both flags are computed here but read only in the non-debug branch.
                boolean isEmail = PhoneUtils.isEmail(userName);
                boolean isMobile = PhoneUtils.isMobile(userName);

                // In debug mode the format check is skipped and any non-empty username is sent.
                // Otherwise the username must be an email or a mobile number.
                if (ApiConstants.DEBUG_MODE) {//测试时通过邮箱手机都可登录
                    if (NetworkUtils.isNetworkAvailable(hostActivity)) {
                        loginTask = new LoginHelper(hostActivity);
                        loginTask.setListener(this);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("username", userName);
                        params.put("password", password);
                        loginTask.sendPost(ApiConstants.LOGIN_URL, params);
                        // This progress bar is in the host's layout, not in this fragment's view,
                        // so it is looked up through hostActivity.
                        hostActivity.findViewById(R.id.user_progress_bar).setVisibility(View.VISIBLE);
                        // Stays disabled until onSuccess or onError runs, so a second request
                        // cannot start while one is pending.
                        loginButton.setClickable(false);
                    } else {
                        UiUtils.showToastById(hostActivity, R.string.public_str_network_error);
                    }
                } else {
                    if (!isEmail && !isMobile) {
                        UiUtils.showToast(hostActivity, getString(R.string.user_str_verify_email_or_mobile));
                    } else {
                        if (NetworkUtils.isNetworkAvailable(hostActivity)) {
                            loginTask = new LoginHelper(hostActivity);
                            loginTask.setListener(this);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("username", userName);
                            params.put("password", password);
                            loginTask.sendPost(ApiConstants.LOGIN_URL, params);
                            hostActivity.findViewById(R.id.user_progress_bar).setVisibility(View.VISIBLE);
                            loginButton.setClickable(false);
                        } else {
                            UiUtils.showToastById(hostActivity, R.string.public_str_network_error);
                        }
                    }
                }
                break;
            case R.id.btn_forgot_pwd:
                //忘记密码
                if (hostActivity.getFragmentManager().getBackStackEntryCount() == backStackCount) {
                    // Puts the reset screen into fragment_container2 under the tag "reset_pwd" and
                    // gives it the expected depth plus one.
                    FragmentTransactionExtended transaction = new FragmentTransactionExtended(hostActivity,
                            getFragmentManager().beginTransaction(),
                            this,
                            ResetPwdFragment.newInstance(backStackCount + 1),
                            R.id.fragment_container2,
                            "reset_pwd");
                    transaction.addTransition(7);
                    transaction.commit();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String responses) {
        // Re-enabled before the null check, so the button is usable again even if the host has
        // gone.
        loginButton.setClickable(true);
        // hostActivity is null after onDetach: the user has left, so a late answer is dropped.
        if (hostActivity == null) {
            return;
        }
        hostActivity.findViewById(R.id.user_progress_bar).setVisibility(View.GONE);
        // An empty response stores nothing and keeps the user on this screen; only the progress
        // bar is hidden.
        if (!TextUtils.isEmpty(responses)) {
            UiUtils.showToast(hostActivity, getResources().getString(R.string.user_str_login_success));
            // MoreFragment reads the "login" flag the next time it builds its view.
            PrefsUtil.putString("ak", responses);
            PrefsUtil.putBoolean("login", true);
            if (!TextUtils.isEmpty(userName)) {
                PrefsUtil.putString("account_name", userName);
            }
            Intent intent = new Intent(hostActivity, CreateLockPatternActivity.class);
            startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
            // Finishing the host removes the login screen, so pressing back on the lock pattern
            // screen does not return here.
            hostActivity.finish();
        }
        Logger.debug(TAG, "login response received   ");
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Re-enabled first so the user can retry even when the host is gone.
        loginButton.setClickable(true);
        if (hostActivity != null) {
            UiUtils.showToast(hostActivity, errorMsg);
            hostActivity.findViewById(R.id.user_progress_bar).setVisibility(View.GONE);
        }
        Logger.debug(TAG, errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are logged under the same fixed tag, so the two calls form a
        // pair.
        Logger.logPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(tag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach see null and skip UI work.
        hostActivity = null;
    }

}
