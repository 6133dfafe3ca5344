/*
 * Fetches the user's balance-interest figures once the view exists and writes them into four text
 * views. onViewCreated builds a helper, registers this fragment as its callback and, when a
 * network is available, sends one GET and shows the progress bar. The answer arrives in onSuccess
 * or onError, which both write to views bound in onCreateView, so that method must run first.
 * onResume and onPause bracket page-time logging under pageName.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.BalanceInterestHelper;
import com.ixrotec.jdlcapp.model.CompanyContact;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

public class BalanceInterestOpenFragment extends BaseFragment2 implements ResultCallback<CompanyContact> {

    private static final String TAG = Logger.tagFor(BalanceInterestOpenFragment.class);
    /**
     * The same string goes to logPageStart and logPageEnd, so both calls name one page.
     */
    private final String pageName = "BalanceInterestOpenFragment";

    private ProgressBar progressBar;

    private TextView interestYesterdayText;
    private TextView interestTotalText;
    private TextView rpy7DaysText;
    private TextView profitPer10Text;

    /**
     * Takes no arguments, so the new fragment carries no argument Bundle.
     */
    public static BalanceInterestOpenFragment newInstance() {
        return new BalanceInterestOpenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_balance_interest_open, container, false);
        progressBar = (ProgressBar) root.findViewById(R.id.balance_open_progress_bar);
        interestYesterdayText = (TextView) root.findViewById(R.id.tv_yesterday_interest);
        interestTotalText = (TextView) root.findViewById(R.id.tv_total_interest);
        rpy7DaysText = (TextView) root.findViewById(R.id.tv_7_days_rpy);
        profitPer10Text = (TextView) root.findViewById(R.id.tv_per_10t_profits);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment is the helper's only listener, so every reply lands in onSuccess or onError
        // below.
        BalanceInterestHelper balanceHelper = new BalanceInterestHelper(getActivity());
        balanceHelper.setListener(this);

        // Without a connection no request is sent, the progress bar stays hidden and the text
        // views keep their layout text.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            balanceHelper.sendGet(ApiConstants.BALANCE_ACCOUNTS_URL, null);
            // Shown after the request is sent; onSuccess and onError both hide it again.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            UiUtils.showToastById(activity, R.string.public_str_network_error);
        }
    }

    @Override
    public void onSuccess(CompanyContact result) {
        progressBar.setVisibility(View.GONE);

        // yesterdayTotalInterest and totalInterest must hold numeric strings because they are parsed
        // into amounts; qrnh and wfsy are shown exactly as received.
        if (result != null) {
            // Double.valueOf accepts text such as "12.5" or "1e3"; the resulting double is
            // formatted by formatAmountPlain before display.
            interestYesterdayText.setText(UiUtils.formatAmountPlain(Double.valueOf(result.yesterdayTotalInterest)));
            interestTotalText.setText(UiUtils.formatAmountPlain(Double.valueOf(result.totalInterest)));
            rpy7DaysText.setText(result.qrnh);
            profitPer10Text.setText(result.wfsy);
        } else {
            // A null result shows "--" in all four fields instead of leaving old or layout text.
            interestYesterdayText.setText("--");
            interestTotalText.setText("--");
            rpy7DaysText.setText("--");
            profitPer10Text.setText("--");
        }
    }

    @Override
    public void onError(String errorCode, String message) {
        progressBar.setVisibility(View.GONE);
        UiUtils.showToast(activity, message);
        // Codes "-2" and "-5" open the login page after the toast; any other code only shows the
        // message. errorCode is the receiver of equals, so it must not be null.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            showLoginPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(pageName);
    }

}
