/*
 * Keeps the charge amount to at most two digits after the decimal point, and empties the field
 * when the text starts with a point.
 */
package com.ixrotec.jdlcapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ChargeAmountWatcher implements TextWatcher 
{
	final ChargeActivity activity;

	ChargeAmountWatcher(ChargeActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}

	//输入金额小数点后最多只有2位数
	@Override
	public void afterTextChanged(Editable s) 
	{
		String amount = s.toString();
		int pos = amount.indexOf(".");
		if(pos == 0)
		{
			s.clear();
		}
		else
		{
			if (pos > 0) 
			{
				if (amount.length() - pos - 1 > 2) 
				{
					// Only the third fractional digit is cut, e.g. "12.345" has pos 2 and length
					// 6, so delete(5, 6) leaves "12.34".
					s.delete(pos + 3, pos + 4);
				}
			}
		}
	}
}
