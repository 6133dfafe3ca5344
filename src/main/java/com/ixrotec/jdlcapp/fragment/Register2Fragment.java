/*
 * Second registration step: shows the phone number saved by the first step in masked form, lets
 * the user re-request the SMS code and, once a non-empty code is entered, stores it in
 * UserActivity and moves on to the third step. The fragment is both its own click listener and the
 * callback for SmsCaptchaHelper, so onSuccess and onError undo the busy state that requestSmsCode
 * sets. A ButtonCountdown on the get-code button is first posted one second after the view is
 * created and is restarted after each successful resend. An SmsInboxLoader with loader id 1 is
 * given the code field, and onDetach tears down both the countdown and the loader.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.countdown.ButtonCountdown;
import com.ixrotec.jdlcapp.helper.SmsCaptchaHelper;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.views.TitleLayout;
import com.ixrotec.jdlcapp.widget.SmsInboxLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Register2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Register2Fragment extends Fragment implements View.OnClickListener, ResultCallback<String> {

    private static final String TAG = Logger.tagFor(Register2Fragment.class);

    /**
     * Bundle key for the back-stack depth passed in through the arguments.
     */
    private static final String ARG_COUNT = "arg_count";
    /**
     * Back-stack depth this fragment was created for; RegisterFragment passes its own count plus
     * one, and onClick compares it with the current depth before moving on.
     */
    private int count;
    private Button getCodeButton;
    private Button registerButton;
    private ProgressBar progressBar;
    private String extraText;
    private ClearEditText codeInput;

    private SmsCaptchaHelper presenter;

    private SmsInboxLoader callbacks;

    /**
     * The same handler both posts and removes countdownTask, because removeCallbacks only drops
     * runnables queued on the handler it is called on.
     */
    private Handler handler = new Handler();

    private ButtonCountdown countdownTask;

    public static Register2Fragment newInstance(int count) {
        Register2Fragment fragment = new Register2Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    public Register2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            count = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_register2, container, false);
        registerButton = (Button) ret.findViewById(R.id.btn_register2);
        registerButton.setOnClickListener(this);
        TitleLayout titleLayout = (TitleLayout) ret.findViewById(R.id.user_title_layout);

        Button leftButton = titleLayout.getLeftButton();
        leftButton.setId(getResources().getInteger(R.integer.left_button_id));
        leftButton.setOnClickListener(this);

        progressBar = (ProgressBar) ret.findViewById(R.id.register2_progress_bar);
        TextView mobile = (TextView) ret.findViewById(R.id.tv_mobile);
        // registerPhone is the phone number that RegisterFragment saved once its SMS request
        // succeeded.
        String phone = PhoneUtils.maskPhone(UserActivity.registerPhone);
        codeInput = (ClearEditText) ret.findViewById(R.id.et_register_verify_code);
        getCodeButton = (Button) ret.findViewById(R.id.btn_register_get_code);
        getCodeButton.setOnClickListener(this);
        showMaskedPhone(mobile, phone);
        return ret;
    }

    private void showMaskedPhone(TextView mobile, String phone) {
        mobile.setMovementMethod(LinkMovementMethod.getInstance());
        String mobileText = String.format(getString(R.string.user_str_register_mobile_tip), phone);
        SpannableString spannableString = new SpannableString(mobileText);
        // The orange span covers the fixed offsets 6 up to 17 (11 characters) of the formatted
        // tip; setSpan throws IndexOutOfBoundsException if that text is shorter than 17
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mobile.setText(spannableString);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SmsCaptchaHelper(getActivity());
        presenter.setListener(this);
        countdownTask = new ButtonCountdown(getActivity(), getCodeButton);
        callbacks = new SmsInboxLoader(getActivity(), codeInput, UiUtils.getSimCarrier(getActivity()));
        // The countdown starts a second after the view exists, since this fragment is only pushed
        // after the first step's SMS request succeeded.
        handler.postDelayed(countdownTask, 1000);
        // Loader id 1 is the same id destroyed in onDetach, so the two must stay equal.
        getLoaderManager().initLoader(1, null, callbacks);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_get_code:
                // The old code is cleared first, so the field only holds a code that arrives after
                // the new request.
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    codeInput.setText("");
                }
                // With no saved phone the tap does nothing, and with no network it shows a toast
                // and sends nothing.
                if (!TextUtils.isEmpty(UserActivity.registerPhone)) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
                        return;
                    }
                    requestSmsCode(UserActivity.registerPhone);
                }
                break;
            case R.id.btn_register2:
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    UiUtils.showToast(getActivity(), "验证码不能为空");
                    return;
                }
                // registerCaptcha carries the entered code to Register3Fragment, which sends it as
                // "captcha".
                UserActivity.registerCaptcha = code;
                // Advances only when the back-stack depth equals count; at any other depth the tap
                // still stores the code but does not navigate.
                if (getFragmentManager().getBackStackEntryCount() == count) {
                    com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended fragmentTransaction = new com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended(getActivity(), getFragmentManager().beginTransaction(), this, Register3Fragment.newInstance(), R.id.fragment_container2, "register3");
                    fragmentTransaction.addTransition(7);
                    fragmentTransaction.commit();
                }
                break;
            // This literal must stay equal to the value of R.integer.left_button_id, or the back
            // button stops matching this case.
            case 100:
                // left title button, its id is set from R.integer.left_button_id
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same request as the first step (phone plus type "0"). Both buttons stay disabled
     * until onSuccess or onError re-enables them, so no second request or submit can start while
     * one is pending.
     */
    private void requestSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "0");
        presenter.sendPost(ApiConstants.SMS_REGISTER_URL, params);
        progressBar.setVisibility(View.VISIBLE);
        getCodeButton.setClickable(false);
        registerButton.setClickable(false);
    }

    @Override
    public void onSuccess(String result) {
        progressBar.setVisibility(View.GONE);
        getCodeButton.setClickable(true);
        registerButton.setClickable(true);
        // cancel, then removeCallbacks to drop any still-pending post, then a fresh post, so only
        // one countdown run is queued after each resend.
        if (countdownTask != null) {
            countdownTask.cancel();
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
        // With an empty result the busy state is still cleared and the countdown restarted, but no
        // toast is shown.
        if (!TextUtils.isEmpty(result)) {
            UiUtils.showToast(getActivity(), "验证码已发送");
        }
    }

    @Override
    public void onError(String errCode, String errMsg) {
        progressBar.setVisibility(View.GONE);
        getCodeButton.setClickable(true);
        registerButton.setClickable(true);
        // Unlike onSuccess, a failure leaves the countdown as it was.
        UiUtils.showToast(getActivity(), errMsg);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown and drops any pending post of it, then destroys loader 1 before
        // releasing the callbacks object.
        if (countdownTask != null) {
            countdownTask.cancel();
            handler.removeCallbacks(countdownTask);
        }
        getLoaderManager().destroyLoader(1);
        callbacks = null;
    }

    private final String pageName = "Register2Fragment";

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(pageName);
    }
}
