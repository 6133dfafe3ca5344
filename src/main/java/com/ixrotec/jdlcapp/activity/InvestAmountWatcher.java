/*
 * Recomputes the expected-profit label on the invest screen on each text change. Empty input shows
 * a profit of 0, amounts above the remaining investable amount show an over-limit message, and any
 * other amount gets a profit from one of the activity's two calculators, chosen by planType, then
 * colored through UiUtils.
 */
package com.ixrotec.jdlcapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.UiUtils;

class InvestAmountWatcher implements TextWatcher 
{
	final InvestActivity activity;

	InvestAmountWatcher(InvestActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		String amount = s.toString();
		if (!TextUtils.isEmpty(amount)) 
		{
			// A lone sign or point is skipped because Double.valueOf would throw on it.
			if (!amount.equals("+") && !amount.equals("-") && !amount.equals(".")) 
			{
				double value = Double.valueOf(s.toString());
				// An amount equal to remainingAmount is accepted; only a strictly larger amount
				// shows the over-limit text.
				if (value <= activity.remainingAmount) 
				{
					String profit = null;
					// planType 0 uses calcSimpleProfit with durationDays. Any other value uses
					// calcCompoundProfit with monthsTerm and daysTerm.
					if(activity.planType == 0)
					{
						profit = "预期收益：" + activity.calcSimpleProfit(activity.annualRate, activity.durationDays, activity.repayType, value);
					}
					else
					{
						profit = "预期收益：" + activity.calcCompoundProfit(activity.annualRate, activity.monthsTerm, 
								activity.daysTerm, activity.repayType, value);
					}
					// The same helper and the same two resource colors are used for the
					// empty-input label below, so both render alike.
					UiUtils.colorFiveAndTail(activity.futureProfitsView, profit + " 元", 
							activity.getResources().getColor(R.color.text_color_light_black),
							activity.getResources().getColor(R.color.text_color_orange));
				}
				else 
				{
					activity.futureProfitsView.setText("超出可投金额");
				}
			} 
		}
		else 
		{
			// Cleared input resets the label to a profit of 0 instead of leaving the last computed
			// value.
			UiUtils.colorFiveAndTail(activity.futureProfitsView, "预期收益：0元", 
					activity.getResources().getColor(R.color.text_color_light_black),
					activity.getResources().getColor(R.color.text_color_orange));
		}
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
	}
}
