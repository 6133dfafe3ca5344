package com.ixrotec.jdlcapp.activity;

/**
 * Clears the drawn pattern once the error limit has been reached.
 */
class ClearPatternTask implements Runnable
{
    final UnlockPatternActivity activity;

    ClearPatternTask(UnlockPatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.patternView.clearPattern();
    }
};
