/*
 * Lists plans from one of two endpoints, chosen by the planType argument: 0 loads LOANS_URL
 * through P2CProjectListRequest, and any other value loads REDEEMS_URL through
 * RedeemProjectsHelper. loadPlans sends the request. It runs from onViewCreated, from the
 * pull-to-refresh listener, and from onActivityResult when a REQUEST_CODE activity returns
 * RESULT_OK. Both helpers report to this fragment, and its onSuccess swaps the adapter's items and
 * stops the spinner. The adapter and the listeners are attached in onActivityCreated, after the
 * first request has already been sent.
 */
package com.ixrotec.jdlcapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.adapter.PlanListAdapter;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.P2CProjectListRequest;
import com.ixrotec.jdlcapp.helper.RedeemProjectsHelper;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is the ResultCallback for both list helpers, so results from either endpoint
 * arrive in the same onSuccess and onError.
 */
public class PlansFragment extends Fragment implements ResultCallback<List<Project>> {
    /**
     * onActivityResult checks this code; only a RESULT_OK return carrying it reloads the list.
     */
    public static final int REQUEST_CODE = 101;
    private static final String TAG = PlansFragment.class.getSimpleName();

    private static final String ARG_PLAN_TYPE = "arg_plan_type";
    /**
     * This list is handed to the adapter in onActivityCreated(), so the adapter works on this same list.
     */
    private ArrayList<Project> projects = new ArrayList<>();
    private PullToRefreshView refreshLayout;
    private PlanListAdapter adapter;
    private RecyclerView recyclerView;
    private P2CProjectListRequest planListPresenter;
    private RedeemProjectsHelper planSecondaryPresenter;
    private boolean loadingMore;
    /**
     * 0 selects the loans list, and every other value selects the redeem list.
     */
    private int planType;

    private final String logTag = "PlansFragment";

    public PlansFragment() {
        // Required empty public constructor
    }

    public static PlansFragment newInstance(int dataType) {
        PlansFragment plansFragment = new PlansFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAN_TYPE, dataType);
        // ARG_PLAN_TYPE is read back in onCreate(). If it is missing, planType stays 0, which selects the
        // loans list.
        plansFragment.setArguments(args);
        return plansFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "P2C onCreate------>");
        if (getArguments() != null) {
            planType = getArguments().getInt(ARG_PLAN_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "P2C onCreateView------>");
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        refreshLayout = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        AppController application = AppController.getInstance();
        application.refWatcher.watch(refreshLayout);

        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both helpers are built with the activity and report to this fragment. They must exist
        // before loadPlans runs, because it calls one of them.
        planListPresenter = new P2CProjectListRequest(getActivity());
        planListPresenter.setListener(this);

        planSecondaryPresenter = new RedeemProjectsHelper(getActivity());
        planSecondaryPresenter.setListener(this);

        // This first load can complete before onActivityCreated() creates the adapter, which is why onSuccess
        // checks for a null adapter.
        loadPlans();
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "P2C onActivityCreated------>");
        adapter = new PlanListAdapter(projects, getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and the scroll listener are attached only now, so no gesture can reach
        // loadPlans before the adapter exists.
        refreshLayout.setOnRefreshListener(new PlansRefreshListener(this));

        recyclerView.setOnScrollListener(new PlansScrollListener(this));
    }

    /**
     * Checks the network first. With a connection it starts the spinner and sends a parameterless
     * GET to the endpoint for planType; for example, planType 1 goes to REDEEMS_URL through
     * planSecondaryPresenter. Without a connection it stops the spinner, shows the network error
     * toast and sends nothing. The method is package-visible so PlansRefreshListener can call it.
     */
    final void loadPlans() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            if (planType == 0) {
                planListPresenter.sendGet(ApiConstants.LOANS_URL, null);
            } else {
                planSecondaryPresenter.sendGet(ApiConstants.REDEEMS_URL, null);
            }
        } else {
            refreshLayout.setRefreshing(false);
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        }
    }

    private void applyProjects(ArrayList<Project> projects) {
        if (!loadingMore) {
            adapter.clearItems();
            adapter.addItems(projects);
            refreshLayout.setRefreshing(false);
        } else {
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.addItems(projects);
            loadingMore = false;
        }
    }

    /**
     * Replaces rather than appends: the adapter is cleared first, so a null or empty result leaves
     * the list empty. The cast requires the helper to deliver an ArrayList. While the adapter is
     * null, the spinner is left as it is.
     */
    @Override
    public void onSuccess(List<Project> result) {
        if (adapter != null) {
            adapter.clearItems();
            if (result != null && result.size() != 0) {
                adapter.addItems((ArrayList<Project>) result);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * The spinner is stopped before anything else, so a failed load does not leave it running.
     * errorCode must be non-null, since equals is called on it. Codes -2 and -5 clear the user
     * session before the error is logged.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        refreshLayout.setRefreshing(false);
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            UiUtils.clearUserSession();
        }
        // A null errorMsg is logged as a fixed placeholder text instead of "null".
        Logger.debug(TAG, "errorCode :" + errorCode + " errorMsg :" + (errorMsg == null ? "errorMsg is null !" : errorMsg));
    }

    /**
     * The session is cleared before UserActivity opens with tag 9. The slide-in animation is set
     * on getActivity().
     */
    public void openUserCenter() {
        UiUtils.clearUserSession();
        Intent intent = new Intent(getActivity(), UserActivity.class);
        intent.putExtra("tag", 9);
        startActivity(intent);
        // overridePendingTransition is called right after startActivity, so the bottom enter and
        // exit animations apply to this launch.
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "PlansFragment onActivityResult  resultCode : " + resultCode);
        // Any other request code, or a result other than RESULT_OK, leaves the list unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            Logger.debug(TAG, "PlansFragment onActivityResult RESULT_OK");
            // Started before loadPlans, which stops it again when there is no network.
            refreshLayout.setRefreshing(true);
            loadPlans();
        }
    }

    /**
     * Pairs with onPause; both use logTag, so the page start and end entries match.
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
