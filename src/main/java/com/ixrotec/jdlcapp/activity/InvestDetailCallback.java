/*
 * Handles the reply to an invest request carrying a map of ids: success hides progress, re-enables
 * buttons, marks data changed, stores the project and invest ids, then loads the sharing link or
 * leaves when offline. Errors reset the controls, mark nothing changed and show the detail.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.HashMap;

class InvestDetailCallback implements ResultCallback<HashMap<String, String>> 
{
	final InvestActivity activity;

	InvestDetailCallback(InvestActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap<String, String> t)
	{
		activity.progressBar.setVisibility(View.GONE);
		activity.setButtonsClickable(true);
		activity.dataChanged = true;
		// Integer.valueOf throws on a missing or non-numeric id or ipid, after progress and
		// buttons have already been reset.
		activity.projectId = Integer.valueOf(t.get("id"));
		activity.investId = Integer.valueOf(t.get("ipid"));
		
		if (!NetworkUtils.isNetworkAvailable(activity)) 
		{
			UiUtils.showToast(activity, activity.getString(R.string.public_str_network_error));
			activity.onBackPressed();
		} 
		else 
		{
			activity.loadSharingLink();
		}
	}

	@Override
	public void onError(String code, String detail) 
	{
		activity.progressBar.setVisibility(View.GONE);
		activity.setButtonsClickable(true);
		activity.dataChanged = false;
		
		UiUtils.showToast(activity, detail);
	}
}
