/*
 * Shows the user's total revenue and how it splits into four parts: invest, balance, bonus and
 * other. When the view is created, the fragment asks RevenueHelper for the funds detail if the
 * network is up, and receives the RevenueInfo in onSuccess. updateViews writes the total to an
 * animated counter and each part's amount with two decimals. Each part's share of the total goes
 * to a circular bar and a percent label, and onDestroyView cancels the bar animations started
 * there.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.RevenueHelper;
import com.ixrotec.jdlcapp.model.RevenueInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.CountTextView;
import com.ixrotec.jdlcapp.views.LinCircleProgressBar;

import java.text.DecimalFormat;

public class TotalRevenueFragment extends BaseFragment2
        implements ResultCallback<RevenueInfo> {
    private static final String TAG = Logger.tagFor(TotalRevenueFragment.class);
    private final String pageName = "TotalRevenueFragment";
    public static TotalRevenueFragment newInstance() {
        return new TotalRevenueFragment();
    }

    /**
     * At least one integer digit and exactly two decimals: 1234.5 formats as "1234.50" and 0.5 as
     * "0.50". Used by the amount labels and by formatPercent.
     */
    DecimalFormat decimalFormat;
	private CountTextView totalRevenueView;

    LinCircleProgressBar investBar;
    LinCircleProgressBar balanceBar;
    LinCircleProgressBar bonusBar;
    LinCircleProgressBar otherBar;



    TextView investPercent;
    TextView investAmount;
    TextView balancePercent;
    TextView balanceAmount;
    TextView bonusPercent;
    TextView bonusAmount;
    TextView otherPercent;
    TextView otherAmount;

	
	public TotalRevenueFragment() {
        // Required empty public constructor
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decimalFormat = new DecimalFormat("###########0.00");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		final View fView = inflater.inflate(R.layout.fragment_total_revenue, container, false);
        totalRevenueView = (CountTextView) fView.findViewById(R.id.ctv_total_revenue);
		investBar = (LinCircleProgressBar) fView.findViewById(R.id.pb_invest);
		balanceBar = (LinCircleProgressBar) fView.findViewById(R.id.pb_balance);
		bonusBar = (LinCircleProgressBar) fView.findViewById(R.id.pb_bonusUnlocked);
		otherBar = (LinCircleProgressBar) fView.findViewById(R.id.pb_other);

		investPercent = (TextView) fView.findViewById(R.id.tv_invest_per);
		investAmount = (TextView) fView.findViewById(R.id.tv_invest_num);
		balancePercent = (TextView) fView.findViewById(R.id.tv_balance_per);
		balanceAmount = (TextView) fView.findViewById(R.id.tv_balance_num);
		bonusPercent = (TextView) fView.findViewById(R.id.tv_bonusUnlocked_per);
		bonusAmount = (TextView) fView.findViewById(R.id.tv_bonusUnlocked_num);
		otherPercent = (TextView) fView.findViewById(R.id.tv_other_per);
		otherAmount = (TextView) fView.findViewById(R.id.tv_other_num);

        return fView;
    }
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// activity comes from BaseFragment2. Each view creation sends a fresh GET with no
		// parameters; offline, only a toast is shown and no values are filled in.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
            UiUtils.showToastById(activity, R.string.public_str_network_error);
        } else {
            RevenueHelper revenueHelper = new RevenueHelper(activity);
            revenueHelper.setListener(this);
            revenueHelper.sendGet(ApiConstants.DETAIL_FUNDS_URL, null);
        }
	}

    @Override
    public void onSuccess(RevenueInfo response) {
        // Each income field is converted to float, and every part's share is later computed
        // against netIncome as the total.
        float totalMoney = Float.valueOf(response.netIncome);
        float principal = Float.valueOf(response.investorIncome);
        float balance = Float.valueOf(response.balanceIncome);
        float bonus = Float.valueOf(response.cashgiftUnlocked);
        float other = Float.valueOf(response.otherIncome);
        updateViews(totalMoney, principal, balance, bonus, other);
    }

    private void updateViews(float total, float principal, float balance, float bonus, float other) {
        totalRevenueView.setNumber(total);
        totalRevenueView.animateNumber(totalRevenueView.getNumber());
        investAmount.setText(decimalFormat.format(principal) + "元");
        balanceAmount.setText(decimalFormat.format(balance) + "元");
        bonusAmount.setText(decimalFormat.format(bonus) + "元");
        otherAmount.setText(decimalFormat.format(other) + "元");
        // Each part's ratio and percent label are computed separately against the same total, so
        // the four percentages are not forced to add up to exactly 100.
        investBar.setPercentByRatio(principal, total).startAnimation();
        investPercent.setText(formatPercent(principal, total) + "%");
        balanceBar.setPercentByRatio(balance, total).startAnimation();
        balancePercent.setText(formatPercent(balance, total) + "%");
        bonusBar.setPercentByRatio(bonus, total).startAnimation();
        bonusPercent.setText(formatPercent(bonus, total) + "%");
        otherBar.setPercentByRatio(other, total).startAnimation();
        otherPercent.setText(formatPercent(other, total) + "%");
    }

    /**
     * Returns a two-decimal percent string for part out of total. A total or part of zero or less
     * gives "0.00", and a part above the total is capped at "100.00"; the first check also keeps
     * the division from running with a zero total.
     */
    private String formatPercent(float part, float total) {
        float result;
        if (total <= 0) {
            result = 0f;
        } else if (part <= 0) {
            result = 0f;
        } else if (part > total) {
            result = 100f;
        } else {
            // percentage rounded to two decimals
            int basisPoints = (int) (part / total * 100000 + 5) / 10;
            result = basisPoints / 100f;
        }

        return decimalFormat.format(result);
    }

    @Override
    public void onError(String code, String info) {
        // The server message is shown as is; the counter, bars and labels keep whatever they held.
        UiUtils.showToast(activity, info);
    }

	@Override
	public void onDestroyView() {
        super.onDestroyView();
        investBar.cancelAnimation();
        balanceBar.cancelAnimation();
        bonusBar.cancelAnimation();
        otherBar.cancelAnimation();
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
