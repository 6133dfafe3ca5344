/*
 * Puts BindMobileFragment into its container as the screen's content and registers the activity
 * with ActivityStack; back goes through closeActivity without setting a result.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.BindMobileFragment;
import com.ixrotec.jdlcapp.util.ActivityStack;

public class BindMobileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_mobile);

        ActivityStack.getInstance().addActivity(this);

        getSupportFragmentManager().beginTransaction()
           .replace(R.id.bind_mobile_fragment_container, new BindMobileFragment())
           .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * No view is registered with this listener in this class, so nothing is handled here.
     */
    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

}
