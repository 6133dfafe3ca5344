/*
 * Shows one tab of paged redeem records. onViewCreated fetches the first page.
 * RedeemListScrollListener fetches later pages: it sets loadingMore, steps currentPage and adds a
 * placeholder row, then calls loadPage. onSuccess takes the rows and page counters from the reply
 * map. It either replaces the list or, for a next page, drops the placeholder and appends. onError
 * undoes a failed next page or empties the list. The shared fields are package-visible so that
 * listener can read and change them.
 */
package com.ixrotec.jdlcapp.fragment;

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
import com.ixrotec.jdlcapp.adapter.ProjectAdapter;
import com.ixrotec.jdlcapp.helper.RedeemListHelper;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class RedeemListFragment extends BaseFragment2 implements ResultCallback<Map<String, Object>> {
    static final String TAG = RedeemListFragment.class.getSimpleName();
    private static final String ARG_POSITION = "arg_position";
    /**
     * adapter and layoutManager are package-visible because RedeemListScrollListener reads the
     * item count and the last visible position from them.
     */
    ProjectAdapter adapter;
    LinearLayoutManager layoutManager;
    private ArrayList<Project> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyLayout;
    private TextView emptyTipsView;
    private ProgressBar progressBar;
    private RedeemListHelper redeemPresenter;
    /**
     * True while a next page is in flight. The scroll listener sets it and onSuccess or onError
     * clears it; it also tells both callbacks to append rather than replace.
     */
    boolean loadingMore = false;
    /**
     * currentPage starts at 1 and totalPages at 0. Until the first reply sets the real count, the
     * scroll listener's currentPage < totalPages test fails (1 < 0).
     */
    int currentPage = 1, totalPages = 0;
    /**
     * Tab index read from the arguments. loadPage passes 1 into the URL for position 0 and 2 for
     * any other position.
     */
    int position = 0;

    private final String logTag = "RedeemListFragment";

    public RedeemListFragment() {
    }

    public static RedeemListFragment newInstance(int position) {
        RedeemListFragment fragment = new RedeemListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "P2C onCreateView------>");
        View view = inflater.inflate(R.layout.fragment_redeem_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.redeem_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyLayout = view.findViewById(R.id.layout_no_data);
        emptyTipsView = (TextView) view.findViewById(R.id.tv_no_data_tips);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        redeemPresenter = new RedeemListHelper(getActivity());
        redeemPresenter.setListener(this);

        // The first page is requested before onActivityCreated() creates the adapter.
        loadPage(position, currentPage);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ProjectAdapter(items, getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RedeemListScrollListener(this));
    }

    /**
     * The parameters shadow the fields of the same names, so callers pass the page to fetch.
     * Position 0 with page 3 formats REDEEM_RECORD_URL with 1 and 3; position 1 with page 3
     * formats it with 2 and 3. Without a network it only shows a toast, and the progress bar stays
     * hidden.
     */
    void loadPage(int position, int currentPage) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String requestUrl;
            if (position == 0) {
                requestUrl = String.format(ApiConstants.REDEEM_RECORD_URL, 1, currentPage);
            } else {
                requestUrl = String.format(ApiConstants.REDEEM_RECORD_URL, 2, currentPage);
            }
            progressBar.setVisibility(View.VISIBLE);
            redeemPresenter.sendGet(requestUrl, null);
        } else {
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        }
    }

    @Override
    public void onSuccess(Map<String, Object> map) {
        progressBar.setVisibility(View.GONE);
        // The reply map must carry an ArrayList of Project under "list" and a CountInfo under
        // "page".
        @SuppressWarnings("unchecked")
        ArrayList<Project> projects = (ArrayList<Project>) (map.get("list"));
        // An empty first page shows the empty layout with the no-data tip; an empty next page keeps
        // the rows already shown.
        if (projects.size() == 0 && !loadingMore) {
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.clear();
            emptyTipsView.setText(R.string.public_str_no_data_tips);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // The page numbers come from the reply. A reply for page 2 of 5 sets currentPage 2 and
        // totalPages 5, so the next scroll to the end asks for page 3.
        CountInfo pageInfo = (CountInfo) map.get("page");
        currentPage = pageInfo.currentPage;
        totalPages = pageInfo.lastPage;

        if (!loadingMore) {
            adapter.clear();
            adapter.addProjects(projects);
        } else {
            // Here the last row is the placeholder the scroll listener added, so it is removed
            // before the new rows are appended.
            adapter.removeProject(adapter.getItemCount() - 1);
            adapter.addProjects(projects);
        }
        loadingMore = false;
    }

    /**
     * A failed next page undoes what the scroll listener did (the placeholder, the page step and
     * the flag) and keeps the rows shown; any other error empties the list and shows the no-data
     * tip. Codes -2 and -5 also open the login page.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        progressBar.setVisibility(View.GONE);
        if (loadingMore) {
            adapter.removeProject(adapter.getItemCount() - 1);
            currentPage--;
            loadingMore = false;
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTipsView.setText(R.string.public_str_no_data_tips);
            adapter.clear();
        }
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            showLoginPage();
        }
    }

    /**
     * Start and end are both logged under logTag, so the two entries match.
     */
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
}
