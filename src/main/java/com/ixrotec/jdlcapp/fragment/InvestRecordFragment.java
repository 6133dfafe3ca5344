/*
 * Lists the user's investment records for one plan type, one page at a time. loadRecords turns the
 * plan type from newInstance into a status value for the URL, and InvestRecordHelper reports each
 * page to onSuccess or onError. A first page is requested when the fragment becomes visible, in
 * onActivityCreated for plan type 0 when AccountDetailActivity.shouldRefresh is set, and when the
 * detail screen returns RESULT_OK. InvestRecordScrollListener and InvestRecordItemClickListener
 * share pageNo, totalPages, loadingMore, status, the adapter and the layout manager through
 * package-private fields.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.adapter.InvestRecordAdapter;
import com.ixrotec.jdlcapp.helper.InvestRecordHelper;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.widget.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 投资记录列表
 */
public class InvestRecordFragment extends BaseFragment2
        implements ResultCallback<Map<String, Object>> {

    private static final String ARG_PLAN_TYPE = "arg_plan_type";
    static final String TAG = InvestRecordFragment.class.getSimpleName();

    /**
     * Package-private so the scroll and click listeners can reach them.
     */
    InvestRecordAdapter adapter;
    LinearLayoutManager layoutManager;
    private InvestRecordHelper loader;

    int planType;
    /**
     * Holds the page being fetched or, after a response, the page the server reports; the scroll
     * listener increments it before a request and steps it back when that request cannot go out.
     */
    int pageNo = 1;
    boolean loadingMore = false;
    /**
     * Starts at 0, so before the first response pageNo 1 < 0 fails and the scroll listener
     * requests no next page.
     */
    int totalPages = 0;
    /**
     * Last status sent by loadRecords; the click listener passes it to the detail screen.
     */
    int status = 0;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View noDataLayout;
    private TextView noDataTips;
    private final String logTag = "InvestRecordFragment";

    public InvestRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InvestRecordFragment.
     */
    public static InvestRecordFragment newInstance(int planType) {
        InvestRecordFragment fragment = new InvestRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAN_TYPE, planType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the first page each time the fragment becomes visible and isVisible() holds. The result
     * replaces the list.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // If the hint arrives before the view is shown, isVisible() is false and nothing loads
            // here; onActivityCreated then loads only for plan type 0 with shouldRefresh set.
            if (isVisible()) {
                Logger.debug(TAG, " setUserVisibleHint------>" + planType);
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadingMore = false;
                    pageNo = 1;
                    loadRecords(planType, pageNo);
                } else {
                    UiUtils.showToast(activity, getString(R.string.public_str_network_error));
                }
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planType = getArguments().getInt(ARG_PLAN_TYPE);
        }
        // Built in onCreate, before any of the load triggers can run, with this fragment receiving
        // its results.
        loader = new InvestRecordHelper(activity);
        loader.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invest_record, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) view.findViewById(R.id.invest_record_list);
        noDataLayout = view.findViewById(R.id.layout_no_data);
        noDataTips = (TextView) view.findViewById(R.id.tv_no_data_tips);

        // Tells the RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override public void onActivityCreated(@android.support.annotation.Nullable Bundle
            savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and listeners are attached here, after onCreateView has set recyclerView and
        // layoutManager.
        adapter = new InvestRecordAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity,
                new InvestRecordItemClickListener(this)));
        recyclerView.setOnScrollListener(new InvestRecordScrollListener(this));

        if (getUserVisibleHint()) {
            // shouldRefresh is a static flag on AccountDetailActivity; it is cleared only after a
            // request is sent, so an offline attempt leaves it set.
            if (planType == 0 && AccountDetailActivity.shouldRefresh) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadRecords(planType, pageNo);
                    AccountDetailActivity.shouldRefresh = false;
                } else {
                    UiUtils.showToast(activity, getString(R.string.public_str_network_error));
                }
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the detail screen started by InvestRecordItemClickListener.
        // RESULT_OK reloads the list from its first page, which then replaces the pages shown.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadingMore = false;
            pageNo = 1;
            loadRecords(planType, pageNo);
        }
    }

    /**
     * Maps the planType parameter to a status: 0 to 2, 1 to 1, 2 to 3; any other value keeps the
     * previous status (initially 0). For example, plan type 2 with page 3 formats
     * INVEST_RECORD_URL with (3, 3). Callers do the network check.
     */
    void loadRecords(int planType, int pageNo) {
        switch (planType) {
            case 0:
                status = 2;
                break;
            case 1:
                status = 1;
                break;
            case 2:
                status = 3;
                break;
        }

        String url = String.format(ApiConstants.INVEST_RECORD_URL, status, pageNo);
        progressBar.setVisibility(View.VISIBLE);
        loader.sendGet(url, null);
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        progressBar.setVisibility(View.GONE);
        // The map must hold "list" and "page"; the casts assume those types.
        ArrayList<Project> projectList = (ArrayList<Project>) data.get("list");
        // An empty next page keeps the rows already shown.
        if (projectList.size() == 0 && !loadingMore) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.clearProjects();
            noDataTips.setText(R.string.public_str_no_data_tips);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        CountInfo countInfo = (CountInfo) data.get("page");
        // After page 2 of 5, pageNo is 2 and totalPages 5, so the scroll listener may ask for page
        // 3.
        pageNo = countInfo.currentPage;
        totalPages = countInfo.lastPage;
        // A first page replaces the list; on a next page the last row is the footer placeholder,
        // which is removed before the new rows are appended.
        if (!loadingMore) {
            adapter.clearProjects();
            adapter.addProjects(projectList);
        } else {
            adapter.removeProject(adapter.getItemCount() - 1);
            adapter.addProjects(projectList);
        }
        // Cleared after every response, so another page can be requested.
        loadingMore = false;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        progressBar.setVisibility(View.GONE);
        if (loadingMore) {
            // A failed next page undoes what the scroll listener did (the footer placeholder, the
            // page step and the flag) and keeps the rows shown, so the next scroll asks again.
            adapter.removeProject(adapter.getItemCount() - 1);
            pageNo--;
            loadingMore = false;
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTips.setText(R.string.public_str_no_data_tips);
            // The whole list is cleared.
            adapter.clearProjects();
        }
        UiUtils.showToast(activity, errorMsg);
        // Codes -2 and -5 open the login page after the toast.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            showLoginPage();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Page start and end are logged in pairs under logTag.
        Logger.logPageStart(logTag);
    }

    @Override public void onPause() {
        super.onPause();
        Logger.logPageEnd(logTag);
    }
}
