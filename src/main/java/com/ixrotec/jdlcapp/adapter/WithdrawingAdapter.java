/*
 * Shows withdrawal records in a single row layout, with the apply date, amount and bank logo of
 * each record. The records list starts empty, addRecords appends to it and clear empties it, and
 * each call redraws the whole list. onCreateViewHolder and onBindViewHolder delegate to createItem
 * and bindItem.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.WithdrawRecord;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawingAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and changes only through addRecords and clear.
     */
    private List<WithdrawRecord> records = new ArrayList<>();
    private Context context;

    public WithdrawingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but ignored, since there is only one row layout.
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createItem is the only place holders are made.
        bindItem((WithdrawingHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Appends to the current records rather than replacing them, so call clear first to reload.
     */
    public void addRecords(List<WithdrawRecord> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void clear() {
        this.records.clear();
        notifyDataSetChanged();
    }

    public static class WithdrawingHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView dateView;
        public TextView countView;
        public ImageView logoView;


        public WithdrawingHolder(View v) {
            super(v);
            itemView = v;
            dateView = (TextView) itemView.findViewById(R.id.tv_withdraw_date);
            countView = (TextView) itemView.findViewById(R.id.tv_withdraw_count);
            logoView = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
        }
    }

    public WithdrawingHolder createItem(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.withdrawing_list_item, parent, false);
        return new WithdrawingHolder(itemView);
    }

    public void bindItem(WithdrawingHolder holder, int position) {

        // Binding is skipped only when the list is empty. Otherwise position is taken to be in
        // range.
        if (records.size() > 0) {
            WithdrawRecord record = records.get(position);
            holder.dateView.setText(record.applyDate);
            // money is shown exactly as stored, with no formatting or unit added.
            holder.countView.setText(record.money);

            // 设置银行卡logo
            String iconName = "icon_bank_" + record.bankCode.toLowerCase();
            // The logo is found by name: "icon_bank_" plus bankCode in lower case. A drawable with
            // that name must exist for every bank code.
            int logoIdentify = UiUtils.getDrawableId(iconName);
            holder.logoView.setImageResource(logoIdentify);
        }
    }

}
