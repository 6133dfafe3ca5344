/*
 * Drives the create-lock-pattern flow from the pattern view's callbacks. Starting or clearing a
 * drawing cancels the pending reset runnable, and a finished drawing moves uiStage. In the
 * first-choice stages a pattern of at least four cells is kept as the choice; in the confirm
 * stages a new drawing is compared with it.
 */
package com.ixrotec.jdlcapp.activity;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView;

import java.util.ArrayList;
import java.util.List;

class PatternViewListener implements LockPatternView.OnPatternListener 
{
	final CreateLockPatternActivity activity;

	PatternViewListener(CreateLockPatternActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onPatternStart() 
	{
		activity.patternView.removeCallbacks(activity.resetRunnable);
		showRecordingInProgress();
	}

	@Override
	public void onPatternCleared() 
	{
		activity.patternView.removeCallbacks(activity.resetRunnable);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.PatternCell> pattern) 
	{
		// A null pattern is ignored and keeps the current stage.
		if (pattern == null) 
		{
			return;
		}

		if (activity.uiStage == CreateLockPatternActivity.Stage.NeedToConfirm
				|| activity.uiStage == CreateLockPatternActivity.Stage.ConfirmWrong) 
		{
			if (activity.chosenPattern == null) 
			{
				// The confirm stages rely on a first pattern having been stored, so a missing one
				// throws.
				throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
			}
			// List.equals matches element by element in order, so drawing order matters.
			if (activity.chosenPattern.equals(pattern)) 
			{
				activity.setUiStage(CreateLockPatternActivity.Stage.ChoiceConfirmed);
			} 
			else 
			{
				activity.setUiStage(CreateLockPatternActivity.Stage.ConfirmWrong);
			}
		} 
		else if (activity.uiStage == CreateLockPatternActivity.Stage.Introduction 
				|| activity.uiStage == CreateLockPatternActivity.Stage.ChoiceTooShort) 
		{
			// a pattern needs at least 4 cells
			if (pattern.size() < 4) 
			{
				activity.setUiStage(CreateLockPatternActivity.Stage.ChoiceTooShort);
			} 
			else 
			{
				// A copy is kept, independent of the list the view passed in.
				activity.chosenPattern = new ArrayList<LockPatternView.PatternCell>(pattern);
				activity.setUiStage(CreateLockPatternActivity.Stage.FirstChoiceValid);
			}
		} 
		else 
		{
			// Any other stage, such as FirstChoiceValid or ChoiceConfirmed, is not expected to
			// receive a pattern and throws.
			throw new IllegalStateException("Unexpected stage " + activity.uiStage 
					+ " when entering the pattern.");
		}
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) 
	{
	}

	private void showRecordingInProgress() 
	{
		activity.headerText.setText(R.string.lockpattern_recording_inprogress);
	}
}
