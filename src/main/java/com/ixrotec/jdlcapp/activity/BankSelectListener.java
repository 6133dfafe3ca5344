/*
 * Copies the tapped bank card's fields from the chooser list row into the withdraw screen, shows
 * the bank name with its display card number, then closes the chooser dialog.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class BankSelectListener implements AdapterView.OnItemClickListener 
{
	final WithdrawActivity activity;

	BankSelectListener(WithdrawActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Each row is read as a map keyed bank_name, bank_id, card_no, bank_city, bank_branch and
		// card_no_show; bank_id goes through String.valueOf, so a number becomes text and a
		// missing value becomes "null".
		Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
		activity.bankName = (String) map.get("bank_name");
		activity.cardId = String.valueOf(map.get("bank_id"));
		activity.cardNumber = (String) map.get("card_no");
		activity.bankCity = (String) map.get("bank_city");
		activity.bankBranch = (String) map.get("bank_branch");
		String cardNo = (String) map.get("card_no_show");
		// Label is the name followed by card_no_show in parentheses, e.g. a name X with 1234 gives
		// X(1234).
		activity.bankNameView.setText(activity.bankName + "(" + cardNo + ")");
		activity.chooserDialog.dismiss();
	}
}
