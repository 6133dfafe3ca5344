/*
 * The bound mobile number comes from preferences in onCreateView and is masked and coloured into
 * the header text. onViewCreated creates both helpers, each with a listener from answerOf, plus a
 * countdown on the get-code button and an SMS inbox loader that fills the code field. Each click
 * is checked in onConfirmClick before a request is sent. Sending disables the button and shows the
 * host activity's progress bar, and onModifySuccess or onError turns them back. The loader and
 * countdown are released in onDetach.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.countdown.ButtonCountdown;
import com.ixrotec.jdlcapp.helper.ResetPayPwdHelper;
import com.ixrotec.jdlcapp.helper.SmsCaptchaHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.widget.SmsInboxLoaderCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets the payment password for the bound mobile number. One button asks for an SMS code; the
 * other submits the code and the new password. Both helpers report to the same callbacks, so
 * actionType, set by each helper's listener from answerOf, tells the results apart.
 */
public class ResetPayPwdFragment extends BaseFragment {
	private static final String TAG = Logger.tagFor(ResetPayPwdFragment.class);
	private TextView mobileText;
	private ClearEditText verifyCodeEdit;
	private ClearEditText newPwdEdit;
	private Button getCodeButton;
	private Button confirmButton;
	private SmsCaptchaHelper codePresenter;
	/**
	 * Runs the countdown runnable; the same handler removes pending posts in onModifySuccess and
	 * onDetach.
	 */
	private Handler handler = new Handler();
	private ButtonCountdown countDown;
	/**
	 * Set only when preferences hold a non-empty "bind_mobile"; otherwise it stays null.
	 */
	private String mobile;
	private ResetPayPwdHelper payPwdPresenter;
	private SmsInboxLoaderCompat loaderCallbacks;
	/**
	 * Tags given to answerOf so the shared onModifySuccess knows which request answered.
	 */
	private static final int ACTION_CONFIRM = 1;
	private static final int ACTION_GET_CODE = 2;
	/**
	 * Set when an answer arrives, to the request it answers. onModifySuccess reads it to pick the
	 * message and to decide whether to exit.
	 */
	private int actionType;
	private final String pageName = "ResetPayPwdFragment";

	@Override
	public void onSuccess(Object data) {
		// Goes through onModifySuccess with whatever actionType the last helper answer set.
		onModifySuccess((String) data);
	}

