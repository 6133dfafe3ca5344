package com.ixrotec.jdlcapp.activity;

class FragmentStackListener implements android.support.v4.app.y.b 
{
	final ChargeFirstActivity activity;

	FragmentStackListener(ChargeFirstActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void a() 
	{
		// The title is reset to "充值" only when activity.i().f() returns exactly 1.
		if (activity.i().f() > 0) 
		{
			if (activity.i().f() == 1) 
			{
				activity.safeInfoTitle.getTitleTextView().setText("充值");
			} 
		} 
	}
}
