package com.ixrotec.jdlcapp.activity;

/**
 * Clears the drawn pattern a moment after a wrong try below the error limit.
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