	@Override
	public void onConfirmClick(View view) {
		String code;
		switch (view.getId()) {
		case R.id.btn_modify_get_code:
			String verifyCode = verifyCodeEdit.getText().toString();
			// An old code is cleared before a new one is asked for, even when the checks below
			// then stop the request.
			if (!TextUtils.isEmpty(verifyCode)) {
				verifyCodeEdit.setText("");
			}
			// Checks the stored bound number, not anything typed on this screen.
			if(!PhoneUtils.isValidMobile(mobile)){
				UiUtils.showToast(hostActivity, getString(R.string.user_str_verify_mobile));
				break;
			}
			if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
				UiUtils.showToast(hostActivity,
						getString(R.string.public_str_network_error));
				break;
			}
			requestCode(mobile);
			break;
		case R.id.btn_confirm:
			// Checks run in order, and the first failure shows its toast and stops. Example: code
			// "123456" with password "abc12" fails the length check (5 < 6).
			code = verifyCodeEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				UiUtils.showToast(hostActivity, "验证码不能为空");
				break;
			}
			if (TextUtils.isEmpty(newPwd)) {
				UiUtils.showToast(hostActivity, "密码不能为空");
				break;
			}
			if (newPwd.length() < 6) {
				UiUtils.showToast(hostActivity, "密码长度不能少于6位");
				break;
			}
			if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
				UiUtils.showToastById(hostActivity, R.string.public_str_network_error);
				break;
			}
			submitNewPassword(newPwd, code);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_modify_pay_pwd,
				container, false);
		newPwdEdit = (ClearEditText) view.findViewById(R.id.et_modify_pay_new_pwd);
		verifyCodeEdit = (ClearEditText) view.findViewById(R.id.et_modify_pay_verify_code);
		mobileText = (TextView) view.findViewById(R.id.tv_modify_pay_pwd_mobile);
		// The tip is a format string filled with the masked number.
		final String tip = getString(R.string.user_str_register_mobile_tip);
		if(!TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))){
			mobile = PrefsUtil.getString("bind_mobile");
			final String text = String.format(tip,
					PhoneUtils.maskPhone(PrefsUtil.getString("bind_mobile")));
			setHighlightText(mobileText,
					text,
					getResources().getColor(R.color.text_color_light_black),
					getResources().getColor(R.color.text_color_orange));
		}
		getCodeButton = (Button) view.findViewById(R.id.btn_modify_get_code);
		getCodeButton.setOnClickListener(this);
		
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		return view;
	}

	// colours characters 6 to 17 (the masked number) with color2, the rest with color1
	private void setHighlightText(TextView textView,String text,int color1,int color2){
		// The text must be at least 17 characters long, or setSpan throws for the fixed ends 6 and
		// 17.
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(color1), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(color2), 6, 17,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(color1), 17, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		codePresenter = new SmsCaptchaHelper(hostActivity);
		payPwdPresenter = new ResetPayPwdHelper(hostActivity);
		// Each helper gets its own listener, tagged with its action, though both end in the same
		// onModifySuccess and onError.
		payPwdPresenter.setListener(answerOf(ACTION_CONFIRM));
		codePresenter.setListener(answerOf(ACTION_GET_CODE));
		countDown = new ButtonCountdown(hostActivity, getCodeButton);
		loaderCallbacks = new SmsInboxLoaderCompat(hostActivity,
				verifyCodeEdit, UiUtils.getSimCarrier(hostActivity));
		// Loader id 1 matches the id destroyed in onDetach.
		getLoaderManager().initLoader(1, null, loaderCallbacks);
	}

	private void requestCode(String mobile) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("phone",mobile);
        params.put("type","0");
        codePresenter.sendPost(ApiConstants.SMS_MODIFY_PAY_PWD_URL, params);
        Logger.debug(TAG, ApiConstants.SMS_MODIFY_PAY_PWD_URL);
		// The progress bar sits in the host activity's layout, not in this fragment's view.
		hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.VISIBLE);
		// The button stays unclickable until onModifySuccess or onError sets it back.
		getCodeButton.setClickable(false);
	}

	private void submitNewPassword(String newPwd, String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", newPwd);
		params.put("ip", "10.10.1.10");
		params.put("captcha", code);
		params.put("phone", mobile);
		payPwdPresenter.sendPost(ApiConstants.RESET_PAYMENT_PASSWORD_URL, params);
		Logger.debug(TAG, ApiConstants.RESET_PAYMENT_PASSWORD_URL);
		hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.VISIBLE);
		confirmButton.setClickable(false);
	}

	/**
	 * The returned callback records its type just before handing the result on, so actionType
	 * always matches the answer being handled. Errors go to the fragment's onError whatever the
	 * type.
	 */
	private ResultCallback<String> answerOf(final int type) {
		return new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				actionType = type;
				onModifySuccess(result);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				ResetPayPwdFragment.this.onError(errorCode, errorMsg);
			}
		};
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling and removing the pending post keeps the countdown from running on the button
		// after detach.
		if (countDown != null) {
			countDown.cancel();
			handler.removeCallbacks(countDown);
		}
		getLoaderManager().destroyLoader(1);
		loaderCallbacks = null;
	}

	
	@Override
	public void onModifySuccess(String result) {
		// This step and the countdown restart run for both kinds of answer; the countdown starts
		// again 1000 ms after the success arrives.
		getCodeButton.setClickable(true);
		if(countDown!=null){
        	countDown.cancel();
        	handler.removeCallbacks(countDown);
        	handler.postDelayed(countDown, 1000);
        }
		hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.GONE);
		if(actionType == ACTION_CONFIRM){
			confirmButton.setClickable(true);
			UiUtils.showToast(hostActivity, "修改成功");
			// A successful password change ends with finishCurrentActivity, so nothing after the
			// toast runs on this screen.
			finishCurrentActivity();
		}else{
			UiUtils.showToast(hostActivity, "验证码已发送");
		}
	}
	
	@Override
	public void onError(String errorCode,String errorMsg){
		super.onError(errorCode, errorMsg);
		// Both buttons are released because the failed request may be either one.
		getCodeButton.setClickable(true);
		confirmButton.setClickable(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are logged under pageName, paired across onResume and onPause.
		Logger.logPageStart(pageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.logPageEnd(pageName);
	}
}
