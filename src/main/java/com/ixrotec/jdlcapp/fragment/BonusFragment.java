/*
 * Shows the user's bonus summary and a list of bonus records. When a network is available,
 * onViewCreated sends two GETs: the summary answer comes to this fragment's onSuccess, and the
 * record list goes to a BonusListCallback. That callback writes straight into the package-private
 * fields here, hiding the progress bar, toggling the empty layout and installing a new
 * BonusAdapter. The progress bar tracks only the records request.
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
import com.ixrotec.jdlcapp.helper.BonusInfoHelper;
import com.ixrotec.jdlcapp.helper.BonusRecordsHelper;
import com.ixrotec.jdlcapp.model.Bonus;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BonusFragment extends BaseFragment2 implements ResultCallback<Bonus> {

    private static final String TAG = Logger.tagFor(BonusFragment.class);
    private final String pageName = "BonusFragment";

    private TextView lockedBonusText;
    private TextView extraInvestText;
    private TextView totalBonusText;
    private TextView totalUnlockText;
    private TextView unlockingText;
    /**
     * Package-private so BonusListCallback in the same package can set the adapter, progress and
     * empty state.
     */
    RecyclerView bonusList;
    ProgressBar progressBar;
    private LinearLayoutManager layoutManager;

    /**
     * Stays null until the record list arrives; the callback then replaces it with a new adapter
     * on each answer.
     */
    BonusAdapter adapter;
    /**
     * Starts empty and is replaced wholesale by the callback, never added to in place.
     */
    List<Bonus> bonusItems = new ArrayList<>();

    View emptyLayout;
    TextView emptyTips;

    public static BonusFragment newInstance() {
        return new BonusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_bonus, container, false);

        bindViews(root);

        return root;
    }

    private void bindViews(View root) {
        lockedBonusText = (TextView) root.findViewById(R.id.tv_account_bonus_locked);
        extraInvestText = (TextView) root.findViewById(R.id.tv_extra_invest);
        totalBonusText = (TextView) root.findViewById(R.id.tv_account_bonus_total);
        totalUnlockText = (TextView) root.findViewById(R.id.tv_account_bonus_total_unlock);
        unlockingText = (TextView) root.findViewById(R.id.tv_account_bonus_unlocking);
        bonusList = (RecyclerView) root.findViewById(R.id.bonus_list_view);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);

        emptyLayout = root.findViewById(R.id.layout_no_data);
        emptyTips = (TextView) root.findViewById(R.id.tv_no_data_tips);

        // A RecyclerView lays out no items without a layout manager; this one gives a vertical
        // list.
        layoutManager = new LinearLayoutManager(activity);
        bonusList.setLayoutManager(layoutManager);
    }

    @Override
    public void onSuccess(Bonus bonus) {
        try {
            // The pattern prints at least one integer digit, exactly two decimals and no grouping:
            // 1234.5 becomes "1234.50", and 0.125 becomes "0.12" under DecimalFormat's default
            // half-even rounding.
            DecimalFormat decFormat = new DecimalFormat("###########0.00");
            // The locked figure is derived as total minus unlocked, for example "100" and "30.5"
            // give 69.5, shown as "69.50"; unlockingText below shows bonusLocked as received.
            double locked = Double.valueOf(bonus.totalBonus) - Double.valueOf(bonus.bonusUnlocked);
            lockedBonusText.setText(decFormat.format(locked));
            totalBonusText.setText(decFormat.format(Double.valueOf(bonus.totalBonus)));
            totalUnlockText.setText(decFormat.format(Double.valueOf(bonus.bonusUnlocked)));
            unlockingText.setText(decFormat.format(Double.valueOf(bonus.bonusLocked)));
            String extraInvestTemplate = getString(R.string.account_str_bonus_extra_invest);
            String extra = UiUtils.formatMoney(Double.valueOf(bonus.invest));
            // The formatted amount fills the template's placeholder through String.format.
            extraInvestText.setText(String.format(extraInvestTemplate, extra));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorCode, String message) {
        UiUtils.showToast(activity, message);
        // Codes "-2" and "-5" open the login page; the progress bar is left alone because it
        // belongs to the records request.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            showLoginPage();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BonusInfoHelper bonusInfoHelper = new BonusInfoHelper(activity);
        bonusInfoHelper.setListener(this);
        // The outer check gates both requests, so without a network one toast appears and nothing
        // is sent; the inner else is reached only if the connection drops between the two checks.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            bonusInfoHelper.sendGet(ApiConstants.CASHGIFT_INFO_URL, null);
            BonusRecordsHelper bonusRecordsHelper = new BonusRecordsHelper(activity);
            // The record list goes to a separate callback because this fragment's own callback
            // type is a single Bonus.
            bonusRecordsHelper.setListener(new BonusListCallback(this));
            if (NetworkUtils.isNetworkAvailable(activity)) {
                bonusRecordsHelper.sendGet(ApiConstants.CASHGIFT_RECORDER_URL, null);
                // Shown for the records request only and hidden in BonusListCallback on either
                // outcome.
                progressBar.setVisibility(View.VISIBLE);
            } else {
                UiUtils.showToastById(activity, R.string.public_str_network_error);
            }
        } else {
            UiUtils.showToastById(activity, R.string.public_str_network_error);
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

    /**
     * Binds rows from the list it is given; the constructor keeps the caller's list reference, and
     * the callback swaps in a whole new adapter rather than changing that list.
     */
    static class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.BonusViewHolder> {

        private List<Bonus> items;

        public static class BonusViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            public TextView nameText;
            public TextView dateText;
            public TextView moneyText;

            public BonusViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                nameText = (TextView) itemView.findViewById(R.id.tv_bonus_name);
                dateText = (TextView) itemView.findViewById(R.id.tv_bonus_date);
                moneyText = (TextView) itemView.findViewById(R.id.tv_bonus_money);
            }
        }

        public BonusAdapter(List<Bonus> objects) {
            this.items = objects;
        }

        public BonusViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.bonus_list_item, parent, false);
            return new BonusViewHolder(root);
        }

        public void bindItem(BonusViewHolder holder, int position) {

            if (items.size() > 0) {
                try {
                    holder.nameText.setText(items.get(position).cashType);
                    holder.dateText.setText(items.get(position).cashTime);
                    // The parsed amount is truncated toward zero by the int cast, so "88.9" shows
                    // as "￥88"; multiplying by 1.0 leaves the value unchanged.
                    int bonus = (int) (Double.valueOf(items.get(position).cashMoney) * 1.0);
                    String content = "￥" + bonus;
                    holder.moneyText.setText(content);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public int getItemCount() {
            // Reads the size of the stored list on each call, so the list must not be null.
            return items.size();
        }

        @Override
        public BonusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BonusViewHolder holder, int position) {
            bindItem(holder, position);
        }
    }

}
