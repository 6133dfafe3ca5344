/*
 * Logs the share-reward reply under the InvestActivity tag, the body on success and the error
 * detail on failure; nothing is shown to the user.
 */
package com.ixrotec.jdlcapp.activity;

import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;

class InvestShareResultCallback implements ResultCallback<String> 
{
	final InvestShareListener listener;

	InvestShareResultCallback(InvestShareListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(String t)
	{
		Logger.debug("InvestActivity", t);
	}

	@Override
	public void onError(String code, String detail) 
	{
		Logger.debug("InvestActivity", detail);
	}
}
