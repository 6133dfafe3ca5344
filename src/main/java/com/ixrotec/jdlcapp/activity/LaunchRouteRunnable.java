/*
 * Routes from the launch screen: a stored login flag leads to the unlock-pattern screen, otherwise
 * to the main screen, and the current entry is then popped from ActivityStack.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;

import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.PrefsUtil;

class LaunchRouteRunnable implements Runnable 
{
	final LaunchActivity activity;

	LaunchRouteRunnable(LaunchActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		if(PrefsUtil.getBoolean("login", false))
		{
			// Stored before the unlock screen is started, so the value is in place by then.
			PrefsUtil.putInt("unlock_tag", 2);
			activity.startActivity(new Intent(activity, UnlockPatternActivity.class));
		}
		else
		{
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		ActivityStack.getInstance().popCurrent();
	}
}
