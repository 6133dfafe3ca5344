/*
 * Shows an agreement step whose next button proceeds only once a checkbox is ticked. The checkbox
 * state reaches the package-private agreed field through SafeInfoCheckListener. onClick reads that
 * field and either warns with a toast or replaces the container with AddChargeCardFragment. The
 * ResultCallback methods only log what they receive.
 */
package com.ixrotec.jdlcapp.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;

public class SafeInfoFragment extends Fragment implements
        View.OnClickListener,
        ResultCallback {
    private static final String TAG = Logger.tagFor(SafeInfoFragment.class);
    private final String pageName = "SafeInfoFragment";
    /**
     * Set by SafeInfoCheckListener on each checkbox change; starts false.
     */
    boolean agreed;

    public SafeInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fView = inflater.inflate(R.layout.fragment_safe_info, container, false);
        View next = fView.findViewById(R.id.btn_safe_info_next_step);
        next.setOnClickListener(this);
        CheckBox cb = (CheckBox) fView.findViewById(R.id.checkbox_info);
        // The listener is attached before setChecked(false), so if the box comes up checked, the
        // forced uncheck also clears agreed.
        cb.setOnCheckedChangeListener(new SafeInfoCheckListener(this));
        cb.setChecked(false);
        return fView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_safe_info_next_step:
                if (!agreed) {
                    UiUtils.showToast(getActivity(), "请先勾选同意示例平台协议");
                    break;
                }
                // addToBackStack makes the back button return to this step instead of leaving the
                // container.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.safe_fragment_container, new AddChargeCardFragment())
                        .commit();

                break;

            default:
                break;
        }

    }

    public void logInfo(String info) {
        Logger.debug(TAG, info + "   ");
    }

    @Override
    public void onSuccess(Object info) {
        // The callback is untyped, so this cast assumes a String payload and throws
        // ClassCastException for anything else.
        logInfo((String)info);
    }

    @Override
    public void onError(String code, String info) {
        Logger.debug(TAG, info);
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
