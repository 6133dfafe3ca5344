package com.ixrotec.jdlcapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RedeemAmountWatcher implements TextWatcher 
{
  final RedeemActivity activity;

  RedeemAmountWatcher(RedeemActivity activity) 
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
	  double fee;
	  // Empty input, or a lone point, counts as a fee of 0.
	  String feeStr = s.toString();
	  if (TextUtils.isEmpty(feeStr) || feeStr.equals("."))
	  {
		  fee = 0.0;
		  activity.transferFeeText.setText("0");
	  }
	  else 
	  {
		  fee = Double.valueOf(feeStr);
	  }
	  activity.transferFeeText.setText(feeStr);
	  // redeemFee is capital plus income minus the fee, e.g. 1000 + 50 - 10 = 1040.
	  activity.redeemFee = activity.capital + activity.income - fee;
	  activity.redeemFeeText.setText(String.valueOf(activity.redeemFee));
	  // The balance after the transfer is the loaded balance plus the fee typed now.
	  activity.balanceText.setText(String.valueOf(fee + activity.accountBalance));
  }

  @Override
  public void afterTextChanged(Editable s) 
  {
  }
}
