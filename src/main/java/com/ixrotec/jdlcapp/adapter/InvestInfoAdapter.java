/*
 * Shows invest entries in a RecyclerView: date, investor nickname and amount, with load-more
 * footers kept in the same list. Each InvestInfo's viewType picks the layout and the bind branch.
 * Type 0 is a data row, and any other value is a footer. The adapter works directly on the list
 * passed to its constructor, and the add, remove and clear methods notify the RecyclerView after
 * each change.
 */
package com.ixrotec.jdlcapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.InvestInfo;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class InvestInfoAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself, not a copy. Adding, removing or clearing here changes that
     * list, and outside changes show up on the next refresh.
     */
    private List<InvestInfo> investInfos;
    /**
     * Supplied by the caller and used for every row and footer inflation.
     */
    private LayoutInflater inflater;

    public InvestInfoAdapter(List<InvestInfo> investInfos, LayoutInflater inflater) {
        this.investInfos = investInfos;
        this.inflater = inflater;
    }

    private class InvestViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, nickNameText, feeText;

        public InvestViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_invest_date);
            nickNameText = (TextView) itemView.findViewById(R.id.tv_invest_nick_name);
            feeText = (TextView) itemView.findViewById(R.id.tv_invest_fee);
        }
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreText;

        public LoadMoreHolder(View v) {
            super(v);
            loadMoreText = (TextView) v.findViewById(R.id.tv_load_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View v;
        // Type 0 is an invest row; every other value, not only 1, gives the footer.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.item_invest_list, parent, false);
            viewHolder = new InvestViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.layout_load_more_footer, parent, false);
            viewHolder = new LoadMoreHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type test as onCreateViewHolder, so the casts below match the holder made
        // for this position.
        if (getItemViewType(position) == 0) {
            // investFee must parse as a double, since Double.valueOf throws on null or non-numeric
            // text.
            if (investInfos.size() > 0) {
                ((InvestViewHolder) holder).dateText.setText(investInfos.get(position).investDate);
                ((InvestViewHolder) holder).nickNameText.setText(investInfos.get(position).investorNickName);
                ((InvestViewHolder) holder).feeText.setText(UiUtils.formatAmountPlain(Double.valueOf(investInfos.get(position).investFee)));
            }
        } else {
            final LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            loadMoreHolder.loadMoreText.setText("努力加载中...");
        }
    }

    @Override
    public int getItemCount() {
        return investInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own viewType picks its row kind, so a footer is just an InvestInfo entry in
        // the list.
        return investInfos.get(position).viewType;
    }

    public void addItem(InvestInfo investInfo) {
        investInfos.add(investInfo);
        // Announces only the appended last position.
        notifyItemInserted(investInfos.size() - 1);
    }

    public void addItems(ArrayList<InvestInfo> investInfos) {
        this.investInfos.addAll(investInfos);
        // A bulk append refreshes the whole list.
        notifyDataSetChanged();
    }

    public void clearItems() {
        investInfos.clear();
        // Clears the shared list and refreshes, so no stale positions are bound.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        investInfos.remove(position);
        // Removes the item, then reports the position so later rows shift up.
        notifyItemRemoved(position);
    }
}
