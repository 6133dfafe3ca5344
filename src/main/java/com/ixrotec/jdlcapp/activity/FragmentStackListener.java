package com.ixrotec.jdlcapp.activity;

class FragmentStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener 
{
	final ChargeFirstActivity activity;

	FragmentStackListener(ChargeFirstActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() 
	{
		// The title is reset to "充值" only when the back stack holds exactly one entry.
		if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) 
		{
			if (activity.getSupportFragmentManager().getBackStackEntryCount() == 1) 
			{
				activity.safeInfoTitle.getTitleTextView().setText("充值");
			} 
		} 
	}
}
