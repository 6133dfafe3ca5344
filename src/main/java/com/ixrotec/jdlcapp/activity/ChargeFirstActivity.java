/*
 * Hosts SafeInfoFragment below an image title bar. Back, whether from the key or from the view
 * with id 100, first pops fragment back-stack entries and restores the title. Only when the stack
 * is empty does it close the page. A FragmentStackListener is told of every back-stack change.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.SafeInfoFragment;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

public class ChargeFirstActivity extends BaseActivity {

    ImageButtonTitle safeInfoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_first);
        ActivityStack.getInstance().add(this);
        safeInfoTitle = (ImageButtonTitle) findViewById(R.id.safe_info_title_layout);
        safeInfoTitle.getLeftButton().setId(getResources().getInteger(R.integer.left_button_id));
        safeInfoTitle.getLeftButton().setOnClickListener(this);
        // The first fragment is added without a back-stack entry, so back never pops it; with
        // nothing stacked, back closes the page.
        getSupportFragmentManager().beginTransaction().add(R.id.safe_fragment_container, new SafeInfoFragment()).commit();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentStackListener(this));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // The view with id 100 routes through onBackPressed, so it follows the same
            // pop-or-close rule as the back key.
            case 100:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the back stack is not empty, back restores the title text and pops the back stack
        // instead of closing the page.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            safeInfoTitle.getTitleTextView().setText("安全说明");
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            closePage();
        }
    }
}
