/*
 * Lists balance ledger records page by page and lets the user filter them by record type and time
 * range. Filter and paging state lives in package-private fields, which BalanceScrollListener and
 * FilterDismissListener change directly before calling requestList. The loadingMore and refreshing
 * flags tell onSuccess whether to drop a footer row, replace the list or append to it. One
 * AccountBalanceRequest with this fragment as listener carries every request. The charge and
 * withdraw buttons open their screens for a result, and a RESULT_OK resets the filters and reloads
 * page 1.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.ChargeActivity;
import com.ixrotec.jdlcapp.activity.WithdrawActivity;
import com.ixrotec.jdlcapp.adapter.BalanceListAdapter;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.AccountBalanceRequest;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.RecordInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.CountTextView;
import com.ixrotec.jdlcapp.views.SelectPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * Balance ledger list with type and time filters, paged by scrolling. The balance at the top is
 * read from AppController.accountBalance, which AccountFragment fills with the account balance.
 */
public class BalanceFragment extends BaseFragment2
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultCallback<Map<String, Object>> {
    /*往来款列表*/
    static final String TAG = Logger.tagFor(BalanceFragment.class);


    /**
     * Shared with BalanceScrollListener, which adds a footer row and reads the item count.
     */
    BalanceListAdapter adapter;
    private final String logTag = "AccountBalanceFragment";

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    private View noDataLayout;

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * typeId and timeId hold popup indices as strings, with "0" meaning all. startTime and endTime
     * are set only by a time filter and stay null until then, which requestList treats as no
     * range.
     */
    String typeId = "0", timeId = "0", startTime, endTime;
    /**
     * page is the page last requested. totalPages comes from the server and stays 0 until the
     * first response, so the scroll listener's page < totalPages test blocks any next-page load
     * before then.
     */
    int page = 1;
    /**
     * loadingMore is true while a scroll-triggered next page is in flight; refreshing means the
     * next response replaces the list.
     */
    boolean loadingMore = false;
    int totalPages = 0;
    boolean refreshing = false;
    private CheckBox typeFilter;
    private CheckBox timeFilter;
    private TextView noDataTips;
    private ProgressBar progressBar;
    private AccountBalanceRequest presenter;

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Both buttons need a bound mobile number, and they stop when UiUtils.checkRealNameAllowed
        // returns true, before any screen opens.
        if (TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
            UiUtils.showBindMobileDialog(activity);
            return;
        }
        if (UiUtils.checkRealNameAllowed(activity))
            return;
        switch (view.getId()) {
            case R.id.btn_balance_charge:
                MobclickAgent.onEvent(activity, "btnBalanceCharge");
                intent = new Intent(activity, ChargeActivity.class);
                break;
            case R.id.btn_balance_withdraw:
                MobclickAgent.onEvent(activity, "btnBalanceWithDraw");
                intent = new Intent(activity, WithdrawActivity.class);
                break;
            default:
                break;
        }
        // Both screens share request code 201, so either one returning RESULT_OK triggers the
        // reload below.
        startActivityForResult(intent, 201);
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult" + requestCode + "   " + resultCode);
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            try {
                if (presenter == null) {
                    presenter = new AccountBalanceRequest(activity);
                    presenter.setListener(this);
                }
                // All filters and paging go back to their defaults and both labels are reset;
                // refreshing makes onSuccess replace the list instead of appending.
                timeId = "0";
                startTime = "";
                endTime = "";
                typeFilter.setText("全部类型");
                timeFilter.setText("全部时间");
                loadingMore = false;
                refreshing = true;
                totalPages = 0;
                page = 1;
                typeId = "0";
                requestList(typeId, page, startTime, endTime);
                // Double.valueOf throws on a null or non-numeric value, so the balance is animated
                // last and the catch skips only that.
                balanceText.animateNumber(Double.valueOf(AppController.accountBalance));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private CountTextView balanceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.balance_list_view);
        typeFilter = (CheckBox) view.findViewById(R.id.rb_type);
        timeFilter = (CheckBox) view.findViewById(R.id.rb_time);
        typeFilter.setOnCheckedChangeListener(this);
        timeFilter.setOnCheckedChangeListener(this);
        view.findViewById(R.id.btn_balance_charge).setOnClickListener(this);
        view.findViewById(R.id.btn_balance_withdraw).setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        balanceText = (CountTextView) view.findViewById(R.id.tv_balance);
        noDataLayout = view.findViewById(R.id.layout_no_data);
        noDataTips = (TextView) view.findViewById(R.id.tv_no_data_tips);
        // The stored balance is shown only when set; a value that fails to parse is printed and
        // skipped.
        if (!TextUtils.isEmpty(AppController.accountBalance)) {
            try {
                balanceText.animateNumber(Double.valueOf(AppController.accountBalance));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling to the last row loads the next page through BalanceScrollListener.
        recyclerView.setOnScrollListener(new BalanceScrollListener(this));
        adapter = new BalanceListAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The presenter must exist before the first requestList, which uses page 1, typeId "0" and
        // no time range.
        presenter = new AccountBalanceRequest(activity);
        presenter.setListener(this);
        requestList(typeId, page, startTime, endTime);
    }

    void requestList(String typeId, int pageNum, String startTime, String endTime) {
        // During a scroll load, the footer row stands in for progress, so the spinner and empty
        // panel are left alone.
        if (!loadingMore) {
            progressBar.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        String url;
        // A range is sent only when both ends are set; if either one is empty, both are dropped.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // The appended placeholders are positional (3 and 4), so the first two arguments stay
            // with the base URL's own placeholders and the two dates fill the new ones.
            String urlString = ApiConstants.INVESTOR_BILL_URL + "&start_time=%3$s&end_time=%4$s";
            Logger.debug(TAG, "startTime " + startTime + "   endTime " + endTime);
            url = String.format(urlString, typeId, pageNum, startTime, endTime);
        } else {
            url = String.format(ApiConstants.INVESTOR_BILL_URL, typeId, pageNum);
        }
        Logger.debug(TAG, url);
        presenter.sendGet(url, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String[] contents;
        int filterKind = 0;
        if (compoundButton == typeFilter) {
            // Type options run from index 0 to 11, and the chosen index becomes typeId;
            // FilterDismissListener maps the blank last entry back to all types.
            contents = new String[]{"全部类型", "投资", "充值", "提现", "本金回款", "利息回款", "赎回",
                    "获取红包", "解锁红包", "其他", "余额生息", ""};
        } else {
            // Time options run from index 0 to 5; FilterDismissListener turns the index into a
            // date range.
            contents = new String[]{"全部时间", "近一星期", "近一个月", "近三个月", "近半年", "近一年"};
            // filterKind tells FilterDismissListener which filter the popup edits: 0 for type, 1 for
            // time.
            filterKind = 1;
        }
        final SelectPopupWindow window = new SelectPopupWindow(activity, contents);
        window.toggleDropDown(compoundButton);
        window.setOnDismissListener(
                new FilterDismissListener(
                        BalanceFragment.this,
                        window,
                        filterKind,
                        compoundButton,
                        contents)
        );
    }

    @Override
    public void onSuccess(Map<String, Object> result) {
        Logger.debug(TAG, "onResponse");
        progressBar.setVisibility(View.GONE);
        // The response map must carry "list" and "page"; the list is cast without a check.
        ArrayList<RecordInfo> recordInfos = (ArrayList<RecordInfo>) result.get("list");
        // An empty next page keeps the rows already shown.
        if (recordInfos.size() == 0 && !loadingMore) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTips.setText(R.string.public_str_no_data_tips);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        CountInfo info = (CountInfo) result.get("page");
        // Server paging replaces the locally incremented page.
        page = info.currentPage;
        totalPages = info.lastPage;
        // For a first, filtered or refreshed load, refreshing replaces the list; otherwise the
        // rows are appended, which on the first load fills an empty adapter.
        if (!loadingMore)
            if (refreshing) {
                adapter.clearItems();
                adapter.addItems(recordInfos);
            } else {
                adapter.addItems(recordInfos);
            }
        else {
            // For a next page, the footer row added by the scroll listener is removed first, then
            // rows are replaced or appended by the same refreshing rule.
            if (adapter.getItemCount() >= 1)
                adapter.removeItem(adapter.getItemCount() - 1);
            if (refreshing) {
                adapter.clearItems();
                adapter.addItems(recordInfos);
            } else {
                adapter.addItems(recordInfos);
            }
        }
        // Both flags clear here, so a later scroll to the end can load again.
        loadingMore = false;
        refreshing = false;

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        progressBar.setVisibility(View.GONE);
        if (loadingMore) {
            // A failed next page undoes what the scroll listener did (the footer row, the page
            // step and the flag) and keeps the rows shown, so the next scroll asks again.
            adapter.removeItem(adapter.getItemCount() - 1);
            page--;
            loadingMore = false;
        } else {
            // A failed first or refreshed load shows the empty panel, even if older rows are still
            // listed beneath it.
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTips.setText(R.string.public_str_no_data_tips);
        }
        // Only "-2" and "-5" send the user to the login screen.
        if (errorCode.equals("-2")
                || errorCode.equals("-5")) {
            showLoginPage();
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


}
