/*
 * Handles the first step of resetting the login password: the user types a mobile number, asks for
 * an SMS code, and then moves on with both. Next step pushes a ResetPasswordFragment built from
 * the mobile and code into fragment_container2 with an animated transaction, but only when the
 * back stack holds exactly backStackCount entries. One SmsCaptchaHelper reports to this fragment's
 * onSuccess and onError, while an SMS inbox loader fills the code field. When
 * ResetPasswordFragment.resetSuccess is set, onResume pops this screen and clears the flag.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.countdown.ButtonCountdown;
import com.ixrotec.jdlcapp.helper.SmsCaptchaHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;
import com.ixrotec.jdlcapp.widget.SmsInboxLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link ResetPwdFragment#newInstance} factory method to create an instance of
 * this fragment.
 * 
 */
public class ResetPwdFragment extends Fragment implements View.OnClickListener,ResultCallback<String> {
	private static final String TAG =Logger.tagFor(ResetPwdFragment.class);
	private static final String ARG_COUNT = "arg_count";
	private ClearEditText verifyCodeEdit;
	private ClearEditText mobileEdit;
	private Button getCodeButton;
	private String mobile;
	private SmsCaptchaHelper presenter;
	private Handler handler = new Handler();
	private ButtonCountdown countDown;
	private SmsInboxLoader loaderCallbacks;
	/**
	 * Back-stack depth at which this screen is on top; onClick compares against it before pushing
	 * the next screen.
	 */
	private int backStackCount;
	private final String pageName = "ResetPwdFragment";
	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * @return A new instance of fragment ResetPwdFragment.
	 */
	public static ResetPwdFragment newInstance(int backStackCount) {
		// The count travels in the arguments bundle, which the framework keeps when it recreates
		// the fragment, and onCreate reads it back.
		ResetPwdFragment fragment = new ResetPwdFragment();
		Bundle args = new Bundle();
        args.putInt(ARG_COUNT, backStackCount);
		fragment.setArguments(args);
		return fragment;
	}

	public ResetPwdFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			backStackCount = getArguments().getInt(ARG_COUNT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_reset_pwd, container,
				false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		LButtonRTextTitle title = (LButtonRTextTitle) view.findViewById(R.id.user_title_layout);
		ImageButton leftButton = title.getLeftButton();
		// Gives the title's back button an id from resources so the shared onClick can route it.
		leftButton.setId(getResources().getInteger(R.integer.left_button_id));
		leftButton.setOnClickListener(this);
		mobileEdit = (ClearEditText) view.findViewById(R.id.et_reset_pwd_mobile);
		verifyCodeEdit = (ClearEditText) view
				.findViewById(R.id.et_reset_pwd_verify_code);
		getCodeButton = (Button) view.findViewById(R.id.btn_reset_get_code);
		View nextStepButton = view.findViewById(R.id.btn_next_step);
		nextStepButton.setOnClickListener(this);
		View codeButton = view.findViewById(R.id.btn_reset_get_code);
		codeButton.setOnClickListener(this);
	}

	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter = new SmsCaptchaHelper(getActivity());
		presenter.setListener(this);
		countDown = new ButtonCountdown(getActivity(),getCodeButton);
		loaderCallbacks = new SmsInboxLoader(getActivity(),
				verifyCodeEdit, UiUtils.getSimCarrier(getActivity()));
		getLoaderManager().initLoader(1, null, loaderCallbacks);
	}
	
	@Override
	public void onClick(View view) {
		String code;
		switch (view.getId()) {
		// Case 100 leaves this screen by popping the back stack.
		case 100:
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_reset_get_code:
         	// The typed number is kept in the field and then checked: empty first, then format.
         	mobile = mobileEdit.getText().toString();
         	if(TextUtils.isEmpty(mobile)){
				UiUtils.showToast(getActivity(), "手机号码不能为空");
				break;
			}
			if(!PhoneUtils.isValidMobile(mobile)){
				UiUtils.showToastById(getActivity(), R.string.user_str_verify_mobile);
				break;
			}
			// An old code is cleared only after the number passes, right before the network check.
			String verifyCode = verifyCodeEdit.getText().toString();
			if(!TextUtils.isEmpty(verifyCode)){
				verifyCodeEdit.setText("");
			}
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
				break;
			}
         	requestCode(mobile);
			break;
		case R.id.btn_next_step:
			// Next step validates the code, then the number, with no network check since it sends
			// nothing itself.
			code = verifyCodeEdit.getText().toString();
			mobile = mobileEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				UiUtils.showToast(getActivity(), "验证码不能为空");
				break;
			}
			if (TextUtils.isEmpty(mobile)) {
				UiUtils.showToast(getActivity(), "手机号码不能为空");
				break;
			}
			if(!PhoneUtils.isValidMobile(mobile)){
				UiUtils.showToastById(getActivity(), R.string.user_str_verify_mobile);
				break;
			}
			// Example: created with backStackCount 2, a tap with 2 entries pushes the next screen;
			// a tap with any other count does nothing.
			if (getFragmentManager().getBackStackEntryCount() == backStackCount) {
				FragmentTransactionExtended nested = new FragmentTransactionExtended(getActivity(),
			    getFragmentManager().beginTransaction(),
				this,ResetPasswordFragment.newInstance(mobile,code), 
			    R.id.fragment_container2, "reset_pwd_nested");
			    nested.addTransition(7);
			    nested.commit();
			}
			break;
		}
	}

	private void requestCode(String mobile) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("phone",mobile);
        params.put("type","0");
        // Same phone and type parameters as the pay-password screen, but sent to
        // SMS_LOGIN_BACK_URL.
        presenter.sendPost(ApiConstants.SMS_LOGIN_BACK_URL, params);
        // Clickable again only when onSuccess or onError arrives.
        getCodeButton.setClickable(false);
	}

	@Override
	public void onSuccess(String result) {
		getCodeButton.setClickable(true);
        //开始计时
        if(countDown!=null){
        	countDown.cancel();
        	handler.removeCallbacks(countDown);
        	handler.postDelayed(countDown, 1000);
        }
        UiUtils.showToast(getActivity(), "验证码已发送");
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		// A failure only frees the button and logs; the user sees no toast.
		getCodeButton.setClickable(true);
		Logger.debug(TAG,"ERROR CODE :"+errorCode+" ERROR MSG :"+errorMsg);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Only the countdown is cancelled here; loader id 1 from onViewCreated is destroyed next.
		if(countDown!=null){
			countDown.cancel();
		}
		getLoaderManager().destroyLoader(1);
		loaderCallbacks = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.logPageStart(pageName);
		// Returning after a successful reset pops this screen too, and clearing the static flag
		// keeps later visits from being popped.
		if (ResetPasswordFragment.resetSuccess) {
			getFragmentManager().popBackStack();
			ResetPasswordFragment.resetSuccess = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.logPageEnd(pageName);
	}
}
