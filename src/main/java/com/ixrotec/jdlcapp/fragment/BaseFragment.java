/*
 * Base class for fragments that send one change to a server and handle the reply through
 * ResultCallback. Any view that has this fragment as its click listener goes to the subclass's
 * onConfirmClick. On success the progress bar is hidden, a toast is shown and the current activity
 * is closed. On error the message is shown, and codes "-2" and "-5" also clear the user session
 * and open the login screen. hostActivity is set in onAttach and is the host reference that
 * subclasses use to create helpers and find views.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.UiUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, ResultCallback {

    protected FragmentActivity hostActivity;

    public abstract void onConfirmClick(View v);

    @Override
    public void onSuccess(Object responses) {
        // The response must be a String; any other type throws ClassCastException here.
        onModifySuccess((String) responses);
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

    public void navigateToLogin() {
        UiUtils.clearUserSession();
        Intent intent = new Intent(hostActivity, UserActivity.class);
        // Tag 9 is the same value that MoreFragment sends for its login button, so UserActivity
        // opens in login mode.
        intent.putExtra("tag", 9);
        startActivity(intent);
        hostActivity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

    @Override
    public void onClick(View v) {
        onConfirmClick(v);
    }

    public void finishCurrentActivity() {
        ActivityStack.getInstance().finishCurrentActivity();
        hostActivity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_left);
    }

    public void onModifySuccess(String responses) {
        if (hostActivity != null) {
            hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.GONE);
            UiUtils.showToast(hostActivity, "修改成功");
        }
        // This runs even when hostActivity is null, so the screen still closes when the UI could
        // not be updated.
        ActivityStack.getInstance().finishCurrentActivity();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (hostActivity != null) {
            UiUtils.showToast(hostActivity, errorMsg);
            hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.GONE);
        }
        // errorCode must not be null, because equals is called on it.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            navigateToLogin();
        }
    }
}
