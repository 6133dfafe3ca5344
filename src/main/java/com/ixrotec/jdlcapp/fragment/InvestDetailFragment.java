/*
 * Shows one project's investment details: four styled summary lines, a repayment-plan list, and
 * two rows that open the loan contract and a commitment PDF. The Project arrives through the
 * fragment arguments and is read in onCreate; onCreateView then builds the list and copies the
 * project id. onViewCreated requests the repayment plan and disables the two rows and the host's
 * redeem button until onSuccess or onError re-enables them. A contract tap sends a second request,
 * whose result goes to ContractCallback through this fragment's package-private progressBar,
 * activity and setButtonsClickable.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.adapter.PaymentModelAdapter;
import com.ixrotec.jdlcapp.helper.ContractHelper;
import com.ixrotec.jdlcapp.helper.PaymentPlanRequest;
import com.ixrotec.jdlcapp.model.OrderRecord;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ListLayoutManager;

import java.util.ArrayList;

public class InvestDetailFragment extends Fragment implements OnClickListener, ResultCallback<ArrayList<OrderRecord>> {
    /**
     * Package-private so that ContractCallback logs under the same tag.
     */
    final static String TAG = Logger.tagFor(InvestDetailFragment.class);
    /**
     * Set in onAttach, and the host must be a FragmentActivity or the cast there fails.
     */
    FragmentActivity activity;
    private Project project;
    private View contractLayout;
    private View commitmentLayout;
    /**
     * Copied from project.ipid in onCreateView and used to build the repayment-plan URL.
     */
    private long projectId;
    ProgressBar progressBar;
    private View listContainer;
    private View noDataLayout;
    private PaymentModelAdapter paymentAdapter;
    private final String logTag = "InvestDetailFragment";

    /**
     * Stores the project as a Parcelable argument so the fragment can be recreated with it;
     * onCreate reads it back under the same key.
     */
    public static InvestDetailFragment newInstance(Project project) {

        InvestDetailFragment projectInvestDetail = new InvestDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("project", project);
        projectInvestDetail.setArguments(args);
        return projectInvestDetail;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments project stays null, yet initViews and onCreateView dereference it, so
        // newInstance is the required way to create this fragment.
        if (getArguments() != null) {
            project = getArguments().getParcelable("project");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invest_record_detail, container, false);
        initViews(rootView);
        final RecyclerView paymentListView = (RecyclerView) rootView.findViewById(R.id.payment_list_view);
        paymentListView.setLayoutManager(new ListLayoutManager(activity));

        paymentAdapter = new PaymentModelAdapter(activity);
        paymentListView.setAdapter(paymentAdapter);

        // If 改变了数据集的内容, 但是没有改变数据集的大小
        paymentListView.setHasFixedSize(true);

        projectId = project.ipid;

        return rootView;
    }

    private void initViews(View view) {
        noDataLayout = view.findViewById(R.id.layout_no_data);
        listContainer = view.findViewById(R.id.list_container);

        commitmentLayout = view.findViewById(R.id.layout_detail_commitment);
        commitmentLayout.setOnClickListener(this);
        contractLayout = view.findViewById(R.id.layout_detail_contract);
        contractLayout.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.redeem_progress_bar);
        TextView tvPlanMoney = (TextView) view.findViewById(R.id.tv_plan_money);
        TextView tvFinDate = (TextView) view.findViewById(R.id.tv_finish_date);
        TextView tvMortgageName = (TextView) view.findViewById(R.id.tv_mortgage_name);
        TextView tvPlanType = (TextView) view.findViewById(R.id.tv_plan_type);
        
        // A doneDealTime that is the literal text null is shown with a fixed placeholder label
        // instead.
        String finishedDate = "null".equals(project.doneDealTime) ? "待定" : project.doneDealTime;
        // Each number passed is the length of that line's fixed label prefix, which is drawn dark
        // while the value is drawn orange, all at 13 dp. For example, the amount prefix is 6
        // characters long, so the amount starts at index 6.
        applyHighlightedText(tvPlanMoney, 6, "项目总金额：" + project.loanMoney + "元", getResources().getColor(
                R.color.text_color_light_black), getResources().getColor(R.color.text_color_orange), 13);
        applyTwoColorText(tvFinDate, 7, "募资完成时间：" + finishedDate, getResources().getColor(R.color.text_color_light_black),
                getResources().getColor(R.color.text_color_orange), 13);
        applyTwoColorText(tvMortgageName, 4, "担保方：" + project.mccName, getResources().getColor(R.color.text_color_light_black),
                getResources().getColor(R.color.text_color_orange), 13);
        applyTwoColorText(tvPlanType, 5, "项目类型：" + project.proType, getResources().getColor(R.color.text_color_light_black),
                getResources().getColor(R.color.text_color_orange), 13);
        // Only a project whose mccId is 21 shows the commitment row.
        if (project.mccId != 21) {
            commitmentLayout.setVisibility(View.GONE);
        } else {
            commitmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the text into three colored ranges: [0, boldEndIndex) in boldColor, then everything
     * up to the last character in highlightColor, then the last character in boldColor again. With
     * a loan amount of 100000 the text has 13 characters, so indices 6-11 are orange and the unit
     * at index 12 is dark. boldEndIndex must not exceed content.length() - 1.
     */
    private void applyHighlightedText(TextView textView, int boldEndIndex, String content, int boldColor,
            int highlightColor, int dip) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(boldColor), 0, boldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(highlightColor), boldEndIndex, content.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(boldColor), content.length() - 1, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(dip, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Works like applyHighlightedText, except the highlight runs to the end of the text with no
     * trailing character reset. setSpan throws if boldEndIndex exceeds the content length.
     */
    private void applyTwoColorText(TextView textView, int boldEndIndex, String content, int boldColor,
            int highlightColor, int dip) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(boldColor), 0, boldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(highlightColor), boldEndIndex, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(dip, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The redeem button is looked up in the host activity, so the host layout must contain
        // btn_redeem.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            PaymentPlanRequest recordHelper = new PaymentPlanRequest(activity);
            Logger.debug(TAG, ApiConstants.REBACK_URL + projectId + "?pid=" + project.pid);
            recordHelper.setListener(this);
            // The URL is REBACK_URL followed by the project id and a pid query, and the result
            // comes back through this fragment's onSuccess or onError.
            recordHelper.sendGet(ApiConstants.REBACK_URL + projectId + "?pid=" + project.pid, null);
            setButtonsClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_redeem).setClickable(false);
        } else {
            UiUtils.showToastById(activity, R.string.public_str_network_error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(logTag);
    }

    /**
     * Re-enables the controls before checking the response, so a null response still leaves the
     * screen usable. A non-empty list goes to the adapter's addItems and hides the no-data view;
     * an empty list hides the list container and leaves noDataLayout as the layout set it.
     */
    @Override
    public void onSuccess(ArrayList<OrderRecord> response) {
        progressBar.setVisibility(View.GONE);
        setButtonsClickable(true);
        if (activity != null) {
            activity.findViewById(R.id.btn_redeem).setClickable(true);
        }
        if (response == null) {
            return;
        }
        Logger.debug(TAG, "" + response.size());
        if (response != null && response.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            paymentAdapter.addItems(response);
        } else {
            listContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only restores the controls; no message is shown, and the list and no-data views are left as
     * they were.
     */
    @Override
    public void onError(String errorCode, String message) {
        progressBar.setVisibility(View.GONE);
        setButtonsClickable(true);
        if (activity != null) {
            activity.findViewById(R.id.btn_redeem).setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_detail_contract:
                // The URL fills AGREEMENT_URL with the agreement type and ipid, and both rows stay
                // disabled until ContractCallback handles the result.
                ContractHelper httpHelper = new ContractHelper(activity);
                String url = String.format(ApiConstants.AGREEMENT_URL, project.agreementType, project.ipid);
                Logger.debug(TAG, url);
                httpHelper.sendGet(url, null);
                setButtonsClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                httpHelper.setListener(new ContractCallback(this));
                break;
            case R.id.layout_detail_commitment:
                // Opens a fixed PDF address in any app that accepts a browsable view intent, with
                // the same slide animation as the contract.
                Intent intentDocument = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.lending-app.example/web/pdf/%E6%94%B6%E8%B4%AD%E6%89%BF%E8%AF%BA%E4%B9%A6.pdf"));
                intentDocument.addCategory(Intent.CATEGORY_BROWSABLE);
                intentDocument.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intentDocument);
                activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles both rows together. Each request turns them off to block repeat taps, and the result
     * handlers, including ContractCallback, turn them back on.
     */
    void setButtonsClickable(boolean value) {
        contractLayout.setClickable(value);
        commitmentLayout.setClickable(value);
    }
}
