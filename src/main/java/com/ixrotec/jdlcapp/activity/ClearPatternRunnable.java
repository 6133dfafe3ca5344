/*
 * Clears the lock pattern drawn on the create-pattern screen whenever it runs.
 */
package com.ixrotec.jdlcapp.activity;

class ClearPatternRunnable implements Runnable 
{
	final CreateLockPatternActivity activity;

	ClearPatternRunnable(CreateLockPatternActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		activity.patternView.clearPattern();
	}
}
