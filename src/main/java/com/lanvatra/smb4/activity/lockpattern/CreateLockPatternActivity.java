/*
 * Runs a two-round flow for creating an unlock pattern: the user draws a pattern of at least four
 * cells, which is kept and lit on a 3x3 preview grid, then draws it again to confirm. A match
 * saves it through LockPatternUtils, sets RESULT_OK and closes the screen. mStage and
 * mChosenPattern are the shared state: the pattern listener reads them on each finished drawing,
 * and updateStage sets the header text, colour and animation for the new step. initAfterViews must
 * run before any drawing, because it creates utils, fills mPreViews and attaches the listener.
 */
package com.lanvatra.smb4.activity.lockpattern;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.widget.lockpattern.LockPatternUtils;
import com.lanvatra.smb4.widget.lockpattern.LockPatternView;
import com.lanvatra.smb4.widget.lockpattern.LockPatternView.Cell;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创建手势锁
 */
@EActivity(R.layout.activity_create_pattern)
public class CreateLockPatternActivity extends BaseCustomActionBarActivity {

	private static Logger logger = LoggerFactory
			.getLogger(CreateLockPatternActivity.class);

	@ViewById(R.id.tv_head_tip)
	protected TextView mHeaderText;
	@ViewById(R.id.lockpattern)
	protected LockPatternView mLockPatternView;

	/**
	 * Preview cells indexed [row][column], the same order as Cell.getRow() and Cell.getColumn();
	 * initPreViews replaces this array with one filled from the layout.
	 */
	protected View[][] mPreViews = new View[3][3];
	protected LockPatternUtils utils;

