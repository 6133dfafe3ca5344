/*
 * Shows an information screen from the activity_interest_info layout, registers itself on
 * ActivityStack, and leaves through goBack on both the back key and a click on the title bar's
 * left button.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

public class InterestInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interest_info);

        ActivityStack.getInstance().push(this);

        ImageButtonTitle title = (ImageButtonTitle) this.findViewById(R.id.interest_info_title_layout);

        ImageButton leftButton = title.getLeftButton();

        // The activity itself is the listener, and its onClick calls goBack for any click it
        // receives.
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {

    }


    @Override
    public void onBackPressed() {

        goBack();
    }

    @Override
    public void onClick(View v) {
        goBack();
    }
}
