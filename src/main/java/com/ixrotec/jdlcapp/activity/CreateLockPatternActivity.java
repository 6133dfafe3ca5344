/*
 * Guides the user through drawing and then confirming a new unlock pattern. Stage bundles a header
 * text, button modes and whether input is allowed, and setUiStage applies a stage to the view and
 * then runs that stage's extra steps. The pattern listener reports the drawn patterns. The stage
 * and chosen pattern are saved in the instance state and restored on recreation. Reaching
 * ChoiceConfirmed saves the pattern with the pattern manager, sets the "login" preference, sends a
 * local login broadcast and closes the page.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternManager;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class CreateLockPatternActivity extends BaseActivity {
	private final String TAG = CreateLockPatternActivity.class.getSimpleName();
	private static final String KEY_UI_STAGE = "uiStage";
	private static final String KEY_CHOSEN_PATTERN = "chosenPattern";

	/**
	 * Marker for "no resource". The Gone cancel mode and every stage's footer use it.
	 */
	private final static int NO_VALUE = -1;
	private final List<LockPatternView.PatternCell> demoCells = new ArrayList<LockPatternView.PatternCell>();

	protected TextView headerText;
	LockPatternView patternView;
	private Button clearButton;
	// Valid stages for this activity
	protected static enum Stage {
		// 手势初始页面
		Introduction(R.string.lockpattern_recording_intro_header, CancelButton.Cancel, ContinueButton.ContinueDisabled, NO_VALUE, true),
		// 操作帮助页面
		HelpScreen(R.string.lockpattern_settings_help_how_to_record, CancelButton.Gone, ContinueButton.Ok, NO_VALUE, false),
		// 手势太短页面
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, CancelButton.Retry, ContinueButton.ContinueDisabled, NO_VALUE, true),
		// 输入正确手势页面
		FirstChoiceValid(R.string.lockpattern_pattern_entered_header, CancelButton.Retry, ContinueButton.Continue, NO_VALUE, false),
		// 需要继续确认页面
		NeedToConfirm(R.string.lockpattern_need_to_confirm, CancelButton.Cancel, ContinueButton.ConfirmDisabled, NO_VALUE, true),
		// 确认错误页面
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, CancelButton.Cancel, ContinueButton.ConfirmDisabled, NO_VALUE, true),
		// 确认成功
		ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, CancelButton.Cancel, ContinueButton.Confirm, NO_VALUE, false);

		/**
		 * setUiStage enables input when patternEnabled is true. Every stage passes NO_VALUE as
		 * footerMessage.
		 */
		Stage(int headerMessage, CancelButton leftMode, ContinueButton rightMode, int footerMessage, boolean patternEnabled) {
			this.headerRes = headerMessage;
			this.leftButton = leftMode;
			this.rightButton = rightMode;
			this.footerRes = footerMessage;
			this.patternEnabled = patternEnabled;
		}

		/**
		 * setUiStage passes headerRes to setText. For ChoiceTooShort it is used as a format string
		 * with one argument.
		 */
		final int headerRes;
		final CancelButton leftButton;
		final ContinueButton rightButton;
		final int footerRes;
		final boolean patternEnabled;
	}

	/**
	 * Each mode pairs a button text resource with an enabled flag, and Gone has no text.
	 */
	enum CancelButton {
		Cancel(android.R.string.cancel, true),
		CancelDisabled(android.R.string.cancel, false),
		Retry(R.string.lockpattern_retry_button_text, true),
		RetryDisabled(R.string.lockpattern_retry_button_text, false),
		Gone(NO_VALUE, false);

		CancelButton(int text, boolean enabled) {
			this.textRes = text;
			this.enabled = enabled;
		}

		final int textRes;
		final boolean enabled;
	}

	/**
	 * Represents the various states the "continue" button can be in
	 *
	 */
	enum ContinueButton {
		Continue(R.string.lockpattern_continue_button_text, true),
		ContinueDisabled(R.string.lockpattern_continue_button_text, false),
		Confirm(R.string.lockpattern_confirm_button_text, true),
		ConfirmDisabled(R.string.lockpattern_confirm_button_text, false),
		Ok(android.R.string.ok, true);

		ContinueButton(int text, boolean enabled) {
			this.textRes = text;
			this.enabled = enabled;
		}

		final int textRes;
		final boolean enabled;
	}

	/**
	 * Indexed [row][column] to match PatternCell.getRow and getColumn. initPreviewGrid fills it
	 * row by row from preview ids 0 to 8.
	 */
	private View[][] previewGrid = new View[3][3];

	protected List<LockPatternView.PatternCell> chosenPattern = null;

	/**
	 * Saved as its ordinal, and restored by indexing Stage.values(). Reordering or inserting
	 * constants changes which stage a saved state restores.
	 */
	Stage uiStage = Stage.Introduction;

	/**
	 * One shared instance, so scheduleReset can cancel a pending reset before posting a new one.
	 */
	Runnable resetRunnable = new ClearPatternRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockpattern_create);
		ActivityStack.getInstance().add(this);
		demoCells.add(LockPatternView.PatternCell.of(0, 0));
		demoCells.add(LockPatternView.PatternCell.of(0, 1));
		demoCells.add(LockPatternView.PatternCell.of(1, 1));
		demoCells.add(LockPatternView.PatternCell.of(2, 1));
		demoCells.add(LockPatternView.PatternCell.of(2, 2));
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);
		clearButton = (Button) findViewById(R.id.btn_clear_pattern);
		clearButton.setOnClickListener(this);
		// The grid must be filled before the first setUiStage call, because a restored
		// NeedToConfirm stage calls updatePreviewGrid, which reads previewGrid.
		initPreviewGrid();
		if (savedInstanceState == null) {
			// first launch
			setUiStage(Stage.Introduction);
		} else {
			// restore from previous state
			final String patternString = savedInstanceState.getString(KEY_CHOSEN_PATTERN);
			if (patternString != null) {
				// Rebuilds the first pattern from the string that onSaveInstanceState wrote with
				// serializePattern.
				chosenPattern = LockPatternManager.parsePattern(patternString);
			}
			setUiStage(Stage.values()[savedInstanceState.getInt(KEY_UI_STAGE)]);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logPageEnd(CreateLockPatternActivity.class.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logPageStart(CreateLockPatternActivity.class.getName());
	}

	private void initPreviewGrid() {
		previewGrid = new View[3][3];
		previewGrid[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
		previewGrid[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
		previewGrid[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
		previewGrid[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
		previewGrid[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
		previewGrid[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
		previewGrid[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
		previewGrid[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
		previewGrid[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);

	}

	private void updatePreviewGrid() {
		// A null pattern blanks all nine cells. Otherwise only the chosen cells are marked, and
		// the rest keep their current background.
		if (chosenPattern == null) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					previewGrid[i][j].setBackgroundColor(Color.TRANSPARENT);
				}
			}
			return;
		}
		for (LockPatternView.PatternCell cell : chosenPattern) {
			previewGrid[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_UI_STAGE, uiStage.ordinal());
		if (chosenPattern != null) {
			outState.putString(KEY_CHOSEN_PATTERN, LockPatternManager.serializePattern(chosenPattern));
		}
	}

	@Override
	public void onBackPressed() {
	}

	void setUiStage(Stage stage) {
		uiStage = stage;
		if (stage == Stage.ChoiceTooShort) {
			// The stage's format string gets the number 4 as its argument.
			headerText.setText(getResources().getString(stage.headerRes, 4));
		} else {
			headerText.setText(stage.headerRes);
		}
		// whether the pattern accepts input
		if (stage.patternEnabled) {
			patternView.enableInput();
		} else {
			patternView.disableInput();
		}
		// the rest of the stuff varies enough that it is easier just to handle
		// on a case by case basis.
		patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
		switch (uiStage) {
		case Introduction:
			patternView.clearPattern();
			break;
		case HelpScreen:
			break;
		case ChoiceTooShort:
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			scheduleReset();
			break;
		case FirstChoiceValid:
			// FirstChoiceValid never stays current. It calls setUiStage again, so uiStage ends as
			// NeedToConfirm, with the pattern cleared and the preview showing the first choice.
			setUiStage(Stage.NeedToConfirm);
			break;
		case NeedToConfirm:
			patternView.clearPattern();
			// The preview grid shows the first pattern while the user draws it again to confirm.
			updatePreviewGrid();
			break;
		case ConfirmWrong:
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			scheduleReset();
			break;
		case ChoiceConfirmed:
			// ChoiceConfirmed finishes at once: the pattern is saved and the page closes within
			// this call.
			finishCreatePattern();
			break;
		default:
			break;
		}
	}

	private void scheduleReset() {
		// Removing any pending reset first means only one runs, 2000 ms after the latest wrong
		// attempt.
		patternView.removeCallbacks(resetRunnable);
		patternView.postDelayed(resetRunnable, 2000);
	}

	/**
	 * The pattern listener that responds according to a user choosing a new lock
	 * pattern.
	 */
	protected LockPatternView.OnPatternListener patternListener = new PatternViewListener(this);

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_pattern:
			// Clearing drops the first choice, returns to Introduction and blanks the preview, so
			// the user starts over.
			chosenPattern = null;
			patternView.clearPattern();
			setUiStage(Stage.Introduction);
			updatePreviewGrid();
			break;
		}
	}

	private void finishCreatePattern() {
		AppController.getInstance().getPatternManager().save(chosenPattern);
		PrefsUtil.putBoolean("login", true);
		Intent loginIntent = new Intent("com.ixrotec.jdlcapp.LOGINBROADCAST");
		LocalBroadcastManager.getInstance(this).sendBroadcast(loginIntent);
		// When "is_other_login" is true, MainActivity is opened before this page closes. When it
		// is false, the page only closes and the flag is set to true, so the next completed
		// pattern opens MainActivity.
		boolean otherLogin = PrefsUtil.getBoolean("is_other_login", false);
		if (otherLogin) {
			startActivity(new Intent(this, MainActivity.class));
			closePage();
		} else {
			closePage();
			PrefsUtil.putBoolean("is_other_login", true);
		}
	}
}
