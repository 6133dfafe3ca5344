/*
 * Settings tab. It shows a login prompt when the "login" preference is false, loads account info
 * through MoreHelper, and sends each row click to a screen chosen by an integer tag. Tags 9 and 10
 * open UserActivity, tag 6 opens a logout confirmation dialog whose reply comes back to this
 * fragment, and the other tags open MoreDetailActivity for a result. Returning with request code
 * 10 reloads the account info. While the user is logged out, a local broadcast receiver waits for
 * the login broadcast, then hides the prompt and reloads. The receiver is registered on view
 * creation or after logout and unregistered in onDestroy.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.MoreDetailActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.helper.LogoutHelper;
import com.ixrotec.jdlcapp.helper.MoreHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

/**
 * 更多Fragment设置
 */
public class MoreFragment extends Fragment implements View.OnClickListener, ResultCallback {
    private static final String TAG = Logger.tagFor(MoreFragment.class);
    private final String tag = "MoreFragment";
    /**
     * Dialog height in dp, converted to pixels for the screen density in showLogoutDialog.
     */
    private static final int DIALOG_HEIGHT_DP = 185;
    /**
     * This field and broadcastManager are both non-null only while the receiver is registered.
     * onDestroy and the logout callbacks rely on that pairing.
     */
    private LoginReceiver loginReceiver;
    private LocalBroadcastManager broadcastManager;
    private FragmentActivity hostActivity;
    /**
     * Kept from the previous click and starts at 0. Cases that return early leave it unchanged.
     */
    private int selectedTag;
    private View logoutLayout;
    View loginLayout;
    View bindIdLayout;
    View bindMobileLayout;
    View payPwdLayout;
    TextView idNameText;
    TextView mobileText;
    int realNameStatus;
    String boundMobile;
    Dialog logoutDialog;
    LogoutHelper logoutTask;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    public MoreFragment() {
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        //未登录布局
        loginLayout = rootView.findViewById(R.id.layout_login);

        // The receiver is registered only while logged out, so a later login can hide the prompt
        // without rebuilding the view.
        if (!PrefsUtil.getBoolean("login", false)) {
            loginLayout.setVisibility(View.VISIBLE);
            registerLoginReceiver();
        }
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView.findViewById(R.id.btn_register).setOnClickListener(this);

        bindIdLayout = rootView.findViewById(R.id.layout_more_bind_id);
        bindIdLayout.setOnClickListener(this);

        bindMobileLayout = rootView.findViewById(R.id.layout_more_bind_mobile);
        bindMobileLayout.setOnClickListener(this);

        rootView.findViewById(R.id.layout_more_login_pwd).setOnClickListener(this);

        payPwdLayout = rootView.findViewById(R.id.layout_more_pay_pwd);
        payPwdLayout.setOnClickListener(this);

        rootView.findViewById(R.id.layout_more_feedback).setOnClickListener(this);

        rootView.findViewById(R.id.layout_more_about_us).setOnClickListener(this);

        logoutLayout = rootView.findViewById(R.id.layout_more_log_out);
        logoutLayout.setOnClickListener(this);

        idNameText = (TextView) rootView.findViewById(R.id.tv_id_name);

        mobileText = (TextView) rootView.findViewById(R.id.tv_mobile_no);
        // Shows the stored bound mobile number in formatted form when one exists.
        if (!TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
            mobileText.setText(PhoneUtils.formatMobile(PrefsUtil.getString("bind_mobile")));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUserInfo();
    }

    private void loadUserInfo() {
        // A new helper is created on each call. Its result goes to a RealNameCallback built around
        // this fragment, not to this fragment's own onSuccess.
        MoreHelper moreHelper = new MoreHelper(getActivity());
        moreHelper.setListener(new RealNameCallback(this));
        // The three rows are made unclickable before the request, and also when the network check
        // below fails and nothing is sent.
        bindIdLayout.setClickable(false);
        bindMobileLayout.setClickable(false);
        payPwdLayout.setClickable(false);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UiUtils.showToastById(hostActivity, R.string.public_str_network_error);
        } else {
            moreHelper.sendGet(ApiConstants.MORE_URL, null);
        }
    }