	protected boolean isShow = false;
	/**
	 * Each step of the flow carries the header string that updateStage shows on entering it.
	 */
	protected enum Stage {
		FirstChoice(R.string.lockpattern_recording_intro_header, true),
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, true),
		NeedToConfirm(R.string.lockpattern_need_to_confirm, true),
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, true),
		Confirmed(R.string.lockpattern_pattern_confirmed_header, false);

		final int headerMessage;
		final boolean patternEnabled;

		Stage(int headerMessageId, boolean patternEnabled) {
			this.headerMessage = headerMessageId;
			this.patternEnabled = patternEnabled;
		}
	}

	/**
	 * Current step of the flow; only updateStage and clickResetPattern change it.
	 */
	protected Stage mStage = Stage.FirstChoice;

	@ViewById(R.id.tv_reset)
	protected TextView mResetTextView;

	/**
	 * First accepted pattern, copied into a new list; it stays null until a drawing of four or
	 * more cells is made in the first round.
	 */
	protected List<Cell> mChosenPattern = null;

	 /**
	  * Intent extra; when true, the back arrow and the back key report RESULT_OK instead of
	  * RESULT_CANCELED.
	  */
	 @Extra
	 protected Boolean isModifyLockpattern=false;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isModifyLockpattern) {
							setResult(RESULT_OK);
						} else {
							setResult(RESULT_CANCELED);
							
						}
						finish();
					}
				});
	}

	@SuppressLint("InlinedApi")
	@OptionsItem(android.R.id.home)
	protected void goBack() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@AfterInject
	protected void initAfterInject() {
		setNeedLock(false);
	}

	@AfterViews
	protected void initAfterViews() {

		// Must exist before the Confirmed stage, which saves through it.
		utils = new LockPatternUtils(this);

		initPreViews();
		mLockPatternView.setOnPatternListener(mPatternListener);
		mResetTextView.setVisibility(View.GONE);

	}

	/**
	 * 初始化手势图案预览(闪动快)
	 */
	protected void initPreViews() {
		// Layout ids 0 to 8 map row by row, so id n goes to [n / 3][n % 3]; for example, preview_5
		// lands at [1][2].
		mPreViews = new View[3][3];
		mPreViews[0][0] = this.findViewById(R.id.gesturepwd_setting_preview_0);
		mPreViews[0][1] = this.findViewById(R.id.gesturepwd_setting_preview_1);
		mPreViews[0][2] = this.findViewById(R.id.gesturepwd_setting_preview_2);
		mPreViews[1][0] = this.findViewById(R.id.gesturepwd_setting_preview_3);
		mPreViews[1][1] = this.findViewById(R.id.gesturepwd_setting_preview_4);
		mPreViews[1][2] = this.findViewById(R.id.gesturepwd_setting_preview_5);
		mPreViews[2][0] = this.findViewById(R.id.gesturepwd_setting_preview_6);
		mPreViews[2][1] = this.findViewById(R.id.gesturepwd_setting_preview_7);
		mPreViews[2][2] = this.findViewById(R.id.gesturepwd_setting_preview_8);
	}

	/**
	 * 显示重置菜单
	 */
	protected void showMenuActionReset() {
		isShow = true;
	}


	LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			mHeaderText.setTextColor(Color.BLACK);
			mHeaderText.setText(R.string.lockpattern_recording_inprogress);
		}

		@Override
		public void onPatternCleared() {

		}

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {
			
		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			// A null pattern is ignored and the drawing is left on the view.
			if (pattern == null)
				return;

			// Second round: the new drawing is compared with List.equals, element by element and
			// in order, so the same cells drawn in another order count as wrong.
			if (mStage == Stage.NeedToConfirm || mStage == Stage.ConfirmWrong) {
				if (mChosenPattern == null)
					throw new IllegalStateException(
							"null chosen pattern in stage 'need to confirm");
				if (mChosenPattern.equals(pattern)) {
					updateStage(Stage.Confirmed);
				} else {
					updateStage(Stage.ConfirmWrong);
				}
			} else if (mStage == Stage.FirstChoice
					|| mStage == Stage.ChoiceTooShort) {
				showMenuActionReset();
				// Three cells, for example, go to ChoiceTooShort and nothing is stored; four or
				// more are copied and the flow moves on to confirmation.
				if (pattern.size() < 4) {
					updateStage(Stage.ChoiceTooShort);
				} else {
					mChosenPattern = new ArrayList<Cell>(pattern);
					updateStage(Stage.NeedToConfirm);
				}
			} else {
				// Only Confirmed reaches this branch, and updateStage has already called finish()
				// for that stage.
				throw new IllegalStateException("no stage existed");
			}

			// Runs after every handled drawing, whether it matched or not, so each new round
			// starts on an empty grid.
			mLockPatternView.clearPattern();
		}
	};

	/**
	 * Stores the stage first, then styles the header; every case except Confirmed falls through to
	 * the shared setText at the end.
	 */
	private void updateStage(Stage stage) {
		mStage = stage;
		switch (mStage) {
		case FirstChoice:
			mHeaderText.setTextColor(Color.BLACK);
			break;
		case ChoiceTooShort:
			mHeaderText.setTextColor(Color.rgb(255, 0, 0));
			mHeaderText.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake));
			break;
		case NeedToConfirm:

			mHeaderText.setTextColor(Color.BLACK);
			// Lights the cells of the pattern just stored so the user can see what to repeat.
			updatePreviewViews();
			break;
		case ConfirmWrong:

			mHeaderText.setTextColor(Color.rgb(255, 0, 0));
			mHeaderText.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake));
			
			 // The reset link shows only after a failed confirmation and is hidden again by
			 // clickResetPattern.
			 mResetTextView.setVisibility(View.VISIBLE);

			break;
		case Confirmed:

			// 设置成功
			mHeaderText.setTextColor(Color.BLACK);
			// Confirmed sets its text here and returns early, because the activity finishes right
			// after saving.
			mHeaderText.setText(stage.headerMessage);
			utils.saveLockPattern(mChosenPattern);
			setResult(RESULT_OK);
			unlockPattern();
			finish();

			return;
		}

		// Show the message for the new stage.
		mHeaderText.setText(stage.headerMessage);
	}

	private void updatePreviewViews() {

		if (mChosenPattern == null)
			return;
		// Called only after a pattern is stored; the null guard above covers any other caller.
		logger.trace("way", "result = " + mChosenPattern.toString());
		for (Cell cell : mChosenPattern) {
			logger.trace("way", "cell.getRow() = " + cell.getRow()
					+ ", cell.getColumn() = " + cell.getColumn());
			// Every chosen cell gets the focus background; the other cells keep their current
			// background.
			mPreViews[cell.getRow()][cell.getColumn()]
					.setBackgroundResource(R.drawable.pattern_preview_focus);
		}
	}

	@Override
	public void onBackPressed() {

		if (isModifyLockpattern) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Click(R.id.tv_reset)
	protected void clickResetPattern() {
		mResetTextView.setVisibility(View.GONE);
		// mChosenPattern is left as is; the next drawing of four or more cells in FirstChoice
		// overwrites it.
		mStage = Stage.FirstChoice;
		mHeaderText.setTextColor(Color.BLACK);
		mHeaderText.setText(R.string.lockpattern_create_tip);
		// Puts every preview cell back to the plain background, undoing updatePreviewViews.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPreViews[i][j]
						.setBackgroundResource(R.drawable.pattern_preview);
			}
		}
	}
}
