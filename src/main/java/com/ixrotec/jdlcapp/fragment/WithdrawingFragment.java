/*
 * Lists withdrawal records fetched from the withdrawing endpoint. onCreateView builds the view and
 * a new WithdrawingAdapter. onActivityCreated then creates a WithdrawRecordHelper with this
 * fragment as its listener and sends one GET if the network is up. onSuccess hides the bar, shows
 * or hides the no-data panel by list size and passes the records to the adapter. onError shows the
 * no-data panel and sends the user to login for the session codes.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.adapter.WithdrawingAdapter;
import com.ixrotec.jdlcapp.helper.WithdrawRecordHelper;
import com.ixrotec.jdlcapp.model.WithdrawRecord;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.List;

public class WithdrawingFragment extends BaseFragment2
        implements ResultCallback<List<WithdrawRecord>> {
    private static final String TAG = WithdrawingFragment.class.getSimpleName();
    private final String pageName = "WithdrawingFragment";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WithdrawingAdapter withdrawingAdapter;
    private WithdrawRecordHelper withdrawingPresenter;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView emptyTips;
    public WithdrawingFragment() {
        // Required empty public constructor
    }

    public static WithdrawingFragment newInstance() {
        return new WithdrawingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fView = inflater.inflate(R.layout.fragment_withdrawing, container, false);
        recyclerView = (RecyclerView) fView.findViewById(R.id.list_withdrawing);
        progressBar = (ProgressBar) fView.findViewById(R.id.progress_bar);
        emptyView = fView.findViewById(R.id.layout_no_data);
        emptyTips = (TextView) fView.findViewById(R.id.tv_no_data_tips);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        withdrawingAdapter = new WithdrawingAdapter(getActivity());
        recyclerView.setAdapter(withdrawingAdapter);
        return fView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One request per activity-creation pass; nothing here fetches again later, so the list
        // reflects the moment the view was set up.
        withdrawingPresenter = new WithdrawRecordHelper(getActivity());
        withdrawingPresenter.setListener(this);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            withdrawingPresenter.sendGet(ApiConstants.WITHDRAWING_URL, null);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        }
    }

    @Override
    public void onSuccess(List<WithdrawRecord> response) {
        progressBar.setVisibility(View.GONE);
        // An empty list shows the no-data tip, yet addRecords is still called with it.
        if (response.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyTips.setText(R.string.public_str_no_data_tips);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        withdrawingAdapter.addRecords(response);
    }

    @Override
    public void onError(String code, String info) {
        progressBar.setVisibility(View.GONE);
        // Every error, whatever its code, also shows the no-data panel, so a failed load looks
        // like an empty list, possibly followed by a login redirect.
        emptyView.setVisibility(View.VISIBLE);
        emptyTips.setText(R.string.public_str_no_data_tips);
        // code must be non-null; "-2" and "-5" lead to showLoginPage from BaseFragment2.
        if (code.equals("-2") || code.equals("-5")) {
            showLoginPage();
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
