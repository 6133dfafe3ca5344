/*
 * Lets the user type feedback and posts it to the server through a FeedBackHelper. onCreateView
 * binds the input and the submit button, and onViewCreated creates the helper with this fragment
 * as its listener. onConfirmClick checks the text, sends it, shows the host activity's progress
 * bar and disables the button. The result comes back through onSuccess, which hands it to
 * onModifySuccess, or through onError.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.FeedBackHelper;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackFragment extends BaseFragment {

    private static final String TAG = Logger.tagFor(FeedBackFragment.class);

    private final String pageName = "FeedBackFragment";

    private Button submitButton;
    private EditText contentInput;

    private FeedBackHelper feedbackPresenter;

    /**
     * The helper's result is cast to String, so a result of any other type throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object t) {
        this.onModifySuccess((String) t);
    }

    @Override
    public void onConfirmClick(View view){
        // Empty text is rejected. A length of exactly 200 characters is accepted and 201 is
        // rejected with a toast, and in both rejected cases no request is sent.
        String feedbackString = contentInput.getText().toString();
        if (TextUtils.isEmpty(feedbackString)) {
            UiUtils.showToast(getActivity(), "反馈内容不能为空");
            return;
        }
        if (feedbackString.length() > 200) {
            UiUtils.showToast(hostActivity, "反馈内容不能超过200字");
            return;
        }

        // The request carries the typed text under "content" and the fixed value "Android" under
        // "OS".
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", feedbackString);
        params.put("OS", "Android");
        feedbackPresenter.sendPost(ApiConstants.FEEDBACK_URL, params);
        // The progress bar is looked up in the host activity rather than in this fragment's view,
        // so the host layout must contain more_progress_bar. The button stays disabled until
        // onModifySuccess or onError enables it again, which blocks a second post while one is
        // pending.
        hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.VISIBLE);
        submitButton.setClickable(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentInput = (EditText)view.findViewById(R.id.et_feedback_content);
        submitButton = (Button)view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // feedbackPresenter exists only from this point on, so onConfirmClick relies on the view
        // having been created first.
        feedbackPresenter = new FeedBackHelper(hostActivity);
        feedbackPresenter.setListener(this);
    }

    @Override
    public void onModifySuccess(String message) {
        // On success the button and the progress bar are reset before the toast, and then the
        // whole host activity is closed.
        submitButton.setClickable(true);
        hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.GONE);
        UiUtils.showToast(hostActivity, "反馈意见已提交");
        finishCurrentActivity();

    }

    @Override
    public void onError(String code, String message) {
        super.onError(code, message);
        // Enabling the button again after the base class has handled the error lets the user send
        // the feedback once more.
        submitButton.setClickable(true);
    }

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
