/*
 * Passes the id of the newly checked radio button to showTab on the main screen, so each check
 * change switches the tab.
 */
package com.ixrotec.jdlcapp.activity;

import android.widget.RadioGroup;

class MainCheckedChangeListener implements RadioGroup.OnCheckedChangeListener 
{
	final MainActivity activity;

	MainCheckedChangeListener(MainActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		activity.showTab(checkedId);
	}
}
