/*
 * Opens the agreement screen when the registration fragment's agreement link is tapped, passing
 * the page address and a tag of 1 as extras, and slides the new screen in from the right.
 */
package com.ixrotec.jdlcapp.fragment;

import android.content.Intent;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.AgreementActivity;

class AgreementClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    AgreementClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AgreementActivity.class);
        intent.putExtra("url", "https://m.finance-app.example/page/agreement/1");
        intent.putExtra("tag", 1);
        fragment.startActivity(intent);
        // The fragment must be attached when this runs, because getActivity() is dereferenced
        // here.
        fragment.getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
    }
}
