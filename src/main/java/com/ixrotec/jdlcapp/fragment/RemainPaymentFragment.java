/*
 * Shows a paged list of order records, loading one page per request from a URL built with the page
 * number. onActivityCreated wires the RecyclerView, adapter, helper and a
 * RemainPaymentScrollListener, which reads and writes this fragment's package-private fields
 * (adapter, layoutManager, currentPage, totalPages, loadingMore) directly. The first page loads
 * there, and later pages load when the listener sees the last row. Results come back through
 * onSuccess and onError, which clear loadingMore so the listener may ask for the next page again.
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
import com.ixrotec.jdlcapp.adapter.RemainPaymentAdapter;
import com.ixrotec.jdlcapp.helper.RemainPaymentHelper;
import com.ixrotec.jdlcapp.model.CountInfo;
import com.ixrotec.jdlcapp.model.OrderRecord;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class RemainPaymentFragment extends BaseFragment2 implements
		ResultCallback<Map<String, Object>> {
	private static final String TAG = Logger
			.tagFor(RemainPaymentFragment.class);
	RemainPaymentAdapter adapter;
	LinearLayoutManager layoutManager;// 这个是recyclerView的布局管理器，通过它进行布局的控制
	/**
	 * Replaced by the server's current page after each success. The scroll listener adds one
	 * before asking for the next page, and onError or a missing network takes it back.
	 */
	int currentPage = 1;
	/**
	 * Stays 0 until the first success, so the listener's currentPage < totalPages test (1 < 0)
	 * fails and no next page is asked for before data arrives.
	 */
	int totalPages = 0;
	// 默认地，RecyclerView提供一些默认的Item布局方式，
	// 如果你不想使用这些预定义的布局，
	// 那么你还可以实现一个LayoutManager来自定义适合你的布局
	private RecyclerView recyclerView;// 可以很轻松的显示大量数据集
	private ProgressBar progressBar;
	private RemainPaymentHelper presenter;
	private View noDataLayout;
	private TextView noDataText;
	// 标记是否正在加载更多数据
	boolean loadingMore;
	/**
	 * Name under which onResume and onPause log the page's start and end.
	 */
	private final String pageName = "RemainPaymentFragment";

	public static RemainPaymentFragment newInstance() {
		return new RemainPaymentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_remain_payment,
				container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.remain_payment_list);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		noDataLayout = view.findViewById(R.id.layout_no_data);
		noDataText = (TextView) view.findViewById(R.id.tv_no_data_tips);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getActivity());
		adapter = new RemainPaymentAdapter(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// The listener gets the fragment itself so it can share paging state and call loadPage.
		recyclerView.setOnScrollListener(new RemainPaymentScrollListener(this));
		recyclerView.setAdapter(adapter);
		presenter = new RemainPaymentHelper(getActivity());
		presenter.setListener(this);
		// With no network the list stays empty after a toast, and nothing here retries.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadPage(currentPage);
		} else {
			UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
		}
	}

	void loadPage(int page) {
		// INVESTOR_REBACK_URL is a format string, and the page number fills its placeholder.
		String url = String.format(ApiConstants.INVESTOR_REBACK_URL, page);
		presenter.sendGet(url, null);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(Map<String, Object> data) {
		progressBar.setVisibility(View.GONE);
		// The helper's map must carry an ArrayList of OrderRecord under "list" and a CountInfo
		// under "page".
		ArrayList<OrderRecord> list = (ArrayList<OrderRecord>) data.get("list");
		// An empty next page keeps the rows already shown.
		if(list.size() == 0 && !loadingMore){
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(R.string.public_str_no_data_tips);
		}else{
			noDataLayout.setVisibility(View.GONE);
		}
		CountInfo page = (CountInfo) data.get("page");
		// Example: currentPage 2 and lastPage 5 let the listener ask for page 3 on the next scroll
		// to the end.
		currentPage = page.currentPage;
		totalPages = page.lastPage;
		if(!loadingMore){
			adapter.addItems(list);
		}else{
			// The last row is the placeholder the listener added before requesting this page, and
			// it is removed before the new rows are appended.
			adapter.removeItem(adapter.getItemCount() - 1);
			adapter.addItems(list);
		}
		loadingMore = false;
		
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		progressBar.setVisibility(View.GONE);
		// A failed next page undoes what the scroll listener did (the placeholder row, the page
		// step and the flag), so the next scroll asks again.
		if(loadingMore){
			adapter.removeItem(adapter.getItemCount() - 1);
			currentPage--;
			loadingMore = false;
		}
		UiUtils.showToast(getActivity(), errorMsg);
		// Codes "-2" and "-5" also open the login page through showLoginPage; any other code only
		// shows the toast.
		if(errorCode.equals("-2") || errorCode.equals("-5")){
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
