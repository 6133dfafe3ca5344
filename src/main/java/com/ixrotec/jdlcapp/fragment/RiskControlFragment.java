/*
 * Shows the risk-control details of one plan from a RiskInfo passed in as a parcelable argument.
 * onCreate unpacks it, and onCreateView copies four of its text fields into four TextViews. Any
 * view whose field is null or empty gets a fixed placeholder instead. Nothing is fetched or
 * edited, and the lifecycle callbacks only log page start and end.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.RiskInfo;
import com.ixrotec.jdlcapp.util.Logger;

/**
 * A simple {@link Fragment} subclass.
 */
public class RiskControlFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = Logger.tagFor(RiskControlFragment.class);
    private final String pageName = "RiskControlFragment";

    private static final String RISK_INFO = "info";
    private RiskInfo riskInfo;

    public RiskControlFragment() {
        // Required empty public constructor
    }

    /**
     * The info travels in the arguments bundle so the framework can rebuild the fragment with it;
     * create instances through this factory rather than the empty constructor.
     */
    public static RiskControlFragment newInstance(RiskInfo info) {
        RiskControlFragment fragment = new RiskControlFragment();
        Bundle args = new Bundle();
        args.putParcelable(RISK_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            riskInfo = getArguments().getParcelable(RISK_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_risk_control, container, false);

        TextView tvPlan = (TextView) view.findViewById(R.id.tv_plan_mcc);
        TextView tvPlanRisk = (TextView) view.findViewById(R.id.tv_risk_control);
        TextView tvThirdPart = (TextView) view.findViewById(R.id.tv_third_part_advices);
        TextView tvOwn = (TextView) view.findViewById(R.id.tv_our_advices);

        // riskInfo is dereferenced without a check, so the fragment must come from newInstance
        // with a non-null RiskInfo; otherwise this line throws a NullPointerException.
        String planMcc = riskInfo.mccName;
        String planRiskControl = riskInfo.riskCheck;
        String thirdAdvice = riskInfo.counterGuarantee;
        String ourAdvice = riskInfo.jdlcSuggestion;

        // TextUtils.isEmpty is true for both null and "", so each of the four views gets the same
        // placeholder in either case instead of a blank line.
        if (TextUtils.isEmpty(planMcc)) {
            tvPlan.setText("无");
        } else {
            tvPlan.setText(planMcc);
        }
        if (TextUtils.isEmpty(planRiskControl)) {
            tvPlanRisk.setText("无");
        } else {
            tvPlanRisk.setText(planRiskControl);
        }
        if (TextUtils.isEmpty(thirdAdvice)) {
            tvThirdPart.setText("无");
        } else {
            tvThirdPart.setText(thirdAdvice);
        }
        if (TextUtils.isEmpty(ourAdvice)) {
            tvOwn.setText("无");
        } else {
            tvOwn.setText(ourAdvice);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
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
