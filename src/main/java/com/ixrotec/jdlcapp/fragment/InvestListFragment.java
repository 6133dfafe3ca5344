/*
 * Shows the paged list of investments made in one project. newInstance puts the project in the
 * arguments, onCreate reads its projectType and picks pid or redeemId as the id, and onCreateView
 * builds the views and the request helper and then asks for page 1. Each response goes to
 * onSuccess or onError, which update currentPage, totalPages, loadingMore and the adapter.
 * InvestListScrollListener reads and writes those same package-private fields to add a footer row
 * and request the next page.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.adapter.InvestInfoAdapter;
import com.ixrotec.jdlcapp.helper.InvestListHelper;
import com.ixrotec.jdlcapp.model.InvestInfo;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 项目的投资列表
 */
public class InvestListFragment extends Fragment implements ResultCallback<Map<String, Object>> {

    private static final String TAG = "InvestListFragment";

    private RecyclerView recyclerView;
    /**
     * Package-private so InvestListScrollListener can read the item count and append the footer
     * row.
     */
    InvestInfoAdapter adapter;
    private LinearLayout noDataLayout;
    private TextView noDataTips;
    private ProgressBar progressBar;

    private List<InvestInfo> investList = new ArrayList<>();

    LayoutInflater inflater;

    Activity activity;
    InvestListHelper investRequest;

    /**
     * currentPage and totalPages are set from each successful response; the scroll listener asks
     * for currentPage + 1 only while currentPage < totalPages.
     */
    int currentPage;
    int totalPages;
    private int planType;
    private long projectId;
    /**
     * True from when the scroll listener adds the footer row until onSuccess or onError removes
     * it; while it is true no further page is requested.
     */
    boolean loadingMore = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used for the network check, the layout manager, toasts and starting the login screen;
        // onAttach runs before onCreateView, so it is set when initViews needs it.
        this.activity = activity;
    }

    @Override public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set by newInstance under the key "project"; with no arguments, planType
        // and projectId keep their default 0.
        Bundle args = getArguments();
        if (args != null) {
            Project project = args.getParcelable("project");

            Logger.debug(TAG, "InvestListFragment中得到的project.planType为：" + project.projectType);
            planType = project.projectType;
            // Plan type 0 uses pid; any other type uses redeemId. buildUrl picks its URL
            // with the same planType test, so the two must stay in step.
            projectId = planType == 0? project.pid: project.redeemId;
        }
    }

    @android.support.annotation.Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflater is built from the attached activity and stored because initViews passes it
        // to the adapter.
        this.inflater = LayoutInflater.from(activity);
        View view = this.inflater.inflate(R.layout.fragment_invest_list, container, false);
        initViews(view);
        // The helper exists and has this fragment as its listener before loadPage sends the first
        // request.
        investRequest = new InvestListHelper(getActivity());
        investRequest.setListener(this);

        // Page numbers start at 1.
        loadPage(1);

        return view;
    }

    /**
     * Sends the GET for one page when the network is up and shows the spinner until a callback
     * hides it; offline it only shows a toast.
     */
    void loadPage(int page) {
        String requestUrl = buildUrl(page);
        Logger.debug(TAG, "InvestListFragment中得url：" + requestUrl);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            investRequest.sendGet(requestUrl, null);
        } else {
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        }
    }

    /**
     * Formats the record URL with the project id, the page and a page size of 15; for example page
     * 2 of a plan-type-0 project formats LOAN_INVEST_RECORD_URL with (projectId, 2, 15).
     */
    private String buildUrl(int page) {
        return planType == 0 ?
                String.format(ApiConstants.LOAN_INVEST_RECORD_URL, projectId, page, 15) :
                String.format(ApiConstants.REDEEM_INVEST_RECORD_URL, projectId, page, 15);
    }

    /**
     * The same layoutManager instance goes to the scroll listener, which reads the last fully
     * visible position from it.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_invest_list);
        noDataLayout = (LinearLayout) view.findViewById(R.id.layout_no_data);
        noDataTips = (TextView) noDataLayout.findViewById(R.id.tv_no_data_tips);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new InvestInfoAdapter(investList, inflater);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new InvestListScrollListener(this, layoutManager));
    }

    /**
     * onCreate reads the project back from the "project" key.
     */
    public static InvestListFragment newInstance(Project project) {

        InvestListFragment fragment = new InvestListFragment();
        Bundle args = new Bundle();
        args.putParcelable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(Map<String, Object> response) {

        // Hidden first, so the spinner also goes away for a null response.
        progressBar.setVisibility(View.GONE);
        if (response == null) {
            return;
        }

        // The map must hold "pagination" and "dataList"; the casts assume those types.
        InvestInfo.InvestPagination pagination = (InvestInfo.InvestPagination) response.get
                ("pagination");
        // Paging follows the page numbers the server reports, not a local counter.
        currentPage = pagination.currentPage;
        totalPages = pagination.lastPage;
        ArrayList<InvestInfo> itemList = (ArrayList<InvestInfo>) response.get("dataList");

        // An empty next page still drops its footer and clears the flag below.
        if (itemList.size() != 0 || loadingMore) {
            // Next-page result: the footer row the scroll listener appended is the last row, so it
            // is removed before the new rows are appended.
            if (loadingMore) {
                adapter.removeItem(adapter.getItemCount() - 1);
                adapter.addItems(itemList);
                loadingMore = false;
            } else {
                // First-page result: it replaces whatever rows were shown.
                adapter.clearItems();
                adapter.addItems(itemList);
            }
        } else {
            // An empty first page shows the no-data tips and leaves the adapter contents as they
            // were.
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTips.setText(R.string.public_str_no_data_tips);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        if (loadingMore) {
            // While loadingMore is true the footer is the last row; clearing the flag lets a later
            // scroll try again.
            adapter.removeItem(adapter.getItemCount() - 1);
            loadingMore = false;
        }
        progressBar.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);

        noDataTips.setText(R.string.public_str_no_data_tips);

        // Codes -2 and -5 are handled as a lost login.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            navigateToLogin();
        }
    }

    /**
     * 跳转到登陆界面
     */
    public void navigateToLogin() {
        // The stored session is cleared before UserActivity opens with extra "tag" 9.
        UiUtils.clearUserSession();
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("tag", 9);
        startActivity(intent);
        // Called right after startActivity so the bottom slide applies to that transition.
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }
}
