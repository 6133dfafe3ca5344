/*
 * Shows the page for the closed balance interest state: it only inflates its layout and logs page
 * start and end. BalanceInterestFragment puts a new instance in its balance_container whenever the
 * switch is off.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.Logger;

public class BalanceInterestClosedFragment extends BaseFragment2 {
    private static final String TAG=Logger.tagFor(BalanceInterestClosedFragment.class);

    private final String tag="BalanceInterestClosedFragment";

    /**
     * Takes no arguments; the parent fragment creates a fresh instance each time it swaps to the
     * closed page.
     */
    public static BalanceInterestClosedFragment newInstance(){
        return new BalanceInterestClosedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_interest_closed, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are logged under the fixed name in tag, not under TAG.
        Logger.logPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(tag);
    }

}
