/*
 * Password change screen built on BaseFragment. The confirm button's click reaches onConfirmClick,
 * which validates the three fields, checks the network and posts the old and new passwords through
 * ModifyLoginPwdHelper. The helper is created in onViewCreated with this fragment as listener, so
 * BaseFragment's onSuccess and onError handle the reply and hide the progress bar shown in
 * submitChange. The helper needs hostActivity from onAttach, and a click needs both the inputs
 * from onCreateView and the helper from onViewCreated.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.ModifyLoginPwdHelper;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPwdFragment extends BaseFragment {
    private static final String TAG = Logger.tagFor(ModifyPwdFragment.class);
    private final String tag = "ModifyPwdFragment";
    /**
     * UI references.
     */
    private ClearEditText oldPwdInput;
    private ClearEditText newPwdInput;
    private ClearEditText repeatPwdInput;
    private ModifyLoginPwdHelper modifyTask;


    public ModifyPwdFragment() {
    }

    @Override
    public void onConfirmClick(View view) {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String repeatNewPwd = repeatPwdInput.getText().toString();
        // validateInputs returns true when input is invalid, so false means every check passed.
        boolean error = validateInputs(oldPwd, newPwd, repeatNewPwd);
        if (!error) {
            if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
                UiUtils.showToast(hostActivity, getString(R.string.public_str_network_error));
            } else {
                submitChange(oldPwd, newPwd);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_modify_pwd, container, false);
        oldPwdInput = (ClearEditText) rootView.findViewById(R.id.et_modify_old_pwd);
        newPwdInput = (ClearEditText) rootView.findViewById(R.id.et_modify_new_pwd);
        repeatPwdInput = (ClearEditText) rootView.findViewById(R.id.et_modify_new_pwd_repeat);
        // BaseFragment.onClick forwards this click to onConfirmClick.
        rootView.findViewById(R.id.btn_modify_confirm).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once per view. Each confirm click reuses this helper and its listener.
        modifyTask = new ModifyLoginPwdHelper(hostActivity);
        modifyTask.setListener(this);
    }

    private void submitChange(String oldPwd, String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("old", oldPwd);
        params.put("new", newPwd);
        params.put("ip", "10.10.1.10");
        modifyTask.sendPost(ApiConstants.RESET_PASSWORD_URL, params);
        // Shown after the post is sent. BaseFragment hides it in onModifySuccess or onError.
        hostActivity.findViewById(R.id.more_progress_bar).setVisibility(View.VISIBLE);
    }

    /**
     * @return true if any input is invalid
     */
    private boolean validateInputs(String oldPwd, String newPwd, String confirmPwd) {
        // Checks run in order and stop at the first failure, so at most one toast appears.
        // Example: an empty old password together with mismatched new ones shows only the
        // old-password toast.
        boolean cancel = false;
        if (TextUtils.isEmpty(oldPwd)) {
            UiUtils.showToast(hostActivity, getString(R.string.more_str_old_pwd_empty));
            cancel = true;
        } else if (TextUtils.isEmpty(newPwd)) {
            UiUtils.showToast(hostActivity, getString(R.string.more_str_new_pwd_empty));
            cancel = true;
        } else if (!newPwd.equals(confirmPwd)) {
            UiUtils.showToast(hostActivity, getString(R.string.more_str_pwd_not_match));
            cancel = true;
        } else if (newPwd.length() < 6) {
            UiUtils.showToast(hostActivity, getString(R.string.more_str_pwd_length_short));
            cancel = true;
        }
        return cancel;
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(tag);
    }

}
