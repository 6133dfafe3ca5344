/*
 * Shows a read-only page for one CompanyInfo that is handed in through the fragment's argument
 * bundle. newInstance stores the object under the key "info", onCreate reads it back, and
 * onCreateView fills four text views from its companyType, companyNature, introduction and
 * reputation fields. Each field shows the placeholder "无" when it is empty or the literal text
 * "null". onResume and onPause send a matching start and end page event to Logger under one fixed
 * page name.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.CompanyInfo;
import com.ixrotec.jdlcapp.util.Logger;

public class EnterpriseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = Logger.tagFor(EnterpriseFragment.class);

    private final String pageName = "EnterpriseFragment";
    private CompanyInfo companyInfo;

    /**
     * The object goes into the argument bundle rather than a field, so the framework can hand it
     * back to onCreate when it recreates the fragment; the key "info" must match the one read in
     * onCreate.
     */
    public static EnterpriseFragment newInstance(CompanyInfo companyInfo) {
        EnterpriseFragment fragment = new EnterpriseFragment();
        Bundle args = new Bundle();
        args.putParcelable("info", companyInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments companyInfo stays null, and onCreateView reads its fields directly, so
        // this fragment is meant to be created through newInstance.
        if (getArguments() != null) {
            companyInfo = getArguments().getParcelable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_plan_enterprise, container, false);

        TextView typeText = (TextView) view.findViewById(R.id.tv_enterprise_info_type);
        TextView natureText = (TextView) view.findViewById(R.id.tv_enterprise_info_nature);
        TextView introText = (TextView) view.findViewById(R.id.tv_enterprise_info_intro);
        TextView statusText = (TextView) view.findViewById(R.id.tv_enterprise_info_status);

        String type = companyInfo.companyType;
        String nature = companyInfo.companyNature;
        String intro = companyInfo.introduction;
        String status = companyInfo.reputation;

        // The server text "null" is treated like an empty value: type "null" or "" both show "无",
        // while "Bank" shows as is.
        if (TextUtils.isEmpty(type) || type.equals("null")) {
            typeText.setText("无");
        } else {
            typeText.setText(type);
        }

        if (TextUtils.isEmpty(nature) || nature.equals("null")) {
            natureText.setText("无");
        } else {
            natureText.setText(nature);
        }

        if (TextUtils.isEmpty(intro) || intro.equals("null")) {
            introText.setText("无");
        } else {
            // Every "<br>" tag is removed with no line break put in its place, so "a<br>b" is
            // shown as "ab".
            introText.setText(intro.replace("<br>", ""));
        }

        if (TextUtils.isEmpty(status) || status.equals("null")) {
            statusText.setText("无");
        } else {
            statusText.setText(status);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same pageName goes to logPageStart here and to logPageEnd in onPause, so the two
        // events pair up.
        Logger.logPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(pageName);
    }
}
