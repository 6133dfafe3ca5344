package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.MortgageInfo;
import com.ixrotec.jdlcapp.util.Logger;

/**
 * 理财计划详情 - 抵押详情Fragment
 */
public class MortgageInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * TAG is unused here. Page logging uses name below.
     */
    private final static String TAG = Logger.tagFor(MortgageInfoFragment.class);
    private MortgageInfo mortgageInfo;
    private final String name = "MortgageInfoFragment";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MortgageInfoFragment.
     */
    public static MortgageInfoFragment newInstance(MortgageInfo mortgageInfo) {
        // The "info" key must match the key read back in onCreate(). Otherwise mortgageInfo stays null.
        MortgageInfoFragment fragment = new MortgageInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("info", mortgageInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public MortgageInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mortgageInfo is only set when getArguments() is non-null.
        if (getArguments() != null) {
            mortgageInfo = getArguments().getParcelable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plan_mortgage_info, container, false);
        TextView propertyInfo = (TextView) root.findViewById(R.id.tv_plan_mortgage_info_house);
        TextView carInfo = (TextView) root.findViewById(R.id.tv_plan_mortgage_info_car);

        // mortgageInfo must be set by now, because both fields are read without a null check.
        String houseMortgage = this.mortgageInfo.houseMortgage;
        String carMortgage = this.mortgageInfo.carMortgage;
        // Empty or null fields show "无" rather than a blank line.
        if (TextUtils.isEmpty(houseMortgage)) {
            propertyInfo.setText("无");
        } else {
            propertyInfo.setText(houseMortgage);
        }

        if (TextUtils.isEmpty(carMortgage)) {
            carInfo.setText("无");
        } else {
            carInfo.setText(carMortgage);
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
