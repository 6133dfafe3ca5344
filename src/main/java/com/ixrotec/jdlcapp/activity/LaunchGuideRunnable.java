/*
 * Moves from the launch screen to the guide screen, then pops the current entry off the app's
 * ActivityStack.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;

import com.ixrotec.jdlcapp.util.ActivityStack;

class LaunchGuideRunnable implements Runnable 
{
	final LaunchActivity activity;

	LaunchGuideRunnable(LaunchActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		activity.startActivity(new Intent(activity, GuideActivity.class));
		ActivityStack.getInstance().popCurrent();
	}
}
