package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.ProjectInfo;
import com.ixrotec.jdlcapp.util.Logger;

/**
 * 理财计划详情 - 项目详情Fragment
 */
public class ProjectInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * TAG is unused here. Page logging uses name below.
     */
    private final static String TAG = Logger.tagFor(ProjectInfoFragment.class);
    private ProjectInfo projectInfo;
    private final String name = "ProjectInfoFragment";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProjectInfoFragment.
     */
    public static ProjectInfoFragment newInstance(ProjectInfo projectInfo) {
        // The "info" key must match the key read back in onCreate(). Otherwise projectInfo stays null.
        ProjectInfoFragment fragment = new ProjectInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("info", projectInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public ProjectInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // projectInfo is only set when getArguments() is non-null.
        if (getArguments() != null) {
            projectInfo = getArguments().getParcelable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_project_info, container, false);
        TextView summary = (TextView) root.findViewById(R.id.tv_project_info_usage);
        TextView detailInfo = (TextView) root.findViewById(R.id.tv_project_info_source);

        // projectInfo must be set by now, because both fields are read without a null check.
        String summaryTx = this.projectInfo.summary;
        String detailInfoTx = this.projectInfo.detail;
        // Empty or null text shows "无" rather than a blank line.
        if (TextUtils.isEmpty(summaryTx)) {
            summary.setText("无");
        } else {
            summary.setText(summaryTx);
        }

        if (TextUtils.isEmpty(detailInfoTx)) {
            detailInfo.setText("无");
        } else {
            detailInfo.setText(detailInfoTx);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Logs the page start under name. onPause() logs the matching end under the same name, so the pair
     * lines up.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(name);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(name);
    }
}
