/*
 * Lists the user's withdrawal bank cards in a RecyclerView. Once the activity exists, the fragment
 * fetches the cards through WithdrawBankHelper and hands the list to BankCardAdapter, showing a
 * no-data panel when it is empty. A local broadcast with the bind action makes it clear the
 * adapter and fetch again. That receiver is registered once and unregistered in onDestroy. The
 * session error codes send the user to the login page.
 */
package com.ixrotec.jdlcapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.adapter.BankCardAdapter;
import com.ixrotec.jdlcapp.helper.WithdrawBankHelper;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

import java.util.List;

public class WithdrawBankCardFragment extends BaseFragment2 implements
        View.OnClickListener,
        ResultCallback<List<BankInfo>> {
    private static final String TAG = Logger.tagFor(WithdrawBankCardFragment.class);
    private final String pageName = "WithdrawBankCardFragment";

    /**
     * Replaced on every onActivityCreated; BindReceiver reads this field when a broadcast arrives,
     * so a refresh uses whichever helper was created last.
     */
    private WithdrawBankHelper bankCardPresenter;
    private BankCardAdapter cardAdapter;
    private View emptyView;
    private TextView emptyTips;
    private ProgressBar progressBar;
    private BindReceiver bindReceiver;
    private LocalBroadcastManager broadcastManager;

    public static WithdrawBankCardFragment newInstance() {
        return new WithdrawBankCardFragment();
    }

    public WithdrawBankCardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fView = inflater.inflate(R.layout.fragment_withdraw_bank_card, container, false);
        progressBar = (ProgressBar) fView.findViewById(R.id.withdraw_bank_progress_bar);
        emptyView = fView.findViewById(R.id.layout_no_data);
        emptyTips = (TextView) fView.findViewById(R.id.tv_no_data_tips);

        RecyclerView cardList = (RecyclerView) fView.findViewById(R.id.withdraw_bank_card_list);
        cardList.setHasFixedSize(true);
        cardList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is handed the same progress bar the fragment shows while loading.
        cardAdapter = new BankCardAdapter(getActivity(), progressBar);
        cardList.setAdapter(cardAdapter);
        return fView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver lives from here until onDestroy, not just for the life of the view, so a
        // view made again keeps the one registered first.
        if (bindReceiver == null) {
            registerBindReceiver();
        }
        // Created on each activity-creation pass and given this fragment as listener, so both the
        // first fetch and later broadcast refetches report back here.
        bankCardPresenter = new WithdrawBankHelper(getActivity());
        bankCardPresenter.setListener(this);

        // The empty panel starts hidden and only onSuccess shows it, for an empty list; offline,
        // the list stays empty with just a toast.
        emptyView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            bankCardPresenter.sendGet(ApiConstants.BANKCARDS_URL, null);
        } else {
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager stays null if registration never ran, so both fields are checked before
        // unregistering.
        if (bindReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(bindReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onSuccess(List<BankInfo> response) {
        progressBar.setVisibility(View.GONE);
        // An empty list still reaches addBanks below, after the no-data panel is shown.
        if (response.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyTips.setText("没有提现银行卡");
        } else {
            emptyView.setVisibility(View.GONE);
            // Only the first card's isUniq is read. A value of 1 hides the add button in the host
            // activity's title, which must be an ImageButtonTitle with id
            // account_detail_title_layout.
            int status = response.get(0).isUniq;
            if (1 == status) {
                ImageButtonTitle titleLayout = (ImageButtonTitle) getActivity().findViewById(R.id.account_detail_title_layout);
                View addButton = titleLayout.getRightButton();
                addButton.setVisibility(View.GONE);
            }
        }
        cardAdapter.addBanks(response);
    }

    @Override
    public void onError(String code, String info) {
        progressBar.setVisibility(View.GONE);
        // code must be non-null. Only "-2" and "-5" lead to showLoginPage, inherited from
        // BaseFragment2; for any other code the bar is hidden and the list and empty panel stay as
        // they were.
        if (code.equals("-2") || code.equals("-5")) {
            showLoginPage();
        }
    }

    private void registerBindReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ixrotec.jdlcapp.BINDBROADCAST");
        bindReceiver = new BindReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(bindReceiver, intentFilter);
    }

    /**
     * Inner class, so it reads the fragment's progressBar, cardAdapter and bankCardPresenter
     * fields directly at the moment a broadcast is received.
     */
    private class BindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixrotec.jdlcapp.BINDBROADCAST")) {
                Logger.debug(TAG, "BIND ON Receive");
                progressBar.setVisibility(View.VISIBLE);
                // The old cards are cleared before the refetch, whose result onSuccess then passes
                // to addBanks. Offline, the bar is hidden again and the cleared list is left
                // empty.
                cardAdapter.clear();
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    bankCardPresenter.sendGet(ApiConstants.BANKCARDS_URL, null);
                } else {
                    progressBar.setVisibility(View.GONE);
                    UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
                }
            }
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
