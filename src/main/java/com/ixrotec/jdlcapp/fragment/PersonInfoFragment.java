/*
 * Shows one borrower's profile on a plan detail page. newInstance stores a BorrowerInfo under
 * "info", onCreate reads it back into borrowerInfo, and onCreateView copies its basic, assets and
 * work parts into eighteen text views of fragment_plan_person_info. Two values get a suffix before
 * display, and the rest are shown as stored. onResume and onPause bracket the visible period with
 * page-start and page-end log entries.
 */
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
    /**
     * Set only in onCreate from the "info" argument. onCreateView reads its basic, assets and work
     * parts with no null check, so all four must be present before the view is built.
     */
    private BorrowerInfo borrowerInfo;
    /**
     * This fixed page name goes to both logPageStart and logPageEnd, so the start and end entries
     * carry the same key.
     */
    private final String name = "PersonInfoFragment";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PersonInfoFragment.
     */
    public static PersonInfoFragment newInstance(BorrowerInfo borrowerInfo) {
        // The "info" key must match the key read back in onCreate(), or borrowerInfo stays null.
        PersonInfoFragment fragment = new PersonInfoFragment();
        // The arguments are set on the new instance before it is returned, since the framework
        // only accepts setArguments before the fragment is added.
        Bundle args = new Bundle();
        args.putParcelable("info", borrowerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor and then restores the
     * saved arguments, so the data has to travel in the Bundle rather than through constructor
     * parameters.
     */
    public PersonInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // borrowerInfo is only set when getArguments() is non-null.
        if (getArguments() != null) {
            borrowerInfo = getArguments().getParcelable("info");
        }
    }

    /**
     * Inflates fragment_plan_person_info without attaching it to container, because the framework
     * attaches the returned root. It then looks up the text views and fills them in three groups
     * from borrowerInfo.
     */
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

        // basic, assets and work must all be non-null here. Unlike the mortgage and project pages,
        // no empty value is replaced with a placeholder text.
        Basic basic = this.borrowerInfo.basic;
        Assets assets = this.borrowerInfo.assets;
        Work work = this.borrowerInfo.work;

        personSexTextView.setText(basic.sex);
        personAgeTextView.setText(basic.age);
        personLocationTextView.setText(basic.hukouCity);
        personEducationTextView.setText(basic.education);
        personMarriageTextView.setText(basic.marriageInfo);
        // String concatenation appends the count unit, so a childrenCount of 2 shows as "2 个".
        personChildrenTextView.setText(basic.childrenCount + " 个");

        personIncomeTextView.setText(assets.income);
        personRealTextView.setText(assets.hasHouse);
        personCarTextView.setText(assets.hasVehicle);
        personOtherTextView.setText(assets.hasOtherLoan);
        personCardTextView.setText(assets.hasUncancelCreditcard);
        // A percent sign is appended to the stored number without any scaling, so 35 shows as
        // "35%".
        personCardUsedTextView.setText(assets.creditLimitUsed + "%");

        personWorkLocationTextView.setText(work.workPlace);
        // curJobStartMon is shown as stored, with no date formatting.
        personWorkTimeTextView.setText(work.curJobStartMon);
        personWorkPositionTextView.setText(work.workPosition);
        personWorkIndustryTextView.setText(work.companyIndustry);
        personWorkComNatureTextView.setText(work.companyType);
        personWorkComScaleTextView.setText(work.companySize);

        return root;
    }

    /**
     * Only defers to the base class, because all binding already happens in onCreateView.
     */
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
