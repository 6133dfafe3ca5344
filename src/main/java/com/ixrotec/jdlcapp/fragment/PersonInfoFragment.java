package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Assets;
import com.ixrotec.jdlcapp.model.Basic;
import com.ixrotec.jdlcapp.model.BorrowerInfo;
import com.ixrotec.jdlcapp.model.Work;
import com.ixrotec.jdlcapp.util.Logger;

/**
 * 理财计划详情 - 个人信息Fragment
 */
public class PersonInfoFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = Logger.tagFor(PersonInfoFragment.class);
    private BorrowerInfo borrowerInfo;
    private final String name = "PersonInfoFragment";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PersonInfoFragment.
     */
    public static PersonInfoFragment newInstance(BorrowerInfo borrowerInfo) {
        // The "info" key must match the key read back in a(), or borrowerInfo stays null.
        PersonInfoFragment fragment = new PersonInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("info", borrowerInfo);
        fragment.g(args);
        return fragment;
    }

    public PersonInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // borrowerInfo is only set when n() is non-null.
        if (n() != null) {
            borrowerInfo = n().getParcelable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plan_person_info, container, false);
        TextView personSexTextView = (TextView) root.findViewById(R.id.tv_person_sex);
        TextView personAgeTextView = (TextView) root.findViewById(R.id.tv_person_age);
        TextView personLocationTextView = (TextView) root.findViewById(R.id.tv_person_location);
        TextView personEducationTextView = (TextView) root.findViewById(R.id.tv_person_edu);
        TextView personMarriageTextView = (TextView) root.findViewById(R.id.tv_person_marriage);
        TextView personChildrenTextView = (TextView) root.findViewById(R.id.tv_person_children);
        TextView personIncomeTextView = (TextView) root.findViewById(R.id.tv_person_income);
        TextView personRealTextView = (TextView) root.findViewById(R.id.tv_person_real);
        TextView personCarTextView = (TextView) root.findViewById(R.id.tv_person_car);
        TextView personOtherTextView = (TextView) root.findViewById(R.id.tv_person_other_loan);
        TextView personCardTextView = (TextView) root.findViewById(R.id.tv_person_card);
        TextView personCardUsedTextView = (TextView) root.findViewById(R.id.tv_person_card_used);
        TextView personWorkLocationTextView = (TextView) root.findViewById(R.id.tv_person_work_location);
        TextView personWorkTimeTextView = (TextView) root.findViewById(R.id.tv_person_work_time);
        TextView personWorkPositionTextView = (TextView) root.findViewById(R.id.tv_person_work_position);
        TextView personWorkIndustryTextView = (TextView) root.findViewById(R.id.tv_person_work_industry);
        TextView personWorkComNatureTextView = (TextView) root.findViewById(R.id.tv_person_company_nature);
        TextView personWorkComScaleTextView = (TextView) root.findViewById(R.id.tv_person_company_scale);

        // borrowerInfo and its basic, assets and work parts must all be non-null. Each one is
        // dereferenced without a check.
        Basic basic = this.borrowerInfo.basic;
        Assets assets = this.borrowerInfo.assets;
        Work work = this.borrowerInfo.work;

        personSexTextView.setText(basic.sex);
        personAgeTextView.setText(basic.age);
        personLocationTextView.setText(basic.location);
        personEducationTextView.setText(basic.education);
        personMarriageTextView.setText(basic.marriage);
        // A unit suffix is appended, so a count of 2 shows as "2 个".
        personChildrenTextView.setText(basic.children + " 个");

        personIncomeTextView.setText(assets.income);
        personRealTextView.setText(assets.realEstate);
        personCarTextView.setText(assets.car);
        personOtherTextView.setText(assets.otherLoan);
        personCardTextView.setText(assets.creditCard);
        // The percent sign is appended to the raw value. A usage of 35 shows as "35%".
        personCardUsedTextView.setText(assets.cardUsage + "%");

        personWorkLocationTextView.setText(work.location);
        personWorkTimeTextView.setText(work.workTime);
        personWorkPositionTextView.setText(work.position);
        personWorkIndustryTextView.setText(work.industry);
        personWorkComNatureTextView.setText(work.companyNature);
        personWorkComScaleTextView.setText(work.companyScale);

        return root;
    }

    @Override
    public void onViewCreated(View view, @android.support.a.z Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Logs the page start under name. J() logs the matching end under the same name, so the pair
     * lines up.
     */
    @Override
    public void I() {
        super.I();
        Logger.logPageStart(name);
    }

    @Override
    public void J() {
        super.J();
        Logger.logPageEnd(name);
    }
}
