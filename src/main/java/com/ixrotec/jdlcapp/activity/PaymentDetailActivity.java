/*
 * Shows the payment detail layout and registers itself in the activity stack; it loads no data and
 * its click handler does nothing.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;

public class PaymentDetailActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        // 将该Activity添加到活动堆栈中
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onViewClick(View v) {

    }
}
