/*
 * Shows balance records in a RecyclerView, with load-more footer entries mixed into the same list.
 * Each RecordInfo's status is returned as its view type, and that type picks both the layout
 * inflated in onCreateViewHolder and the branch taken in onBindViewHolder. A balance row fills
 * five text views from the record, formatting the amount and date through two format strings read
 * once from resources. Callers change the list with addItem, addItems, removeItem and clearItems,
 * and each one sends the matching RecyclerView notification.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.RecordInfo;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;

/**
 * 描述：余额列表适配器
 */
public class BalanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BalanceListAdapter.class.getSimpleName();
    /**
     * The list holds both data rows and the load-more footer. Each RecordInfo's status picks the
     * row kind: 0 is a balance row, 1 is the footer.
     */
    private ArrayList<RecordInfo> items = new ArrayList<RecordInfo>();
    /**
     * Both format strings are read once in the constructor, and the Context itself is not kept.
     */
    private String balanceFormat;
    private String summaryFormat;

    public BalanceListAdapter(Context context) {
        balanceFormat = context.getResources().getString(R.string.account_str_left_money);
        summaryFormat = context.getResources().getString(R.string.account_str_summary);
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText;
        public View itemView;
        public TextView dateText;
        public TextView countText;
        public TextView absText;
        public TextView moneyText;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

            typeText = (TextView) itemView.findViewById(R.id.tv_balance_type);
            dateText = (TextView) itemView.findViewById(R.id.tv_balance_date);
            countText = (TextView) itemView.findViewById(R.id.tv_balance_count);
            absText = (TextView) itemView.findViewById(R.id.tv_balance_abs);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreText;

        public LoadMoreHolder(View v) {
            super(v);
            loadMoreText = (TextView) v.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * Only view types 0 and 1 are handled. Any other value returns null, so every item's status
     * must be one of them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_list_item, parent, false);
                viewHolder = new BalanceViewHolder(v);
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false);
                viewHolder = new LoadMoreHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the item's status, the same value that chose the holder type, so the cast
        // matches the created holder.
        switch (getItemViewType(position)) {
            case 0:
                bindBalanceItem(position, (BalanceViewHolder) holder);
                break;

            case 1:
                final LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.loadMoreText.setText("努力加载中...");
                break;
        }
    }

    /**
     * balance.subtitle must be a numeric string. Double.valueOf throws NullPointerException on null
     * and NumberFormatException on text such as "1,000".
     */
    private void bindBalanceItem(int position, BalanceViewHolder holder) {

        // Skips binding when the list is empty. A position past the end still throws from
        // ArrayList.get.
        if (items.size() > 0) {
            RecordInfo balance = items.get(position);

            // Model fields map onto views with different names: content goes to the date text,
            // title to the type text and remark to the money text.
            holder.dateText.setText(balance.content);
            holder.typeText.setText(balance.title);
            // subtitle is parsed, passed through UiUtils.formatMoney and placed into
            // balanceFormat. For example, subtitle "1000" becomes 1000.0 before formatting.
            String balanceString = String.format(balanceFormat, UiUtils.formatMoney(Double.valueOf(balance.subtitle)));
            holder.countText.setText(balanceString);
            // The record's date field fills summaryFormat and is shown in the abs text view.
            String summaryString = String.format(summaryFormat, balance.date);
            holder.absText.setText(summaryString);
            holder.moneyText.setText(balance.remark);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).status;
    }

    public void addItem(RecordInfo info) {
        items.add(info);
        // Announces only the new last position, so the footer or rows already shown are not
        // rebound.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<RecordInfo> infos) {
        items.addAll(infos);
        // A bulk append refreshes the whole list.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        // Removes the item, then reports the position so the later rows shift up.
        notifyItemRemoved(position);
    }

    /**
     * Clears and notifies the RecyclerView, so no layout pass looks up the removed rows.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
