/*
 * Base for fragments that need their host as a FragmentActivity and a shared way to send the user
 * to login. onAttach stores the host in activity, so subclasses can use it only after attachment.
 * showLoginPage clears the session and opens UserActivity with tag 9, the login entry, and
 * finishAllActivities closes every activity in ActivityStack.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.UiUtils;

public abstract  class BaseFragment2 extends Fragment{

    protected FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    public void showLoginPage(){
        UiUtils.clearUserSession();
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("tag", 9);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

    public void finishAllActivities(){
        ActivityStack.getInstance().finishAll();
        activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_left);
    }
}