    /**
     * Clears the session and opens UserActivity with tag 9, the same tag the login button uses in
     * onClick.
     */
    public void openUserActivity() {
        UiUtils.clearUserSession();
        Intent intent = new Intent(hostActivity, UserActivity.class);
        intent.putExtra("tag", 9);
        startActivity(intent);
        hostActivity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                selectedTag = 9;
                break;
            case R.id.layout_more_bind_id:
                selectedTag = 0;
                // Statuses 1, 2 and -1 each stop with a toast: under review, already verified, and
                // too many attempts. Any other value falls through and opens the detail screen
                // with tag 0.
                int status = PrefsUtil.getInt("real_name_status");
                if (status == 1) {
                    UiUtils.showToast(hostActivity, "审核中,请耐心等待");
                    return;
                } else if (status == 2) {
                    UiUtils.showToast(hostActivity, "认证后的账号不能修改认证信息。如有特殊需要，请联系客服");
                    return;
                } else if (status == -1) {
                    UiUtils.showToast(hostActivity, "认证次数超限，请联系客服");
                    return;
                }
                break;
            case R.id.layout_more_bind_mobile:
                // A stored mobile number blocks rebinding. The pay password row below needs one to
                // be stored.
                if (!TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
                    UiUtils.showToast(hostActivity, "已经绑定手机号，如需更换，请联系客服");
                    return;
                }
                selectedTag = 1;
                break;
            case R.id.layout_more_login_pwd:
                selectedTag = 2;
                break;
            case R.id.layout_more_pay_pwd:
                if (TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
                    UiUtils.showToast(hostActivity, "请先绑定您的手机号码");
                    return;
                }
                selectedTag = 3;
                break;
            case R.id.layout_more_feedback:
                selectedTag = 4;
                break;
            case R.id.layout_more_about_us:
                selectedTag = 5;
                break;
            case R.id.layout_more_log_out:
                selectedTag = 6;
                break;
            case R.id.btn_register:
                selectedTag = 10;
                break;
            default:
                break;
        }
        // Tag 6 builds a new logout helper for each dialog. The request itself is sent from the
        // dialog's confirm button.
        if (selectedTag == 6) {
            logoutTask = new LogoutHelper(hostActivity);
            logoutTask.setListener(this);
            showLogoutDialog();
        } else if (selectedTag == 9 || selectedTag == 10) {
            Intent intent = new Intent(hostActivity, UserActivity.class);
            intent.putExtra("tag", selectedTag);
            startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
        } else {
            Intent intent = new Intent(hostActivity, MoreDetailActivity.class);
            intent.putExtra("tag", selectedTag);
            // Request code 10 is matched in onActivityResult to reload the account info.
            startActivityForResult(intent, 10);
            hostActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code reloads the info, including a cancelled return.
        if (requestCode == 10) {
            loadUserInfo();
        }
    }

    @Override
    public void onSuccess(Object response) {
        // In this code only the logout helper has this fragment as listener, so every success here
        // is a logout reply. It must be a String or the cast throws.
        onLogoutSuccess((String) response);
    }

    private void registerLoginReceiver() {
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("com.ixrotec.jdlcapp.LOGINBROADCAST");
        loginReceiver = new LoginReceiver();
        //当前context注册广播receiver和intentFilter
        broadcastManager = LocalBroadcastManager.getInstance(hostActivity);
        broadcastManager.registerReceiver(loginReceiver, intentFilter);
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares by calling equals on the action, so a null action would throw.
            if (action.equals("com.ixrotec.jdlcapp.LOGINBROADCAST")) {
                loginLayout.setVisibility(View.GONE);
                Logger.debug("RECEIVER", "ON RECEIVE");
                // Reloads the account info now that a session exists, which also disables the
                // three rows until the reply arrives.
                loadUserInfo();
            }
        }
    }

    /**
     * 注销
     */
    private void showLogoutDialog() {
        // show() is called before the size and content are set. The width is 90% of the screen
        // width, for example 1080 px gives 972 px, and the height is 185 dp converted to pixels.
        logoutDialog = new Dialog(hostActivity, R.style.MyDialogStyle);
        logoutDialog.show();
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.logout_dialog, null);

        WindowManager.LayoutParams lp = logoutDialog.getWindow().getAttributes();
        lp.width = (int) (UiUtils.getScreenWidth(hostActivity) * 0.9f);
        lp.height = UiUtils.contextDpToPixels(hostActivity, DIALOG_HEIGHT_DP);
        logoutDialog.getWindow().setAttributes(lp);

        logoutDialog.setContentView(contentView);

        logoutDialog.findViewById(R.id.btn_logout_confirm).setOnClickListener(new SubmitClickListener(this));

        logoutDialog.findViewById(R.id.btn_logout_cancel).setOnClickListener(new DismissClickListener(this));
    }

    public void onLogoutSuccess(String responses) {
        // logoutDialog is always set here, because logoutTask is created only in the tag-6 path
        // that also builds the dialog.
        logoutDialog.dismiss();
        if (hostActivity != null) {
            UiUtils.showToast(hostActivity, "您已退出登录");
        }
        UiUtils.clearUserSession();
        // Shows the login prompt again without rebuilding the view, matching the state of a fresh
        // logged-out creation.
        loginLayout.setVisibility(View.VISIBLE);
        // Re-registers only when both fields are null. That is after onDestroy() cleared them or when none
        // was registered at creation, so a receiver is never registered twice.
        if (loginReceiver == null && broadcastManager == null) {
            registerLoginReceiver();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // An error is handled the same way as success: the local session is cleared and the login
        // prompt is shown, whatever the server answered.
        logoutDialog.dismiss();
        if (hostActivity != null) {
            UiUtils.showToast(hostActivity, "您已退出登录");
        }
        UiUtils.clearUserSession();
        loginLayout.setVisibility(View.VISIBLE);
        if (loginReceiver == null && broadcastManager == null) {
            registerLoginReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除广播接收器
        Logger.debug("RECEIVER", "onDestroy");
        // Unregisters only when both are set, then nulls both so that a later logout would
        // register afresh.
        if (loginReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(loginReceiver);
            loginReceiver = null;
            broadcastManager = null;
            Logger.debug("RECEIVER", "unregisterReceiver");
        }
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
}
